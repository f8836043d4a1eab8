/*
 * Personal-centre screen: it shows either a logged-in header (avatar, name, balance, card count,
 * points) or a logged-out one, and routes taps on its rows to other activities. Most rows send the
 * user to LoginActivity while ConstantData.TOKEN is empty. User data comes from
 * getUserInfoAsyncTask, which stores the parsed user in ConstantData.loginUser and then calls
 * updatePersonInfo to redraw the header from that shared object. Redraws and refetches are also
 * triggered by EventBus tags ("update_person_info", "flushpersoninfo" and a logout tag). The
 * fragment registers for sticky delivery in onResume and unregisters in onDestroy.
 * MyApplication.person_icon, when set, is preferred over loading the avatar from its URL.
 */
package com.alratro.food.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.GetAdressResult;
import com.alratro.food.model.LoginUser;
import com.alratro.food.model.MyApplication;
import com.alratro.food.model.OrderAdress;
import com.alratro.food.service.PlaceService;
import com.alratro.food.service.UserService;
import com.alratro.food.utils.DensityUtils;
import com.alratro.food.view.CircleImageView;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.AdressesActivity;
import com.calmero.food.CenterBAllyearActivity;
import com.calmero.food.CenterBBatchActivity;
import com.calmero.food.CenterBOrderActivity;
import com.calmero.food.CenterBillActivity;
import com.calmero.food.CenterPersonalActivity;
import com.calmero.food.CenterSettingsActivity;
import com.calmero.food.CenterTwoDimActivity;
import com.calmero.food.ForgetPwdActivity;
import com.calmero.food.LoginActivity;
import com.calmero.food.R;
import com.calmero.food.RechargeAccountActivity;
import com.calmero.food.VShopActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Java runs the listener field initializers below when the fragment is constructed, so every
 * listener_* is already non-null when onCreateView wires it to its row.
 */
public class MineFragment extends Fragment implements OnClickListener{
    private View view;
    /**
     * dialog is the progress dialog shared by every user-info fetch; showDialog creates it lazily
     * on first use.
     */
    private CustomProgressDialog dialog,getAdress_dialog;
    private DisplayImageOptions options;
    private RelativeLayout rl_container;
    /**
     * layout_personal_login_tmp02 is the logged-in header and layout_personal_unlogin_tmp01 the
     * logged-out one; the code always sets one VISIBLE and the other INVISIBLE.
     */
    private View layout_personal_center_frame,layout_personal_login_tmp02,layout_personal_unlogin_tmp01;
    private CircleImageView imgbtn_personal_login_p_icon;
    private TextView tv_personal_login_p_name,tv_personal_login_p_balance_content,tv_personal_times_content,tv_personal_login_p_integral_content;
    private Button btn_center_login;
    private RelativeLayout center_b_order,center_b_allyear,center_b_batch,center_vshop,center_recharge,center_bill;
    private RelativeLayout center_address,center_change_pwd,center_personal,center_two_dimen_code,center_focus;
    private ImageButton imgbtn_center_settings;
    private RelativeLayout layout_settings, layout_personal_center_set;

    private Gson gson = new Gson();

