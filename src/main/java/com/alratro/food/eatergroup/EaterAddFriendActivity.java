/*
 * Add-friend screen. On open, if a token exists, FriendFromServerTask loads friends suggested by
 * the server into the list; otherwise LoginActivity is started. The search button runs
 * SearchFriendTask with the token and the trimmed text, and a non-empty result list is passed to
 * EaterSearchFriendActivity. Tapping a suggested row copies its fields into a SimpleUser and opens
 * EaterShowUserInfoActivity. Each task creates a progress dialog held in a field, so onBackPressed
 * can cancel whichever task and dialog are active.
 */
package com.alratro.food.eatergroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.eatergroup.adapter.EaterFriendFromServerAdapter;
import com.alratro.food.eatergroup.model.ImplEaterFriendFromServer;
import com.alratro.food.eatergroup.model.ImplEaterSearchResult;
import com.alratro.food.eatergroup.model.JsonFriendFromServer;
import com.alratro.food.eatergroup.model.JsonPersonSearchResult;
import com.alratro.food.eatergroup.model.SimpleUser;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.LoginUser;
import com.alratro.food.service.EaterGroupService;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.LoginActivity;
import com.calmero.food.R;

import java.io.Serializable;
import java.util.List;

/**
 * 添加好友的主界面
 * 
 */
public class EaterAddFriendActivity extends Activity {
	private EditText et_search;
	private View layout_add_f_delete;
	private Button btn_search;
	private ImageView imgbtn_add_left;
	private TextView tv_add_center;
	/**
	 * The running task instances are kept so onBackPressed can cancel them.
	 */
	private FriendFromServerTask from_server;
	private SearchFriendTask search_task;

	/**
	 * Null until a server load succeeds. Row clicks index it by position, which lines up with the
	 * rows because the adapter is built from this same list.
	 */
	private List<JsonFriendFromServer> list_from = null;
	private EaterFriendFromServerAdapter add_f_from_s_adapter = null;
	private ListView listview_from;
	
	private CustomProgressDialog dialog_from_server = null;
	private CustomProgressDialog search_friend_dialog = null;
	private CustomProgressDialog get_info_dialog;

	private Gson gson = new Gson();

	private List<JsonPersonSearchResult> search_result_p;
	private LoginUser p_info;

