/*
 * Gathers app-wide constants in a class with no methods or state: string keys for stored settings
 * and home-page slots, two numeric settings, and int type codes, one per operation its comment
 * names, such as login, payments, mall orders, parking and door access. Every member is public
 * static final with a literal value, so Java copies each value into the classes that read it, and
 * changing a value means recompiling those classes. The int codes fall into numeric bands by
 * feature, but within a band they are declared out of order and some values are shared by several
 * names, so check the whole class before choosing a new number.
 */
package com.ralvifen.ulife.constant;

public class BlkConstant {
    /**
     * This value and ORDER_INFO_ACTION use a dotted form, unlike the lowercase snake_case keys
     * that follow, so anything comparing against them must use the exact dotted text.
     */
    public static final String GOTO_MALL = "com.goto.mall";// 跳转到对应的商城首页

    public static final String ORDER_INFO_ACTION = "com.me_setting";// 订单消息跳转我的页面
    /**
     * Most keys without the SP_KEY_ prefix store the constant name in lower case, e.g.
     * BIND_HOUSE_PK_NO holds bind_house_pk_no, which makes a stored key easy to trace back to its
     * name.
     */
    public static final String BIND_HOUSE_PK_NO = "bind_house_pk_no";
    public static final String HOME_APP_ADVERT = "home_app_advert"; // 首页广告位
    public static final String START_APP_ADVERT = "start_app_advert"; // 开机广告位
    public static final String HOME_HOT_GOODS = "home_hot_goods"; // 首页热卖商品
    public static final String HOME_APP_CONFIG = "home_app_config"; // 首页主要服务 宫格列表
    public final static String HOME_APP_WEATHER = "home_app_weather"; // 首页天气
    public final static String HOME_APP_FIELD ="home_app_field";//首页快捷入口
    public final static String HOME_MY_CONFIG = "home_my_config"; // 我的 宫格列表
    public static final String HOME_APP_MSG_CARD = "home_app_msg_card"; // 消息卡片
    public final static String APP_HOME_INFO = "app_home_info"; // app首页信息
    /**
     * Breaks that pattern: the stored text adds a login_ prefix that the constant name lacks, so
     * building the key from the name would give a different string.
     */
    public final static String LAST_USER_PHONE = "login_last_user_phone";
    public final static String IS_FIRST_INSTALL = "is_first_install"; // 是否是首次安装

    /**
     * Per its comment this is the window for the double press that exits; the unit of 1500 is not
     * stated in this class, so check the code that reads it before changing it.
     */
    public final static int TIME_INTERVAL_OF_EXIT_APP = 1500; // 双击退出 时长

    public final static int PWD_SHORTEST_LENGTH = 6; // 密码最短要求位数

    /**
     * SP_KEY_ constants store their name in lower case without the prefix, e.g. SP_KEY_API_HOST
     * holds api_host and SP_KEY_LEELIN_HOST holds leelin_host.
     */
    public final static String SP_KEY_API_HOST = "api_host";
    public final static String SP_KEY_LEELIN_HOST = "leelin_host";

    public final static String IS_DISPLAY_AD = "is_display_ad"; // 是否显示广告

    public final static String SP_KEY_SIP_PARAMS = "sip_param";

    // user info
    public final static String SP_KEY_USER_INFO = "user_info";
    public final static String SP_KEY_ACCESS_TOKEN = "access_token";

    // push params
    public final static String SP_KEY_PUSH_PARAMS = "push_param";
    public final static String SP_KEY_BIND_AREA = "bind_area"; // 当前切换的bindArea
    // 门锁types
    public final static String SP_KEY_DOOR_TYPE = "door_type";

    // 电子发票的接收email地址
    public final static String SP_KEY_EMAIL_INVOICE = "email_invoice";
    // 是否弹出隐私声明窗
    public final static String SP_KEY_POPUP_PRIVACY = "popup_privacy";

    // 房屋租赁直接请求
    public final static int TYPE_OF_HOUSE_RENT_INFO = 2001;

