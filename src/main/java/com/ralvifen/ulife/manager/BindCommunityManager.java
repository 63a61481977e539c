/*
 * Keeps the user's bound community area in a process-wide singleton backed by shared preferences
 * under 'bind_area'. The setter writes through to preferences, and the getter falls back to
 * preferences when nothing is held in memory, so the area survives restarts. checkAuditStatus uses
 * that area to decide whether the check passes. It can also show a BindAreaDialog explaining why
 * it did not.
 */
package com.ralvifen.ulife.manager;

import android.content.Context;

import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.ui.dialog.BindAreaDialog;

/**
 * 绑定小区管理类
 */

public class BindCommunityManager {

    private static BindCommunityManager bindCommunityManager;
    private BindCurrentArea bindCurrentArea;

    /**
     * Created lazily on first call. clear drops the instance, so the next call builds a fresh one.
     */
    public static BindCommunityManager getInstance() {
        if (bindCommunityManager == null) {
            bindCommunityManager = new BindCommunityManager();
        }
        return bindCommunityManager;
    }

    /**
     * Removes the stored area too, so later reads through a new instance find nothing in memory or
     * in preferences.
     */
    public void clear() {
        bindCurrentArea = null;
        bindCommunityManager = null;
        SharePreferenceUtil.getInstance().remove("bind_area");;
    }

    public void setBindCurrentArea(BindCurrentArea bindCurrentArea) {
        // Null clears both the cached value and the preference entry instead of storing null.
        if (bindCurrentArea == null) {
            this.bindCurrentArea = null;
            SharePreferenceUtil.getInstance().remove("bind_area");;
            return;
        }
        this.bindCurrentArea = bindCurrentArea;
        SharePreferenceUtil.getInstance().setObject("bind_area", bindCurrentArea);
    }

    public BindCurrentArea getBindCurrentArea() {
        if (bindCurrentArea != null) {
            return bindCurrentArea;
        } else {
            // Stays null when nothing was ever stored, and the preference lookup is then repeated
            // on every call.
            bindCurrentArea = SharePreferenceUtil.getInstance().getObject("bind_area", BindCurrentArea.class);
        }
        return bindCurrentArea;
    }

    /**
     * 获取房屋信息
     * @return
     */
    public String getHouseText() {
        // Reads the field directly rather than calling getBindCurrentArea, so it returns an empty
        // string until the area is set or loaded in this process. Otherwise it joins community,
        // part, building and house number with no separators.
        if (bindCurrentArea == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bindCurrentArea.getCommunityName());
        builder.append(bindCurrentArea.getPartsName());
        builder.append(bindCurrentArea.getBuildingName());
        builder.append(bindCurrentArea.getHouseNo());
        return builder.toString();
    }

    /**
     * 检测房屋审核状态  若未审核成功则显示提示框   默认显示提示框
     * @param context
     * @return
     */
    public boolean checkAuditStatus(Context context) {
        return checkAuditStatus(context, true);
    }

    /**
     * 检测房屋审核状态
     * @param context
     * @param isShow  为true时显示提示框
     * @return
     */
    public boolean checkAuditStatus(Context context, boolean isShow) {
        if (getBindCurrentArea() != null) {
            String status = getBindCurrentArea().getStatusCode();
            if ("AUDITED".equals(status)) {
                // 已认证
                return true;
            }
            // A status outside the four known codes, including null, leaves msg empty. No dialog
            // is shown in that case, but the check still returns false.
            String msg = "";
            if ("NOTAUDIT".equals(status)) {
                msg = "您当前绑定的小区暂未审核";
                Logger.e("您当前绑定的小区暂未审核");
            } else if ("UNBIND".equals(status)) {
                msg = "您当前绑定的小区已解绑";
                Logger.e("您当前绑定的小区已解绑");
            } else if ("REJECTED".equals(status)) {
                msg = "当前小区被拒绝绑定";
                Logger.e("当前小区被拒绝绑定");
            }

            if (isShow && !CheckParamsUtils.checkStringIsNull(msg)) {
                BindAreaDialog dialog = new BindAreaDialog(context);
                dialog.showDialog();
                dialog.changeStatus(msg, null, null);
            }

            return false;
        } else {
            // With no bound area, the dialog is shown without a status message.
            if (isShow) {
                BindAreaDialog dialog = new BindAreaDialog(context);
                dialog.showDialog();
            }
            return false;
        }
    }
}
