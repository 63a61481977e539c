/*
 * Shows a horizontal row of image tiles, each with a remove button, followed by an add button
 * until the item limit is reached, and keeps the row in step with an album picker, a camera and a
 * URL loader. Images live in mImages, which worker threads fill and which is locked on itself.
 * Most changes end in initChildView, which discards all child views and rebuilds them from a
 * snapshot; worker threads reach it through runOnUiThread. Tile clicks go to a SubmitBehaviour,
 * normally the inner EventSubmit installed by enableDefault, which opens the picker, camera or
 * viewer and mirrors the picked media in its own list. URL images are added first without a bitmap
 * and filled in when BitmapLoader calls back onSuccessResponse.
 */
package com.ralvifen.ulife.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ralvifen.common.utils.BitmapLoader;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.utils.XUtil;
import com.sharry.lib.album.ILoaderEngine;
import com.sharry.lib.album.MediaMeta;
import com.sharry.lib.album.PickerCallback;
import com.sharry.lib.album.PickerConfig;
import com.sharry.lib.album.PickerManager;
import com.sharry.lib.album.TakerCallback;
import com.sharry.lib.album.TakerConfig;
import com.sharry.lib.album.TakerManager;
import com.sharry.lib.album.WatcherConfig;
import com.sharry.lib.album.WatcherManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交界面上多个图片的展示
 */
public class SubmitImageView extends LinearLayout implements BitmapLoader.BitmapSubscribe {

    private float mItemSpan, mItemWidth, mItemHeight;//图片宽高、Item间隔
    /**
     * Cap on image tiles: once reached, the add button is hidden, and it is also the picker's
     * selection threshold.
     */
    private int mItemMax;
    /**
     * Null until enableDefault runs; the click handlers check for null, but addAlbums(List<Uri>)
     * does not.
     */
    private SubmitBehaviour mSubmitBehaviour;
    /**
     * Written from worker threads, so every read and write of it in this class locks on the list
     * itself.
     */
    private ArrayList<Image> mImages;// 显示数据集
    private BitmapLoader bitmapLoader;// 图片加载器
    public Uri mPhotoGraphUri;

    /**
     * 提交行为
     */
    public interface SubmitBehaviour {

        /**
         * 新增一张图片
         * @param sivView 父布局
         * @param position 位置
         */
        void onObtainImage(final SubmitImageView sivView, int position);

        /**
         * 移除一张图片
         * @param sivView 父布局
         * @param position 位置
         */
        void onRemoveImage(final SubmitImageView sivView, int position);

        /**
         * 单击位置
         * @param sivView 父布局
         * @param position 位置
         */
        void onClickImage(SubmitImageView sivView, int position);

        /**
         * 添加已选中的图片集
         * @param pickedList 图片集
         */
        void addPickedUri(List<Uri> pickedList);
    }

    /**
     * Keeps mPickedSet in the same order as the shown images. onRemoveImage removes the picked
     * entry whose URI matches the removed image, so a URL tile removes none.
     */
    private class EventSubmit implements SubmitBehaviour {

        /**
         * Authority handed to the camera taker, both in the picker's camera config and in the
         * direct camera of mode 1.
         */
        private static final String FILE_PROVIDER = "com.ralvifen.ulife.fileprovider";
        private static final String RELATIVE_PATH = "SAlbum";
        /**
         * Passed to the watcher config as its user picked set, and refilled wholesale by each
         * picker result.
         */
        protected final ArrayList<MediaMeta> mPickedSet;
        /**
         * 1 opens the camera directly; any other value opens the album picker, which also offers
         * the camera unless the value is 2.
         */
        private final int mode;
        private final Activity mActivity;
        private final WatcherConfig mWatcherConfig;
        private int maxCount;
        /**
         * Rebuilt each time the picker opens, so that it carries the current picks.
         */
        private PickerConfig mPickerConfig;

