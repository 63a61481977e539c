/*
 * Flattens a list of function cards into one list of their modules and shows each module's name
 * and icon. updateResource replaces the whole content. onBindViewHolder reads each element back as
 * a FunctionCardInfo.Modules, so the list must hold only modules. Every row uses the same layout
 * and holder, whatever its view type.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.model.FunctionCardInfo;

import java.util.List;

public class ResourceAdapter extends BaseRecylerAdapter {


    public ResourceAdapter(Activity context) {
        super(context);
    }

    public void updateResource(List<FunctionCardInfo> list) {
        // Old modules are dropped first, so each update replaces the content rather than appending
        // to it.
        if (mList != null) {
            mList.clear();
        }
        // Modules from every card are appended in card order. For example, cards with 2 and 3
        // modules give rows 0–1 from the first card and rows 2–4 from the second.
        for (FunctionCardInfo bean : list) {
            mList.addAll(bean.getModules());
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        BaseRecyclerHolder viewHolder = new ResourceItemHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder baseHolder, int position) {
        Log.e("Resource", "position " + position);
        ResourceItemHolder holder = (ResourceItemHolder) baseHolder;
        FunctionCardInfo.Modules data = (FunctionCardInfo.Modules) mList.get(position);
        holder.res_title.setText(data.getName());
        // Both images are loaded by Fresco's SimpleDraweeView from URI strings. The icon comes
        // from the module, and the large image uses the same fixed address on every row.
        holder.im_icon.setImageURI(data.getImage());
        holder.im_resource.setImageURI("http://appimage.example/data2/var/upload/imgs/advertising/1517841512870.png");
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_resource_item, parent, false);
    }

    @Override
    public void onClick(View v) {

    }

    private class ResourceItemHolder extends BaseRecyclerHolder {
        private SimpleDraweeView im_resource;
        private SimpleDraweeView im_icon;
        private TextView res_title;
        private TextView res_desc;

        public ResourceItemHolder(View itemView) {
            super(itemView);
            im_resource = itemView.findViewById(R.id.im_resource);
            im_icon = itemView.findViewById(R.id.im_icon);
            res_title = itemView.findViewById(R.id.res_title);
            res_desc = itemView.findViewById(R.id.res_desc);
        }
    }

}
