/*
 * Shows the signed-in user's account balance and opens the recharge screens. init() wires the
 * click handlers and, when ConstantData.TOKEN is set, starts getUserInfoAsyncTask, which fetches
 * the user through UserService, replaces ConstantData.loginUser and rewrites tv_account. The same
 * refresh runs when the fragment is shown again and when a sticky "getAccountAgain" event arrives.
 * A voucher recharge goes through the scanner: its "ScanResult" is sent to ReChangeService.saoma
 * by SaomiaoAsyncTask, and a success opens the recharge record, refreshes the balance and posts a
 * sticky "flushpersoninfo" event.
 */
package com.alratro.food.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.LoginUser;
import com.alratro.food.service.ReChangeService;
import com.alratro.food.service.UserService;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.LoginActivity;
import com.calmero.food.R;
import com.calmero.food.ShowRechargeRecord;
import com.calmero.food.SingleRechargeActivity;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RechargeAccountFragment extends Fragment  {
	private  TextView tv_account;
	private View include_top_recharge_account,imgbtn_left_recharge_account; //中间View
	private View layout_recharge_record;
	private View layout_recharge_zhifubao,layout_recharge_weixin,layout_recharge_djq; //中间View
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// The root must be inflated before init(), because every findViewById call there searches
		// this view.
		view= inflater.inflate(R.layout.activity_recharge_account, null);
		init();
		return view;
	}

	private void init() {
		if (TextUtils.isEmpty(ConstantData.TOKEN)) {
			Toast.makeText(getActivity(), "您还未登录!", Toast.LENGTH_SHORT).show();
		} else {
			// onPostExecute runs later on the UI thread, so tv_account is always assigned below
			// before the fetched balance is written to it.
			new getUserInfoAsyncTask().execute("");
		}
		tv_account = (TextView) view.findViewById(R.id.tv_account);
		if (!TextUtils.isEmpty(ConstantData.TOKEN)) {
			// Shows the cached balance at once while the request is in flight; this needs
			// ConstantData.loginUser to be non-null whenever a token exists.
			tv_account.setText("￥" + ConstantData.loginUser.getZhje() + "元");
		}
		// 充值记录
		layout_recharge_record = view.findViewById(R.id.layout_right_recharge_account);
		layout_recharge_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),ShowRechargeRecord.class));
			}
		});
		include_top_recharge_account = view.findViewById(R.id.include_top_recharge_account);
		imgbtn_left_recharge_account = include_top_recharge_account
				.findViewById(R.id.imgbtn_left_recharge_account);
		imgbtn_left_recharge_account.setVisibility(View.INVISIBLE);
		// 支付宝充值
		layout_recharge_zhifubao = view.findViewById(R.id.layout_recharge_zhifubao);
		layout_recharge_djq=  view.findViewById(R.id.layout_recharge_djq);
		layout_recharge_djq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(ConstantData.TOKEN)) {
					startActivity(new Intent(getActivity(),LoginActivity.class));
				} else {
					Intent intent = new Intent(getActivity(), CaptureActivity.class);
					// Request code 1 is the one onActivityResult checks before starting the
					// voucher recharge.
					startActivityForResult(intent, 1);


				}
			}
		});
		layout_recharge_zhifubao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(ConstantData.TOKEN)) {
					startActivity(new Intent(getActivity(),LoginActivity.class));
				} else {
					Intent intent = new Intent(getActivity(), SingleRechargeActivity.class);
					startActivity(intent);

				}
			}
		});
		// 微信充值
		layout_recharge_weixin = view.findViewById(R.id.layout_recharge_weixin);
		layout_recharge_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(ConstantData.TOKEN)) {
					startActivity(new Intent(getActivity(),LoginActivity.class));
				} else {
					Intent intent = new Intent(getActivity(), SingleRechargeActivity.class);
					// Alipay and WeChat open the same activity; only this extra tells them apart.
					intent.putExtra("isWeixin",true);
					startActivity(intent);
				}
			}
		});
	}

	 /**
	  * Refreshes the balance in the background; a "Net_Error" reply is ignored and the old balance
	  * stays on screen.
	  */
	 class getUserInfoAsyncTask extends AsyncTask<String, Void, String> {
			@Override
			protected String doInBackground(String... params) {
				return UserService.UserInfo(ConstantData.TOKEN);
			}
			@Override
			protected void onPostExecute(String result) {
				 if (result.equals("Net_Error")) {
                     
				 } else{
					 try {
							JSONObject jsonObject = new JSONObject(result);
							String message = jsonObject.getString("message");
							String success = jsonObject.getString("success");
							// The server's flag is compared as the string "true", and "datas"
							// holds the user object that Gson maps onto LoginUser.
							if (success.equals("true")) {
								Gson gson = new Gson();
								LoginUser loginUser = gson.fromJson(jsonObject.getString("datas"), LoginUser.class);
								ConstantData.loginUser = loginUser;
								tv_account.setText("￥" + loginUser.getZhje() + "元");
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
				 }
				super.onPostExecute(result);
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}

	@Override
	public void onResume() {
		// Registering as sticky delivers any "getAccountAgain" event posted while this fragment
		// was not registered.
		EventBus.getDefault().registerSticky(this);
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refreshes only when the fragment becomes visible, not when it is hidden.
		if (!hidden) {
			if (TextUtils.isEmpty(ConstantData.TOKEN)) {
				Toast.makeText(getActivity(), "您还未登录!", Toast.LENGTH_SHORT).show();
			} else {
				 new getUserInfoAsyncTask().execute("");
			}
		}
	}




	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Subscriber(tag = "getAccountAgain")
	private void getAccount(String string) {
		// Removing the sticky event stops it from firing again on the next registerSticky call in
		// onResume.
		EventBus.getDefault().removeStickyEvent(String.class, "getAccountAgain");
		if (ConstantData.TOKEN != null) {
			new getUserInfoAsyncTask().execute("");
		}
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request code and a result code of 1 must match; 1 is the scanner's own code,
		// not Activity.RESULT_OK, which is -1.
		if(requestCode==1&&resultCode==1){
			String result = data.getStringExtra("ScanResult");
			new SaomiaoAsyncTask().execute(result);
		}
		
	};
	
	  /**
	   * Sends the scanned voucher code to the server behind a progress dialog that onPreExecute
	   * opens and onPostExecute closes.
	   */
	  class SaomiaoAsyncTask extends AsyncTask<String, Void, String> {
		 	CustomProgressDialog dialog;
			@Override
			protected String doInBackground(String... params) {
				return ReChangeService.saoma(ConstantData.TOKEN,params[0]);
			}
			@Override
			protected void onPostExecute(String result) {
				 // The screen was left while the request ran.
				 if (!isAdded())
					 return;
				 // The dialog is closed before the reply is read, so it goes away on success, on
				 // failure and on a parse error alike.
				 dialog.cancel();
				  if(result.equals("Net_Error")){
					  Toast.makeText(getActivity(), "优惠券充值失败，请检查网络！", Toast.LENGTH_LONG).show();
				  }else{
						try {
							JSONObject jsonObject = new JSONObject(result);
							String success=jsonObject.getString("success");
							String message=jsonObject.getString("message");
							if(success.equals("true")){
								Intent intent=new Intent(getActivity(), ShowRechargeRecord.class);
								startActivity(intent);
								Toast.makeText(getActivity(), "优惠券充值成功", Toast.LENGTH_LONG).show();
								// A fresh fetch is started instead of adjusting the balance
								// locally, so the shown amount comes from the server.
								new getUserInfoAsyncTask().execute("");
								// The empty string is only a payload; subscribers to the
								// "flushpersoninfo" tag react to the event itself.
								EventBus.getDefault().postSticky("", "flushpersoninfo");
							}else{
								Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
							}
							
						} catch (Exception e) {
							// Any exception, including malformed JSON, shows the same network
							// failure message as "Net_Error".
							Toast.makeText(getActivity(), "优惠券充值失败，请检查网络！", Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
		           
			       }
				super.onPostExecute(result);
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is created here on the UI thread, before doInBackground starts.
				dialog=CustomProgressDialog.createDialog(getActivity());
				dialog.show();
			}
		}
	  
}
