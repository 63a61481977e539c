package chat;

import android.widget.TextView;

import com.ralvifen.ulife.R;

/**
 * 与租售客服聊天: the housekeeper chat screen, talking to the rental customer service
 * (SaleAndRentalActivity's online button opens it).
 */
public class RentalCustomerChatActivity extends HousekeeperChatActivity {

    @Override
    protected void requestChatPartner(ChatMsgAgent agent) {
        ((TextView) findViewById(R.id.text_title)).setText("租售客服");
        agent.getRentalCustomerForChat();
    }

    @Override
    public void onSuccess(int type, Object object) {
        // 2031: the rental customer service, shown and talked to as the housekeeper is
        super.onSuccess(type == 2031 ? 1006 : type, object);
    }

    @Override
    public void onFail(int type, Object object) {
        super.onFail(type == 2031 ? 1006 : type, object);
    }
}
