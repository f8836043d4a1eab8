/*
 * Lists delivery orders, one row per order, each with a refund button. getView binds each recycled
 * row through a ViewHolder. The refund button is live only for items that are not yet refunded and
 * that allow refunds. A tap stores the item in select_item and starts RefundAsyncTask. That task
 * shows a progress dialog and calls OrderService.tuikuanPsxx off the main thread. Back on the main
 * thread, a success posts a sticky "flushpersoninfo" event, marks select_item refunded and redraws
 * the list.
 */
package com.alratro.food.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alratro.food.model.ConstantData;
import com.alratro.food.model.OrderDetailOneInfo;
import com.alratro.food.service.OrderService;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class OrderDetailAdapter extends BaseAdapter {

	/**
	 * Held by reference, so changes made by the caller appear after notifyDataSetChanged.
	 */
	private List<OrderDetailOneInfo> lists;
	private Context context;
	/**
	 * Written by the refund click handler and read by RefundAsyncTask.onPostExecute, which marks
	 * whatever item it holds when the task finishes.
	 */
	private OrderDetailOneInfo select_item;
	
	public OrderDetailAdapter (Context context, List<OrderDetailOneInfo> lists) {
		this.context = context;
		this.lists = lists;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return lists == null ? 0 : lists.size();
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
		 final OrderDetailOneInfo item = (OrderDetailOneInfo) getItem(position);
		 ViewHolder vh;
		 // Inflates and looks up views only for a new row; recycled rows reuse the ViewHolder
		 // stored in their tag.
		 if (convertView == null) {
			 convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail, null);
			 vh = new ViewHolder();
			 
			 vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			 vh.tv_sendtime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			 vh.tv_send_num = (TextView) convertView.findViewById(R.id.tv_send_num);
			 vh.tv_send_status = (TextView) convertView.findViewById(R.id.tv_send_status);
			 vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			 vh.tv_timescard_times = (TextView) convertView.findViewById(R.id.tv_timescard_times);
			 vh.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
			 vh.tv_psdh = (TextView) convertView.findViewById(R.id.tv_psdh);
			 convertView.setTag(vh);
		 }else {
			 vh = (ViewHolder) convertView.getTag();
		 }
		 String date = item.getPsRq();
		 // Takes characters 5–6 as the month and 8–9 as the day of a yyyy-MM-dd value and shows
		 // them as month 月 day 日.
		 String show_date = date.substring(5, 7) + "月" + date.substring(8,10)+"日";
		 if (TextUtils.isEmpty(show_date)) {
			 vh.tv_time.setText(date);
		}else {
			vh.tv_time.setText(show_date);
		}
		 vh.tv_sendtime.setText("送餐时间 : "+item.getShSjd());
		 vh.tv_psdh.setText("配送单号 : "+item.getPsDh());
		 vh.tv_send_num.setText(item.getRtcSl()+"份");
		 vh.tv_send_status.setText(item.getPsZt());
		 vh.tv_price.setText("￥ "+item.getRtcSjZfje());
		 vh.tv_timescard_times.setText("使用次卡"+item.getRtcSyPlFs()+"份");
		 
		 String sfTuikuan = item.getSfTuikuan();
		 // Counts as refunded unless the flag is empty, the text "null" or "否"; the adapter itself
		 // writes "true" after a successful refund.
		 if (!TextUtils.isEmpty(sfTuikuan)&&!sfTuikuan.equals("null")&&!sfTuikuan.equals("否")) {
			 vh.tv_cancel.setText("已退订");
			 vh.tv_cancel.setBackgroundColor(Color.DKGRAY);
			vh.tv_cancel.setClickable(false);
		}else {
			// Rows are recycled, so each branch resets the text, colour and clickability left over
			// from a previous item.
			vh.tv_cancel.setText("退订");
			if (item.isAllowTuikuan()) {
				vh.tv_cancel.setBackgroundColor(Color.parseColor("#F75820"));
				vh.tv_cancel.setClickable(true);
				vh.tv_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						select_item = item;
						// The item id is the task's only parameter and reaches doInBackground as
						// params[0].
						new RefundAsyncTask().execute(select_item.getId());
					}
				});
			}else {
				vh.tv_cancel.setBackgroundColor(Color.DKGRAY);
				vh.tv_cancel.setClickable(false);
			}
			
		}
		return convertView;
	}

	class ViewHolder{
		TextView tv_time;
		TextView tv_sendtime;
		TextView tv_send_num;
		TextView tv_send_status;
		TextView tv_price;
		TextView tv_timescard_times;
		TextView tv_cancel;
		TextView tv_psdh;
	}
	
	 /**
	  * Inner class, so it reads the adapter's context and select_item and can refresh the adapter.
	  */
	 class RefundAsyncTask extends AsyncTask<String, Void, String>{

		CustomProgressDialog dialog;
		@Override
		protected String doInBackground(String... params) {
			// Runs on a background thread; the returned string is either the "Net_Error" marker or
			// a JSON body.
			return OrderService.tuikuanPsxx(ConstantData.TOKEN,params[0]);
		}
		@Override
		protected void onPostExecute(String result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			if (result.equals("Net_Error")) {
				Toast.makeText(context, "退款失败,请检查网络", Toast.LENGTH_SHORT).show();
			}else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The "success" field is compared as the string "true"; any other value shows
					// the server's "message" text.
					if (jsonObject.getString("success").equals("true")) {
						//刷新个人财产中的个人金额和个人享用次数
						EventBus.getDefault().postSticky("","flushpersoninfo");
						if (select_item != null) {
							select_item.setSfTuikuan("true");//判断是都退款，退过为true
						}
						// Redraw so the refunded row shows 已退订 with a grey, non-clickable button.
						OrderDetailAdapter.this.notifyDataSetChanged();
						Toast.makeText(context, "退款成功！", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					// A body that is not valid JSON, or lacks the fields read above, shows a
					// generic failure toast.
					Toast.makeText(context, "获取订单详情失败!", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute() {
			// The dialog is made on the UI thread before the request starts and is cancelled in
			// onPostExecute.
			dialog = CustomProgressDialog.createDialog(context);
			dialog.show();
			super.onPreExecute();
		}
	}
}
