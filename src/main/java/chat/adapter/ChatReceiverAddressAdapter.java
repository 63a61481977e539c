/*
 * Lists receiver addresses as single text rows and reports taps through the base adapter's
 * listener. Rows are built the same way as in the other adapters: getView inflates the row,
 * createViewHolder finds its text view, and onBindViewHolder writes the address from mList. addAll
 * and clearAll change the shared list, and getAddress reads the address back for a tapped
 * position.
 */
package chat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chat.model.ReceiverAddress;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;

import java.util.List;

public class ChatReceiverAddressAdapter extends BaseRecylerAdapter {
    public ChatReceiverAddressAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        return new ChatReceiverAddressHolder(view);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_receiver_address_item, parent, false);
        return view;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder baseHolder, final int position) {
        // Entries in mList must be ReceiverAddress objects, because each bind casts them without a
        // check.
        ReceiverAddress receiverAddress = (ReceiverAddress) mList.get(position);
        ChatReceiverAddressHolder holder = (ChatReceiverAddressHolder) baseHolder;
        holder.content.setText(receiverAddress.getCertificationAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Empties the list but does not notify the adapter, so pairing it with addAll, which does
     * notify, is what refreshes the screen.
     */
    public void clearAll() {
        mList.clear();
    }

    /**
     * Appends to the existing rows rather than replacing them, then redraws everything with
     * notifyDataSetChanged.
     */
    public void addAll(List<ReceiverAddress> list) {
        mList.addAll(list);
        Logger.e("list----size---->" + list.size());
        notifyDataSetChanged();
    }

    /**
     * Gives the same text that the row shows, so a click handler can read the chosen address from
     * the position it receives.
     */
    public String getAddress(int position){
        return ((ReceiverAddress)mList.get(position)).getCertificationAddress();
    }

    private class ChatReceiverAddressHolder extends BaseRecyclerHolder {
        private TextView content;

        public ChatReceiverAddressHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.chat_receiver_address_content);
        }
    }
}
