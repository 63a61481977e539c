/* Stand-in for the door SDK's (com.oecommunity.accesscontrol) door notices, sent as the "noticeType" extra of the NOTICE_RECEIVER broadcast. */
package com.oecommunity.accesscontrol.callback;

public enum Notice {
    SUCCESS,
    TRIGGER,
    BLE_ERROR,
    NO_HOUSE,
    NO_LOGIN,
    LOSE_UNAUTHORIZED,
    EMPTY_CONFIG,
    LOSE_AREA_UNMATCHED,
    UNAUTHORIZED,
    PLEASE_RETRY_AFTER_NEAR_THE_DOOR,
    BE_TOO_FAR_AWAY,
    NO_OPEN_DEVICE,
    NO_FOUND_DEVICE,
    OPERATE_OVERTIME
}
