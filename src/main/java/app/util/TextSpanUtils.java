/*
 * Collects string helpers behind one lazily created singleton. They cover regex checks on numeric
 * text, character clean-up, stack-trace capture, MD5 hex digests and path splitting. Many builders
 * wrap a String in a SpannableString or SpannableStringBuilder and attach color, size, bold,
 * strike-through or image spans over index ranges the caller gives. Formatters turn a count of
 * seconds into text using the app's string resources, read through AppRuntime's context. Colors
 * are looked up with ContextCompat from a resource id, often taken from a resolved TypedValue.
 * Three clock formatters share one lazily created StringBuilder and Formatter and clear the buffer
 * before each use.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import app.mission.popup.DrawableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import app.user.UserSession;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.Formatter;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Instances come only from getInstance, since the constructor is private; the static helpers need
 * no instance at all.
 */
public class TextSpanUtils {

    private static final String TAG = "StringUtils";

    /**
     * Shared output buffer of formatter, created on first use by formatHms, formatMs or
     * formatMinuteSecondChinese and emptied with setLength(0) before every format so earlier
     * results never leak into the next string.
     */
    private StringBuilder builder;

    /**
     * Formatter writing into builder; its locale is read from DeviceInfo once, when it is first
     * created, so those three methods keep that locale for the life of the singleton.
     */
    private Formatter formatter;

    /**
     * Accepts an optional leading sign followed by any mix of digits and dots, so "12.5" and "+.5"
     * match, and so do "", "-" and "1.2.3", while "1e5" and " 1" do not; a null argument throws
     * NullPointerException from the matcher.
     */
    public static boolean isDecimalString(String content) {

        Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");

        return pattern.matcher(content).matches();

    }

    /**
     * Deduplicates in place: the LinkedHashSet keeps the first occurrence of each value in its
     * original order, then the same list object is cleared, refilled and returned, so callers
     * holding the list see the change; ["b","a","b"] becomes ["b","a"], and an unmodifiable list
     * throws UnsupportedOperationException on clear.
     */
    public static List<String> removeDuplicates(List<String> listWithDuplicates) {

        Set<String> set = new LinkedHashSet<String>(listWithDuplicates);

        // The set must be built before clearing, because once the list is emptied it is the only
        // copy of the values.
        listWithDuplicates.clear();

        listWithDuplicates.addAll(set);

        return listWithDuplicates;

    }

    /**
     * 把输入的字符串转换为半角字符
     *
     * @param input 输入的字符串
     * @return 转换后的字符串
     */
    public static String toHalfWidth(String input) {

        // Works on a copy of the characters, so the input String itself is untouched; a null input
        // throws NullPointerException here.
        char[] c = input.toCharArray();

        for (int i = 0; i < c.length; i++) {
            // U+3000, the ideographic space, becomes the ASCII space; U+FF01 to U+FF5E, the
            // fullwidth ASCII forms, shift down by 0xFEE0 onto '!' to '~', so 'Ａ' (65313) minus
            // 65248 gives 'A' (65). Every other character passes through unchanged.
            if (c[i] == 12288) {                              //全角空格
                c[i] = (char) 32;

            } else if (c[i] > 65280 && c[i] < 65375) {        //其他全角字符
                c[i] = (char) (c[i] - 65248);
            }
        }

        return new String(c);
    }

    /**
     * Returns the one instance held by SingletonHolder; the holder class is initialised on first
     * access, which is when the instance is constructed.
     */
    public static TextSpanUtils getInstance() {

        return SingletonHolder.INSTANCE;
    }

    /**
     * Private so that other classes go through getInstance.
     */
    private TextSpanUtils() {

    }

    /**
     * Renders the full printed trace, with causes as printStackTrace writes them, into one string;
     * trim drops the trailing line break. A null throwable gives null rather than an empty string.
     */
    public static String getStackTraceString(Throwable e) {

        if (e == null) {
            return null;
        }

        StringWriter errors = new StringWriter();

        e.printStackTrace(new PrintWriter(errors));

        return errors.toString().trim();

    }

    /**
     * Walks the current thread's stack from the innermost frame outward, marks the first frame
     * whose class name equals clazz.getName(), and returns the first later frame from another
     * class, that is, whoever called into clazz. Names are compared exactly, so frames of nested
     * classes such as Outer$Inner do not count as clazz. Returns null when clazz is not on the
     * stack or has no frame after it.
     */
    public static StackTraceElement getCallerStackTraceElement(Class<?> clazz) {

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        Boolean found = false;

        for (StackTraceElement ste : stackTrace) {

            Boolean isCallerClass = ste.getClassName().equals(clazz.getName());

            // Once inside the run of clazz frames, the first frame outside it is the caller;
            // frames before that run are passed over.
            if (found && !isCallerClass)
                return ste;
            else if (!found && isCallerClass)
                found = true;

        }

        return null;

    }

