package app.util;

import java.text.Collator;
import java.util.Locale;

/**
 * Pinyin initial of a Chinese name, for grouping provinces and cities by letter. The letter is
 * found by ordering the first character against the first character of each pinyin initial
 * under the Chinese collator (which orders by pinyin). Latin letters give themselves, in lower
 * case; anything else gives "".
 */
public class PinyinUtils {

    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
    // First characters, in pinyin order, of the syllables beginning with each letter above.
    private static final String[] BOUNDARIES = {"阿", "芭", "擦", "搭", "蛾", "发", "噶", "哈", "击", "喀", "垃", "妈",
            "拿", "哦", "啪", "七", "然", "撒", "塌", "挖", "夕", "压", "匝"};

    public static String getInitial(String text) {
        return getFirstLetter(text);
    }

    public static String getFirstLetter(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        char c = text.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toLowerCase(c));
        }
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return "";
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        String s = String.valueOf(c);
        for (int i = BOUNDARIES.length - 1; i >= 0; i--) {
            if (collator.compare(s, BOUNDARIES[i]) >= 0) {
                return String.valueOf(LETTERS.charAt(i));
            }
        }
        return "";
    }
}
