/*
 * Shows a list of person search results handed in through the intent extra "send_to_search", lets
 * the user run a new name search over the network, and opens a profile screen for a tapped row.
 * The list search_result_p is shared by the adapter and SearchFriendTask: the task clears and
 * refills that same list object and then calls notifyDataSetChanged, so the one adapter shows each
 * new result set. onCreate wires the views, installs the search button listener through
 * searchFriend(), and sets the row click handler. A search runs SearchFriendTask with
 * ConstantData.TOKEN and the trimmed text; its progress dialog is kept in a field so onBackPressed
 * can cancel a running search.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.eatergroup.adapter.EaterResultOfSearchAdapter;
import com.alratro.food.eatergroup.model.ImplEaterSearchResult;
import com.alratro.food.eatergroup.model.JsonPersonSearchResult;
import com.alratro.food.eatergroup.model.SimpleUser;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.LoginUser;
import com.alratro.food.service.EaterGroupService;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索好友界面，输入框输入后搜索好友
 * 
 */
public class EaterSearchFriendActivity extends Activity {

	private EditText et_search;
	private Button btn_search;
	private View layout_search_f_delete;
	private ListView listview_result;

	/**
	 * Replaced in onCreate by the list from the intent; after that, searches change this same
	 * object in place rather than assigning a new list, because the adapter keeps the reference it
	 * was given.
	 */
	private List<JsonPersonSearchResult> search_result_p = new ArrayList<JsonPersonSearchResult>();
	private EaterResultOfSearchAdapter result_adapter;

