/*
 * Decides whether one RoutePattern matches a Uri and, if so, builds a Bundle of typed parameters.
 * matchUri checks scheme and host (optionally through a RouteFilter), requires equal path segment
 * counts and checks each segment. extractParams then converts captured path values and declared
 * query values into typed entries, copies undeclared query keys as strings, and records the raw
 * URL. With a redirect pattern, buildRedirectUrl fills that pattern's template from the same
 * Bundle. A null return means no match.
 */
package app.router.core;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zhihu.router.RouterInitializer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class RouteMatcher {

    private RouteMatcher() {

    }

    public static boolean matchRule(RoutePattern rule, Uri uri, RouteFilter filter) {
        // A rule without a scheme is treated as having RouterInitializer.DEFAULT_SCHEME.
        return matchParts(uri.getScheme(), schemeOf(rule), uri.getHost(), rule.host, filter);
    }

    public static boolean matchParts(String scheme, String ruleScheme, String host, String ruleHost, RouteFilter filter) {
        // When the filter claims this scheme/host pair, its resolveFilter answer replaces the
        // equality check entirely.
        if (filter != null && filter.matchesFilter(scheme, ruleScheme, host, ruleHost)) {
            return filter.resolveFilter(scheme, ruleScheme, host, ruleHost);
        }

        return Objects.equals(scheme, ruleScheme) && Objects.equals(host, ruleHost);
    }

    private static boolean matchQueryParam(String rawValue, QueryParameter query) {
        // A missing or empty value passes a nullable query without any type or regex check.
        if (query.nullable && TextUtils.isEmpty(rawValue)) {
            return true;
        }

        return matchValue(rawValue, query.type, query.regex);
    }

    private static boolean matchPathParam(String segment, PathSegment pathSegment) {
        return matchValue(segment, pathSegment.type, pathSegment.regex);
    }

    /**
     * The regex is applied first, then TypeChecker. An empty value fails every type because
     * isValidValue rejects empty content.
     */
    private static boolean matchValue(String segment, String type, String regex) {
        if (!TextUtils.isEmpty(regex)) {
            if (!segment.matches(regex)) {
                return false;
            }
        }

        return TypeChecker.isValidValue(segment, type);
    }

    /**
     * Called only after matchUri has confirmed equal segment counts, so index i is always valid in
     * the URI path.
     */
    private static Bundle extractParams(RoutePattern rule, Uri uri) {
        Bundle params = new Bundle();
        for (int i = 0; i < rule.segments.size(); i++) {
            PathSegment seg = rule.segments.get(i);
            if (seg.isParam) {
                String value = uri.getPathSegments().get(i);
                putTyped(params, seg.name, value, seg.type);
            }
        }

        Set<String> queryKeys = uri.getQueryParameterNames();
        for (Map.Entry<String, QueryParameter> entry : rule.queryParams.entrySet()) {
            QueryParameter query = entry.getValue();
            String queryKey = query.queryKey;
            String bundleKey = query.bundleKey;
            // Three cases: the key is present and must validate, the key is absent but a default
            // exists, or the key is absent with no default.
            if (queryKeys.contains(queryKey)) {
                String rawValue = uri.getQueryParameter(queryKey);
                if (matchQueryParam(rawValue, query)) {
                    // An empty value allowed by nullable is kept only for a string; a type that
                    // has to parse it is left out.
                    if (!TextUtils.isEmpty(rawValue) || "string".equals(query.type)) {
                        putTyped(params, bundleKey, rawValue, query.type);
                    }
                } else {
                    // rawValue 不满足 query.type/query.nullable
                    return null;
                }
            } else if (!TextUtils.isEmpty(query.defaultValue)) {
                // The default is used only if it passes the same type and regex test. A failing
                // default is skipped without failing the match.
                if (matchQueryParam(query.defaultValue, query)) {
                    putTyped(params, bundleKey, query.defaultValue, query.type);
                }
            } else if (query.isParam && !query.nullable) {
                // uri 中不存在 queryKey
                // 且 query 的 defaultValue 为空，isParam 为 true，nullable 为 false
                // 取不到值，匹配失败
                return null;
            }
        }

        // Runs after declared keys are stored, so containsKey prevents an undeclared key from
        // overwriting a typed value with the same bundle name.
        putUnmatchedQuery(uri, queryKeys, params, rule);

        if (rule.redirectPattern != null) {
            // With a redirect, KEY_RAW_URL holds the rebuilt target and KEY_REDIRECT_FROM holds
            // the URI that actually matched.
            params.putString(Router.KEY_RAW_URL, buildRedirectUrl(rule.redirectPattern, params));
            params.putString(Router.KEY_REDIRECT_FROM, uri.toString());
        } else {
            params.putString(Router.KEY_RAW_URL, uri.toString());
        }
        return params;
    }

    /**
     * Turns a Bundle value back into text for template filling. Floats and doubles go through
     * DecimalFormat with '.' as separator and no grouping, so 1.0E7 becomes "10000000" and 2.5
     * stays "2.5".
     */
    public static String getStringValue(Bundle bundle, String key, String defValue) {
        Object value = bundle.get(key);
        if (value == null) {
            return defValue;
        }
        if (value instanceof Float || value instanceof Double) {
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));
            // 尽量多保留有效数字
            decimalFormat.setMaximumFractionDigits(17);
            decimalFormat.setMaximumIntegerDigits(309);
            decimalFormat.setGroupingSize(0);
            return decimalFormat.format(value);
        } else {
            return String.valueOf(value);
        }
    }

    private static String schemeOf(RoutePattern rule) {
        return rule.scheme == null ? RouterInitializer.DEFAULT_SCHEME : rule.scheme;
    }

    public static Bundle matchUri(RoutePattern rule, Uri uri, RouteFilter filter) {
        if (!matchRule(rule, uri, filter)) {
            return null;
        }

        // Example: pattern /user/{id} has 2 segments, so /user/5/edit with 3 fails here before any
        // segment check.
        if (uri.getPathSegments().size() != rule.segments.size()) return null;

        for (int i = 0; i < rule.segments.size(); i++) {
            PathSegment seg = rule.segments.get(i);
            if (seg.isParam) {
                String param = uri.getPathSegments().get(i);
                if (!matchPathParam(param, seg)) {
                    return null;
                }
            } else {
                // A literal segment must equal the pattern segment's name exactly, including case.
                if (!seg.name.equals(uri.getPathSegments().get(i))) {
                    return null;
                }
            }
        }
        return extractParams(rule, uri);
    }

    /**
     * Parsing can throw NumberFormatException, so extractParams only passes values that already
     * passed matchValue. char keeps only the first character, and boolean stores false for
     * anything other than "true" in any case.
     */
    private static void putTyped(Bundle bundle, String key, String raw, String type) {
        switch (type) {
            case "int":
                bundle.putInt(key, Integer.parseInt(raw));
                break;
            case "long":
                bundle.putLong(key, Long.parseLong(raw));
                break;
            case "float":
                bundle.putFloat(key, Float.parseFloat(raw));
                break;
            case "short":
                bundle.putShort(key, Short.parseShort(raw));
                break;
            case "double":
                bundle.putDouble(key, Double.parseDouble(raw));
                break;
            case "byte":
                bundle.putByte(key, Byte.parseByte(raw));
                break;
            case "char":
                bundle.putChar(key, raw.charAt(0));
                break;
            case "boolean":
                bundle.putBoolean(key, Boolean.parseBoolean(raw));
                break;
            case "string":
            default:
                bundle.putString(key, raw);
                break;
        }
    }

    private static void putUnmatchedQuery(Uri uri, Set<String> queryKeys, Bundle bundle, RoutePattern rule) {
        // keep query parameters the rule does not declare, as strings
        for (String queryKey : queryKeys) {
            if (!bundle.containsKey(queryKey) && !rule.queryParams.containsKey(queryKey)) {
                putTyped(bundle, queryKey, uri.getQueryParameter(queryKey), "string");
            }
        }
    }

    /**
     * Collects a text value for each redirect-pattern parameter from the Bundle, falling back to
     * its default. Each value is written back with the redirect pattern's type, so text captured
     * earlier may end up stored as a number. Fixed queries only write their default and are not
     * added to the map.
     */
    private static Map<String, String> buildParamMap(RoutePattern rule, Bundle bundle) {
        Map<String, String> paramMap = new HashMap<>();
        for (PathSegment segment : rule.segments) {
            if (segment.isParam) {
                String value = getStringValue(bundle, segment.name, segment.defaultValue);
                putTyped(bundle, segment.name, value, segment.type);
                paramMap.put(segment.name, value);
            }
        }

        for (Map.Entry<String, QueryParameter> entry : rule.queryParams.entrySet()) {
            QueryParameter query = entry.getValue();
            if (query.isParam) {
                String value = getStringValue(bundle, query.bundleKey, query.defaultValue);
                // A query with neither a Bundle value nor a default is left out of the map.
                if (value != null) {
                    putTyped(bundle, query.bundleKey, value, query.type);
                    paramMap.put(query.bundleKey, value);
                }
            } else {
                putTyped(bundle, query.bundleKey, query.defaultValue, query.type);
            }
        }
        return paramMap;
    }

    private static String buildRedirectUrl(RoutePattern rule, Bundle bundle) {
        Map<String, String> paramMap = buildParamMap(rule, bundle);
        String template = rule.template;
        String target = UriUtils.prependScheme(RouterInitializer.DEFAULT_SCHEME, template);
        return UriUtils.fillTemplate(paramMap, target);
    }


}