    /***************** 获取动态Token **********************/
    public static final int TYPE_OF_TRY_MORE_THIRD = 1000; // 第三方
    /**
     * 0 is also the default of an int field that was never assigned, so an unset type value
     * compares equal to this login code.
     */
    public static final int TYPE_OF_LOGIN = 0; // 登录
    public static final int TYPE_OF_GET_TOKEN = 1;
    public static final int TYPE_OF_CHECK_LICENSE = 2;
    public static final int TYPE_OF_CONFIRM_LICENSE = 3;
    /**
     * After 0 to 3, the codes up to 10 are declared as 6, 5, 4, 9, 8, 7, 10, so read the values
     * rather than the line order when looking for a free number.
     */
    public static final int TYPE_OF_GET_LOCK_KEY = 6;
    public static final int TYPE_OF_GET_BIND_AREA = 5;
    public static final int TYPE_OF_GET_HOME = 4;
    public static final int TYPE_OF_GET_HOME_ADVERT = 9;
    public static final int TYPE_OF_SUCCESS_OPEN_DOOR = 8;
    public static final int TYPE_OF_CHANGE_DOOR_NAME = 7;
    public static final int TYPE_OF_APPLY_KEY = 10;

    /**
     * 11 to 17 complete the 0 to 17 run; 18 to 64 are all used by mall, account, chat and payment
     * codes elsewhere in the class, so the next free small number is 65.
     */
    public static final int TYPE_OF_GET_ORDER = 11; // 获取订单列表
    public static final int TYPE_OF_BIND_PHONE = 12; //检测手机号是否绑定
    public static final int TYPE_OF_DOOR_TYPE = 13; // 门锁类型
    public static final int TYPE_OF_GET_DISCOVER = 14; // 发现数据
    public static final int TYPE_OF_REQ_LOGOFF = 15; // 申请注销
    public static final int TYPE_OF_CONFIRM_LOGOFF = 16; // 确认注销
    public static final int TYPE_OF_CONFIRM_PRIVACY = 17; // 确认隐私声明

    // 第三方跳转的房屋租赁直接请求  房屋租赁
    public static final int TYPE_OF_HOUSE_RENT_SHARE_SAVE = 38;
/***************** 业主后台 **********************/
    public static final int TYPE_OF_GET_SMS = 32; // 获取验证码
    /**
     * 1007 is also the value of TYPE_OF_GET_USER_INFO and TYPE_OF_PROPERTYPAY_ONLINE, so comparing
     * a number against any of the three matches all of them, and one switch cannot use two of them
     * as case labels.
     */
    public static final int TYPE_OF_SMS_LOGIN = 1007; // 短信登录
    /**
     * 5001 to 5004 form a small band: 5001 and 5002 here, 5003 and 5004 with the event and
     * behaviour reporting codes below.
     */
    public static final int TYPE_OF_GET_PROFILE = 5002; // 获取信息
    public static final int TYPE_OF_OPEN_DOOR_RECORD = 5001; // 开门记录

    public static final int TYPE_OF_CHECK_IF_BINDED = 1015; //检查楼宇是否被绑定
    public static final int TYPE_OF_OWNER_APPLY_AUDIT = 1019; // 业主报名审核
    public static final int TYPE_OF_OWNER_EJECT_AUDIT = 1020; // 业主弹劾审核
    public static final int TYPE_OF_OWNER_RE_AUDIT = 1021; // 业主重新申请
    public static final int TYPE_OF_GET_BINDING_ADDRESS_UNDER_MY_HOUSE = 1022; // 根据手机号获取面板对应的所有楼栋信息

    /**
     * The home-page codes take 100 to 106 in declared order with no gaps, so 107 is the next free
     * value in this band.
     */
    public static final int TYPE_OF_GET_HOMEPAGE_CONFIG = 100; // 首页底部Icon设置 数据获取
    public static final int TYPE_GET_HOT_GOODS = 101; // 首页热卖商品 数据获取
    public static final int TYPE_GET_LATEST_MSG = 102; // 首页 最新消息
    public final static int TYPE_GET_MSG_LIST_BY_TYPE_CODE = 103; // 首页消息卡片/左上角信封点击跳转列表
    public final static int TYPE_UPDATE_READ_STATUS_BY_MESSAGE_ID = 104; // 根据消息ID标记未读已读状态
    public final static int TYPE_UPDATE_READ_STATUS_BY_MESSAGE_TYPE = 105; // 根据消息类型标记未读已读状态
    public final static int TYPE_SEARCH_COMMUNITY_INFO = 106; // 搜索小区信息