	private Gson gson = new Gson();
	private SearchFriendTask search_task;
	private CustomProgressDialog search_friend_dialog = null;
	private CustomProgressDialog get_info_dialog;
	private LoginUser p_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_eater_friend_search);
		et_search = (EditText) findViewById(R.id.et_eater_friend_search_title_edit);
		btn_search = (Button) findViewById(R.id.btn_eater_friend_search_title_search);
		layout_search_f_delete = findViewById(R.id.layout_eater_search_friend_title_delete);
		listview_result = (ListView) findViewById(R.id.listview_eater_friend_search_result);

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
				// The delete button is visible only while there is text; once the field becomes
				// empty, by typing, by the delete button or after a search, the button hides and
				// the keyboard is dismissed.
				if (s.toString().length() > 0) {
					layout_search_f_delete.setVisibility(View.VISIBLE);
				} else {
					layout_search_f_delete.setVisibility(View.GONE);
					hintKbTwo();
				}
			}
		});
		layout_search_f_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged above, which hides this button and the
				// keyboard.
				et_search.setText("");
			}
		});
		// 获取intent中传来的搜索结果并显示至ListView中，准备点击获取该好友信息
		search_result_p = (List<JsonPersonSearchResult>) getIntent()
				.getSerializableExtra("send_to_search");
		result_adapter = new EaterResultOfSearchAdapter(search_result_p, this);
		listview_result.setAdapter(result_adapter);
		// 搜索好友
		searchFriend();
		// 设置item listview点击事件，并获取该好友信息
		listview_result
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						System.out
								.println("---SearchResultActivity 点击事件，触发了...---");
						// A row whose id is empty is not opened; the user gets a toast instead of
						// the profile screen.
						if (TextUtils
								.isEmpty(search_result_p.get(position).getId())) {
							Toast.makeText(getApplicationContext(),
									"获取好友失败，请检查网络!", Toast.LENGTH_LONG)
									.show();
							System.out.println("---SearchResultActivity 获取好友id失败---");
						} else {
							System.out
									.println("---SearchResultActivity 获取好友id---"
											+ search_result_p.get(position)
													.getId());
							JsonPersonSearchResult friend = search_result_p
									.get(position);
							// Copies the search row's fields into a SimpleUser sent under the key
							// "simpleUser", the key EaterShowUserInfoActivity reads in showInfo.
							SimpleUser user = new SimpleUser(friend.getId(),
									friend.getHync(), friend.getSex(),
									friend.getHttpHytxPath(),
									friend.getMinzu(), friend.getAge(),
									friend.getHometown(), friend.getSignature(),
									friend.getPersonalDescription());
							Intent intent_show_info = new Intent(
									EaterSearchFriendActivity.this,
									EaterShowUserInfoActivity.class);
							intent_show_info.putExtra("simpleUser", user);
							startActivity(intent_show_info);
						}
					}
				});

	}

	private void initFromAddFriend() {
		search_result_p = (List<JsonPersonSearchResult>) getIntent()
				.getSerializableExtra("send_to_search");
		System.out.println("从Add Activity中传来的搜索list--"
				+ search_result_p.size());
		result_adapter = new EaterResultOfSearchAdapter(search_result_p, this);
		listview_result.setAdapter(result_adapter);

	}

	/**
	 * 搜索好友，在网络获取好友列表
	 */
	private void searchFriend() {
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The emptiness check uses the untrimmed text, so input of only spaces passes and
				// is sent as an empty name; input " Li " is sent as "Li".
				if (et_search.getText().toString().equals("")) {
					Toast.makeText(EaterSearchFriendActivity.this, "搜索框不能为空", Toast.LENGTH_SHORT).show();
				} else {
					String hyxm = et_search.getText().toString().trim();
					search_task = new SearchFriendTask();
					// Parameter order is token then name, matching params[0] and params[1] in
					// doInBackground.
					search_task.execute(ConstantData.TOKEN, hyxm);
					// Clearing the field after starting the task also hides the delete button
					// through the text watcher.
					et_search.setText("");
					hintKbTwo();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// A running search is cancelled only while its dialog is showing; the default back
		// handling then finishes the activity either way.
		if (search_friend_dialog != null && search_friend_dialog.isShowing()) {
			if (search_task != null) {
				search_task.cancel(true);
			}
			search_friend_dialog.cancel();
		}
		super.onBackPressed();
	}

	/**
	 * 搜索好友任务，在网络获取好友列表
	 */
	class SearchFriendTask extends AsyncTask<String, Void, String> {
		private String token;
		private String hyxm;

		@Override
		protected void onPreExecute() {
			// Stored in the activity field rather than locally so onBackPressed can check and
			// cancel it.
			search_friend_dialog = CustomProgressDialog
					.createDialog(EaterSearchFriendActivity.this);
			search_friend_dialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			search_friend_dialog.cancel();
			// "Net_Error" is the string EaterGroupService.searchFriend returns for a network
			// failure; any other result is parsed as JSON.
			if (result.equals("Net_Error")) {
				Toast.makeText(EaterSearchFriendActivity.this, "网络异常，请检查网络！",
						Toast.LENGTH_SHORT).show();
			} else {
				// Any exception while parsing or reading the response, including a null success
				// field, ends in the network error toast below.
				try {
					ImplEaterSearchResult esr = gson.fromJson(result,
							ImplEaterSearchResult.class);
					String search_status = esr.getSuccess();
					String search_msg = esr.getMessage();
					if (search_status.equals("true")) {
						// Old rows are cleared and the adapter notified before new ones are added,
						// so an empty result leaves the list blank rather than showing the
						// previous search.
						search_result_p.clear();
						result_adapter.notifyDataSetChanged();
						System.out.println("search to show in SearchActivity -- "
								+ search_result_p.size());
						search_result_p.addAll(esr.getDatas());
						if (search_result_p == null
								|| search_result_p.size() == 0) {
							Toast.makeText(EaterSearchFriendActivity.this,
									"没有这个用户或已是好友^_^", Toast.LENGTH_SHORT).show();
						} else {
							System.out
									.println("search to show in SearchActivity -- "
											+ search_result_p.size());
							// 获取到好友列表,显示至ListView中
							result_adapter.notifyDataSetChanged();
						}
					} else {
						// On a non-"true" success value the server's message is shown as is.
						Toast.makeText(EaterSearchFriendActivity.this, search_msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(EaterSearchFriendActivity.this, "网络异常，请检查网络!!!",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// token and name are kept on the task; only the params are passed on to the service
			// call.
			this.token = params[0];
			this.hyxm = params[1];
			// Runs off the UI thread and returns the raw response string, which onPostExecute
			// receives on the UI thread.
			return EaterGroupService.searchFriend(params[0], params[1]);
		}

	}

	// 隐藏搜索键盘
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when a view currently has focus and that view has a window
		// token.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
