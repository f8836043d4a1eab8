/*
 * Shows a grid of breakfast times cards fetched from the server and passes the chosen card on to
 * the batch ordering screen. onCreateView registers with the EventBus and builds the grid and
 * adapter over the shared cards list. It then opens the login screen when no token is stored, or
 * starts a TimesCardAsyncTask. The same task runs again on pull-down and whenever an event tagged
 * "times_card" arrives; its onPostExecute refills cards in place, so the adapter only needs
 * notifyDataSetChanged. A tapped cell posts its card as a sticky event before starting
 * OrderBatchMealActivity, and the EventBus registration made in onCreateView is undone in
 * onDestroyView.
 */
package com.alratro.food.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.GetTimesCardResult;
import com.alratro.food.model.MyApplication;
import com.alratro.food.model.TimesCard;
import com.alratro.food.service.CardService;
import com.alratro.food.utils.DensityUtils;
import com.alratro.food.utils.PriceUtils;
import com.alratro.food.utils.ScreenUtils;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.LoginActivity;
import com.calmero.food.OrderBatchMealActivity;
import com.calmero.food.R;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BatchBreakfastFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<GridView>
{
	private View view;

	private PullToRefreshGridView batch_gridview;

	private GridView gv;

	/**
	 * MyBatchAdapter holds this same list object; it is only cleared and refilled, never
	 * reassigned, so the adapter always reads the latest cards.
	 */
	private List<TimesCard> cards = new ArrayList<TimesCard>();

	private MyBatchAdapter adapter;

	/**
	 * Built once in init and reused for every tap; the card itself travels by sticky event, not as
	 * an extra of this intent.
	 */
	private Intent buy_intent;

	/**
	 * Created lazily by showDialog and shared by every TimesCardAsyncTask, so a later task closes
	 * the dialog an earlier one opened.
	 */
	private CustomProgressDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_batch_breakfast, null);
		// Needed for getFlagFromLoginOK to receive "times_card" events; it must be balanced by the
		// unregister in onDestroyView.
		EventBus.getDefault().register(this);
		init();
		System.out.println("----BatchBreakfastFragment onCreateView()执行了----");
		// Without a token nothing is fetched here; the grid stays empty until a "times_card" event
		// or a pull-down starts a load.
		if (TextUtils.isEmpty(ConstantData.TOKEN))
		{
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else
		{
			new TimesCardAsyncTask().execute(ConstantData.TOKEN);
		}
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroyView()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	private void init()
	{
		batch_gridview = (PullToRefreshGridView) view.findViewById(R.id.layout_gridview_batch);
		gv = batch_gridview.getRefreshableView();
		// Only pulling from the top is enabled, so onPullDownToRefresh is the refresh path in use.
		batch_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		batch_gridview.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.anim.progresssmall_round));
		buy_intent = new Intent(getActivity(), OrderBatchMealActivity.class);
		batch_gridview.setOnRefreshListener(this);
		// The adapter is given the cards field itself, which is why onPostExecute can update it by
		// clear and addAll.
		adapter = new MyBatchAdapter(cards, getActivity());
		gv.setAdapter(adapter);
	}

	private void showDialog()
	{
		// One dialog is reused; the isShowing check keeps a second overlapping task from showing
		// it again.
		if (dialog == null)
			dialog = CustomProgressDialog.createDialog(getActivity());
		if (!dialog.isShowing())
			dialog.show();
	}

	/**
	 * Fetches times cards for the token in params[0] off the UI thread, then applies the reply to
	 * the grid on the UI thread.
	 */
	class TimesCardAsyncTask extends AsyncTask<String, Void, String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			return CardService.getTimesCard(params[0]);
		}

		@Override
		protected void onPreExecute()
		{
			showDialog();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result)
		{
			// The dialog and the pull header are closed before any branch, so neither stays up
			// whether the reply fails, is refused or succeeds.
			if (dialog != null && dialog.isShowing())
				dialog.cancel();
			batch_gridview.onRefreshComplete();
			// The literal reply "Net_Error" counts as a failed request and only shows a toast; any
			// other reply is parsed as JSON.
			if (result.equals("Net_Error"))
			{
				Toast.makeText(getActivity(), "网络异常，获取次套失败", Toast.LENGTH_SHORT).show();
			} else
			{
				try
				{
					Gson gson = new Gson();
					GetTimesCardResult getTimesCardResult = gson.fromJson(result, GetTimesCardResult.class);
					String card_msg = getTimesCardResult.getMessage();
					// Success is a string compared with "true"; any other value shows the server's
					// message as a long toast and keeps the current cards.
					if (getTimesCardResult.getSuccess().equals("true"))
					{
						List<TimesCard> newcards = getTimesCardResult.getDatas();
						// A success reply with a null datas list leaves the grid as it was instead
						// of emptying it.
						if (newcards != null)
						{
							cards.clear();
							cards.addAll(newcards);
							adapter.notifyDataSetChanged();
						}
					} else
					{
						Toast.makeText(getActivity(), card_msg, Toast.LENGTH_LONG).show();
					}

				} catch (JsonSyntaxException e)
				{
					// Only malformed JSON is caught here and reported as a network problem.
					Toast.makeText(getActivity(), "网络异常，请查看网络！！！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView)
	{
		System.out.println("---批量早餐，下拉刷新时的token---");
		// Uses whatever token is stored at the moment of the pull.
		new TimesCardAsyncTask().execute(ConstantData.TOKEN);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView)
	{
	}

	/**
	 * Binds each TimesCard into a square grid cell that shows portions, current and old price and
	 * an image, and opens ordering on tap.
	 */
	class MyBatchAdapter extends BaseAdapter
	{
		LayoutInflater inflater;

		List<TimesCard> list;

		int width;

		AbsListView.LayoutParams params;

		/**
		 * Leaves every field unset; getCount returns 0 when list is null.
		 */
		public MyBatchAdapter()
		{
		}

		public MyBatchAdapter(List<TimesCard> list, Context context)
		{
			inflater = LayoutInflater.from(context);
			this.list = list;
			// Two cells share the screen width after 45 dp of spacing, e.g. a 1080 px screen where
			// 45 dp is 135 px gives (1080 - 135) / 2 = 472 px per cell.
			width = (ScreenUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 45)) / 2;
			params = new AbsListView.LayoutParams(width, width);
		}

		@Override
		public int getCount()
		{
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			ViewHolder viewHolder;
			// A new cell is inflated and its views are looked up once into a ViewHolder; recycled
			// cells reuse the holder stored in the tag.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.gridview_item_allyear, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_portion = (TextView) convertView.findViewById(R.id.tv_gridview_allyear_howmany_portion);
				viewHolder.tv_newprice = (TextView) convertView.findViewById(R.id.tv_newprice);
				viewHolder.tv_oldprice = (TextView) convertView.findViewById(R.id.tv_oldprice);
				viewHolder.tv_buy = (TextView) convertView.findViewById(R.id.tv_gridview_item_allyear_buy);

				viewHolder.tv_gridview_allyear_year = (TextView) convertView.findViewById(R.id.tv_gridview_allyear_year);

				viewHolder.tv_gridview_allyear_howmany_portion_intro = (TextView) convertView.findViewById(R.id.tv_gridview_allyear_howmany_portion_intro);

				viewHolder.iv_card = (ImageView) convertView.findViewById(R.id.iv_card);
				convertView.setTag(viewHolder);
			} else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Applied on every bind so recycled cells also get the square width by width size.
			convertView.setLayoutParams(params);
			// The item layout's year label and portion suffix are overridden on every bind for
			// this grid.
			viewHolder.tv_gridview_allyear_howmany_portion_intro.setText("份");
			viewHolder.tv_gridview_allyear_year.setVisibility(View.GONE);

			// Final so the click listener below captures this position's card; setting a new
			// listener on each bind replaces the one a recycled cell had for an older card.
			final TimesCard card = (TimesCard) getItem(position);
			String portions = card.getZfs();
			viewHolder.tv_portion.setText(portions);
			String showPrice = "现价:" + card.getXje() + "元";
			String oldshowPrice = "原价:" + card.getYje() + "元";
			viewHolder.tv_newprice.setText(PriceUtils.convertShowNowPrice(showPrice));
			viewHolder.tv_oldprice.setText(PriceUtils.convertShowOldPrice(oldshowPrice));

			convertView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The token is checked at tap time, so a user logged out since loading is sent
					// to login instead.
					if (TextUtils.isEmpty(ConstantData.TOKEN))
					{
						Intent intent_login = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent_login);
					} else
					{
						// Posted sticky before startActivity so a subscriber that registers after
						// the new screen starts can still receive this card under the
						// "BatchBreakfast" tag.
						EventBus.getDefault().postSticky(card, "BatchBreakfast");
						startActivity(buy_intent);
					}
				}

			});
			MyApplication.imageLoader.displayImage(card.getBjImgHttpPath(), viewHolder.iv_card, MyApplication.getOptions());
			return convertView;
		}

	}

	/**
	 * Holds the views found once per inflated cell so getView skips repeated findViewById calls.
	 */
	class ViewHolder
	{
		public TextView tv_portion;

		public TextView tv_oldprice;

		public TextView tv_newprice;

		public TextView tv_buy;

		public TextView tv_gridview_allyear_year;

		public TextView tv_gridview_allyear_howmany_portion_intro;

		public ImageView iv_card;
	}

	class BatchPortionAndPrice
	{

		private String protion;

		private String price;

		public BatchPortionAndPrice()
		{
			super();
		}

		public BatchPortionAndPrice(String protion, String price)
		{
			super();
			this.protion = protion;
			this.price = price;
		}

		public String getProtion()
		{
			return protion;
		}

		public void setProtion(String protion)
		{
			this.protion = protion;
		}

		public String getPrice()
		{
			return price;
		}

		public void setPrice(String price)
		{
			this.price = price;
		}
	}

	/** 接受刷新标志 **/
	@Subscriber(tag = "times_card")
	private void getFlagFromLoginOK(String flag)
	{
		// The flag's value is ignored; any "times_card" event reloads the cards with the token
		// stored at that moment.
		new TimesCardAsyncTask().execute(ConstantData.TOKEN);
	}
}