    /**
     * 封装的地址集合
     */
    private List<OrderAdress> adresses;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout params are not applied here;
        // the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_mine, null);
        rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
        // Tapping anywhere on the header container opens the personal page when a token exists,
        // otherwise the login screen.
        rl_container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(ConstantData.TOKEN)){
                    startLoginActivity();}else{
                Intent intent_personal=new Intent(getActivity(), CenterPersonalActivity.class);
                startActivity(intent_personal);
                 }
            }
        });

        layout_personal_center_frame = view.findViewById(R.id.layout_personal_center_frame);
        // The frame height scales with screen width plus a fixed 62dp. Example: width 720 gives
        // 720*183/1280 = 102 (integer division drops .9375), so the height is 102px plus 62dp in
        // pixels.
        layout_personal_center_frame.getLayoutParams().height = MyApplication.width * 183 / 1280 + DensityUtils.dp2px(getActivity(), 62);
        View top_title = view.findViewById(R.id.top_title);
        TextView tv = (TextView) top_title.findViewById(R.id.tv_include_topcontainer_center);
        tv.setText("个人中心");

        TextView tv_include_topcontainer_right = (TextView) top_title.findViewById(R.id.tv_include_topcontainer_right);
        tv_include_topcontainer_right.setOnClickListener(this);
        // The settings text in the title bar is hidden and emptied, so its handler in
        // onClick(View) only fires if something makes it visible again; settings are reached
        // through layout_personal_center_set instead.
        tv_include_topcontainer_right.setVisibility(View.GONE);
        tv_include_topcontainer_right.setText("");
        tv_include_topcontainer_right.setBackgroundResource(R.drawable.shezhi);
        imgbtn_personal_login_p_icon = (CircleImageView) view.findViewById(R.id.imgbtn_personal_login_p_icon);
        // With no loaded user the URL stays empty, and the image options below then show the
        // default avatar for an empty URI.
        String url = "";
        if(ConstantData.loginUser!=null){
            url = ConstantData.loginUser.getHttpHytxPath();
        }
        // The same default avatar is used while loading, for an empty URI and on failure; images
        // are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4 for
        // ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.touxiang_moren)
                .showImageForEmptyUri(R.drawable.touxiang_moren)
                .showImageOnFail(R.drawable.touxiang_moren)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();

        // The avatar is a square whose side equals the width term of the frame height above, e.g.
        // 102px on a 720px-wide screen.
        imgbtn_personal_login_p_icon.getLayoutParams().width = MyApplication.width*183/1280;
        imgbtn_personal_login_p_icon.getLayoutParams().height = MyApplication.width*183/1280;
        System.out.println(url+":::::");

        MyApplication.imageLoader.displayImage(url,imgbtn_personal_login_p_icon, options);

        layout_personal_login_tmp02 = view.findViewById(R.id.layout_personal_login_tmp02);
        layout_personal_unlogin_tmp01 = view.findViewById(R.id.layout_personal_unlogin_tmp01);
        tv_personal_login_p_name = (TextView) view.findViewById(R.id.tv_personal_login_p_name);
        tv_personal_login_p_balance_content = (TextView) view.findViewById(R.id.tv_personal_login_p_balance_content);
        tv_personal_times_content = (TextView) view.findViewById(R.id.tv_personal_times_content);
        tv_personal_login_p_integral_content = (TextView) view.findViewById(R.id.tv_personal_login_p_integral_content);

        // The login button opens LoginActivity without checking the token.
        btn_center_login = (Button) view.findViewById(R.id.btn_personal_login);
        btn_center_login.setOnClickListener(listener_login);

        center_b_order = (RelativeLayout) view.findViewById(R.id.layout_personal_center_b_order);
        center_b_order.setOnClickListener(listener_order);

        center_b_allyear = (RelativeLayout) view.findViewById(R.id.layout_personal_center_b_alllyear);
        center_b_allyear.setOnClickListener(listener_allyear);

        center_b_batch = (RelativeLayout) view.findViewById(R.id.layout_personal_center_b_batch);
        center_b_batch.setOnClickListener(listener_batch);

        center_vshop = (RelativeLayout) view.findViewById(R.id.layout_personal_center_b_vshop);
        center_vshop.setOnClickListener(listener_vshop);

        center_recharge = (RelativeLayout) view.findViewById(R.id.layout_personal_center_recharge);
        center_recharge.setOnClickListener(listener_recharge);

        center_bill = (RelativeLayout) view.findViewById(R.id.layout_personal_center_bill);
        center_bill.setOnClickListener(listener_bill);

        center_address = (RelativeLayout) view.findViewById(R.id.layout_personal_center_address);
        center_address.setOnClickListener(listener_address);

        center_change_pwd = (RelativeLayout) view.findViewById(R.id.layout_personal_center_change_pwd);
        center_change_pwd.setOnClickListener(listener_change_pwd);

        center_personal = (RelativeLayout) view.findViewById(R.id.layout_personal_center_personal);
        center_personal.setOnClickListener(listener_personal);

        center_two_dimen_code = (RelativeLayout) view.findViewById(R.id.layout_personal_center_code);
        center_two_dimen_code.setOnClickListener(listener_two_dimen_code);

        center_focus = (RelativeLayout) view.findViewById(R.id.layout_personal_center_focus);
        center_focus.setOnClickListener(listener_focus);

        // Settings follow the same rule as the other rows: an empty token sends the user to login
        // first.
        layout_personal_center_set = (RelativeLayout) view.findViewById(R.id.layout_personal_center_set);
        layout_personal_center_set.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(TextUtils.isEmpty(ConstantData.TOKEN)){
                    startLoginActivity();
                }else{
                    Intent intent_mine_settings = new Intent(getActivity(), CenterSettingsActivity.class);
                    startActivity(intent_mine_settings);
                }
            }
        });

        // A fetch only starts when a token exists; without one the headers keep the visibility
        // given in the layout.
        if(!TextUtils.isEmpty(ConstantData.TOKEN)){
            layout_personal_login_tmp02.setVisibility(View.VISIBLE);
            layout_personal_unlogin_tmp01.setVisibility(View.INVISIBLE);
            new getUserInfoAsyncTask().execute("");
        }
        return view;
    }
    private OnClickListener listener_settings = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		}
	};
    /**
     * Unlike the gated rows below, this always opens LoginActivity.
     */
    private OnClickListener listener_login = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 Intent intent_login = new Intent(getActivity(), LoginActivity.class);
	            startActivity(intent_login);
		}
	};
    /**
     * Each gated listener below follows one rule: an empty ConstantData.TOKEN opens the login
     * screen, otherwise the target activity starts.
     */
    private OnClickListener listener_order = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(TextUtils.isEmpty(ConstantData.TOKEN)){
                startLoginActivity();
            }else {
                Intent intent_b_order=new Intent(getActivity(),CenterBOrderActivity.class);
                startActivity(intent_b_order);
            }
		}
	};
    private OnClickListener listener_allyear = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(TextUtils.isEmpty(ConstantData.TOKEN)){
                startLoginActivity();
            }
			else {
                Intent intent_b_allyear = new Intent(getActivity(), CenterBAllyearActivity.class);
                startActivity(intent_b_allyear);
            }
		}
	};
    private OnClickListener listener_batch = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(TextUtils.isEmpty(ConstantData.TOKEN)){
                startLoginActivity();
            }
            else {
                Intent intent_b_batch = new Intent(getActivity(), CenterBBatchActivity.class);
                startActivity(intent_b_batch);
            }
		}
	};
    private OnClickListener listener_vshop = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The shop row has no token check, so it opens for logged-out users too.
			Intent intent_vshop = new Intent(getActivity(), VShopActivity.class);
			startActivity(intent_vshop);
		}
	};

    private OnClickListener listener_recharge = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(TextUtils.isEmpty(ConstantData.TOKEN)){
                startLoginActivity();
            }
            else {
                Intent intent_recharge = new Intent(getActivity(), RechargeAccountActivity.class);
                // The recharge screen gets the extra "flag" = "mine".
                intent_recharge.putExtra("flag","mine");
                startActivity(intent_recharge);
            }
		}
	};
    private OnClickListener listener_bill = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(TextUtils.isEmpty(ConstantData.TOKEN)){
                startLoginActivity();
            }
            else{
                Intent intent_bill = new Intent(getActivity(), CenterBillActivity.class);
                startActivity(intent_bill);
            }
		}
	};

    private OnClickListener listener_address = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			  if(TextUtils.isEmpty(ConstantData.TOKEN)){
		                startLoginActivity();
		            }
		        else{
		                startActivity(new Intent(getActivity(),AdressesActivity.class));
		            }
		}
	};
    private OnClickListener listener_change_pwd = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(TextUtils.isEmpty(ConstantData.TOKEN)){
                startLoginActivity();
            }
            else{
                Intent intent_change_pwd = new Intent(getActivity(),
                        ForgetPwdActivity.class);
                // Password change reuses ForgetPwdActivity and sets its "flag" extra to "modify".
                intent_change_pwd.putExtra("flag", "modify");
                startActivity(intent_change_pwd);
            }
		}
	};

    private OnClickListener listener_personal = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(TextUtils.isEmpty(ConstantData.TOKEN)){
                startLoginActivity();
            }
            else {
                Intent intent_personal = new Intent(getActivity(), CenterPersonalActivity.class);
                startActivity(intent_personal);
            }
		}
	};
    private OnClickListener listener_two_dimen_code = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(TextUtils.isEmpty(ConstantData.TOKEN)){
                startLoginActivity();
            }
            else {
                Intent intent_code = new Intent(getActivity(), CenterTwoDimActivity.class);
                startActivity(intent_code);
            }
		}
	};
    private OnClickListener listener_focus = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		}
	};
    @Override
	public void onClick(View v) {
		// Only the title bar's right-hand text view is registered with this fragment as its
		// listener; the rows use their own listener fields.
		switch (v.getId()) {
		case R.id.tv_include_topcontainer_right:
	    if(TextUtils.isEmpty(ConstantData.TOKEN)){
	        startLoginActivity();
	    }else{
	        Intent intent_mine_settings = new Intent(getActivity(),CenterSettingsActivity.class);
	        startActivity(intent_mine_settings);
	    }
		default:
			break;
		}
	}
    /**
     * Shared by all the token checks so each gated tap opens the same login screen.
     */
    private void startLoginActivity(){
        Intent intent=new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

	@Override
    public void onHiddenChanged(boolean hidden) {
    // onHiddenChanged fires when a FragmentTransaction hides or shows this fragment, not on first
    // creation, so each return to this tab refetches user data while logged in.
    if(!hidden) {//当显示的时候刷新数据
        if(!TextUtils.isEmpty(ConstantData.TOKEN)){
                layout_personal_login_tmp02.setVisibility(View.VISIBLE);
                layout_personal_unlogin_tmp01.setVisibility(View.INVISIBLE);
                new getUserInfoAsyncTask().execute("");
        }
        // A cached bitmap replaces whatever the image loader showed, so an avatar changed
        // elsewhere appears without a reload.
        if(MyApplication.person_icon != null)
        imgbtn_personal_login_p_icon.setImageBitmap(MyApplication.person_icon);
    }
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onResume() {
        // Sticky registration delivers "update_person_info" or "flushpersoninfo" events posted
        // while the fragment was not registered; the handlers remove the sticky event so later
        // registrations do not replay it.
        EventBus.getDefault().registerSticky(MineFragment.this);
            if(MyApplication.person_icon != null)
                imgbtn_personal_login_p_icon.setImageBitmap(MyApplication.person_icon);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregistering only in onDestroy keeps the handlers receiving events while the fragment
        // is paused or hidden.
        EventBus.getDefault().unregister(MineFragment.this);
        super.onDestroy();
    }

    /**
     * Redraws the logged-in header from ConstantData.loginUser; it runs for the EventBus tag and
     * also at the end of every user-info fetch.
     */
    @Subscriber(tag = "update_person_info")
    private void updatePersonInfo(String str){
        // Removing the sticky event first stops the next registerSticky in onResume from running
        // this redraw again for the same post.
        EventBus.getDefault().removeStickyEvent(String.class, "update_person_info");
        // A token can be held before the user is loaded, and the user info request may fail.
        if (ConstantData.loginUser == null)
            return;
                    layout_personal_login_tmp02.setVisibility(View.VISIBLE);
                    layout_personal_unlogin_tmp01.setVisibility(View.INVISIBLE);
                    // The name shown is getHync() when non-empty, otherwise getHyzh().
                    if(TextUtils.isEmpty(ConstantData.loginUser.getHync())){
                        tv_personal_login_p_name.setText(ConstantData.loginUser.getHyzh());
                    }else{
                        tv_personal_login_p_name.setText(ConstantData.loginUser.getHync());
                    }
                    String url = "";
                    if(ConstantData.loginUser!=null){
                        url = ConstantData.loginUser.getHttpHytxPath();
                    }

                    // The cached bitmap takes priority; the URL is only loaded when no bitmap is
                    // cached.
                    if(MyApplication.person_icon!= null) {
                        imgbtn_personal_login_p_icon.setImageBitmap(MyApplication.person_icon);
                    }else {
                        MyApplication.imageLoader.displayImage(url,imgbtn_personal_login_p_icon, options);
                    }
                    // Each numeric field is shown as 0 when it is null, empty or the literal
                    // string "null". Example: getZhje() "12.5" shows "余额: 12.5元", while "null"
                    // shows "余额: 0元".
                    if (!TextUtils.isEmpty(ConstantData.loginUser.getZhje()) && !ConstantData.loginUser.getZhje().equals("null")) {
                        tv_personal_login_p_balance_content.setText("余额: " + ConstantData.loginUser.getZhje() + "元");
                    } else {
                        tv_personal_login_p_balance_content.setText("余额: 0元");
                    }
                    if (!TextUtils.isEmpty(ConstantData.loginUser.getLtcSyfs()) && !ConstantData.loginUser.getLtcSyfs().equals("null")) {
                        tv_personal_times_content.setText("卡次数: " + ConstantData.loginUser.getLtcSyfs());
                    } else {
                        tv_personal_times_content.setText("卡次数: 0");
                    }
                    if (!TextUtils.isEmpty(ConstantData.loginUser.getLjjf()) && !ConstantData.loginUser.getLjjf().equals("null")) {
                        tv_personal_login_p_integral_content.setText("积分: " + ConstantData.loginUser.getLjjf());
                    } else {
                        tv_personal_login_p_integral_content.setText("积分: 0");
                    }
    }

    /**
     * Lazy creation plus the isShowing check means overlapping fetches reuse one dialog and never
     * show it twice.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = CustomProgressDialog.createDialog(getActivity());
        }
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Any post on "flushpersoninfo" starts a fresh fetch, which ends in updatePersonInfo.
     */
    @Subscriber(tag = "flushpersoninfo")
    private void flush(String str){
        EventBus.getDefault().removeStickyEvent(String.class, "flushpersoninfo");
        new getUserInfoAsyncTask().execute("");
    }

    /**
     * Flow: onPreExecute shows the dialog on the UI thread, doInBackground fetches the raw
     * response, and onPostExecute parses it, stores the user and redraws the header.
     */
    class getUserInfoAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread and returns the raw response text; "Net_Error" marks a
            // network failure.
            return UserService.UserInfo(ConstantData.TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            // dialog is non-null here because onPreExecute has already created it via showDialog.
            dialog.cancel();
            if (result.equals("Net_Error")) {
                Toast.makeText(getActivity(), "获取个人信息失败，请检查网络！", Toast.LENGTH_LONG)
                        .show();
            } else {
                try {
                    // The response must hold "message", "success" and "datas"; a missing key makes
                    // getString throw JSONException, which leads to the network toast.
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.getString("message");
                    if (jsonObject.getString("success").equals("true")) {
                        Gson gson = new Gson();
                        LoginUser loginUser = gson.fromJson(jsonObject.getString("datas"),
                                LoginUser.class);
                        // ConstantData.loginUser is replaced only when success is "true"; on any
                        // failure the previous user stays in place.
                        ConstantData.loginUser = loginUser;

                    } else {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "获取个人信息失败，请检查网络！", Toast.LENGTH_LONG)
                            .show();
                    e.printStackTrace();
                }
            }
            // This runs on every path, so the header always redraws from whatever loginUser now
            // holds; if that is still null, updatePersonInfo returns early.
            updatePersonInfo("");
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // request.
            showDialog();
            super.onPreExecute();
        }

    }

    private void showLoadDialog() {

        if (getAdress_dialog == null) {
            getAdress_dialog = CustomProgressDialog.createDialog(getActivity());
        }
        if (!getAdress_dialog.isShowing())
            getAdress_dialog.show();
    }


    class getAdressAyskTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return PlaceService.getAdress(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (getAdress_dialog != null
                    && getAdress_dialog.isShowing()) {
                getAdress_dialog.cancel();
            }
            if (result.equals("Net_Error")) {
                Toast.makeText(getActivity(), "获取地址失败，请检查网络！", Toast.LENGTH_LONG).show();
            } else {
                try {
                    GetAdressResult adressResult = gson.fromJson(result,
                            GetAdressResult.class);
                    String status = adressResult.getSuccess();
                    String msg = adressResult.getMessage();
                    if (status.equals("true")) {
                        List<OrderAdress> adressList = adressResult.getDatas();
                        Intent intent=new Intent(getActivity(),AdressesActivity.class);
                        intent.putExtra("flag","select");
                        intent.putExtra("adressId",adressList.get(0).getId());
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "获取地址失败，请检查网络！", Toast.LENGTH_LONG).show();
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
    /**
     * When the posted value is true, the logout event switches the header to the logged-out view;
     * false leaves it unchanged. Unlike the other handlers, it does not remove a sticky event.
     */
    @Subscriber(tag = "when_logout_change_center_2_unlogin_state")
    private void getStateWhenLogout(boolean state){
    	if(state){
    	layout_personal_login_tmp02.setVisibility(View.INVISIBLE);
    	layout_personal_unlogin_tmp01.setVisibility(View.VISIBLE);
    	}
    }

}
