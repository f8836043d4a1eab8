/*
 * Lists breakfast reminders for the logged-in user in a pull-to-refresh list. With an empty
 * ConstantData.TOKEN it shows the no-data view and a "not logged in" toast without calling the
 * server. Otherwise both init and pull-down run GetBreakfastRemindForPhoneTask, which fetches
 * through UserService, parses the JSON with Gson, refills breakFastTips and posts the count as a
 * sticky "tips_size" event. Only the first load shows the progress dialog.
 */
package com.calmero.food;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class BreakFastTipsActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private View imgbtn_include_topcontainer_left;
	private TextView tv_include_topcontainer_center;
	private PullToRefreshListView lv_refresh;
	private ListView lv;
	private BreakFastTipsAdapter adapter;
	private CustomProgressDialog dialog = null;
	private View top_title;
	private View ll_nodata;

	/**
	 * Refilled in place by the task with clear then addAll, so the list object passed to the
	 * adapter is kept and notifyDataSetChanged shows the change.
	 */
	private ArrayList<Tips> breakFastTips = new ArrayList<Tips>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_breakfasttips);
		init();
	}

	private void init() {
		top_title = findViewById(R.id.top_title);
		ll_nodata = findViewById(R.id.ll_nodata);
		imgbtn_include_topcontainer_left = top_title
				.findViewById(R.id.imgbtn_include_topcontainer_left);
		imgbtn_include_topcontainer_left.setVisibility(View.VISIBLE);
		imgbtn_include_topcontainer_left
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		tv_include_topcontainer_center = (TextView) top_title
				.findViewById(R.id.tv_include_topcontainer_center);
		tv_include_topcontainer_center.setText("早餐提醒");
		lv_refresh = (PullToRefreshListView) findViewById(R.id.lv);
		lv_refresh.setOnRefreshListener(this);
		lv_refresh.getLoadingLayoutProxy().setLoadingDrawable(
				getResources().getDrawable(R.anim.progresssmall_round));
		lv = lv_refresh.getRefreshableView();
		adapter = new BreakFastTipsAdapter(this, breakFastTips);

		lv.setAdapter(adapter);
		// An empty token is treated as logged out, and no request is sent.
		if (TextUtils.isEmpty(ConstantData.TOKEN)) {
			ll_nodata.setVisibility(View.VISIBLE);
			Toast.makeText(this, "您还未登录!", Toast.LENGTH_SHORT).show();
		} else {
			showDialog();
			// The "" argument is ignored; doInBackground reads ConstantData.TOKEN itself.
			new GetBreakfastRemindForPhoneTask().execute("");
		}
	}

	private void showDialog() {
		if (dialog == null) {
			dialog = CustomProgressDialog.createDialog(this);
		}
		dialog.show();
	}

	class GetBreakfastRemindForPhoneTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			// Called after both the first load and a pull-down, so the refresh header always
			// closes whatever the result.
			lv_refresh.onRefreshComplete();
			// UserService returns the string "Net_Error" on a network failure instead of JSON.
			if (result.equals("Net_Error")) {
				Toast.makeText(BreakFastTipsActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG)
						.show();
			} else {
				try {
					Gson gson = new Gson();
					GetTipsResult getTipsResult = gson.fromJson(result,
							GetTipsResult.class);
					if (getTipsResult.getSuccess().equals("true")) {
						List<Tips> lists = getTipsResult.getDatas();
						// A null list leaves the old reminders in place; an empty list clears them
						// and posts a count of 0.
						if (lists != null) {

							// Sticky, so a subscriber that registers later still gets the latest
							// reminder count.
							EventBus.getDefault().postSticky(lists.size(),
									"tips_size");
							breakFastTips.clear();
							breakFastTips.addAll(lists);
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(BreakFastTipsActivity.this,
								getTipsResult.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					Toast.makeText(BreakFastTipsActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG)
							.show();
					e.printStackTrace();
				}
			}
			// Checked after every outcome, so a failed first load shows the no-data view.
			if (adapter.getCount() == 0) {
				ll_nodata.setVisibility(View.VISIBLE);
			} else {
				ll_nodata.setVisibility(View.GONE);
			}
			if (dialog != null) {
				dialog.dismiss();
			}

		}

		@Override
		protected String doInBackground(String... params) {
			return UserService.getBreakfastRemindForPhone(ConstantData.TOKEN);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Without a token the pull is ended at once so the refresh header does not stay open.
		if (TextUtils.isEmpty(ConstantData.TOKEN)) {
			lv_refresh.onRefreshComplete();
			Toast.makeText(this, "您还未登录!", Toast.LENGTH_SHORT).show();
		} else {
			new GetBreakfastRemindForPhoneTask().execute("");
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}
}
