/*
 * Static wrappers around the order-related web-service operations: each method packs its arguments
 * into a JSONObject under fixed key names, passes it with an endpoint, namespace and operation
 * name to HttpUtil.RequestWebService, prints the reply and returns it unparsed. The methods keep
 * no state and need no call order among themselves, and reading ids, prices or status out of the
 * returned text is left to the caller. Most calls go to the hyddWsImpl service; getRtcDjForPhone
 * alone goes to tcfaWsImpl. The quick-order and calendar-order creators also turn their list
 * arguments into JSONArray values before sending.
 */
package com.alratro.food.service;

import com.alratro.food.model.Order_day;
import com.alratro.food.utils.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单
 * @ClassName: OrderService 
 */
public class OrderService {

	/**
	 * 年卡订单记录
	 * @Title: order_Yearcard 
	 * @param @param token
	 * @param @return
	 * @return String
	 */
	public static String order_Yearcard(String token){
		// The token is the only field for this operation, and it goes out under the key token
		// exactly as given.
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
		} catch (JSONException e) {
			// A JSONException is only printed, and the request below is still sent with whatever
			// keys were stored before the failure.
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyddWsImpl?wsdl",
				"http://hydd.ws.service.example/", "getNkOrderForPhone", json);
		// String concatenation turns a null reply into the text null in this log line, and that
		// same null is then returned to the caller unchanged.
		System.out.println(result+"........获取我的年卡订单返回的信息");
		return result;
	}
	
	/**
	 * 获取日套餐单价
	 * @Title: getRtcDjForPhone 
	 * @param @param token
	 * @param @return
	 * @return String
	 */
	public static String getRtcDjForPhone(String token){
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unlike the other methods here, this queries the tcfaWsImpl service under its own
		// namespace, so the operation name must exist on that service rather than on hyddWsImpl.
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/tcfaWsImpl?wsdl",
				"http://tcfa.ws.service.example/", "getRtcDjForPhone", json);
		System.out.println(result+"........获取日套餐单价");
		return result;
	}
	
	/**
	 * 次卡订单记录
	 * @Title: order_Timescard 
	 * @param @param token
	 * @param @return
	 * @return String
	 */
	public static String order_Timescard(String token){
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyddWsImpl?wsdl",
				"http://hydd.ws.service.example/", "getCkOrderForPhone", json);
		System.out.println(result+"........获取我的次卡订单返回的信息");
		return result;
	}
	
	/**
	 * 创建次卡订单记录
	 * @Title: createTimescardOrder 
	 * @param @param token
	 * @param @param hhjPltcFaId
	 * @param @return
	 * @return String
	 */
	public static String createTimescardOrder(String token,String hhjPltcFaId){
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
			// hhjPltcFaId is forwarded as given, with no check before the call.
			json.put("hhjPltcFaId", hhjPltcFaId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyddWsImpl?wsdl",
				"http://hydd.ws.service.example/", "createPltc", json);
		System.out.println(result+"........创建次卡订单返回的信息");
		return result;
	}
	
	/**
	 * 支付次卡订单
	 * @Title: payTimescard 
	 * @param @param token
	 * @param @param orderId
	 * @param @return
	 * @return String
	 */
	public static String payTimescard(String token,String orderId){
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
			json.put("orderId", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyddWsImpl?wsdl",
				"http://hydd.ws.service.example/", "payLtcDd", json);
		System.out.println(result+"........支付次卡订单返回的信息");
		return result;
	}
	
	/**
	 * 支付日历和快速订单
	 * @Title: payRiliOrKuaisuZaocanDd 
	 * @param @param token
	 * @param @param orderId
	 * @param @param sfDy
	 * @param @return
	 * @return String
	 */
	public static String payRiliOrKuaisuZaocanDd(String token,String orderId,String sfDy){
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
			json.put("orderId", orderId);
			// sfDy is passed through as a string, so the caller must format it in whatever form
			// the service expects.
			json.put("sfDy", sfDy);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyddWsImpl?wsdl",
				"http://hydd.ws.service.example/", "payRiliOrKuaisuZaocanDd", json);
		System.out.println(result+"........日历点餐和快速点餐返回的信息");
		return result;
	}
	
	/**
	 * 某个人所有的订单记录
	 * @Title: order_all 
	 * @param @param token
	 * @param @return
	 * @return String
	 */
	public static String order_all(String token){
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyddWsImpl?wsdl",
				"http://hydd.ws.service.example/", "getZcDd", json);
		System.out.println(result+"........获取全部订单返回的信息");
		return result;
	}
	
	/**
	 * 创建快速订单
	 * @Title: create_speed_order 
	 * @param @return
	 * @return String
	 */
	public static String create_speed_order(String token,String scsj,String mtfs,List<String> ydrqs,String psdzid){
		JSONObject json = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// The dates are copied into the JSONArray in list order. A null list throws a
		// NullPointerException here, before any request is made, and an empty list sends an empty
		// array.
		for (int i = 0; i < ydrqs.size(); i++) {
			jsonArray.put(ydrqs.get(i));
		}
		
		try {
			json.put("token", token);
			json.put("scsj", scsj);
			json.put("mtfs", mtfs);
			json.put("ydrqs", jsonArray);
			// The parameter is named psdzid, but the key sent is psdzId, the same key that
			// create_calendar_order uses.
			json.put("psdzId", psdzid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 日志中不输出token
		System.out.println("scsj=" + scsj + ", mtfs=" + mtfs + ", ydrqs=" + jsonArray.toString() + ", psdzId=" + psdzid + ":::::快速订单发送信息");
		
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyddWsImpl?wsdl",
				"http://hydd.ws.service.example/", "createKsyd", json);
		System.out.println(result+"........创建快速订单返回的信息");
		return result;
	}
	
	/**
	 * 创建日历订单
	 * @Title: create_calendar_order 
	 * @param @param token
	 * @param @param psdzId
	 * @param @param ddmx
	 * @param @return
	 * @return String
	 */
	public static String create_calendar_order(String token,String psdzId,List<Order_day> ddmx){
		JSONObject json = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// Each call builds its own formatters, so concurrent calls never share a SimpleDateFormat,
		// which is not thread-safe.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-M-d");
		// sf reads the caller's date with unpadded month and day, and sf1 writes it back padded,
		// so a month of 3 and a day of 5 come out as 03 and 05 in the rq field.
		SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");
		try {

			// A null ddmx throws a NullPointerException from size(). The outer catch only handles
			// JSONException, so the exception leaves the method and no request is sent.
			for (int i = 0; i < ddmx.size(); i++) {
				try {
					Order_day order = ddmx.get(i);
					JSONObject jsonObject = new JSONObject();
					// The default lenient parsing of yyyy-M-d also accepts two-digit months and
					// days, so input that is already padded passes through unchanged.
					Date d = sf.parse(order.getRq());
					jsonObject.put("rq", sf1.format(d));
					jsonObject.put("mtfs", order.getMtfs());
					jsonObject.put("scsj", order.getScsj());
					System.out.println(order.getScsj()+"送餐时间");
					jsonArray.put(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			System.out
					.println(jsonArray.toString() + "::::::::::::");
			json.put("token", token);
			json.put("psdzId", psdzId);
			// ddmx is stored after the loop, so the array holds only the entries that converted
			// successfully.
			json.put("ddmx", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyddWsImpl?wsdl",
				"http://hydd.ws.service.example/", "createMrtc", json);
		System.out.println(result+"........创建日历订单返回的信息");
		return result;
	}
	
	/**
	 * 订单详情
	 * @Title: getOrderDetail 
	 * @param @param token
	 * @param @param orderId
	 * @param @return
	 * @return String
	 */
	public static String getOrderDetail(String token,String orderId){
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
			json.put("orderId", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyddWsImpl?wsdl",
				"http://hydd.ws.service.example/", "zcOrderDetails", json);
		System.out.println(result+"........订单详情返回的信息");
		return result;
	}
	
	/**
	 * 个人中心->消费清单
	 * @Title: getCenterBillInfo 
	 * @param @param token
	 * @param @return
	 * @return String
	 */
	public static String getCenterBillInfo(String token){
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyddWsImpl?wsdl",
				"http://hydd.ws.service.example/", "getAllOneYearOrders", json);
		System.out.println(result+".....个人中心->消费清单----返回的信息");
		return result;
	}
	
	/**
	 * 退款
	 * @Title: tuikuanPsxx 
	 * @param @param token
	 * @param @param psId
	 * @param @return
	 * @return String
	 */
	public static String tuikuanPsxx(String token,String psId){
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
			// Refunds are addressed by psId rather than by the orderId that getOrderDetail uses,
			// so callers must pass that other identifier.
			json.put("psId", psId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyddWsImpl?wsdl",
				"http://hydd.ws.service.example/", "tuikuanPsxx", json);
		System.out.println(result+".....退款----返回的信息");
		return result;
	}
	
}
