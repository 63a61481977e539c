/*
 * Shows picked images as bitmaps in mList, kept in step with mImagesPath, the list of their source
 * paths, and usually ending with an add-images placeholder bitmap. addAll stores the new paths at
 * once and decodes them on a worker thread. A Handler then inserts the bitmaps before the
 * placeholder, or replaces the placeholder when the path count reaches maxCount. remove and
 * removeAll recycle bitmaps and restore the placeholder, so a bitmap must not be used after it
 * leaves the list.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.model.ImageItem;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.Bimp;
import com.ralvifen.ulife.view.imageview.album.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class SubmitImageAdapter extends BaseRecylerAdapter {
    /**
     * Index i pairs with bitmap i in mList; the placeholder, when present, sits after the last
     * path.
     */
    private List<Object> mImagesPath = new ArrayList<>();

    public List<Object> getImagesPath() {
        return mImagesPath;
    }

    /**
     * When the path count equals this value the placeholder is dropped; the two-argument
     * constructor passes 0.
     */
    private int maxCount;

    /**
     * Optional; closed once decoded bitmaps reach the list, and skipped when null.
     */
    private LoadingDialog mLoadingDialog;


    public SubmitImageAdapter(Activity context, Object list) {
        this(context, list, 0);
    }

    /**
     * 有最大图片数目限制
     *
     * @param context
     * @param list
     * @param maxCount
     */
    public SubmitImageAdapter(Activity context, Object list, int maxCount) {
        super(context, list);
        this.maxCount = maxCount;
    }

    public SubmitImageAdapter(Activity context, LoadingDialog loadingDialog, Object list, int maxCount) {
        super(context, list);
        this.maxCount = maxCount;
        this.mLoadingDialog = loadingDialog;
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        return new RepairHolder(view);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_submit_image_item, parent, false);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, final int position) {
        final Bitmap image = (Bitmap) mList.get(position);
        RepairHolder holder1 = (RepairHolder) holder;
        holder1.iv.setImageBitmap(image);

        // Below the limit the last row is the placeholder, so it gets no delete button; at the
        // limit every row is a real image. For maxCount 9 with 4 paths, mList has 5 rows and row 4
        // hides its delete icon.
        if (mImagesPath.size() != maxCount) {
            if (position == mList.size() - 1) {
                holder1.delete.setVisibility(View.GONE);
            } else {
                holder1.delete.setVisibility(View.VISIBLE);
            }
        } else {
            holder1.delete.setVisibility(View.VISIBLE);
        }
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Item and delete taps report the same position, so the listener tells them apart
                // only by the view it receives.
                mListener.onItemClick(view, position);
            }
        });
        holder1.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemClick(view, position);
            }
        });
    }

    /**
     * The paths go into mImagesPath before decoding starts, so the size checks in the handler and
     * in onBindViewHolder already count them.
     */
    public void addAll(final List<String> datas) {
        final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        mImagesPath.addAll(datas);
        BitmapUtils bitmapUtils = new BitmapUtils(mContext);
        // Created on the calling thread, so the list change and notifyDataSetChanged run on that
        // thread's looper, not on the decoding thread; a new Message has what 0, which the check
        // below expects.
        final Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    List<Bitmap> bitmapList = (List<Bitmap>) msg.obj;

                    // Example: maxCount 9, 8 images plus placeholder held, one path added: the
                    // size becomes 9, the placeholder is recycled and removed, and the new bitmap
                    // is appended, leaving 9 images and no placeholder.
                    if (mImagesPath.size() == maxCount) {//增加最后一张刚好达到最大限制
                        Bitmap bitmapAdd = (Bitmap) mList.get(mList.size() - 1);
                        if (bitmapAdd != null) {
                            bitmapAdd.recycle();
                        }
                        mList.remove(mList.size() - 1);
                        mList.addAll(bitmapList);
                    } else {
                        // Otherwise the new bitmaps go in at the placeholder's index so it stays
                        // last: 3 images plus placeholder and 2 new give images at 3 and 4 and the
                        // placeholder at 5.
                        mList.addAll(mList.size() - 1, bitmaps);
                    }

                    if (mLoadingDialog != null) {
                        mLoadingDialog.closeDialog();
                    }
                    notifyDataSetChanged();
                }
            }
        };
        Runnable recycleRun = new Runnable() {

            @Override
            public void run() {
                try {
                    for (String path : datas) {
                        // A null result falls back to Bimp.convertStringToIcon, and that bitmap is
                        // also registered in Bimp.tempSelectBitmap together with its path.
                        Bitmap bmp = bitmapUtils.getBitmap(path);
                        if (bmp != null) {
                            bitmaps.add(bmp);
                        } else {
                            Bitmap bitmap = Bimp.convertStringToIcon(path);
                            bitmaps.add(bitmap);
                            ImageItem item = new ImageItem();
                            item.setImagePath(path);
                            item.setBitmap(bitmap);
                            Bimp.tempSelectBitmap.add(item);
                        }
                    }
                    Message msg = new Message();
                    msg.obj = bitmaps;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the list is padded with nulls so one entry per path still
                    // arrives and paths and bitmaps stay index-aligned; remove and removeAll skip
                    // recycling null entries.
                    while (bitmaps.size() < datas.size()) {
                        bitmaps.add(null);
                    }
                    Message msg = new Message();
                    msg.obj = bitmaps;
                    mHandler.sendMessage(msg);
                }
            }

        };
        try {
            new Thread(recycleRun).start();
        } catch (Exception e) {
        }
    }

    /**
     * Recycles the bitmap at position before dropping it, then removes the path at the same index.
     */
    public void remove(int position) {
        Bitmap bitmap = (Bitmap) mList.get(position);
        if (bitmap != null) {
            bitmap.recycle();
        }
        mList.remove(position);
        // The size is read before the path is removed, so this holds when the list was full and
        // had no placeholder; a fresh placeholder is appended to bring it back.
        if (mImagesPath.size() == maxCount) {
            mList.add(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_images));
        }
        mImagesPath.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
    }

    private class RepairHolder extends BaseRecyclerHolder {
        private ImageView iv, delete;

        public RepairHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.repair_item_iv);
            delete = itemView.findViewById(R.id.repair_item_delete);
        }
    }

    /**
     * Recycles every non-null bitmap, the placeholder included, then leaves only a newly decoded
     * placeholder and no paths.
     */
    public void removeAll() {
        for (Object bitmap : mList) {
            if (bitmap == null) {
                continue;
            }
            ((Bitmap) bitmap).recycle();
        }
        mList.clear();
        mList.add(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_images));
        mImagesPath.clear();
        notifyDataSetChanged();
    }
}
