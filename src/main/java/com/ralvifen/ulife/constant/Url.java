/*
 * Builds the absolute web addresses the app uses, as public static final String constants. Four
 * root strings come first. Every other constant except two is one of the first three roots,
 * HTTP_HOST, WEB_HOST or WEB_BASE, joined to a relative path, and sometimes a query or fragment.
 * There is no state and no call order: each value is fixed when the class is initialised. The
 * parts after the root (the path, the ".do" suffix, the trailing "?" or "=") are sent exactly as
 * written, so each one must match what the server expects.
 */
package com.ralvifen.ulife.constant;

/**
 * @Description: 地址路径
 */

public class Url {

    public static final String HTTP_HOST = "https://portal.example/app/";
    /**
     * Root for pages served under /front/. Most WEB_LINK_ constants build on it, and so do several
     * data requests (GET_ALL_FIELDS, the xcx/index constants), so the root used depends on each
     * constant's prefix, not on its name.
     */
    public static final String WEB_HOST = "https://portal.example/front/";
    public static final String MOBILE_HOST = "https://portal.example/mobilenative/";
    /**
     * Parent of the other roots, with no service segment. The mall constants add "mall/index.html"
     * and a "#" route to it, so those links point at one page and change only the fragment.
     */
    public static final String WEB_BASE = "https://portal.example/";

    public static final String WEB_LINK_MINE_PROPERTY = WEB_HOST + "company/company.do";//我的物业
    public static final String GET_LAST_ANNOUNCEMENT = HTTP_HOST + "homePage/getLastAnnouncement.do";//最新社区公告
    public static final String GET_ANNOUNCEMENT_LIST = HTTP_HOST + "annoucement/getAnnoucements.do";//社区公告列表
    /**
     * These four world constants are named like data requests but join WEB_HOST, so they resolve
     * under /front/v2/world/ and not under /app/.
     */
    public static final String GET_ALL_FIELDS = WEB_HOST + "v2/world/project.do";//获取全部园区
    public static final String GET_FIELD_HOME = WEB_HOST + "v2/world/index.do";//园区首页
    public static final String REQUEST_FIELD_CATEGORY = WEB_HOST + "v2/world/categoryMerchant.do";//园区首页第三页分类
    public static final String REQUEST_SEARCH_FIELD = WEB_HOST + "v2/world/search.do";//园区各类搜索
    //H5 free view
    public static final String GET_PLAY_ACCOUNT = HTTP_HOST + "freeviewApi/getAccount.do";//点播

    /**
     * The path is under ralviFenPropertyPayment, the same service prefix used by GET_PAY_HISTORY,
     * PAY_PROPERTY_PAYMENT and PAY_BY_UBIT.
     */
    public static final String GET_PROPERTY_FEE_MSG = HTTP_HOST + "ralviFenPropertyPayment/getPropertyFeeMsg.do";//获取停车卡账单
    //ulist v3
    public static final String GET_HOME_INFO = HTTP_HOST + "v3/index.do";//获取活动连接
    /**
     * The version sits in the path: "v3/index.do" and "v3/resource.do" resolve under /app/v3/. The
     * v2 home-card request further down uses a separate "v2/" path, so the versions are separate
     * endpoints, not one path with a parameter.
     */
    public static final String GET_HOME_RESOURCE = HTTP_HOST + "v3/resource.do";//获取首页的资源

    public static final String GET_HOME_ADVERT = HTTP_HOST + "advertising/getAdvertisingList.do";//获取广告列表
    public static final String GET_ADVERTISING_BY_TYPE = HTTP_HOST + "advertising/getAdvertisingByType.do";//根据类型获取广告
    public static final String GET_START_ADVERT = HTTP_HOST + "advertising/getStartAppAds.do";//获取启动页广告
    public static final String GET_HOMEPAGE_CONFIG = HTTP_HOST + "homePage/getHomePageConfig.do";//获取首页配置
    public static final String GET_LATEST_MSG = HTTP_HOST + "appMessage/member/getLatestMsg.do";//获取最新消息列表
    public static final String GET_LATEST_MSG_CARD = HTTP_HOST + "appMessage/member/getLatestMsgCard2.do";//获取最新消息卡片
    public static final String GET_MSG_LIST_BY_TYPE_CODE = HTTP_HOST + "appMessage/member/getMemberMsgListByTypeCode.do";//根据类型获取消息列表
    /**
     * This constant and the next have no trailing comment. Both sit under homePage/, and that
     * prefix is shared with the counts, upload, search and cart constants further down.
     */
    public static final String GET_COLLECTION_URL = HTTP_HOST + "homePage/getCollections.do";
    public static final String GET_COLLECTION_MALL_GOOD_URL = HTTP_HOST + "homePage/goodsDetail.do";
    public static final String GET_MEMBERMSG_LIST_BY_TYPE_CODE = HTTP_HOST + "appMessage/member/countMemberUnreadMsgsByTypeCode.do";//获取分类未读数
    public static final String GET_MSG_CARD_IGNORE = HTTP_HOST + "appMessage/member/getMsgcardIgnore.do";//是否忽略卡片
    public static final String GET_HOUSE_ADVERTISING = HTTP_HOST + "houseAdvertising/get.do";//获取房产相关广告位,参数传递dataTypeCode
    public static final String GET_HOUSE_ADVERTISING_DETAIL = HTTP_HOST + "houseAdvertising/load.do";//广告位详情,参数传递pkno
    public static final String UPDATE_READ_STATUS_BY_MESSAGE_ID = HTTP_HOST + "appMessage/member/updateReadStatusByMessageId.do";//根据消息的id更新消息未读状态，参数传递messageId
    public static final String UPDATE_READ_STATUS_BY_MESSAGE_TYPE = HTTP_HOST + "appMessage/member/updateReadStatusByMemPk.do";//根据消息的类型更新消息未读状态，参数传递messageTypeCodeList
    /**
     * Unlike its appMessage/member neighbours, this path has no ".do" suffix. Each path is kept as
     * written because the suffix is part of the endpoint string.
     */
    public static final String PROPERTY_NOTICE = HTTP_HOST + "appMessage/member/countMemberMsgByTypes";

