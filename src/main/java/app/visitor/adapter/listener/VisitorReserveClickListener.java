/*
 * Forwards a click on a visitor row to the adapter's operateListener with the row position read at
 * click time, so it follows later moves of the item; it can be RecyclerView.NO_POSITION (-1) if
 * the holder no longer has a position.
 */
package app.visitor.adapter.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telvozo.community.home.visitorreservation.view.adapter.VisitorListAdapter;

/**
 * 访客预约监听器
 *
 */
public class VisitorReserveClickListener implements View.OnClickListener {
    public final VisitorListAdapter adapter;
    public final BaseViewHolder holder;

    public VisitorReserveClickListener(VisitorListAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.operateListener.onClickOperate(holder.getAdapterPosition());
    }
}
