/*
 * Static wrappers for the delivery-address and region operations of the hyxxWsImpl web service.
 * Most methods pack a token and ids into a JSONObject and call HttpUtil.RequestWebService.
 * getCity, getXian and getQuyu instead pass a single bare string through
 * HttpUtil.RequestWebServiceByString. Every method prints the reply and returns it unparsed, and
 * no state is kept between calls.
 */
package com.alratro.food.service;

import com.alratro.food.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送区域和配送地址服务接口
 * @ClassName: PlaceService 
 */
public class PlaceService {
	
	/**
	 * 配送常用界址
	 * @Title: getAdress 
	 * @param @param token
	 * @param @return
	 * @return String
	 */
	public static String getAdress(String token){
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// All address calls share one endpoint and namespace; only the operation name separates
		// listing, default lookup, setting the default, deleting, adding and updating.
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl",
				"http://hyxx.ws.service.example/", "getMyScDzForPhone", json);
		System.out.println(result+"........获取常用地址返回的信息");
		return result;
	}
	
	/**
	 * 配送默认地址
	 * @Title: getDefaultAdress 
	 * @param @param token
	 * @param @return
	 * @return String
	 */
	public static String getDefaultAdress(String token){
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl",
				"http://hyxx.ws.service.example/", "getMrScDzForPhone", json);
		System.out.println(result+"........获取默认地址返回的信息");
		return result;
	}
	
	/**
	 * 设置默认的
	 * @Title: setDefaultAdress 
	 * @param @param token
	 * @param @param id
	 * @param @return
	 * @return String
	 */
	public static String setDefaultAdress(String token,String id){
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
			// setDefaultAdress and deleteAdress send the identical token-plus-id payload. A wrong
			// operation name would act on the same id, and this class would report no error.
			json.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl",
				"http://hyxx.ws.service.example/", "setDefaultAddress", json);
		System.out.println(result+"........设置默认地址返回的信息");
		return result;
	}
	
	/**
	 * 删除地址信息
	 * @Title: deleteAdress 
	 * @param @param token
	 * @param @param id
	 * @param @return
	 * @return String
	 */
	public static String deleteAdress(String token,String id){
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
			json.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl",
				"http://hyxx.ws.service.example/", "deleteScDzForPhone", json);
		System.out.println(result+"........删除地址返回的信息");
		return result;
	}
	
	
	/**
	 * 地理区域..省
	 * @Title: getProvince 
	 * @param @param glQyId
	 * @param @return
	 * @return String
	 */
	public static String getProvince(String glQyId){
		JSONObject json = new JSONObject();
		try {
			// The province lookup sends only glQyId, with no token.
			json.put("glQyId", glQyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl",
				"http://hyxx.ws.service.example/", "getProvince", json);
		System.out.println(result+"........获取....---省.返回的信息");
		return result;
	}
	
	/**
	 * 地理区域..市
	 * @Title: getCity 
	 * @param @param provinceId
	 * @param @return
	 * @return String
	 */
	public static String getCity(String provinceId){
		System.out.println(provinceId+"::::provinceId");
		// The id is sent as a plain string argument rather than inside a JSONObject, which is why
		// RequestWebServiceByString is used. Wrapping it in JSON would change what the operation
		// receives.
		String result = HttpUtil.RequestWebServiceByString("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl",
				"http://hyxx.ws.service.example/", "getCity", provinceId);
		System.out.println(result+"........获取....---城市.返回的信息");
		return result;
	}
	
	/**
	 * 地理区域..县
	 * @Title: getXian 
	 * @param @param cityId
	 * @param @return
	 * @return String
	 */
	public static String getXian(String cityId){
		System.out.println(cityId+"::::cityId");
		// Uses the same bare-string form as getCity, with the city id as the only argument.
		String result = HttpUtil.RequestWebServiceByString("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl",
				"http://hyxx.ws.service.example/", "getXian", cityId);
		System.out.println(result+"........获取....---县.返回的信息");
		return result;
	}
	
	/**
	 * 获取区域
	 * @Title: getQuyu 
	 * @param @return
	 * @return String
	 */
	public static String getQuyu(){
		// The region list is requested with a fixed code argument, so every caller gets the result
		// for that same code, whatever user or token is involved.
		String result = HttpUtil.RequestWebServiceByString("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl",
				"http://hyxx.ws.service.example/", "getPsQyForPhone", "320281");
		System.out.println(result+"........获取区域返回的信息");
		return result;
	}
	
	/**
	 * 添加配送地址
	 * @Title: addAdress 
	 * @param @param token
	 * @param @param shengId
	 * @param @param shiId
	 * @param @param xianId
	 * @param @param psQyId
	 * @param @param xxdz
	 * @param @param lxr
	 * @param @param lxdh
	 * @param @return
	 * @return String
	 */
	public static String addAdress(String token,String shengId,String shiId,String xianId,String psQyId,String xxdz,String lxr,String lxdh){
		// All eight parameters are Strings, so swapped arguments still compile. Note that lxr
		// comes before lxdh here, while updateAdress takes lxdh before lxr.
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
			json.put("shengId", shengId);
			json.put("shiId", shiId);
			json.put("xianId", xianId);
			json.put("psQyId", psQyId);
			json.put("xxdz", xxdz);
			json.put("lxr", lxr);
			json.put("lxdh", lxdh);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl",
				"http://hyxx.ws.service.example/", "addScDzForPhone", json);
		System.out.println(result+"........添加地址返回的信息");
		return result;
	}
	
	/**
	 * 修改配送地址
	 * @Title: updateAdress 
	 * @param @param token
	 * @param @param id
	 * @param @param shengId
	 * @param @param shiId
	 * @param @param xianId
	 * @param @param psQyId
	 * @param @param xxdz
	 * @param @param lxdh
	 * @param @param lxr
	 * @param @return
	 * @return String
	 */
	public static String updateAdress(String token,String id,String shengId,String shiId,String xianId,String psQyId,String xxdz,String lxdh,String lxr){
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
			// The only field beyond those of addAdress is id, which selects the address to change;
			// every other field is sent again.
			json.put("id", id);
			json.put("shengId", shengId);
			json.put("shiId", shiId);
			json.put("xianId", xianId);
			json.put("psQyId", psQyId);
			json.put("xxdz", xxdz);
			json.put("lxdh", lxdh);
			json.put("lxr", lxr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl",
				"http://hyxx.ws.service.example/", "updateScDzForPhone", json);
		System.out.println(result+"........更新地址返回的信息");
		return result;
	}
	
	/**
	 * 获取区域（v2接口）
	 * @Title: getQuyuV2 
	 * @param @param dqId
	 * @param @return
	 * @return String
	 */
	public static String getQuyuV2(String dqId){
		JSONObject json = new JSONObject();
		try {
			// Unlike getQuyu, the V2 call takes the region id from the caller and sends it as dqId
			// inside a JSONObject, using a different operation.
			json.put("dqId", dqId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl",
				"http://hyxx.ws.service.example/", "getPsQyForPhoneV2", json);
		System.out.println(result+"获取配送区域V2........返回的信息");
		return result;
	}
	
	/**
	 * 更新县区域ID
	 * @Title: updateXianGlqyId 
	 * @param @param token
	 * @param @param xianGlqyId
	 * @param @return
	 * @return String
	 */
	public static String updateXianGlqyId(String token,String xianGlqyId){
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
			// xianGlqyId is sent together with the token to setXianGlqyId, and the reply is
			// returned as raw text like the others.
			json.put("xianGlqyId", xianGlqyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil.RequestWebService("http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl",
				"http://hyxx.ws.service.example/", "setXianGlqyId", json);
		System.out.println(result+"........更新县管理区域ID返回的信息");
		return result;
	}
}