    //设置 我的
    public static final String ME_GET_COLLECTION_COUPON_COUNT = HTTP_HOST + "homePage/getOtherCounts.do";//获取收藏，优惠券的个数
    public static final String ME_UPLOAD_IMG = HTTP_HOST + "homePage/uploadAavatar.do";//上传图片
    public static final String ME_SETTING_GET_ORDER_INFO = HTTP_HOST + "homePage/countOrders.do";//获取订单信息

    public static final String GET_PROFILE = HTTP_HOST + "profile/myInformation.do";//获取个人信息

    //    app 登录
    public static final String CHECK_LOGINNAME_EXIST = HTTP_HOST + "Register/checkRegisterName";//校验用户邮箱账号，手机号唯一性
    public static final String GET_VERIFY_CODE = HTTP_HOST + "wxLogin/getVerifyCode.do";//用户验证码
    public static final String REGISTER = HTTP_HOST + "Register/saveMembers";//用户注册
    public static final String LOGIN = HTTP_HOST + "AppLogin/login";//用户登陆

    /**
     * The token, license and cancellation requests share the AppLogin prefix with LOGIN.
     * CONFIRM_PRIVACY does not; it resolves under /app/v3/.
     */
    public static final String GET_TOKEN = HTTP_HOST + "AppLogin/getToken";//get token
    public static final String CHECK_LICENSE = HTTP_HOST + "AppLogin/checkLicense";//判断是否已经签署协议
    public static final String CONFIRM_LICENSE = HTTP_HOST + "AppLogin/confirmLicense";//确认签署协议
    public static final String CONFIRM_LOGOFF = HTTP_HOST + "AppLogin/cancellation";//注销协议

    public static final String CONFIRM_PRIVACY = HTTP_HOST + "v3/agreePrivacyPolicy";//确认隐私协议

    //App get 公用
    public static final String GET_OPEN_DOOR_TYPE = HTTP_HOST + "zeroOneOpenDoor/getKey.do";//检查app是否支持001钥匙，并获取设备同步key
    public static final String GET_PROPERTY_SERVICE = HTTP_HOST + "property/getPropertyServiceNo.do";//客服电话


    //    签到
    public static final String SIGN_HISTORY = HTTP_HOST + "sign/history.do";//签到历史记录
    public static final String SIGN_DAY = HTTP_HOST + "sign/day.do";//签到日历记录
    public static final String SIGN_WEEK = HTTP_HOST + "sign/week.do";//签到周详情
    public static final String SIGN_RULE = HTTP_HOST + "sign/rule.do";//签到规则


    //    u币
    public static final String EXCHANGE_COINS_BY_BONUS = HTTP_HOST + "ubit/exchangeCoinsByBonus.do";//u币获取
    public static final String GET_INTEGRAL = HTTP_HOST + "bonus/getBonusList.do";//取得u币列表
    public static final String GET_UBIT_CHANGEHIS = HTTP_HOST + "ubit/getUbitChangeHis.do";//取得历史
    public static final String GET_UBIT_COUNT = HTTP_HOST + "ubit/getResidualUrCoins.do";//取得余额
    public static final String RECHARGE_UBIT = HTTP_HOST + "ubit/gotoBuyUbit.do";//充值
    public static final String ABORT_REPAIR = HTTP_HOST + "repair/api/agree/abortRepair.do";//终止维修记录

    //设置
    /**
     * 查询签署合同记录，参数   pageNo    pageSize
     * 请求合同的普通字段(entity) 数据格式类似  personPhone 租户联系电话  deliveryDate 交房日期（安排搬迁时）
     */
    public static final String GET_SIGN_LIST = HTTP_HOST + "propertyCollectionContract/list";//查询已签署合同

    /**
     * 如名字，发送验证码 参数 personCertNo   personPhone
     */
    public static final String REQ_SIGN_VERIFY_SMS = HTTP_HOST + "propertyCollectionContract/smsValidation";//发送合同验证码

    /**
     * 1、签署合同
     * 以下参数均是Post请求
     * 合同添加，如title，务必URLEncode！
     * 填入参数      title       tenantName     personCertNo   personPhone   houseCode   houseAddress   livingAcreage   remark   smsValidationCode
     * document（文件流） fileType(文件代码)
     * 2、编辑合同
     * 参数 id     contractNo    title      tenantName      personCertNo    personPhone
     * remark      smsValidationCode
     */
    public static final String REQ_SIGN_VERIFY = HTTP_HOST + "propertyCollectionContract/add";//签署虚拟合同


    /**
     * 获取缓存，usrPhone     fileContent
     * 保存缓存，usrPhone     fileContent     fileType
     */
    public static final String REQ_SIGN_SAVE_CACHE = HTTP_HOST + "propertyCollectionContract/saveCache";//保存缓存
    /**
     * Shares the propertyCollectionContract prefix with the save-cache request above. The two
     * differ only in the final segment, getCache versus saveCache.
     */
    public static final String REQ_SIGN_GET_CACHE = HTTP_HOST + "propertyCollectionContract/getCache";//获取缓存


    public static final String REQ_SIGN_GARAGE_LIST = HTTP_HOST + "propertyHouse/getPropertyGarage";//查询个人车库列表

    /**
     * 取消签署合同 参数 id
     */
    public static final String REQ_SIGN_UNBIND = HTTP_HOST + "propertyCollectionContract/stopContract";

    /**
     * 获取银行列表 ，返回参数 pkno  bankName
     */
    public static final String GET_SIGN_BANKS = HTTP_HOST + "propertyCollectionContract/getBankList";

    /**
     * 获取一类枚举
     * bankAccount1Type    contractType        personCertType   randomParamCode
     * tenantNameValidation  tenantPhoneValidation    tenantCertValidation
     * 二类枚举     COMMUNTIY_PAY_METHOD    COMMUNTIY_CHARGE_TYPE    COMMUNTIY_CONFIRM_STATUS   COMMUNTIY_COLLECT_TYPE
     */
    public static final String GET_SIGN_ENUM = HTTP_HOST + "propertyCollectionContract/getEnum";


