/*
 * Builds the action buttons for a task detail and handles their clicks. init stores the TaskDetail
 * and turns its operate list into buttons for the horizontal layout, keeping only codes found in a
 * static table. The layout then calls onClick with a button's tag, which is its operate code. Only
 * COMMENT leads anywhere: it opens the comment screen for the task's order.
 */
package com.ralvifen.ulife.manager;

import android.app.Activity;
import android.content.Intent;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.view.HorizontalAverageButtonLayout;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.http.HttpRequestRepair;
import com.ralvifen.ulife.model.TaskDetail;
import com.ralvifen.ulife.ui.activity.TaskCommentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MixtureActions implements HorizontalAverageButtonLayout.OnButtonClickListener {

    /**
     * Static and shared by every instance. Each code maps to one ActionBtn object, all six use the
     * same blue rounded background, and their tag and text are rewritten each time buttons are
     * built.
     */
    private static HashMap<String, ActionBtn> mActionBtnMap = new HashMap<>();

    static {
        mActionBtnMap.put("ASSIGN", new ActionBtn(R.drawable.shape_blue_solid_corners));
        mActionBtnMap.put("RETURN", new ActionBtn(R.drawable.shape_blue_solid_corners));
        mActionBtnMap.put("PROCESSING_START", new ActionBtn(R.drawable.shape_blue_solid_corners));
        mActionBtnMap.put("PROCESSING_NEXT", new ActionBtn(R.drawable.shape_blue_solid_corners));
        mActionBtnMap.put("PROCESSING_COMPLETE", new ActionBtn(R.drawable.shape_blue_solid_corners));
        mActionBtnMap.put("COMMENT", new ActionBtn(R.drawable.shape_blue_solid_corners));
    }

    private Loading mLoading;
    private Activity mActivity;
    private HorizontalAverageButtonLayout btnLayout;
    private HttpRequestRepair httpMixtureTask;
    private TaskDetail taskDetail;

    public MixtureActions(Activity activity, Loading loading, HttpRequestRepair httpMixtureTask, HorizontalAverageButtonLayout buttonLayout) {
        mActivity = activity;
        mLoading = loading;
        btnLayout = buttonLayout;
        this.httpMixtureTask = httpMixtureTask;
        // The listener is registered here, before init. onClick reads taskDetail, so it expects
        // init to have run.
        buttonLayout.setOnButtonsClickListener(this);
    }

    public void init(final TaskDetail taskDetail) {
        this.taskDetail = taskDetail;
        initRepairBtn();
    }

    private void initRepairBtn() {
        List<ActionBtn> list = getRepairBtns();
        // With no matching actions, the layout keeps whatever buttons it already had.
        if (list == null || list.size() == 0) {
            return;
        }
        btnLayout.initBtnText(list);
    }

    private List<ActionBtn> getRepairBtns() {
        if (taskDetail == null) {
            return null;
        }
        List<ActionBtn> list = new ArrayList<>(5);
        List<TaskDetail.Action> operateList = taskDetail.getOperateList();
        // Operate codes that are not keys of mActionBtnMap are skipped. A null operate list
        // throws.
        for (TaskDetail.Action action : operateList) {
            ActionBtn btn = mActionBtnMap.get(action.getOperateCode());
            if (btn == null) {
                continue;
            }
            // Tag and text are written onto the shared button object. A code that appears twice
            // therefore adds the same object twice, and both show the later text.
            btn.setTag(action.getOperateCode());
            btn.setBtnText(action.getBtnValue());
            list.add(mActionBtnMap.get(action.getOperateCode()));
        }
        return list;
    }

    @Override
    public void onClick(Object tag) {
        Intent intent = new Intent();
        intent.putExtra("orderId", taskDetail.getOrderId());
        // Tags are the operate code strings set in getRepairBtns, so the cast holds for buttons
        // built here.
        String operationCode = (String) tag;
        switch (operationCode) {
            case "COMMENT":
                intent.setClass(mActivity, TaskCommentActivity.class);
                // Request code 2011 lets the activity recognise the comment screen's result, and
                // the order id goes along as the orderId extra.
                mActivity.startActivityForResult(intent, 2011);
                break;
            default:
                Logger.e("没有对应动作");
                break;
        }
    }

    /**
     * Mutable button model that HorizontalAverageButtonLayout reads for its background, label and
     * click tag.
     */
    private static class ActionBtn implements HorizontalAverageButtonLayout.Button {

        private Object tag;
        private String btnText;
        private int resourceId;

        public ActionBtn(int resId) {
            this.resourceId = resId;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        @Override
        public Object getTag() {
            return tag;
        }

        @Override
        public String getBtnText() {
            return btnText;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }

        @Override
        public int getResourceId() {
            return resourceId;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }
    }

    public interface Loading {
        public void showLoading();
    }
}
