package chat;

import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.constant.BlkConstant;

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
        super.onSuccess(type == BlkConstant.TYPE_OF_GET_RENTAL_CUSTOMER_FOR_CHAT ? BlkConstant.TYPE_OF_GET_HOUSEKEEPER_INFO : type, object);
    }

    @Override
    public void onFail(int type, Object object) {
        super.onFail(type == BlkConstant.TYPE_OF_GET_RENTAL_CUSTOMER_FOR_CHAT ? BlkConstant.TYPE_OF_GET_HOUSEKEEPER_INFO : type, object);
    }
}