    /**
     * 收费统计查询参数 prestoreMonth  pageNo    pageSize
     */
    public static final String GET_PROPERTY_REPAY = HTTP_HOST + "propertyPayment/getPrestoreData";//列表
    /**
     * The propertyPayment requests here (getPrestoreData, getInvoiceDetail, prestore) have no
     * ".do", unlike the ralviFenPropertyPayment requests further down.
     */
    public static final String REQ_PROPERTY_INFO = HTTP_HOST + "propertyPayment/getInvoiceDetail";//明细


    public static final String REQ_PROPERTY_REPAY = HTTP_HOST + "propertyPayment/prestore";//发起充值


    /**
     * Resolves under the same AppLogin prefix as LOGIN but keeps a ".do" suffix.
     */
    public static final String CHANGE_PWD = HTTP_HOST + "AppLogin/modifyPassword.do";//修改密码
    public static final String HOUSE_RENT_GET_COMMUNITY = HTTP_HOST + "android/getCommunityAndContent.do";//租售小区
    public static final String HOUSE_RENT_GET_INFO = HTTP_HOST + "android/findHousePoByrentalSales.do";//租售详情
    public static final String HOUSE_RENT_SHARE_SAVE = HTTP_HOST + "android/saveHouse.do";//下载链接
    public static final String PAY_RECHARGE = HTTP_HOST + "bonus/gotoPay.do";//积分充值
    /**
     * Everything after "#" is a URL fragment, which browsers keep on the client and do not send to
     * the server. So "carts" only picks the route inside mall/index.html.
     */
    public static final String WEB_SHOPPING_CAR = WEB_BASE + "mall/index.html#carts";//购物车地址
    public static final String WEB_LINK_MINE_SHOPPING_CAR = WEB_HOST + "shopcart/list.do";
    public static final String WEB_LINK_MINE_ORDER = WEB_BASE + "mall/index.html#orders";//订单
    public static final String WEB_LINK_MINE_COLLECTION = WEB_BASE + "mall/index.html#favorite";//商品收藏
    public static final String WEB_LINK_MINE_ACTIVITY = WEB_HOST + "forum/member/memberActivityIndex.do";//活动
    public static final String WEB_LINK_MINE_CIRCLE = WEB_HOST + "members/gotoMyCircle.do?";//圈子
    public static final String WEB_LINK_MINE_NEIGHBORHOOD = WEB_HOST + "forum/news/index.do";//邻点
    public static final String WEB_LINK_MINE_CARD = WEB_HOST + "forum/member/memberNewsIndex.do";//卡门惠

    public static final String WEB_LINK_REPAIR_RECODERS = WEB_HOST + "repair/repairList.do?";//报修记录

    /**
     * Same path as WEB_LINK_CUNPON but without the trailing "?". Only the other string is ready to
     * take a query appended straight on.
     */
    public static final String WEB_LINK_MINE_TOCOUPON = WEB_HOST + "coupon/toCoupon.do";   //优惠券

    public static final String WEB_LINK_MINE_BONUS = WEB_HOST + "members/myprofile/myBonus.do?";//我的积分
    public static final String WEB_LINK_MIN_AREA = WEB_HOST + "address/memberCommunityOwnerLinks.do?";//绑定房产地址
    public static final String WEB_LINK_MINE_VOTE = WEB_HOST + "vote/mylist.do?";//投票
    public static final String WEB_LINK_ADDRESS = WEB_HOST + "address/list.do";//绑定房产地址
    public static final String WEB_LINK_ACCOUNT_MANAGEMENT = WEB_HOST + "members/gotoSaveMembersPo.do?";//账号管理

    /**************************************--版本更新接口--******************************************/
    public static final String GET_UPDATE_INFO = HTTP_HOST + "AppLogin/getAppVersion.do";//获取版本信息

    /*******************************************--诗化纯正接口--**********************************************/
    public static final String GET_MYINFO = HTTP_HOST + "profile/myInfo.do";//我的主页
    public static final String GET_ORDER_INFO = HTTP_HOST + "order/gotoPay.do";
    public static final String GET_PHONE_AND_SUPPLIER = HTTP_HOST + "parkingLot/phoneAndSupplierAll.do";//获取车位管理员号码
    public static final String GET_My_OWE_BILL_HISTORY_LIST = HTTP_HOST + "parkingLot/getMyPlArrearsList.do";//获取车位账单
    /*******************************************--停车卡--******************************************/
    public static final String GET_PARKING_CARD_LIST = HTTP_HOST + "parking/carList";//查询用户名下车辆信息列表
    public static final String GET_PARKING_RENEW_DATA = HTTP_HOST + "parking/getRenewData";//获取续费数据
    public static final String GET_PARKING_LOT_AREA = HTTP_HOST + "visitorParkingLot/getParkingLotAndHouse.do";//获取车位区域列表
    public static final String GET_RENTAL_PHONE = HTTP_HOST + "phoneSetting/getCustomerServicePhone.do?";//获取客服专线
    /**
     * The bind, unbind and monthly-card lingyi/api requests sit under the same HTTP_HOST root as
     * parkingLot, with no ".do" suffix.
     */
    public static final String REQ_PARKING_LOT_ADD_CARD = HTTP_HOST + "lingyi/api/bindingMonthCar";//绑定月租车
    public static final String REQ_PARKING_LOT_REMOVE_CARD = HTTP_HOST + "lingyi/api/unbindingMonthCar";//解绑月租车
    /***********************************--诗化纯正接口-***************************************************************************************/
    public static final String POST_PARKING_LOT_NUMBER = HTTP_HOST + "parkingLot/judgeHavingPlotingByNembersPkno.do";//获取车位类型
    public static final String POST_ORDER_DETAIL_BY_ID = HTTP_HOST + "parkingLot/getOrderDetailById.do";//获取订单详情
    public static final String POST_SELECT_TYPE_LIST = HTTP_HOST + "parkingLot/selectTypeList.do";//获取车位类型
    public static final String GET_PARKING_LOT_CARD_INFO = HTTP_HOST + "lingyi/api/MonthCarEffect";//获取车位信息、车牌信息、月租卡信息
    public static final String GET_PARKING_LOT_INFO = HTTP_HOST + "lingyi/api/getMembersCarNoData";//获取用户租赁车位下的车牌
    public static final String GET_PARKING_LOT_RECORD_INFO = HTTP_HOST + "lingyi/api/getPayOrderList";//获取缴费订单列表
    /**
     * Two order-creation requests on different prefixes: this one lingyi/api with no suffix, the
     * next one parkingLot with ".do". The one used decides which service receives the order.
     */
    public static final String POST_ADD_PL_01_ORDER = HTTP_HOST + "lingyi/api/addPlOrderForlingyi";//添加停车缴费订单
    public static final String POST_ADD_PL_ORDER = HTTP_HOST + "parkingLot/addPlOrder.do";//添加停车缴费订单
    public static final String POST_QUERY_CARD_DEALY_LIST_ALL = HTTP_HOST + "parkingLot/queryRenewRecordAll.do";//查询月租卡续期记录
    public static final String POST_INVITE_PAY = HTTP_HOST + "visitorParkingLot/addPlVisitorOrder.do";//访客邀约
    public static final String POST_INVITE_PAY_INFO = HTTP_HOST + "visitorParkingLot/getReplacepayfee.do";//缴费确认
    public static final String POST_INVITE_PAY_RECORD = HTTP_HOST + "visitorParkingLot/getVisitorInviteOrderResult.do";//获取访客历史记录

