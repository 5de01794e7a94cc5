/*
 * Process-wide singleton, built once by the nested holder class, that keeps in-memory UI and
 * session state together with a set of formatting and conversion helpers. Most state is plain
 * fields with getter and setter pairs. Practice counters, boolean stores, position marks and
 * dedupe lists sit in maps or lists created on first write, and reads fall back to -1, 0, false or
 * null when nothing was stored. Static helpers write Chinese numerals, turn fen amounts into yuan
 * text, mask and check phone numbers, and rebuild JSON arrays. Unit conversions and
 * getExamTypeName read the Context passed to setContext, so that call should come first.
 * resetAppCaches and refreshUserData pause and restart the transfer managers.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.sina.weibo.sdk.openapi.IWBAPI;
import com.zalravia.logicprocessor.model.activitys.YQActivity;
import com.zalravia.logicprocessor.model.config.ProductUgcConfig;
import com.zalravia.logicprocessor.model.course.YQHotFunction;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.message.YQMetaAdsTargetsModel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.order.YQOrder;
import com.zalravia.logicprocessor.model.user.YQFeedConsult;
import com.zalravia.logicprocessor.model.user.YQSpecialConfigsBeanList;
import com.zalravia.logicprocessor.model.user.YQUserErrorKnowledgeTreeModel;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;

import app.user.UserSession;
import app.homework.cache.DownloadTaskRegistry;
import app.homework.cache.HomeworkUploader;
import app.download.playback.DownloadManager;
import app.download.playback.PlaybackDownloader;
import app.download.PdfDownloadManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工具类，单例方式，统一调用入口
 */
public class AppRuntime {
    private static final String TAG = "YQUtils";
    private static final int INDEX_FIRST = 0;
    private static final int INDEX_SECOND = 1;
    private static final int INDEX_THIRD = 2;
    private static final int INDEX_FOURTH = 3;

    /**
     * Set only through setContext. The dp, sp and px helpers read its display metrics and fall
     * back to a fixed factor of 2 while it is null. getExamTypeName dereferences it with no null
     * check. Whatever Context is passed stays referenced by the singleton until it is replaced.
     */
    private Context context;
    private Application application;
    /**
     * These flags and counters start at the defaults shown and live only in memory for the life of
     * the process; nothing in this class persists them, and they are read and written without
     * locking.
     */
    private boolean shown = false;
    private boolean newTabShow = false;
    private boolean show = false;
    private boolean showFloor = false;
    private boolean showGift = false;
    /**
     * Read by getXiaomiModelCode, which maps 0 to 1, 1 to 2 and any other value to 3.
     */
    private int xiaomiModel = 0;
    private boolean userSelectPrivacy = false;
    private boolean touristsUserSelectPrivacy = false;
    private boolean hasSetSize = false;
    private boolean loveTabShow = false;
    private boolean hasEnterFavorite = false;
    private int loginSource = 1;
    private int loginClickedType = 0;
    private boolean isNewUserChooseExam = false;
    private boolean homeSYLogin = false;
    private boolean firstInto = true;
    private int mineTabPos = -1;
    private int myMissionType = 0;
    private boolean intentVipDetail = false;
    private int currentPracticeType;
    private int currentPayMissionRealChapterId = 0;
    private int payMissionWaitingPageSource = 0;
    private boolean missionAdded = false;
    private int pendingCount = 0;
    private boolean showBackToTop = false;
    private int missionModel = -1;
    private boolean hasShowPersonalDialog = false;
    private boolean toPayPermission = false;
    /**
     * Created eagerly and never reassigned in this class, so the null checks in setString and
     * getStringValue always pass.
     */
    private Map<String, String> stringValues = new HashMap<>();
    private boolean videoComment = true;
    private boolean refreshQuestionBank = false;
    private int interceptCourseId = 0;
    private int actualMobilePlan = -1;
    private boolean showMultiLoginDialog = false;
    private int mineTabSelectPos = 0;
    private int mineWatchLogPos = 3001;
    private boolean checkThemeMode = false;
    /**
     * Created eagerly and never reassigned, so getMapById and putMap always reach the map; entries
     * are keyed by the id each YQMap reports.
     */
    private Map<Integer, YQMap> mapsById = new HashMap<>();
    private boolean showMineSyDialog = false;
    private String finishRegisterFromScene = "0";
    private int finishInterceptType = 5;
    private boolean send21001 = false;
    private String todayError = null;
    private boolean refreshAddress = false;
    private boolean showVideoMobilePlayToast = true;
    private boolean addMission = false;
    private long lastShowWelfareDialogTime = 0;
    private boolean homeMapInBackground = false;
    private int softKeyBoardHeight = 0;
    private boolean questionAnsweringTalent = false;

    /**
     * Holds four slots by default. getExerciseStatusChange hands out this same array, so a caller
     * writing into it changes the shared state. setExerciseStatusChange may swap in an array of
     * any length.
     */
    private boolean[] exerciseStatusChange = new boolean[4];
    private boolean commentFlowExposeExpose = false;
    private boolean intentToOtherApp = false;

    private boolean needRequestGetAddressState = true;

    private boolean addressCourseDetailTipExpose = false;
    private boolean addressHomeTipExpose = false;
    private String huaWeiCallback;

    /**
     * Private so that the only instance is the one held by SingletonHolder.
     */
    private AppRuntime(){

    }


    /**
     * 删除 JSONArray 中的某个元素
     * @param index 要删除的索引
     * @param array 原始数组
     * @return 新的 JSONArray（不修改原数组）
     */
    public static JSONArray removeJsonObjectAt(final int index, final JSONArray array) {
        // toJsonObjectList drops every element that is not a JSON object, so index counts objects
        // only. For [{a}, 5, {b}], index 1 removes {b}, and the returned array is [{a}] with the
        // number dropped. An index outside the object count throws IndexOutOfBoundsException from
        // List.remove. The input array is left untouched.
        List<JSONObject> tmpList = toJsonObjectList(array);
        tmpList.remove(index);
        JSONArray newJsonArray = new JSONArray();
        for (JSONObject jsonObject : tmpList) {
            newJsonArray.put(jsonObject);
        }
        return newJsonArray;
    }

