/*
 * Static wrappers for top-up operations on the hyxxWsImpl web service: creating a top-up order by
 * amount or through WeChat, redeeming a coupon, and reporting an Alipay return to the server. Each
 * one builds a JSONObject, calls HttpUtil.RequestWebService, prints the raw reply and returns it,
 * keeping no state.
 */
package com.alratro.food.service;

import com.alratro.food.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类的功能描述 充值
 *
 */
public class ReChangeService {

	/**
	 * 创建充值订单
	 * @param token
	 * @param money
	 * @return
	 */
	public static String createChongzhiOrder(String token,float money){
		JSONObject json=new JSONObject();
		try {
			json.put("token", token);
			// The float amount widens to double for put, so 12.5 is sent exactly, while amounts
			// with no exact binary form carry the float's extra digits. NaN or infinity makes put
			// throw, and the order is then requested without money.
			json.put("money", money);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl",
				"http://hyxx.ws.service.example/", "createChongzhiOrder", json);
		System.out.println(result+"........创建充值订单");
		return result;
	}
	
	/**
	 * 优惠券充值
	 * @Title: saoma 
	 * @param @param token
	 * @param @param yhqid
	 * @param @return
	 * @return String
	 */
	public static String saoma(String token,String yhqid){
		JSONObject json=new JSONObject();
		try {
			json.put("token", token);
			json.put("yhqid", yhqid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl",
				"http://hyxx.ws.service.example/", "saoma", json);
		System.out.println(result+"........优惠券充值");
		return result;
	}
	
	/**
	 * 支付宝充值后，同步通信到服务端
	 * @Title: alipayChongzhiWapReturn 
	 * @param @param out_trade_no
	 * @param @param seller_id
	 * @param @return
	 * @return String
	 */
	public static String alipayChongzhiWapReturn(String out_trade_no,String seller_id){
		JSONObject json=new JSONObject();
		try {
			
			// This call sends no token; the payment is identified only by out_trade_no and
			// seller_id.
			json.put("out_trade_no", out_trade_no);
			json.put("seller_id", seller_id);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl",
				"http://hyxx.ws.service.example/", "alipayChongzhiWapReturn", json);
		System.out.println(result+"........支付宝充值后，同步通信服务端");
		return result;
	}
	
	
	/**
	 * 创建微信-------充值订单
	 * @Title: createWeXinBill 
	 * @param @param token
	 * @param @param money
	 * @param @param ip
	 * @param @return
	 * @return String
	 */
	public static String createWeXinBill(String token,float money,String ip){
		JSONObject json=new JSONObject();
		try {
			json.put("token", token);
			json.put("money", money);
			// Besides the amount, the WeChat order carries the caller-supplied ip string, which is
			// passed on as given.
			json.put("ip", ip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl",
				"http://hyxx.ws.service.example/", "createWechatChongzhiOrder", json);
		System.out.println(result+"........创建微信-------充值订单");
		return result;
	}
}