    public static final String GET_LOCK_DOOR_KEY_LIST = HTTP_HOST + "miaodou/getEntranceGuardAndKeys.do";//获取门钥匙
    /**
     * Opens a door through the sidewalk/app2saas prefix. The intercom, device-list and camera
     * constants further down use the same prefix.
     */
    public static final String START_UNLOCK_DOOR = HTTP_HOST + "sidewalk/app2saas/open";//开门
    public static final String GET_LOCK_KEY = HTTP_HOST + "miaodou/getLocksAndKeys.do";
    public static final String CHANGE_LOCK_NAME = HTTP_HOST + "miaodou/defineMyLock";
    //H5Url
    public static final String WEB_LINK_COUPONS = WEB_HOST + "coupon/toViewCoupon.do?";//优惠券
    public static final String WEB_LINK_CUNPON = WEB_HOST + "coupon/toCoupon.do?";//优惠券
    public static final String WEB_LINK_COMMUNITY_ANNOUCEMENT = WEB_HOST + "notice/gotoList.do?";
    public static final String WEB_LINK_GOUP = WEB_HOST + "goods/specialOffersIndex.do?";
    public static final String WEB_LINK_SHOP = WEB_HOST + "goods/gotoMallIndex.do?";//商城地址
    public static final String WEB_LINK_NEAR = WEB_HOST + "surroundingBusiness/index.do?";//周边
    public static final String WEB_LINK_GROUP_BUY = WEB_HOST + "communityGroup/groupList.do?";
    public static final String WEB_LINK_COMMUNITYRESEARCH = WEB_HOST + "communityResearch/index.do?";
    public static final String WEB_LINK_FEEDBACK_LIST = WEB_HOST + "feedback/gotoList.do?";
    public static final String WEB_LINK_FEEDBACK_COMMIT = WEB_HOST + "feedback/gotoForm.do?";
    /**
     * A query parameter is already present, so any further parameter must start with "&", not "?".
     * For example, appending "&x=1" gives "...gotoPayMentOrder.do?paystatusCode=N&x=1".
     */
    public static final String WEB_LINK_PAYMENT_RECORD_LIST = WEB_HOST + "order/gotoPayMentOrder.do?paystatusCode=N";
    public static final String WEB_LINK_PAYMENT_RECORD = WEB_HOST + "order/gotoPayMentList.do?";
    public static final String WEB_LINK_BY_SHAREKEY = WEB_HOST + "miaoDouWx/gotoMiaoDouQr.do?";
    public static final String WEB_LINK_BY_FEEDBACKVIEW = WEB_HOST + "feedback/view.do?";
    public static final String WEB_LINK_BY_ORDERSPKNO = WEB_HOST + "order/view.do?";
    public static final String WEB_LINK_BY_MY_ORDER = WEB_HOST + "members/myprofile/myOrder.do?";

    public static final String GET_OWE_BILL_MONEY = HTTP_HOST + "parkingLot/getMyMoney.do";//获取账单费用
    public static final String POST_COUPON_BEHAVIOR = HTTP_HOST + "api/v2/coupon/issueCoupon.do";//查看优惠券
    public static final String REPAIR_URL = WEB_HOST + "workflow/repair/application.do?";//申请维修
    /**
     * Here the "?" comes after "#", so the URL standard treats it as part of the fragment, not as
     * a query. Anything appended stays in the route inside mall/index.html and is not sent to the
     * server.
     */
    public static final String WEB_LINK_BY_MY_PAY_SUCCESS = WEB_BASE + "mall/index.html#paymentSuccess?";

    public static final String GET_NEWS_LIST = HTTP_HOST + "news/getNewsList.do";
    public static final String GET_USER_INFO = HTTP_HOST + "members/getMembersInfo";

    /**
     * Ends in "?" though it is an HTTP_HOST request, so parameters can be appended as a query
     * string.
     */
    public static final String UPLOAD_CLASSIFY_HOUSE_INFO = HTTP_HOST + "classifyHouse/release.do?";
    //mall
    public static final String MY_COUPON = WEB_BASE + "mall/index.html#coupons";
    public static final String MY_INFO = WEB_BASE + "mall/index.html#profile";//我的信息
    public static final String DELIVERY_ADDRESS = WEB_BASE + "mall/index.html#addresses";//收货地址
    public static final String MALL_SORT = HTTP_HOST + "classify/findCateList.do";//分类
    public static final String MALL_GET_SHOP_CART_COUNT = HTTP_HOST + "homePage/count.do";//获取购物车数量

    public static final String SEARCH_MALL = HTTP_HOST + "homePage/searchGoods.do";//搜索商城商品
    public static final String MALL_GET_FREIGHT = HTTP_HOST + "homePage/getLogisticsSum.do";//计算运费

