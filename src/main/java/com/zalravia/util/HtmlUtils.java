/*
 * Converts HTML text to a displayable Spanned, choosing the Html.fromHtml overload that the
 * running Android version offers.
 */
package com.zalravia.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * HTML 文本转成可显示的 Spanned。
 */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // The flags overload exists from API 24, and legacy mode matches the single-argument
        // parsing used below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static Spanned parseHtml(String html) {
        return fromHtml(html);
    }
}