    public final static int TYPE_OF_HOUSE_RENT_GET_INFO = 35; // 获取公寓出租信息
    public final static int TYPE_OF_HOUSE_RENT_GET_DIRECTION = 36; // 获取房屋方向列表
    public final static int TYPE_OF_SUGGESTION_SAVE = 37; // 保存建议
    /**
     * Repair codes cover 2002 to 2007 but are declared as 2006, 2002, 2003, 2004, 2007, 2005.
     */
    public final static int TYPE_OF_REPAIR_EVALUATE = 2006; // 我的报修--报修评价保存
    public final static int TYPE_OF_UPLOADER_FILE = 2002; // 我的报修--展示上传文件
    public final static int TYPE_OF_REPAIR_RECORD_STATUS = 2003; // 我的报修--报修状态数量列表

    public final static int TYPE_OF_REPAIR_RECORD_LIST = 2004; // 我的报修  报修展示列表接口
    public final static int TYPE_OF_REPAIR_RECORD_DETAIL = 2007; // 我的报修  报修详情

    public final static int TYPE_OF_SAVE_SUGGESTION_REVIEW = 2005; // 我的报修--提交建议保存
    public final static int TYPE_OF_REPORT_EVENT = 5003; // 上报事件（生活点滴）
    public final static int TYPE_OF_REPORT_BEHAVIOR = 5004; // 上报行为（生活点滴）
    /**
     * 9020 and 9021 belong to the 9000 band, which also holds parking, invoice, monitor, elevator
     * and signature codes spread through the class; scan all of it before using a 90xx value.
     */
    public final static int TYPE_OF_UPLOAD_RESULT = 9021; // 上报结果（物联）

    public final static int TYPE_OF_QUERY_PERMS = 9020; // 查询设备权限列表
    /**
     * The 3000 band runs 3000 to 3008 and 3020 to 3022; 3000 closes this block, while 3001 and
     * 3002 are the bonus codes declared much further down.
     */
    public final static int TYPE_OF_GET_PROVINCE = 3003; //省
    public final static int TYPE_OF_GET_CITY = 3004; //市
    public final static int TYPE_OF_GET_AREA = 3005; //区
    public final static int TYPE_OF_GET_STREET = 3006; //街道
    /**
     * Not the same value as TYPE_OF_GET_ALL_CITIES (1011) despite the similar purpose in its
     * comment, so the two names cannot be swapped.
     */
    public final static int TYPE_OF_ALL_CITIES = 3007; // 所有城市
    public final static int TYPE_OF_GET_HISTORY_MESSAGE = 3008; // 历史消息
    public final static int TYPE_OF_GET_ADVERTISING = 3020; // 获取广告
    public final static int TYPE_OF_GET_REGION_INFO = 3021; //根据区级编码查询相关信息，电话号码，是否显示评价红包
    public final static int TYPE_OF_GET_REPAIR_REGION = 3022; // 报修评价
    public final static int TYPE_OF_ABORT_REPAIR = 3000; // 取消报修

    public final static int TYPE_OF_UPLOAD_IMG = 27; // 上传图片
    /**
     * 1001 to 1005 are declared in descending order here; 1006 and 1007 each belong to more than
     * one name further down.
     */
    public final static int TYPE_OF_SHARE_DOOR_KEY = 1005; //分享钥匙
    public final static int TYPE_OF_APPLYING_KEY = 1004; //申请钥匙
    public final static int TYPE_OF_GET_LOCK_DOOR_KEY_LIST = 1003; //获取门锁列表
    public final static int TYPE_OF_PAY_ONLINE = 1002; //在线支付-测试接口
    public final static int TYPE_OF_GET_HELP_LIST = 1001; //获取帮助列表

    public final static int TYPE_OF_BIND_CLIENTID = 28; // 绑定clientid
    public final static int TYPE_OF_LOGIN_OUT = 29; // 登出
    public final static int TYPE_OF_CHANGE_PWD = 30; // 修改密码