    /**
     * 数字转换为中文数字
     */
    public static String toChineseNumber(int number) {
        // Builds the numeral from the leading digit plus its place unit, then appends the rest
        // according to the digit count, which covers one to four digits. Examples: 12 gives 十二,
        // 305 gives 三百零五, 1050 gives 一千零五十 and 2345 gives 二千三百四十五.
        String digits = String.valueOf(number);
        SpannableStringBuilder placeString = new SpannableStringBuilder();
        int length = digits.length();
        // For two or more digits the leading digit and its unit come first. For example, 305 / 100
        // = 3 gives 三 with 百. The placeCount of 2 passed for a leading 1 makes digitToChinese
        // return an empty string, so 12 starts with 十 and not 一十.
        if (length > 1){
            placeString.append(digitToChinese(number / (int)Math.pow(10, length - 1), length))
                    .append(getPlaceUnit(length));
            // An exact multiple of the leading place, such as 20 or 3000, needs nothing after the
            // unit, so it returns early and no trailing 零 appears.
            if (number % (int)Math.pow(10, length - 1) == 0){
                return placeString.toString();
            }
        }
        // A single digit, including 0, goes straight through digitToChinese with placeCount 1,
        // which is the only case that writes 零 for zero.
        if (length == 1) placeString.append(digitToChinese(number, 1));
        // For two digits only the ones digit remains; placeCount 0 makes a zero digit vanish,
        // although the early return has already handled 10, 20 and similar values.
        if (length == 2) placeString.append(digitToChinese(number%10,0));
        if (length == 3) {
            // A tens digit of zero needs 零 before the ones digit: 305 % 100 = 5, giving 三百零五.
            // Otherwise the tens digit, 十 and the ones digit follow, so 115 gives 一百一十五.
            if (number % 100 < 10){
                placeString.append("零").append(digitToChinese(number%100,3));
            }else {
                placeString.append(digitToChinese(number%100/10,3)).append("十").append(digitToChinese(number%10,0));
            }
        }
        if (length == 4) {
            // For four digits, a remainder under 10 gives 零 plus the digit, so 1005 becomes 一千零五.
            if (number % 1000 < 10){
                placeString.append("零").append(digitToChinese(number%1000,3));
            }else if (number % 1000 < 100){
                placeString.append("零").append(digitToChinese(number%1000/10,3)).append("十").append(digitToChinese(number%10,0));
            }else {
                // A remainder of 100 or more reuses the three-digit path recursively: 2345 appends
                // toChineseNumber(345), which is 三百四十五.
                placeString.append(toChineseNumber(number%1000));
            }
        }
        return placeString.toString();
    }

    /**
     * Holder idiom. The JVM initializes this nested class once, on the first getInstance call, so
     * exactly one AppRuntime is created and it lives for the process.
     */
    public static class SingletonHolder {
        /**
         * The lint warning is suppressed because the static instance holds a Context in its
         * context field.
         */
        @SuppressLint("StaticFieldLeak")
        private static final AppRuntime INSTANCE = new AppRuntime();

        private SingletonHolder() {}

        public static AppRuntime getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 线程安全单例模式 -- 静态内部类实现单例模式
     */
    public static AppRuntime getInstance() {
        return SingletonHolder.getInstance();
    }

    //判断一个数字是否是恰好是整数
    public static boolean isWholeNumber(double number) {
        // Compares the distance above the floor with 1e-10. So 3.00000000001 counts as whole,
        // while 2.99999999999 has a delta near 1 and does not. For negatives, -2.5 gives -2.5 -
        // (-3) = 0.5, which is not whole.
        double delta = number - Math.floor(number);
        return (delta < 1e-10);
    }