    /**
     * Splits the text at len: characters [0, len) get startSizeDp and [len, end) get endSizeDp,
     * both converted to pixels by AppRuntime. For "128.00" with len 3, "128" uses the first size
     * and ".00" the second. len must lie within 0..length or setSpan throws
     * IndexOutOfBoundsException.
     */
    public SpannableString applyTwoSizeSpans(String string, int startSizeDp, int endSizeDp, int len) {

        SpannableString spannableString = new SpannableString(string);

        AbsoluteSizeSpan span = new AbsoluteSizeSpan(AppRuntime.getInstance().dpToPx(startSizeDp));

        // INCLUSIVE_INCLUSIVE lets text later inserted at either edge of a range join that span,
        // unlike the EXCLUSIVE flags used everywhere else in this class.
        spannableString.setSpan(span, 0, len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(AppRuntime.getInstance().dpToPx(endSizeDp));

        spannableString.setSpan(span2, len, string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableString;

    }

    /**
     * Strikes through and recolors the whole string. typedValue.resourceId must name a color
     * resource; ContextCompat.getColor throws Resources.NotFoundException for an id it cannot
     * resolve, such as 0 from an unresolved attribute.
     */
    public Spanned applyStrikeThrough(Context context, String string, TypedValue typedValue) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, typedValue.resourceId));

        spannableStringBuilder.setSpan(strikethroughSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(foregroundColorSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Same pattern as isDecimalString, but null and the empty string return false instead of
     * throwing or matching; a lone "-" or "." still passes.
     */
    public boolean isNonEmptyDecimal(String decimalString) {

        if (decimalString == null || "".equals(decimalString))
            return false;

        Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");

        return pattern.matcher(decimalString).matches();

    }

    /**
     * Optional sign followed by digits only: null and "" give false, "-12" and "+7" give true,
     * "1.0" gives false, and a bare "+" still gives true because the digit part may be empty.
     */
    public boolean isNonEmptyInteger(String integerString) {

        if (integerString == null || "".equals(integerString))
            return false;

        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");

        return pattern.matcher(integerString).matches();

    }

    /**
     * Returns only the query suffix to append, not the whole URL: it starts with '&' when url
     * already has a '?', otherwise with '?'. For a url that already holds "?a=1" and appAdId 5 the
     * result is "&phone=...&userId=...&appAdId=5". Phone and user id come from the UserSession
     * singleton at call time; appAdId 0 means the parameter is left out.
     */
    public String buildUserParams(String url, int appAdId) {

        String param;

        if (url.contains("?")) {

            param = "&phone=" + UserSession.getInstance().getPhone() + "&userId=" + UserSession.getInstance().getUserId();

        } else {

            param = "?phone=" + UserSession.getInstance().getPhone() + "&userId=" + UserSession.getInstance().getUserId();

        }

        if (appAdId != 0) {

            param = param + "&appAdId=" + appAdId;

        }

        return param;

    }

    /**
     * True when the first three list entries equal the three array entries in order;
     * Integer.equals compares values, so boxed numbers above 127 still match. A list shorter than
     * three throws IndexOutOfBoundsException, and a null list entry throws NullPointerException.
     */
    public boolean colorEquals(Integer[] orginColorRGB, List<Integer> falbackColor) {

        return falbackColor.get(0).equals(orginColorRGB[0]) && falbackColor.get(1).equals(orginColorRGB[1]) && falbackColor.get(2).equals(orginColorRGB[2]);

    }

    /**
     * Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a set of color names, throwing
     * IllegalArgumentException otherwise; the alpha byte is discarded, so "#FF8800" gives {255,
     * 136, 0}.
     */
    public Integer[] parseColorToRgb(String orginColor) {

        Integer[] orginColorRGB = new Integer[3];

        int color = Color.parseColor(orginColor);

        // 获取RGB值
        orginColorRGB[0] = (color >> 16) & 0xFF;

        orginColorRGB[1] = (color >> 8) & 0xFF;

        orginColorRGB[2] = color & 0xFF;

        return orginColorRGB;

    }

    /**
     * Colors the whole of msp and returns the same object it was given, so the argument itself is
     * modified.
     */
    public SpannableString setColor(Context context, SpannableString msp, int colorId) {

        msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorId)), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return msp;

    }

    /**
     * Colors only [start, end); end must not exceed content.length() and start must not exceed
     * end, or setSpan throws IndexOutOfBoundsException.
     */
    public SpannableString applyColorRange(Context context, String content, int colorId, int start, int end) {

        SpannableString spannableString = new SpannableString(content);

        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(ContextCompat.getColor(context, colorId));

        spannableString.setSpan(whiteSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;

    }

    /**
     * Adds three independent color spans, each with its own range and color resource; each range
     * is checked against the text length just as a single span would be.
     */
    public SpannableString applyThreeColors(Context context, String content, int colorId, int start, int end, int colorId2, int start2, int end2,

            int colorId3, int start3, int end3) {

        SpannableString spannableString = new SpannableString(content);

        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, colorId));

        spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span2 = new ForegroundColorSpan(ContextCompat.getColor(context, colorId2));

