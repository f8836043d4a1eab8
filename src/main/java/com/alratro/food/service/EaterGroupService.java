/*
 * Static wrappers around one WSDL web service for friend handling (recommendation, search,
 * requests, listing, deletion) and for feed entries (lists, details, comments, likes, reports,
 * deletion). Every method takes the same path: it builds a JSONObject keyed by the server's field
 * names, always starting with the token, and hands it to HttpUtil.RequestWebService with the
 * shared endpoint, namespace and a per-method operation name. It then prints the reply and returns
 * it as an unparsed string for the caller to decode. No state is kept between calls.
 */
package com.alratro.food.service;

import com.alratro.food.utils.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 吃货圈部分与服务器接口
 * 
 * */
public class EaterGroupService {
	/**
	 * friendRecommendForPhone(好友推荐)
	 * 
	 * @param token
	 *            用户token
	 */

	public static String showFriendFromServer(String token) {

		// Only the token is sent, with no paging or filter keys; the Java method name differs from
		// the operation name it calls.
		JSONObject param = new JSONObject();
		// A JSONException from put is printed and swallowed, so the call still goes out, only
		// missing the keys not yet added.
		try {

			param.put("token", token);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Every method below repeats this call with the same endpoint and namespace and differs
		// only in operation name and keys, so a change of address must be made in each call.
		String jsonArr = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/skqWsImpl?wsdl",
						"http://skq._ws.food.example/", "friendRecommendForPhone",
						param);
		// String concatenation prints null when the reply is null, so this echo never throws.
		System.out.println(jsonArr + ".....推荐好友---返回的信息");

		return jsonArr;

	}

	// searchFriend(搜索好友按钮)
	//
	// @param user_name
	// (String) 会员姓名（关键字），作为hyxm发送

	public static String searchFriend(String token, String user_name) {

		// The keyword is sent unchanged: nothing here trims it or checks for empty, so an empty
		// keyword is put into the request as an empty string.
		JSONObject param = new JSONObject();
		try {

			param.put("token", token);
			param.put("hyxm", user_name);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonArr = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/skqWsImpl?wsdl",
						"http://skq._ws.food.example/", "friendSearchAllForPhone",
						param);
		System.out.println(jsonArr + ".....搜索好友按钮返回的信息");

		return jsonArr;

	}

	/*
	 * 
	 * addFriend(添加好友按钮)
	 * 
	 * @param friend_id (String) 会员朋友的ID
	 * 
	 * @param sqFjxx (String) 申请附加信息
	 */
	public static String addFriend(String token, String friend_id,
			String sqFjxx) {

		// friend_id goes out under the key friendId, so renaming the parameter changes nothing,
		// while changing the key string changes the request.
		JSONObject param = new JSONObject();
		try {

			param.put("token", token);
			param.put("friendId", friend_id);
			param.put("sqFjxx", sqFjxx);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonArr = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/skqWsImpl?wsdl",
						"http://skq._ws.food.example/", "friendAddForPhone",
						param);
		// Unlike the other methods, this reply is echoed to standard error rather than standard
		// output.
		System.err.println(jsonArr + "....添加好友按钮返回的信息");

		return jsonArr;
	}

	/*
	 * requestOfFriend(好友请求列表)
	 * 
	 * @param token (String) 用户token
	 */

	public static String requestOfFriend(String token) {
		JSONObject param = new JSONObject();
		try {

			param.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonArr = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/skqWsImpl?wsdl",
						"http://skq._ws.food.example/", "friendWclRequestForPhone",
						param);
		System.out.println(jsonArr + "...........请求列表返回的信息");

		return jsonArr;
	}

	/*
	 * requestOfFriendAllow同意申请(好友请求列表)
	 * 
	 * @param hysqyzId (String) 好友申请的ID
	 */