    public static final String GET_MIXTURE_CREATE_TASK = HTTP_HOST + "matter/api/create";
    public static final String WEB_LINK_BY_MY_INFO = WEB_HOST + "members/myprofile/myInfo.do?";
    public static final String GET_ACTIVITY_CALENDAR = HTTP_HOST + "activityCalendar/get.do";
    public static final String GET_TOP_ACTIVITY_CALENDAR = HTTP_HOST + "activityCalendar/top.do";
    public static final String GET_MAIL_TOP_CATEGORY = WEB_HOST + "xcx/index/getTopPlatformCates.do";
    public static final String GET_MAIL_AD_AND_TOPIC = HTTP_HOST + "subject/getAdvertisingAndSubjectList.do";
    public static final String GET_MAIL_HOT_SALE_GOODS = HTTP_HOST + "goods/findRecommendGoods.do";
    /**
     * Same xcx/index prefix on WEB_HOST as the top-category request, so both resolve under
     * /front/.
     */
    public static final String GET_MAIL_GET_GOODS_BY_CATEGORY = WEB_HOST + "xcx/index/getGoodsByCatePkno.do";
    public static final String MALL_ADD_SHOP_CART = HTTP_HOST + "homePage/addToShopCart.do";
    public static final String MALL_GOOD_COLECTION = HTTP_HOST + "homePage/doCollection.do";
    public static final String MALL_GOOD_CHECK_COLECTION = HTTP_HOST + "homePage/isCollected.do";
    public static final String WEB_LINK_MALL_GOODS_ITEM = WEB_HOST + "goods/view.do?";
    public static final String WEB_LINK_MALL_GOODS_CHECK_ORDER = WEB_HOST + "order/firm.do?";//订单确认
    public static final String WEB_LINK_MALL_GOOD_BUY_NOW = WEB_HOST + "appOrder/BuyImmediately.do";//立即购买
    public static final String WEB_LINK_MALL_GOODS_CART = WEB_HOST + "shopcart/list.do?";//购物车
    /**
     * Joins the comprehensiveConsultant prefix. GET_CONSULTANT_FOR_CHAT at the end uses the same
     * final segment under realtyConsultant, so the two are different endpoints.
     */
    public static final String GET_RENTAL_CUSTOMER_FOR_CHAT = HTTP_HOST + "comprehensiveConsultant/api/getConsultantForChat.do";//获取租售联系方式

    public static final String GET_CHAT_CHAT_CONTACT = HTTP_HOST + "voiceChat/contacts.do";//获取联系人
    public static final String GET_CHAT_CUSTOMER_SERVICE = HTTP_HOST + "voiceChat/getMerchantsVoiceChatAssistant.do";//获取联系人
    public static final String GET_CHAT_CHAT_CUSTOMER_CONTACT = HTTP_HOST + "voiceChat/getPmVoiceChatAssistant.do";//获取物业联系人
    public static final String DELETE_CHAT_CONTACT = HTTP_HOST + "voiceChat/deleteContacts.do";//删除联系人
    public static final String SEND_CHAT_MESSAGE = HTTP_HOST + "voiceChat/sendMsg.do";//发送文字信息
    public static final String GET_HISTORY_MESSAGE = HTTP_HOST + "voiceChat/history.do";//获取historymessage
    public static final String GET_CHAT_CHAT_CITY = HTTP_HOST + "voiceChat/allShippingCityInfo.do";//获取城市信息
    public static final String GET_CHAT_CHAT_SCOPE = HTTP_HOST + "voiceChat/businessScopes.do";//获取经营范围
    public static final String GET_RECEIVER_ADDRESS = HTTP_HOST + "voiceChat/shippingAddress.do";//获取地址接口
    public static final String SAVE_CHAT_ADDRESS = HTTP_HOST + "voiceChat/submitNewShippingAddress.do";//保存用户信息

    public static final String GET_REPAIR_TIME = HTTP_HOST + "repair/getFormatDate.do";//获取维修时间
    /**
     * Both file URLs share "file/read.do" and differ only in the cate value. They end with
     * "file=", so an appended name becomes that parameter: appending "a.png" gives
     * "...?cate=activity_chat&file=a.png". Names with reserved URL characters must be
     * percent-encoded first.
     */
    public static final String CHAT_POP_FILE_URL = HTTP_HOST + "file/read.do?cate=sysType&file=";//pop图片
    public static final String CHAT_FILE_URL = HTTP_HOST + "file/read.do?cate=activity_chat&file=";//聊天图片
    public static final String GET_SMS = HTTP_HOST + "aliBabaSms/sendSmsByAliBaba.do";//用户登陆获取验证码
    public static final String UPLOAD_CHAT_IMG_OR_SOUND = HTTP_HOST + "voiceChat/uploadMedia.do"; //上传聊天图片或语音
    public static final String GET_BIND_AREA = HTTP_HOST + "appBinding/findBindingList.do";//获取绑定小区
    public static final String GET_BIND_AREA_CURRENT = HTTP_HOST + "community/getCurrentBinding.do";//获取当前绑定小区
    public static final String GET_HOME_MSG_CARD = HTTP_HOST + "v2/homeCard/getHomeCardList.do";//获取服务号内容
    public static final String GET_PAY_HISTORY = HTTP_HOST + "ralviFenPropertyPayment/getPayHistory.do";//缴费历史
    public static final String ONE_KEY_OPEN = HTTP_HOST + "miaodou/entranceFlag.do";
    /**
     * Resolves to the same string as APPLY_DOOR_KEY further down, so either constant reaches the
     * same endpoint.
     */
    public static final String GET_APPLYING_KEY = HTTP_HOST + "miaodou/applyingKey.do";
    public static final String BIND_PHONE = HTTP_HOST + "miaodou/bindPhone.do";
    //repair
    public static final String REPAIR_RECORD_STATUS = HTTP_HOST + "repair/api/owner/countVisibleRepairRecordStatus.do";
    public static final String WEB_LINK_BIND_USER_INFO = WEB_HOST + "qrBindToHouse/gotoQrBind.do?";
    public static final String BIND_USER_INFO_URL = HTTP_HOST + "qrBindToHouse/gotoAppQrBind.do";
    public static final String GET_ALL_CITIES = HTTP_HOST + "address/findAllCities.do";
    public static final String GET_COMMUNITY_BY_AREA = HTTP_HOST + "address/findCommunityByArea.do";
    public static final String SEARCH_COMMUNITY_URL = HTTP_HOST + "address/findCommunityBySearchField.do";//搜索小区
    /**
     * The address/ requests resolve under /app/address/. The ones with no query (cities, community
     * by area, search) differ only in the final segment.
     */
    public static final String GET_PART_BY_COMMUNITY = HTTP_HOST + "address/findPartsAndBuildingsAndHousesByCommunity.do";
    public static final String GET_REPAIR_REGION_LIST = HTTP_HOST + "repair/api/ext/warrantyPositionList.do";
    public static final String GET_REPAIR_REGION_INFO = HTTP_HOST + "repair/api/ext/hasWarrantyPosition.do";
    public static final String REPAIR_RECORD_LIST = HTTP_HOST + "repair/api/owner/applicationRecord/get.do";
    public static final String REPAIR_RECORD_DETAIL = HTTP_HOST + "repair/api/repairInfo/get.do";
    public static final String SAVE_REPAIR = HTTP_HOST + "repair/api/owner/submitApplication.do";
    public static final String SAVE_REPAIR_EVALUATE = HTTP_HOST + "repair/api/appraisal/submit.do";
    //house
    public static final String GET_MATCHING_ADDRESS_BY_LL = HTTP_HOST + "address/matchingAddressByLL.do";