        public EventSubmit(Activity activity, int mode, int maxCount) {
            this.mPickedSet = new ArrayList<>(this.maxCount);
            this.mode = mode;
            this.maxCount = maxCount;
            this.mActivity = activity;
            mPickerConfig = PickerConfig.Builder()
                    .setToolbarBackgroundColor(ContextCompat.getColor(activity, R.color.blue))
                    .setIndicatorSolidColor(ContextCompat.getColor(activity, R.color.blue))
                    .setThreshold(maxCount)
                    .setPickerItemBackgroundColor(ContextCompat.getColor(activity, android.R.color.white))
                    .setIndicatorBorderColor(
                            ContextCompat.getColor(activity, R.color.colorPrimary),
                            ContextCompat.getColor(activity, android.R.color.white))
                    .setCameraConfig(mode != 2 ?
                            TakerConfig.Builder()
                                    .setRelativePath(RELATIVE_PATH)
                                    .setAuthority(FILE_PROVIDER)
                                    .setPreviewAspect(758)
                                    .setFullScreen(false)
                                    .setVideoRecord(true)
                                    .setMaxRecordDuration(15 * 1000)
                                    .setMinRecordDuration(1000)
                                    .setRecordResolution(1280 * 720)
                                    .setPictureQuality(80)
                                    .build() : null)
                    .build();
            // Takes the threshold and indicator colors from the picker config, so that preview and
            // picker count and look alike.
            this.mWatcherConfig = WatcherConfig.Builder()
                    .setThreshold(this.mPickerConfig.getThreshold())
                    .setIndicatorTextColor(this.mPickerConfig.getIndicatorTextColor())
                    .setIndicatorSolidColor(this.mPickerConfig.getIndicatorSolidColor())
                    .setIndicatorBorderColor(
                            this.mPickerConfig.getIndicatorBorderCheckedColor(),
                            this.mPickerConfig.getIndicatorBorderUncheckedColor())
                    .setUserPickedSet(this.mPickedSet)
                    .build();
        }

        /**
         * Wraps each URI as a picture entry and appends it in list order; no duplicate check is
         * made here, so callers pass only URIs they have just shown, as addAlbums does.
         */
        @Override
        public void addPickedUri(List<Uri> pickedList) {
            for (Uri uri : pickedList) {
                this.mPickedSet.add(MediaMeta.createPicture(uri));
            }
        }

        /**
         * Opens the viewer over mPickedSet starting at position, which relies on tile index and
         * picked index agreeing. With nothing picked, for example only URL tiles, the click does
         * nothing.
         */
        @Override
        public void onClickImage(final SubmitImageView sivView, int position) {
            if (!isCanPreview()) return;
            WatcherManager.with(mActivity)
                    .setLoaderEngine(pictureLoader)
                    .setConfig(mWatcherConfig.rebuild().setDisplayDataSet(mPickedSet, position).build())
                    .start();
        }

        /**
         * position is the add button's index, equal to the number of tiles, and is not used. Mode
         * 1 captures with the camera; other modes open the multi-select picker and reconcile the
         * row with its result.
         */
        @Override
        public void onObtainImage(final SubmitImageView sivView, int position) {
            if (this.mode == 1) {
                // A fresh taker config is built for each capture, with the same settings as the
                // picker's camera config.
                TakerManager.with(mActivity)
                        .setConfig(TakerConfig.Builder()
                                .setRelativePath(RELATIVE_PATH)
                                .setAuthority(FILE_PROVIDER)
                                .setPreviewAspect(758)
                                .setFullScreen(false)
                                .setVideoRecord(true)
                                .setMaxRecordDuration(15 * 1000)
                                .setMinRecordDuration(1000)
                                .setRecordResolution(1280 * 720)
                                .setPictureQuality(80)
                                .build())
                        .take(new TakerCallback() {
                            @Override
                            public void onCameraTakeComplete(MediaMeta mediaMeta) {
                                // The capture is appended to the view and, if its bitmap decoded,
                                // to mPickedSet, so both lists grow at the same end.
                                int shown = sivView.mImages.size();
                                sivView.addImage(mediaMeta);
                                if (sivView.mImages.size() > shown) mPickedSet.add(mediaMeta);
                            }

                            // A failed capture leaves both lists unchanged.
                            @Override
                            public void onTakeFailed() {
                            }
                        });
            } else {
                // Empties the list held by the previous config, if it has one, before that config
                // is replaced below.
                if (mPickerConfig.getUserPickedSet() != null) mPickerConfig.getUserPickedSet().clear();
                // The picker is seeded with a copy of the current picks so it opens with them already
                // checked; rebuild yields a new config that replaces the old one.
                mPickerConfig = mPickerConfig.rebuild().setPickedPictures(new ArrayList<>(mPickedSet)).build();
                PickerManager.with(mActivity)
                        .setPickerConfig(mPickerConfig)
                        .setLoaderEngine(pictureLoader)
                        .start(new PickerCallback() {
                            @Override
                            public void onPickedComplete(ArrayList<MediaMeta> pickedList) {
                                // The picker result replaces the whole picked set. Shown images
                                // that were picked before and are now unchecked are dropped;
                                // addAlbums then skips URIs already shown and appends only the new ones.
                                synchronized (sivView.mImages) {
                                    // Walks backwards so that removing index i does not shift
                                    // entries still to be checked. Example: shown A, B, U (a URL
                                    // tile), picked {A, B}, result {B, D}. A is picked but missing
                                    // from the result, so it goes; B stays; U matches no picked
                                    // entry and stays; addAlbums then appends D.
                                    for (int i = sivView.mImages.size() - 1; i >= 0; i--) {
                                        Uri uri = sivView.mImages.get(i).getUri();
                                        if (indexOfUri(mPickedSet, uri) >= 0 && indexOfUri(pickedList, uri) < 0) {
                                            sivView.mImages.remove(i);
                                        }
                                    }
                                }
                                // Rebuilds at once so removed tiles disappear before the
                                // background add finishes.
                                sivView.initChildView();
                                mPickedSet.clear();
                                mPickedSet.addAll(pickedList);
                                // This MediaMeta overload does not call addPickedUri, so the
                                // entries just copied into mPickedSet are not added twice.
                                sivView.addAlbums(pickedList);
                            }

                            // Empty, so a failed pick changes neither list.
                            @Override
                            public void onPickedFailed() {
                            }
                        });
            }
        }

