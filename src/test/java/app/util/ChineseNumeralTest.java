/*
 * Checks ChineseNumeral.INSTANCE.toChineseNumber, which writes a digit string in Chinese numerals.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Chapter and question numbers written in Chinese numerals. */
public class ChineseNumeralTest {

    @Test
    public void digitsTakePositionUnitsAndZerosTakeNone() {
        assertEquals("三百零五", ChineseNumeral.INSTANCE.toChineseNumber("305"));
        // Each zero digit becomes 零 with no unit, so 1000 gives one 零 for each trailing zero.
        assertEquals("一千零零零", ChineseNumeral.INSTANCE.toChineseNumber("1000"));
        assertEquals("二万三千四百五十六", ChineseNumeral.INSTANCE.toChineseNumber("23456"));
    }
}
