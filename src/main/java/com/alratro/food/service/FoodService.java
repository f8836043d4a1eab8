/*
 * Static wrappers that fetch dish data from the same WSDL endpoint and namespace as the card
 * queries: single items, one day, one week or a date range. Each builds a small JSONObject, calls
 * HttpUtil.RequestWebService with an operation name, prints the reply and returns it unparsed.
 */
package com.alratro.food.service;

import com.alratro.food.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 菜品部分接口
 * 
 * */
public class FoodService {
	/*
	 * 
	 * getSingleFood(单品)
	 * 
	 * @param token 用户token
	 */
	public static String getSingleFood(String token) {
		JSONObject param = new JSONObject();
		try {

			param.put("token", token);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String singleFood = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/tcfaWsImpl?wsdl",
						"http://tcfa._ws.food.example/", "getDanPinForPhone",
						param);
		System.out.println(singleFood + "........获取单品V2的信息");
		return singleFood;
	}
	
	/*
	 * 
	 * getDayFood(一日菜品)
	 * 
	 * @param date 日期
	 * 
	 * @param token 用户token
	 */
	public static String getDayFood(String date, String token) {
		// Parameters come date first, then token, the reverse of the other methods; both are
		// Strings, so swapped arguments still compile and send the values under the wrong keys.
		JSONObject param = new JSONObject();
		try {
			param.put("date", date);
			param.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String dayFood = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/tcfaWsImpl?wsdl",
						"http://tcfa._ws.food.example/", "getMrtcForPhone",
						param);
		System.out.println(dayFood + "........每日菜品的信息");
		return dayFood;
	}

	/*
	 * getWeekFood(一周菜品)
	 * 
	 * @param token 用户token
	 */
	public static String getWeekFood(String token) {
		JSONObject param = new JSONObject();
		try {
			param.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String weekFood = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/tcfaWsImpl?wsdl",
						"http://tcfa._ws.food.example/", "getYiWeekComboForPhone",
						param);
		System.out.println(weekFood + "........一周菜品的信息");
		return weekFood;
	}

	/*
	 * getDaysFood(多日菜品)
	 * 
	 * @param startDate 开始日期，作为dateBegin发送
	 * 
	 * @param endDate 结束日期，作为dateEnd发送
	 */
	public static String getDaysFood(String startDate, String endDate) {

		// No token is sent, only dateBegin and dateEnd, passed through exactly as the caller
		// formatted them.
		JSONObject param = new JSONObject();
		try {
			param.put("dateBegin", startDate);
			param.put("dateEnd", endDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// getMrtcForsPhone differs from getDayFood's getMrtcForPhone by one letter, so both
		// strings must be kept exact.
		String daysFood = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/tcfaWsImpl?wsdl",
						"http://tcfa._ws.food.example/", "getMrtcForsPhone", param);
		System.out.println(daysFood + "........多日菜品的信息");
		return daysFood;
	}
}
