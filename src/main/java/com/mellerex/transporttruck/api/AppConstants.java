/*
 * Holds app-wide constants as public static fields: string key names, a default page size, a push
 * message action name and paths under external storage, plus factory methods that return fixed
 * option lists. The storage paths are computed once, when the class first loads, from
 * Environment.getExternalStorageDirectory(). localPicDir is built from jkylDir, which works only
 * because jkylDir is declared above it: static fields initialize in source order, so moving it
 * below would give a path starting with "null". None of the fields is final, so an assignment
 * anywhere changes the value every later reader sees.
 */
package com.mellerex.transporttruck.api;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static; the public no-argument constructor yields an instance that holds no
 * state.
 */
public class AppConstants {
	
	/**
	 * Stored as the text "10" rather than a number, so a caller that needs an int must parse it.
	 */
	public static String defaultPageSize = "10";
	// 默认分页条目数 
	
	public static String firstOpenKey = "is_first_open";
	// 是否第一次打开APP
	
	public static String userNameKey = "user_name";
	// 用户名{登录账号} key
	
	public static String userPasswordKey = "user_password";
	// 用户密码 key
	
	public static String userCompleteInfoKey = "user_complete_info";
	// 用户完善信息 key 
	
	public static String userAliasKey = "user_alias";
	// 用户别名 key
	
	public static String userGenderKey = "user_gender";
	// 用户性别 key
	
	public static String userFriendsKey = "user_friends";
	// 用户好友 key
	
	public static String carManKey = "car_man";
	// 车老板 key
	
	public static String myCarKey = "my_car";
	// 我的车辆 key
	
	public static String publishCarsKey = "publish_cars";
	// 最近发布车辆 key
	
	public static String publishGoodsAllCarKey = "publish_goods_allcar";
	// 最近发布的找全部车辆 key
	
	public static String areaGoodSourceNearKey = "area_good_source_near";
	// 地区货源附近 key
	
	public static String areaGoodSourceKey = "area_good_source";
	// 地区货源地区 key
	
	public static String areaGoodSourceSwitchKey = "area_good_source_switch";
	// 地区货源路线切换 key
	
	public static String areaGoodSourceNearSwitchKey = "area_good_source_near_switch";
	// 附近货源路线切换 key
	
	public static String areaGoodSourceDeleteKey = "area_good_source_delete";
	// 地区货源删除 key
	
	public static String areaGoodSourceNearDeleteKey = "area_good_source_near_delete";
	// 附近货源删除 key
	
	public static String searchCarSourceDeleteKey = "search_car_source_delete";
	// 搜索车源删除 key
	
	public static String searchGoodSourceDeleteKey = "search_good_source_delete";
	// 搜索货源删除 key
	
	public static String searchGoodSourceKey = "search_good_source";
	// 搜索货源 key
	
	public static String myFocusAreasKey = "my_focus_areas";
	// 我关注的地区 
	
	public static String loginUserInfoKey = "login_user_info";
	// 登录用户的对象信息 key 
	
	public static String citySearchLabelKey = "city_search_lable";
	// 城市搜索记录 key
	
	public static String loginUserTokenKey = "login_user_token";
	// 登录后服务器返回的token
	
	public static String loginUserLocationKey = "login_user_location";
	// 登录用户的用户位置信息
	
	
	// 消息 key
	public static String messageSystemKey = "message_system";
	// 系统消息 key
	
	public static String messageFriendsKey = "message_friends";
	// 好友消息 key
	
	public static String messageNearGoodSourceKey = "message_near_good_source";
	// 附近货源 key
	
	public static String messageAreaGoodSourceKey = "message_area_good_source";
	// 地区货源 key
	
	public static String messageAppointedGoodSourceKey = "message_appointed_good_source";
	// 定点货源 key
	
	public static String messageWaybillStatusKey = "message_waybill_status";
	// 运单状态 key
	
	public static String messageCarOrderStatusKey = "message_carorder_status";
	// 约车货状态 key
	
	public static String messageVipKey = "message_vip";
	// 会员消息 key
	
	public static String messagePortOperatingKey = "message_port_operating";
	// 港口作业消息 key
	
	public static boolean enabledFlag = true;
	
	public static String jpushMsgComeAction = "jpush.msg.come";
	// 极光推送消息过来的action
	
	public static String externalAppDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/\u6613\u884c\u6e2f";
	// 外部App文件目录
	
	public static String jkylDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jkyl";
	// 外部App文件目录
	
	public static String localPicDir = jkylDir + "/local_pic";
	// 本地图片文件目录
	
	public AppConstants() {
	}
	
	/**
	 * Each call builds a fresh ArrayList, so a caller may add, remove or reorder entries without
	 * affecting what the next caller gets; this one has three entries in fixed order.
	 */
	public static List<String> getVehicleTypes() {
		List<String> types = new ArrayList<String>();
		types.add("整车");
		types.add("带货");
		types.add("带空箱");
		return types;
	}
	
	/**
	 * Returns four entries, with the no-limit choice at index 0, then today at 1, tomorrow at 2
	 * and the day after tomorrow at 3.
	 */
	public static List<String> getDateOptions() {
		List<String> options = new ArrayList<String>();
		options.add("不限");
		options.add("当天");
		options.add("明天");
		options.add("后天");
		return options;
	}
	
	/**
	 * Three entries in fixed order: all loading places, nearby sources, regional sources; a new
	 * list is built on every call.
	 */
	public static List<String> getGoodSourceRanges() {
		List<String> options = new ArrayList<String>();
		options.add("全部装货地");
		options.add("附近货源");
		options.add("地区货源");
		return options;
	}
	
	/**
	 * Returns a one-element list, so any selector built from it offers the single unit, tons.
	 */
	public static List<String> getWeightUnits() {
		List<String> options = new ArrayList<String>();
		options.add("吨");
		return options;
	}
	
	/**
	 * Also a one-element list; its only entry is the yuan unit.
	 */
	public static List<String> getPriceUnits() {
		List<String> options = new ArrayList<String>();
		options.add("元");
		return options;
	}
	
	/**
	 * Returns six operation choices in fixed order; any caller that keeps a selected index depends
	 * on this order, since inserting an entry shifts every later index.
	 */
	public static List<String> getOperationOptions() {
		List<String> options = new ArrayList<String>();
		options.add("嫁（外派）");
		options.add("娶（收柜）");
		options.add("可嫁可娶");
		options.add("我的摆尾");
		options.add("摆放没有要求");
		options.add("换柜");
		return options;
	}
	
}
