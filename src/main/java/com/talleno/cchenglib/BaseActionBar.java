/*
 * A custom title bar that inflates a fixed layout into itself and exposes a left and a right row
 * of buttons plus a divider line. Each constructor stores the context and calls init, which has to
 * run before any add method because it looks up both rows and computes the 6 dp padding they use.
 * Buttons are appended in call order; addRightPopItem also toggles one PopupWindow that is created
 * lazily and shared by every pop item on the bar.
 */
package com.talleno.cchenglib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaseActionBar extends RelativeLayout {
    private LayoutInflater mInflater; // 加了xml的时候用
    private Context mContext;
    private LinearLayout mLlLeft, mLlRight; // 左右两侧布局
    private PopupWindow mPopView = null;
    /**
     * init sets it from 6 dp; right items get it once on each side, left items twice, and the
     * right row also gets it on its right edge.
     */
    private int mActionBarButtonPadding = 0; // 标题栏按钮左右间距
    private TextView mLineActionBar;

    public LinearLayout getRightLayout() {
        if (mLlRight != null) {
            return mLlRight;
        }
        return null;
    }

    public BaseActionBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BaseActionBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public BaseActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public void init() {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's own layout attributes are not applied;
        // addView then attaches it with this RelativeLayout's default params.
        RelativeLayout view = (RelativeLayout) mInflater.inflate(R.layout.view_actionbar_base, null);
        this.addView(view);
        mLlRight = view.findViewById(R.id.ll_right);
        mLlLeft = view.findViewById(R.id.ll_left);
        mLineActionBar  = view.findViewById(R.id.line_actionbar_base);
        mActionBarButtonPadding = TallenoUtils.dp2px(mContext,6);
        mLlRight.setPadding(0,0, mActionBarButtonPadding,0);
    }

    public void setLineVisible(int visibility) {
        mLineActionBar.setVisibility(visibility);
    }

    /**
     * 添加左侧支持自定义按钮
     */
    public void addLeftItem(View view, int resource, OnClickListener listener) {
        // The check is on the exact class name, so a subclass of ImageView or TextView, like any
        // other view type, is added and gets its listener but no drawable or text.
        if (view.getClass().getName().equals("android.widget.ImageView")) {
            ((ImageView) view).setImageDrawable(mContext.getResources().getDrawable(resource));
        } else if (view.getClass().getName().equals("android.widget.TextView")) {
            ((TextView) view).setText(mContext.getResources().getString(resource));
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setPadding(2 * mActionBarButtonPadding, 0, 2 * mActionBarButtonPadding, 0);
        mLlLeft.addView(view, layoutParams);
        view.setOnClickListener(listener);
    }

    /**
     * 添加右侧支持自定义按钮
     */
    public void addRightItem(View view, OnClickListener listener) {
        // Unlike the other add methods, the view is added as given, with no resource applied.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setPadding(mActionBarButtonPadding, 0, mActionBarButtonPadding, 0);
        mLlRight.addView(view, layoutParams);
        view.setOnClickListener(listener);
    }

    public void addRightPopItem(final Activity activity, final View view, int resource, final View popView) {
        if (view.getClass().getName().equals("android.widget.ImageView")) {
            ((ImageView) view).setImageDrawable(mContext.getResources().getDrawable(resource));
        } else if (view.getClass().getName().equals("android.widget.TextView")) {
            ((TextView) view).setText(mContext.getResources().getString(resource));
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setPadding(mActionBarButtonPadding, 0, mActionBarButtonPadding, 0);
        mLlRight.addView(view, layoutParams);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the popup shows closes it; the next tap shows it again.
                if (mPopView != null && mPopView.isShowing()) {
                    mPopView.dismiss();
                } else {
                    // One PopupWindow serves every pop item on this bar: it is created on first
                    // use, and later taps swap in this item's view if another item's view is set.
                    if (mPopView == null) {
                        initPopView(popView);
                    } else if (mPopView.getContentView() != popView) {
                        mPopView.setContentView(popView);
                    }
                    Rect frame = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int paddingRight = activity.getResources().getDimensionPixelSize(R.dimen.space5);
                    // Placed from the top-right corner: x is space5 in from the right edge, and y
                    // adds space36 to the top of the visible display frame.
                    int offsetTop = frame.top + activity.getResources().getDimensionPixelSize(R.dimen.space36);
                    mPopView.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, paddingRight, offsetTop);
                }
            }
        });
    }

    private void initPopView(View popView) {
        // -2 is WRAP_CONTENT for both width and height.
        mPopView = new PopupWindow(popView, -2, -2, false);
        // A background together with outside-touchable and focusable lets a tap outside the popup
        // or the back key dismiss it.
        mPopView.setBackgroundDrawable(new BitmapDrawable());
        mPopView.setOutsideTouchable(true);
        mPopView.setFocusable(true);
    }

    public void dismissPop() {
        // Does nothing until a pop item has created the popup.
        if (mPopView != null) {
            mPopView.dismiss();
        }
    }

    /**
     * 清除右侧所有button
     */
    public void clearAllRightBtn() {
        // Removes the right-side views only; the shared popup and its content are kept.
        if (mLlRight != null) {
            mLlRight.removeAllViews();
        }
    }
}