        spannableString.setSpan(span2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span3 = new ForegroundColorSpan(ContextCompat.getColor(context, colorId3));

        spannableString.setSpan(span3, start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;

    }

    /**
     * Loads the drawable through Resources.getDrawable and wraps it in DrawableSpan over [start,
     * end).
     */
    public Spanned insertDrawableSpan(Context context, String string, int start, int end, TypedValue typedValue) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        Drawable d = context.getResources().getDrawable(typedValue.resourceId);

        // A drawable starts with empty bounds, so it is given its intrinsic width and height
        // before being wrapped; without this it would carry no size.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

        DrawableSpan imageSpan = new DrawableSpan(d);

        spannableStringBuilder.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Wraps the drawable from ContextCompat in a platform ImageSpan, which draws the image in
     * place of the characters [start, end).
     */
    public Spanned insertImageSpan(Context context, TypedValue typedValue, String string, int start, int end) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        ImageSpan imageSpan = new ImageSpan(ContextCompat.getDrawable(context, typedValue.resourceId));

        spannableStringBuilder.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Enlarges [start, end) to 1.4 times the surrounding text size; the rest keeps its size.
     */
    public Spanned applyLargeSize(Context context, String string, int start, int end) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.4f);

        spannableStringBuilder.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Scales [start, end) by proportion, so 0.5 halves and 2 doubles the text size there.
     */
    public Spanned applyRelativeSize(Context context, String string, int start, int end, float proportion) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(proportion);

