package chat.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chat.model.MemInfo;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;

import java.util.List;

/**
 * 聊天头像adapter
 */

public class ChatCustomerHeadAdapter extends BaseRecylerAdapter {
    /**
     * Index of the selected head. Only that row shows the cursor. It starts at 0, so the first
     * entry is selected.
     */
    private int mPosition = 0;

    public enum IsDeleteType{
        normal,
        delete
    }

    public ChatCustomerHeadAdapter(Activity context, Object list) {
        super(context, list);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        return new ChatHeadHolder(view);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_head_item,null);
        return view;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder baseHolder, final int position) {
        ChatHeadHolder holder = (ChatHeadHolder) baseHolder;
        final  MemInfo me = (MemInfo) mList.get(position);
        Logger.e("------->" + position);

        holder.name.setText(me.getNickName());
        if (me.getHeadimageurl() != null){
            holder.head.setImageURI(Uri.parse(me.getHeadimageurl().toString()));
        }else {
            holder.head.setImageURI(Uri.parse(""));
        }
        // Both branches are set because holders are recycled. A reused view would otherwise keep
        // the old cursor state.
        if (position == mPosition){
            holder.cursor.setVisibility(View.VISIBLE);
        }else {
            holder.cursor.setVisibility(View.GONE);
        }

        // Selection changes before the callback, and the full redraw hides the previous cursor.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = position;
                notifyDataSetChanged();
                mListener.onItemClick(v,position);
            }
        });


        // isDelete is compared with enum ordinals: 0 hides the delete icon, and any other value
        // shows it.
        if (me.getIsDelete() == IsDeleteType.normal.ordinal()){
            if (holder.delete.getVisibility() == View.VISIBLE)
                holder.delete.setVisibility(View.GONE);
        }else {
            if (holder.delete.getVisibility() == View.GONE)
                holder.delete.setVisibility(View.VISIBLE);
        }

        // Only the value 1 shows the news badge.
        if (me.getIsNews() == 1){
            holder.txtNews.setVisibility(View.VISIBLE);
        }else {
            holder.txtNews.setVisibility(View.GONE);
        }

    }

    public MemInfo get(int position) {
        return (MemInfo) mList.get(position);
    }

    public Object getMemInfos(){
        return mList;
    }

    /**
     * remove, add and removeAll neither notify nor shift mPosition, so the caller must refresh the
     * view.
     */
    public void remove(int position) {
        mList.remove(position);
    }

    /**
     * Unlike the single-item methods, this notifies at once.
     */
    public void addAll(List<MemInfo> memInfos){
        mList.addAll(memInfos);
        notifyDataSetChanged();
    }

    /**
     * Any insert moves the selection back to row 0, whatever index is used.
     */
    public void add(int index,MemInfo info){
        mPosition = 0;
        mList.add(index,info);
    }

    public void removeAll(){
        mList.clear();
    }

    private class ChatHeadHolder extends BaseRecyclerHolder{
        private SimpleDraweeView head;
        private TextView name;
        private ImageView delete;
        private TextView txtNews;
        private ImageView cursor;

        public ChatHeadHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.chat_head_item_image);
            name = (TextView) itemView.findViewById(R.id.chat_head_item_name);
            delete = (ImageView) itemView.findViewById(R.id.chat_head_item_delete);
            txtNews = (TextView) itemView.findViewById(R.id.chat_head_item_news);
            cursor = (ImageView) itemView.findViewById(R.id.chat_head_item_red_cursor);
            GenericDraweeHierarchy hierarchy = head.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            head.setHierarchy(hierarchy);
        }
    }
}
