/*
 * Sends user-behaviour analytics events to Umeng's MobclickAgent by turning the app's integer
 * event codes into Umeng event-id strings. A static block fills the public SparseArray reportEvent
 * with one Event per code, pairing the Umeng id with a Chinese label. The int overloads of
 * reportEvent look the code up there and send only the id. Every report except onLogin, onWxLogin
 * and onStartup attaches a fresh map from getReportParams holding the logged-in phone, app
 * version, device description and bound community, and caller parameters are merged on top of it.
 * init must be called with a Context before any report, because every send passes the stored
 * mContext.
 */
package com.ralvifen.ulife.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.User;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为数据统计
 */
public class BehaviorDataReport {

	// 首页
	public static final int EVENT_CLICK_HOUSE_INFO = 1;// 首页_点击房屋信息
	public static final int EVENT_CLICK_MESSAGE_CENTER = 2;// 首页-消息通知列表
	public static final int EVENT_CLICK_HOME_BANNER = 3;// 首页_点击首页轮播图
	public static final int EVENT_CLICK_FIND_PROPERTY = 4;// 首页_点击找管家
	public static final int EVENT_CLICK_ENTRY_OPEN_DOOR = 5;// 首页_点击功能区手机开门
	public static final int EVENT_CLICK_ENTRY_PROPERTY_FEE = 6;// 首页_点击物业缴费
	public static final int EVENT_CLICK_ENTRY_PROPERTY_REPAIR = 7;// 首页_点击物业报修
	public static final int EVENT_CLICK_ENTRY_COMMUNITY_NOTICE = 8;// 首页_点击社区公告
	public static final int EVENT_CLICK_ENTRY_COMPLAINT_SUBJECT = 9;// 首页_点击投诉建议
	public static final int EVENT_CLICK_ENTRY_USER_HELP = 10;// 首页_点击使用帮助
	public static final int EVENT_CLICK_ENTRY_HOUSE_RECOMMEND = 11;// 首页_点击全民营销
	public static final int EVENT_CLICK_ENTRY_NEIGHBOR_SOCIAL = 12;// 首页_点击优邻聚
	public static final int EVENT_CLICK_ENTRY_USER_SIGN = 13;// 首页_点击签到
	public static final int EVENT_CLICK_ENTRY_NEARBY_SHOP = 14;// 首页_点击周边商家
	public static final int EVENT_CLICK_ENTRY_PARKING = 15;// 首页_点击智慧停车
	public static final int EVENT_CLICK_ENTRY_SECURITY = 16;// 首页_点击证券开户

	public static final int EVENT_CLICK_CARD_COMMON = 17;// 首页_点击消息卡片分布
	public static final int EVENT_CLICK_CARD_SHOPCART = 18;// 首页_点击消息卡片-购物车卡片
	public static final int EVENT_CLICK_CARD_ACTIVITY = 19;// 首页_点击消息卡片-活动日历
	public static final int EVENT_CLICK_CARD_GOODS_INFO = 20;// 首页_点击消息卡片_单个商品小图
	public static final int EVENT_CLICK_CARD_GOODS_IMAGE = 21;// 首页_点击消息卡片_单个商品大图
	public static final int EVENT_CLICK_CARD_NOTICE = 22;// 首页_点击消息卡片-社区公告
	public static final int EVENT_CLICK_HOME_SUBJECT = 23;// 首页_点击消息卡片_商圈专题
	/**
	 * Shares its Chinese comment with EVENT_CLICK_HOME_SUBJECT but is a distinct code mapped to
	 * its own Umeng id, HmMsgSpeciallistClick, so the two are counted separately.
	 */
	public static final int EVENT_CLICK_HOME_SUBJECT_LIST = 24;// 首页_点击消息卡片_商圈专题

	public static final int EVENT_CLICK_TAB_MAIL = 25;// 首页_点击优商圈
	public static final int EVENT_CLICK_TAB_RESOURCE = 26;// 首页_点击优资源
	public static final int EVENT_CLICK_TAB_MINE = 27;// 首页_点击我的
	public static final int EVENT_CLICK_TAB_DOOR = 28;// 首页_底栏手机开门

	/**
	 * No constant here uses 29. Gaps are harmless because the values serve only as SparseArray
	 * keys.
	 */
	public static final int EVENT_CLICK_SIGN_SHORTCUT = 30;// 点击签到快捷页面

	public static final int EVENT_CLICK_MAIN_FUNCTION = 31;// 首页_功能区点击分布
	public static final int EVENT_CLICK_ENTRY_INVITE = 32;// 首页_点击访客邀请

	public static final int EVENT_CLICK_ENTRY_DISCOVER_LIST = 33;// 首页发现生活-更多
	public static final int EVENT_CLICK_ENTRY_DISCOVER_ITEM = 34;// 首页发现生活-内容卡片

	public static final int EVENT_CLICK_ENTRY_ADVERT = 35;// 首页弹窗广告-广告点击
	public static final int EVENT_CLOSE_ENTRY_ADVERT = 36; // 首页弹窗广告-关闭点击
	public static final int EVENT_CLOSE_ENTRY_RECOMMEND = 37; // 首页优佳推荐入口
	/**
	 * Values need not be in declaration order (40 comes before 39). Each value must stay distinct,
	 * because SparseArray.put replaces an existing key and only the later Event would survive.
	 */
	public static final int EVENT_CLICK_ENTRY_COMMON = 40; // 首页入口

