/*
 * Builds a small JSON payload for each server operation, passes it with a fixed WSDL address,
 * namespace and operation name to HttpUtil.RequestWebService, and returns the reply string
 * unparsed for the caller to interpret. Every method is static and independent; the only shared
 * state read is ConstantData.TOKEN in yjfk, so that value must be set before feedback is sent.
 * Four endpoint and namespace pairs appear as they stand: hyxxWsImpl, hyddWsImpl, hhwhWsImpl and
 * jcxxWsImpl. A JSONException while filling a payload is only printed, and the request is still
 * sent with whatever keys were added before it.
 */
package com.alratro.food.service;

import com.alratro.food.model.ConstantData;
import com.alratro.food.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static request methods; callers pick a method per operation and parse the
 * returned string themselves.
 */
public class UserService {
	
	/**
	 * 注册
	 * 
	 */
	public static String UserRegister(final String user_phone,
			final String user_password, final String dxYzm,final String hync) { 		
		// Keys hyzh, hymm, dxYzm and hync are the request field names sent to the server, so
		// renaming any of them changes what the operation receives.
		JSONObject json=new JSONObject();		
		try {
			json.put("hyzh", user_phone);
			json.put("hymm", user_password);
			json.put("dxYzm", dxYzm);
			json.put("hync", hync);
		} catch (JSONException e) {
			// The exception is swallowed here, so the call below still runs with a partly filled
			// payload.
			e.printStackTrace();	
		}
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl","http://hyxx._ws.hhj.app.vendor.example/","register", json);
		// The raw reply is echoed to standard output before being returned.
		System.out.println(result+"........注册返回的信息");
		return result;
	}
	//QQ账号的注册
	public static String QQUserRegister(final String user_phone,
			final String user_password, final String dxYzm,final String hync,final String openid) {
		JSONObject json=new JSONObject();		
		try {
			json.put("hyzh", user_phone);
			json.put("hymm", user_password);
			json.put("dxYzm", dxYzm);
			json.put("hync", hync);
			// The QQ variant differs from UserRegister only by this extra qqOpenid key; all three
			// register methods target the same register operation.
			json.put("qqOpenid", openid);
		} catch (JSONException e) {
			e.printStackTrace();	
		}
				// Same endpoint, namespace and operation as plain registration; the server can
				// only tell the variants apart by the openid key present.
				String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl","http://hyxx._ws.hhj.app.vendor.example/","register", json);
				System.out.println(result+"........qq注册返回的信息");
		return result;
		}
	
	//QQ绑定到已有账户
	public static String QQUserbang(final String user_phone,
			 final String dxYzm,final String qqOpenid) {
		JSONObject json=new JSONObject();		
		try {
			json.put("hyzh", user_phone);
			json.put("dxYzm", dxYzm);
			// Both openid keys are always sent by the two bind methods; here the wechatOpenid slot
			// is filled with a literal empty string and qqOpenid carries the real value.
			json.put("wechatOpenid", "");
			json.put("qqOpenid", qqOpenid);
		} catch (JSONException e) {
			e.printStackTrace();	
		}
				// Binding uses the bangDing operation, shared with WeiXinUserbang, so the
				// payload's filled openid key is what differs.
				String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl","http://hyxx._ws.hhj.app.vendor.example/","bangDing", json);
				System.out.println(result+"........qq绑定返回的信息");
		return result;
		}
	
	//微信绑定到已有账户
	public static String WeiXinUserbang(final String user_phone,
			 final String dxYzm,final String wechatOpenid) {
		JSONObject json=new JSONObject();		
		try {
			json.put("hyzh", user_phone);
			json.put("dxYzm", dxYzm);
			// Mirror of QQUserbang: the roles of the two openid keys are swapped.
			json.put("wechatOpenid", wechatOpenid);
			json.put("qqOpenid", "");
		} catch (JSONException e) {
			e.printStackTrace();	
		}
				String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl","http://hyxx._ws.hhj.app.vendor.example/","bangDing", json);
				System.out.println(result+"........w微信绑定返回的信息");
		return result;
		}
	
