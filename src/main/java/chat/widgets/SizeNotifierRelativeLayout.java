package chat.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import chat.AndroidUtilities;

/**
 * The chat screen's root: after each layout it tells its delegate how much of it the soft keyboard
 * covers (the root view's height less the status bar and the visible part of the window).
 */
public class SizeNotifierRelativeLayout extends RelativeLayout {

    public SizeNotifierRelativeLayoutDelegate delegate;

    private final Rect rect = new Rect();

    public interface SizeNotifierRelativeLayoutDelegate {
        void onSizeChanged(int keyboardHeight);
    }

    public SizeNotifierRelativeLayout(Context context) {
        super(context);
    }

    public SizeNotifierRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeNotifierRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (delegate != null) {
            View rootView = getRootView();
            getWindowVisibleDisplayFrame(rect);
            int usableViewHeight = rootView.getHeight() - AndroidUtilities.statusBarHeight;
            int keyboardHeight = usableViewHeight - (rect.bottom - rect.top);
            delegate.onSizeChanged(Math.max(keyboardHeight, 0));
        }
    }
}
