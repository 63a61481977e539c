package com.ralvifen.ulife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.view.pickview.WheelView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.AddressInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Wiring faults of the survey act_QZ.md mended in place: each case fails without its mend. */
public class WiringFaultsQZTest extends WizardTestBase {

    /** The signing wizard's area picker opens again on the province and city picked before (kept by name). */
    @Test
    public void areaPickerReopensOnThePickedProvince() throws Exception {
        SignPayNewActivity wizard = Robolectric.buildActivity(SignPayNewActivity.class).setup().get();
        assertTrue(waitFor(() -> calls("/app/propertyCollectionContract/getCache") == 1));
        waitReplies(); // the cache's reply replaces the form's content
        wizard.onSelectComplete(JSON.parseObject("{\"provincesPkno\":\"11\",\"provincesName\":\"北京市\"}", AddressInfo.Province.class),
                JSON.parseObject("{\"cityPkno\":\"1101\",\"provincesPkno\":\"11\",\"city\":\"北京市\"}", AddressInfo.City.class),
                JSON.parseObject("{\"areaPkno\":\"110105\",\"cityPkno\":\"1101\",\"area\":\"朝阳区\"}", AddressInfo.Area.class));
        wizard.findViewById(R.id.oiv_area).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.options1) != null));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(1, ((WheelView) picker.findViewById(R.id.options1)).getCurrentItem());
    }
}
