/*
 * Shows a small focusable popup with one ignore row. The caller supplies the click handler and can
 * attach the message and card view the menu was opened for. Dismissing the popup restores the
 * activity window to full opacity.
 */
package com.ralvifen.ulife.ui.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.MessageInfo;

public class IgnoreWinMenu extends PopupWindow {

	private View mainView;

	private LinearLayout layout_ignore;

	private MessageInfo messageInfo;

	private View cardView;

	public IgnoreWinMenu(final Activity context, View.OnClickListener clickListener) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		mainView = inflater.inflate(R.layout.popup_ignore_menu, null);
		layout_ignore = (LinearLayout) mainView.findViewById(R.id.layout_ignore);
		
		// With a null listener the row is shown but tapping it does nothing.
		if (clickListener != null)
			layout_ignore.setOnClickListener(clickListener);

		setContentView(mainView);
		
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		
		setAnimationStyle(R.style.AnimToolsTop);
		// A fully transparent background, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		setFocusable(true);
		
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(context, 1f);
			}
		});
	}

	public void setMessageInfo(MessageInfo messageInfo) {
		this.messageInfo = messageInfo;
	}

	public MessageInfo getMessageInfo() {
		return messageInfo;
	}

    public void setCardView(View cardView) {
        this.cardView = cardView;
    }

    /**
     * Returns the clickable ignore row, not the inflated root view.
     */
    public View getMainView() {
        return layout_ignore;
    }

    public View getCardView() {
        return cardView;
    }

	/**
	 * Sets the activity window's alpha, for example 0.5 for half transparent. A value of 1 also
	 * clears FLAG_DIM_BEHIND; any other value adds it.
	 */
	void setBackgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		if (bgAlpha == 1) {
			context.getWindow()
					.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		context.getWindow().setAttributes(lp);
	}

}
