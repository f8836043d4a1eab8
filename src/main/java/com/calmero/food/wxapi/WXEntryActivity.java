/*
 * Receives callbacks from the WeChat SDK and turns a successful authorization into an app login.
 * onResp builds the token-exchange URL from the returned code and starts LoginTask. LoginTask's
 * background step fetches the openid and access token, logs in through UserService and reads the
 * profile. Its UI step either stores the user and token in ConstantData and broadcasts EventBus
 * events, or opens AccountBindActivity. That screen's result comes back through onActivityResult.
 */
package com.calmero.food.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.LoginUser;
import com.alratro.food.model.MyApplication;
import com.alratro.food.service.UserService;
import com.alratro.food.utils.HttpUtil;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.AccountBindActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private String openid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The shared API object may be null when the process is started directly by this callback,
        // so it is created and registered here before the intent is handled.
        if (MyApplication.mWeiXinAPI == null) {
            MyApplication.mWeiXinAPI = WXAPIFactory.createWXAPI(this, MyApplication.WX_APP_ID, false);
            MyApplication.mWeiXinAPI.registerApp(MyApplication.WX_APP_ID);
        }
        MyApplication.mWeiXinAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the callback being handled when
        // the activity is reused.
        setIntent(intent);
        MyApplication.mWeiXinAPI.handleIntent(intent, this);


    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Posted on every response, including errors and cancels, so that any waiting dialog
        // elsewhere is closed before the result is examined.
        EventBus.getDefault().postSticky("", "dismissDialog");
        switch (resp.getType()) {
            // authorization response
            case 1: {
                // Any non-OK code, such as a user cancel, closes this screen without a network
                // request.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    SendAuth.Resp newResp = (SendAuth.Resp) resp;
                    // 利用got到的code向微信服务器申请token（access_token、openid）
                    String url = HttpUtil.wxServer() + "/sns/oauth2/access_token?appid="
                            + MyApplication.WX_APP_ID
                            + "&secret="
                            + MyApplication.WX_APP_SECRET
                            + "&code="
                            + newResp.code
                            + "&grant_type=authorization_code";
                    // The exchange and login run off the main thread; finishing or binding happens
                    // later in onPostExecute.
                    new LoginTask().execute(url);
                } else {
                    finish();
                }
                break;
            }
            // send-message response
            case 2:
                finish();

                break;
        }
    }


    class LoginTask extends AsyncTask<String, Void, String> {

        private CustomProgressDialog myDialog = null;
        /**
         * Written by doInBackground and read by onPostExecute; they stay empty when the token
         * response has no openid or the profile has no nickname.
         */
        private String nickname = "", url = "", openid = "", access_token = "";

        @Override
        protected void onPreExecute() {
            myDialog = CustomProgressDialog.createDialog(WXEntryActivity.this);
            myDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            myDialog.dismiss();
            // When the background step fails, loginResult stays empty, so new JSONObject throws
            // and the catch below shows the toast instead.
            if (result.equals("Net_Error")) {
                Toast.makeText(WXEntryActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("success");
                    // getString and get throw JSONException when a key is absent, so success,
                    // message and isBoundPhone must all be present or the error toast is shown.
                    jsonObject.get("message").toString();
                    if (jsonObject.getString("isBoundPhone").equals("true")) {
                        String user_json = jsonObject.get("hyxx").toString();
                        Gson gson = new Gson();
                        // The parsed user is kept in static ConstantData, which other screens read
                        // after the update events below.
                        ConstantData.loginUser = gson.fromJson(user_json, LoginUser.class);
                        EventBus.getDefault().postSticky(status, "update_person_info");
                        EventBus.getDefault().postSticky("", "update_homeInfo");
                        EventBus.getDefault().postSticky(status, "finishLoginActivity");
                        // The token is stored only on this bound-phone path; the unbound path
                        // leaves ConstantData unchanged.
                        ConstantData.TOKEN = jsonObject.get("token").toString();
                        WXEntryActivity.this.finish();
                    } else {
                        Intent intent = new Intent(WXEntryActivity.this, AccountBindActivity.class);
                        intent.putExtra("openid", openid);
                        intent.putExtra("method", "1");
                        intent.putExtra("nickname", nickname);
                        intent.putExtra("url", url);
                        System.out.println(nickname + ":::nickname:::" + url + "::::nickname");
                        // Request code 2 is the value onActivityResult checks; this activity stays
                        // open until that result arrives.
                        startActivityForResult(intent, 2);
                    }

                } catch (JSONException e) {
                    Toast.makeText(WXEntryActivity.this, "网络异常，请检查网络！!!!!!!!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }


        @Override
        protected String doInBackground(String... params) {
            String loginResult = "";
            try {
                //步骤1：创建一个URL对象
                URL murl = new URL(params[0]);
                //步骤2:获取一个 HttpURLConnection 实例,网络连接对象
                HttpURLConnection conn = (HttpURLConnection) murl.openConnection();
                //步骤3:设置参数
                conn.setConnectTimeout(3000);
                //步骤4 ：设置数据源
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                //步骤5：操作数据源获取信息
                StringBuffer sb = new StringBuffer();
                String line = "";
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                String result = sb.toString();
                System.out.println(":::::登陆微信返回的信息");
                JSONObject tokenJson = new JSONObject(result);
                // A token response without openid, for example an expired code, skips the login
                // entirely and returns an empty string.
                if (tokenJson.has("openid")) {
                    openid = tokenJson.getString("openid");
                    access_token = tokenJson.getString("access_token");
                    // The login call happens before the profile fetch, so a failing profile
                    // request does not lose the login result.
                    loginResult = UserService.WXOpenUserLogin(openid);
                    // The profile step has its own try block so its errors never reach the outer
                    // catch or clear loginResult.
                    try {
                        String userInfo = getWeixinUserinfo(access_token, openid);
                        JSONObject ouserInfo = new JSONObject(userInfo);
                        if (ouserInfo.has("nickname")) {
                            nickname = ouserInfo.getString("nickname");
                            url = ouserInfo.getString("headimgurl");
                        }
                        // Posted even when nickname is missing, so subscribers may receive an
                        // empty string or an error body.
                        EventBus.getDefault().postSticky(userInfo, "userInfo");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return loginResult;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 2 from the bind screen counts as success; any other result leaves
        // this activity open.
        if (requestCode == 2 && resultCode == 2) {
            EventBus.getDefault().postSticky("", "WEICAT_LOGIN_SUCCESS");
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Calls the profile endpoint with the token and openid and returns the raw body. Any exception
     * is printed and yields an empty string, which makes the caller's JSONObject constructor throw
     * inside its inner catch.
     */
    public static String getWeixinUserinfo(String access_token, String openid) {
        // 拼接用户信息的api
        String URLs = HttpUtil.wxServer() + "/sns/userinfo?access_token="
                + access_token + "&openid=" + openid;
        String result = "";
        try {
            URL url = new URL(URLs);
            // 打开URL连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The 3000 ms limit applies only to connecting; reading the body has no timeout set
            // here.
            conn.setConnectTimeout(3000);
            // 以输入流的形式读取响应内容
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            // 以StringBuffer的方式获取响应内容
            StringBuffer sb = new StringBuffer();
            String line = "";
            // 简单的输入流读取
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
            System.out.println(result + ":::::获取微信用户信息");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

}
