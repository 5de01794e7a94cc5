/*
 * Checks the per-bank memory of a question bank on the test application's storage: the last card
 * position each bank id keeps, and whether a bank id has been entered before.
 */
package com.zalravia.map.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A question bank reopens at its last card; first entries are told apart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YQQuestionBankSaveInfoTest {
    private final YQQuestionBankSaveInfo info = new YQQuestionBankSaveInfo(RuntimeEnvironment.getApplication());

    @Test
    public void eachBankKeepsItsLastCardPosition() {
        // A bank that was never saved reads as position 0.
        assertEquals(0, info.getCardPosition(3));
        info.saveCardPosition(3, 5);
        info.saveCardPosition(4, 2);
        // This second save for bank 3 replaces the 5, so the read below gives 7, while bank 4
        // still gives its own 2.
        info.saveCardPosition(3, 7);
        assertEquals(7, info.getCardPosition(3));
        assertEquals(2, info.getCardPosition(4));
    }

    @Test
    public void onlyUnseenBanksCountAsFirstEntry() {
        assertTrue(info.isFirstEnter(1));
        info.saveFirstEnter(1);
        assertFalse(info.isFirstEnter(1));
        assertTrue(info.isFirstEnter(2));
    }
}