	public static String requestOfFriendAllow(String token,
			String hysqyzId) {
		// hysqyzId is forwarded without validation; nothing here checks that it came from the list
		// returned by requestOfFriend.
		JSONObject param = new JSONObject();
		try {
			param.put("token", token);
			param.put("hysqyzId", hysqyzId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonArr = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/skqWsImpl?wsdl",
						"http://skq._ws.food.example/", "agreeRequestForPhone", param);

		System.out.println(jsonArr + "...........好友请求列表，同意申请---返回的信息");
		return jsonArr;
	}

	/*
	 * requestOfFriendRefuse拒绝申请(好友请求列表)
	 * 
	 * @param hysqyzId (String) 好友申请的ID
	 * 
	 * @param jjLy (String) 拒绝理由
	 */

	public static String requestOfFriendRefuse(
			String token, String hysqyzId, String jjLy) {
		// All three keys are always added, so an empty jjLy is sent as an empty string rather than
		// left out.
		JSONObject param = new JSONObject();
		try {

			param.put("token", token);
			param.put("hysqyzId", hysqyzId);
			param.put("jjLy", jjLy);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonArr = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/skqWsImpl?wsdl",
						"http://skq._ws.food.example/", "rejectRequestForPhone", param);

		System.out.println(jsonArr + "...........好友请求列表，拒绝申请---返回的信息");
		return jsonArr;
	}

	/*
	 * showNearFriend(显示附近的人中不是好友的用户)
	 * 
	 * @param token (String) token
	 * 
	 * @param userIds (String[]) 附近用户的ID
	 */
	public static String showNearFriend(String token,
			String[] userIds) {
		// userIds is read before the try block, so a null array throws NullPointerException out of
		// the method and no request is made; an empty array sends userIds as [].
		JSONObject param = new JSONObject();
		JSONArray ja = new JSONArray();
		// Ids are copied in order, e.g. {"7","9"} becomes the JSON array ["7","9"] under userIds.
		for (int j = 0; j < userIds.length; j++) {
			ja.put(userIds[j]);
		}
		try {
			param.put("token", token);
			param.put("userIds", ja);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String jsonArr = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/skqWsImpl?wsdl",
						"http://skq._ws.food.example/", "findNotFriendsByUserIdsForPhone",
						param);
		System.out.println(jsonArr + ".....附近的人--返回的信息");

		return jsonArr;

	}

	/*
	 * 
	 * listOfFriend(好友列表)
	 * 
	 * @param token (String) 用户token
	 */

	public static String listOfFriend(String token) {
		JSONObject param = new JSONObject();
		try {

			param.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonArr = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/skqWsImpl?wsdl",
						"http://skq._ws.food.example/", "getMyFriendForPhone",
						param);
		System.out.println(jsonArr + "...........好友列表---返回的信息");

		return jsonArr;
	}

	/*
	 * 
	 * deleteFriend(删除好友)
	 * 
	 * @param meHaoyouId (String) 好友关系的ID
	 */

	public static String deleteFriend(String token, String meHaoyouId) {
		// meHaoyouId is sent as given; an unknown id is not detected here and the outcome can only
		// be read from the returned reply.
		JSONObject param = new JSONObject();
		try {

			param.put("token", token);
			param.put("meHaoyouId", meHaoyouId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonArr = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/skqWsImpl?wsdl",
						"http://skq._ws.food.example/", "friendDeleteForPhone", param);

		System.out.println(jsonArr + "...........好友删除---返回的信息");

		return jsonArr;
	}

	/**
	 * skqListForPhone(吃货圈首页的动态列表信息)
	 * 
	 * @param fbsj
	 *            (String) 发表时间
	 * @function 显示吃货圈首页的动态列表信息
	 */

	public static String skqListForPhone(String token, String fbsj) {
		// fbsj is passed through as a string with no date conversion, so the caller must already
		// hold it in the form the server expects.
		JSONObject param = new JSONObject();
		try {

			param.put("token", token);
			param.put("fbsj", fbsj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonArr = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/skqWsImpl?wsdl",
						"http://skq._ws.food.example/", "skqListForPhone", param);
		System.out.println(jsonArr + ".....动态列表返回的信息");

		return jsonArr;

	}

	/**
	 * personalDynamicListForPhone(个人动态列表信息)
	 * 
	 * @param token
	 *            (String) 参数
	 * @param fbsj
	 *            (String) 发表时间
	 * @param hyId
	 *            (String) 用户id
	 * @function 个人动态列表信息
	 */

	public static String personalDynamicListForPhone(String token,
			String fbsj, String hyId) {
		// Builds the same token and fbsj pair as skqListForPhone and adds hyId; a different
		// operation name selects the personal list.
		JSONObject param = new JSONObject();
		try {
			param.put("token", token);
			param.put("fbsj", fbsj);
			param.put("hyId", hyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonArr = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/skqWsImpl?wsdl",
						"http://skq._ws.food.example/", "personalDynamicListForPhone",
						param);

		System.out.println(jsonArr + ".....个人动态列表返回的信息");

		return jsonArr;

	}

	/**
	 * skqRzDetailsForPhone(动态详情)
	 * 
	 * @param rzid
	 *            (String) 日志ID
	 * @function 动态详情信息
	 */

	public static String skqRzDetailsForPhone(String token, String rzid) {
		// The key here is lowercase rzid, while the comment, like, report and delete requests use
		// rzId; JSON keys are case-sensitive, so each spelling must stay as it is.
		JSONObject param = new JSONObject();
		try {
			param.put("token", token);
			param.put("rzid", rzid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonArr = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/skqWsImpl?wsdl",
						"http://skq._ws.food.example/", "skqRzDetailsForPhone", param);

		System.out.println(jsonArr + ".....动态详情返回的信息");

		return jsonArr;

	}

	/**
	 * fbplForPhone(发表评论信息)
	 * 
	 * @param rzId
	 *            (String) 个人日志
	 * @param plnr
	 *            (String) 评论内容
	 * @param bpplid
	 *            (String) 被评论人id
	 * @function 发表评论
	 */

	public static String fbplForPhone(String token, String rzId,
			String plnr, String bpplid) {
		// All four values are added as strings; bpplid is sent even when the caller passes an
		// empty value, since nothing here filters it.
		JSONObject param = new JSONObject();
		try {
			param.put("token", token);
			param.put("rzId", rzId);
			param.put("plnr", plnr);
			param.put("bpplid", bpplid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonArr = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/skqWsImpl?wsdl",
						"http://skq._ws.food.example/", "fbplForPhone", param);

		System.out.println(jsonArr + ".....发表评论的信息");

		return jsonArr;

	}

	/**
	 * dzForPhone(点赞和取消点赞)
	 * 
	 * @param rzId
	 *            (String) 个人日志
	 * @param state
	 *            (boolean) 状态
	 * @function 点赞和取消点赞
	 */

	public static String dzForPhone(String token, String rzId,
			boolean state) {
		// state is put as a JSON boolean, not a string, so the request carries true or false; one
		// operation both adds and removes the like, and the caller chooses which with this flag.
		JSONObject param = new JSONObject();
		try {
			param.put("token", token);
			param.put("rzId", rzId);
			param.put("state", state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonArr = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/skqWsImpl?wsdl",
						"http://skq._ws.food.example/", "dzForPhone", param);

		System.out.println(jsonArr + ".....点赞和取消点赞返回的信息");

		return jsonArr;

	}

	/**
	 * rzjbForPhone(举报)
	 * 
	 * @param rzId
	 *            (String) 个人日志
	 * @param jbNr
	 *            (String) 举报原因
	 * @function 举报日志
	 */

	public static String rzjbForPhone(String token, String rzId,
			String jbNr) {
		// jbNr is forwarded unchanged, with no length or empty check.
		JSONObject param = new JSONObject();
		try {
			param.put("token", token);
			param.put("rzId", rzId);
			param.put("jbNr", jbNr);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonArr = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/skqWsImpl?wsdl",
						"http://skq._ws.food.example/", "rzjbForPhone", param);

		System.out.println(jsonArr + ".....举报返回的信息");

		return jsonArr;

	}

	/**
	 * delrzForPhone(删除日志)
	 * 
	 * @param rzId
	 *            (String) 个人日志
	 * @function 删除日志信息
	 */

	public static String delrzForPhone(String token, String rzId) {
		JSONObject param = new JSONObject();
		try {

			param.put("token", token);
			param.put("rzId", rzId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is returned without inspection, so the caller must read from it whether the
		// entry was deleted.
		String jsonArr = HttpUtil
				.RequestWebService("http://203.0.113.10:8079/hhj/service/skqWsImpl?wsdl",
						"http://skq._ws.food.example/", "delrzForPhone", param);

		System.out.println(jsonArr + ".....删除日志返回的信息");

		return jsonArr;

	}
}