        @Override
        public void onRemoveImage(SubmitImageView sivView, int position) {
            // The position is the tile index, which equals the index in mImages; the picked entry
            // with the same URI is removed, and a URL tile has none.
            int picked = indexOfUri(this.mPickedSet, sivView.mImages.get(position).getUri());
            if (picked >= 0) this.mPickedSet.remove(picked);
            // Removes the tile and rebuilds the row, which reassigns every tile's index.
            sivView.removeImage(position);
        }

        /**
         * Preview needs at least one picked entry, because the viewer's data set is mPickedSet.
         */
        private boolean isCanPreview() {
            if (this.mPickedSet.isEmpty()) return false;
            return true;
        }

        /**
         * Linear search comparing each content URI with uri; returns the first match or -1. A null
         * uri, as on a URL tile, matches nothing, since equals(null) is false.
         */
        private int indexOfUri(List<MediaMeta> metas, Uri uri) {
            for (int i = 0; i < metas.size(); i++) {
                if (metas.get(i).getContentUri().equals(uri)) return i;
            }
            return -1;
        }
    }

    /**
     * Every constructor runs the same three steps in this order: attributes, then initBehaviour,
     * which creates mImages, then initChildView, which reads mImages and would fail if it were
     * still null.
     */
    public SubmitImageView(Context context) {
        super(context);
        initAttrs(null);
        initBehaviour();
        initChildView();
    }