    /**
     * optJSONObject returns null for elements that are not objects, and those are skipped, so the
     * list can be shorter than the array.
     */
    private static List<JSONObject> toJsonObjectList(final JSONArray array) {
        int len = array.length();
        List<JSONObject> list = new ArrayList<>(len);
        for (int i = 0; i < len; ++i) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                list.add(obj);
            }
        }
        return list;
    }

    /**
     * 手机号码隐藏
     */
    public static String maskPhoneNumber(String phone) {
        // Needs at least 11 characters, or an empty string is returned. Characters 0–2 are kept,
        // 3–6 become ****, 7–10 are kept and anything after index 10 is dropped, so 13812345678
        // gives 138****5678. A null phone throws NullPointerException.
        StringBuffer sb = new StringBuffer();
        if (phone.length() > 10) {
            sb.append(phone.substring(0, 3));
            // Replacing the substring with itself always yields ****, whatever the middle digits
            // were.
            sb.append(phone.substring(3, 7).replace(phone.substring(3, 7), "****"));
            sb.append(phone.substring(7, 11));
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * 验证手机格式
     */
    public static boolean isValidPhoneNumber(String s) {
        // Null and empty input both count as invalid.
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        // The first character must be 1, the second one of 3, 4, 5, 7 or 8, then exactly nine
        // digits: 11 characters in all. String.matches needs the whole string to match, so
        // 13812345678 passes and 16012345678 or a 12-digit string does not.
        String p = "[1][34578]\\d{9}";
        return s.matches(p);
    }

    /**
     * 提取中文字符，过滤英文、数字及特殊字符
     */
    public static String extractChineseChars(String str) {
        // The negated class matches every character outside the range given in the pattern, and
        // replaceAll deletes those, keeping only the characters inside the range, in their
        // original order. The pattern is compiled again on each call. A null str throws
        // NullPointerException.
        Pattern pattern = Pattern.compile("[^\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("").trim();
    }

    /**
     * 小数格式化， 保留2位小数， 结果零后边的零去掉， 如1.40->1.4
     */
    public static String formatDecimal(double d, boolean self) {
        // Zero and whole values return no decimal point; other values are rounded to at most two
        // decimals, dropping trailing zeros. So 1.40 gives 1.4 and 1.406 gives 1.41. DecimalFormat
        // uses the default locale's symbols, so the decimal separator follows the device locale.
        if (d == 0) {
            return "0";
        }
        // isWholeNumber tolerates a tiny excess above an integer, so 3.00000000001 prints as 3.
        if (isWholeNumber(d)) {
            return new DecimalFormat("0").format(d).toString();
        }
        return new DecimalFormat("#.##").format(d);
    }


    /**
     * 金额单位为分， 除以100， 格式化保留1位数
     */
    public static String formatPriceYuan(int p, boolean sign) {
        // The int is taken in fen and divided by 100.0. 2000 gives 20 through the whole-number
        // branch and 1950 gives 19.5. 1999 is 19.99, which rounds to one decimal as 20.0, and the
        // # pattern prints it as 20.
        double d = p / 100.0;
        if (d == 0) {
            return "0";
        }
        int i = (int) d;
        // The int cast truncates, so equality holds only when the yuan amount has no fractional
        // part.
        if (i == d) {
            return new DecimalFormat("0").format(d).toString();
        }
        return new DecimalFormat("#.#").format(d);
    }

    // 位数对应的中文单位
    public static String getPlaceUnit(int placeCount) {
        // Only counts 2, 3 and 4 have a unit; a count of 1 or of 5 and more gives an empty string,
        // so toChineseNumber has no unit for a fifth place.
        switch (placeCount) {
            case 2:
                return "十";
            case 3:
                return "百";
            case 4:
                return "千";
            default:
                return "";
        }
    }

    /**
     * 单个数字转换为中文
     */
    public static String digitToChinese(int num, int placeCount) {
        // Zero gives 零 only for placeCount 1, a lone digit, and disappears elsewhere so trailing
        // and inner zeros add nothing. One is dropped for placeCount 2 so that 10–19 read with 十
        // first. Values outside 0–9 give an empty string.
        switch (num) {
            case 0:
                return placeCount == 1 ? "零" : "";
            case 1:
                return placeCount == 2 ? "" : "一";
            case 2:
                return "二";
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
            case 6:
                return "六";
            case 7:
                return "七";
            case 8:
                return "八";
            case 9:
                return "九";
        }
        return "";
    }

    //是不是全部是数字
    public boolean isDigitsOnly(String str) {
        // The * quantifier accepts the empty string, so an empty input returns true. Only ASCII
        // 0–9 count as digits. A null input throws NullPointerException from the matcher.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    //判断是否是11位纯数字
    public boolean isElevenDigitNumber(String str) {
        // Because isDigitsOnly accepts empty input, the length check is what rejects an empty
        // string here.
        return isDigitsOnly(str) && str.length() == 11;
    }

    /**
     * 除法运算返回保留2位小数
     *
     */
    public double divideToDouble(int dividend, int divisor) {
        // A zero divisor returns 0 and skips the division. Both operands are built from decimal
        // strings, and the quotient is rounded half up to two places. So 1/3 gives 0.33, 2/3 gives
        // 0.67 and 5/8 = 0.625 gives 0.63.
        if (divisor == 0) {
            return  0;
        }
        BigDecimal dividendDecimal = new BigDecimal(Integer.toString(dividend));
        BigDecimal divisorDecimal = new BigDecimal(Integer.toString(divisor));
        BigDecimal bigDecimal = dividendDecimal.divide(divisorDecimal, 2,BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    // 除法运算返回整数部分
    public int divideToInt(int dividend, int divisor) {
        // Rounds half up to one decimal, then intValue truncates toward zero. 194/100 = 1.94
        // becomes 1.9 and then 1, while 195/100 = 1.95 becomes 2.0 and then 2. There is no
        // zero-divisor guard, so a divisor of 0 reaches BigDecimal.divide, which throws
        // ArithmeticException.
        BigDecimal dividendDecimal = new BigDecimal(Integer.toString(dividend));
        BigDecimal divisorDecimal = new BigDecimal(Integer.toString(divisor));
        BigDecimal bigDecimal = dividendDecimal.divide(divisorDecimal, 1,BigDecimal.ROUND_HALF_UP);
        return bigDecimal.intValue();
    }

    /**
     * 除法运算返回保留1位小数
     */
    public float divideToFloat(int dividend, int divisor) {
        // Same guard as divideToDouble, returning 0 for a zero divisor, but with one decimal. For
        // example, 7/3 gives 2.3 and 5/4 = 1.25 gives 1.3.
        if (divisor == 0) {
            return  0;
        }
        BigDecimal dividendDecimal = new BigDecimal(Integer.toString(dividend));
        BigDecimal divisorDecimal = new BigDecimal(Integer.toString(divisor));
        BigDecimal bigDecimal = dividendDecimal.divide(divisorDecimal, 1,BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();
    }

    /**
     * 把钻石数转换成钱
     *
     */
    public double diamondToYuan(int diamond) {
        // Divides by 100 with two-decimal half-up rounding: 150 gives 1.5 and 12345 gives 123.45.
        return divideToDouble(diamond,100);
    }

    /**
     * 金额单位为分，除以100取整
     */
    public int getPriceYuanInt(int price) {
        // Uses divideToInt, so 1990 fen (19.9) gives 19, but 1995 fen (19.95 rounded to 20.0)
        // gives 20.
        return divideToInt(price, 100);
    }

    /**
     * 把钻石数转换成钱
     * 保留2位小数，小数点后，如果为0则舍弃掉
     *
     */
    public String formatDiamondPrice(int diamond) {
        // stripTrailingZeros removes .0 endings, and toPlainString keeps the result out of
        // exponent form. 150 gives 1.5, 200 gives 2, and 100000 gives 1000 instead of 1E+3. Zero
        // skips the division and returns 0.
        if (diamond != 0){
            return BigDecimal.valueOf(diamondToYuan(diamond)).stripTrailingZeros().toPlainString();
        }
        return String.valueOf(0);
    }

    /***
     * dp ---> px
     */
    public int dpToPx(Context context, float dp) {
        // Multiplies by the display density and adds 0.5 to round, so 10.2 dp at density 3 gives
        // 31. Without a Context it assumes density 2 and truncates without rounding.
        if (context != null) {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        } else {
            return (int) (dp * 2f);
        }
    }

    /**
     * Uses the stored field context rather than a caller-supplied one.
     */
    public int dpToPx(float dp) {
        return dpToPxFromApp(dp);
    }

    /***
     * dp ---> px
     */
    public int dpToPxFromApp(float dp) {
        // applyDimension with the DIP unit scales by density, and the + 0.5 rounds before the int
        // cast. Without a stored context it assumes a factor of 2.
        if (context != null) {
            return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dp, context.getResources().getDisplayMetrics()) + 0.5);
        } else {
            return (int) (dp * 2f + 0.5);
        }
    }

    /***
     * px ---> dp
     */
    public int pxToDp(float px) {
        // Divides by density with + 0.5 rounding; the fallback of 2 truncates instead, so 5 px
        // gives 2 either way at density 2, but 3 px gives 2 with a context and 1 without.
        if (context != null) {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (px / scale + 0.5f);
        } else {
            return (int) (px / 2f);
        }
    }

    /***
     * sp ---> px
     */
    public int spToPx(float sp) {
        // The SP unit in applyDimension scales by the metrics' scaled density, so the user's font
        // size setting affects the result. The fallback is a flat factor of 2.
        if (context != null) {
            return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    sp, context.getResources().getDisplayMetrics()) + 0.5);
        } else {
            return (int) (sp * 2f + 0.5);
        }
    }

    /**
     * 随机生成int数
     */
    public int randomInt(int maxNum) {
        // Returns a value from 0 to maxNum - 1, using a new Random each call. A zero or negative
        // maxNum returns 0 without calling nextInt, which would otherwise throw.
        int randNum = 0;
        if (maxNum > 0) {
            Random rand = new Random();
            randNum = rand.nextInt(maxNum);
        }
        return randNum;
    }

    /**
     * 获取最终小米挖孔手机的value
     *
     */
    public int getXiaomiModelCode() {
        // Maps the stored model 0 to 1, 1 to 2 and every other value to 3.
        if (getXiaomiModel() == 0) {
            return 1;
        } else if (getXiaomiModel() == 1) {
            return 2;
        }
        return 3;
    }

    /**
     * 拼接成，带顿号
     *
     */
    public String joinWithIdeographicComma(List<String> list) {
        // Joins with 、 between items only, so [a, b, c] gives a、b、c and an empty list gives an
        // empty string. A null list throws NullPointerException.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));

            if (i != list.size() - 1) {//不是最后一个
                sb.append("、");
            }
        }

        return sb.toString();
    }

    public int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }


    /**
     * 获取广告的背景图地址
     */
    public ArrayList<String> getBgUrls(ArrayList<YQAd> ads) {
        // Keeps the ad order and one entry per ad, including whatever null URL an ad returns. A
        // null list throws NullPointerException.
        ArrayList<String> bgUrls = new ArrayList<>();
        for (YQAd ad : ads) {
            bgUrls.add(ad.getBgUrl());
        }
        return bgUrls;
    }

    //循环模式
    public int cycleMode(int mode) {
        // Steps 0 to 1, 1 to 2 and 2 back to 0. Only 2 wraps, so any other value just grows by
        // one: 3 becomes 4.
        if (mode != 2) {
            return mode + 1;
        }
        return 0;
    }

    //创建主题色Span
    public  SpannableString createThemeColorSpan(Context context, String str, int start, int resId){
        // The attribute is resolved with reference following on, and its resourceId is passed to
        // ContextCompat.getColor, so the attribute must point at a color resource. The span covers
        // start to the end of str with EXCLUSIVE_EXCLUSIVE, so text later inserted at either edge
        // is not colored. start must lie between 0 and the string length.
        TypedValue colorValue = new TypedValue();
        context.getTheme().resolveAttribute(resId, colorValue, true);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, colorValue.resourceId));
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(colorSpan, start, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    //创建Span
    public  SpannableString createColorSpan(Context context, String str, int start, int colorfulId){
        // Takes a color resource id directly instead of a theme attribute, and colors from start
        // to the end of str.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, colorfulId));
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(colorSpan, start, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    //创建Span
    public SpannableString createRangeColorSpan(Context context, String str, int start,int end, int colorfulId){
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, colorfulId));
        SpannableString spannableString = new SpannableString(str);
        // Colors start up to end. INCLUSIVE_EXCLUSIVE means text inserted at start takes the color
        // and text inserted at end does not, unlike the two methods above.
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
        return spannableString;
    }

    /**
     * 获取主题色
     */
    private TypedValue typedValue;
    /**
     * Reuses one cached TypedValue across calls instead of allocating a new one. As in
     * createThemeColorSpan, the attribute must resolve to a color resource id.
     */
    public int getThemeColor(Context context, int resId){
        if (typedValue == null) {
            typedValue = new TypedValue();
        }
        context.getTheme().resolveAttribute(resId, typedValue, true);
        return ContextCompat.getColor(context, typedValue.resourceId);
    }

    //标记某位置是否已展示，首次标记返回true
    private Map<String, SparseBooleanArray> sparseFlags = null;
    /**
     * Keeps one SparseBooleanArray per identifier. The first call for an identifier and position
     * records it and returns true, and later calls return false. For example, ("feed", 3) gives
     * true then false, and ("feed", 4) is still true. Nothing in this class clears these marks.
     */
    public boolean markPositionShown(String identifier, int position) {
        SparseBooleanArray markList = null;
        // On the very first call the map is new, so the lookup is skipped and markList stays null.
        if (sparseFlags == null) {
            sparseFlags = new HashMap<>();
        } else {
            markList = sparseFlags.get(identifier);
        }

        if (markList == null) {
            markList = new SparseBooleanArray();
            sparseFlags.put(identifier, markList);
        }

        if (!markList.get(position)) {
            markList.put(position, true);
            return true;
        }
        return false;
    }

    //计数已经完成
    private Map<Integer, Integer> objectivePracticeTotalDone = null;
    /**
     * The map is created on first write; a later call for the same mapId overwrites the earlier
     * count.
     */
    public void setObjectivePracticeTotalDone(int mapId, int totalDone){
        if (null == objectivePracticeTotalDone){
            objectivePracticeTotalDone = new HashMap<>();
        }
        objectivePracticeTotalDone.put(mapId, totalDone);
    }

    /**
     * Reads the objective question count store, so it gives -1 until setObjectiveQuestionCount has
     * run for this map.
     */
    public int getObjectivePracticeTotalQuestions(int mapId) {
        return getObjectiveQuestionCount(mapId);
    }

    public int getSubjectivePracticeTotalQuestions(int mapId) {
        return getSubjectiveQuestionCount(mapId);
    }

    /**
     * The three subjective getters here return the subjective answer, question and correct counts
     * for the map, each -1 when unset.
     */
    public int getSubjectivePracticeTotalDone(int mapId) {
        return getSubjectiveQuestionAnswerCount(mapId);
    }

    public int getSubjectivePracticeTotalCorrect(int mapId) {
        return getSubjectiveQuestionCorrectCount(mapId);
    }

    /**
     * -1 means no value was stored, either because nothing has been written yet or because this
     * mapId is absent. Stored values come from an int argument, so get never returns null here.
     */
    public int getObjectivePracticeTotalDone(int mapId){
        if (objectivePracticeTotalDone == null){
            return -1;
        }

        if (objectivePracticeTotalDone.containsKey(mapId)){
            return objectivePracticeTotalDone.get(mapId);
        }
        return -1;
    }

    //设置客观题  总的正确计数
    private Map<Integer, Integer> objectivePracticeTotalCorrect = null;
    /**
     * Follows the same lazy-create, last-write-wins rule as the done counter.
     */
    public void setObjectivePracticeTotalCorrect(int mapId, int totalCorrect){
        if (null == objectivePracticeTotalCorrect){
            objectivePracticeTotalCorrect = new HashMap<>();
        }
        objectivePracticeTotalCorrect.put(mapId, totalCorrect);
    }

    public int getObjectivePracticeTotalCorrect(int mapId){
        if (objectivePracticeTotalCorrect == null){
            return -1;
        }

        if (objectivePracticeTotalCorrect.containsKey(mapId)){
            return objectivePracticeTotalCorrect.get(mapId);
        }
        return -1;
    }

    //设置客观题  总的题目计数
    private Map<Integer, Integer> objectiveQuestionCount = null;
    /**
     * Backs getObjectivePracticeTotalQuestions as well as its own getter.
     */
    public void setObjectiveQuestionCount(int mapId, int questionCount){
        if (null == objectiveQuestionCount){
            objectiveQuestionCount = new HashMap<>();
        }
        objectiveQuestionCount.put(mapId, questionCount);
    }

    public int getObjectiveQuestionCount(int mapId){
        if (objectiveQuestionCount == null){
            return -1;
        }

        if (objectiveQuestionCount.containsKey(mapId)){
            return objectiveQuestionCount.get(mapId);
        }
        return -1;
    }

    //设置主观题  总的题目计数
    private Map<Integer, Integer> subjectiveQuestionCount = null;
    public void setSubjectiveQuestionCount(int mapId, int questionCount){
        if (null == subjectiveQuestionCount){
            subjectiveQuestionCount = new HashMap<>();
        }
        subjectiveQuestionCount.put(mapId, questionCount);
    }

    public int getSubjectiveQuestionCount(int mapId){
        if (subjectiveQuestionCount == null){
            return -1;
        }

        if (subjectiveQuestionCount.containsKey(mapId)){
            return subjectiveQuestionCount.get(mapId);
        }
        return -1;
    }

    //设置主观题  总的题目答题计数
    private Map<Integer, Integer> subjectiveQuestionAnswerCount = null;
    public void setSubjectiveQuestionAnswerCount(int mapId, int questionAnswerCount){
        if (null == subjectiveQuestionAnswerCount){
            subjectiveQuestionAnswerCount = new HashMap<>();
        }
        subjectiveQuestionAnswerCount.put(mapId, questionAnswerCount);
    }

    public int getSubjectiveQuestionAnswerCount(int mapId){
        if (subjectiveQuestionAnswerCount == null){
            return -1;
        }

        if (subjectiveQuestionAnswerCount.containsKey(mapId)){
            return subjectiveQuestionAnswerCount.get(mapId);
        }
        return -1;
    }

    //设置主观题  总的题目回答正确计数
    private Map<Integer, Integer> subjectiveQuestionCorrectCount = null;
    public void setSubjectiveQuestionCorrectCount(int mapId, int questionCorrectCount){
        if (null == subjectiveQuestionCorrectCount){
            subjectiveQuestionCorrectCount = new HashMap<>();
        }
        subjectiveQuestionCorrectCount.put(mapId, questionCorrectCount);
    }

    public int getSubjectiveQuestionCorrectCount(int mapId){
        if (subjectiveQuestionCorrectCount == null){
            return -1;
        }

        if (subjectiveQuestionCorrectCount.containsKey(mapId)){
            return subjectiveQuestionCorrectCount.get(mapId);
        }
        return -1;
    }

    //初始化完成的题目数量
    private Map<Integer, Integer> localInitFinishCount = null;
    /**
     * Not part of clearIntMaps, so this count survives that reset.
     */
    public void setLocalInitFinishCount(int mapId, int intFinishCount) {
        if (localInitFinishCount == null){
            localInitFinishCount = new HashMap<>();
        }
        localInitFinishCount.put(mapId, intFinishCount);
    }

    public int getLocalInitFinishCount(int mapId){
        if (localInitFinishCount == null){
            return -1;
        }

        if(localInitFinishCount.containsKey(mapId)){
            return localInitFinishCount.get(mapId);
        }
        return -1;
    }


    /**
     * 是否是OPPO系折叠屏设备
     * @return
     */
    public boolean isFoldDevice() {
        // Looks up a vendor feature-config class by name through reflection, calls its static
        // getInstance with a null receiver, then asks hasFeature for the fold key. A missing class
        // or method, or an exception inside the invoked method, is caught and gives false; so does
        // a result that is not a Boolean.
        boolean result = false;
        try {
            Class<?> clazz = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            Method method = clazz.getMethod("getInstance");
            Object configManager = method.invoke(null);
            Method hasFeatureMethod = clazz.getDeclaredMethod("hasFeature", String.class);
            Object object = hasFeatureMethod.invoke(configManager, "oplus.hardware.type.fold");
            if (object instanceof Boolean) {
                result = (Boolean) object;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getCurrentPracticeType() {
        return currentPracticeType;
    }

    public void setCurrentPracticeType(int currentPracticeType) {
        this.currentPracticeType = currentPracticeType;
    }

    private Map<Integer, Integer> reservedCountMap;
    private Map<Integer, Integer> reservedTotalMap;

    /**
     * Returns null for an id that was never put.
     */
    public YQMap getMapById(Integer id) {
        if (mapsById != null) {
            return mapsById.get(id);
        }

        return null;
    }

    /**
     * A later map with the same id replaces the earlier one; a null map throws
     * NullPointerException on getId.
     */
    public void putMap(YQMap map) {
        if (mapsById != null) {
            mapsById.put(map.getId(), map);
        }
    }

    /**
     * 小米挖孔手机的 model
     */
    public int getXiaomiModel() {
        return xiaomiModel;
    }

    public void setXiaomiModel(int xiaomiModel) {
        this.xiaomiModel = xiaomiModel;
    }

    public void setFinishRegisterFromScene(String finishRegisterFromScene) {
        this.finishRegisterFromScene = finishRegisterFromScene;
    }

    public String getFinishRegisterFromScene() {
        return finishRegisterFromScene;
    }

    public boolean isShowBackToTop() {
        return showBackToTop;
    }

    public void setShowBackToTop(boolean showBackToTop) {
        this.showBackToTop = showBackToTop;
    }

    public int getMissionModel() {
        return missionModel;
    }

    public void setMissionModel(int missionModel) {
        this.missionModel = missionModel;
    }

    public boolean isFirstInto() {
        return firstInto;
    }

    public void setFirstInto(boolean firstInto) {
        this.firstInto = firstInto;
    }

    public boolean isHasEnterFavorite() {
        return hasEnterFavorite;
    }

    public void setHasEnterFavorite(boolean hasEnterFavorite) {
        this.hasEnterFavorite = hasEnterFavorite;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public int getMineTabSelectPos() {
        return mineTabSelectPos;
    }

    public void setMineTabSelectPos(int mineTabSlectPos) {
        this.mineTabSelectPos = mineTabSlectPos;
    }

    public int getMineWatchLogPos() {
        return mineWatchLogPos;
    }

    public void setMineWatchLogPos(int mineWatchLogPos) {
        this.mineWatchLogPos = mineWatchLogPos;
    }

    public String getExamResultMyScore() {
        return examResultMyScore;
    }

    public void setExamResultMyScore(String examResultMyScore) {
        this.examResultMyScore = examResultMyScore;
    }

    public long getExamResultUserTime() {
        return examResultUserTime;
    }

    public void setExamResultUserTime(long examResultUserTime) {
        this.examResultUserTime = examResultUserTime;
    }

    private String examResultMyScore;
    private long examResultUserTime;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setNewTabShow(boolean newTabShow) {
        this.newTabShow = newTabShow;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setShowFloor(boolean showFloor) {
        this.showFloor = showFloor;
    }

    public void setShowGift(boolean showGift) {
        this.showGift = showGift;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isNewTabShow() {
        return newTabShow;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isShowFloor() {
        return showFloor;
    }

    public boolean isShowGift() {
        return showGift;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 根据考试类型位标志获取考试名称
     */
    public String getExamTypeName(int examTestType) {
        // Tests bits 1, 2, 4 and 8 in that order and uses the first one set. So 6, with bits 2 and
        // 4, gives the certification category with the interview stage, and 0 or higher bits only
        // give an empty string. Needs setContext first.
        String category = "";
        String stage;
        if ((examTestType & 1) == 1) {
            category = getContext().getString(com.zalravia.R.string.teacher_certification);
            stage = getContext().getString(com.zalravia.R.string.exam_written);
        } else if ((examTestType & 2) == 2) {
            category = getContext().getString(com.zalravia.R.string.teacher_certification);
            stage = getContext().getString(com.zalravia.R.string.exam_interview);
        } else if ((examTestType & 4) == 4) {
            category = getContext().getString(com.zalravia.R.string.teacher_recruitment);
            stage = getContext().getString(com.zalravia.R.string.exam_written);
        } else if ((examTestType & 8) == 8) {
            category = getContext().getString(com.zalravia.R.string.teacher_recruitment);
            stage = getContext().getString(com.zalravia.R.string.exam_interview);
        } else {
            stage = "";
        }
        return category + stage;
    }

    public void setUserSelectPrivacy(boolean flag) {
        userSelectPrivacy = flag;
    }

    public boolean isUserSelectPrivacy() {
        return userSelectPrivacy;
    }

    public void setLoveTabShow(boolean show) {
        loveTabShow = show;
    }

    public boolean isLoveTabShowFlag() {
        return loveTabShow;
    }

    public boolean isHasSetSize() {
        return hasSetSize;
    }

    public void setHasSetSize(boolean hasSetSize) {
        this.hasSetSize = hasSetSize;
    }
    public void setNewUserChooseExam(boolean newUserChooseExam) {
        isNewUserChooseExam = newUserChooseExam;
    }
    public boolean isNewUserChooseExam() {
        return isNewUserChooseExam;
    }
    public void setShowMineSyDialog(boolean showMineSyDialog) {
        this.showMineSyDialog = showMineSyDialog;
    }
    public boolean isShowMineSyDialog() {
        return showMineSyDialog;
    }

    public void setShowMultiLoginDialog(boolean showMultiLoginDialog) {
        this.showMultiLoginDialog = showMultiLoginDialog;
    }

    public boolean isShowMultiLoginDialog() {
        return showMultiLoginDialog;
    }

    public void setCheckThemeMode(boolean checkThemeMode) {
        this.checkThemeMode = checkThemeMode;
    }

    public boolean isCheckThemeMode() {
        return checkThemeMode;
    }

    private String currentLibraryExamType;

    public void setCurrentLibraryExamType(String currentLibraryExamType) {
        this.currentLibraryExamType = currentLibraryExamType;
    }

    public String getCurrentLibraryExamType() {
        return currentLibraryExamType;
    }

    /**
     * Unlike the other fields, this value goes to MmkvPrefs under SY_CODE instead of a field;
     * getSyCode reads it back with -1 as the default.
     */
    public void setSyCode(int syCode) {
        MmkvPrefs.getInstance().putInt("SY_CODE", syCode);
    }

    public int getSyCode() {
        return MmkvPrefs.getInstance().getInt("SY_CODE", -1);
    }

    public YQOrder getOrder() {
        return order;
    }

    // 是否是小米手机
    public boolean isXiaomi() {
        // An exact, case-sensitive match of Build.MANUFACTURER against the literal; any other
        // spelling returns false.
        if ("Xiaomi".equals(Build.MANUFACTURER)){
            return true;
        }
        return false;
    }

    public boolean isIntentVipDetail() {
        return intentVipDetail;
    }

    public void setIntentVipDetail(boolean intentVipDetail) {
        this.intentVipDetail = intentVipDetail;
    }

    // Home screen state: the gift entry closed by the user, and a received VIP still to be toasted.
    private boolean giftClosed = false;
    private boolean vipReceived = false;
    private boolean vipToastPending = false;

    public boolean isGiftClosed() {
        return giftClosed;
    }

    public void setGiftClosed(boolean giftClosed) {
        this.giftClosed = giftClosed;
    }

    public boolean isVipReceived() {
        return vipReceived;
    }

    public void setVipReceived(boolean vipReceived) {
        this.vipReceived = vipReceived;
    }

    public boolean isVipToastPending() {
        return vipToastPending;
    }

    public void setVipToastPending(boolean vipToastPending) {
        this.vipToastPending = vipToastPending;
    }

    public int getLoginClickedType() {
        return loginClickedType;
    }

    public void setLoginClickedType(int loginClickedType) {
        this.loginClickedType = loginClickedType;
    }

    public int getLoginSource() {
        return loginSource;
    }

    public void setLoginSource(int loginSource) {
        this.loginSource = loginSource;
    }

    public boolean isHomeSYLogin() {
        return homeSYLogin;
    }

    public void setHomeSYLogin(boolean homeSYLogin) {
        this.homeSYLogin = homeSYLogin;
    }

    public int getMyMissionType() {
        return myMissionType;
    }

    public void setMyMissionType(int myMissionType) {
        this.myMissionType = myMissionType;
    }

    public boolean isAddMission() {
        return addMission;
    }

    public void setAddMission(boolean addMission) {
        this.addMission = addMission;
    }

    public int getInterceptCourseId() {
        return interceptCourseId;
    }

    public void setInterceptCourseId(int interceptCourseId) {
        this.interceptCourseId = interceptCourseId;
    }

    public boolean isSend21001() {
        return send21001;
    }

    public void setSend21001(boolean send21001) {
        this.send21001 = send21001;
    }

    public void setCurrentPayMissionRealChapterId(int currentPayMissionRealChapterId) {
        this.currentPayMissionRealChapterId = currentPayMissionRealChapterId;
    }

    public void setPayMissionWaitingPageSource(int payMissionWaitingPageSource) {
        this.payMissionWaitingPageSource = payMissionWaitingPageSource;
    }

    public int getCurrentPayMissionRealChapterId() {
        return currentPayMissionRealChapterId;
    }

    public int getPayMissionWaitingPageSource() {
        return payMissionWaitingPageSource;
    }


    public boolean isHasShowPersonalDialog() {
        return hasShowPersonalDialog;
    }

    public void setHasShowPersonalDialog(boolean hasShowPersonalDialog) {
        this.hasShowPersonalDialog = hasShowPersonalDialog;
    }

    public boolean isToPayPermission() {
        return toPayPermission;
    }

    public void setToPayPermission(boolean toPayPermission) {
        this.toPayPermission = toPayPermission;
    }

    public void setString(String key, String value) {
        if (stringValues != null) {
            stringValues.put(key, value);
        }
    }

    /**
     * The map exists from construction, so a missing key gives null from get and not the empty
     * string below.
     */
    public String getStringValue(String key) {
        if (stringValues != null) {
            return stringValues.get(key);
        }
        return "";
    }

    public boolean isVideoComment() {
        return videoComment;
    }

    public void setVideoComment(boolean videoComment) {
        this.videoComment = videoComment;
    }

    public YQSpecialConfigsBeanList getSpecialConfigsBean() {
        return specialConfigsBean;
    }

    public void setSpecialConfigsBean(YQSpecialConfigsBeanList specialConfigsBean) {
        this.specialConfigsBean = specialConfigsBean;
    }

    private YQSpecialConfigsBeanList specialConfigsBean;

    public boolean isRefreshQuestionBank() {
        return refreshQuestionBank;
    }

    public void setRefreshQuestionBank(boolean refresh) {
        this.refreshQuestionBank = refresh;
    }

    public boolean isTouristsUserSelectPrivacy() {
        return touristsUserSelectPrivacy;
    }

    public void setTouristsUserSelectPrivacy(boolean touristsUserSelectPrivacy) {
        this.touristsUserSelectPrivacy = touristsUserSelectPrivacy;
    }

    /**
     * Created on the first setBoolean; its keys are separate from those of boolFlags.
     */
    private Map<String, Boolean> boolMap = null;

    public void setBoolean(String key, boolean value){
        if (boolMap == null){
            boolMap = new HashMap<>();
        }
        boolMap.put(key, value);
    }

    /**
     * A null key, a missing key or a map that was never created all give false. Any exception
     * while reading is printed and also gives false.
     */
    public boolean getBoolValue(String key) {
        if (boolMap == null) {
            return false;
        }
        try {
            return key != null && boolMap.get(key) != null ? boolMap.get(key) : false;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Empties the map but keeps the instance, so later setBoolean calls reuse it.
     */
    public void clearBoolMap() {
        if (boolMap == null){
            return;
        }

        boolMap.clear();
    }

    /**
     * Empties the six practice counter maps but keeps them allocated, so each getter returns -1
     * afterwards. localInitFinishCount and the boolean stores are left as they are.
     */
    public void clearIntMaps(){
        if (objectiveQuestionCount != null){
            objectiveQuestionCount.clear();
        }
        if (objectivePracticeTotalDone != null){
            objectivePracticeTotalDone.clear();
        }
        if (objectivePracticeTotalCorrect != null){
            objectivePracticeTotalCorrect.clear();
        }
        if (subjectiveQuestionCount != null){
            subjectiveQuestionCount.clear();
        }
        if (subjectiveQuestionAnswerCount != null){
            subjectiveQuestionAnswerCount.clear();
        }
        if (subjectiveQuestionCorrectCount != null){
            subjectiveQuestionCorrectCount.clear();
        }
    }


    /**
     * A second boolean store with the same null and missing-key rules as boolMap, but with
     * independent keys.
     */
    private HashMap<String, Boolean> boolFlags = null;

    public void putBoolFlag(String key, boolean flag) {
        if (boolFlags == null) {
            boolFlags = new HashMap<>();
        }

        boolFlags.put(key, flag);
    }

    public boolean getBoolFlag(String key) {
        if (boolFlags == null) {
            return false;
        }

        try {
            return key != null && boolFlags.get(key) != null ? boolFlags.get(key) : false;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void clearBoolFlags() {
        if (boolFlags == null) {
            return;
        }

        boolFlags.clear();
    }

    /**
     * Returns at once when UserSession reports no phone. Otherwise it pauses all PDF tasks and
     * then the current one, cancels homework uploads and the registry's tasks, pauses downloads,
     * cancels OssUploader2 uploads and pauses unfinished playback downloads.
     */
    public void resetAppCaches() {
        if (UserSession.getInstance().hasNoPhone()) {
            return;
        }

        PdfDownloadManager.getInstance().pauseAllTasks();
        PdfDownloadManager.getInstance().pauseCurrentTask();

        HomeworkUploader.getInstance().cancelAllUploads();
        DownloadTaskRegistry.cancelAllTasks();
        DownloadManager.getInstance().pauseAll();

        OssUploader2.getInstance().cancelUploads();
        PlaybackDownloader.Companion.getInstance().pauseUnfinished();
    }

    /**
     * Uses the same no-phone guard. It resumes homework uploads, starts all downloads, resumes all
     * PDF tasks and then the current one, and starts unfinished playback downloads. There is no
     * matching call here for DownloadTaskRegistry or OssUploader2.
     */
    public void refreshUserData() {
        if (UserSession.getInstance().hasNoPhone()) {
            return;
        }

        HomeworkUploader.getInstance().resumeUploads();

        DownloadManager.getInstance().startAll();
        PdfDownloadManager.getInstance().resumeAllTasks();
        PdfDownloadManager.getInstance().resumeCurrentTask();

        PlaybackDownloader.Companion.getInstance().startUnfinished();
    }

    private String chatStagingText;
    public String getChatStagingText() {
        return chatStagingText;
    }

    public void setChatStagingText(String text) {
        this.chatStagingText = text;
    }

    private String currentLiveCourse;
    private String currentLiveProvince;
    private String currentLiveSegment;
    /**
     * Kept separate from mapsById; setCurrentMap does not add the map to that store.
     */
    private YQMap currentMap;
    public String getCurrentLiveCourse() {
        return currentLiveCourse;
    }

    public String getCurrentLiveProvince() {
        return currentLiveProvince;
    }

    public String getCurrentLiveSegment() {
        return currentLiveSegment;
    }

    public YQMap getCurrentMap() {
        return currentMap;
    }

    public void setCurrentLiveCourse(String currentLiveCourse) {
        this.currentLiveCourse = currentLiveCourse;
    }

    public void setCurrentLiveProvince(String currentLiveProvince) {
        this.currentLiveProvince = currentLiveProvince;

    }

    public void setCurrentLiveSegment(String currentLiveSegment) {
        this.currentLiveSegment = currentLiveSegment;
    }

    public void setCurrentMap(YQMap currentMap) {
        this.currentMap = currentMap;
    }

    private String testToken;

    public void setTestToken(String testToken) {
        this.testToken = testToken;
    }

    public String getTestToken() {
        return testToken;
    }

    // 知识树弹层
    private YQUserErrorKnowledgeTreeModel errorKnowledgeTreeModel;

    public void setErrorKnowledgeTreeModel(YQUserErrorKnowledgeTreeModel errorKnowledgeTreeModel) {
        this.errorKnowledgeTreeModel = errorKnowledgeTreeModel;
    }

    public YQUserErrorKnowledgeTreeModel getErrorKnowledgeTreeModel() {
        return errorKnowledgeTreeModel;
    }

    private IWBAPI weiboApi;

    public IWBAPI getWeiboApi() {
        return weiboApi;
    }

    public void setWeiboApi(IWBAPI mWBAPI) {
        this.weiboApi = mWBAPI;
    }

    public void setNeedRequestGetAddressState(boolean flag) {
        this.needRequestGetAddressState = flag;
    }

    public boolean isNeedRequestGetAddressState(){
        return needRequestGetAddressState;
    }

    /**
     * 评论广告
     */
    private YQMetaAdsTargetsModel commentAd;
    public YQMetaAdsTargetsModel getCommentAd() {
        return commentAd;
    }

    public void setCommentAd(YQMetaAdsTargetsModel ad) {
        this.commentAd = ad;
    }

    private YQFeedConsult feedConsult;

    public void setFeedConsult(YQFeedConsult consult) {
        this.feedConsult = consult;
    }

    public YQFeedConsult getFeedConsult() {
        return feedConsult;
    }

    private ArrayList<YQActivity> mockActivityList;

    public void setMockActivityList(ArrayList<YQActivity> mockActivityList) {
        this.mockActivityList = mockActivityList;
    }

    public ArrayList<YQActivity> getMockActivityList() {
        return mockActivityList;
    }

    private YQOrder singleOrderDetail;

    public void setSingleOrderDetail(YQOrder singleOrderDetail) {
        this.singleOrderDetail = singleOrderDetail;
    }

    public YQOrder getSingleOrderDetail() {
        return singleOrderDetail;
    }

    private ArrayList<YQAd> questionCommentAds;

    public void setQuestionCommentAds(ArrayList<YQAd> questionCommentAds) {
        this.questionCommentAds = questionCommentAds;
    }

    public ArrayList<YQAd> getQuestionCommentAds() {
        return questionCommentAds;
    }

    private boolean appInTheBackground;

    public void setAppInTheBackground(boolean appInTheBackground) {
        this.appInTheBackground = appInTheBackground;
    }

    public boolean isAppInTheBackground() {
        return appInTheBackground;
    }

    private String localRealLevelIdChapterIdType;

    public void setLocalRealLevelIdChapterIdType(String localRealLevelIdChapterIdType) {
        this.localRealLevelIdChapterIdType = localRealLevelIdChapterIdType;
    }

    public String getLocalRealLevelIdChapterIdType() {
        return localRealLevelIdChapterIdType;
    }

    /**
     * The two dedupe lists use opposite return conventions: checkJsonSeen returns true for a
     * repeat, while addUniqueRequestLog returns true for a first sighting. Neither list is trimmed
     * in this class, and contains scans the whole list.
     */
    private List<String> seenRequestLogMd5s = null;
    private ArrayList<String> seenJsonRecords = null;

    /**
     * 判断一个 JSON 对象是否已经存在。
     * 若不存在则保存并返回 false；若存在则返回 true。
     */
    public boolean checkJsonSeen(String json) {
        // Hashes the JSON text with TextSpanUtils.md5 and stores only the hash. Two calls with the
        // same text give false, then true.
        String md5 = TextSpanUtils.getInstance().md5(json);
        if (seenJsonRecords == null) {
            seenJsonRecords = new ArrayList<>();
            seenJsonRecords.add(md5);
            return false;   // 首次出现
        }

        if (seenJsonRecords.contains(md5)) {
            return true;     // 已经出现过，认为重复
        } else {
            seenJsonRecords.add(md5); // 添加到列表中
            return false;            // 首次出现
        }
    }
    /**
     * 判断是否是唯一的 requestMD5。
     * 若不存在则保存并返回 true；若存在则返回 false。
     */
    public boolean addUniqueRequestLog(String requestMD5) {
        // Stores the given string as-is with no hashing. The first call for a value gives true,
        // and later calls give false.
        if (seenRequestLogMd5s == null) {
            seenRequestLogMd5s = new ArrayList<>();
            seenRequestLogMd5s.add(requestMD5);
            return true;
        }

        if (seenRequestLogMd5s.contains(requestMD5)) {
            return false; // 已见过
        } else {
            seenRequestLogMd5s.add(requestMD5);
            return true;  // 首次出现
        }
    }

    private int photoType;
    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }
    public int getPhotoType() {
        return photoType;
    }

    /**
     * Starts as an empty map, but setVouchMap can replace it with any map, including null;
     * getVouchMap returns the held map itself.
     */
    private Map<Integer, Integer> vouchMap = new HashMap<>();
    private ArrayList<YQVoucher> vouchers;

    public void setVouchMap(Map<Integer, Integer> vouchMap) {
        this.vouchMap = vouchMap;
    }

    public Map<Integer, Integer> getVouchMap() {
        return vouchMap;
    }

    /**
     * Pairs with getVouchers; the list reference is stored as passed.
     */
    public void setShowVoucherList(ArrayList<YQVoucher> vouchers) {
        this.vouchers = vouchers;
    }

    public ArrayList<YQVoucher> getVouchers() {
        return vouchers;
    }

    private Map<Integer, Integer> ugcStatusMap;

    /**
     * Clears the map before refilling, so a null or empty list leaves no statuses. When two
     * configs share an objectId, the later one wins.
     */
    public void setUgcConfigs(List<ProductUgcConfig> ugcConfigs) {
        if (ugcStatusMap == null) {
            ugcStatusMap = new HashMap<>();
        }
        ugcStatusMap.clear();
        if (ugcConfigs != null) {
            for (ProductUgcConfig config : ugcConfigs) {
                ugcStatusMap.put(config.getObjectId(), config.getStatus());
            }
        }
    }

    /**
     * Returns 0 when setUgcConfigs never ran, when the id is absent, or when the stored status is
     * null.
     */
    public int getUgcStatus(int courseId) {
        if (ugcStatusMap != null
                && ugcStatusMap.containsKey(courseId)
                && ugcStatusMap.containsKey(courseId)
                && ugcStatusMap.get(courseId) != null) {
            return ugcStatusMap.get(courseId);
        }

        return 0;
    }

    public void setTodayError(String todayError) {
        this.todayError = todayError;
    }

    public String getTodayError() {
        return todayError;
    }

    //刷新收货地址
    public void setRefreshAddress(boolean refreshAddress) {
        this.refreshAddress = refreshAddress;
    }

    public boolean isRefreshAddress() {
        return refreshAddress;
    }

    // 软键盘高度
    public void setSoftKeyBoardHeight(int height) {
        softKeyBoardHeight = height;
    }
    public int getSoftKeyBoardHeight() {
        return softKeyBoardHeight;
    }

    private YQUserErrorKnowledgeTreeModel knowledgeTreeModel;
    public void setKnowledgeTreeModel(YQUserErrorKnowledgeTreeModel model) {
        this.knowledgeTreeModel = model;
    }

    public YQUserErrorKnowledgeTreeModel getKnowledgeTreeModel() {
        return knowledgeTreeModel;
    }

    public void setShowVideoMobilePlayToast(boolean flag) {
        showVideoMobilePlayToast = flag;
    }
    public boolean isShowVideoMobilePlayToast() {
        return showVideoMobilePlayToast;
    }

    //上次弹出福利弹窗的时间
    public void setLastShowWelfareDialogTime(long lastShowWelfareDialogTime) {
        // Starts at 0 and lives only in memory, so it resets with the process.
        this.lastShowWelfareDialogTime = lastShowWelfareDialogTime;
    }
    public long getLastShowWelfareDialogTime() {
        return this.lastShowWelfareDialogTime;
    }

    public void setFinishInterceptType(int finishInterceptType) {
        this.finishInterceptType = finishInterceptType;
    }

    public int getFinishInterceptType() {
        return finishInterceptType;
    }

    public boolean isHomeMapInBackground() {
        return homeMapInBackground;
    }

    public void setHomeMapInBackground(boolean homeMapInBackground) {
        this.homeMapInBackground = homeMapInBackground;
    }

    private YQHotFunction mockFunction;
    public void setMockFunction(YQHotFunction mockFunction) {
        this.mockFunction = mockFunction;
    }
    public YQHotFunction getMockFunction() {
        return this.mockFunction;
    }

    public void setQuestionAnsweringTalent(boolean questionAnsweringTalent) {
        this.questionAnsweringTalent = questionAnsweringTalent;
    }

    public boolean isQuestionAnsweringTalent() {
        return questionAnsweringTalent;
    }

    public void setAddressCourseDetailTipExpose(boolean addressCourseDetailTipExpose) {
        this.addressCourseDetailTipExpose = addressCourseDetailTipExpose;
    }

    public boolean isAddressCourseDetailTipExpose() {
        return addressCourseDetailTipExpose;
    }

    public void setAddressHomeTipExpose(boolean addressHomeTipExpose) {
        this.addressHomeTipExpose = addressHomeTipExpose;
    }

    public boolean isAddressHomeTipExpose() {
        return addressHomeTipExpose;
    }

    public void setOrder(YQOrder order) {
        this.order = order;
    }

    private YQOrder order;

    public void setAgreeDisCuss(boolean agreeDisCuss) {
        this.agreeDisCuss = agreeDisCuss;
    }

    public boolean isAgreeDisCuss() {
        return agreeDisCuss;
    }

    private boolean agreeDisCuss;

    /**
     * Returns the live array, not a copy.
     */
    public boolean[] getExerciseStatusChange() {
        return exerciseStatusChange;
    }

    public void setExerciseStatusChange(boolean[] changeList) {
        this.exerciseStatusChange = changeList;
    }


    public boolean isCommentFlowExposeExpose() {
        return commentFlowExposeExpose;
    }

    /**
     * Pairs with isCommentFlowExposeExpose; both use the commentFlowExposeExpose field.
     */
    public void setCommentFlowExpose(boolean flag) {
        commentFlowExposeExpose = flag;
    }

    // 是否跳转到其他应用
    public boolean isIntentToOtherApp() {
        return intentToOtherApp;
    }

    public void setIntentToOtherApp(boolean intentToOtherApp) {
        this.intentToOtherApp = intentToOtherApp;
    }

    // 华为推送回调
    public String getHuaWeiCallback() {
        return huaWeiCallback;
    }

    public void setHuaWeiCallback(String huaWeiCallback) {
        this.huaWeiCallback = huaWeiCallback;
    }
}