    public final static int TYPE_OF_GET_COLLECTION_COUPON = 31; // 领取优惠劵
    public final static int TYPE_OF_GET_REPAIR_TIME = 33; // 获取上门时间
    public final static int TYPE_OF_SAVE_REPAIR = 34; // 保存 报修
    public final static int TYPE_OF_UPLOAD_CHAT_IMG_FILE = 45; // 上传即时消息的图片
    public final static int TYPE_OF_UPLOAD_CHAT_VOICE_FILE = 46; // 上传即时消息的语音
    public final static int TYPE_OF_GET_CHAT_CUSTOMER_SERVICE = 47; // 获取即时消息的客服
    public final static int TYPE_OF_GET_CHAT_ADDRESS = 48; // 获取即时消息的地址
    public final static int TYPE_OF_SAVE_CHAT_ADDRESS = 44; // 保存即时消息的地址
    /**
     * Shares 48 with TYPE_OF_GET_CHAT_ADDRESS, so the number alone cannot tell sending a message
     * from fetching the chat address.
     */
    public final static int TYPE_OF_CHAT_SEND_MSG = 48; // 发送即时消息
    public static final int TYPE_GET_SIGN_LIST = 9050;//电子签名列表
    public static final int TYPE_GET_SIGN_BANKS = 9051;//电子签名银行列表
    public static final int TYPE_REQ_SIGN_ENUM = 9052;//电子签名生成名称
    public static final int TYPE_REQ_SIGN_UNBIND = 9053;//电子签名解绑
    public static final int TYPE_REQ_SIGN_REQ_CACHE = 9054;//电子签名签署缓存
    public final static int TYPE_OF_ADD_CHAT_CONTACT = 50; // 添加通讯录成功
    public final static int TYPE_OF_DELETE_CHAT_CONTACT = 49; // 删除通讯录
    public final static int TYPE_OF_GET_CHAT_SCOPE = 42; // 获取即时消息业务
    /**
     * Signature codes run 9050 to 9054 and resume here at 9056; no constant in the class uses
     * 9055.
     */
    public static final int TYPE_REQ_SIGN_SAVE_CACHE = 9056;//电子签名签署缓存
    public static final int TYPE_REQ_SIGN_VERIFY = 9057;//电子签名验证云管家账号
    public static final int TYPE_REQ_SIGN_VERIFY_SMS = 9058;//电子签名验证短信
    public static final int TYPE_REQ_GARAGE_LIST = 9059;//车库信息列表
    /**
     * 51 to 59 are all taken but declared as 51, 57, 53, 52, 58, 54, 55, 56, 59.
     */
    public final static int TYPE_OF_GET_WEATHER_FROM_LOCATION = 51; // 根据定位获取天气
    public final static int TYPE_OF_ONE_KEY_OPEN = 57; // 一键开门
    /**
     * Differs from TYPE_OF_SUGGESTION_SAVE (37) only in word order, yet the two names hold
     * different values, so use exactly the one the reading code compares with.
     */
    public final static int TYPE_OF_SAVE_SUGGESTION = 53; // 保存建议
    public final static int TYPE_OF_GET_SUGGESTION_LIST = 52; // 获取意见反馈列表
    public final static int TYPE_OF_GET_COMPLAINT_CODE = 58; // 获取投诉编码
    public final static int TYPE_OF_GET_SUGGESTION_TIPS = 54; // 获取意见反馈提示
    public final static int TYPE_OF_BIND_USER_INFO = 55; // 保存用户信息
    public final static int TYPE_OF_PROPERTY_PAY = 56; // 物业缴费
    public final static int TYPE_OF_RECHARGE_PAY = 59; // 充值缴费
    public static final int TYPE_REQ_VISITOR_PAY_RECORD = 9024;//访客缴费


    public static final int TYPE_OF_MALL_SORT = 21; // 获取分类
    public static final int TYPE_OF_MALL_CATEPKNO = 22; // gid 转 商品名称列表列表
    public static final int TYPE_OF_MALL_COLLECTION = 23; // 收藏
    public static final int TYPE_OF_MALL_BUY_NOW = 24; // 立即购买
    public static final int TYPE_OF_MALL_CHECK_IF_COLLECTION = 25; // 检查是否已收藏
    public static final int TYPE_OF_ME_GET_ORDER_INFO = 26; // 我的 订单信息
    /**
     * Mall and after-sale codes fill 4000 to 4018 with no gaps, spread over this and later blocks,
     * and fill 7000 to 7007 the same way; 4019 and 7008 are the next free values.
     */
    public static final int TYPE_OF_MAIL_RECOMMEND = 4003; // 获取 founditem
    public static final int TYPE_OF_MAIL_GET_RECENT_SEARCH = 7004; // 获取 最新搜索列表
    public static final int TYPE_OF_MAIL_DEL_RECENT_SEARCH = 7005; // 删除 最新列表
    public static final int TYPE_OF_MAIL_GET_SEARCH_RESULT = 7006; // 获取 搜索结果
    public static final int TYPE_OF_MAIL_GET_SHOPCART_RESULT = 7007; // 获取 购物车结果
    public static final int TYPE_OF_MAIL_CATEGORY = 4000; // 获取 商品 分类
    public static final int TYPE_OF_MAIL_HOT_SALE_GOODS = 7001; // 热销商品
    public static final int TYPE_OF_MAIL_TOP_CATEGORY = 7000; // 商城获取一级分类
    public static final int TYPE_OF_MAIL_AD_AND_TOPIC = 7002; // 获取 商城 广告位
    public static final int TYPE_OF_MAIL_GET_GOODS_BY_CATE = 7003; // 获取 categoryid 下的内容
    public static final int TYPE_OF_MAIL_ACTIVITIES = 4001; // 获取 activities
    public static final int TYPE_OF_MAIL_GOODS = 4002; // 获取 goods_list
    public static final int TYPE_OF_MAIL_GOODS_MORE = 4006; // 选择 多个商品类型
    public static final int TYPE_OF_MAIL_ORDER = 4004; // 查看订单
    public static final int TYPE_OF_AFTER_SALE = 4005; // 售后
    public static final int TYPE_OF_MALL_GET_SHOP_CART_COUNT = 19; // 购物车数量

