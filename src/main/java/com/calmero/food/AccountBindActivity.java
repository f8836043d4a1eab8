/*
 * Screen that links the QQ or WeiXin login named by the openid extra to a phone number. The user
 * requests a code for the phone, then submits phone and code, and the Bang task for the chosen
 * method runs. When the server reports the phone already bound, that task logs the user in
 * directly; otherwise it switches the form to its password section so the user can register. A
 * successful registration chains into LoginTask, which stores the token and user, posts sticky
 * EventBus updates and returns RESULTCODE to the caller. All tasks share one progress dialog
 * through showDialog and dismissDialog, and the visibility of the password container decides which
 * request the submit button sends.
 */
package com.calmero.food;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.LoginUser;
import com.alratro.food.model.MyApplication;
import com.alratro.food.service.UserService;
import com.alratro.food.utils.PreferencesUtil;
import com.alratro.food.view.CircleImageView;
import com.alratro.food.view.CustomProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class AccountBindActivity extends Activity implements OnClickListener {

    private View top_title;
    private View imgbtn_include_topcontainer_left;
    private TextView tv_include_topcontainer_center;
    private DisplayImageOptions options;
    private EditText et_register_account;
    private EditText et_register_code;
    private EditText et_register_pwd;
    private EditText et_register_confirm_pwd;
    private Button btn_register_login;
    private CircleImageView iv_register;
    private TextView btn_register_send_code;
    private TextView tv_nickname;
    /**
     * One progress dialog shared by every task; it is created on first use in showDialog and never
     * replaced.
     */
    private CustomProgressDialog myDialog = null;

    private RelativeLayout rl_account_container;
    private RelativeLayout rl_password_container;

    /**
     * Chooses the request family: "0" sends the QQ tasks and "1" the WeiXin tasks, while any other
     * value makes the submit button send nothing.
     */
    private String method = "";
    private String nickname = "";
    private String url = "";
    /**
     * Passed unchanged as the last argument of every bind and register request.
     */
    private String openid;

    /**
     * Returned with the launching intent after a successful login or bind, right before finish.
     */
    public static final int RESULTCODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, because Android throws once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bind_hwj);

        // getStringExtra returns null for a missing extra, so these fields may be null here.
        openid = getIntent().getStringExtra("openid");
        method = getIntent().getStringExtra("method");
        nickname = getIntent().getStringExtra("nickname");
        url = getIntent().getStringExtra("url");

        rl_account_container = (RelativeLayout) findViewById(R.id.rl_account_container);
        rl_password_container = (RelativeLayout) findViewById(R.id.rl_password_container);


        System.out.println(url + ":::::::url");

        top_title = findViewById(R.id.top_title);

        imgbtn_include_topcontainer_left = top_title.findViewById(R.id.imgbtn_include_topcontainer_left);
        imgbtn_include_topcontainer_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgbtn_include_topcontainer_left.setVisibility(View.VISIBLE);

        tv_include_topcontainer_center = (TextView) top_title.findViewById(R.id.tv_include_topcontainer_center);
        tv_include_topcontainer_center.setText("账号绑定");

        et_register_account = (EditText) findViewById(R.id.et_register_account);
        et_register_code = (EditText) findViewById(R.id.et_register_code);
        et_register_pwd = (EditText) findViewById(R.id.et_register_pwd);
        et_register_confirm_pwd = (EditText) findViewById(R.id.et_register_confirm_pwd);

        btn_register_login = (Button) findViewById(R.id.btn_register_login);
        btn_register_login.setOnClickListener(this);

        tv_nickname = (TextView) findViewById(R.id.tv_nickname);

        // TextUtils.isEmpty also treats null as empty, so a missing nickname is shown blank and
        // later sent as an empty string.
        nickname = TextUtils.isEmpty(nickname) ? "" : nickname;
        tv_nickname.setText(nickname);

        iv_register = (CircleImageView) findViewById(R.id.iv_register);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.touxiang_moren)
                .showImageForEmptyUri(R.drawable.touxiang_moren)
                .showImageOnFail(R.drawable.touxiang_moren)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .build();
        // Square avatar sized to 250/1280 of MyApplication.width using integer math; for a width
        // of 720 this is 180000 / 1280 = 140 pixels.
        iv_register.getLayoutParams().width = MyApplication.width * 250 / 1280;
        iv_register.getLayoutParams().height = MyApplication.width * 250 / 1280;

        // The options show the same default drawable while loading, for an empty url and on
        // failure, and cache the image in memory and on disk.
        MyApplication.imageLoader.displayImage(url, iv_register, options);

        btn_register_send_code = (TextView) findViewById(R.id.btn_register_send_code);
        btn_register_send_code.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String username = et_register_account.getText().toString();
                System.out.println(username + "::::::username");
                // The pattern needs exactly 11 digits starting with 13 to 18: 13000000000 passes,
                // while 12000000000 or a ten-digit number fails and only a toast appears.
                if (username.matches("^(1[3-8])\\d{9}$")) {
                    // The second argument is the fixed string "注册", which is passed through to
                    // UserService.getYanzhengma.
                    new GetYanzhengmaTask().execute(new String[]{username, "注册"});
                } else {
                    Toast.makeText(AccountBindActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    public void registerClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_login:
                String account = et_register_account.getText().toString();
                String pwd = et_register_pwd.getText().toString().trim();
                String confirm_pwd = et_register_confirm_pwd.getText().toString().trim();
                String code = et_register_code.getText().toString().trim();

                // Visibility of the password container acts as the form's mode flag. It stays
                // hidden for binding with phone and code, and a Bang reply without a bound phone
                // makes it visible, switching this button to registration.
                if (rl_password_container.getVisibility() == View.VISIBLE) {
                    if (check(pwd, confirm_pwd, account, code)) {
                        if (method.equals("0")) {
                            // The array order (account, password, code, nickname, openid) must
                            // match the params indices read in the register task's doInBackground.
                            new QQRegistrTask().execute(new String[]{account, pwd, code, nickname, openid});
                        } else if (method.equals("1")) {
                            new WeiXinRegisterTask().execute(new String[]{account, pwd, code, nickname, openid});
                        }
                    }
                } else {
                    if (check(account, code)) {
                        if (method.equals("0")) {
                            new QQBangTask().execute(new String[]{account, code, openid});
                        } else if (method.equals("1")) {
                            new WeiXinBangTask().execute(new String[]{account, code, openid});
                        }
                    }
                }


                break;
        }

    }

    /**
     * Creates the dialog lazily and shows it only if it is not already visible, so overlapping
     * tasks reuse one dialog instead of stacking new ones.
     */
    private void showDialog() {
        if (myDialog == null)
            myDialog = CustomProgressDialog.createDialog(this);
        if (!myDialog.isShowing())
            myDialog.show();
    }

    /**
     * Cancels only an existing dialog that is showing, so repeated calls from several branches do
     * nothing extra.
     */
    private void dismissDialog() {
        if (myDialog != null && myDialog.isShowing())
            myDialog.cancel();
    }

    /**
     * LoginTask has no onPreExecute. It runs while the dialog opened by a register task is still
     * up, because those tasks leave it open on success, and its onPostExecute closes it.
     */
    class LoginTask extends AsyncTask<String, Void, String> {// 登录请求任务，输入用户名和密码，返回请求结果


        private String username = "";
        private String password = "";

        protected void onPostExecute(String result) {// 返回后处理
            dismissDialog();
            // The literal "Net_Error" reply is treated as a network failure; any other reply is
            // parsed as JSON.
            if (result.equals("Net_Error")) {
                Toast.makeText(AccountBindActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String login_status = jsonObject.get("success").toString();
                    String login_msg = jsonObject.get("message").toString();
                    // success is read with get().toString(), so both a JSON boolean true and the
                    // string "true" pass.
                    if (login_status.equals("true")) {
                        ConstantData.TOKEN = jsonObject.get("token").toString();
                        // The phone and password captured in doInBackground are written to
                        // preferences under the keys username and password.
                        PreferencesUtil.putString(AccountBindActivity.this, "username", username);
                        PreferencesUtil.putString(AccountBindActivity.this, "password", password);

                        // Sticky posts stay available to subscribers that register for these tags
                        // after this screen has finished.
                        EventBus.getDefault().postSticky("", "update_person_info");
                        EventBus.getDefault().postSticky("", "update_homeInfo");
                        Gson gson = new Gson();
                        // The hyxx object is turned into a LoginUser with Gson and kept globally
                        // in ConstantData.
                        ConstantData.loginUser = gson.fromJson(jsonObject.getString("hyxx"), LoginUser.class);

                        setResult(RESULTCODE, getIntent());
                        finish();
                    } else {
                        Toast.makeText(AccountBindActivity.this, login_msg, Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    // Malformed JSON gets the same network message as a failed request.
                    Toast.makeText(AccountBindActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }

        @Override
        protected String doInBackground(String... params) {// 执行后台代码
            // Kept in fields so onPostExecute can save them after a successful login.
            username = params[0];
            password = params[1];
            return UserService.UserLogin(params[0], params[1]);
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own toast: empty phone,
     * then the phone pattern, then an empty code. The account arrives untrimmed, so surrounding
     * spaces fail the pattern.
     */
    private boolean check(String account, String code) {
        boolean isVerify = false;
        if (account.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.phone_require), Toast.LENGTH_LONG).show();
        } else if (!account.matches("^(1[3-8])\\d{9}$")) {
            Toast.makeText(this, getResources().getString(R.string.phone_error), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
        } else {
            isVerify = true;
        }
        return isVerify;
    }

    /**
     * Uses the same first-failure order as the two-argument check, with the password rules placed
     * between phone and code. The password must be non-empty, 6 to 20 ASCII letters or digits, and
     * equal to the confirmation; for example "abc123" passes, while "abc12" and "abc_123" fail.
     * Both passwords arrive already trimmed.
     */
    private boolean check(String pwd, String confirm_pwd, String account, String code) {
        boolean isCheck = false;
        if (account.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.phone_require), Toast.LENGTH_LONG).show();
        } else if (!account.matches("^(1[3-8])\\d{9}$")) {
            Toast.makeText(this, getResources().getString(R.string.phone_error), Toast.LENGTH_LONG).show();
        } else if (pwd.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.password_require), Toast.LENGTH_LONG).show();
        } else if (!pwd.matches("^[a-zA-Z0-9]{6,20}$")) {
            Toast.makeText(this, getResources().getString(R.string.password_error), Toast.LENGTH_LONG).show();
        } else if (!pwd.equals(confirm_pwd)) {
            Toast.makeText(this, getResources().getString(R.string.password2_error), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
        } else {
            isCheck = true;
        }
        return isCheck;
    }

    /**
     * Runs before any child sees the touch, so a press anywhere outside the focused EditText hides
     * the keyboard; the event is then still dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     *
     * @param v
     * @param event
     * @return
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // With no focused view, or a focused view that is not an EditText, the keyboard is left
        // alone.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0],
                    top = leftTop[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Compares against the field's window bounds using strict inequalities. For a field at
            // left 100, top 200, 300 wide and 80 high, a press at (150, 300) lies below it and
            // returns true, as does a press exactly on an edge.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     *
     * @param token
     */
    private void hideSoftInput(IBinder token) {
        // A null token means there is no window to act on, so nothing is done; HIDE_NOT_ALWAYS
        // leaves a keyboard that the user opened explicitly.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Registers a phone account for the QQ login. The dialog from onPreExecute is closed on every
     * failure branch but left open on success, where LoginTask takes over and closes it.
     */
    class QQRegistrTask extends AsyncTask<String, Void, String> {// 注册请求任务，输入用户信息，返回请求结果

        private CustomProgressDialog myDialog = null;


        String username = "";
        String password = "";

        @Override
        protected void onPreExecute() {
            showDialog();
        }

        protected void onPostExecute(String result) {// 返回后处理

            if (result.equals("Net_Error")) {
                dismissDialog();
                Toast.makeText(AccountBindActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String register_status = jsonObject.get("success").toString();
                    String msg = jsonObject.get("message").toString();
                    if (register_status.equals("true")) {
                        // Logs in with the phone and password just registered, so one submit ends
                        // with the user signed in.
                        new LoginTask().execute(new String[]{username, password});
                    } else {
                        dismissDialog();
                        Toast.makeText(AccountBindActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    dismissDialog();
                    Toast.makeText(AccountBindActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }

        @Override
        protected String doInBackground(String... params) {// 执行后台代码
            username = params[0];
            password = params[1];
            // params follow the onClick array: account, password, code, nickname, openid.
            return UserService.QQUserRegister(params[0], params[1], params[2], params[3], params[4]);
        }
    }

    /**
     * Same flow as QQRegistrTask, but calling UserService.WXUserRegister instead.
     */
    class WeiXinRegisterTask extends AsyncTask<String, Void, String> {// 注册请求任务，输入用户信息，返回请求结果


        String username = "";
        String password = "";

        @Override
        protected void onPreExecute() {
            showDialog();
        }

        protected void onPostExecute(String result) {// 返回后处理

            if (result.equals("Net_Error")) {
                dismissDialog();
                Toast.makeText(AccountBindActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String register_status = jsonObject.get("success").toString();
                    String msg = jsonObject.get("message").toString();
                    if (register_status.equals("true")) {
                        new LoginTask().execute(new String[]{username, password});
                    } else {
                        dismissDialog();
                        Toast.makeText(AccountBindActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    dismissDialog();
                    Toast.makeText(AccountBindActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }

        @Override
        protected String doInBackground(String... params) {// 执行后台代码
            username = params[0];
            password = params[1];
            return UserService.WXUserRegister(params[0], params[1], params[2], params[3], params[4]);
        }
    }

    /**
     * Sends phone, code and openid to UserService.QQUserbang; the dialog is closed before the
     * reply is handled.
     */
    class QQBangTask extends AsyncTask<String, Void, String> {// QQ绑定任务


        @Override
        protected void onPreExecute() {
            showDialog();
        }

        protected void onPostExecute(String result) {// 返回后处理
            dismissDialog();

            if (result.equals("Net_Error")) {
                Toast.makeText(AccountBindActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject mjsonobject = new JSONObject(result);
                    String status = mjsonobject.getString("success");
                    String message = mjsonobject.getString("message");
                    if (status.equals("true")) {
                        JSONObject jsonObject = mjsonobject.getJSONObject("datas");
                        // isBoundPhone inside datas decides the outcome. "true" means the reply
                        // already carries hyxx and token, so the user is logged in here; any other
                        // value switches the form to registration.
                        if (jsonObject.getString("isBoundPhone").equals("true")) {
                            String user_json = jsonObject.get("hyxx").toString();

                            Gson gson = new Gson();
                            ConstantData.loginUser = gson.fromJson(user_json, LoginUser.class);

                            // The update_person_info payload here is the success string, whereas
                            // LoginTask posts an empty string.
                            EventBus.getDefault().postSticky(status, "update_person_info");
                            EventBus.getDefault().postSticky("", "update_homeInfo");
                            ConstantData.TOKEN = jsonObject.get("token").toString();

                            setResult(RESULTCODE, getIntent());
                            finish();
                        } else {
                            Toast.makeText(AccountBindActivity.this, "请输入密码进行注册", Toast.LENGTH_SHORT).show();
                            // Showing the password container and hiding the account container
                            // flips the mode checked in onClick, so the next submit registers
                            // instead of binding.
                            rl_password_container.setVisibility(View.VISIBLE);
                            rl_account_container.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(AccountBindActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A malformed reply is only printed; the dialog is already closed and no
                    // message is shown.
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {// 执行后台代码
            return UserService.QQUserbang(params[0], params[1], params[2]);
        }
    }

    /**
     * Same flow as QQBangTask, but calling UserService.WeiXinUserbang instead.
     */
    class WeiXinBangTask extends AsyncTask<String, Void, String> {// 微信绑定任务


        @Override
        protected void onPreExecute() {
            showDialog();
        }

        protected void onPostExecute(String result) {// 返回后处理
            dismissDialog();

            if (result.equals("Net_Error")) {
                Toast.makeText(AccountBindActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject mjsonobject = new JSONObject(result);
                    String status = mjsonobject.getString("success");
                    String message = mjsonobject.getString("message");
                    if (status.equals("true")) {
                        JSONObject jsonObject = mjsonobject.getJSONObject("datas");
                        if (jsonObject.getString("isBoundPhone").equals("true")) {
                            String user_json = jsonObject.get("hyxx").toString();

                            Gson gson = new Gson();
                            ConstantData.loginUser = gson.fromJson(user_json, LoginUser.class);

                            EventBus.getDefault().postSticky(status, "update_person_info");
                            EventBus.getDefault().postSticky("", "update_homeInfo");
                            ConstantData.TOKEN = jsonObject.get("token").toString();

                            setResult(RESULTCODE, getIntent());
                            finish();
                        } else {
                            Toast.makeText(AccountBindActivity.this, "请输入密码进行注册", Toast.LENGTH_SHORT).show();
                            rl_password_container.setVisibility(View.VISIBLE);
                            rl_account_container.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(AccountBindActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {// 执行后台代码
            return UserService.WeiXinUserbang(params[0], params[1], params[2]);
        }
    }

    /**
     * Asks the server to send a code to the entered phone. The dialog is closed once at the end,
     * after whichever branch ran.
     */
    class GetYanzhengmaTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showDialog();
        }

        protected void onPostExecute(String result) {// 返回后处理

            if (result.equals("Net_Error")) {
                Toast.makeText(AccountBindActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.get("success").toString();
                    String msg = jsonObject.get("message").toString();
                    if (status.equals("true")) {
                        // Success only confirms the request; nothing from the reply is stored.
                        Toast.makeText(AccountBindActivity.this, "正在发验证码到手机，请稍后", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AccountBindActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(AccountBindActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
            dismissDialog();
        }

        @Override
        protected String doInBackground(String... params) {// 执行后台代码
            return UserService.getYanzhengma(params[0], params[1]);
        }
    }


}
