/*
 * Shows the signed-in user's year-card orders in a list. onCreate sets up the title and the list
 * view, then starts a task that fetches orders for ConstantData.TOKEN. The task shows a reused
 * progress dialog before it runs and cancels it when the result arrives. It parses the result with
 * Gson and, on success, binds the orders through an adapter that fills recycled rows via a
 * ViewHolder. Failures and server messages appear as toasts.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.model.AllyearCard;
import com.alratro.food.model.AllyearCardOrder;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.GetAllyearCardOrderResult;
import com.alratro.food.service.OrderService;
import com.alratro.food.view.CustomProgressDialog;

import java.util.List;

public class CenterBAllyearActivity extends Activity {
	private ImageView imgbtn_title_left;
	private TextView tv_title_center;
	private ListView listView;
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		setContentView(R.layout.activity_center_breakfast_allyear);
		initTitle();
		initListView();
		// The empty-string argument is ignored; doInBackground reads the token directly from
		// ConstantData.
		new getAllyearCardOrderAyskTask().execute(new String[]{""});
	}

	private void initTitle() {
		imgbtn_title_left = (ImageView) findViewById(R.id.imgbtn_include_topcontainer_left);
		tv_title_center = (TextView) findViewById(R.id.tv_include_topcontainer_center);
		imgbtn_title_left.setVisibility(View.VISIBLE);
		tv_title_center.setText(R.string.personal_center_morning_allyear);

	}

	/**
	 * Only the title's left image finishes the activity; clicks from any other view id are
	 * ignored.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgbtn_include_topcontainer_left:
			finish();
			break;
		}
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.listview_center_b_allyear);
	}

	class getAllyearCardOrderAyskTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return OrderService.order_Yearcard(ConstantData.TOKEN);
		}

		@Override
		protected void onPostExecute(String result) {
			// dialog was created by showLoadDialog in onPreExecute, so it is non-null here.
			dialog.cancel();
			if (result.equals("Net_Error")) {
				Toast.makeText(CenterBAllyearActivity.this, "获取年卡订单失败，请检查网络！",
						Toast.LENGTH_LONG).show();
			} else {
				try {
					Gson gson = new Gson();
					GetAllyearCardOrderResult getAllyearCardOrderResult = gson
							.fromJson(result,
									GetAllyearCardOrderResult.class);
					String status = getAllyearCardOrderResult.getSuccess();
					String msg = getAllyearCardOrderResult.getMessage();
					// On "true", a non-null list fills the ListView and a null list leaves it
					// empty; any other status shows the server message. A parse error or null
					// status drops into the catch below and shows the network toast.
					if (status.equals("true")) {
						List<AllyearCardOrder> lists = getAllyearCardOrderResult
								.getDatas();
						if (lists != null) {
							MyBAllyearAdapter adapter = new MyBAllyearAdapter(
									CenterBAllyearActivity.this, lists);
							listView.setAdapter(adapter);
						}
					} else {
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(CenterBAllyearActivity.this,
							"获取年卡订单失败，请检查网络！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			showLoadDialog();
			super.onPreExecute();
		}

	}

	/**
	 * Holds a row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder {
		public TextView tv_guige;
		public ImageView iv_settting;
		public TextView tv_price;
		public TextView tv_price_buy;
		public TextView tv_date;
	}

	class MyBAllyearAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<AllyearCardOrder> lists;

		public MyBAllyearAdapter(Context context, List<AllyearCardOrder> lists) {
			this.inflater = LayoutInflater.from(context);
			this.lists = lists;
		}

		@Override
		public int getCount() {
			// A null list yields zero rows instead of a NullPointerException.
			return lists != null ? lists.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.listview_center_b_batch, null);
				vh = new ViewHolder();
				vh.tv_guige = (TextView) convertView
						.findViewById(R.id.tv_guige);
				vh.iv_settting = (ImageView) convertView
						.findViewById(R.id.iv_settting);
				vh.tv_price_buy = (TextView) convertView
						.findViewById(R.id.tv_price_buy);
				vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// The settings icon in the shared row layout is hidden on every bind, since a recycled
			// row could otherwise keep it visible.
			vh.iv_settting.setVisibility(View.GONE);

			AllyearCardOrder cardOrder = (AllyearCardOrder) this.getItem(position);

			AllyearCard allyearCard = cardOrder.getHhjQntcFa();

			// Example: a card with getMtFs 30 and getXje 199 shows "规格 :30份" and "购买价 :199元",
			// while getYje goes into tv_price as plain text.
			vh.tv_guige.setText("规格 :" + allyearCard.getMtFs() + "份");
			vh.tv_price_buy.setText("购买价 :" + allyearCard.getXje() + "元");
			vh.tv_price.setText(allyearCard.getYje() + "");
			vh.tv_date.setText(cardOrder.getShSjd());
			return convertView;
		}
	}

	/**
	 * Creates the dialog once and reuses it; the isShowing check keeps repeated calls from showing
	 * it twice.
	 */
	private void showLoadDialog() {
		if (dialog == null) {
			dialog = CustomProgressDialog
					.createDialog(CenterBAllyearActivity.this);
		}
		if (!dialog.isShowing()){
			dialog.show();
		}
	}
}
