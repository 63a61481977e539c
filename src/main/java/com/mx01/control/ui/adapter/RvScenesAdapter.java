/*
 * Binds scenes to list rows that show a name and a picture, and highlights one row by comparing
 * each row's position with a stored selected index.
 */
package com.mx01.control.ui.adapter;

import android.text.TextUtils;

import com.mx01.control.R;
import com.mx01.control.base.CommonAdapter;
import com.mx01.control.base.CommonViewHolder;
import com.mx01.control.bean.response.Scene;

import java.util.List;

public class RvScenesAdapter extends CommonAdapter<Scene> {

    /**
     * Starts at 0, so the first row is highlighted before any call to the setter.
     */
    private  int mSelectPosition=0;//默认选中第一个
    public RvScenesAdapter(List<Scene> mDatas, int mLayoutId) {
        super(mDatas, mLayoutId);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, final Scene s) {

        viewHolder.setText(R.id.tv_scene_name, s.getName());
        // A null or empty icon string falls back to the bundled placeholder drawable.
        if(!TextUtils.isEmpty(s.getIcon())){
            viewHolder.setSrc(R.id.imv_scene_pic, s.getIcon());
        }else {
            viewHolder.setSrc(R.id.imv_scene_pic,R.drawable.none);
        }
        if (mSelectPosition==mPosition){
            viewHolder.getView(R.id.scene_rv_rl).setSelected(true);
        }else {
            viewHolder.getView(R.id.scene_rv_rl).setSelected(false);
        }
    }

    /**
     * Only stores the index and does not refresh the list, so the highlight moves only when rows
     * are bound again.
     */
    public  void setmSelectPosition(int position){
        this.mSelectPosition=position;
    }
}