        spannableStringBuilder.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Applies color, relative size and bold to the same range [start, end); each is a separate
     * span object because one span instance can cover only one range in a Spannable.
     */
    public Spanned applyBoldColorSize(Context context, String string, int start, int end, float proportion, TypedValue typedValue) {

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, typedValue.resourceId));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        spannableStringBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(proportion);

        spannableStringBuilder.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);

        spannableStringBuilder.setSpan(boldStyleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * The color covers the whole string while the 1.6 times enlargement covers only [start, end),
     * so for "Total 30" with start 6 and end 8 everything is colored and only "30" grows.
     */
    public Spanned applyColorAndLargeSize(Context context, String string, int start, int end, TypedValue typedValue) {

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, typedValue.resourceId));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        spannableStringBuilder.setSpan(colorSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.6f);

        spannableStringBuilder.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Same result as applyRelativeSize but without a Context parameter.
     */
    public Spanned applyRelativeSizeOnly(String string, int start, int end, float proportion) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(proportion);

        spannableStringBuilder.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Size applies to [start, end) and bold to the remainder [end, length), so the two never
     * overlap; for "x2 pack" with 0 and 2, "x2" is scaled and " pack" is bold.
     */
    public Spanned applySizeAndBoldTail(Context context, String string, int start, int end, float proportion) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(proportion);

        spannableStringBuilder.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        spannableStringBuilder.setSpan(boldSpan, end, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Like applyBoldColorSize, but with a fixed 1.6 factor and a color resource id passed directly
     * instead of a TypedValue.
     */
    public Spanned applyColorSizeBold(Context context, String string, int start, int end, int colorId) {

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, colorId));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        spannableStringBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.6f);

        spannableStringBuilder.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        spannableStringBuilder.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    public Spanned applySizeBold(Context context, String string, int start, int end, float proportion) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(proportion);

        spannableStringBuilder.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        spannableStringBuilder.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Builds the same spans as applySizeBold over the same range.
     */
    public Spanned applySizeBoldForActivity(Activity activity, String string, int start, int end, float proportion) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(proportion);

        spannableStringBuilder.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        spannableStringBuilder.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * The color runs from start to the end of the string, wider than the 0.8 times shrink, which
     * covers only [start, end).
     */
    public Spanned applyColorAndSmallSize(Context context, String string, int start, int end, TypedValue typedValue) {

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, typedValue.resourceId));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        spannableStringBuilder.setSpan(colorSpan, start, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.8f);

        spannableStringBuilder.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Size, color and bold all cover [start, end); the order of the setSpan calls does not change
     * the result because each span affects a different property.
     */
    public Spanned applySizeColorBold(Context context, String string, int start, int end, float proportion, TypedValue typedValue) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(proportion);

        spannableStringBuilder.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, typedValue.resourceId));

        spannableStringBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        spannableStringBuilder.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Uses two ranges: color on [start, end), size and bold on [sizeStart, sizeEnd), so a number
     * can be enlarged inside a longer colored phrase.
     */
    public Spanned applyRangeSizeColorBold(Context context, String string, int start, int end, int sizeStart, int sizeEnd, float proportion, TypedValue typedValue) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(proportion);

        spannableStringBuilder.setSpan(relativeSizeSpan, sizeStart, sizeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, typedValue.resourceId));

        spannableStringBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        spannableStringBuilder.setSpan(boldSpan, sizeStart, sizeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Size and color share [start, end); no bold is added.
     */
    public Spanned applySizeAndColor(Context context, String string, int start, int end, float proportion, TypedValue typedValue) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(proportion);

        spannableStringBuilder.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, typedValue.resourceId));

        spannableStringBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Replaces each ASCII control character (below 32) and DEL (127) with a space, so the length
     * and every index stay unchanged; "a\tb\n" becomes "a b ". Null or empty input gives "" rather
     * than null.
     */
    public String removeControlChars(String content) {

        if (content == null || content.length() <= 0) {

            return "";

        }

        char[] contentCharArray = content.toCharArray();

        for (int i = 0; i < contentCharArray.length; i++) {

            if (contentCharArray[i] < 32 || contentCharArray[i] == 127) {

                contentCharArray[i] = 32;

            }

        }

        return new String(contentCharArray);

    }

    /**
     * Scales and colors [start, end); the tail [end, length) gets only a StyleSpan with
     * Typeface.NORMAL, so end must not pass the string length.
     */
    public Spanned applySizeColorTail(Context context, String string, int start, int end, float proportion, TypedValue typedValue) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(proportion);

        spannableStringBuilder.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan normalSpan = new StyleSpan(Typeface.NORMAL);

        spannableStringBuilder.setSpan(normalSpan, end, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, typedValue.resourceId));

        spannableStringBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Takes a duration in seconds. Above one day it passes days and leftover hours to
     * residual_expiration_by_day, above one hour hours and minutes, above one minute whole
     * minutes; anything else, including 0 and negatives, uses only_second. The comparisons are
     * strict, so exactly 86400 takes the hour branch as 24 hours 0 minutes. 90061 gives 1 day,
     * 3661 left, then 1 hour.
     */
    public String formatRemainingExpiration(long different) {

        if (different > 24 * 60 * 60) {

            long days = different / (24 * 60 * 60); //剩余天

            // The remainder keeps only what lies below a full day, so hours stays within 0..23.
            different = different % (24 * 60 * 60);

            long hours = different / (60 * 60);

            return AppRuntime.getInstance().getContext().getString(R.string.residual_expiration_by_day, days, hours);

        } else if (different > 60 * 60) {

            long hours = different / (60 * 60);

            different = different % (60 * 60);

            long minutes = different / 60;

            return AppRuntime.getInstance().getContext().getString(R.string.residual_expiration_by_hour, hours, minutes);

        } else if (different > 60) {

            long minutes = different / 60;

            return AppRuntime.getInstance().getContext().getString(R.string.residual_expiration_by_minute, minutes);

        }

        return AppRuntime.getInstance().getContext().getString(R.string.only_second);

    }

    /**
     * Scales all but the last tail characters (2 when isTrimmedThousand, else 1), while the color
     * always stops just before the last character. For a 5-character string with the flag true,
     * size covers [0, 3) and color [0, 4). A null flag throws NullPointerException on unboxing,
     * and a string shorter than tail gives a negative end that setSpan rejects.
     */
    public Spanned applyTrimmedSizeColor(Context context, String string, float proportion, TypedValue typedValue, Boolean isTrimmedThousand) {

        int tail;

        if (isTrimmedThousand) {
            tail = 2;
        } else {
            tail = 1;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(proportion);

        spannableStringBuilder.setSpan(relativeSizeSpan, 0, string.length() - tail, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, typedValue.resourceId));

        spannableStringBuilder.setSpan(colorSpan, 0, string.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Peels off whole days, then hours, then minutes with division and remainder: 93784 gives 1
     * day, 7384 left, 2 hours, 184 left, 3 minutes for day_hour_minute. Strict comparisons send
     * exactly 3600 to the minute branch as 60 minutes 0 seconds, and 60 or less to only_second.
     */
    public String formatDayHourMinute(long seconds) {

        if (seconds > 24 * 60 * 60) {

            long days = seconds / (24 * 60 * 60); //剩余天

            seconds = seconds % (24 * 60 * 60);

            long hours = seconds / (60 * 60);

            seconds = seconds % (60 * 60);

            long minutes = seconds / 60;

            return AppRuntime.getInstance().getContext().getString(R.string.day_hour_minute, days, hours, minutes);

        } else if (seconds > 60 * 60) {

            long hours = seconds / (60 * 60);

            seconds = seconds % (60 * 60);

            long minutes = seconds / 60;

            long second = (seconds % 60) / 60;

            return AppRuntime.getInstance().getContext().getString(R.string.hour_minute_second, hours, minutes, second);

        } else if (seconds > 60) {

            long minutes = seconds / 60;

            seconds = seconds % 60;

            return AppRuntime.getInstance().getContext().getString(R.string.amount_minute_amount_second, minutes, seconds);

        }

        return AppRuntime.getInstance().getContext().getString(R.string.only_second);

    }

    /**
     * Scales everything except the last 1 or 2 characters, chosen by isTrimmedThousand; no color
     * is added.
     */
    public Spanned applyTrimmedRelativeSize(String string, float proportion, Boolean isTrimmedThousand) {

        int tail;

        if (isTrimmedThousand) {
            tail = 2;
        } else {
            tail = 1;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(proportion);

        spannableStringBuilder.setSpan(relativeSizeSpan, 0, string.length() - tail, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * StringFormatMatches is the lint check that compares format arguments with the string
     * resource; it is turned off for this method.
     */
    @SuppressLint("StringFormatMatches")
    public String formatVipDuration(long different) {

        // Same day, hour and minute split as formatDayHourMinute, but each branch passes only its
        // largest units to the _vip strings: days and hours, hours and minutes, or minutes alone.
        if (different > 24 * 60 * 60) {

            long days = different / (24 * 60 * 60); //剩余天

            different = different % (24 * 60 * 60);

            long hours = different / (60 * 60);

            different = different % (60 * 60);

            long minutes = different / 60;

            return AppRuntime.getInstance().getContext().getString(R.string.day_hour_minute_vip, days, hours);

        } else if (different > 60 * 60) {

            long hours = different / (60 * 60);

            different = different % (60 * 60);

            long minutes = different / 60;

            long second = (different % 60) / 60;

            return AppRuntime.getInstance().getContext().getString(R.string.hour_minute_second_vip, hours, minutes);

        } else if (different > 60) {

            long minutes = different / 60;

            different = different % 60;

            return AppRuntime.getInstance().getContext().getString(R.string.minute_second_vip, minutes);

        }

        return AppRuntime.getInstance().getContext().getString(R.string.only_second);

    }

    /**
     * Scale and bold share one range, which is everything except the last 1 or 2 characters.
     */
    public Spanned applyTrimmedBoldSize(String string, float proportion, Boolean isTrimmedThousand) {

        int tail;

        if (isTrimmedThousand)
            tail = 2;
        else
            tail = 1;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(proportion);

        spannableStringBuilder.setSpan(relativeSizeSpan, 0, string.length() - tail, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length() - tail, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Returns only the largest whole unit with a Chinese suffix, truncating toward zero: 7200
     * gives "2时", exactly 86400 gives "24时", and 60 or less, including 0, gives "1分".
     */
    public String formatChineseDuration(long different) {

        if (different > 24 * 60 * 60) {

            return different / (24 * 60 * 60) + "天";

        } else if (different > 60 * 60) {

            return different / (60 * 60) + "时";

        } else if (different > 60) {

            return different / 60 + "分";

        }

        return "1分";

    }

    /**
     * Like applyTrimmedRelativeSize, but leaves 3 or 2 trailing characters unscaled.
     */
    public Spanned applyTrimmedSize(String string, float proportion, Boolean isTrimmedThousand) {

        int tail;

        if (isTrimmedThousand)
            tail = 3;
        else
            tail = 2;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(proportion);

        spannableStringBuilder.setSpan(relativeSizeSpan, 0, string.length() - tail, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * 剩余时间
     */
    public String formatRemainingTime(long dueSeconds) {

        // Above a day it reuses day_hour_minute with days, hours and minutes; shorter spans fall
        // back to the residual_expiration strings, so 7300 gives 2 hours and 1 minute.
        if (dueSeconds > 24 * 60 * 60) {

            long days = dueSeconds / (24 * 60 * 60); //剩余天

            dueSeconds = dueSeconds % (24 * 60 * 60);

            long hours = dueSeconds / (60 * 60);

            dueSeconds = dueSeconds % (60 * 60);

            long minutes = dueSeconds / 60;

            return AppRuntime.getInstance().getContext().getString(R.string.day_hour_minute, days, hours, minutes);

        } else if (dueSeconds > 60 * 60) {

            long hours = dueSeconds / (60 * 60);

            dueSeconds = dueSeconds % (60 * 60);

            long minutes = dueSeconds / 60;

            return AppRuntime.getInstance().getContext().getString(R.string.residual_expiration_by_hour, hours, minutes);

        } else if (dueSeconds > 60) {

            long minutes = dueSeconds / 60;

            return AppRuntime.getInstance().getContext().getString(R.string.residual_expiration_by_minute, minutes);

        }

        return AppRuntime.getInstance().getContext().getString(R.string.only_second);

    }

    /**
     * Above 60 seconds it passes whole minutes and the seconds padded to two digits as a String,
     * so 125 gives 2 and "05"; 60 or less returns the bare number, such as "45", with no resource
     * text.
     */
    public String formatMinuteSecondRetain(long totalSecond) {

        if (totalSecond > 60) {

            long min = totalSecond / 60;

            long sec = totalSecond % 60;

            String secStr = sec < 10 ? "0" + sec : String.valueOf(sec);

            return AppRuntime.getInstance().getContext().getString(R.string.amount_minute_amount_second_retain, min, secStr);


        } else

            return totalSecond + "";

    }

    /**
     * Same peeling as formatDayHourMinute with one extra rule: from 100 days upward only days are
     * shown, so 8640000 seconds gives amount_day with 100 and the hours are dropped. 60 or less
     * passes the raw seconds to amount_second.
     */
    public String formatDurationAmount(long seconds) {

        if (seconds > 24 * 60 * 60) {

            long days = seconds / (24 * 60 * 60); //剩余天

            seconds = seconds % (24 * 60 * 60);

            long hours = seconds / (60 * 60);

            if (days >= 100) {

                return AppRuntime.getInstance().getContext().getString(R.string.amount_day, days);

            } else {

                return AppRuntime.getInstance().getContext().getString(R.string.amount_day_amount_hour, days, hours);

            }

        } else if (seconds > 60 * 60) {

            long hours = seconds / (60 * 60);

            seconds = seconds % (60 * 60);

            long minute = seconds / 60;

            return AppRuntime.getInstance().getContext().getString(R.string.amount_hour_amount_minute, hours, minute);

        } else if (seconds > 60) {

            long min = seconds / 60;

            seconds = seconds % 60;

            return AppRuntime.getInstance().getContext().getString(R.string.amount_minute_amount_second, min, seconds);

        }

        return AppRuntime.getInstance().getContext().getString(R.string.amount_second, seconds);

    }

    /**
     * The arithmetic treats the value as seconds whatever the parameter name says: 3725 gives
     * "01:02:05". Hours are not wrapped, so 360000 gives "100:00:00", since %02d only sets a
     * minimum width.
     */
    public String formatHms(long timeMs) {

        if (builder == null) {
            builder = new StringBuilder();
        }

        if (formatter == null) {
            formatter = new Formatter(builder, DeviceInfo.getInstance().getLocale());
        }

        long totalSeconds = timeMs % 60;

        long totalMinutes = (timeMs / 60) % 60;

        long totalHours = timeMs / 3600;

        // Clearing the shared buffer first matters: Formatter appends to builder and toString
        // returns the whole buffer, so without it each result would carry every earlier one.
        builder.setLength(0);

        return formatter.format("%02d:%02d:%02d", totalHours, totalMinutes, totalSeconds).toString();

    }

    /**
     * Also counts in seconds, and minutes are not capped at 59, so 3725 gives "62:05".
     */
    public String formatMs(long timeMs) {

        if (builder == null) {

            builder = new StringBuilder();

        }

        if (formatter == null) {

            formatter = new Formatter(builder, DeviceInfo.getInstance().getLocale());

        }

        long totalSeconds = timeMs % 60;

        long totalMinutes = timeMs / 60;

        builder.setLength(0);

        return formatter.format("%02d:%02d", totalMinutes, totalSeconds).toString();

    }

    /**
     * Formats seconds as zero-padded minutes and seconds with Chinese unit characters; 125 gives
     * "02分05秒" and 6000 gives "100分00秒".
     */
    public String formatMinuteSecondChinese(long totalSeconds) {

        if (builder == null) {
            builder = new StringBuilder();
        }

        if (formatter == null) {
            formatter = new Formatter(builder, DeviceInfo.getInstance().getLocale());
        }

        long seconds = totalSeconds % 60;

        long minutes = totalSeconds / 60;

        builder.setLength(0);

        return formatter.format("%02d分%02d秒", minutes, seconds).toString();

    }

    /**
     * Like formatDayHourMinute, except that 60 seconds or less returns the bare number as text,
     * such as "42", instead of a resource string.
     */
    public String formatDurationLocalized(long different) {

        if (different > 24 * 60 * 60) {

            long days = different / (24 * 60 * 60); //剩余天

            different = different % (24 * 60 * 60);

            long hours = different / (60 * 60);

            different = different % (60 * 60);

            long minutes = different / 60;

            return AppRuntime.getInstance().getContext().getString(R.string.day_hour_minute, days, hours, minutes);

        } else if (different > 60 * 60) {

            long hours = different / (60 * 60);

            different = different % (60 * 60);

            long minutes = different / 60;

            long second = (different % 60) / 60;

            return AppRuntime.getInstance().getContext().getString(R.string.hour_minute_second, hours, minutes, second);

        } else if (different > 60) {

            long minutes = different / 60;

            different = different % 60;

            return AppRuntime.getInstance().getContext().getString(R.string.amount_minute_amount_second, minutes, different);

        }

        return different + "";

    }

    /**
     * Digests the string's bytes in the platform default charset and returns the 32-character
     * lowercase hex form. Any failure, including a null input that throws at getBytes, lands in
     * the outer catch and yields "".
     */
    public String md5(String string) {

        String resultString = "";

        try {

            resultString = string;

            MessageDigest md = null;

            try {

                md = MessageDigest.getInstance("MD5");

            } catch (Exception e) {

                System.out.println(e.getMessage());

            }

            byte[] output = md.digest(resultString.getBytes());

            StringBuilder hexValue = new StringBuilder(40);

            for (int i = 0; i < output.length; i++) {

                int val = output[i] & 0x000000ff;

                // A high nibble of zero means toHexString would print one digit, so a '0' is put
                // in front to keep two digits per byte: 0x0a becomes "0a", not "a".
                if (val >> 4 == 0) {

                    hexValue.append("0");

                    hexValue.append(Integer.toHexString(val));

                } else {

                    hexValue.append(Integer.toHexString(val));

                }

            }

            resultString = hexValue.toString();

        } catch (Exception e) {

            e.printStackTrace();

            resultString = "";

        }

        return resultString;

    }

    /**
     * Keeps the last two '/'-separated parts, so "a/b/c.mp4" gives "b/c.mp4". String.split drops
     * trailing empty parts, so "a/b/" gives "a/b"; a path with no slash leaves one part, and
     * indexing split.length - 2 throws ArrayIndexOutOfBoundsException.
     */
    public String lastTwoPathSegments(String path) {

        String[] split = path.split("/");

        return split[split.length - 2] + "/" + split[split.length - 1];

    }

    /**
     * Delegates to setColor on a fresh SpannableString, so the whole price becomes one color.
     */
    public SpannableString priceSpan(Context context, String priceStr, int colorId) {

        SpannableString msp = setColor(context, new SpannableString(priceStr), colorId);

        return msp;

    }

    /**
     * Returns "10" when the name contains the literal text and "9" for any other name; a null name
     * throws NullPointerException.
     */
    public String getVipLevelCode(String levelName) {

        if (levelName.contains("考证笔面"))
            return "10";
        else
            return "9";

    }

    /**
     * Joins the teacher names in list order with commas; a null teacher list gives "" and entries
     * with a null name are skipped. Whether a comma follows is decided by index: one is added
     * after each named entry except the last in the list.
     */
    public String joinTeacherNames(YQLesson lesson) {

        StringBuilder joinedTeacherNames = new StringBuilder();

        if (lesson.getTeacherInfo() == null)
            return joinedTeacherNames.toString();

        int size = lesson.getTeacherInfo().size();

        for (int i = 0; i < size; i++) {

            if (lesson.getTeacherInfo().get(i).getName() != null) {

                joinedTeacherNames.append(lesson.getTeacherInfo().get(i).getName());

                if (i != size - 1)
                    joinedTeacherNames.append(",");

            }

        }

        return joinedTeacherNames.toString();

    }

    /**
     * Resolves attrId against the context's theme through ViewStyler and hands the resulting
     * resourceId to setColor as the color resource.
     */
    public SpannableString priceSpanWithThemeColor(Context context, String priceStr, int attrId) {

        SpannableString msp = setColor(context, new SpannableString(priceStr), ViewStyler.getInstance().resolveAttrValue(context, attrId).resourceId);

        return msp;

    }

    /**
     * Builds "<old price> <new price>": the old price is colored, struck through and recolored,
     * then a space and the current price are appended. Because the spans are EXCLUSIVE_EXCLUSIVE,
     * the appended text does not extend them. The 1.6 enlargement starts 3 characters into the
     * current price with a voucher and 1 without; for old "¥99" and new "¥49", end is 4 + 1 = 5,
     * so only "49" grows.
     */
    public Spanned formatPriceWithVoucher(Context context, TypedValue strikeThroughColor, String currentPrice, String strikeThroughPrice, TypedValue priceColor, boolean isHaveVoucher) {

        //设置价格颜色

        ForegroundColorSpan priceColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, priceColor.resourceId));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strikeThroughPrice);

        spannableStringBuilder.setSpan(priceColorSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置主标题大小,等于价格变大
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.6f);

        //设置价格删除线
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, strikeThroughColor.resourceId));

        //原先的价格添加删除线及颜色
        spannableStringBuilder.setSpan(strikethroughSpan, spannableStringBuilder.length() - strikeThroughPrice.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Nothing has been appended yet, so length minus strikeThroughPrice.length() is 0 and both
        // spans cover exactly the old price.
        spannableStringBuilder.setSpan(foregroundColorSpan, spannableStringBuilder.length() - strikeThroughPrice.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(" ");

        spannableStringBuilder.append(currentPrice);

        // At this point end points at the first character of the current price, just after the
        // space.
        int end = spannableStringBuilder.length() - currentPrice.length();

        if (isHaveVoucher)
            end = end + 3;
        else
            end = end + 1;

        spannableStringBuilder.setSpan(relativeSizeSpan, end, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Same layout as formatPriceWithVoucher with fixed sizes: the old price is 12sp, struck and
     * recolored, while the current price from its second character on is 18sp and bold, its first
     * character keeping the default size. For old "¥99" and new "¥49" the length is 7, so the big
     * range is [5, 7), "49".
     */
    public Spanned formatPriceSmall(Context context, TypedValue strikeThroughColor, String currentPrice, String strikeThroughPrice, TypedValue priceColor) {

        //设置价格颜色

        ForegroundColorSpan priceColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, priceColor.resourceId));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strikeThroughPrice);

        spannableStringBuilder.setSpan(priceColorSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan bigspan = new AbsoluteSizeSpan(AppRuntime.getInstance().spToPx(18));
        AbsoluteSizeSpan smallSpan = new AbsoluteSizeSpan(AppRuntime.getInstance().spToPx(12));

        //加粗
        StyleSpan bss = new StyleSpan(Typeface.BOLD);

        //设置价格删除线
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, strikeThroughColor.resourceId));

        //原先的价格添加删除线及颜色
        spannableStringBuilder.setSpan(strikethroughSpan, spannableStringBuilder.length() - strikeThroughPrice.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(foregroundColorSpan, spannableStringBuilder.length() - strikeThroughPrice.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(smallSpan, spannableStringBuilder.length() - strikeThroughPrice.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(" ");

        spannableStringBuilder.append(currentPrice);

        spannableStringBuilder.setSpan(bigspan, spannableStringBuilder.length() - currentPrice.length() + 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(bss, spannableStringBuilder.length() - currentPrice.length() + 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Expects at least two characters: the first is set to 12sp, the second is left as is, and [2,
     * length) is 18sp bold, so "¥ 49" shows a small "¥", a plain space and a large bold "49". A
     * string shorter than 2 makes a range invalid and setSpan throws.
     */
    public Spanned formatHeadSmall(String currentPrice) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(currentPrice);

        AbsoluteSizeSpan bigspan = new AbsoluteSizeSpan(AppRuntime.getInstance().spToPx(18));
        AbsoluteSizeSpan smallSpan = new AbsoluteSizeSpan(AppRuntime.getInstance().spToPx(12));

        spannableStringBuilder.setSpan(smallSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(bigspan, 2, currentPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //加粗
        StyleSpan bss = new StyleSpan(Typeface.BOLD);

        spannableStringBuilder.setSpan(bss, 2, currentPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * Two spaces separate the prices here. start is one past the first character of the current
     * price: for old "¥99" and new "¥ 49" the length ends at 9 and start is 6, so [5, 6) is 12sp,
     * index 6 is left unstyled, and [7, 9) is 18sp bold.
     */
    public Spanned formatPriceSpacing(Context context, TypedValue strikeThroughColor, String currentPrice, String strikeThroughPrice, TypedValue priceColor) {

        //设置价格颜色

        ForegroundColorSpan priceColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, priceColor.resourceId));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strikeThroughPrice);

        spannableStringBuilder.setSpan(priceColorSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan bigspan = new AbsoluteSizeSpan(AppRuntime.getInstance().spToPx(18));
        AbsoluteSizeSpan smallSpan = new AbsoluteSizeSpan(AppRuntime.getInstance().spToPx(12));
        // A second 12sp span object is needed because calling setSpan with a span that is already
        // attached only moves it; reusing smallSpan would take the size off the old price.
        AbsoluteSizeSpan smallSpan2 = new AbsoluteSizeSpan(AppRuntime.getInstance().spToPx(12));

        //加粗
        StyleSpan bss = new StyleSpan(Typeface.BOLD);

        //设置价格删除线
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, strikeThroughColor.resourceId));

        //原先的价格添加删除线及颜色
        spannableStringBuilder.setSpan(strikethroughSpan, spannableStringBuilder.length() - strikeThroughPrice.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(foregroundColorSpan, spannableStringBuilder.length() - strikeThroughPrice.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(smallSpan, spannableStringBuilder.length() - strikeThroughPrice.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append("  ");

        spannableStringBuilder.append(currentPrice);

        int start = spannableStringBuilder.length() - currentPrice.length() + 1;

        //价格首字符变小
        spannableStringBuilder.setSpan(smallSpan2, start - 1, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //价格变大
        spannableStringBuilder.setSpan(bigspan, start + 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(bss, start + 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * smallSize applies to [smallStart, smallEnd) and bigSize from smallEnd to the end, both
     * converted from sp, while bold covers the whole string. Characters before smallStart are bold
     * but get no size span.
     */
    public Spanned setBigSmallSizes(String string, int smallStart, int smallEnd, int bigSize, int smallSize) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        AbsoluteSizeSpan bigspan = new AbsoluteSizeSpan(AppRuntime.getInstance().spToPx(bigSize));

        AbsoluteSizeSpan smallSpan = new AbsoluteSizeSpan(AppRuntime.getInstance().spToPx(smallSize));

        //加粗
        StyleSpan bss = new StyleSpan(Typeface.BOLD);

        //前一部分变小
        spannableStringBuilder.setSpan(smallSpan, smallStart, smallEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //后一部分变大,全部加粗
        spannableStringBuilder.setSpan(bigspan, smallEnd, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(bss, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * The JVM initialises this holder on first access to INSTANCE, which yields one lazily built
     * instance without explicit locking.
     */
    public static class SingletonHolder {

        public static final TextSpanUtils INSTANCE = new TextSpanUtils();

        private SingletonHolder() {

        }
    }

    /** Whether the text is a whole number made of digits only, for example "12"; null and "" are not. */
    public static boolean isNumeric(String text) {
        // Unlike isNonEmptyInteger, a sign is rejected, so "-1" and "+1" give false, as does
        // "1.0"; \d here matches ASCII 0-9 only because no Unicode flag is set.
        return text != null && Pattern.matches("\\d+", text);
    }

}
