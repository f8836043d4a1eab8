/*
 * Lets the user tick up to four complaint categories and send them, along with the "id" extra from
 * the launching Intent, by tapping the title bar's right text. onClick routes each tap: the info
 * text opens ComplaintsInfoActivity, the left button finishes, and the right text starts
 * rzjbForPhoneAyskTask with id and combinContent(). That task shows the shared progress dialog
 * before it runs and calls EaterGroupService.rzjbForPhone with ConstantData.TOKEN off the UI
 * thread. It then cancels the dialog and shows a toast based on the result.
 */
package com.alratro.food.eatergroup;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alratro.food.model.ConstantData;
import com.alratro.food.service.EaterGroupService;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.R;

import org.json.JSONObject;

/**
 * 投诉
 */
public class ComplaintsActivity extends Activity implements OnClickListener{

	private View top_title,imgbtn_include_topcontainer_left;
	private TextView tv_include_topcontainer_center, tv_include_topcontainer_right,tv_check_info;
	private CheckBox cb_01,cb_02,cb_03,cb_04;
	private String id;
	private CustomProgressDialog dialog;// 进度条
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_complaints);
		// The value is stored as it arrives; with no "id" extra it is null and is still passed to
		// the task.
		id = getIntent().getStringExtra("id");
		init_title();
		init();
		
		
		 
	}
	
	private void init(){
		cb_01 = (CheckBox) findViewById(R.id.cb_01);
		cb_02 = (CheckBox) findViewById(R.id.cb_02);
		cb_03 = (CheckBox) findViewById(R.id.cb_03);
		cb_04 = (CheckBox) findViewById(R.id.cb_04);
		tv_check_info = (TextView) findViewById(R.id.tv_check_info);
		tv_check_info.setOnClickListener(this);
	}
	
	
	// 初始化标题
		private void init_title() {
			top_title = findViewById(R.id.top_title);

			imgbtn_include_topcontainer_left = top_title
					.findViewById(R.id.imgbtn_include_topcontainer_left);
			imgbtn_include_topcontainer_left.setVisibility(View.VISIBLE);
			imgbtn_include_topcontainer_left.setOnClickListener(this);
			tv_include_topcontainer_center = (TextView) top_title
					.findViewById(R.id.tv_include_topcontainer_center);
			tv_include_topcontainer_center.setText("投诉");
			tv_include_topcontainer_right = (TextView) top_title
					.findViewById(R.id.tv_include_topcontainer_right);
			tv_include_topcontainer_right.setText("发送");
			tv_include_topcontainer_right.setOnClickListener(this);
			tv_include_topcontainer_right.setVisibility(View.VISIBLE);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_check_info:
				Intent infoIntent = new Intent(this,ComplaintsInfoActivity.class);
				startActivity(infoIntent);
				break;
			case R.id.imgbtn_include_topcontainer_left:
				finish();
				break;
			case R.id.tv_include_topcontainer_right:
				// Order matters: doInBackground reads params[0] as the id and params[1] as the
				// complaint text. A new task is created on every tap, because an AsyncTask
				// instance can execute only once.
				new rzjbForPhoneAyskTask().execute(new String[] { id,combinContent()});
				break;
			default:
				break;
			}

		}
		
		/**
		 * Joins the labels of the ticked boxes in checkbox order. isEmpt records whether a label
		 * is already present, so a ";" goes only between labels. For example, ticking cb_01 and
		 * cb_03 gives "言语攻击;恶意营销", and ticking nothing gives "". The last box needs no flag update
		 * because nothing is appended after it.
		 */
		private String combinContent(){
			StringBuilder s  = new StringBuilder();
			boolean isEmpt = true;
			if(cb_01.isChecked()){
				s.append("言语攻击");
				isEmpt = false;
			}
			if(cb_02.isChecked()){
				if(!isEmpt){
					s.append(";");
				}
				s.append("谣言");
				isEmpt =false;
			}
			if(cb_03.isChecked()){
				if(!isEmpt){
					s.append(";");
				}
				s.append("恶意营销");
				isEmpt =false;
			}
			if(cb_04.isChecked()){
				if(!isEmpt){
					s.append(";");
				}
				s.append("色情");
			}
			System.out.println(s.toString()+"：：：：：：这是投诉的内容");
			return s.toString();
		}
		
		// 进度条
				private void showLoadDialog() {
					// The dialog is created once and reused across sends. It is shown only when it
					// is not already showing, so repeated taps do not show it twice.
					if (dialog == null)
						dialog = CustomProgressDialog.createDialog(this);
					if (!dialog.isShowing())
						dialog.show();
				}
		
		  class rzjbForPhoneAyskTask extends AsyncTask<String, Void, String>{

				@Override
				protected String doInBackground(String... params) {
					return EaterGroupService.rzjbForPhone(ConstantData.TOKEN, params[0], params[1]);
				}

				@Override
				protected void onPostExecute(String result) {
					// dialog is non-null here because onPreExecute called showLoadDialog before
					// the background work ran.
					dialog.cancel();
					// The literal "Net_Error" counts as a network failure. Any other result is
					// parsed as JSON.
					if (result.equals("Net_Error")) {
						Toast.makeText(ComplaintsActivity.this, "投诉失败，请检查网络！",
								Toast.LENGTH_LONG).show();
					}else {
						try {
							JSONObject jsonObj = new JSONObject(result);
							// Only the exact string "true" counts as success. A missing "success"
							// key or malformed JSON throws and ends in the catch, which shows the
							// same message as a network failure.
							String  status = jsonObj.getString("success");
							if(TextUtils.isEmpty(status) || !status.equals("true")){
								Toast.makeText(ComplaintsActivity.this, "投诉失败，请重试！",
										Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(ComplaintsActivity.this, "投诉成功，管理人员将尽快处理！",
										Toast.LENGTH_SHORT).show();
							}
							
						} catch (Exception e) {
							Toast.makeText(ComplaintsActivity.this, "投诉失败，请检查网络！",
									Toast.LENGTH_LONG).show();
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
}
