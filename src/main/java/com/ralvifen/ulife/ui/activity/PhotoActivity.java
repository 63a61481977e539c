/*
 * Grid screen that either just shows images or lets the user pick more, depending on the "type"
 * extra. The adapter tracks the selection and reports the count through callBack. On confirm, each
 * selected path is loaded asynchronously by BitmapUtils. Once every load has answered, the paths
 * that loaded go back with result code 10086. It extends plain Activity, so it has no BaseActivity
 * helpers.
 */
package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.view.decoration.SpacesItemDecoration;
import com.ralvifen.ulife.view.imageview.album.BitmapUtils;
import com.ralvifen.ulife.view.imageview.album.FilePathCallBack;
import com.ralvifen.ulife.view.imageview.album.ImageGridAdapter;
import com.ralvifen.ulife.view.imageview.album.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 查看全部图片/选图界面
 */

public class PhotoActivity extends Activity implements View.OnClickListener, FilePathCallBack, BitmapUtils.BitmapListener {


    RecyclerView mRecyclerView;
    /**
     * 上一页
     */
    RelativeLayout mBack;
    TextView mTitle;
    /**
     * 完成
     */
    Button mBottomBtn;
    RelativeLayout mBottomRl;

    /**
     * 适配器
     */
    private ImageGridAdapter mAdapter;
    /**
     * 数量
     */
    private int mCount;
    /**
     * 类型:0,查看/1,追加
     */
    private int mType = 1;

    /**
     * Paths whose bitmap loaded, filled as results come back.
     */
    private ArrayList<String> mResultImgPaths;
    /**
     * Paths selected at confirm time; its size is the number of results to wait for.
     */
    private ArrayList<String> mBeforeImgPaths;
    /**
     * Results received so far, counting both loads and failures.
     */
    private int mReturnedCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        mRecyclerView = findViewById(R.id.id_recyclerview_album);
        mBack = findViewById(R.id.left_rl);
        mTitle = findViewById(R.id.text_title);
        mBottomBtn = findViewById(R.id.bottom_btn);
        mBottomRl = findViewById(R.id.bottom);

        initView();
        initData();
    }

    public void initView() {
        // Four-column grid, with a spacing of 10 passed to SpacesItemDecoration.
        GridLayoutManager mManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        mBack.setOnClickListener(this);
        mBottomBtn.setOnClickListener(this);
    }

    public void initData() {
        List<ImageInfo> mDatas = (List<ImageInfo>) getIntent().getSerializableExtra("list");
        String name = getIntent().getStringExtra("name");
        mCount = getIntent().getIntExtra("count", 0);
        // A missing "type" extra reads 0, so only type 1 shows the confirm bar; the field's
        // initial value of 1 is always overwritten here.
        mType = getIntent().getIntExtra("type", 0);
        if (mType == 1) { //追加
            //显示完成按钮
            mBottomRl.setVisibility(View.VISIBLE);
            mBottomBtn.setText("(" + mCount +  "/4)完成");

        }
        mTitle.setText(name);
        mAdapter = new ImageGridAdapter(this, mDatas);
        mAdapter.setCount(mCount);
        mAdapter.setType(mType);
        mAdapter.setCallBack(this);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View view) {
        if (view == mBack) {
            finish();
        } else if (view == mBottomBtn) {
            // mCount is the selection count reported by the adapter; zero gives a toast instead of
            // loading.
            if (mCount > 0) {
                // The lists and counter are reset on each confirm, so a second tap starts a fresh
                // round.
                mResultImgPaths = new ArrayList<>();
                mBeforeImgPaths = new ArrayList<>();
                mReturnedCount = 0;
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    if (mAdapter.isSelect.get(i)) {
                        mBeforeImgPaths.add(((ImageInfo) mAdapter.getDatas().get(i)).getImagePath());
                    }
                }
                //获取待返回数据路径
                for (String path : mBeforeImgPaths) {
                    // Each BitmapUtils instance is expected to answer through result once for its
                    // path.
                    new BitmapUtils(path, this, this);
                }
            } else {
                Toaster.showShort(this, "请选择图片!");
            }
        }
    }

    @Override
    public void callBack(String path, int count) {
        // Only append mode tracks the count: a callback with 3 sets the label to show 3 out of 4.
        if (mType == 1) {
            mCount = count;
            mBottomBtn.setText("(" + count + "/4)完成");
        }
    }

    //异步返回的图片位图,和路径
    @Override
    public void result(Bitmap bitmap, String imgPathStr) {
        // The bitmap is recycled at once because only its path is returned. A null bitmap drops
        // that path but still counts as answered, so with three selected and one failure the
        // result holds two paths.
        if (bitmap != null) {
            bitmap.recycle();
            mResultImgPaths.add(imgPathStr);

        }
        mReturnedCount++;
        //如果图片返回完整
        if (mBeforeImgPaths.size() == mReturnedCount) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("result", mResultImgPaths);
            intent.putExtras(bundle);
            setResult(10086, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放图片
        mAdapter.clear();
    }
}
