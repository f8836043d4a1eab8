/*
 * Lists breakfast orders fetched for ConstantData.TOKEN. onCreate looks up the no-data view and
 * the list, sets up the title, then runs getAllOrderAyskTask. Its onPreExecute shows a lazily
 * created progress dialog, doInBackground calls OrderService.order_all, and onPostExecute parses
 * GetZaoCanOrderResult with Gson and feeds one group's orders into a CenterOrderAdapter. The
 * no-data view is toggled at the end from adapter_comple, the field shared between the task and
 * the screen.
 */
package com.calmero.food;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.adapter.CenterOrderAdapter;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.GetZaoCanOrderResult;
import com.alratro.food.model.ZaoCanAllOrder;
import com.alratro.food.service.OrderService;
import com.alratro.food.view.CustomProgressDialog;

import java.util.List;

public class CenterBOrderActivity extends Activity {
	private RelativeLayout rl_title;
	private ImageView img_btn_left;
	private TextView tv_title, tv_title_right;
	private ListView lv_comple;
	private CenterOrderAdapter adapter_comple;
	private CustomProgressDialog dialog;
	private View ll_nodata;

	private List<ZaoCanAllOrder> lists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_center_breakfast_order);
		ll_nodata = findViewById(R.id.ll_nodata);
		// The field lv_comple is bound to the view id lv_uncomple; it must be found before the
		// task starts because onPostExecute sets its adapter.
		lv_comple = (ListView) findViewById(R.id.lv_uncomple);
		initTitle();

		new getAllOrderAyskTask().execute("");
	}

	// 初始化Title
	private void initTitle() {
		rl_title = (RelativeLayout) findViewById(R.id.layout_center_breakfast_order_title);
		tv_title = (TextView) rl_title
				.findViewById(R.id.tv_include_topcontainer_center);
		tv_title.setText(R.string.include_topcontainer_center_b_order);
		img_btn_left = (ImageView) rl_title
				.findViewById(R.id.imgbtn_include_topcontainer_left);
		img_btn_left.setVisibility(View.VISIBLE);
		// The right-hand title view gets an empty label and a background, but the last step hides
		// it, so only the back arrow and title remain.
		tv_title_right = (TextView) rl_title
				.findViewById(R.id.tv_include_topcontainer_right);
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setText("");
		tv_title_right.setBackgroundResource(R.drawable.shikequan_xinxi);
		// 隐藏右侧按钮
		tv_title_right.setVisibility(View.GONE);
	}

	// 点击事件
	public void onClick(View v) {
		// Only the title bar's left image is handled, and it finishes the screen.
		switch (v.getId()) {
		case R.id.imgbtn_include_topcontainer_left:
			finish();
			break;
		}
	}

	// 显示加载条
	private void showLoadDialog() {

		if (dialog == null) {
			dialog = CustomProgressDialog.createDialog(this);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}

	}

	class getAllOrderAyskTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			showLoadDialog();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return OrderService.order_all(ConstantData.TOKEN);
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.cancel();
			// The exact string "Net_Error" marks a transport failure; everything else goes to the
			// JSON parser.
			if (result.equals("Net_Error")) {
				Toast.makeText(CenterBOrderActivity.this, "获取全部订单失败，请检查网络！",
						Toast.LENGTH_LONG).show();
			} else {
				try {
					Gson gson = new Gson();
					GetZaoCanOrderResult sresult = gson.fromJson(result,
							GetZaoCanOrderResult.class);
					// Only the exact text "true" counts as success; any other value shows the
					// network message rather than the server's.
					if (sresult.getSuccess().equals("true")) {
						// Only the second element of datas supplies rows, through its getYfk list;
						// a datas list with fewer than two entries throws inside the try and ends
						// in the failure toast.
						lists = sresult.getDatas();
						// 设置订单列表
						adapter_comple = new CenterOrderAdapter(
								CenterBOrderActivity.this, lists.get(1).getYfk());
						lv_comple.setAdapter(adapter_comple);
					} else {
						Toast.makeText(CenterBOrderActivity.this,
								"获取全部订单失败，请检查网络！", Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					Toast.makeText(CenterBOrderActivity.this, "获取全部订单失败，请检查网络！",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			// adapter_comple stays null until the first success, so any failure before then shows
			// the no-data view, and an empty order group does the same.
			if (adapter_comple != null && adapter_comple.getCount() > 0) {
				ll_nodata.setVisibility(View.GONE);
			} else {
				ll_nodata.setVisibility(View.VISIBLE);
			}
		}
	}

}