    //mail
    public static final String MAIL_POST_RECENT_SEARCH = HTTP_HOST + "hotGoods/selectSearchHotGoodsList.do";//获取最新搜索
    public static final String MAIL_POST_RECENT_SEARCH_DELETE = HTTP_HOST + "hotGoods/deleteHotGoodsListByMembersPkno.do";//删除搜索
    public static final String MAIL_POST_RECENT_SEARCH_RESULT = HTTP_HOST + "hotGoods/selectSaveHotSearchGoods.do";//搜索并保存


    public static final String GET_ADDRESS_PROVINCES = HTTP_HOST + "address/provinces.do";
    public static final String GET_ADDRESS_CITY = HTTP_HOST + "address/citys.do?provincesPkno=";
    public static final String GET_ADDRESS_AREA = HTTP_HOST + "address/areas.do?cityPkno=";
    /**
     * Same pattern as the city and area lookups, but the appended id becomes areaID, not a Pkno
     * parameter.
     */
    public static final String GET_ADDRESS_STREET = HTTP_HOST + "address/getTownsByAreaID.do?areaID=";
    public static final String GET_ADDRESS_ALLCITY = HTTP_HOST + "address/getAllCities.do";
    /*********************************************--意见反馈--****************************************************/
    public static final String GET_SUGGESTION_LIST_URL = HTTP_HOST + "feedback/getMemFeedbacks.do";//意见反馈列表
    public static final String GET_SUGGESTION_TIPS_URL = HTTP_HOST + "door/getFeedbackTips.do";//意见反馈
    public static final String SUGGESTION_SAVE = HTTP_HOST + "feedback/submitFeedback.do";//意见反馈保存
    public static final String GET_SUGGESTION_DETAIL = HTTP_HOST + "feedback/getFeedbackDetails.do";//意见反馈详情
    public static final String SAVE_SUGGESTION_REVIEW_URL = HTTP_HOST + "feedback/saveFeedbackReply.do";//意见反馈回复
    /**
     * Joins the android/ prefix, not feedback/ like the other constants in this group.
     * GET_SUGGESTION_TIPS_URL uses a door/ prefix.
     */
    public static final String GET_COMPLAINT_DETAIL_FROM_PK = HTTP_HOST + "android/getFeedbackDetails.do";//投诉详情

    public static final String GET_HOUSEKEEPER_INFO = HTTP_HOST + "butler/getPmButlersByDefaultOwnerBundleInfo.do";//获取物业管家信息
    /**
     * 活动
     */
    public static final String GET_HOT_GOODS = HTTP_HOST + "appGoods/getHotGoods.do";//获取爆款商品


    /**
     * One of the ralviFenPropertyPayment requests, which keep the ".do" suffix.
     * GET_PROPERTY_FEE_MSG, GET_PAY_HISTORY, PAY_BY_UBIT and PAY_PROPERTY_PAYINFO use the same
     * prefix.
     */
    public static final String PAY_PROPERTY_PAYMENT = HTTP_HOST + "ralviFenPropertyPayment/gotoPay.do";//物业账单缴纳
    /**
     * The parking/ invoice and record requests have no ".do". APPLY_PROPERTY_INVOICE sits under
     * propertyPayment/, not parking/.
     */
    public static final String GET_PARKING_PAYMENT_RECORD = HTTP_HOST + "parking/paymentRecordList";//获取缴费记录
    public static final String GET_PARKING_INVOICE_RECORD = HTTP_HOST + "parking/invoiceRecordList";//获得停车卡发票开具记录
    public static final String QUERY_BD_PROPERTY_INVOICE = HTTP_HOST + "parking/getInvoiceInfo";//查询停车卡发票信息
    public static final String APPLY_BD_PROPERTY_INVOICE = HTTP_HOST + "parking/submitInvoice";//添加停车卡发票开具记录
    public static final String GET_PARKING_INVOICE_LIST = HTTP_HOST + "parking/canInvoiceList";//获得可以开发票缴费记录
    public static final String APPLY_PROPERTY_INVOICE = HTTP_HOST + "propertyPayment/submitApplyInvioce";//获取缴费申请发票
    public static final String PAY_BY_UBIT = HTTP_HOST + "ralviFenPropertyPayment/payByUbit.do";
    //pay
    public static final String PAY_INFO_URL = HTTP_HOST + "payOnline/androidCharge.do";
    public static final String PAY_REPAIR_URL = HTTP_HOST + "payOnline/standard/charge/get.do";
    public static final String PAY_PROPERTY_PAYINFO = HTTP_HOST + "ralviFenPropertyPayment/getPropertyPaymentMsg.do";//获取账单详情
    public static final String PAY_REPAIR_RECHARGE = HTTP_HOST + "payOnline/getCurrentRecharge.do";
    public static final String PAY_REPAIR = HTTP_HOST + "repairPayment/gotoPay.do";
    public static final String PAYPROPERTYONLINE_URL = HTTP_HOST + "payOnline/propertyCharge.do";
    public static final String PAYONLINE_URL = HTTP_HOST + "payOnline/shoppingCharge.do";
    public static final String PAY_RECHARGE_URL = HTTP_HOST + "payOnline/androidBonusCharge.do";
    /**
     * The propertyPayment paths have no ".do" suffix, while the ralviFenPropertyPayment paths in this
     * group do.
     */
    public static final String PAY_PROPERTY_QUICK_PAYMENT = HTTP_HOST + "propertyPayment/feeOrder";
    public static final String PAY_PROPERTY_QUICK_QUERY_PAYMENT = HTTP_HOST + "propertyPayment/queryOrderStatus";
    public static final String GET_WEATHER_FROM_LOCATION = HTTP_HOST + "weatherApi/getWeatherByCity.do";
    /*
    * H5链接
    * */
    public static final String GET_HELP_PROTOCOL = WEB_HOST + "help/gotoHelpsDetailPage.do?helpPkno=yonghuxieyi";
    /**
     * A full address that is not built from any root here, so changing HTTP_HOST, WEB_HOST or
     * WEB_BASE leaves it unchanged.
     */
    public static final String GET_UNION_PROTOCOL = "http://license.example/licenseagreement/view";
    public static final String GET_PRIVACY_PROTOCOL = WEB_HOST + "help/gotoHelpsDetailPage.do?helpPkno=a888645c-150a-4488-a7dc-cf068ed4f2ca";

