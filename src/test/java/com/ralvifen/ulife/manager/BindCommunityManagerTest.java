/*
 * Tests that the BindCommunityManager singleton writes a bound house to the preference store under
 * "bind_area" and builds its display text. They also check that the audit check passes only for
 * status "AUDITED", and that clear() removes the stored copy and replaces the instance. Each test
 * starts from a freshly cleared manager.
 */
package com.ralvifen.ulife.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.model.BindCurrentArea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BindCommunityManager keeps the bound house in the preferences (bind_area) beside its memory copy. */
@RunWith(RobolectricTestRunner.class)
public class BindCommunityManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The preference store gets the application context before the manager is cleared, since
        // clear() removes the "bind_area" entry through it.
        SharePreferenceUtil.getInstance().setAppContext(app);
        // Clearing here keeps a house bound by an earlier test from leaking into the next one.
        BindCommunityManager.getInstance().clear();
    }

    /**
     * Only the status code varies between tests; the other fields are fixed so the expected house
     * text stays known.
     */
    private static BindCurrentArea area(String status) {
        BindCurrentArea area = new BindCurrentArea();
        area.setCommunityPkno("C01");
        area.setCommunityName("示例花园");
        area.setPartsName("一期");
        area.setBuildingName("3栋");
        area.setHouseNo("1201");
        area.setStatusCode(status);
        return area;
    }

    @Test
    public void boundHouseIsStoredAndClearedWithTheInstance() {
        BindCommunityManager manager = BindCommunityManager.getInstance();
        manager.setBindCurrentArea(area("AUDITED"));
        assertEquals("C01", SharePreferenceUtil.getInstance().getObject("bind_area", BindCurrentArea.class).getCommunityPkno());
        // The text joins community, part, building and house number with no separator: 示例花园 + 一期 +
        // 3栋 + 1201.
        assertEquals("示例花园一期3栋1201", manager.getHouseText());
        assertTrue(manager.checkAuditStatus(app, false));

        manager.clear();
        assertNull(SharePreferenceUtil.getInstance().getObject("bind_area", BindCurrentArea.class));
        // After clear(), getInstance() returns a new object, so a reference held from before is
        // stale.
        assertNotSame(manager, BindCommunityManager.getInstance());
        assertNull(BindCommunityManager.getInstance().getBindCurrentArea());
    }

    @Test
    public void onlyAnAuditedHousePassesAndNullForgetsIt() {
        BindCommunityManager manager = BindCommunityManager.getInstance();
        manager.setBindCurrentArea(area("NOTAUDIT"));
        assertFalse(manager.checkAuditStatus(app, false));
        manager.setBindCurrentArea(null);
        assertNull(manager.getBindCurrentArea());
        // With no bound house the text is an empty string, not null.
        assertEquals("", manager.getHouseText());
    }
}