	public static final int EVENT_CLOSE_ENTRY_BACK_TOP = 39; // 返回顶部点击

	// 手机开门
	public static final int EVENT_CLICK_OPEN_DOOR = 50;// 手机开门_点击开门
	public static final int EVENT_CLICK_CREATE_SHORTCUT = 51;// 手机开门_点击创建桌面图标
	public static final int EVENT_CLICK_OPEN_DOOR_HELP = 52;// 手机开门_点击帮助

	/**
	 * This is a page exposure rather than a click. It still goes through the same int lookup path
	 * as clicks and maps to PhoneDoorExposure.
	 */
	public static final int EVENT_SHOW_OPEN_DOOR_PAGE = 53;// 显示手机开门页面

	// 消息中心
	public static final int EVENT_CLICK_MAIL_MSG = 60;// 消息中心_点击商家消息
	public static final int EVENT_CLICK_PROPERTY_MSG = 61;// 消息中心_点击物业消息
	public static final int EVENT_CLICK_ACTIVITY_MSG = 62;// 消息中心_点击活动消息
	public static final int EVENT_CLICK_SOCIAL_MSG = 63;// 消息中心_点击优邻聚
	public static final int EVENT_CLICK_SYSTEM_MSG = 64;// 消息中心_点击系统信息
	public static final int EVENT_CLICK_ALL_READ_MSG = 65;// 消息中心_点击全部已读
	public static final int EVENT_CLICK_NOTIFY_CENTER = 66;// 首页_点击消息中心



	// 我的Tab
	public static final int EVENT_CLICK_UPDATE_PIC = 70;// 我的_点击头像修改资料
	public static final int EVENT_CLICK_ENTRY_POINT = 71; // 我的_点击积分
	public static final int EVENT_CLICK_ENTRY_UBIT = 72; // 我的_点击优币
	public static final int EVENT_CLICK_ENTRY_COUPON = 73; // 我的_点击优惠券

	public static final int EVENT_CLICK_ENTRY_REPAIR = 74; // 我的_点击我的报修
	public static final int EVENT_CLICK_ENTRY_POST = 75; // 我的_点击我的帖子
	public static final int EVENT_CLICK_ENTRY_ACTIVITY = 76; // 我的_点击我的活动
	public static final int EVENT_CLICK_ENTRY_COLLECTION = 77; // 我的_点击我的收藏

	public static final int EVENT_CLICK_ENTRY_ROOM = 78; // 我的_点击我的房屋
	public static final int EVENT_CLICK_ENTRY_ORDER = 79; // 我的_点击我的订单
	public static final int EVENT_CLICK_ENTRY_AFTER_SALE = 80; // 我的_点击我的售后
	public static final int EVENT_CLICK_ENTRY_ADDRESS = 81; // 我的_点击收货地址
	public static final int EVENT_CLICK_ENTRY_ONLINE_SERVICE = 82; // 我的_点击在线客服

	public static final int EVENT_CLICK_ENTRY_MY_HELP = 83; // 我的_点击在使用帮助
	public static final int EVENT_CLICK_ENTRY_MY_SETTING = 84; // 我的_点击设置
	public static final int EVENT_CLICK_ENTRY_MY_SIGN = 85; // 我的_点击托收

	// 我的——积分
	public static final int EVENT_CLICK_ENTRY_POINT_HELP = 90;// 我的积分_点击帮助
	public static final int EVENT_CLICK_PONT_TO_SIGN = 91;// 我的积分_点击签到赚积分
	public static final int EVENT_CLICK_ENTRY_EXCHANGE = 92; // 我的积分_点击兑换积分

	// 我的——优币
	public static final int EVENT_CLICK_ENTRY_UBIT_HELP = 99; // 我的优币_点击帮助
	/**
	 * Declared in the Ubit group, but its entry in the static block is MyserviceCallClick,
	 * labelled as an after-sale contact event.
	 */
	public static final int EVENT_CLICK_CONTRACT_SERVICE = 100;// 我的售后_联系客服

	// 优商圈

	public static final int EVENT_CLICK_MAIL_ADDRESS = 120; // 找页_点击顶部地址
	public static final int EVENT_CLICK_TOP_CATEGORY = 121; // 找页_点击一级分类
	public static final int EVENT_CLICK_SUB_CATEGORY = 122; // 找页_点击二级分类
	public static final int EVENT_CLICK_MAIL_BANNER = 123; // 找页_点击轮播图
	public static final int EVENT_CLICK_MAIL_AD_LEFT = 124; // 找页_点击两列广告图左
	public static final int EVENT_CLICK_MAIL_AD_RIGHT = 125; // 找页_点击两列广告图右
	public static final int EVENT_CLICK_MAIL_AD_BIGGER = 126; // 找页_点击广告大图
	public static final int EVENT_CLICK_MAIL_SUBJECT = 127; // 找页_点击专题图
	public static final int EVENT_CLICK_MAIL_CATE_GOODS = 130; // 找页_分类列表1行1列商品列表

	/**
	 * These three have no inline comment. Their entries in the static block label them as the
	 * mall's default-address page and its next-step and set-now buttons.
	 */
	public static final int EVENT_SHOW_MAIL_ADDRESS_PAGE = 131;
	public static final int EVENT_CLICK_MAIL_GUILD_NEXT = 132;
	public static final int EVENT_CLICK_MAIL_GUILD_SETTING = 133;

	public static final int EVENT_CLICK_MAIL_CATE_EXPAND = 134;// 找页_点击展开一级分类
	public static final int EVENT_CLICK_MAIL_CATE_SELECT = 135;// 找页_点击展开一级分类_选择对应分类

