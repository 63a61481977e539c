package com.ralvifen.ulife.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The picture of a chat message, shown inside its speech bubble (setLoad names the bubble).
 */
public class TalkImageView extends SimpleDraweeView {

    public TalkImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public TalkImageView(Context context) {
        super(context);
    }

    public TalkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TalkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The bubble drawn behind the picture (left for coming, right for outgoing messages).
     */
    public void setLoad(int bubbleRes, Context context) {
        setBackgroundResource(bubbleRes);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    /**
     * A web address or a local path (taken as a file).
     */
    public void setImageUri(String url, Object callerContext) {
        if (TextUtils.isEmpty(url)) {
            setImageURI((Uri) null, callerContext);
            return;
        }
        Uri uri = url.contains("://") ? Uri.parse(url) : Uri.parse("file://" + url);
        setImageURI(uri, callerContext);
    }
}
