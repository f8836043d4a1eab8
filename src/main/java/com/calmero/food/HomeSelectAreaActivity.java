/*
 * Lets the user pick an area from a list loaded from the server, then reports the pick to other
 * screens through tagged EventBus posts. onCreate reads which screen started it and binds
 * list_area to the adapter. It then runs GetAllManageCityTask, which parses the JSON reply and
 * appends the areas. On a click from HomeActivity with no token, the pick is posted at once. With
 * a token, UpdatGlqyIDAsyncTask first sends the area id to the server and posts only if the server
 * reports success. ModifyActivity gets the name and id as one array.
 */
package com.calmero.food;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.adapter.HomeAreaAdapter;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.ImplAreaAll;
import com.alratro.food.model.JsonAreaAll;
import com.alratro.food.model.MyApplication;
import com.alratro.food.service.PlaceService;
import com.alratro.food.service.UserService;
import com.alratro.food.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 选择管理区域的界面
 */

public class HomeSelectAreaActivity extends Activity {

	private ListView lv_area;

	/**
	 * Only GetAllManageCityTask fills this list, through addAll. The adapter is built over this
	 * list and is told to redraw after each add.
	 */
	private List<JsonAreaAll> list_area = new ArrayList<JsonAreaAll>();
	private HomeAreaAdapter adapter_area;
	private ImageView iv_left;
	private TextView tv_title_center;
	private CustomProgressDialog dialog_area, dialog_update_glqy_id;

	private Gson gson = new Gson();
	/**
	 * Index 0 holds the area name (getGlqyMc) and index 1 holds the area id. Each click writes it,
	 * and UpdatGlqyIDAsyncTask.onPostExecute reads it, so a second click before that task finishes
	 * changes what the task posts.
	 */
	private String[] name_id;

