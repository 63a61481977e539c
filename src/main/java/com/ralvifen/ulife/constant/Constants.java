/*
 * String keys and integer codes gathered in one class, so code that stores a value and code that
 * reads it back refer to the same literal. It holds no state and no logic; every member is a
 * compile-time constant.
 */
package com.ralvifen.ulife.constant;

/**
 * 数据常量
 *
 */
public class Constants {


    public static final String TYPE = "type";

    public static final String ORDER_ID = "orderId";

    public static final String MIXTURE_DETAIL = "mixtureDetail";

    public static final String REPAIR_STATE = "repaiState";

    public static final String DATA_EXTRA = "data_extra";

    public static final String DATA_PARAMS = "data_params";

    public static final String WEBVIEW_TITLE_KEY = "title";

    public static final String WEBVIEW_URL = "target";

    public static final String GO_BACK = "goBack";

    public static final String HOUSE_PK_NO = "_house_pk_no_";

    public static final String CURRENT_BIND_AREA = "__current_bind_area__";

    public static final String BUILDING_PK_NO = "_building_pk_no_";

    public static final String DPOWER_LOCK_INFO = "_dpower_lock_info";

    public static final String REPAIR_PROCESS_EXTRA = "repairProcess";

    public static final String REPAIR_NUM = "repairNum";

    /**
     * REQUEST_ALERT_CODE, REQ_ACTION_REFRESH and REQ_ACTION_PICKER are 0x01, 0x07DB and 0x07DC,
     * all different, so comparing a received code against them matches at most one.
     */
    public static final int REQUEST_ALERT_CODE = 0x01;

    public static final String MAX_CHOOSE_PHOTO_COUNT = "maxChoosePhotoCount";

    public static final String IS_TIMED_OUT = "isTimedOut";

    public static final int REQ_ACTION_REFRESH = 0x07DB;

    public static final int REQ_ACTION_PICKER = 0x07DC;

    /**
     * PUBLIC_REPAIR and PRIVATE_REPAIR are 0 and 1, so an int repair-kind flag maps to exactly one
     * of them.
     */
    public static final int PUBLIC_REPAIR = 0;

    public static final int PRIVATE_REPAIR = 1;
}