	public static final int EVENT_CLICK_MAIL_SEARCH_CLICK = 136; // 搜索_点击
	public static final int EVENT_CLICK_MAIL_SEARCH_ENTER = 137; // 找页搜索_输入关键词
	public static final int EVENT_CLICK_MAIL_SEARCH_CLEAR = 138; // 找页搜索_清空输入框
	public static final int EVENT_CLICK_MAIL_SEARCH_CANCEL = 139; // 找页搜索_取消

	/**
	 * 129 is declared here, out of numeric sequence, between 139 and 140. Only its uniqueness
	 * matters for the lookup.
	 */
	public static final int EVENT_CLICK_MAIL_REC_GOODS = 129; // 找页_推荐列表1行1列商品列表
	public static final int EVENT_CLICK_MAIL_TITLE_SHOPCART = 140; // 找页_点击购物车

	// 优资源
	public static final int EVENT_CLICK_RESOURCE_ITEM = 141; // 优资源_点击其他品牌

	// 停车场
	public static final int EVENT_CLICK_PARKING_LOT_PAYMENT = 150; // 停车场_点击缴费管理
	public static final int EVENT_CLICK_PARKING_LOT_PAYMENT_RECORD = 151; // 停车场_点击缴费记录

	// 启动页
	public static final int EVENT_CLICK_STARTUP_AD = 153; // 启动广告
	public static final int EVENT_CLICK_SKIP_STARTUP_AD = 154; // 跳过启动广告

	// 提交售后
	public static final int EVENT_CLICK_AFTER_SERVICE = 155; // 提交售后服务类型

	// 各个页面曝光统计
	public static final int EVENT_SHOW_HOME = 156; // 显示首页统计
	public static final int EVENT_SHOW_MALL = 157; // 优商圈统计
	public static final int EVENT_SHOW_RESOURCE = 158; // 优资源统计
	public static final int EVENT_SHOW_PROFILE = 159;// 个人页曝光统计

	// 广告点击统计
	public static final int PAY_SUC_EXPOSURE = 200; // 支付成功_广告位曝光
	public static final int PAY_SUC_AD_CLICK = 201; // 支付成功_广告位点击
	public static final int OPEN_DOOR_SUC_EXPOSURE = 202; // 开门成功_广告位曝光
	public static final int OPEN_DOOR_SUC_AD_CLICK = 203; // 开门成功_广告位点击
	public static final int SIGNIN_SUC_EXPOSURE = 204; // 签到成功_广告位曝光
	public static final int SIGNIN_SUC_AD_CLICK = 205; // 签到成功_广告位点击
	public static final int SERVICE_CODE_CLICK = 206; // 客服二维码点击
	public static final int SERVICE_CODE_CLOSE = 207; // 关闭二维码点击

	public static final int PREPAY_ENTRY_CLICK = 208;// 点击预缴费入口
	public static final int INVOICE_ENTRY_CLICK = 209;// 点击物业缴费中的入口：申请电子发票
	public static final int INVOICE_DETAIL_CLICK = 210;// 点击物业缴费中的入口：查看发票详情
	public static final int PREPAY_HISTORY_CLICK = 211; // 点击查看预缴记录

	// 物业缴费
	public static final int PROPERTY_CLICK_PAYMENT_DETAIL = 212;// 点击缴费页【展开账单详情】
	public static final int PROPERTY_CLICK_PAYMENT_DEDUCT = 213;// 点击缴费页【金额抵扣方式】
	public static final int PROPERTY_CLICK_PAYMENT_QUESTION = 214;// 点击缴费页【常见问题】

	// 找管家
	public static final int EVENT_CLICK_SERVICE_TELEPHONE = 300; // 点击联系管家

