/*
 * Shows the logged-in user's breakfast reminders in a pull-to-refresh list. init builds the title
 * bar and the list, whose adapter holds the breakFastTips list. It then loads reminders via
 * GetBreakfastRemindForPhoneTask, or shows the empty view and a not-logged-in toast when no token
 * is stored. The same task runs when the fragment is shown again through onHiddenChanged and on
 * pull-down. Its onPostExecute refills breakFastTips in place, reports the count to the host
 * HomeActivity and sets the empty view from the adapter count.
 */
package com.alratro.food.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alratro.food.adapter.BreakFastTipsAdapter;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.GetTipsResult;
import com.alratro.food.model.Tips;
import com.alratro.food.service.UserService;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.HomeActivity;
import com.calmero.food.R;

import java.util.ArrayList;
import java.util.List;

public class BreakFastTipsFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	private View view;

	private ListView lv;

	private PullToRefreshListView lv_refresh;

	private BreakFastTipsAdapter adapter;

	/**
	 * Shared by reference with BreakFastTipsAdapter and only refilled in place, so
	 * notifyDataSetChanged is enough to redraw.
	 */
	private ArrayList<Tips> breakFastTips = new ArrayList<Tips>();

	private View top_title;

	private View imgbtn_include_topcontainer_left;

	private TextView tv_include_topcontainer_center;

	private View ll_nodata;

	/**
	 * Created lazily by showDialog and reused afterwards.
	 */
	private CustomProgressDialog dialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_breakfasttips, null);
		init();
		return view;
	}

	private void init()
	{
		top_title = view.findViewById(R.id.top_title);
		ll_nodata = view.findViewById(R.id.ll_nodata);
		imgbtn_include_topcontainer_left = top_title.findViewById(R.id.imgbtn_include_topcontainer_left);
		// The left button of the shared title bar is hidden on this screen.
		imgbtn_include_topcontainer_left.setVisibility(View.GONE);
		tv_include_topcontainer_center = (TextView) top_title.findViewById(R.id.tv_include_topcontainer_center);
		tv_include_topcontainer_center.setText("早餐提醒");
		lv_refresh = (PullToRefreshListView) view.findViewById(R.id.lv);
		lv_refresh.setOnRefreshListener(this);
		lv_refresh.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.anim.progresssmall_round));
		lv = lv_refresh.getRefreshableView();
		adapter = new BreakFastTipsAdapter(getActivity(), breakFastTips);
		lv.setAdapter(adapter);
		if (TextUtils.isEmpty(ConstantData.TOKEN))
		{
			ll_nodata.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "您还未登录!", Toast.LENGTH_SHORT).show();
		} else
		{
			// The progress dialog appears only for this first load; the reloads from
			// onHiddenChanged and pull-down run without it.
			showDialog();
			new GetBreakfastRemindForPhoneTask().execute("");
		}

	}

	/**
	 * 如果已经登陆 就调用接口查看早餐提醒
	 */
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (!hidden)
		{
			if (TextUtils.isEmpty(ConstantData.TOKEN))
			{
				Toast.makeText(getActivity(), "您还未登录!", Toast.LENGTH_SHORT).show();
			} else
			{
				new GetBreakfastRemindForPhoneTask().execute("");
			}
		}
	}

	private void showDialog()
	{
		if (dialog == null)
			dialog = CustomProgressDialog.createDialog(getActivity());
		dialog.show();
	}

	/**
	 * Ignores its params and reads ConstantData.TOKEN when it runs in the background.
	 */
	class GetBreakfastRemindForPhoneTask extends AsyncTask<String, Void, String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			return UserService.getBreakfastRemindForPhone(ConstantData.TOKEN);
		}

		@Override
		protected void onPostExecute(String result)
		{
			// If the fragment is no longer attached when the reply arrives, the result is dropped,
			// since the toasts and the HomeActivity call below need an activity.
			if (getActivity() == null)
				return;
			if (dialog != null && dialog.isShowing())
				dialog.cancel();
			// Closes the pull header for every outcome, including replies to loads that were not
			// started by a pull.
			lv_refresh.onRefreshComplete();
			if (result.equals("Net_Error"))
			{
				Toast.makeText(getActivity(), "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
			} else
			{
				try
				{
					Gson gson = new Gson();
					GetTipsResult getTipsResult = gson.fromJson(result, GetTipsResult.class);
					if (getTipsResult.getSuccess().equals("true"))
					{
						List<Tips> lists = getTipsResult.getDatas();
						// On success with a list, HomeActivity gets the reminder count before the
						// list is swapped; a null list leaves the shown items as they were.
						if (lists != null)
						{
							((HomeActivity) getActivity()).updateTips(lists.size());
							breakFastTips.clear();
							breakFastTips.addAll(lists);
							adapter.notifyDataSetChanged();
						}
					} else
					{
						Toast.makeText(getActivity(), getTipsResult.getMessage(), Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e)
				{
					// Catches any exception from parsing or updating, including a host that is not
					// a HomeActivity, and reports it as a network problem.
					Toast.makeText(getActivity(), "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			// Runs after every reply, so the no-data view follows what the adapter holds, whether
			// the request failed or succeeded.
			if (adapter.getCount() == 0)
			{
				ll_nodata.setVisibility(View.VISIBLE);
			} else
			{
				ll_nodata.setVisibility(View.GONE);

			}
			if (dialog != null)
				dialog.dismiss();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if (TextUtils.isEmpty(ConstantData.TOKEN))
		{
			// No task runs in this branch, so the pull header has to be closed here or it would
			// keep spinning.
			lv_refresh.onRefreshComplete();
			Toast.makeText(getActivity(), "您还未登录!", Toast.LENGTH_SHORT).show();
		} else
		{
			new GetBreakfastRemindForPhoneTask().execute("");
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
	}
}
