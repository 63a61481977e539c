/*
 * Shows the device's image albums in a three-column grid and lets the user open one, passing a
 * chosen set of images back to whoever started this screen. onCreate binds the views, initView
 * sets up the grid and back button, and initData creates the AlbumHelper and starts LoadAlbumTask.
 * The task reads the album list on a background thread, then builds the adapter on the UI thread.
 * Tapping an album opens PhotoActivity for a result, and a non-null result is passed straight back
 * to this activity's caller. onDestroy empties the Fresco image caches and the adapter.
 */
package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.view.decoration.SpacesItemDecoration;
import com.ralvifen.ulife.view.imageview.album.Album;
import com.ralvifen.ulife.view.imageview.album.AlbumHelper;
import com.ralvifen.ulife.view.imageview.album.ImageAlbumAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 相册
 */
public class AlbumActivity extends Activity implements View.OnClickListener, RecyclerViewItemClickListener {
    public static int ALL_COUNT = 4;

    /**
     * Request code for the PhotoActivity launch; onActivityResult relays data only when the
     * returning request carries this code.
     */
    public final static int PHOTOGRID_REQUEST = 10086;

    RecyclerView mRecyclerView;
    RelativeLayout mBack;
    View mLoading;

    private AlbumHelper mHelper;
    /**
     * Stays null until LoadAlbumTask has finished, which is also when the item click listener is
     * attached, so onItemClick never sees a null adapter.
     */
    private ImageAlbumAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_album);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        mLoading = findViewById(R.id.load_loading);

        initView();
        initData();

    }

    public void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(AlbumActivity.this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(20));

        mBack.setOnClickListener(this);
    }

    public void initData() {
        mHelper = new AlbumHelper();
        // The helper must be initialised before the task starts, because doInBackground reads the
        // album list from it.
        mHelper.init(getApplicationContext(), null);
        new LoadAlbumTask().execute();
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.setClass(this, PhotoActivity.class);
        // The type and count extras are forwarded from the intent that opened this screen, and
        // each defaults to 0 when it is absent.
        intent.putExtra("type", this.getIntent().getIntExtra("type", 0));
        // The image list is cast to Serializable to fit putExtra, so a list type that is not
        // Serializable would throw ClassCastException here.
        intent.putExtra("list", (Serializable) ((Album) mAdapter.getDataList().get(position)).getImageList());
        intent.putExtra("count", this.getIntent().getIntExtra("count", 0));
        intent.putExtra("name", ((Album) mAdapter.getDataList().get(position)).getBucketName());
        startActivityForResult(intent, PHOTOGRID_REQUEST);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-null result closes the album screen, and it is passed on as RESULT_OK
        // whatever resultCode PhotoActivity returned; backing out of PhotoActivity with no data
        // leaves the albums showing.
        if (data != null && requestCode == PHOTOGRID_REQUEST) {
            setResult(RESULT_OK, data);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private class LoadAlbumTask extends AsyncTask<String, String, List<Album>> {
        @Override
        protected List<Album> doInBackground(String... voids) {
            // Runs off the UI thread, so it must not touch views; the views are updated in
            // onPostExecute.
            return mHelper.getImagesBucketList();
        }

        @Override
        protected void onPostExecute(List<Album> mAlbumList) {
            // Runs on the UI thread: it hides the loading view and only then attaches the adapter
            // and the click listener.
            mLoading.setVisibility(View.GONE);
            mAdapter = new ImageAlbumAdapter(AlbumActivity.this, mAlbumList);
            mAdapter.setOnItemClickListner(AlbumActivity.this);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();

        // the adapter only exists once the albums have finished loading
        if (mAdapter != null) {
            mAdapter.clear();
        }

        System.gc();
    }
}
