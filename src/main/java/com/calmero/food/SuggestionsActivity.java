/*
 * Lets the user type feedback and send it to the server through UserService.yjfk. The top bar's
 * left image closes the screen and its right text submits. A text watcher shows the current length
 * in a counter. Submission runs in YjfkAsyncTask, which shows a progress dialog before the request
 * and dismisses it afterwards. The activity finishes only when the server's success field is
 * "true"; otherwise a toast explains the failure and the text stays for another try.
 */
package com.calmero.food;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alratro.food.service.UserService;
import com.alratro.food.view.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class SuggestionsActivity extends Activity {
	private ImageView img_btn_left_suggestion;
	private TextView tv_center_suggestion;
	private TextView tv_right_suggestion;
	private EditText et_suggestion;
	private TextView tv_sug_count;
	private StringBuilder sb;
	/**
	 * Created lazily by showDialog and reused across submissions.
	 */
	CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		setContentView(R.layout.activity_center_settings_suggestion);
		img_btn_left_suggestion = (ImageView) findViewById(R.id.imgbtn_include_topcontainer_left);
		tv_center_suggestion = (TextView) findViewById(R.id.tv_include_topcontainer_center);
		tv_right_suggestion = (TextView) findViewById(R.id.tv_include_topcontainer_right);
		initTitle();
		et_suggestion = (EditText) findViewById(R.id.et_center_settings_suggestion_content);
		tv_sug_count = (TextView) findViewById(R.id.tv_center_settings_suggestion_count);
		saveWords();
	}

	// 初始化导航栏
	private void initTitle() {
		img_btn_left_suggestion.setVisibility(View.VISIBLE);
		tv_center_suggestion.setText("意见反馈");
		tv_right_suggestion.setVisibility(View.VISIBLE);
		tv_right_suggestion.setText("提交");
	}

	// 监听导航条事件
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_include_topcontainer_left:
			finish();
			break;
		case R.id.tv_include_topcontainer_right:// 提交意见
			String suggestion = et_suggestion.getText().toString();
			// Checked before trimming; only the text that is sent gets trimmed.
			if (TextUtils.isEmpty(suggestion)) {
				Toast.makeText(this, "请先输入意见再提交", Toast.LENGTH_SHORT).show();
				return;
			}
			// 异步提交意见
			new YjfkAsyncTask().execute(suggestion.trim());
			break;
		}
	}

	/**
	 * 监听所输入的字数
	 */
	private void saveWords() {
		et_suggestion.addTextChangedListener(new TextWatcher() {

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
				// The length is shown as the counter's hint, so typing "abc" shows 3.
				int length = s.toString().length();
				tv_sug_count.setHint(length + "");
				// The toast fires only when the length is exactly 50.
				if (length == 50) {
					Toast.makeText(getApplicationContext(), "最多能输入50个字符",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// -----------------以下为网络请求方法------------------//
	/**
	 * 提交意见的异步请求
	 */
	class YjfkAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return UserService.yjfk(params[0]);
		}

		@Override
		protected void onPreExecute() {
			showDialog();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed first so the dialog closes on every outcome, including parse errors.
			dismissDialog();
			if (result.equals("Net_Error")) {
				Toast.makeText(SuggestionsActivity.this, "提交意见失败，请检查网络",
						Toast.LENGTH_SHORT).show();
			} else {// 解析JSON
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("success");
					// Read before the status check, so a reply without message goes to the
					// JSONException branch even when success is true.
					String message = jsonObject.getString("message");
					if (status.equals("true")) {
						Toast.makeText(SuggestionsActivity.this, "感谢您的宝贵意见，我们会不断努力的!",
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(SuggestionsActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(SuggestionsActivity.this, "提交意见失败，请待会重试",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 显示加载进度条
	 */
	private void showDialog() {
		// Reuses one dialog, and the isShowing check stops a second show if a submit starts while
		// it is still visible.
		if (dialog == null) {
			dialog = CustomProgressDialog.createDialog(this);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 关闭提示框
	 */
	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

}