	//微信账号的注册
	public static String WXUserRegister(final String user_phone,
			final String user_password, final String dxYzm,final String hync,final String openid) {
		JSONObject json=new JSONObject();		
		try {
			json.put("hyzh", user_phone);
			json.put("hymm", user_password);
			json.put("dxYzm", dxYzm);
			json.put("hync", hync);
			// WeChat registration sends wechatOpenid where QQUserRegister sends qqOpenid;
			// everything else matches.
			json.put("wechatOpenid", openid);
		} catch (JSONException e) {
			e.printStackTrace();	
		}
				String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl","http://hyxx._ws.hhj.app.vendor.example/","register", json);
				System.out.println(result+"........微信注册返回的信息");
		return result;
		}
		
	
	
	//QQ账号登陆
	public static  String QQOpenUserLogin(final String id){
		JSONObject json=new JSONObject();
		try {
			// QQ and WeChat login both send the id under the same openid key; only the operation
			// name (qqLogin vs wechatLogin) distinguishes them.
			json.put("openid", id);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl","http://hyxx._ws.hhj.app.vendor.example/","qqLogin", json);
		System.out.println(result+"........qq登陆返回的信息");
		return result;
	}
	
    //微信账户登陆
	public static  String WXOpenUserLogin(final String id){
		JSONObject json=new JSONObject();
		try {
			json.put("openid", id);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		// Operation wechatLogin on the same hyxxWsImpl endpoint as qqLogin.
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl","http://hyxx._ws.hhj.app.vendor.example/","wechatLogin", json);
		System.out.println(result+"........微信登陆返回的信息");
		return result;
	}
	
	/**
	 * 获取账户金额
	 * 
	 */

	public static String UserAuccount(final String token) {
		JSONObject json=new JSONObject();
		try {
			json.put("token", token);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		// Sends only the token; the reply from getZhYeForPhone is returned as is.
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl","http://hyxx._ws.hhj.app.vendor.example/","getZhYeForPhone", json);
		System.out.println(result+"........获取账户金额返回的信息");
		return result;
	}
	
	
	/**
	 * 获取个人中心_会员信息
	 * 
	 */
	
	public static String UserInfo(final String token) {
		JSONObject json=new JSONObject();
		try {
			json.put("token", token);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		// Unlike most methods here, the reply from getMyInfo is not printed before returning.
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl","http://hyxx._ws.hhj.app.vendor.example/","getMyInfo", json);
		return result;
	}
	
	
	/**
	 * 登录
	 * 
	 */
	
	public static String UserLogin(final String user_phone,final String user_password) {
		JSONObject json=new JSONObject();
		try {
			json.put("hyzh", user_phone);
			// Phone and password use the same hyzh and hymm keys as registration.
			json.put("hymm",user_password);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl","http://hyxx._ws.hhj.app.vendor.example/","login", json);
		System.out.println(result+"........登陆返回的信息");
		return result;
	}
	
	
	/**
	 * 修改密码
	 * 
	 */
	
	public static String modifyPassword(final String token,final String oldPassword,final String newPassword) {
		JSONObject json=new JSONObject();
		try {
			json.put("token", token);
			// Old and new passwords go under ymm and xmm; for example modifyPassword("t","a","b")
			// sends {"token":"t","ymm":"a","xmm":"b"} to updatePassWordForPhone.
			json.put("ymm", oldPassword);
			json.put("xmm",newPassword);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl","http://hyxx._ws.hhj.app.vendor.example/","updatePassWordForPhone", json);
		System.out.println(result+"........修改密码返回的信息");
		return result;
	}
	
	/**
	 *获取个人中心_忘记密码
	 * 
	 */
	
	public static String forgetPassword(final String hyzh,final String hymm,final String dxYzm) {
		JSONObject json=new JSONObject();
		try {
			// Identifies the account by hyzh rather than a token, so it works without a login;
			// hymm carries the password value passed in and dxYzm the code.
			json.put("hyzh", hyzh);
			json.put("hymm", hymm);
			json.put("dxYzm",dxYzm);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl","http://hyxx._ws.hhj.app.vendor.example/","forgotPassword", json);
		System.out.println(result+"........重置密码的信息");
		return result;
	}
	
	/**
	 * 获取个人中心_验证码
	 * 
	 */
	
	public static String getYanzhengma(final String phone,final String ywlx) {
		JSONObject json=new JSONObject();
		try {
			json.put("phone", phone);
			json.put("ywlx",ywlx);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		// Operation name createAndSendPhomeSMSCode is spelled exactly as the server expects; ywlx
		// is forwarded unchanged.
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl","http://hyxx._ws.hhj.app.vendor.example/","createAndSendPhomeSMSCode", json);
		System.out.println(result+"........获取的验证码信息的信息");
		return result;
	}
	
	
	/**
	 * 个人中心界面;
	 */
	public static String showPersonInfo(final String hyId) {
		
		JSONObject json=new JSONObject();
		try{
			// Looks the record up by hyId instead of a token, so it does not depend on a login
			// session.
			json.put("hyId", hyId);
		}catch(JSONException e){
			e.printStackTrace();
		}
		// Same getHyxxById operation that getPersonInfo calls, but here the id is wrapped in a
		// JSON object.
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl", "http://hyxx._ws.hhj.app.vendor.example/", "getHyxxById", json);
         return result;		
	}
	
	
	/**
	 * 获取外网最新早餐推送
	 */

	public static String  getBreakfastRemindForPhone(final String token){
		JSONObject json=new JSONObject();
		try{
			json.put("token", token);
		}catch(JSONException e){
			e.printStackTrace();
		}
		// The only method using the hyddWsImpl endpoint and its own hydd namespace.
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyddWsImpl?wsdl", "http://hydd._ws.hhj.app.vendor.example/", "getBreakfastRemindForPhone", json);
		return result;
	}
	
	
	/**
	 * 意见反馈
	 * @return
	 */
	
	public static String yjfk(final String fknr){
		JSONObject json=new JSONObject();
		try{
			json.put("fknr", fknr);
			// The token comes from ConstantData.TOKEN, not from a parameter, so the value stored
			// there at call time is what gets sent.
			json.put("token",ConstantData.TOKEN);
		}catch(JSONException e){
			e.printStackTrace();
		}
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl","http://hyxx._ws.hhj.app.vendor.example/","yjfk", json);
		System.out.println(result+"...........提交意见反馈--返回的信息");
		return result;
	}
	
	/**
	 *首页广告
	 * @return
	 */
	
	public static String getHhggContent(final String glQyId){
		JSONObject json=new JSONObject();
		try{
			json.put("glQyId", glQyId);
		}catch(JSONException e){
			e.printStackTrace();
		}
		// Uses the hhwhWsImpl endpoint, shared with the share-link, about and guide-image calls
		// below.
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hhwhWsImpl?wsdl", "http://hhwh._ws.hhj.app.vendor.example/", "getHhggContent", json);
		System.out.println(result+"........获取广告");
		return result;
	}

	/**
	 * 我的页面分享链接
	 * @return
	 */
	public static String getHhqyjsOneContentUrl(){
		// Takes no input, so null is passed in place of a payload; the same holds for every
		// parameterless method below.
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hhwhWsImpl?wsdl", "http://hhwh._ws.hhj.app.vendor.example/", "getHhqyjsOneContentUrl", null);
		System.out.println(result+"........获取分享链接");
		return result;
	}

	/**
	 * 关于我们链接
	 * @return
	 */
	public static String getGywmOneContentInfo(){
		// The method is named ...Info but calls the getGywmOneContentUrl operation.
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hhwhWsImpl?wsdl", "http://hhwh._ws.hhj.app.vendor.example/", "getGywmOneContentUrl", null);
		System.out.println(result+"........获取关于我们链接");
		return result;
	}
	
	/**
	 *获取软件最新版本信息
	 * @return
	 */
	public static String getVersionInfo(){
		// Version lookup goes to hyxxWsImpl, not to the hhwhWsImpl content endpoint.
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl", "http://hyxx._ws.hhj.app.vendor.example/", "getVersionInfo", null);
		System.out.println(result+"........获取软件的升级信息");
		return result;
	}
	
	/**
	 * 获取应用动态界面
	 * @return
	 */
	public static String getAppydtContent(){
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hhwhWsImpl?wsdl", "http://hhwh._ws.hhj.app.vendor.example/", "getAppydtContent", null);
		System.out.println(result+"........获取引导图信息");
		return result;
	}
	
	/**
	 * 修改会员信息
	 * @return
	 */
	public static String changePersonInfo(final String token,final  String age,final String explain,
			final String signature,final String hync ,final String sex ,final String hometown){
		JSONObject json=new JSONObject();
		try {
			// All seven fields are always sent, whatever values the caller passes, under the keys
			// token, age, explain, signature, hync, sex and hometown.
			json.put("token", token);
			json.put("age", age);
			json.put("explain",explain);
			json.put("signature", signature);
			json.put("hync", hync);
			json.put("sex", sex);
			json.put("hometown", hometown);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl","http://hyxx._ws.hhj.app.vendor.example/","updateMyInfo", json);
		System.out.println(result+"...........修改会员信息---返回的信息");
		return result;
	}
	
	/**
	 * 获取会员信息
	 * @return
	 */
	public static String getPersonInfo(final String hyId){
		JSONObject object=new JSONObject();
		try {
			object.put("hyId", hyId);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		// Calls RequestWebServiceByString and passes hyId itself as a plain string, whereas
		// showPersonInfo sends the same id inside JSON to the same getHyxxById operation.
		String  result=HttpUtil.RequestWebServiceByString("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl", "http://hyxx._ws.hhj.app.vendor.example/",
				"getHyxxById", hyId);
		return result;
	}
	
	/**
	 * 获取app用户自定义界面 
	 * @return
	 */
	
	public static String getAppBG(final String token,final String yylx){
		JSONObject json=new JSONObject();
		try{
			json.put("token", token);
			// yylx is sent along with the token to getAppBgUrl and is not checked here.
			json.put("yylx", yylx);
		}catch(JSONException e){
			e.printStackTrace();
		}
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl", "http://hyxx._ws.hhj.app.vendor.example/", "getAppBgUrl", json);
		return result;
	}
	
	/**
	 * 获取app一页背景 
	 * @return
	 */
	
	public static String getAppBgUrlById(final String hyId,final String yylx){
		JSONObject json=new JSONObject();
		try{
			json.put("hyId", hyId);
			json.put("yylx", yylx);
		}catch(JSONException e){
			e.printStackTrace();
		}
		// Looks the background up by hyId plus yylx instead of a token, through getAppBgUrlById.
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl", "http://hyxx._ws.hhj.app.vendor.example/", "getAppBgUrlById", json);
		System.out.println(result+"...........获个人app背景信息，吃货圈或者首页---返回的信息");
		return result;
	}
	
	/**
	 * 获取充值记录
	 * @return
	 */
	
	public static String getRechargeRecord(final String token){
		JSONObject json=new JSONObject();
		try{
			json.put("token", token);
		}catch(JSONException e){
			e.printStackTrace();
		}
		// Operation zcYhqAndHyczJl is keyed only by token; the reply is not printed.
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl", "http://hyxx._ws.hhj.app.vendor.example/", "zcYhqAndHyczJl", json);
		return result;
	}
	
	/**
	 * 获取文章分享链接 
	 * @return
	 */
	
	public static String shareOneArticle(final Integer contentId){
		JSONObject json=new JSONObject();
		try{
			// contentId is stored as an Integer, so it is sent as a JSON number rather than a
			// string.
			json.put("contentId", contentId);
		}catch(JSONException e){
			e.printStackTrace();
		}
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hhwhWsImpl?wsdl", "http://hhwh._ws.hhj.app.vendor.example/", "getOneContentToShare", json);
		return result;
	}
	
	/**
	 * 获取所有管理区域
	 * @return
	 */
	
	public static String getAreaAll(){
		// Area lists come from the jcxxWsImpl endpoint with no input; getAreaAll calls
		// getGlqyInfo.
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/jcxxWsImpl?wsdl", "http://jcxx._ws.hhj.app.vendor.example/", "getGlqyInfo", null);
		System.out.println(result+"...........获取选择，所有管理区域---返回的信息");
		return result;
	}
	
	/**
	 * 获取一个管理区域
	 * @return
	 */
	
	public static String getAreaOne(){
		// Same endpoint as getAreaAll, but the getFirstGlqyInfo operation.
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/jcxxWsImpl?wsdl", "http://jcxx._ws.hhj.app.vendor.example/", "getFirstGlqyInfo", null);
		System.out.println(result+"...........获取选择，一个管理区域---返回的信息");
		return result;
	}
	
	/**
	 * 获取会员是否登录以及是否超时
	 * @return
	 */
	
	public static String isLoginOrTimeout(final String token){
		JSONObject json=new JSONObject();
		try{
			json.put("token", token);
		}catch(JSONException e){
			e.printStackTrace();
		}
		// Asks isTokenValid about the given token; whether it is still valid must be read from the
		// returned string, as nothing here inspects it.
		String result=HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl", "http://hyxx._ws.hhj.app.vendor.example/", "isTokenValid", json);
		System.out.println(result+"...........获取会员是否登录以及是否超时---返回的信息");
		return result;
	}
}
