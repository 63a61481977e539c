/*
 * Shows short toasts through a process-wide context and a shared set of style options held in
 * static fields. initContext supplies the context every toast is built with, and the setters
 * change gravity, background, text color and text size for all later toasts. show cancels the
 * toast still held before creating a new one, while shortToast replaces it without cancelling, so
 * earlier shortToast toasts can overlap.
 */
package com.android.libsip.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastTools {
    private static Context mContext = null;
    private static Toast mToast = null;

    private static boolean mIsCenter = false;
    /**
     * -1 marks a style as unset, so a value equal to -1 passed to these setters is ignored when
     * styling.
     */
    private static int mBackgroundResource = -1;
    private static int mTextColor = -1;
    private static float mTextSize = -1;

    public static void initContext(Context context){
        mContext = context;
    }

    public static void setGravity(boolean isCenter){
        mIsCenter = isCenter;
    }

    public static void setBackgroundResource(int backgroundResource){
        mBackgroundResource = backgroundResource;
    }

    public static void setTextColor(int textColor){
        mTextColor = textColor;
    }

    public static void setTextSize(float textSize){
        mTextSize = textSize;
    }

    public static void show(int messageId){
        if (mToast != null){
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, messageId, Toast.LENGTH_SHORT);
        setToast();
        mToast.show();
    }

    /**
     * Applies the shared style to mToast; when getView returns null only the centering is applied.
     */
    private static void setToast(){
        if (mIsCenter){
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }

        View v = mToast.getView();
        if (v != null){
            TextView tv = (TextView) v.findViewById(android.R.id.message);

            if (mBackgroundResource != -1){
                v.setBackgroundResource(mBackgroundResource);
                // With a custom background the message gets 5 px padding on the left and right.
                tv.setPadding(5, 0, 5, 0);
            }

            if (mTextColor != -1){
                tv.setTextColor(mTextColor);
            }

            if (mTextSize != -1){
                tv.setTextSize(mTextSize);
            }

            mToast.setView(v);
        }
    }

    public static void show(String message){
        if (mToast != null){
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        setToast();
        mToast.show();
    }

    public static void show(CharSequence message){
        show(message.toString());
    }

    public static void shortToast(int messageId){
        mToast = Toast.makeText(mContext, messageId, Toast.LENGTH_SHORT);
        setToast();
        mToast.show();
    }

    public static void shortToast(String message){
        mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        setToast();
        mToast.show();
    }

    public static void shortToast(CharSequence message){
        mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        setToast();
        mToast.show();
    }
}
