/*
 * Base for popups whose subclass supplies the layout id, size, outside-click flag and view setup.
 * init builds the PopupWindow from these answers and must run before either show method or
 * dismiss, since those use the window it creates. Showing dims the host activity by setting its
 * window alpha to 0.4, and the dismiss listener set in init brings the alpha back to 1, so every
 * close path, the back key included, restores the screen.
 */
package com.ralvifen.common.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopWindow {
    protected Activity context;
    protected PopupWindow popupWindow;
    protected View rootView;

    public BasePopWindow(Activity context) {
        this.context = context;
    }

    protected abstract boolean isClickOutsideCancelable();

    protected abstract int getLayoutId();

    protected abstract void initViewAndData();

    protected abstract int getHeight();

    protected abstract int getWidth();

    public void init() {
        popupWindow = new PopupWindow(context);
        //设置弹框显示的布局 参数是View
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        popupWindow.setContentView(rootView);
        //设置弹框的宽和高
        popupWindow.setWidth(getWidth());
        popupWindow.setHeight(getHeight());

        // When true the popup takes focus, which lets the root view receive the back key handled
        // below; touches outside are not treated as dismissing it.
        if (isClickOutsideCancelable()) {
            // true:允许获取焦点
            popupWindow.setFocusable(true);
            // false:外部触摸不处理
            popupWindow.setOutsideTouchable(false);
            //设置监听
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == 4) {
                        //返回键关闭弹窗
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        // Restoring alpha here rather than in dismiss() also covers closes that do not go through
        // dismiss().
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpaha(context, 1f);
            }
        });
        // Runs last, so subclasses can look up views in rootView with the size and listeners
        // already set.
        initViewAndData();
    }

    public void showAsDropDown(View dropedDownView, int xOff, int yOff) {
        backgroundAlpaha(context, 0.4f);
        popupWindow.showAsDropDown(dropedDownView, xOff, yOff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        backgroundAlpaha(context, 0.4f);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 设置窗口透明度
     */
    public void backgroundAlpaha(Activity context, float bgAlpha) {
//      WindowManager.LayoutParams 中"可刷新或缓冲屏幕参数"分类中的attributes属性
        WindowManager.LayoutParams attributes = context.getWindow().getAttributes();
//      0.0f到1.0f之间, 1.0f完全不透明, 0.0f完全透明
        attributes.alpha = bgAlpha;
//      WindowManager.LayoutParams 中"标志"分类中的FLAG，
//      FLAG_DIM_BEHIND: 如果设置，窗口后面的一切都会变暗。 量取决于dimAmount的值
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // setAttributes pushes the changed alpha to the activity window.
        context.getWindow().setAttributes(attributes);
    }

    public void dismiss(){
        popupWindow.dismiss();
    }
}