    public static final int TYPE_OF_TENANT_REFUSE = 1016; // 驳回邀请
    public static final int TYPE_OF_TENANT_PASS = 1017; // 通过邀请

    /**
     * 2025 to 2027 cover third-party login ids and verify codes: 2025 further down, 2026 and 2027
     * here.
     */
    public static final int TYPE_OF_GET_VERIFY_CODE = 2026; // 获取验证码
    public static final int TYPE_OF_BIND_UNION_ID = 2027; // 绑定第三方登录ID

    public static final int TYPE_OF_CANCEL_AFTER_SALE = 4009; // 撤销申请售后订单  参数为售后单 订单号

    public static final int TYPE_OF_TO_AFTER_SALE_PAGE = 4010; // 前往申请售后页面
    public static final int TYPE_OF_AFTER_SALE_MORE = 4007; // 选择 多个售后类型
    public static final int TYPE_OF_AFTER_SALE_DETAIL = 4008; // 售后详情
    public static final int TYPE_OF_UPLOAD_AFTER_SALE_IMG = 4011; // 上传售后文件

    public final static int TYPE_OF_SAVE_LOGISIC = 4016; // 保存物流公司与物流单号
    public final static int TYPE_OF_REFUSE_MONEY_DETAIL = 4017; // 退款详情

    public final static int TYPE_OF_SAVE_AFTER_SALE = 4012; // 保存售后
    public final static int TYPE_OF_TO_UPDATE_AFTER_SALE_PAGE = 4013; // 前往修改售后页面
    public final static int TYPE_OF_UPDATE_AFTER_SALE = 4014; // 修改售后页面

    public final static int TYPE_OF_CONTACT_AFTER_SALE = 4015; // 联系售后

    public final static int TYPE_OF_EXCHANGE_COINS_BY_BONUS = 2022; // 服务评价领取红包跳转我的猫币数量
    /**
     * 2023 is shared by this, TYPE_OF_GET_UBIT_CHANGEHIS, TYPE_OF_WX_ACCESS_TOKEN and
     * TYPE_OF_GET_TOP_ACTIVITY_CALENDAR, so a check for 2023 matches all four names.
     */
    public final static int TYPE_OF_GET_MEMBERMSG_LIST_BY_TYPE_CODE = 2023; //会员信息列表
    public final static int TYPE_OF_GET_UBIT_CHANGEHIS = 2023; //U币变更历史记录
    public final static int TYPE_OF_GET_AFTER_SALE_LOGISTIC = 4018; // 获取售后物流列表
    public final static int TYPE_OF_GET_ACCESS_LIST = 9026; // 获取门禁列表
    public final static int TYPE_OF_GET_SPEAK_HISTORIES = 9028; // 广播历史记录
    public final static int TYPE_OF_GET_MONITOR_LIST = 9027; // 获取监控列表
    public final static int TYPE_OF_GET_ALL_CITIES = 1011; // 获取所有城市
    /**
     * 8001 to 8004 are declared in descending order; 8005 to 8013 follow in the mixture block
     * below.
     */
    public final static int TYPE_OF_SELECT_FIELD = 8003; // 选择快捷入口
    public final static int TYPE_OF_SEARCH_FIELD = 8004; // 搜索快捷入口
    public final static int TYPE_OF_FIELD_HOME = 8002; // 添加到首页
    public final static int TYPE_OF_ALL_FIELDS = 8001; // 获取所有快捷入口
    public static final int TYPE_OF_WX_ACCESS_TOKEN = 2023;//获取微信AccessToken
    public static final int TYPE_OF_WX_USER_INFO = 2024;//获取微信用户详细信息