    public static final String GET_SIGN_PAY_PROTOCOL = WEB_HOST + "help/gotoHelpsDetailPage.do?helpPkno=8044e84c-bb24-472e-a7bc-a77f80f44ed2";
    public static final String GET_LOGOFF_PRO = WEB_HOST + "help/gotoHelpsDetailPage.do?helpPkno=92d3c9c9-8a91-453e-8246-e1c7603a1087";

    public static final String GET_HELP_FIRST = WEB_HOST + "help/gotoHelpsDetailPage.do?helpPkno=huanyingshiyong";
    public static final String GET_HELP_INTEGRAL = WEB_HOST + "help/gotoHelpsDetailPage.do?helpPkno=jifenjieshao";
    public static final String GET_HELP_UBIT_FIRST = WEB_HOST + "help/gotoHelpsDetailPage.do?helpPkno=youbijieshao";
    public static final String GET_OPEN_DOOR = WEB_HOST + "help/gotoHelpsDetailPage.do?helpPkno=shoujikaimen";
    public static final String GET_SCENE = WEB_HOST + "help/gotoHelpsDetailPage.do?helpPkno=zhinengjiaju";
    public static final String GET_PAYING = WEB_HOST + "help/gotoHelpsDetailPage.do?helpPkno=3942dda8-d0df-4071-b86a-4600f63da91b";
    public static final String GET_HELP_LIST = HTTP_HOST + "help/getHelps.do";
    /**
     * Another full address that does not depend on the roots declared above.
     */
    public static final String WEB_YY = "http://h5.example/CommonTouch/Locale/Shake/sea_app/index.html";
    /*
      * 开门活动相关接口
      * **/
    public static final String GET_OPEN_DOOR_REWARD = HTTP_HOST + "/reward/getOpenDoorAward.do";
    public static final String CHECK_REWARD_ENABLE = HTTP_HOST + "/reward/checkOpenDoorAward2.do";


    /*
      * 开门历史反馈相关接口
      * **/
    public static final String SUCCESS_OPEN_DOOR = HTTP_HOST + "miaodou/saveOpenDoorRecord.do";
    public static final String SAVE_OPEN_DOOR_ERROR_RECORD = HTTP_HOST + "miaodou/saveOpenDoorErrorRecord";

    /**
     * 查询需要绑定的设备： /app/door/deviceList.do
     * 参数  lat（纬度，String）
     * lng（经度，String）
     * <p>
     * 返回的实体
     * borderNo（String，需要匹配的系统设备号）
     * projPkno（String，需要搜索的门禁的小区pkno）
     */
    public static final String QUERY_OPEN_DOOR_PERMS = HTTP_HOST + "door/deviceList.do";

    /*
    * 商家认证
    * */
    public static final String CHECK_FOR_PAY_CHANEL = HTTP_HOST + "payOnline/getPayChanel.do";//检查是否显示微信
    public static final String OWNER_APPLY_AUDIT = HTTP_HOST + "address/ownerApplyAudit.do";//商家认证
    public static final String VISITOR_DETAIL_INFO = HTTP_HOST + "invite/detail.do";//获取访客缴费详情
    public static final String VISITOR_INVITE_SUBMIT = HTTP_HOST + "invite/submit.do";//提交访客邀约
    public static final String VISITOR_INVITE_RECORDS = HTTP_HOST + "invite/inviteRecord.do";//获取访客列表
    public static final String VISITOR_INVITE_PAY_RECORDS = HTTP_HOST + "invite/paymentRecord.do";//访客缴费记录
    public static final String VISITOR_INVITE_CONTACTS = HTTP_HOST + "invite/invitePeople.do";//常用联系人
    public static final String OWNER_RE_AUDIT = HTTP_HOST + "address/ownerReAudit.do";//重新认证
    public static final String OWNER_EJECT_AUDIT = HTTP_HOST + "address/ownerEjectAudit.do";//业主弹出认证框
    public static final String SAVE_OR_UPDATE_BINDING = HTTP_HOST + "address/saveOrUpdateBinding.do";//改变认证地址
    public static final String CHECK_IF_BINDED = HTTP_HOST + "address/checkIfBinded.do";//检查
    public static final String GET_BINDING_ADDRESS_UNDER_MY_HOUSE = HTTP_HOST + "address/getBindingAddressUnderMyHouse.do";//获取
    public static final String GET_BINDING_LIST = HTTP_HOST + "address/bindingListShowWithCity.do";//获取认证列表
    public static final String DELETE_MEMBER_BINDING = HTTP_HOST + "address/deleteMemberBinding.do";//删除已绑定地址
    public static final String UPDATE_DEFAULT_BINDING = HTTP_HOST + "address/updateDefaultBinding.do";//设置地址为默认

