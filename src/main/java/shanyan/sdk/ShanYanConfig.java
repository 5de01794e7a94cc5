/*
 * Holds compile-time constants for the one-tap login SDK: flags, package names, version values,
 * hosts, base URLs and a public key. Every field is a static final literal, so Java inlines these
 * constants into the classes that use them. A changed value reaches those classes only after they
 * are recompiled.
 */
package shanyan.sdk;

/**
 * Fixed build values and endpoints for the ShanYan SDK.
 */
public final class ShanYanConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.chuanglan.shanyan_sdk";

    @Deprecated
    public static final String PACKAGE_NAME_DEPRECATED = "com.chuanglan.shanyan_sdk";

    public static final String BUILD_TYPE = "release";

    public static final String EMPTY_VALUE = "";

    public static final int VERSION_CODE = 2364;

    public static final String VERSION_NAME = "2.3.6.4";

    public static final String HOST = "sy.cl2009.com";

    public static final String HOST_IPV6 = "ipv6.cl2009.com";
    public static final String HOST_BACKUP = "sy.cl2m.cn";
    public static final String HOST_ALT = "sy.new253.com";

    public static final String HOST_FS = "fs.cl2009.com";

    public static final String BASE_URL_HTTPS = "https://sysdk.cl2009.com";

    public static final String EMPTY_SUFFIX = "";

    /**
     * HTTPS_PREFIX holds only the scheme and the HOST* values hold bare host names, whereas the
     * BASE_URL_* values already include the scheme, so the two groups are not interchangeable.
     */
    public static final String HTTPS_PREFIX = "https://";

    public static final String BASE_URL_BACKUP = "https://sy.cl2m.cn";
    /**
     * Stored as Base64 text and must stay byte-for-byte exact.
     */
    public static final String PUBLIC_KEY = "0MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJaqWkyQhbQ6EbYBFaxhfblDc3wmzSV27D/CncV6b1dG9DW/9rPqKLP9TvpcxA8OTgQR/WZ1YKwtcHJurR83spkCAwEAAQ==";
}
