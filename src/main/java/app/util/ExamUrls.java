/*
 * Builds and edits the URLs of the app's H5 pages and turns HTML strings into styled text. Query
 * handling works on raw strings: parseQueryParams and removeQueryParam split on '?', '#' and '&'
 * without decoding, and every append method adds a name=value pair without encoding it or
 * replacing an existing one. The append methods can be chained, most of them choosing '?' or '&'
 * from the url they get. getInstance gives a lazily created single instance, while fromHtml,
 * isOwnHost and getStudyPlanUrl are static.
 */
package app.util;

import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.core.ApiUrls;
import app.user.UserSession;

/**
 * Helpers for the URLs of the H5 pages the app opens: reading and editing query parameters and
 * adding the common parameters (token, app version, header height, ad id, device type) the pages
 * expect, plus the HTML-to-text conversion used for the formatted strings.
 */
public class ExamUrls {

    private static final String TYPE_OF_API_HOST = "PREFERENCE_TYPE_OF_API_HOST";
    private static final String DL_VERSION = "5";

    /**
     * The holder class is loaded only on the first getInstance call, which creates the instance
     * once without explicit locking.
     */
    private static class Holder {
        private static final ExamUrls INSTANCE = new ExamUrls();
    }

    public static ExamUrls getInstance() {
        return Holder.INSTANCE;
    }

    private ExamUrls() {
    }

    public static Spanned fromHtml(String html) {
        // A null string becomes empty so the Html call always gets text; API 24 and up use
        // FROM_HTML_MODE_LEGACY, older versions the one-argument form.
        if (html == null) {
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static String getStudyPlanUrl() {
        return ApiUrls.getStudyPlanUrl();
    }

    /** The domains of the app's own H5 pages, as ApiUrls names them (www., test., rc2-api., ...). */
    private static final String[] OWN_DOMAINS = {"exampractice.example", "coursehub.example"};

    /** True when the url's host is one of the app's own domains or a subdomain of one. */
    public static boolean isOwnHost(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Lower-cased so a mixed-case host still matches; the '.' before the domain means any
        // subdomain matches, but a host with extra letters glued to the front of a domain does
        // not.
        host = host.toLowerCase(Locale.ROOT);
        for (String domain : OWN_DOMAINS) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /** Query parameters of the url, name to value; empty when the url has none. */
    public Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        // split drops trailing empty pieces and the isEmpty check skips inner ones; a later repeat
        // of a name overwrites the earlier value, so "a=1&b&a=2#x" gives a=2 and b="". Values stay
        // percent-encoded.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    public Map<String, String> decodeUrl(String url) {
        // The whole url is decoded before splitting, so an encoded '&' or '=' inside a value acts
        // as a separator.
        return parseQueryParams(url == null ? null : Uri.decode(url));
    }

    public String getQueryParam(String url, String name) {
        String value = parseQueryParams(url).get(name);
        // A missing name gives "" rather than null.
        return value == null ? "" : value;
    }

    /** The url without every name=value pair of the given name. */
    public String removeQueryParam(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return url;
        }
        String base = url.substring(0, start);
        String query = url.substring(start + 1);
        String fragment = "";
        int hash = query.indexOf('#');
        if (hash >= 0) {
            fragment = query.substring(hash);
            query = query.substring(0, hash);
        }
        StringBuilder kept = new StringBuilder();
        for (String pair : query.split("&")) {
            // Matches only the bare name or name=, so removing "a" from "p?a=1&ab=2&a=3#f" gives
            // "p?ab=2#f"; when nothing is kept the '?' is dropped as well.
            if (pair.isEmpty() || pair.equals(name) || pair.startsWith(name + "=")) {
                continue;
            }
            if (kept.length() > 0) {
                kept.append('&');
            }
            kept.append(pair);
        }
        return kept.length() == 0 ? base + fragment : base + "?" + kept + fragment;
    }

    private String appendParam(String url, String name, String value) {
        if (url == null) {
            url = "";
        }
        // The separator depends on any '?' in the url, so chained calls give one '?' and then '&';
        // a parameter already present under the same name is not replaced.
        String separator = url.contains("?") ? "&" : "?";
        return url + separator + name + "=" + value;
    }

    public String appendToken(String url) {
        return appendParam(url, "17_token", UserSession.getInstance().getToken());
    }

    public String addToken(String url) {
        return appendToken(url);
    }

    public String appendAppVersion(String url) {
        // Unlike appendParam, this always uses '&' and appendAppVersionQuery always '?', so the
        // caller must pick the one that matches whether the url already has a query.
        return url + "&app_version=" + DeviceInfo.getAppVersionName();
    }

    public String appendAppVersionQuery(String url) {
        return url + "?app_version=" + DeviceInfo.getAppVersionName();
    }

    public String appendHeaderHeight(String url) {
        return appendParam(url, "header_height", String.valueOf(DeviceInfo.getInstance().getStatusBarHeightDp()));
    }

    public String appendAdId(String url, int adId) {
        return appendParam(url, "ad_id", String.valueOf(adId));
    }

    public String appendDlVersion(String url) {
        return appendParam(url, "dl_ver", DL_VERSION);
    }

    public String appendDeviceType(String url) {
        return appendParam(url, "device_type", DeviceInfo.getInstance().isTablet() ? "android_pad" : "android_phone");
    }

    public String appendCommonParams(String url, int source, boolean isVisitor) {
        // The first append picks '?' or '&' and the next two always get '&', giving app_version,
        // source and is_visitor in that order, with is_visitor as 1 or 0.
        String result = appendParam(url, "app_version", DeviceInfo.getAppVersionName());
        result = appendParam(result, "source", String.valueOf(source));
        return appendParam(result, "is_visitor", isVisitor ? "1" : "0");
    }

    /** The share page of an exam; finished exams open on their result. */
    public String buildExamUrl(int examId, boolean finished) {
        return ApiUrls.getQbwebBaseUrl() + "exam/share?exam_id=" + examId + "&finished=" + (finished ? 1 : 0);
    }

    public String buildNewExamUrl(int examId, boolean finished) {
        // buildExamUrl always contains '?', so this adds "&new=1".
        return appendParam(buildExamUrl(examId, finished), "new", "1");
    }

    public int getHostType(String key, int defaultValue) {
        // A null key falls back to TYPE_OF_API_HOST.
        return MmkvPrefs.getInstance().getIntOrDefault(key == null ? TYPE_OF_API_HOST : key, defaultValue);
    }
}
