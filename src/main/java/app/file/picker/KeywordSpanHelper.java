/*
 * Builds a styled copy of a string in which the first seven characters take the theme's accent
 * color, resolved through ViewStyler from a theme attribute. The helper is a stateless singleton
 * created eagerly.
 */
package app.file.picker;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.zalravia.R;

import app.util.ViewStyler;

public class KeywordSpanHelper {
    private static final KeywordSpanHelper INSTANCE = new KeywordSpanHelper();

    public static KeywordSpanHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 用主题强调色为文本的前 7 个字符着色
     *
     * @param context
     * @return
     */
    public Spannable highlight(Context context, String content) {
        // The content must be at least seven characters long, or setSpan throws.
        // SPAN_INCLUSIVE_EXCLUSIVE also colors text later inserted at the start, but not text
        // inserted at the end.
        SpannableString spannable;
        spannable = new SpannableString(content);
        spannable.setSpan(
                new ForegroundColorSpan(
                        ContextCompat.getColor(context, KeywordSpanHelper.getInstance().getAccentColorAttr(context).resourceId)),
                0,
                7,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public TypedValue getAccentColorAttr(Context context) {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
    }
}