    /**
     * 1006 is also TYPE_OF_PROPERTY_SERVICE, so the value alone does not say which of the two
     * operations is meant.
     */
    public final static int TYPE_OF_GET_HOUSEKEEPER_INFO = 1006;//获取管家信息
    public final static int TYPE_OF_GET_USER_INFO = 1007; // 获取用户信息
    public final static int TYPE_OF_PROPERTYPAY_ONLINE = 1007; // 物业在线缴费
    public final static int TYPE_OF_GET_UPDATE_INFO = 1008; // 获取更新信息
    public final static int TYPE_OF_GET_START_ADVERT = 1009; // 获取开机广告

    public final static int TYPE_OF_VERIFY_UNION_ID = 2025; // 验证第三方登录ID是否存在
    /**
     * 获取集团公告
     */
    public final static int TYPE_OF_GET_ANNOUNCEMENT_LIST = 2008; //获取集团公告

    /**
     * 3001 and 3002 fill the gap between TYPE_OF_ABORT_REPAIR (3000) and TYPE_OF_GET_PROVINCE
     * (3003).
     */
    public final static int TYPE_OF_IF_ENABLE_BONUS = 3001; // 是否启用红包
    public final static int TYPE_OF_QUERY_BONUS = 3002; // 查询红包信息

    /**
     * Shares 2008 with TYPE_OF_GET_ANNOUNCEMENT_LIST, so a check for 2008 matches both names.
     */
    public final static int TYPE_OF_PAY_PROPERTY_PAYINFO = 2008; // 获取物业缴费详情统计余额缴费状况

    public final static int TYPE_OF_SUGGESTION_DETAIL = 2009; // 建议详情

    /**
     * 2009 to 2022 are all taken, appearing here as 2009, 2019, 2020, 2021, 2018, 2017, 2016, then
     * 2010 to 2015, with 2022 declared earlier.
     */
    public final static int TYPE_OF_PAY_BY_UBIT = 2019; // U币缴费

    public final static int TYPE_OF_GET_PAY_HISTORY = 2020; // U币缴费查询

    public final static int TYPE_OF_GET_INTEGRAL = 2021; // 积分兑换 查询积分

    public final static int TYPE_OF_GET_UBIT_COUNT = 2018; // 猫币兑换 查询猫币

    public final static int TYPE_OF_RECHARGE_UBIT = 2017; // 猫币兑换 充值猫币

    public final static int TYPE_OF_GET_ACTIVITY_CALENDAR = 2016; // 获取活动日历

    public static final int TYPE_OF_PROPERTY_NOTICE = 2010; // 物业通知

    public final static int TYPE_OF_GET_CARD_CONFIG = 2011; // 签到 获取卡牌信息

    public final static int TYPE_OF_SIGN_RULE = 2012; // 签到 获取活动规则

    public final static int TYPE_OF_SIGN_DAY = 2013; // 签到 获取签到次数 和 签到状态

    public static final int TYPE_OF_GET_TOP_ACTIVITY_CALENDAR = 2023; // 获取顶部悬挂

    public final static int TYPE_OF_SIGN_WEEK = 2014; // 签到 获取签到周列表

    public final static int TYPE_OF_SIGN_HISTORY = 2015; // 签到 获取签到历史

    public final static int TYPE_OF_PROPERTY_SERVICE = 1006; // 我的服务是否绑定地址

    /**
     * 1010 to 1014 are all used: 1011 is TYPE_OF_GET_ALL_CITIES, declared further up.
     */
    public final static int TYPE_OF_GET_BINDING_LIST = 1010; //获取房屋列表
    public final static int TYPE_OF_SAVE_OR_UPDATE_BINDING = 1012; //保存或更新房屋绑定
    public final static int TYPE_OF_UPDATE_DEFAULT_BINDING = 1013; //更新默认房屋
    public final static int TYPE_OF_DELETE_MEMBER_BINDING = 1014; //删除成员绑定

