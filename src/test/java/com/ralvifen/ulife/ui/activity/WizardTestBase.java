package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralvifen.ulife.JobsTestBase;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.utils.UserInfo;

import org.junit.Before;

/**
 * What the tests of the wizard branch (P5 contracts, H4 sign-in and coins, K3 BD parking) start
 * from: the member M0001 logged in with the audited house H0001 bound, the back-end stand-in running.
 */
public abstract class WizardTestBase extends JobsTestBase {

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        UserInfo.getInstance().setUser(MEMBER_T1);
        BindCommunityManager.getInstance().setBindCurrentArea(JSON.parseObject("{\"statusCode\":\"AUDITED\",\"communityPkno\":\"C0001\","
                + "\"communityName\":\"示例花园\",\"partsPkno\":\"P0001\",\"buildingPkno\":\"B0001\",\"housePkno\":\"H0001\",\"houseNo\":\"101\","
                + "\"ownermemPkno\":\"OM0001\",\"houseAddress\":\"1栋101\"}", BindCurrentArea.class));
    }

    protected static int count(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    protected static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
