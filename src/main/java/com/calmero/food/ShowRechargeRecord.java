/*
 * Screen listing recharge records. onCreate sets the title, back button and list over the records
 * list, then starts RecordTask with the saved token. The task fetches the JSON off the main
 * thread. On success it appends the parsed records and shows the empty view if none came.
 */
package com.calmero.food;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alratro.food.adapter.RechargeRecordAdapter;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.JsonRechargeRecord;
import com.alratro.food.service.UserService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 充值记录：账户的充值与代金券记录
 */
public class ShowRechargeRecord extends Activity {

	private List<JsonRechargeRecord> records = new ArrayList<JsonRechargeRecord>();

	private RechargeRecordAdapter adapter;

	private View ll_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_recharge_record);
		((TextView) findViewById(R.id.tv_include_topcontainer_center)).setText("充值记录");
		findViewById(R.id.imgbtn_include_topcontainer_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_nodata = findViewById(R.id.ll_nodata);
		// The adapter gets the same records list, so adding to it and notifying is enough to show
		// new rows.
		adapter = new RechargeRecordAdapter(records, this);
		((ListView) findViewById(R.id.lv)).setAdapter(adapter);
		new RecordTask().execute(ConstantData.TOKEN);
	}

	class RecordTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return UserService.getRechargeRecord(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject jo = new JSONObject(result);
				// success is read as a string and must equal "true". Otherwise the server's
				// message is shown and the list stays unchanged.
				if (!"true".equals(jo.getString("success"))) {
					Toast.makeText(ShowRechargeRecord.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
					return;
				}
				// The TypeToken carries the generic List type that Gson needs to build
				// JsonRechargeRecord items.
				List<JsonRechargeRecord> list = new Gson().fromJson(jo.getString("datas"),
						new TypeToken<List<JsonRechargeRecord>>() {}.getType());
				records.addAll(list);
				adapter.notifyDataSetChanged();
				ll_nodata.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
			} catch (Exception e) {
				Toast.makeText(ShowRechargeRecord.this, "网络异常，请稍候重试", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