	/**
	 * Only "HomeActivity" and "ModifyActivity" lead to a post. With any other value, a click only
	 * sets flag_glqy_id and name_id.
	 */
	private String from_which_activity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_select);
		// 注册
		EventBus.getDefault().register(this);
		// 看是从HomeActivity跳转过来还是从ModifyActivity跳转过来的
		tv_title_center = (TextView) findViewById(R.id.tv_include_topcontainer_center);
		iv_left = (ImageView) findViewById(R.id.imgbtn_include_topcontainer_left);
		lv_area = (ListView) findViewById(R.id.listview_home_area);
		from_which_activity = getIntent().getExtras().getString("from_which_activity");
		System.out.println("---------从哪里过来的-----------" + from_which_activity);
		tv_title_center.setText("请选择区域");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		adapter_area = new HomeAreaAdapter(this, list_area);
		lv_area.setAdapter(adapter_area);
		// 这属于那种只执行依次，下次不再执行的数据
		if (list_area.size() == 0) {
			// The task's onPostExecute appends to list_area, so running it again would add every
			// area a second time.
			new GetAllManageCityTask().execute("");
		}

		lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 如果是从HomeActivity过来的，则还要再判断是否登录过，否则直接将数据发送到HomeActivity
			// 如果是从ModifyActivity过来的，则直接将数据发送到ModifyActivity
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 记录点击的Item对应的id 存到app全局变量里
				
				MyApplication.flag_glqy_id = list_area.get(position).getId();
				// Saves the clicked area's name and id for the posts below, including the later
				// post from the update task.
				name_id = new String[] { list_area.get(position).getGlqyMc(), list_area.get(position).getId() };
				// The two checks are separate ifs, but a single string can equal only one of the
				// two values, so at most one branch runs.
				if (from_which_activity.equals("HomeActivity")) {

					// TextUtils.isEmpty is true for both null and "". In that case the id goes out
					// under "no_data_city_id" and no server call is made.
					if (TextUtils.isEmpty(ConstantData.TOKEN)) {
						EventBus.getDefault().post(name_id[0], "name_from_select_to_HomeActivity");
						EventBus.getDefault().post(name_id[1], "no_data_city_id");
						System.out.println("---HomeSelectAreaActivity 从HomeActivity来的，选择的管理区域id是---" + name_id[1]);
						finish();
					} else {
						// 这没有解释是登录过的
						new UpdatGlqyIDAsyncTask().execute(ConstantData.TOKEN, list_area.get(position).getId());
					}
				}

				if (from_which_activity.equals("ModifyActivity")) {
					System.out.println("--HomeSelectActivity 将数据发送到ModifyActivity--");
					EventBus.getDefault().post(name_id, "name_id[]_from_select_to_ModifyActivity");
					finish();
				}

			}
		});
	}

	/**
	 * The fetch runs on a background thread, and the dialog is shown and cancelled on the UI
	 * thread around it.
	 */
	class GetAllManageCityTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return UserService.getAreaAll();
		}

		@Override
		protected void onPreExecute() {
			// 显示进度条
			dialog_area = CustomProgressDialog.createDialog(HomeSelectAreaActivity.this);
			dialog_area.show();
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog_area != null && dialog_area.isShowing()) {
				dialog_area.cancel();
			}
			// "Net_Error" is the string the service returns instead of a reply. Any other result
			// is parsed as JSON.
			if (result.equals("Net_Error")) {
				Toast.makeText(HomeSelectAreaActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Parse failures and missing fields are caught below and reported with the
					// same network toast. A success of "true" with an empty or null list is still
					// reported as a failure.
					ImplAreaAll area = gson.fromJson(result, ImplAreaAll.class);
					String area_msg = area.getMessage();
					if (area.getSuccess().equals("true")) {
						if (area.getGlqyList() == null || area.getGlqyList().size() == 0) {
							Toast.makeText(HomeSelectAreaActivity.this, "获取管理区域信息失败，请重新登录!", Toast.LENGTH_SHORT).show();
						} else {
							List<JsonAreaAll> areas = area.getGlqyList();
							list_area.addAll(areas);
							adapter_area.notifyDataSetChanged();
						}

					} else {

						Toast.makeText(HomeSelectAreaActivity.this, area_msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(HomeSelectAreaActivity.this, "网络异常，请检查网络!!!", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

			}

		}

	}

	// 更新 登录人所在的地区id (更新所在地区，在HomeFragment里的当前所在管理区域)
	// 切记：全局变量要及时修改
	class UpdatGlqyIDAsyncTask extends AsyncTask<String, Void, String> {

		private String token;
		private String xianGlqyId;

		@Override
		protected String doInBackground(String... params) {
			// The parameters are taken in the order the click handler passes them: first the
			// token, then the chosen area id.
			token = params[0];
			xianGlqyId = params[1];
			return PlaceService.updateXianGlqyId(token, xianGlqyId);
		}

		@Override
		protected void onPreExecute() {
			// 显示进度条
			dialog_update_glqy_id = CustomProgressDialog.createDialog(HomeSelectAreaActivity.this);
			dialog_update_glqy_id.show();
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog_update_glqy_id != null && dialog_update_glqy_id.isShowing()) {
				dialog_update_glqy_id.cancel();
			}
			if (result.equals("Net_Error")) {
				Toast.makeText(HomeSelectAreaActivity.this, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
			} else {
				try {

					// getString throws JSONException when "message" or "success" is missing, and
					// the catch below turns that into the network toast.
					JSONObject json_update = new JSONObject(result);
					String msg = json_update.getString("message");
					if (json_update.getString("success").equals("true")) {
						// 将数据点击的item数据传回去
						System.out.println("--HomeSelectActivity 将数据发送到HomeActivity--");
						EventBus.getDefault().post(name_id[0], "name_from_select_to_HomeActivity");
						// On success the name uses the same tag as the no-token path, but the id
						// uses "id_from_select_to_HomeFragment" instead of "no_data_city_id".
						// Listeners can therefore tell a logged-in pick from an anonymous one.
						EventBus.getDefault().post(name_id[1], "id_from_select_to_HomeFragment");
						finish();

					} else {

						Toast.makeText(HomeSelectAreaActivity.this, msg, Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					System.out.println(e.toString());
					Toast.makeText(HomeSelectAreaActivity.this, "网络异常，请检查网络！！！", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

}