    /**
     * 取消售后
     */
    public static final String CANCEL_AFTER_SALE = HTTP_HOST + "aftersale/cancelAftersale.do";
    public static final String GET_AFTER_SALE_DETAIL = HTTP_HOST + "aftersale/aftersaleDetail.do";//获取售后详情
    public static final String TO_AFTER_SALE_PAGE = HTTP_HOST + "aftersale/toAftersalePage.do";//去添加售后界面的数据
    public static final String SAVE_AFTER_SALE = HTTP_HOST + "aftersale/saveAftersale.do";//申请售后
    /**
     * Resolves to the same string as UPLOADER_FILE further down, so image and general file uploads
     * go to one endpoint.
     */
    public static final String UPLOAD_AFTER_SALE_IMG = HTTP_HOST + "uploader/upload.do";//上传图片
    public static final String GET_AFTER_SALE_LOGISTIC = HTTP_HOST + "aftersale/getAftersaleLogistic.do";//获取物流信息
    public static final String SAVE_LOGISIC = HTTP_HOST + "aftersale/saveOrupdateLogisic.do";//保存或修改物流
    public static final String GET_AFTER_SALE_LIST = HTTP_HOST + "aftersale/aftersaleList.do";//获取售后列表
    public static final String CONTACT_AFTER_SALE = HTTP_HOST + "aftersale/contactPhone.do";//售后联系电话
    public static final String UPLOADER_FILE = HTTP_HOST + "uploader/upload.do";//上传文件
    public static final String TO_UPDATE_AFTER_SALE_PAGE = HTTP_HOST + "aftersale/toUpdateAftersalePage.do";
    public static final String UPDATE_AFTER_SALE = HTTP_HOST + "aftersale/updateAftersale.do";
    public static final String REFUSE_MONEY_DETAIL = HTTP_HOST + "aftersale/refuseMoneyDetail.do";
    public static final String REPAIR_PAYMENT_DELEGATE = HTTP_HOST + "repair/api/ext/doCollection.do";


    public static final String BIND_CLIENTID = HTTP_HOST + "AppClientIDBind/registerInfo.do";//绑定clientID
    public static final String SMS_LOGIN = HTTP_HOST + "AppLogin/nopwd/login.do";//验证码登录


    /**
     * Shares the wxLogin prefix with GET_VERIFY_CODE, and keeps ".do".
     */
    public static final String VERIFY_UNION_ID = HTTP_HOST + "wxLogin/verifyUnionid.do";//验证unionId
    public static final String BIND_UNION_ID = HTTP_HOST + "wxLogin/bindUnionid.do";//绑定unionId


    public static final String GET_SHARE_DOOR_KEY = HTTP_HOST + "miaodou/createVisitorKey.do";

    public static final String APPLY_DOOR_KEY = HTTP_HOST + "miaodou/applyingKey.do";

    /**
     * Shares the AppLogin prefix with CONFIRM_LOGOFF, and has no ".do". The last segments differ,
     * cancellationVerify here and cancellation there, so the two are separate endpoints.
     */
    public static final String REQUEST_LOGOFF = HTTP_HOST + "AppLogin/cancellationVerify";

    //对讲
    public static final String GET_SIP_PARAMS = HTTP_HOST + "sidewalk/app2saas/getSipAccount";
    public static final String GET_SPEAK_HISTORIES = HTTP_HOST + "sidewalk/app2saas/call/records";
    public static final String QUERY_CALLEE_INFO = HTTP_HOST + "sidewalk/app2saas/getSipCallerDevice";
    public static final String START_CALL_ELEVATOR = HTTP_HOST + "sidewalk/app2saas/call/lift";

    /***********************************--minihttp-***************************************************************************************/
    public static final String GET_MAIL_GET_SHOPCART_INFO = WEB_HOST + "xcx/index/countMemberShopcart.do";//获取购物车数量


    /*
    * 提交开门记录
    * **/
    public static final String SUBMIT_OPEN_DOOR_RESULT = HTTP_HOST + "door/submitRecord.do";
    /**
     * Device, camera and stream requests share the sidewalk/app2saas prefix with the door-open and
     * intercom constants. The camera ones sit under "monitor/".
     */
    public static final String GET_DOOR_ACCESS_LIST = HTTP_HOST + "sidewalk/app2saas/open/devices";//开门设备
    public static final String GET_DOOR_MONITOR_LIST = HTTP_HOST + "sidewalk/app2saas/monitor/ipcs";//摄像头
    public static final String GET_MONITOR_STREAM = HTTP_HOST + "sidewalk/app2saas/monitor/ipcMonitor";//获取监控视频流


    public static final String GET_MIXTURE_TASK_DETAIL = HTTP_HOST + "matter/api/detail";//任务详情
    public static final String GET_MIXTURE_ORDER_LIST = HTTP_HOST + "matter/api/myOrder";//任务列表
    public static final String REQ_MIXTURE_OUTER_CHAT = HTTP_HOST + "matter/api/ownerReply";//用户回复消息
    public static final String GET_TAGS = HTTP_HOST + "matter/api/problemTagList";//获取标签列表
    public static final String GET_CARD_CONFIG = HTTP_HOST + "appFunctionCard/get.do";//获取功能卡片配置
    public static final String REQ_MIXTURE_REVIEW_TASK = HTTP_HOST + "matter/api/ownerComment";//用户评价
    public static final String REQ_MIXTURE_CHAT_INFO = HTTP_HOST + "matter/api/replyList";//获取消息记录
    /**
     * Resolves under realtyConsultant. Only the prefix separates it from
     * GET_RENTAL_CUSTOMER_FOR_CHAT, which has the same final segment under
     * comprehensiveConsultant.
     */
    public static final String GET_CONSULTANT_FOR_CHAT = HTTP_HOST + "realtyConsultant/api/getConsultantForChat.do";//置业顾问
}
