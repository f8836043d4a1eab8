/*
 * Shows the signed-in user's times-card orders in a list. onCreate inflates the layout, looks up
 * the title bar, list and no-data view, then starts getOrderTimescardAyskTask. That task shows a
 * shared progress dialog, fetches the JSON with ConstantData.TOKEN off the main thread, and parses
 * it with Gson into GetTimesCardOrderResult. A successful response becomes a MyBBatchAdapter whose
 * rows are bound through ViewHolder tags. The no-data view's visibility is decided last from the
 * list's current adapter, so success and every failure path end in a consistent state.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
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
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.GetTimesCardOrderResult;
import com.alratro.food.model.TimesCardOrder;
import com.alratro.food.service.OrderService;
import com.alratro.food.view.CustomProgressDialog;

import java.util.List;

public class CenterBBatchActivity extends Activity {
	private TextView tv_center;
	private ImageView imgbtn_left;
	private ListView lv;
	private CustomProgressDialog dialog;
	private View ll_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_center_breakfast_batch);
		ll_nodata = findViewById(R.id.ll_nodata);
		initTitle();
		inintListView();
		// Started only after lv and ll_nodata are looked up, because onPostExecute reads both on
		// the main thread once the request returns.
		new getOrderTimescardAyskTask().execute("");

	}

	private void initTitle() {
		imgbtn_left = (ImageView) findViewById(R.id.imgbtn_include_topcontainer_left);
		imgbtn_left.setVisibility(View.VISIBLE);
		tv_center = (TextView) findViewById(R.id.tv_include_topcontainer_center);
		tv_center.setText(R.string.personal_center_morning_batch);
	}

	/**
	 * Only the title bar's left image is handled, and it closes the screen; any other view id is
	 * ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_include_topcontainer_left:
			finish();
			break;
		}
	}

	// 初始化ListView
	private void inintListView() {
		lv = (ListView) findViewById(R.id.listview_center_b_batch);

	}

	// 获取次卡订单
	class getOrderTimescardAyskTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, so dialog is already non-null when
			// onPostExecute cancels it.
			showLoadDialog();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread and returns the raw response text; the execute argument is
			// not used.
			return OrderService.order_Timescard(ConstantData.TOKEN);
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.cancel();
			// The exact string "Net_Error" is the one value treated as a transport failure;
			// anything else is parsed as JSON.
			if (result.equals("Net_Error")) {
				Toast.makeText(CenterBBatchActivity.this, "获取次卡订单失败，请检查网络！",
						Toast.LENGTH_LONG).show();
			} else {
				try {
					Gson gson = new Gson();
					GetTimesCardOrderResult bresult = gson.fromJson(result,
							GetTimesCardOrderResult.class);
					String status = bresult.getSuccess();
					String msg = bresult.getMessage();
					// Success is a string field, so only the exact text "true" counts; any other
					// value shows the server's message as a short toast.
					if (status.equals("true")) {
						List<TimesCardOrder> bdata = bresult.getDatas();
						// A null datas leaves no adapter on the list, so the check below shows the
						// no-data view.
						if (bdata != null) {
							MyBBatchAdapter adapter = new MyBBatchAdapter(
									CenterBBatchActivity.this, bdata);
							lv.setAdapter(adapter);
						}
					} else {
						Toast.makeText(
								CenterBBatchActivity.this.getApplicationContext(),
								msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Malformed JSON or a missing success field both land here and get the same
					// network message as a transport failure.
					Toast.makeText(CenterBBatchActivity.this, "获取次卡订单失败，请检查网络！",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			// Worked cases: success with 0 orders gives count 0 and ll_nodata is shown; 3 orders
			// hides it; a Net_Error with no earlier adapter shows it.
			if (lv.getAdapter() != null && lv.getAdapter().getCount() > 0) {
				ll_nodata.setVisibility(View.GONE);
			} else {
				ll_nodata.setVisibility(View.VISIBLE);
			}
		}
	}

	// 显示加载条
	private void showLoadDialog() {

		// The dialog is created once and reused across runs, and is shown only when not already
		// showing, so repeated calls don't stack dialogs.
		if (dialog == null) {
			dialog = CustomProgressDialog.createDialog(this);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}

	}

	class MyBBatchAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<TimesCardOrder> lists;

		public MyBBatchAdapter(Context context, List<TimesCardOrder> data) {
			this.inflater = LayoutInflater.from(context);
			this.lists = data;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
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
			// A fresh row inflates the layout and stores its ViewHolder in the tag; a recycled row
			// reuses that holder, so findViewById runs once per row view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listview_center_b_batch,
						null);
				vh = new ViewHolder();
				vh.tv_guige = (TextView) convertView
						.findViewById(R.id.tv_guige);
				vh.tv_price_buy = (TextView) convertView
						.findViewById(R.id.tv_price_buy);
				vh.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			TimesCardOrder btobj = (TimesCardOrder) getItem(position);
			// Only the quantity and unit are coloured through the Html font tag, e.g. getLtcZfs()
			// of 10 renders "规格 :10份" with "10份" in orange.
			String html = "规格 :"
					+ "<font color='#F75820'>"
					+ btobj.getLtcZfs()
					+ "份"
					+ "</font>";
			vh.tv_guige.setText(Html.fromHtml(html));
			vh.tv_price_buy.setText("购买价 :" + btobj.getLtcXje() + "元");
			String price = "￥" + btobj.getLtcYje();
			// The strikethrough covers the whole string including the currency sign, e.g. "￥25"
			// spans indices 0 to 3.
			SpannableString spannableString = new SpannableString(price);
			StrikethroughSpan span = new StrikethroughSpan();
			spannableString.setSpan(span, 0, price.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.tv_price.setText(spannableString);
			vh.tv_date.setText(btobj.getDdSj());
			return convertView;
		}

	}

	/**
	 * Caches a row's four text views so getView can rebind recycled rows without looking them up
	 * again.
	 */
	class ViewHolder {
		public TextView tv_guige, tv_price_buy, tv_price, tv_date;

	}
}