	private String tmp_account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_eater_add_friend);
		et_search = (EditText) findViewById(R.id.et_eater_add_friend_title_edit);
		layout_add_f_delete = findViewById(R.id.layout_eater_add_friend_title_delete);
		btn_search = (Button) findViewById(R.id.btn_eater_add_friend_title_search);
		listview_from = (ListView) findViewById(R.id.listview_eater_friend_from_server);
		// Keeps the clear button and the hint in step with the text. Non-empty text shows the
		// clear button and removes the hint; empty text hides the button, restores the hint and
		// hides the keyboard.
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.toString().length() > 0) {
					et_search.setHint("");
					layout_add_f_delete.setVisibility(View.VISIBLE);
				} else {
					layout_add_f_delete.setVisibility(View.GONE);
					et_search.setHint("请输入好友姓名");
					hintKbTwo();
				}
			}
		});
		layout_add_f_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, whose empty branch hides this button
				// and the keyboard.
				et_search.setText("");
			}
		});

		// Without a token the login screen is opened, but setup below still runs; only the friend
		// list load is skipped.
		if (TextUtils.isEmpty(ConstantData.TOKEN)) {
			Intent intent_login = new Intent(this, LoginActivity.class);
			startActivity(intent_login);
		} else {
			from_server = new FriendFromServerTask();
			from_server.execute(new String[] { ConstantData.TOKEN });
		}
		initTitle();
		searchFriend();
		listview_from.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("---------------------------------------");
				// A row without an id only shows a toast and opens nothing.
				if (TextUtils.isEmpty(list_from.get(position).getId())) {
					Toast.makeText(getApplicationContext(), "获取好友失败，请检查网络!", Toast.LENGTH_LONG).show();
					System.out
							.println("---SearchResultActivity 获取好友id失败---");
				} else {
					System.out.println("---SearchResultActivity 获取好友id---"
							+ list_from.get(position).getId());
					list_from.get(position).getId();
					JsonFriendFromServer friend = list_from.get(position);
					// SimpleUser is passed as the "simpleUser" extra, so it must be a type that
					// Intent.putExtra accepts, either Serializable or Parcelable.
					SimpleUser user = new SimpleUser(friend.getId(), friend.getHync(), friend.getSex(), friend.getHttpHytxPath(), friend.getMinzu(), friend.getAge(), friend.getHometown(), friend.getSignature(), friend.getPersonalDescription());
				
					//显示信息的页面跳转
					Intent intent_show_info = new Intent(EaterAddFriendActivity.this, EaterShowUserInfoActivity.class);
					intent_show_info.putExtra("simpleUser", user);
					startActivity(intent_show_info);
				}
			}
		});
	}

	private void initTitle() {
		// The title views are looked up in the whole activity layout rather than inside a title
		// container.
		imgbtn_add_left = (ImageView) findViewById(R.id.imgbtn_include_topcontainer_left);
		tv_add_center = (TextView) findViewById(R.id.tv_include_topcontainer_center);
		imgbtn_add_left.setVisibility(View.VISIBLE);
		imgbtn_add_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_add_center.setText("添加好友");
	}

	// 按键事件
	@Override
	public void onBackPressed() {
		// 搜索好友的进度条
		if (search_friend_dialog != null && search_friend_dialog.isShowing()) {
			// Only the first showing dialog is handled, checked in this order: search, then server
			// list, then info. cancel(true) makes AsyncTask call onCancelled instead of
			// onPostExecute.
			search_task.cancel(true);
			search_friend_dialog.cancel();
		} else if (dialog_from_server != null && dialog_from_server.isShowing()) {
			from_server.cancel(true);
			dialog_from_server.cancel();
		} else if (get_info_dialog != null && get_info_dialog.isShowing()) {
			get_info_dialog.cancel();
		}
		// super runs in every case, so pressing back also closes the screen after any cancel.
		super.onBackPressed();
	}

	private void searchFriend() {
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty check uses the raw text, while the text that is sent is trimmed.
				if (et_search.getText().toString().equals("")) {
					Toast.makeText(EaterAddFriendActivity.this, "搜索框不能为空...",
							Toast.LENGTH_SHORT).show();
				} else {
					tmp_account = et_search.getText().toString().trim();
					search_task = new SearchFriendTask();
					search_task.execute(new String[] {
							ConstantData.TOKEN, tmp_account });
					// Clearing the box here also fires the TextWatcher's empty branch.
					et_search.setText("");
					hintKbTwo();
				}
			}
		});
	}

	// 隐藏软键盘方法二
	private void hintKbTwo() {
		// The keyboard is hidden only when the input method is active and a focused view has a
		// window token; otherwise this does nothing.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 判断是否是关闭
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				// 隐藏软键盘
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 显示来自服务器的新的朋友
	 *
	 *
	 */
	class FriendFromServerTask extends AsyncTask<String, Void, String> {
		private String token = "";

		@Override
		protected String doInBackground(String... params) {
			token = params[0];
			return EaterGroupService.showFriendFromServer(params[0]);
		}

		@Override
		protected void onPreExecute() {
			// A new dialog is created for every run and replaces the previous one in the field.
			dialog_from_server = CustomProgressDialog.createDialog(EaterAddFriendActivity.this);
			dialog_from_server.show();
		}

		@Override
		protected void onPostExecute(String result) {

			// This is guarded because onBackPressed may already have cancelled the dialog.
			if (dialog_from_server != null && dialog_from_server.isShowing()) {
				dialog_from_server.cancel();
			}

			if (result.equals("Net_Error")) {
				Toast.makeText(EaterAddFriendActivity.this, "网络异常，请检查网络！",
						Toast.LENGTH_SHORT).show();

			} else {
				try {
					ImplEaterFriendFromServer impl_from = gson.fromJson(result,
							ImplEaterFriendFromServer.class);
					String msg = impl_from.getMessage();
					// A missing success value or malformed JSON throws and ends in the catch,
					// which shows the network toast.
					if (impl_from.getSuccess().equals("true")) {
						list_from = impl_from.getDatas();
						add_f_from_s_adapter = new EaterFriendFromServerAdapter(list_from, EaterAddFriendActivity.this);
						// A fresh adapter is built on every successful load and replaces the old
						// one.
						listview_from.setAdapter(add_f_from_s_adapter);
					} else {
						Toast.makeText(EaterAddFriendActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					Toast.makeText(EaterAddFriendActivity.this, "网络异常，请检查网络！！！",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	/**
	 * 搜索好友
	 */
	class SearchFriendTask extends AsyncTask<String, Void, String> {
		private String token, hyxm;

		@Override
		protected String doInBackground(String... params) {
			token = params[0];
			hyxm = params[1];
			return EaterGroupService.searchFriend(params[0], params[1]);
		}

		@Override
		protected void onPreExecute() {
			search_friend_dialog = CustomProgressDialog
					.createDialog(EaterAddFriendActivity.this);
			search_friend_dialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is non-null because onPreExecute created it.
			search_friend_dialog.cancel();
			if (result.equals("Net_Error")) {
				Toast.makeText(EaterAddFriendActivity.this, "网络异常，请检查网络！",
						Toast.LENGTH_SHORT).show();
			} else {
				try {

					ImplEaterSearchResult esr = gson.fromJson(result,
							ImplEaterSearchResult.class);
					String search_status = esr.getSuccess();
					String search_msg = esr.getMessage();
					if (search_status.equals("true")) {
						// 进入搜索结果的list页面
						search_result_p = esr.getDatas();
						// A null or empty list gives the toast saying the user does not exist or
						// is already a friend.
						if (search_result_p == null
								|| search_result_p.size() == 0) {
							Toast.makeText(EaterAddFriendActivity.this,
									"没有这个用户或已是好友^_^", Toast.LENGTH_SHORT)
									.show();
						} else {
							Intent intent_result = new Intent(
									EaterAddFriendActivity.this,
									EaterSearchFriendActivity.class);
							// The cast selects the putExtra overload for Serializable. It works
							// when Gson fills the List with an ArrayList, which it does by
							// default.
							intent_result.putExtra("send_to_search",
									(Serializable) search_result_p);
							startActivity(intent_result);
						}
					} else {
						Toast.makeText(EaterAddFriendActivity.this, search_msg,
								Toast.LENGTH_SHORT).show();
						System.out.println(search_msg);
					}
				} catch (Exception e) {
					Toast.makeText(EaterAddFriendActivity.this, "网络异常，请检查网络!!!",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
	}

}
