/*
 * Shows the intercom call layout as a simulated incoming call and wires only the hands-free
 * checkbox, whose changes go to CallSimulationSpeakerListener.
 */
package com.telvozo.community.home.intercom.view.activity;

import android.os.Bundle;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.telvozo.community.CommunitySdk;
import com.telvozo.community.R;
import app.intercom.listener.CallSimulationSpeakerListener;

import java.util.ArrayList;

/**
 * 对讲来电模拟 activity
 */

public class CallSimulationActivity extends FragmentActivity {

    static {
        CommunitySdk.getInstance().getMaxRingingTime();
    }

    public CheckBox handsFreeBox;

    public CallSimulationActivity() {
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intercom_call);

        handsFreeBox = (CheckBox) findViewById(R.id.cb_hands_free);
        // Enabled explicitly before the listener is attached; each check change goes to the
        // listener, which is given this activity.
        handsFreeBox.setEnabled(true);
        handsFreeBox.setOnCheckedChangeListener(new CallSimulationSpeakerListener(this));
    }
}
