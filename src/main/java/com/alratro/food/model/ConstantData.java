/*
 * Process-wide holder of fixed service addresses and mutable static session state: the token,
 * login user, two DbUtils handles, a send-time list and two order maps. Everything is static, so
 * all callers share one copy, and clear() resets only the token, the user and both order maps.
 */
package com.alratro.food.model;

import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ConstantData {
	/**
	 * Fixed at 99; nothing in this class checks any value against it.
	 */
	public static final int MAX_SELECT_NUM = 99;
	public static final String UPLOAD_URL = "http://203.0.113.10:8079/hhj/skq/hhjRz/fabiaoRz.do";
	/** 自定义命名空间 */
	public static final String NAMESPACE_HYXX = "http://hyxx._ws.hhj.app.vendor.example/";
	public static final String NAMESPACE_HYDD = "http://hydd._ws.hhj.app.vendor.example/";
	public static final String NAMESPACE_TCFA = "http://tcfa._ws.hhj.app.vendor.example/";
	public static final String NAMESPACE_SKQ = "http://skq._ws.hhj.app.vendor.example/";
	public static final String NAMESPACE_JCXX = "http://jcxx._ws.hhj.app.vendor.example/";
	public static final String NAMESPACE_HHWH = "http://hhwh._ws.hhj.app.vendor.example/";
	/** WSDL响应地址 */
	public static final String WSDL_HYXX = "http://203.0.113.10:8079/hhj/service/hyxxWsImpl?wsdl";
	public static final String WSDL_HYDD = "http://203.0.113.10:8079/hhj/service/hyddWsImpl?wsdl";
	public static final String WSDL_TCFA = "http://203.0.113.10:8079/hhj/service/tcfaWsImpl?wsdl";
	public static final String WSDL_SKQ = "http://203.0.113.10:8079/hhj/service/skqWsImpl?wsdl";
	public static final String WSDL_JCXX = "http://203.0.113.10:8079/hhj/service/jcxxWsImpl?wsdl";
	public static final String WSDL_HHWH = "http://203.0.113.10:8079/hhj/service/hhwhWsImpl?wsdl";
	// 客户端存储的手机TOKEN
	public static String TOKEN = null;
	/** 用户数据库操作对象 */
	public static DbUtils db = null;
	/**
	 * Kept apart from db; clear() resets neither handle, so both survive a call to clear().
	 */
	public static DbUtils upload_db = null;
	/** 用户 */
	public static LoginUser loginUser = null;
	/** 送菜时间段格式数组格式实例 */
	public static final ArrayList<String> ALL_SEND_FOOD_TIME = new ArrayList<String>();
	/** 默认选择的送菜时间段位置 */
	public static int default_postion = 4;
	/** 下单信息 */
	public static HashMap<String, CalendarOrderBuyModel> calendarOrderBuyModels = new HashMap<String, CalendarOrderBuyModel>();
	/** 下单信息 */
	public static HashMap<String, CalendarOrderBuyModel> calendarFoodOrderBuyModels = new HashMap<String, CalendarOrderBuyModel>();

	/**
	 * 清空登录信息和下单信息
	 */
	public static void clear() {
		ConstantData.TOKEN = null;
		ConstantData.loginUser = null;
		// Both maps are cleared in place rather than replaced, so any code holding a reference to
		// them sees them empty afterwards; the send-time list and default_postion are left as they
		// were.
		calendarOrderBuyModels.clear();
		calendarFoodOrderBuyModels.clear();
	}
}
