/*
 * Opens the message list for one category. A click on any category row goes to onClick, which
 * finds the row's position in ITEM_IDS and starts MessageListActivity with the msgType at the same
 * position in MSG_TYPES. The back button finishes the activity.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;

/**
 * 消息中心：按类别列出消息，点击类别由 MessageListActivity 按 msgType 显示该类消息。
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    /** 类别行的 id 与对应的 msgType，顺序一一对应 */
    private static final int[] ITEM_IDS = {R.id.msg_item_pm, R.id.msg_item_mch, R.id.msg_item_activity,
            R.id.msg_item_circle, R.id.msg_item_system};
    /**
     * Must keep the same length and order as ITEM_IDS, or a row opens the wrong type or indexes
     * past the end.
     */
    private static final String[] MSG_TYPES = {"PM", "MCH", "ACTIVITY", "CIRCLE", "SYSTEM"};

    private View mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
    }

    @Override
    public void initView() {
        mBack = findViewById(R.id.left_rl);
        mBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.text_title)).setText("消息中心");
        super.initView();
        for (int id : ITEM_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
            return;
        }
        for (int i = 0; i < ITEM_IDS.length; i++) {
            // Rows are matched by view id, so no row views need to be kept; a click from any other
            // view does nothing.
            if (v.getId() == ITEM_IDS[i]) {
                Intent intent = new Intent(this, MessageListActivity.class);
                intent.putExtra("msgType", MSG_TYPES[i]);
                startActivity(intent);
                return;
            }
        }
    }
}