	/*****************************************************************************************
	 * 初始化事件
	 */
	public static SparseArray<Event> reportEvent = new SparseArray<Event>(100);
	static {
		// Keys are the int codes declared above; 100 is only the initial capacity, and the array
		// grows as puts exceed it. Checked entry by entry, every constant declared above gets
		// exactly one put in this block. The field is public and not final, so other code can add
		// or replace entries at run time.
		reportEvent.put(EVENT_CLICK_ENTRY_COMMON, new Event(
				"HmCommonEntryClick", "首页入口"));// 首页入口
		reportEvent.put(EVENT_CLICK_HOUSE_INFO, new Event("HmMyroomClick",
				"首页_点击我的房屋"));// 首页_点击我的房屋
		reportEvent.put(EVENT_CLICK_MESSAGE_CENTER, new Event(
				"HmNotificationClick", "首页-消息通知列表"));// 首页-消息通知列表
		// Code 66 is declared in the message-centre group but registered here among the home-page
		// entries. The order of puts has no effect, since SparseArray keeps its keys sorted.
		reportEvent.put(EVENT_CLICK_NOTIFY_CENTER, new Event(
				"HmMsgCenterClick", "首页_点击消息中心"));// 首页_点击消息中心
		reportEvent.put(EVENT_CLICK_HOME_BANNER, new Event(
				"HmCarouselADClick", "首页_点击首页轮播图"));// 首页_点击首页轮播图
		reportEvent.put(EVENT_CLICK_FIND_PROPERTY, new Event(
				"HmFindManagerClick", "首页_点击找管家"));// 首页_点击找管家
		reportEvent.put(EVENT_CLICK_ENTRY_OPEN_DOOR, new Event(
				"HmPhoneDoorClick", "首页_点击功能区手机开门"));// 首页_点击功能区手机开门
		reportEvent.put(EVENT_CLICK_ENTRY_PROPERTY_FEE, new Event(
				"HmPropertyPaymentClick", "首页_点击物业缴费"));// 首页_点击物业缴费
		reportEvent.put(EVENT_CLICK_ENTRY_PROPERTY_REPAIR, new Event(
				"HmPropertyWarrantyClick", "首页_点击物业报修"));// 首页_点击物业报修
		reportEvent.put(EVENT_CLICK_ENTRY_COMMUNITY_NOTICE, new Event(
				"HmCommunityNoticeClick", "首页_点击社区公告"));// 首页_点击社区公告
		reportEvent.put(EVENT_CLICK_ENTRY_COMPLAINT_SUBJECT, new Event(
				"HmComplaintSuggestClick", "首页_点击投诉建议"));// 首页_点击投诉建议
		reportEvent.put(EVENT_CLICK_ENTRY_USER_HELP, new Event(
				"HmUseHelpClick", "首页_点击使用帮助"));// 首页_点击使用帮助
		reportEvent.put(EVENT_CLICK_ENTRY_HOUSE_RECOMMEND, new Event(
				"HmHouseRecommendClick", "首页_点击全民营销"));// 首页_入口_点击全民营销
		reportEvent.put(EVENT_CLICK_ENTRY_NEIGHBOR_SOCIAL, new Event("HmSNSClick",
				"首页_点击优邻聚"));// 首页_点击优邻聚
		reportEvent.put(EVENT_CLICK_ENTRY_USER_SIGN, new Event("HmSignInClick",
				"首页_点击签到"));// 首页_点击签到
		reportEvent.put(EVENT_CLICK_ENTRY_NEARBY_SHOP, new Event(
				"HmNearbyShopClick", "首页_点击周边商家"));// 首页_点击周边商家
		reportEvent.put(EVENT_CLICK_ENTRY_PARKING, new Event("HmParkingClick",
				"首页_点击智慧停车"));// 首页_入口_点击智慧停车
		reportEvent.put(EVENT_CLICK_ENTRY_SECURITY, new Event(
				"HmSecurityClick", "首页_点击证券开户"));// 首页_入口_点击证券开户
		reportEvent.put(EVENT_CLICK_CARD_COMMON, new Event("HmMsgPartClick",
				"首页_点击消息卡片分布"));// 首页_点击消息卡片分布
		reportEvent.put(EVENT_CLICK_CARD_SHOPCART, new Event("HmMsgShopcartClick",
				"首页_点击消息卡片-购物车卡片"));// 首页_点击消息卡片-购物车卡片
		reportEvent.put(EVENT_CLICK_CARD_ACTIVITY, new Event(
				"HmMsgMixActivityClick", "首页_点击消息卡片-活动日历"));// 首页_点击消息卡片-活动日历
		reportEvent.put(EVENT_CLICK_CARD_GOODS_INFO, new Event(
				"HmMsgSmallgoodsClick", "首页_点击消息卡片_单个商品小图"));// 首页_点击消息卡片_单个商品小图
		reportEvent.put(EVENT_CLICK_CARD_GOODS_IMAGE, new Event(
				"HmMsgBiggoodsClick", "首页_点击消息卡片_单个商品大图"));// 首页_点击消息卡片_单个商品大图
		reportEvent.put(EVENT_CLICK_CARD_NOTICE, new Event(
				"HmMsgCommunityNoticeClick", "首页_点击消息卡片-社区公告"));// 首页_点击消息卡片-社区公告
		reportEvent.put(EVENT_CLICK_HOME_SUBJECT, new Event(
				"HmMsgSpecialClick", "首页_点击消息卡片_商圈专题"));// 首页_点击消息卡片_商圈专题
		reportEvent.put(EVENT_CLICK_HOME_SUBJECT_LIST, new Event(
				"HmMsgSpeciallistClick", "首页_点击消息卡片_商圈专题"));// 首页_点击消息卡片_商圈专题
		// Here reportEvent is the static field, not the method of the same name; Java keeps field
		// and method names in separate namespaces.
		reportEvent
				.put(EVENT_CLICK_TAB_MAIL, new Event("HmTabShopClick", "首页_点击优商圈"));// 首页_点击优商圈
		reportEvent.put(EVENT_CLICK_TAB_RESOURCE, new Event("HmTabResourceClick",
				"首页_点击优资源"));// 首页_点击优资源
		reportEvent.put(EVENT_CLICK_TAB_MINE,
				new Event("HmTabMineClick", "首页_点击我的"));// 首页_点击我的
		reportEvent.put(EVENT_CLICK_TAB_DOOR, new Event("HmBtnPhoneDoorClick",
				"首页_底栏手机开门"));// 首页_底栏手机开门
		reportEvent.put(EVENT_CLICK_SIGN_SHORTCUT, new Event("HmQuickSignClick",
				"点击签到快捷页面"));// 点击签到快捷页面
		reportEvent.put(EVENT_CLICK_MAIN_FUNCTION, new Event(
				"HmCommonPartClick", "首页_功能区点击分布"));// 首页_功能区点击分布
		reportEvent.put(EVENT_CLICK_ENTRY_INVITE,
				new Event("HmVisitorClick","首页_点击访客邀请"));//首页_点击访客邀请
		reportEvent.put(EVENT_CLICK_ENTRY_DISCOVER_LIST, new Event(
				"HmNewsMoreClick","首页发现生活-更多"));//首页发现生活-更多
		reportEvent.put(EVENT_CLICK_ENTRY_DISCOVER_ITEM, new Event(
				"HmNewsListClick","首页发现生活-内容卡片"));//首页发现生活-内容卡片
		reportEvent.put(EVENT_CLICK_ENTRY_ADVERT, new Event(
				"HmPopADClick", "首页弹窗广告-广告点击"));// 首页弹窗广告-广告点击
		reportEvent.put(EVENT_CLOSE_ENTRY_ADVERT, new Event(
				"HmPopCloseClick", "首页弹窗广告-关闭点击"));// 首页弹窗广告-关闭点击
		reportEvent.put(EVENT_CLOSE_ENTRY_RECOMMEND, new Event(
				"HmFeatureEntryClick", "首页优佳推荐入口"));// 首页优佳推荐入口
		reportEvent.put(EVENT_CLOSE_ENTRY_BACK_TOP, new Event(
				"HmBackToTopClick", "返回顶部点击"));// 返回顶部点击

		// 智能开门
		reportEvent.put(EVENT_CLICK_OPEN_DOOR, new Event("PhoneDoorClick",
				"手机开门_点击开门"));// 手机开门_点击开门
		reportEvent.put(EVENT_CLICK_CREATE_SHORTCUT, new Event(
				"PhoneDoorCreateIcon", "手机开门_点击创建桌面图标"));// 手机开门_点击创建桌面图标
		reportEvent.put(EVENT_CLICK_OPEN_DOOR_HELP, new Event(
				"PhoneDoorClickHelp", "手机开门_点击帮助"));// 手机开门_点击帮助
		reportEvent.put(EVENT_SHOW_OPEN_DOOR_PAGE, new Event(
				"PhoneDoorExposure", "手机开门"));// 显示手机开门页面

		// 消息中心
		reportEvent.put(EVENT_CLICK_MAIL_MSG, new Event("MsgShopClick",
				"消息中心_点击商家消息"));// 消息中心_点击商家消息
		reportEvent.put(EVENT_CLICK_PROPERTY_MSG, new Event("MsgPropertyClick",
				"消息中心_点击物业消息"));// 消息中心_点击物业消息
		reportEvent.put(EVENT_CLICK_ACTIVITY_MSG, new Event("MsgActivityClick",
				"消息中心_点击活动消息"));// 消息中心_点击活动消息
		reportEvent.put(EVENT_CLICK_SOCIAL_MSG, new Event("MsgSNSClick",
				"消息中心_点击优邻聚"));// 消息中心_点击优邻聚
		reportEvent.put(EVENT_CLICK_SYSTEM_MSG, new Event("MsgSYSClick",
				"消息中心_点击系统信息"));// 消息中心_点击系统信息
		reportEvent.put(EVENT_CLICK_ALL_READ_MSG, new Event("MsgReadClick",
				"消息中心_点击全部已读"));// 消息中心_点击全部已读

		// 我的——个人资料
		reportEvent.put(EVENT_CLICK_UPDATE_PIC, new Event("MyPhotoClick",
				"我的_点击头像修改资料"));// 我的_点击头像修改资料
		reportEvent.put(EVENT_CLICK_ENTRY_POINT,
				new Event("MyScoreClick", "我的_点击积分")); // 我的_点击积分
		reportEvent.put(EVENT_CLICK_ENTRY_UBIT,
				new Event("MyUbitClick", "我的_点击优币")); // 我的_点击优币
		reportEvent.put(EVENT_CLICK_ENTRY_COUPON, new Event("MyDiscountClick",
				"我的_点击优惠券")); // 我的_点击优惠券

		reportEvent.put(EVENT_CLICK_ENTRY_REPAIR, new Event("MyRepairsClick",
				"我的_点击我的报修")); // 我的_点击我的报修
		reportEvent.put(EVENT_CLICK_ENTRY_POST,
				new Event("MyPostsClick", "我的_点击我的帖子")); // 我的_点击我的帖子
		reportEvent.put(EVENT_CLICK_ENTRY_ACTIVITY, new Event("MyActivityClick",
				"我的_点击我的活动")); // 我的_点击我的活动
		reportEvent.put(EVENT_CLICK_ENTRY_COLLECTION, new Event(
				"MyFavoritesClick", "我的_点击我的收藏")); // 我的_点击我的收藏

		reportEvent.put(EVENT_CLICK_ENTRY_ROOM,
				new Event("MyRoomClick", "我的_点击我的房屋")); // 我的_点击我的房屋
		reportEvent
				.put(EVENT_CLICK_ENTRY_ORDER, new Event("MyOrdersClick",
						"我的_点击我的订单")); // 我的_点击我的订单
		reportEvent.put(EVENT_CLICK_ENTRY_AFTER_SALE, new Event(
				"MyAftersaleClick", "我的_点击我的售后")); // 我的_点击我的售后
		reportEvent.put(EVENT_CLICK_ENTRY_ADDRESS, new Event("MyAdressClick",
				"我的_点击收货地址")); // 我的_点击收货地址
		reportEvent.put(EVENT_CLICK_ENTRY_ONLINE_SERVICE, new Event(
				"MyServiceClick", "我的_点击在线客服")); // 我的_点击在线客服

		reportEvent.put(EVENT_CLICK_ENTRY_MY_HELP, new Event("MyUsehelpClick",
				"我的_点击使用帮助")); // 我的_点击在使用帮助
		reportEvent.put(EVENT_CLICK_ENTRY_MY_SETTING, new Event("MySettingClick",
				"我的_点击设置")); // 我的_点击设置
		reportEvent.put(EVENT_CLICK_ENTRY_MY_SIGN,
				new Event("MySignClick", "我的_点击托收")); // 我的_点击托收

		// 我的——积分
		reportEvent.put(EVENT_CLICK_ENTRY_POINT_HELP,
				new Event("MyScoreHelpClick", "我的积分_点击帮助")); // 我的积分_点击帮助
		reportEvent.put(EVENT_CLICK_PONT_TO_SIGN, new Event(
				"MyscoreGetscoreClick", "我的积分_点击签到赚积分")); // 我的积分_点击签到赚积分
		reportEvent.put(EVENT_CLICK_ENTRY_EXCHANGE, new Event(
				"MyscoreExchangeClick", "我的积分_点击兑换积分")); // 我的积分_点击兑换积分

		// 我的——优币
		reportEvent.put(EVENT_CLICK_ENTRY_UBIT_HELP,
				new Event("MyUbitHelpClick", "我的优币_点击帮助")); // 我的优币_点击帮助
		reportEvent.put(EVENT_CLICK_CONTRACT_SERVICE, new Event(
				"MyserviceCallClick", "我的售后_联系客服"));// 我的售后_联系客服

		// 优商圈
		reportEvent.put(EVENT_CLICK_MAIL_ADDRESS, new Event("ShopTopadressClick",
				"优商圈_点击顶部地址")); // 找页_点击顶部地址
		reportEvent.put(EVENT_CLICK_TOP_CATEGORY, new Event(
				"ShopOneclassifyClick", "优商圈_点击一级分类")); // 找页_点击一级分类
		reportEvent.put(EVENT_CLICK_SUB_CATEGORY, new Event(
				"ShopTwoclassifyClick", "优商圈_点击二级分类")); // 找页_点击二级分类
		reportEvent.put(EVENT_CLICK_MAIL_BANNER, new Event(
				"ShopCarouselADClick", "优商圈_点击轮播图")); // 找页_点击轮播图

		reportEvent.put(EVENT_CLICK_MAIL_AD_LEFT, new Event("ShopLeftADClick",
				"优商圈_点击两列广告图左")); // 找页_点击两列广告图左
		reportEvent.put(EVENT_CLICK_MAIL_AD_RIGHT, new Event("ShopRightADClick",
				"优商圈_点击两列广告图右")); // 找页_点击两列广告图右
		reportEvent.put(EVENT_CLICK_MAIL_AD_BIGGER, new Event("ShopBigADClick",
				"优商圈_点击广告大图")); // 找页_点击广告大图

		reportEvent.put(EVENT_CLICK_MAIL_SUBJECT, new Event("ShopSpecialClick",
				"优商圈_点击专题图")); // 找页_点击专题图
		// Code 129 is registered between 127 and 130 even though it is declared further down. As
		// with every put, only the key decides where it lands.
		reportEvent.put(EVENT_CLICK_MAIL_REC_GOODS, new Event("ShopHmlistClick",
				"优商圈_推荐列表1行1列商品列表")); // 找页_推荐列表1行1列商品列表

		reportEvent.put(EVENT_CLICK_MAIL_CATE_GOODS, new Event(
				"ShopClassifylistClick", "优商圈_分类列表1行1列商品列表")); // 找页_分类列表1行1列商品列表

		reportEvent.put(EVENT_SHOW_MAIL_ADDRESS_PAGE, new Event(
				"ShopDefaultadressClick", "优商圈_默认设置地址页面"));
		reportEvent.put(EVENT_CLICK_MAIL_GUILD_NEXT, new Event(
				"ShopDefaultadress1Click", "优商圈_默认设置地址页面_点击下一步"));
		reportEvent.put(EVENT_CLICK_MAIL_GUILD_SETTING, new Event(
				"ShopDefaultadress2Click", "优商圈_默认设置地址页面_点击马上设置"));

		reportEvent.put(EVENT_CLICK_MAIL_CATE_EXPAND, new Event(
				"ShopMoreclassifyClick", "优商圈_点击展开一级分类")); // 找页_点击展开一级分类
		reportEvent.put(EVENT_CLICK_MAIL_CATE_SELECT, new Event(
				"ShopMoreclassify1Click", "优商圈_点击展开一级分类_选择对应分类")); // 找页_点击展开一级分类_选择对应分类

		reportEvent.put(EVENT_CLICK_MAIL_SEARCH_CLICK, new Event(
				"ShopSearchClick", "优商圈_搜索")); // 找页_搜索
		reportEvent.put(EVENT_CLICK_MAIL_SEARCH_ENTER, new Event(
				"ShopSearchKeyClick", "优商圈_搜索_输入关键词")); // 找页搜索_输入关键词
		reportEvent.put(EVENT_CLICK_MAIL_SEARCH_CLEAR, new Event(
				"ShopSearchCleanClick", "优商圈_搜索_清空输入框")); // 找页搜索_清空输入框
		reportEvent.put(EVENT_CLICK_MAIL_SEARCH_CANCEL, new Event(
				"ShopSearchCancelClick", "优商圈_搜索_取消")); // 找页搜索_取消

		reportEvent.put(EVENT_CLICK_MAIL_TITLE_SHOPCART, new Event(
				"ShopcartClick", "优商圈_点击购物车")); // 找页_点击购物车

		// 优资源
		reportEvent.put(EVENT_CLICK_RESOURCE_ITEM, new Event("HFResotherClick",
				"优资源_点击示例其他品牌")); // 优资源_点击其他品牌

		// 停车场
		reportEvent.put(EVENT_CLICK_PARKING_LOT_PAYMENT, new Event(
				"ParkingPaymentClick", "智慧停车_点击缴费管理")); // 停车场_点击缴费管理
		reportEvent.put(EVENT_CLICK_PARKING_LOT_PAYMENT_RECORD, new Event(
				"ParkingPayrecordsClick", "智慧停车_点击缴费记录")); // 停车场_点击缴费记录

		reportEvent.put(EVENT_CLICK_STARTUP_AD, new Event("LaunchADClick",
				"启动页_启动广告页面被点击")); // 启动页_启动广告页面被点击
		reportEvent.put(EVENT_CLICK_SKIP_STARTUP_AD, new Event("LaunchADOver",
				"启动页_启动广告页面被跳过")); // 启动页_启动广告页面被跳过
		reportEvent.put(EVENT_CLICK_AFTER_SERVICE, new Event(
				"AftersaleTypeClick", "申请售后_点击服务类型")); // 申请售后_点击服务类型

		// Exposure events reuse the click path. Only the Umeng id string distinguishes a page view
		// from a click.
		reportEvent.put(EVENT_SHOW_HOME, new Event("HmExposureExposure", // 首页浏览
				"APP首页"));
		reportEvent.put(EVENT_SHOW_MALL, new Event("ShopExposure", // 优商圈浏览
				"优商圈"));
		reportEvent.put(EVENT_SHOW_RESOURCE, new Event("HFResourceExposure", // 优资源浏览
				"优资源"));
		reportEvent.put(EVENT_SHOW_PROFILE, new Event("MyExposure", // 个人页
				"我的"));

		// 广告点击统计
		reportEvent.put(PAY_SUC_EXPOSURE, new Event("PaysucExposure", "支付成功-曝光"));
		reportEvent.put(PAY_SUC_AD_CLICK, new Event("PaysucADClick", "支付成功-广告位点击"));
		reportEvent.put(OPEN_DOOR_SUC_EXPOSURE, new Event("OpendoorsucExposure",
				"开门成功-曝光"));
		reportEvent.put(OPEN_DOOR_SUC_AD_CLICK, new Event("OpendoorsucADClick",
				"开门成功-广告位点击"));
		reportEvent.put(SIGNIN_SUC_EXPOSURE, new Event("SignInsucExposure",
				"签到成功-曝光"));
		reportEvent.put(SIGNIN_SUC_AD_CLICK, new Event("SignInsucADClick",
				"签到成功-广告位点击"));
		reportEvent.put(SERVICE_CODE_CLICK, new Event("Service2CodeClick",
				"客服二维码点击"));
		reportEvent.put(SERVICE_CODE_CLOSE, new Event("Service2CodeClose",
				"客服二维码关闭"));
		reportEvent.put(PREPAY_ENTRY_CLICK, new Event("HmPropertyPrepay",
				"点击物业缴费-我要预缴"));
		reportEvent.put(INVOICE_ENTRY_CLICK, new Event("HmPropertyApplyInvoice",
				"点击物业缴费-申请电子发票"));
		reportEvent.put(INVOICE_DETAIL_CLICK, new Event("HmPropertyCheckInvoice",
				"点击物业缴费-查看发票详情"));
		reportEvent.put(PREPAY_HISTORY_CLICK, new Event(
				"HmPropertyPrepayHistory", "点击物业缴费-查看预缴记录"));
		reportEvent.put(PROPERTY_CLICK_PAYMENT_DETAIL, new Event(
				"PpBillingDetailsClick", "物业缴费-展开账单详情"));
		reportEvent.put(PROPERTY_CLICK_PAYMENT_DEDUCT, new Event(
				"PpDeductionMethodClick", "物业缴费-金额抵扣方式"));
		reportEvent.put(PROPERTY_CLICK_PAYMENT_QUESTION, new Event("PpFaqClick",
				"物业缴费-常见问题"));

		// 找管家
		reportEvent.put(EVENT_CLICK_SERVICE_TELEPHONE, new Event(
				"FmContactClick", "找管家-点击联系管家"));
	}

