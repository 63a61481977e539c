package chat.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import chat.model.Assistants;
import chat.model.CustomerService;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;

/**
 * Lists two kinds of rows: CustomerService entries render as title rows, and every other entry
 * renders as a content row.
 */
public class ChatChooseContactAdapter extends BaseRecylerAdapter {
    public enum ChatType{
        title,
        content
    }

    public ChatChooseContactAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int position) {
        // View types are the enum ordinals. createViewHolder and getView compare against the same
        // ordinals, so reordering ChatType stays consistent across all three methods.
        if (mList.get(position) instanceof CustomerService){
            return ChatType.title.ordinal();
        }else {
            return ChatType.content.ordinal();
        }
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        if (viewType == ChatType.title.ordinal()){
            return new ContactTitleHolder(view);
        }else if (viewType == ChatType.content.ordinal()){
            return new ContactContentHolder(view);
        }
        // getItemViewType only yields the two ordinals above, so this return is not reached
        // through it.
        return null;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder baseHolder, final int position) {
        Object obj = mList.get(position);
        if (obj instanceof CustomerService){
            ContactTitleHolder holder = (ContactTitleHolder) baseHolder;
            CustomerService service = (CustomerService) obj;
            // A non-empty name is shown alone. Only when the name is null or empty are the
            // merchant name and address used.
            if (service.getName() != null && !service.getName().equals("")){
                holder.title.setText(service.getName());
                holder.address.setText("");
            }else {
                holder.title.setText(service.getMerchantsName());
                holder.address.setText(service.getMerchantsAddress());
            }
        }else if (obj instanceof Assistants){
            ContactContentHolder holder = (ContactContentHolder) baseHolder;
            Assistants assistants = (Assistants) obj;
            // A null or empty head URL falls back to the bundled default image.
            if (assistants.getHeadimageUrl() != null && !assistants.getHeadimageUrl().equals("")){
                holder.head.setImageURI(Uri.parse(assistants.getHeadimageUrl()));
            }else {
                holder.head.setImageResource(R.mipmap.default_img);
            }
            // The speak button reports the position captured at bind time to the listener, not the
            // row's later position.
            holder.speak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v,position);
                }
            });
            holder.name.setText(assistants.getNickName());
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == ChatType.title.ordinal()){
            view = LayoutInflater.from(mContext).inflate(R.layout.chat_choose_contact_pop_title_item, parent, false);
        }else if (viewType == ChatType.content.ordinal()){
            view = LayoutInflater.from(mContext).inflate(R.layout.chat_choose_contact_pop_content_item, parent, false);
        }
        return view;
    }

    /**
     * 获取assistants对象
     */
    public Assistants getAssistants(int position) throws Exception {
        // Callers must catch this. Any row that is not an Assistants entry, such as a
        // CustomerService title row, throws a bare Exception.
        if (mList.get(position) instanceof Assistants){
            return (Assistants) mList.get(position);
        }else {
            throw new Exception();
        }
    }

    private class ContactTitleHolder extends BaseRecyclerHolder{
        private TextView title;
        private TextView address;
        public ContactTitleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.chat_choose_contact_pop_title_business);
            address = (TextView) itemView.findViewById(R.id.chat_choose_contact_pop_title_address);
        }
    }

    private class ContactContentHolder extends BaseRecyclerHolder{
        private SimpleDraweeView head;
        private TextView name;
        private Button speak;

        public ContactContentHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.chat_choose_contact_pop_content_head);
            name = (TextView) itemView.findViewById(R.id.chat_choose_contact_pop_content_name);
            speak = (Button) itemView.findViewById(R.id.chat_choose_contact_pop_content_speak);
        }
    }
}
