/*
 * Builds a modal dialog that shows a list of transfer users with an optional confirm button and an
 * optional cancel button, sized against the screen of the activity that opens it. Callers chain
 * setters on Builder to store the title, button texts, click listeners and user list; nothing is
 * built until create() inflates the layout, wires the buttons, binds a UserAdapter to the list and
 * sizes the window. The Builder and the dialog share the same Activity: create() hands it to the
 * dialog, and dismiss() then uses it to swap the image on that activity's transBut view.
 * getListView and getCurSelectedItem read state that only create() assigns, so they belong after
 * create().
 */
package com.talleno.cchenglib;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talleno.cchenglib.adapter.UserAdapter;

import java.util.List;

/**
 * A Dialog whose dismiss also restores an image on the activity that built it, when it was made
 * through Builder.
 */
public class TransferUserInfoDialog extends Dialog {

    /**
     * Set by the Builder that created this dialog, so dismiss() updates that Builder's activity.
     */
    private Activity mContext;

    public TransferUserInfoDialog(Context context) {
        super(context);
    }

    /**
     * The theme constructor is the one create() uses, with R.style.transfer_dialog; a dialog made
     * directly by either constructor leaves mContext null.
     */
    public TransferUserInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed first; the activity image is changed only when mContext was set
        // by Builder.create(), so directly constructed dialogs skip it.
        super.dismiss();
        if (null != mContext){
            ImageView ib_call_control5 = (ImageView) mContext.findViewById(R.id.transBut);
            ib_call_control5.setImageResource(R.drawable.call_btn_hujiao_xuanzhong);
        }
    }

    /**
     * Each setter only stores a value and returns this for chaining; the values are read once,
     * when create() runs, so later setter calls do not affect a dialog already created.
     */
    public static class Builder {
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;
        private List<TransferUserInfo> userListArray;
        private ListView lv_transfer_dailog;
        /**
         * Assigned only in create(); until then it is null, so getCurSelectedItem must be called
         * after create().
         */
        UserAdapter adapter;
        private Activity mContext;
        public Builder(Activity context) {
            mContext = context;
        }

        public Builder setUserListArray(List<TransferUserInfo> list){
            userListArray = list;
            return this;
        }

        public Builder setTitle(int title) {
            // The string resource is resolved through the builder's activity at the time of this
            // call.
            this.title = (String) mContext.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ListView getListView(){
            return lv_transfer_dailog;
        }

        /**
         * Delegates to the adapter bound by the most recent create(), so the selection reflects
         * that dialog's list.
         */
        public TransferUserInfo getCurSelectedItem(){
            return adapter.getCurSelectedItem();
        }

        /**
         * The listener later receives the created dialog and DialogInterface.BUTTON_POSITIVE, so
         * it can dismiss the dialog itself.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) mContext
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) mContext
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog and a new adapter, replacing the builder's adapter and list
         * view fields; it returns null only when inflation yields no layout.
         */
        public TransferUserInfoDialog create() {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            final TransferUserInfoDialog dialog = new TransferUserInfoDialog(mContext,R.style.transfer_dialog);
            // This link is what lets dismiss() reach the activity's views.
            dialog.mContext = mContext;
            final LinearLayout ll_transfer_dialog = (LinearLayout) inflater.inflate(R.layout.talkback_layout_transfer_dialog,null);
            if (ll_transfer_dialog == null){
                Log.i("cgj","ll_transfer_dialog in NULL!!!!");
                return null;
            }
            // set the dialog title
            ((TextView) ll_transfer_dialog.findViewById(R.id.tv_dialog_title))
                    .setText(title);
            // The inflated layout is attached here with full width and wrapped height, and is set
            // again as the whole content view after the list is bound.
            dialog.addContentView(ll_transfer_dialog,new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

            TextView positive_btn = (TextView) ll_transfer_dialog
                    .findViewById(R.id.tv_transfer_dialog_affirm);

            // With no text the button is hidden; with text but no listener it shows the text but
            // does nothing on click, because no listener is attached.
            if (positiveButtonText != null) {
                ((TextView) ll_transfer_dialog
                        .findViewById(R.id.tv_transfer_dialog_affirm))
                        .setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    ((TextView) ll_transfer_dialog
                            .findViewById(R.id.tv_transfer_dialog_affirm))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // change button color
                                    ((TextView) view).setTextColor(0xff73b12c);

                                    positiveButtonClickListener.onClick(
                                            dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // Both branches hide the same affirm view.
                if (positive_btn == null)
                    ((TextView) ll_transfer_dialog
                            .findViewById(R.id.tv_transfer_dialog_affirm))
                            .setVisibility(View.GONE);
                else
                    positive_btn.setVisibility(View.GONE);
            }
            // set the negative button
            TextView negative_btn =((TextView) ll_transfer_dialog
                    .findViewById(R.id.tv_transfer_dialog_cancel));
            if (negativeButtonText != null) {
                ((TextView) ll_transfer_dialog
                        .findViewById(R.id.tv_transfer_dialog_cancel))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((TextView) ll_transfer_dialog
                            .findViewById(R.id.tv_transfer_dialog_cancel))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ((TextView) view).setTextColor(0xff73b12c);
                                    negativeButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                if (negative_btn == null)
                    ((TextView) ll_transfer_dialog
                            .findViewById(R.id.tv_transfer_dialog_cancel))
                            .setVisibility(View.GONE);
                else
                    negative_btn.setVisibility(View.GONE);
            }
            // The adapter wraps whatever list was given to setUserListArray.
            adapter = new UserAdapter(mContext,userListArray);
            lv_transfer_dailog = (ListView) ll_transfer_dialog.findViewById(R.id.lv_transfer_userInfo);
            lv_transfer_dailog.setAdapter(adapter);
            lv_transfer_dailog.setVisibility(View.VISIBLE);
            dialog.setContentView(ll_transfer_dialog);
            // 获取当前设备屏幕宽高
            WindowManager m = mContext.getWindowManager();
            Display d = m.getDefaultDisplay(); // 为了得到设备的宽度
            // 获取对话框的窗口对象（Window）
            Window window = dialog.getWindow();
            // 获取对话框当前的参数值
            WindowManager.LayoutParams p = window.getAttributes();
            // Example: a display 1920 pixels high gives 1920 × 0.38 = 729.6, truncated to 729. A
            // display 1080 wide gives 1080 × 0.85 = 918.
            p.height = (int) (d.getHeight() * 0.38); // 高度设置为屏幕的0.38
            // 根据整个屏幕的宽度 0.85
            p.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
            // The changed attributes take effect only once written back to the window.
            window.setAttributes(p);
            return dialog;
        }


    }
}
