/*
 * Holds the static names and addresses that the rest of the SDK shares: short wire keys, longer
 * readable field names, comma-ended separators, and two account-init endpoints built from a host
 * plus a path. The final fields are compile-time constants, which Java copies into every class
 * that reads them, so changing one means rebuilding those classes too. The non-final fields are
 * read at the moment of use, so they can be replaced at runtime without a rebuild. There are no
 * methods or instances, and every member is static.
 */
package shanyan.sdk.internal;

public class SdkKeys {
    /**
     * Zero is the success code; as a static final int it is copied into each class that reads it.
     */
    public static final int RESULT_SUCCESS = 0;
    /**
     * The non-final String fields can be reassigned at runtime. The final ones are compile-time
     * constants.
     */
    public static String VERSION_PARAM = "vs";

    /**
     * The forward reference is legal, and the result is correct, because BASE_URL_SY and the path
     * are compile-time constants inlined here. If they were not constants, this would read null
     * and build "nullnull".
     */
    public static String ACCOUNT_INIT_V3_URL = SdkKeys.BASE_URL_SY + SdkKeys.PATH_ACCOUNT_INIT_V3;
    /**
     * Like the v3 URL, this is built once when the class initializes, so it is a fixed copy of the
     * host and path at that moment and reassigning it never changes either part.
     */
    public static String ACCOUNT_INIT_V4_URL = SdkKeys.BASE_URL_SY + SdkKeys.PATH_ACCOUNT_INIT_V4;

    /**
     * Written as a full literal, so changing BASE_URL_SYSDK does not affect it.
     */
    public static final String LOG_FDR_V3_URL = "https://sysdk.cl2009.com/log/fdr/v3";

    /**
     * Kept private so outside code reaches the host only through the assembled URLs.
     */
    private static final String BASE_URL_SY = "https://sy.cl2m.cn";
    private static final String BASE_URL_SYSDK = "https://sysdk.cl2009.com";
    /**
     * Each path starts with a slash and the hosts end without one, so plain concatenation gives
     * exactly one separator between them.
     */
    public static final String PATH_ACCOUNT_INIT_V3 = "/flash/thin/accountInit/v3";
    public static final String PATH_ACCOUNT_INIT_V4 = "/flash/accountInit/v4";

    /**
     * Short field names on the wire that must match what the server expects.
     */
    public static final String KEY_R1 = "r1";

    public static final String KEY_R3 = "r3";

    public static final String KEY_R4 = "r4";

    public static final String KEY_R5 = "r5";

    public static final String KEY_R6 = "r6";

    public static final String KEY_R7 = "r7";

    public static final String KEY_R8 = "r8";
    /**
     * Unlike the short keys around it, this one is non-final and may be swapped at runtime;
     * MSG_KEY further down names a different field, "msg".
     */
    public static String MESSAGE_KEY = "message";
    public static final String KEY_R9 = "r9";
    public static final String KEY_RA = "ra";
    public static final String KEY_RB = "rb";

    public static final String KEY_RC = "rc";
    public static final String KEY_RD = "rd";
    public static final String KEY_RH = "rh";
    public static final String KEY_RI = "ri";
    public static final String KEY_RJ = "rj";
    public static final String KEY_RK = "rk";
    public static final String KEY_RM = "rm";
    public static final String KEY_RN = "rn";
    public static final String KEY_RO = "ro";
    public static final String KEY_RP = "rp";
    public static final String KEY_RQ = "rq";
    public static final String KEY_RS = "rs";
    public static final String KEY_RT = "rt";
    public static final String KEY_RU = "ru";
    public static final String KEY_RW = "rw";
    public static final String KEY_RX = "rx";
    public static final String KEY_RY = "ry";
    public static final String KEY_RZ = "rz";

    /**
     * These two-letter parameter names are non-final and read at each use, so a runtime change
     * affects only reads made after it.
     */
    public static String DEVICE_DATA_PARAM = "dd";
    public static String USER_DATA_PARAM = "ud";

    public static final String KEY_SC = "sc";

    public static String TYPE_PARAM = "tp";

    public static String NETWORK_LOG_TYPE = "nlt";

    public static final String KEY_S1 = "s1";

    public static final String KEY_I1 = "i1";

    public static final String KEY_S2 = "s2";
    /**
     * The camel-case keys sit beside the short ones but are separate literals, and neither style
     * is derived from the other.
     */
    public static final String APP_ID_KEY = "appId";

    public static final String KEY_I2 = "i2";

    public static final String RANDOMS_KEY = "randoms";
    public static final String KEY_I3 = "i3";

    public static final String CLIENT_KEY = "client";
    public static final String KEY_I5 = "i5";

    public static final String VERSION_KEY = "version";

    public static final String KEY_I6 = "i6";

    public static final String DEVICE_KEY = "device";

    public static final String KEY_I7 = "i7";

    public static final String KEY_I8 = "i8";

    public static final String PACKAGE_NAME_KEY = "packageName";

    public static final String KEY_I9 = "i9";

    public static final String PACKAGE_SIGN_KEY = "packageSign";

    public static final String KEY_A7 = "a7";

    public static final String KEY_A8 = "a8";

    public static final String KEY_AB = "ab";

    public static final String KEY_AC = "ac";

    public static final String KEY_A5 = "a5";
    public static String TOKEN_KEY = "token";

    /**
     * RESULT_KEY and RESULT_CODE_KEY name different fields, "result" and "resultCode", so one
     * cannot stand in for the other.
     */
    public static String RESULT_KEY = "result";

    public static String MSG_KEY = "msg";
    /**
     * Same value as KEY_R5, so both names refer to one field.
     */
    public static final String KEY_R5_ALT = "r5";
    public static String RESULT_CODE_KEY = "resultCode";
    public static String DESC_KEY = "desc";
    public static String TRACE_ID_KEY = "traceId";
    public static String INNER_CODE_KEY = "innerCode";
    public static String INNER_DESC_KEY = "innerDesc";
    public static String DATA_KEY = "data";
    public static String ACCESS_CODE_KEY = "accessCode";
    public static String GW_AUTH_KEY = "gwAuth";
    /**
     * These separators include their trailing comma.
     */
    public static String SEP_U = "u,";
    /**
     * Because the comma is part of each value, a separator joins straight onto a value with no
     * extra delimiter; for example, SEP_T + "x" gives "t,x".
     */
    public static String SEP_T = "t,";
    public static String SEP_M = "m,";
    public static String VALUE_A = "A";
    public static String AP_KEY = "ap";
    public static String TK_KEY = "tk";
    public static String AU_KEY = "au";
}