    /**
     * 61 to 64 extend the 18 to 64 run; 60 is TYPE_OF_GET_COMPLAINT_DETAIL_FROM_PK further down.
     */
    public final static int TYPE_OF_CHECK_PAY_CHANEL = 61; // 获取审核缴费渠道
    public final static int TYPE_OF_REPAIR_PAY = 62; // 报修缴费
    public final static int TYPE_OF_GET_BIND_AREA_CURRENT = 63; // 获取当前绑定区域
    public final static int TYPE_OF_GET_SIP_PARAMS = 64; // 获取sip参数

    /**
     * 2028 to 2037 serve the house-rent, property-fee and home-card codes declared around here;
     * after 2037 the next used values are 2055 and 2056.
     */
    public static final int TYPE_OF_GET_PROPERTY_FEE_MSG = 2033; // 获取物业费消息

    /*******************************
     * 首页 APP
     **********************************/
    public final static int TYPE_GET_MIXTURE_TASK_DETAIL = 8009;
    public final static int TYPE_OF_GET_MYINFO = 2034; // 获取我的信息
    public final static int TYPE_OF_GET_LATEST_MSG_CARD = 2035; // 获取最新消息卡片
    public final static int TYPE_OF_GET_MSG_CARD_IGNORE = 2036; // 忽略消息卡片
    public final static int TYPE_OF_GET_HOME_MSG_CARD = 2037; // 获取首页消息卡片
    public final static int TYPE_OF_GET_COLLECTION_LIST = 39; // 获取 收藏列表
    public final static int TYPE_OF_GET_COLLECTION_MALL_GOOD_LIST = 40; // 获取 商城收藏内容
    public final static int TYPE_OF_GET_CHAT_CONTACT = 41; // 即时消息 联系人
    public static final int TYPE_OF_GET_HOUSE_ADVERTISING = 2028; // 获取公寓出租广告图
    public static final int TYPE_OF_GET_HOUSE_ADVERTISING_DETAIL = 2032; // 获取公寓出租广告详情
    public final static int TYPE_OF_GET_CHAT_CITY = 43; // 即时消息
    public final static int TYPE_OF_GET_NEWS_LIST = 2055; // 获取资讯列表
    public final static int TYPE_OF_CONFIRM_DELEGATE = 2056; // 确认委托
    public static final int TYPE_OF_GET_RENTAL_CUSTOMER_FOR_CHAT = 2031; // 获取公寓出租聊天提示信息
    public static final int TYPE_OF_GET_CONSULTANT_FOR_CHAT = 2029; // 获取公寓出租聊天提示信息
    public static final int TYPE_OF_GET_RENTAL_PHONE = 2030; //获取公寓出租服务电话
    public final static int TYPE_REQ_MIXTURE_CHAT_INFO = 8011; // 聊天信息

