package chat;

import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.constant.BlkConstant;

/**
 * 与置业顾问聊天: the housekeeper chat screen, talking to the consultant of a house on sale
 * (WebScrollFragment opens it with the extras housePk and houseName).
 */
public class HouseAdviserChatActivity extends HousekeeperChatActivity {

    @Override
    protected void requestChatPartner(ChatMsgAgent agent) {
        String houseName = getIntent().getStringExtra("houseName");
        if (houseName != null) {
            ((TextView) findViewById(R.id.text_title)).setText(houseName);
        }
        agent.getConsultantForChat(getIntent().getStringExtra("housePk"));
    }

    @Override
    public void onSuccess(int type, Object object) {
        // 2029: the consultant, shown and talked to as the housekeeper is
        super.onSuccess(type == BlkConstant.TYPE_OF_GET_CONSULTANT_FOR_CHAT ? BlkConstant.TYPE_OF_GET_HOUSEKEEPER_INFO : type, object);
    }

    @Override
    public void onFail(int type, Object object) {
        super.onFail(type == BlkConstant.TYPE_OF_GET_CONSULTANT_FOR_CHAT ? BlkConstant.TYPE_OF_GET_HOUSEKEEPER_INFO : type, object);
    }
}
