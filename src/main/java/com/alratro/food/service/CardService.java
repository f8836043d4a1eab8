/*
 * Static wrappers that fetch card data for a user token from one WSDL web service. Each method
 * puts the token into a JSONObject, passes it to HttpUtil.RequestWebService with the service's
 * WSDL address, namespace and an operation name, echoes the reply to standard output and returns
 * it unparsed. The methods keep no state, so they can be called in any order.
 */
package com.alratro.food.service;

import com.alratro.food.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 卡片根据token获取信息
 * 
 * 
 * */
public class CardService {
	/*
	 * getYearCard(根据token获取年卡)
	 * 
	 * @param token 用户token
	 */
	public static String getYearCard(String token) {

		JSONObject param = new JSONObject();
		// A failed put is only printed, so the request is still sent, just without the token key.
		try {

			param.put("token", token);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String yearCard = HttpUtil.RequestWebService(
				"http://203.0.113.10:8079/hhj/service/tcfaWsImpl?wsdl",
				"http://tcfa._ws.food.example/", "getQntcFaForPhone",
				param);
		System.out.println(yearCard + "........年卡的信息");

		return yearCard;

	}

	/*
	 * getTimesCard(根据token获取次卡信息)
	 * 
	 * @param token 用户token
	 */
	public static String getTimesCard(String token) {

		JSONObject param = new JSONObject();
		try {

			param.put("token", token);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String timesCard = HttpUtil.RequestWebService(
				"http://203.0.113.10:8079/hhj/service/tcfaWsImpl?wsdl",
				"http://tcfa._ws.food.example/", "getPlForPhone", param);
		System.out.println(timesCard + "........次卡的信息");

		return timesCard;

	}

	/*
	 * getTimesCardNum(获取批量套餐剩余次数)
	 * 
	 * @param token 用户token
	 */
	public static String getTimesCardNum(String token) {

		JSONObject param = new JSONObject();
		try {

			param.put("token", token);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String plNum = HttpUtil.RequestWebService(
				"http://203.0.113.10:8079/hhj/service/tcfaWsImpl?wsdl",
				"http://tcfa._ws.food.example/", "getPlFsForPhone",
				param);
		System.out.println(plNum + "........批量套餐剩余次数");

		return plNum;

	}
}
