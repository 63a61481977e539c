/*
 * Supplies ViewPager pages, one per scene, each inflated from a header layout, scaled, filled with
 * a fixed banner image and given an edit button that forwards clicks to the listener passed to the
 * constructor. The inflated page view is itself the key object returned from instantiateItem,
 * which is why isViewFromObject compares by identity and destroyItem removes that same view from
 * the container.
 */
package com.mx01.control.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.mx01.control.R;
import com.mx01.control.bean.response.Scene;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ScenesPagerAdapter extends PagerAdapter{
    private List<Scene> mScenes;
    protected Context mContext;
    private View.OnClickListener mListener;
    public ScenesPagerAdapter(Context context, List<Scene> list,View.OnClickListener listener) {
        mScenes=list;
        mContext=context;
        mListener=listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return mScenes==null?0:mScenes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_scene_head_item,null);
        AutoUtils.auto(itemView);
        ImageView imv_pic = (ImageView) itemView.findViewById(R.id.imv_scene_pic);
        ImageView imv_modify_pic = (ImageView) itemView.findViewById(R.id.imv_modify_pic);
        //TODO 顶部图片应该要从后台获取到图片url再加载网络显示
        Scene s = mScenes.get(position);
        Glide.with(mContext).load(R.drawable.banner_avatar).into(imv_pic);
        // The tag lets the shared click listener find which scene's edit button was pressed.
        imv_modify_pic.setTag(s);
        imv_modify_pic.setOnClickListener(mListener);
        container.addView(itemView);
        return itemView;
    }
}