    public SubmitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initBehaviour();
        initChildView();
    }

    public SubmitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initBehaviour();
        initChildView();
    }

    /**
     * With no attributes set, as from the one-argument constructor, the defaults apply: 5 items, a
     * 16 span and 180 by 180 images. getDimension returns pixels, so these defaults are raw
     * pixels, not dp.
     */
    private void initAttrs(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SubmitImageView);
        mItemMax = ta.getInt(3, 5);
        mItemSpan = ta.getDimension(1, 16f);
        mItemWidth = ta.getDimension(2, 180f);
        mItemHeight = ta.getDimension(0, 180f);
        ta.recycle();
    }

    /**
     * Drops every child and rebuilds one tile per image, then the add button while the count is
     * below mItemMax. Each click handler captures its index at build time, so the row must be
     * rebuilt after any change to mImages or those indices go stale. It touches views, so it must
     * run on the UI thread.
     */
    private void initChildView() {
        removeAllViews();
        initImageView();
        // 视图过多就不显示添加按钮
        if (mImages.size() >= mItemMax) {
            // When full, the last tile gets an 8 dp right margin and this view's own right margin
            // in its parent is set to -8 dp. Example with a maximum of 5: adding the fifth image
            // hides the button and takes this branch.
            ViewGroup.LayoutParams params = getChildAt(getChildCount() - 1).getLayoutParams();
            if (params != null) {
                ((LayoutParams) params).rightMargin = XUtil.dip2px(getContext(), 8);
                if (!CheckParamsUtils.checkObjectIsNull(getLayoutParams())) {
                    if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        ((LayoutParams) getLayoutParams()).rightMargin = -XUtil.dip2px(getContext(), 8);
                    } else if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) getLayoutParams()).rightMargin = -XUtil.dip2px(getContext(), 8);
                    } else if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) getLayoutParams()).rightMargin = -XUtil.dip2px(getContext(), 8);
                    } else {
                        // Reached only when the row is full and the parent's layout params are
                        // none of the three handled types.
                        throw new RuntimeException("SubmitImageView 只能植于RelativeLayout或LinearLayout中");
                    }
                }
            }
            return;
        }
        // 添加按钮
        RelativeLayout singleRelative = new RelativeLayout(getContext());
        // Unlike the fixed-size tiles, the add button's wrapper wraps its content; its image has
        // the same size and 8 dp margins, so it lines up with them.
        LayoutParams singleLayParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ImageView singleImage = new ImageView(getContext());
        RelativeLayout.LayoutParams singleImgLayParams = new RelativeLayout.LayoutParams(Math.round(mItemWidth), Math.round(mItemHeight));
        singleImgLayParams.rightMargin = XUtil.dip2px(getContext(), 8);
        singleImgLayParams.topMargin = XUtil.dip2px(getContext(), 8);
        singleImage.setLayoutParams(singleImgLayParams);
        singleImage.setImageResource(R.mipmap.add_images);

        // Read before addView, so it equals the number of image tiles.
        final int currentIndex = getChildCount();
        singleRelative.addView(singleImage);
        singleRelative.setLayoutParams(singleLayParams);
        singleRelative.setOnClickListener(v -> {
            if (mSubmitBehaviour != null)
                mSubmitBehaviour.onObtainImage(SubmitImageView.this, currentIndex);
        });
        addView(singleRelative);
    }

    private void initImageView() {
        // A null or empty list leaves only the add button.
        if (CheckParamsUtils.checkListIsZero(mImages)) return;
        // Iterates a snapshot so worker threads can keep adding to mImages while the views are
        // built.
        for (Image bitmap: snapshotImages()) {
            RelativeLayout singleRelative = new RelativeLayout(getContext());
            // The wrapper is 8 dp larger than the image each way, which makes room for the image's
            // top and right margins.
            LayoutParams singleLayParams = new LayoutParams(Math.round(mItemWidth)+ XUtil.dip2px(getContext(), 8), Math.round(mItemHeight)+ XUtil.dip2px(getContext(), 8));
            ImageView singleImage = new ImageView(getContext());
            singleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams singleImgLayParams = new RelativeLayout.LayoutParams(Math.round(mItemWidth), Math.round(mItemHeight));
            singleImgLayParams.rightMargin =  XUtil.dip2px(getContext(), 8);
            singleImgLayParams.topMargin = XUtil.dip2px(getContext(), 8);
            singleImage.setLayoutParams(singleImgLayParams);

            // A URL image whose download has not completed has no bitmap and shows the empty
            // placeholder.
            if (bitmap.getBitmap() == null) {
                singleImage.setImageResource(R.mipmap.empty_photo);
            } else {
                singleImage.setImageBitmap(bitmap.getBitmap());
            }

            ImageView closeImage = new ImageView(getContext());
            closeImage.setImageResource(R.mipmap.close_picture);
            RelativeLayout.LayoutParams closeImgLayParams = new RelativeLayout.LayoutParams(XUtil.dip2px(getContext(), 24), XUtil.dip2px(getContext(), 24));

            // Equals this image's index in the snapshot, because removeAllViews emptied the row
            // and one child is added per image; both click handlers below capture it.
            final int currentIndex = getChildCount();
            // Aligned to the wrapper's top right while the image sits 8 dp in from the top and
            // right, so the 24 dp close icon overlaps the image's corner.
            closeImgLayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeImage.setLayoutParams(closeImgLayParams);
            closeImage.setOnClickListener(v -> {
                if (mSubmitBehaviour != null)
                    mSubmitBehaviour.onRemoveImage(SubmitImageView.this, currentIndex);
            });

            singleRelative.addView(singleImage);
            singleRelative.addView(closeImage);

            // The image already has an 8 dp right margin inside the wrapper, so span minus 8 dp
            // here makes the gap between images equal mItemSpan. Example: where 8 dp is 16 px and
            // the span is 16 px, this margin is 0 and the gap is the image's 16 px margin. A span
            // below 8 dp gives a negative margin.
            singleLayParams.rightMargin =  Math.round(mItemSpan) - XUtil.dip2px(getContext(), 8);
            singleRelative.setLayoutParams(singleLayParams);
            singleRelative.setOnClickListener(v -> {
                if (mSubmitBehaviour != null)
                    mSubmitBehaviour.onClickImage(SubmitImageView.this, currentIndex);
            });
            setClipChildren(true);
            addView(singleRelative);
        }
    }

    /**
     * Registers this view as the loader's subscriber, so URL downloads report back to
     * onSuccessResponse and onFailureResponse.
     */
    private void initBehaviour() {
        this.bitmapLoader = new BitmapLoader(this);
        mImages = new ArrayList<>(5);
    }

    /**
     * Copies under the same lock the writers hold, so the copy never sees the list mid-change.
     */
    private List<Image> snapshotImages() {
        synchronized (mImages) {
            return new ArrayList<>(mImages);
        }
    }

    /**
     * 添加一个新的
     */
    public void addImage(MediaMeta mediaMeta) {
        // Decodes with loadSync on the calling thread and appends only if decoding gave a bitmap.
        // The row is rebuilt on the UI thread either way, which requires getContext() to be an
        // Activity.
        if (CheckParamsUtils.checkObjectIsNull(mediaMeta)) return;
        Image image = new Image(1);
        image.setUri(mediaMeta.getContentUri());
        Bitmap bitmap = bitmapLoader.loadSync(getContext(), mediaMeta.getContentUri());
        if (bitmap != null) {
            image.setBitmap(bitmap);
            synchronized (mImages) { mImages.add(image); }
        }

        ((Activity) getContext()).runOnUiThread(() -> initChildView());
    }

    /**
     * 添加一组
     * @param metas 选择列表
     */
    public void addAlbums(ArrayList<MediaMeta> metas) {
        // Runs on a new thread. A meta is skipped when a shown image already has its content URI,
        // so passing the full picked list adds only the new ones. Items that fail to decode are
        // dropped, and the row is rebuilt once at the end.
        new Thread(() -> {
            for (MediaMeta mediaMeta: metas) {
                boolean isUsing = false;
                synchronized (mImages) {
                    for (Image image: mImages) {
                        if (image.getUri() != null && image.getUri().equals(mediaMeta.getContentUri())) {
                            isUsing = true;
                            break;
                        }
                    }
                }
                if (!isUsing) {
                    Image image = new Image(1);
                    image.setUri(mediaMeta.getContentUri());
                    Bitmap bitmap = bitmapLoader.loadSync(getContext(), mediaMeta.getContentUri());
                    if (bitmap != null) {
                        image.setBitmap(bitmap);
                        synchronized (mImages) { mImages.add(image); }
                    }
                }
            }

            ((Activity) getContext()).runOnUiThread(() -> initChildView());
        }).start();
    }

    /**
     * 添加一组Uri
     * @param urIs 选择列表
     */
    public void addAlbums(List<Uri> urIs) {
        // Like the MediaMeta overload, but it also records which URIs were actually added, so
        // duplicates and failed decodes are not reported as picked.
        new Thread(() -> {
            List<Uri> added = new ArrayList<>();
            for (Uri uri: urIs) {
                boolean isUsing = false;
                synchronized (mImages) {
                    for (Image image: mImages) {
                        if (image.getUri() != null && image.getUri().equals(uri)) {
                            isUsing = true;
                            break;
                        }
                    }
                }
                if (!isUsing) {
                    Image image = new Image(1);
                    image.setUri(uri);
                    Bitmap bitmap = bitmapLoader.loadSync(getContext(), uri);
                    if (bitmap != null) {
                        image.setBitmap(bitmap);
                        synchronized (mImages) { mImages.add(image); }
                        added.add(uri);
                    }
                }
            }

            // The behaviour is also given the URIs that were added so its picked set matches the view.
            // mSubmitBehaviour must be set through enableDefault before this runs.
            mSubmitBehaviour.addPickedUri(added);
            ((Activity) getContext()).runOnUiThread(() -> initChildView());
        }).start();
    }

    /**
     * 添加一组Url
     * @param urls 网络图片
     */
    public void addUrlAlbums(List<String> urls) {
        // Adds one URL tile per address not yet shown, compared case-insensitively, with no bitmap
        // yet, and starts an async download for it. No rebuild happens here; the tile appears on
        // the next rebuild, such as the one onSuccessResponse triggers.
        new Thread(() -> {
            for (String url: urls) {
                boolean isUsing = false;
                synchronized (mImages) {
                    for (Image image: mImages) {
                        if (image.getUrl() != null && image.getUrl().equalsIgnoreCase(url)) {
                            isUsing = true;
                            break;
                        }
                    }
                }
                if (!isUsing) {
                    Image image = new Image(2);
                    image.setUrl(url);
                    synchronized (mImages) { mImages.add(image); }
                    bitmapLoader.loadAsync(getContext(), url);
                }
            }
        }).start();
    }

    /**
     * 移除一张图片
     * @param position 位置
     */
    public void removeImage(int position) {
        // An out-of-range position is caught and only printed, and the row is not rebuilt.
        try {
            synchronized (mImages) { mImages.remove(position); }
            initChildView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode 3 opens the picker with its camera enabled; the picker threshold is the view's item
     * limit.
     */
    public void enableDefault(Activity activity) {
        mSubmitBehaviour = new EventSubmit(activity, 3, mItemMax);
    }

    /**
     * Mode 1 uses the camera only, 2 the picker without a camera, and any other value the picker
     * with a camera.
     */
    public void enableDefault(Activity activity, int mode) {
        mSubmitBehaviour = new EventSubmit(activity, mode, mItemMax);
    }

    /**
     * 获取提交的图片
     * @return 提交的图片
     */
    public List<Image> getSubmitImages() {
        // Returns the live list, not a copy. Background adds lock on it, so a caller iterating it
        // while an add runs should hold the same lock.
        return this.mImages;
    }

    /**
     * Sets the bitmap on the first URL tile whose address matches case-insensitively, then
     * rebuilds the row; if no images are shown, it returns first.
     */
    @Override
    public void onSuccessResponse(String url, Bitmap bitmap) {
        if (CheckParamsUtils.checkListIsZero(mImages)) return;

        synchronized (mImages) {
            for (Image image: mImages) {
                if (image.getUrl() != null && image.getUrl().equalsIgnoreCase(url)) {
                    image.setBitmap(bitmap);
                    break;
                }
            }
        }

        ((Activity) getContext()).runOnUiThread(() -> initChildView());
    }

    /**
     * Shows the error's message as a long toast; the URL tile keeps its placeholder.
     */
    @Override
    public void onFailureResponse(String url, Throwable error) {
        Toaster.showLong(getContext(), error.getMessage());
    }


    /**
     * 图片类
     */
    public static class Image {

        private int type;// URI：1 URL:2
        private Bitmap bitmap;
        private Uri uri;
        private String url;

        public Image(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Uri getUri() {
            return uri;
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Glide-backed loader handed to the picker and the viewer; each method loads the item's
     * content URI into the given view.
     */
    private final ILoaderEngine pictureLoader = new ILoaderEngine() {
        @Override
        public void loadPicture(Context activity, MediaMeta mediaMeta, ImageView itemView) {
            Glide.with(activity)
                    .asBitmap()
                    .load(mediaMeta.getContentUri())
                    .into(itemView);
        }

        @Override
        public void loadGif(Context activity, MediaMeta mediaMeta, ImageView itemView) {
            Glide.with(activity)
                    .asGif()
                    .load(mediaMeta.getContentUri())
                    .into(itemView);
        }

        // Video thumbnails are loaded as a bitmap from the video's content URI, the same way as
        // pictures.
        @Override
        public void loadVideoThumbnails(Context activity, MediaMeta mediaMeta, ImageView itemView) {
            Glide.with(activity)
                    .asBitmap()
                    .load(mediaMeta.getContentUri())
                    .into(itemView);
        }
    };
}
