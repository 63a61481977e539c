/*
 * Shows a list of chat scopes as cells, each with an icon loaded from a remote file service and a
 * label made of the scope name and its merchant count. The base adapter calls getView to inflate a
 * cell, createViewHolder to wrap it, and onBindViewHolder to fill it from the shared mList. Taps
 * go to the base class's mListener with the bound position, and callers use get to map that
 * position back to its ChatScope.
 */
package chat.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.model.ChatScope;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;

import java.util.List;

public class ChatPopScopeAdapter extends BaseRecylerAdapter {
    /**
     * The list is passed through untyped, but every read here casts its entries to ChatScope, so
     * it must hold only ChatScope objects.
     */
    public ChatPopScopeAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        return new ChatPopScopeHolder(view);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_pop_scope_item, parent, false);
        return view;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder baseHolder, final int position) {
        ChatScope chatScope = (ChatScope) mList.get(position);
        ChatPopScopeHolder holder = (ChatPopScopeHolder) baseHolder;
        // A null icon clears any image left over from a recycled cell and shows the empty photo
        // instead, so the cell does not keep another scope's picture.
        if (chatScope.getIcon() != null) {
            Uri uri = Uri.parse("https://app.example/app/file/read.do?cate=sysType&file=" + chatScope.getIcon().toString());
            Logger.e("https://app.example/app/file/read.do?cate=sysType&file=" + chatScope.getIcon().toString());
            holder.scopeImg.setImageURI(uri);
        } else {
            holder.scopeImg.setImageURI((Uri) null);
            holder.scopeImg.setBackgroundResource(R.mipmap.empty_photo);
        }
        // The merchant count is appended in parentheses, so a scope named "A" with three merchants
        // reads "A(3商家)". getMerchants() must not return null.
        holder.scopeName.setText(chatScope.getName() + "(" + chatScope.getMerchants().size() + "商家)");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Adds the entries without notifying the adapter, so the caller must trigger a refresh for the
     * new rows to appear.
     */
    public void addAll(Object objects) {
        mList.addAll((List<ChatScope>) objects);
    }

    public ChatScope get(int position) {
        return (ChatScope) mList.get(position);
    }

    class ChatPopScopeHolder extends BaseRecyclerHolder {
        SimpleDraweeView scopeImg;
        TextView scopeName;

        public ChatPopScopeHolder(View itemView) {
            super(itemView);
            scopeImg = (SimpleDraweeView) itemView.findViewById(R.id.chat_pop_item_img);
            scopeName = (TextView) itemView.findViewById(R.id.chat_pop_item_name);
            // Four icons fit across the screen, each with 30 px taken off for spacing. On a 1080
            // px wide display, for example, 1080 / 4 - 30 gives a 240 px square.
            int width = mContext.getWindowManager().getDefaultDisplay().getWidth();
            int w = width / 4 - 30;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            GenericDraweeHierarchy hierarchy = scopeImg.getHierarchy();
            // Center-crop fills the square cell and trims the excess, so icons that are not square
            // keep their aspect ratio.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            scopeImg.setHierarchy(hierarchy);
            scopeImg.setLayoutParams(layoutParams);
        }
    }
}
