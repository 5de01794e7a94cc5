/*
 * Checks the static formatters in FormatUtilsKtKt: seconds to minute text, counts in units of ten
 * thousand (W or w), fen to yuan, version strings to codes, and splitting result text and long
 * strings into pieces.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Study-time, count and price formatting shown on the home, course and mine screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormatUtilsKtTest {

    @Test
    public void studySecondsShowWholeMinutesOrTenThousands() {
        assertEquals("0", FormatUtilsKtKt.formatMinutes(0.0));
        // Under a minute prints <1 and minutes are truncated, so 119 seconds gives 1.
        assertEquals("<1", FormatUtilsKtKt.formatMinutes(59.0));
        assertEquals("1", FormatUtilsKtKt.formatMinutes(119.0));
        // 900000 seconds is 15000 minutes, shown as 1.5 with " W", or with "w" and no space.
        assertEquals("1.5 W", FormatUtilsKtKt.formatMinutes(900000.0));
        assertEquals("1.5w", FormatUtilsKtKt.formatMinutesWan(900000.0));
        // formatMillis divides by 1000 first: 90000 ms is 90 s, which truncates to 1 minute.
        assertEquals("1", FormatUtilsKtKt.formatMillis(90000.0));
        // 125 s gives 2 minutes, and 600000 is the first value the limit check counts as over.
        assertEquals(2, FormatUtilsKtKt.secondsToMinutes(125));
        assertFalse(FormatUtilsKtKt.isMinutesOverLimit(599999));
        assertTrue(FormatUtilsKtKt.isMinutesOverLimit(600000));
    }

    @Test
    public void countsFromTenThousandUseOneDecimal() {
        assertEquals("9999", FormatUtilsKtKt.formatCount(9999));
        // 23456 becomes 2.3 ten-thousands, and formatCountDecimal gives that number without the
        // unit.
        assertEquals("2.3 W", FormatUtilsKtKt.formatCount(23456));
        assertEquals("2.3w", FormatUtilsKtKt.formatCountWan(23456));
        assertEquals("2.3", FormatUtilsKtKt.formatCountDecimal(23456));
    }

    @Test
    public void fenBecomesYuanWithTwoDecimals() {
        // 12345 fen is 123.45 yuan and 5 fen is 0.05, both compared with zero delta.
        assertEquals(123.45, FormatUtilsKtKt.fenToYuan(12345), 0.0);
        assertEquals(0.05, FormatUtilsKtKt.fenToYuan(5), 0.0);
    }

    @Test
    public void versionCodeRoundsUpWhenMinorIsNotZero() {
        // 3.10 rounds up to 4 because its minor part is not zero, 3.00 stays 3, and a string with
        // no dot gives 0.
        assertEquals(4, FormatUtilsKtKt.parseVersionCode("3.10"));
        assertEquals(3, FormatUtilsKtKt.parseVersionCode("3.00"));
        assertEquals(0, FormatUtilsKtKt.parseVersionCode("3"));
    }

    @Test
    public void resultTextSplitsIntoAnswerAndScoreLine() {
        // The first line becomes the answer, and the line after the blank line becomes the score
        // line with its full-width colon replaced by a space. Text without that second part gives
        // an empty list.
        assertEquals(Arrays.asList("答案A", "本次成绩 80分 用时5分钟"),
                FormatUtilsKtKt.splitResultText("答案A\n\n本次成绩：80分 用时5分钟"));
        assertEquals(Collections.emptyList(), FormatUtilsKtKt.splitResultText("答案A"));
    }

    @Test
    public void lastChunkTakesTheRestAndShortTextStopsEarly() {
        // With size 3 and a count of 3, the last chunk takes the remaining four letters. Text too
        // short for a second chunk stops early, so abcd gives only abc.
        assertEquals(Arrays.asList("abc", "def", "ghij"), FormatUtilsKtKt.splitIntoChunks("abcdefghij", 3, 3));
        assertEquals(Collections.singletonList("abc"), FormatUtilsKtKt.splitIntoChunks("abcd", 3, 3));
    }
}
