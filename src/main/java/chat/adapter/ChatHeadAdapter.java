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

public class ChatHeadAdapter extends BaseRecylerAdapter {
    /**
     * Index of the selected head. add() resets it to 1.
     */
    private int mPosition = 0;

    public enum IsDeleteType{
        normal,
        delete
    }

    public ChatHeadAdapter(Activity context, Object list) {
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
        // Row 0 is a fixed entry. It always shows the local empty image, ignores its URL, and
        // cannot be marked for deletion.
        if (position != 0){
            if (me.getHeadimageurl() != null){
                holder.head.setImageURI(Uri.parse(me.getHeadimageurl().toString()));
            }else {
                holder.head.setImageURI(Uri.parse(""));
            }
        }else {
            holder.head.setImageResource(R.mipmap.empty);
        }
        if (position == mPosition){
            holder.cursor.setVisibility(View.VISIBLE);
        }else {
            holder.cursor.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows 0 and 1 take the selection. Taps on later rows reach the listener
                // without moving the cursor.
                if (position < 2){
                    mPosition = position;
                    notifyDataSetChanged();
                }
                mListener.onItemClick(v,position);
            }
        });

        if (me.getIsDelete() == IsDeleteType.normal.ordinal()){
            if (holder.delete.getVisibility() == View.VISIBLE)
                holder.delete.setVisibility(View.GONE);
        }else {
            if (holder.delete.getVisibility() == View.GONE)
                holder.delete.setVisibility(View.VISIBLE);
        }

        if (me.getIsNews() == 1){
            holder.txtNews.setVisibility(View.VISIBLE);
        }else {
            holder.txtNews.setVisibility(View.GONE);
        }

        // Returning false leaves the long press unconsumed, so the item click can still fire when
        // the finger lifts.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (position != 0){
                    // The flag is set before the redraw, so the redraw shows the delete icon on
                    // this row.
                    me.setIsDelete(IsDeleteType.delete.ordinal());
                    mListener.onItemLongClick(v,position);
                    notifyDataSetChanged();
                }
                return false;
            }
        });

        // The delete icon reports the same position through onItemClick as a row tap. The listener
        // must tell them apart by the view it receives.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v,position);
            }
        });

    }

    public MemInfo get(int position) {
        return (MemInfo) mList.get(position);
    }

    public Object getMemInfos(){
        return mList;
    }

    /**
     * remove, add and removeAll do not notify, so the caller must refresh the view.
     */
    public void remove(int position) {
        mList.remove(position);
    }

    public void addAll(List<MemInfo> memInfos){
        mList.addAll(memInfos);
        notifyDataSetChanged();
    }

    /**
     * Any insert selects row 1, whatever index is used.
     */
    public void add(int index,MemInfo info){
        mPosition = 1;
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
