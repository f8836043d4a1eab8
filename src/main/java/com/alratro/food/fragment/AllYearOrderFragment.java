/*
 * Shows the purchasable year meal cards in a grid and sends a buy tap either to login or to the
 * order screen. onCreateView inflates the layout, runs init to find the grid and build the order
 * intent, then starts YearCardAsyncTask with ConstantData.TOKEN. The task shows a progress dialog
 * and fetches a string from CardService.getYearCard off the main thread. Back on the main thread
 * it parses that string with Gson into GetYearCardResult and binds the card list to
 * MyAllyearAdapter. Each row's buy button reads the token again at tap time and, when logged in,
 * hands the card over through a sticky EventBus post.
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.alratro.food.model.AllyearCard;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.GetYearCardResult;
import com.alratro.food.service.CardService;
import com.alratro.food.utils.PriceUtils;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.LoginActivity;
import com.calmero.food.OrderYearMealActivity;
import com.calmero.food.R;

import java.util.List;

import org.simple.eventbus.EventBus;

public class AllYearOrderFragment extends Fragment
{
	private CustomProgressDialog dialog;
	private Intent buy_intent;
	private GridView gv;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_allyear_breakfast, null);
		// Must run before the task starts, because onPostExecute writes to gv and buy taps use
		// buy_intent.
		init();
		new YearCardAsyncTask().execute(ConstantData.TOKEN);
		return view;
	}

	/**
	 * Creates the dialog once and reuses it; the isShowing check keeps a second call from showing
	 * it twice.
	 */
	private void showDialog()
	{
		if (null == dialog)
		{
			dialog = CustomProgressDialog.createDialog(getActivity());
		}
		if (!dialog.isShowing())
		{
			dialog.show();
		}
	}

	class YearCardAsyncTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			return CardService.getYearCard(params[0]);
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
			// Closing the dialog first means it goes away on every outcome, including a parse
			// failure.
			if (null != dialog)
			{
				if (dialog.isShowing())
				{
					dialog.cancel();
				}
			}
			// A "Net_Error" reply marks a failed request; any other text is parsed as JSON.
			if (result.equals("Net_Error"))
			{
				Toast.makeText(getActivity(), "网络异常，获取年套失败",
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				try
				{
					Gson gson = new Gson();
					GetYearCardResult getYearCardResult = gson.fromJson(result,
							GetYearCardResult.class);

					List<AllyearCard> cards = getYearCardResult.getDatas();
					// A reply with no card list leaves the grid without an adapter and shows no
					// message.
					if (null != cards)
					{
						MyAllyearAdapter adapter = new MyAllyearAdapter(cards,
								getActivity());
						gv.setAdapter(adapter);
					}
				}
				catch (JsonSyntaxException e)
				{
					Toast.makeText(getActivity(), "json解析异常，获取年套失败",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			super.onPostExecute(result);
		}
	}

	public class AllyearOrderItem
	{
		private int num;
		private String price_item;
		private String price_item_now;

		public String getPrice_item_now()
		{
			return price_item_now;
		}

		public void setPrice_item_now(String price_item_now)
		{
			this.price_item_now = price_item_now;
		}

		public AllyearOrderItem()
		{
			super();
		}

		public AllyearOrderItem(int num, String price_item)
		{
			super();
			this.num = num;
			this.price_item = price_item;
			// Discounted price as a double string: "100" gives 100 * 0.8 = 80.0, stored as "80.0".
			// A non-integer string makes parseInt throw NumberFormatException.
			this.price_item_now = (Integer.parseInt(price_item) * 0.8) + "";
		}

		public int getNum()
		{
			return num;
		}

		public void setNum(int num)
		{
			this.num = num;
		}

		public String getPrice_item()
		{
			return price_item;
		}

		public void setPrice_item(String price_item)
		{
			this.price_item = price_item;
		}

	}

	class MyAllyearAdapter extends BaseAdapter
	{
		LayoutInflater inflater;
		List<AllyearCard> list;

		public MyAllyearAdapter()
		{
			super();
		}

		public MyAllyearAdapter(List<AllyearCard> list, Context context)
		{
			this.inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount()
		{
			// A null list counts as empty, so the grid draws no cells.
			return null == list ? 0 : list.size();
		}

		@Override
		public Object getItem(int postion)
		{
			return list.get(postion);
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
			// View holder pattern: a new cell looks up its four views once and stores them in the
			// tag, and a recycled cell reads them back.
			if (null == convertView)
			{
				convertView = inflater.inflate(R.layout.gridview_item_allyear,
						null);
				viewHolder = new ViewHolder();
				viewHolder.tv_num = (TextView) convertView
						.findViewById(R.id.tv_gridview_allyear_howmany_portion);
				viewHolder.tv_newprice = (TextView) convertView
						.findViewById(R.id.tv_newprice);
				viewHolder.tv_oldprice = (TextView) convertView
						.findViewById(R.id.tv_oldprice);
				viewHolder.tv_buy = (TextView) convertView
						.findViewById(R.id.tv_gridview_item_allyear_buy);

				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final AllyearCard card = (AllyearCard) getItem(position);
			String portions = card.getMtFs(); // 餐套份数
			viewHolder.tv_num.setText(portions);

			String showPrice = "现价:" + card.getXje() + "元"; // 现价
			String oldshowPrice = "原价:" + card.getYje() + "元"; // 原价
			viewHolder.tv_newprice.setText(PriceUtils
					.convertShowNowPrice(showPrice));
			viewHolder.tv_oldprice.setText(PriceUtils
					.convertShowOldPrice(oldshowPrice));

			// Set on every bind, so a recycled cell's button always refers to the card now at this
			// position.
			viewHolder.tv_buy.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (TextUtils.isEmpty(ConstantData.TOKEN))
					{
						Intent intent_login = new Intent(getActivity(),
								LoginActivity.class);
						startActivity(intent_login);
					}
					else
					{
						// Posted sticky before the screen starts, so a subscriber for tag
						// "all_year_item" that registers later still receives this card.
						EventBus.getDefault().postSticky(card, "all_year_item");
						startActivity(buy_intent);
					}
				}
			});

			return convertView;
		}
	}

	private void init()
	{
		gv = (GridView) view.findViewById(R.id.layout_gridview_allyear);
		// Built once and reused for every buy tap.
		buy_intent = new Intent(getActivity(), OrderYearMealActivity.class);
	}

	class ViewHolder // view复用
	{
		public TextView tv_num;
		public TextView tv_oldprice;
		public TextView tv_newprice;
		public TextView tv_buy;
	}
}
