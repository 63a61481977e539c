/*
 * Repair order status strings and their integer codes, plus a mapping from a status string to its
 * code. getRepairStatusInt compares the string against each constant in turn. Several late stages
 * collapse into the completed code. The RepairStatus annotation limits, at source level only,
 * which strings callers may pass.
 */
package com.ralvifen.ulife.enums;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 维修状态常量类
 */
public class RepairStatusConstants {

    /**
     * 待受理
     */
    public static final String PENDING = "PENDING";
    /**
     * The integer codes run from 0 to 7. PAYING, DELEGATING and APPRAISING have no code of their
     * own and map to COMPLETED_INT.
     */
    public static final int PENDING_INT = 0;
    /**
     * 已受理
     */
    public static final String PROCESSING = "PROCESSING";
    public static final int PROCESSING_INT = 1;
    /**
     * 已分配给维修工
     */
    public static final String REPAIRER_ASSIGNED = "REPAIRER_ASSIGNED";
    public static final int REPAIRER_ASSIGNED_INT = 2;
    /**
     * 已被维修工接受
     */
    public static final String REPAIRER_RECEIVED = "REPAIRER_RECEIVED";
    public static final int REPAIRER_RECEIVED_INT = 3;
    /**
     * 维修中
     */
    public static final String REPAIRING = "REPAIRING";
    public static final int REPAIRING_INT = 4;
    /**
     * 已完成
     */
    public static final String COMPLETED = "COMPLETED";
    public static final int COMPLETED_INT = 5;
    /**
     * 正在付款
     */
    public static final String PAYING = "PAYING";
    /**
     * 正在委托
     */
    public static final String DELEGATING = "DELEGATING";
    /**
     * 拒绝
     */
    public static final String REFUSED = "REFUSED";
    public static final int REFUSED_INT = 6;
    /**
     * 退回给物管
     */
    public static final String REPAIRER_ABORT = "REPAIRER_ABORT";
    /**
     * REPAIRER_ABORTED has no int code and is not listed in RepairStatus, so getRepairStatusInt
     * falls through to REPAIRING_INT for it.
     */
    public static final String REPAIRER_ABORTED = "REPAIRER_ABORTED";
    public static final int REPAIRER_ABORT_INT = 7;
    /**
     * 来自用户评价
     */
    public static final String APPRAISING = "APPRAISING";

    /**
     * 获取状态
     *
     * @param status 状态
     * @return 状态
     */
    public static int getRepairStatusInt(@RepairStatus String status) {
        // This starting value is always overwritten by one of the branches below.
        int statusInt = PENDING_INT;
        // equals is called on status itself, so a null status throws NullPointerException before
        // any branch is chosen.
        if (status.equals(PENDING)) {
            statusInt = PENDING_INT;
        } else if (status.equals(PROCESSING)) {
            statusInt = PROCESSING_INT;
        } else if (status.equals(REPAIRER_ASSIGNED)) {
            statusInt = REPAIRER_ASSIGNED_INT;
        } else if (status.equals(REPAIRER_RECEIVED)) {
            statusInt = REPAIRER_RECEIVED_INT;
        } else if (status.equals(REPAIRING)) {
            statusInt = REPAIRING_INT;
        } else if (status.equals(COMPLETED)) {
            statusInt = COMPLETED_INT;
        } else if (status.equals(PAYING)) {
            statusInt = COMPLETED_INT;
        } else if (status.equals(DELEGATING)) {
            statusInt = COMPLETED_INT;
        } else if (status.equals(REFUSED)) {
            statusInt = REFUSED_INT;
        } else if (status.equals(APPRAISING)) {
            statusInt = COMPLETED_INT;
        } else if (status.equals(REPAIRER_ABORT)) {
            statusInt = REPAIRER_ABORT_INT;
        } else {
            // Any string matching none of the checks, including REPAIRER_ABORTED, returns
            // REPAIRING_INT, which is 4.
            statusInt = REPAIRING_INT;
        }
        return statusInt;
    }

    /**
     * 维修状态
     */
    @StringDef(value = {
            PENDING, PROCESSING, REPAIRER_ASSIGNED, REPAIRER_RECEIVED, REPAIRING, COMPLETED,
            PAYING, DELEGATING, REFUSED, APPRAISING, REPAIRER_ABORT
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface RepairStatus {

    }

}
