/*
 * Shows a bottom-anchored share sheet that offers a link share and a picture share, each to two
 * targets given as 0 and 1 to ShareUtil.share2weixin. The constructor decodes the base64 argument
 * into the bitmap used by the picture options. onCreate then hides those options when decoding
 * gave null and wires all five buttons. Link shares take their thumbnail from returnBitmap, which
 * reads the cover image from Fresco's main disk cache. Every share handler runs the same sequence:
 * initialize ShareUtil, share, report "SHARE_SUCCESS" to CouponManager, then dismiss.
 */
package com.ralvifen.ulife.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralvifen.common.utils.AlbumUtils;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.coupon.CouponManager;
import com.ralvifen.ulife.utils.IconLoader;
import com.ralvifen.ulife.utils.ShareUtil;
import com.ralvifen.ulife.utils.XUtil;

import java.io.File;

public class ShareDialogExt extends Dialog {
    LinearLayout llUrlFriend, llUrlMoments, llPicFriend, llPicMoments;
    TextView btn_cancel;
    private Activity mContext;
    private String shareUrl;
    private String title;
    private String description;
    private String cover;
    private String imagePath;
    private Bitmap bitmap;
    ShareUtil mShareUtil;
    Resources mResources;

    public ShareDialogExt(Activity context, String shareUrl, String title, String description, String cover, String base64) {
        super(context, com.ralvifen.ulife.R.style.dialogs);
        this.mContext = context;
        this.shareUrl = shareUrl;
        this.title = title;
        this.description = description;
        this.cover = cover;
        new AlbumUtils(mContext);
        // The decoded bitmap is held for the dialog's lifetime and drives both the picture
        // buttons' visibility and their share payload.
        bitmap = IconLoader.base64ToBitmap(base64);
        if (bitmap == null) {
            Log.e("Base64", base64);
        }

        mShareUtil = new ShareUtil();
        mResources = mContext.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_dialog_ext, null);

        llUrlFriend = (LinearLayout) view.findViewById(R.id.ll_url_friend);
        llUrlMoments = (LinearLayout) view.findViewById(R.id.ll_url_moments);
        llPicFriend = (LinearLayout) view.findViewById(R.id.ll_pic_friend);
        llPicMoments = (LinearLayout) view.findViewById(R.id.ll_pic_moments);
        // A null bitmap hides both picture options, so their click handlers can only run when a
        // bitmap exists.
        if (bitmap == null) {
            llPicFriend.setVisibility(View.GONE);
            llPicMoments.setVisibility(View.GONE);
        }
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);

        setContentView(view);
        Window dialogWindow = this.getWindow();
        // Bottom gravity plus the action-sheet animation makes the dialog slide in from the bottom
        // edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(com.ralvifen.ulife.R.style.ActionSheetDialogAnimation);
        // 获取屏幕尺寸
        Display d = mContext.getWindowManager().getDefaultDisplay();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // 宽度为屏幕宽度
        p.width = d.getWidth() - XUtil.dip2px(mContext, 20);
        // The changed attributes only take effect once they are written back to the window.
        dialogWindow.setAttributes(p);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialogExt.this.dismiss();
            }
        });

        llUrlFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // initWX runs on every click, just before each share call, instead of once in the
                // constructor.
                mShareUtil.initWX(mContext);
                // For target 0, the title and description go to share2weixin as separate
                // arguments.
                mShareUtil.share2weixin(0, shareUrl, title, description, returnBitmap(cover));
                // The behavior is reported as soon as share2weixin returns; no share result is
                // checked first.
                CouponManager.getInst().reportBehavior(getContext(), "SHARE_SUCCESS", null);
                ShareDialogExt.this.dismiss();
            }
        });
        llUrlMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareUtil.initWX(mContext);
                // For target 1, title and description are joined into one string and an empty
                // description is passed. For example, title "A" and description "B" become "A,B".
                mShareUtil.share2weixin(1, shareUrl, title + "," + description, "", returnBitmap(cover));
                CouponManager.getInst().reportBehavior(getContext(), "SHARE_SUCCESS", null);
                ShareDialogExt.this.dismiss();
            }
        });
        llPicFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareUtil.initWX(mContext);
                // Picture shares pass the base64-decoded bitmap along with the imagePath field.
                mShareUtil.share2weixin(0, bitmap, imagePath);
                CouponManager.getInst().reportBehavior(getContext(), "SHARE_SUCCESS", null);
                ShareDialogExt.this.dismiss();
            }
        });
        llPicMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareUtil.initWX(mContext);
                mShareUtil.share2weixin(1, bitmap, imagePath);
                CouponManager.getInst().reportBehavior(getContext(), "SHARE_SUCCESS", null);
                ShareDialogExt.this.dismiss();
            }
        });

    }


    /**
     * 显示本地图片
     *
     * @param actualImageUri
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private Bitmap returnBitmap(String actualImageUri) {
        // A null URI falls back to the bundled logo. A non-null URI with no disk-cache entry or no
        // backing file makes the method return null.
        if (actualImageUri != null) {
            CacheKey cacheKey = new SimpleCacheKey(actualImageUri);
            // The key is the raw URI string, so a hit depends on Fresco having cached the cover
            // under that exact key. The cast assumes the cache returns a file-backed resource.
            FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainDiskStorageCache().getResource(cacheKey);
            if (null != resource) {
                File imageCacheFile = resource.getFile();
                if (null != imageCacheFile) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    // 根据图片大小确定采样率
                    if (imageCacheFile.length() > 32 * 1024) {
                        options.inSampleSize = (int) (imageCacheFile.length() / (32 * 1024)) + 1;
                    } else {
                        options.inSampleSize = 1;
                    }
                    // RGB_565 uses 2 bytes per pixel and drops alpha, which halves memory compared
                    // with ARGB_8888.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = false;
                    return BitmapFactory.decodeFile(imageCacheFile.getPath(), options);
                }
            }

        } else {
            return BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo);
        }
        return null;

    }


}