    public final static int TYPE_OF_REQUEST_CATE = 8005; // 请求分类
    public final static int TYPE_MIXTURE_CREATE_TASK = 8007; // 创建任务
    public final static int TYPE_REQ_MIXTURE_ORDER_LIST = 8008; // 订单列表
    public final static int TYPE_REQ_MIXTURE_DISPATCH_START = 8010; // 开始派单
    public final static int TYPE_REQ_MIXTURE_OUTER_CHAT = 8012; // 外部聊天
    public final static int TYPE_REQ_MIXTURE_REVIEW_TASK = 8013; // 评价任务
    public static final int TYPE_OF_GET_TAGS = 8006; // 获取标签
    /**
     * Parking and visitor codes cover 6001 to 6019 plus 6021 and 6022; 6001 to 6006 appear in
     * descending order here, and 6020 is unused.
     */
    public static final int TYPE_OF_POST_ORDER_DETAIL_BY_ID = 6006;// 根据ID查询订单
    public static final int TYPE_OF_POST_QUERY_CARD_DEALY_LIST_ALL = 6005;// 根据停车场ID及类型或其他信息查车牌
    public static final int TYPE_OF_POST_PARKING_LOT_NUMBER = 6004; //扫码  获取车辆信息
    public static final int TYPE_OF_POST_ADD_PL_ORDER = 6003;//确认修改车牌号码
    public static final int TYPE_OF_POST_SELECT_TYPE_LIST = 6002; //获取小区下所有停车场列表列表
    public static final int TYPE_OF_GET_PHONE_AND_SUPPLIER = 6001; //获取电话接收人列表
    public static final int TYPE_OF_GET_MONITOR_STREAM = 9029; //获取监控视频
    public static final int TYPE_OF_START_CALL_ELEVATOR = 9030; //呼叫电梯
    public static final int TYPE_OF_START_UNLOCK_DOOR = 9031; //开门
    public static final int TYPE_OF_QUERY_CALLEE_INFO = 9032; //查询被叫信息
    public static final int TYPE_OF_GET_My_OWE_BILL_HISTORY_LIST = 6008; //获取欠缴列表
    public static final int TYPE_OF_GET_OWE_BILL_MONEY = 6007; //根据车牌获取欠费金额
    public static final int TYPE_OF_GET_PARKING_LOTS_AREA = 6009; //获取停车场区域
    /**
     * 9006, 9007 and 9011 sit with the parking and invoice codes below; every value from 9001 to
     * 9011 is used.
     */
    public static final int TYPE_OF_GET_PREPAY_HISTORY = 9011; //获取欠费预存费用记录
    public static final int TYPE_OF_QUICK_PAY_STATUS = 9007; //查询订单状态
    public static final int TYPE_OF_QUICK_PAY_ORDER = 9006; //申请
    public final static int TYPE_OF_GET_COMPLAINT_DETAIL_FROM_PK = 60; // 获取详情
    public final static int TYPE_REQ_PARKING_INFO = 9001; // 获取停车信息
    public final static int TYPE_OF_INVOICE_APPLY = 9009; // 发票申请
    public final static int TYPE_OF_INVOICE_INFO = 9008; // 发票信息
    public final static int TYPE_OF_INVOICE_QUERY = 9025; // 发票列表
    public final static int TYPE_REQ_PARKING_CARD_INFO = 9004; // 获取停车卡信息
    public final static int TYPE_REQ_PARKING_RECORD_INFO = 9005; // 获取停车缴费欠费信息

    public final static int TYPE_REQ_PARKING_ADD_CARD = 9002; // 添加车牌
    public final static int TYPE_REQ_PARKING_REMOVE_CARD = 9003; // 移除车牌
    /**
     * These three carry no comment; after 9011 the next used value is 9020, so 9012 to 9019 are
     * free.
     */
    public static final int TYPE_OF_REQ_PREPAY = 9010;
    public static final int TYPE_REQ_PARKING_PAY_RECORD = 9022;
    public static final int TYPE_REQ_PARKING_RENEW_DATA = 9023;
    /**
     * 订单拓展
     */
    public static final int TYPE_OF_MALL_ADD_CART = 20; // 加入购物车
    public static final int TYPE_OF_MALL_GET_FREIGHT = 18; // 获取运费
    /*****楼盘公共设施***********************/
    public static final int TYPE_OF_GET_COMMUNITY_BY_AREA = 1018;// 获取楼盘接口
    /**
     * 1228 is the only code between 1024 and 2000, far from the 1001 to 1023 run that its
     * neighbour belongs to.
     */
    public static final int TYPE_OF_GET_PART_BY_COMMUNITY = 1228;// 获取楼盘公共设施项接口
    /****跨园区**********************/
    public static final int TYPE_OF_GET_MATCHING_ADDRESS_BY_LL = 1023;// 匹配地址接口

    public static final int TYPE_OF_PARKING_INVOICE_LIST = 6021; //发票记录列表
    public static final int TYPE_OF_PARKING_INVOICE_RECORD = 6022; //发票记录列表
    /**
     * 6010 to 6019 have no comments, so their names are the only description; they run in order
     * with no gaps, and the invoice codes above resume at 6021.
     */
    public static final int TYPE_OF_INVITE_VISITOR = 6010;
    public static final int TYPE_OF_INVITE_RECORD = 6011;
    public static final int TYPE_OF_POST_INVITE_PAY_RECORD = 6012;
    public static final int TYPE_OF_POST_INVITE_PAY = 6013;
    public static final int TYPE_OF_POST_INVITE_PAY_INFO = 6014;
    public static final int TYPE_OF_POST_ADD_PL_01_ORDER = 6015;
    public static final int TYPE_OF_VISITOR_DETAIL = 6016;
    public static final int TYPE_OF_VISITOR_CONTACTS = 6017;
    public static final int TYPE_OF_PARKING_BD_CARS = 6018;
    public static final int TYPE_OF_PARKING_BD_CAR_DETAIL = 6019;
}
