package com.ralvifen.ulife.home;

import static org.junit.Assert.assertEquals;

import com.ralvifen.ulife.model.HomeCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Wiring faults of the home page's list, mended in place. */
@RunWith(RobolectricTestRunner.class)
public class WiringFaultsHomeTest {

    // H1: with no entries the entry row still holds position 0, so every card keeps its row.
    @Test
    public void everyCardHasARowWithoutEntries() {
        HomeAdapter adapter = new HomeAdapter(RuntimeEnvironment.getApplication());
        adapter.updateHome(new ArrayList<>(), new ArrayList<>(), Arrays.asList(new HomeCard.CardItem(), new HomeCard.CardItem()));
        assertEquals(3, adapter.getAdapterItemCount());
    }
}