	/**************************************************************************************************/
	// 上下文
	private static Context mContext;

	/**************************************************************************************************/
	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// Keeps the Context in a static field for all later sends, including the version lookup in
		// getReportParams. Until init runs, mContext is null and every report passes null.
		// Whatever Context is passed stays referenced for as long as this class is loaded.
		mContext = context;
	}

	/**
	 * 登录成功
	 */
	public static void onLogin() {
		// Sends a fixed Umeng id with no parameter map, so none of the common fields from
		// getReportParams go with it.
		MobclickAgent.onEvent(mContext, "LoginExposure");
	}
	
	
	/**
	 * 微信登录启动
	 * 
	 */
	public static void onWxLogin() {
		// Like onLogin, no common parameters are attached.
		MobclickAgent.onEvent(mContext, "LaunchWeixin");
	}

	/**
	 * 冷启动
	 * 
	 */
	public static void onStartup() {
		MobclickAgent.onEvent(mContext, "LaunchExposure");
	}

	/**
	 * 自定义事件
	 * 
	 * @param eventId
	 * @param label
	 * @param paramsStr
	 */
	public static void reportEvent(String eventId, String label,
			String paramsStr) {
		// Logs every call at error level. The label argument is only logged here and never sent to
		// Umeng.
		Log.e("reportEvent", "eventId " + eventId + " label " + label
				+ " params: " + paramsStr);
		// The common parameters are built before the JSON is merged, so a JSON key such as phone
		// or appversion replaces the common value.
		Map<String, String> _btvMap = getReportParams();
		JSONObject  obj = null ;
		// TextUtils.isEmpty is true for both null and an empty string. In that case obj stays null
		// and the event goes out with only the common parameters.
		if(!TextUtils.isEmpty(paramsStr) ){
			// paramsStr must be JSON object text. For example, {"shop":"12"} adds shop=12 to the
			// map sent with eventId.
			obj = JSON.parseObject(paramsStr);
		}
		if (obj == null) {
			// Returning here keeps the loop below from iterating over a null obj.
			MobclickAgent.onEvent(mContext, eventId, _btvMap);
			return;
		}
		for (Map.Entry<String, Object> entry : obj.entrySet()) {
			// Each value is cast to String, so the JSON values must be strings. {"id":"12"} works,
			// but {"id":12} gives fastjson an Integer and the cast throws ClassCastException.
			_btvMap.put(entry.getKey(), (String) entry.getValue());
		}
		MobclickAgent.onEvent(mContext, eventId, _btvMap);
	}

	/**
	 * 友盟数据统计
	 * 
	 * @param eventId
	 */
	public static void reportEvent(int eventId) {
		// The common map is built before the lookup, so it is created even when the code then
		// turns out to have no entry.
		Map<String, String> _btvMap = getReportParams();
		// The code must be a key put in the static block; for any other int, get returns null and
		// the getEventId call throws NullPointerException. For example,
		// reportEvent(EVENT_CLICK_TAB_MINE) looks up 27 and sends HmTabMineClick with the common
		// map.
		Event _event = reportEvent.get(eventId);
		MobclickAgent.onEvent(mContext, _event.getEventId(), _btvMap);
	}

	/**
	 * 友盟数据统计
	 * 
	 * @param eventId
	 *            type int
	 * @param paramMap
	 *            type Map
	 */
	public static void reportEvent(int eventId, Map<String, String> paramMap) {
		Map<String, String> _btvMap = getReportParams();
		// A null paramMap is skipped and only the common parameters go out. Otherwise putAll runs
		// after the common map is built, so caller entries win on equal keys; passing appversion=X
		// replaces the V-prefixed version.
		if (paramMap != null) {
			_btvMap.putAll(paramMap);
		}
		// Same lookup rule as the single-argument overload: an unregistered code yields null and
		// fails on getEventId.
		Event _event = reportEvent.get(eventId);
		MobclickAgent.onEvent(mContext, _event.getEventId(), _btvMap);
	}

	/**
	 * 友盟上报统一参数
	 * 
	 * @return type Map<String> _paramMap
	 */
	private static Map<String, String> getReportParams() {
		String app_version = null;
		// A new HashMap is built on each call, so callers can add or overwrite keys without
		// affecting any other report.
		Map<String, String> _paramMap = new HashMap<String, String>();
		User _user = UserInfo.getInstance().getUser();
		// 登录手机号码
		if (null != _user) {
			// Omitted entirely when no user is logged in, so Umeng receives no phone key at all
			// rather than an empty one.
			_paramMap.put("phone", _user.getLoginName());
		}
		// 版本名称
		app_version = "V"+XUtil.getAppVersion(mContext);
		// The version gets a V prefix: if XUtil.getAppVersion returned 3.2.0, the value sent would
		// be V3.2.0.
		_paramMap.put("appversion", app_version);
		// 手机类型描述
		String os_desc = "BRAND: " + Build.BRAND + " " + "RELEASE "
				+ Build.VERSION.RELEASE + " " + "MODEL " + Build.MODEL;
		// Joins three Build fields into one string. For example, brand google, release 10 and
		// model Pixel 4 give "BRAND: google RELEASE 10 MODEL Pixel 4"; only BRAND is followed by a
		// colon.
		_paramMap.put("phonetype", os_desc);
		// 当前绑定小区
		BindCurrentArea _area = BindCommunityManager.getInstance()
				.getBindCurrentArea();
		// Added only when a bound area exists. The four parts are joined by single spaces, so
		// community A, part B, building 3 and house 501 give "A B 3 501". Java string
		// concatenation writes any null part as the text null.
		if (null != _area) {
			_paramMap.put("communityname",
					_area.getCommunityName() + " " + _area.getPartsName() + " "
							+ _area.getBuildingName() + " " + _area.getHouseNo());
		}
		return _paramMap;
	}

	/**
	 * 事件的对象
	 * 
	 */
	private static class Event {
		/**
		 * The Umeng event id string. It is the only part of an Event that the int reportEvent
		 * overloads send.
		 */
		private String eventId;
		/**
		 * Chinese description of the event, set for every code in the static block. None of the
		 * shown report methods send it.
		 */
		private String label;

		Event(String eventId, String label) {
			this.eventId = eventId;
			this.label = label;
		}

		/**
		 * Package-private getter read by both int overloads of reportEvent.
		 */
		String getEventId() {
			return eventId;
		}

		/**
		 * The setters are public even though Event is private. The static map holds one shared
		 * instance per code, so changing a field here changes what every later report for that
		 * code sends.
		 */
		public void setEventId(String eventId) {
			this.eventId = eventId;
		}

		String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

	}
}
