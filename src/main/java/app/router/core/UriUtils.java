/*
 * String helpers for route URLs: prependScheme adds a scheme to a URL that lacks one, and
 * fillTemplate substitutes {name} placeholders from a map. extractBase trims a placeholder down to
 * the name that is looked up.
 */
package app.router.core;

import android.net.Uri;

import java.util.Map;

public class UriUtils {

    private UriUtils() {

    }

    /**
     * Cuts at the first '?', else ':', else '=', but only when that character is past index 0. For
     * example, "id:int" gives "id", and "id" stays "id".
     */
    private static String extractBase(String s) {
        String base = s;
        int index = s.length();
        int qIndex;
        int anIndex;
        int eqIndex;
        if ((qIndex = s.indexOf("?")) > 0) {
            index = qIndex;
        } else if ((anIndex = s.indexOf(":")) > 0) {
            index = anIndex;
        } else if ((eqIndex = s.indexOf("=")) > 0) {
            index = eqIndex;
        }
        base = base.substring(0, index);
        return base;
    }

    public static Uri withScheme(String scheme, Uri uri) {
        return Uri.parse(prependScheme(scheme, uri.toString()));
    }

    public static String prependScheme(String scheme, String url) {
        // "://" after the first character means a scheme is already present, so the URL is
        // returned unchanged.
        if (url.indexOf("://") > 0) return url;
        StringBuilder target = new StringBuilder();
        if (url.startsWith("://")) {
            target.append(scheme).append(url);
        } else if (url.startsWith("//")) {
            target.append(scheme).append(":").append(url);
        } else if (url.startsWith("/")) {
            target.append(scheme).append(":/").append(url);
        } else {
            target.append(scheme).append("://").append(url);
        }

        return target.toString();
    }

    public static String fillTemplate(Map<String, String> paramMap, String template) {
        StringBuilder redirect = new StringBuilder();
        final int length = template.length();
        int i = 0;
        // Text between placeholders is copied unchanged. An unclosed '{' stops the scan, and the
        // rest is copied verbatim.
        while (i != -1 && i < length) {
            int start = template.indexOf("{", i);
            if (start == -1) {
                break;
            }
            int end = template.indexOf("}", start);
            if (end == -1) {
                break;
            }
            String name = extractBase(template.substring(start + 1, end));
            String value = paramMap.get(name);
            redirect.append(template.substring(i, start));
            // A placeholder at index 0 is replaced by its value. After '?' or '&' the placeholder is
            // written as name=value. After another character it is dropped.
            char charBeforeCurrentIndex = start > 0 ? template.charAt(start - 1) : '/';
            if (charBeforeCurrentIndex == '/' || charBeforeCurrentIndex == '=') {
                redirect.append(value);
            } else if (charBeforeCurrentIndex == '?' || charBeforeCurrentIndex == '&') {
                redirect.append(name).append("=").append(value);
            }
            // Example: "a/{id}?{q}" with id=5 and q=x gives "a/5?q=x".
            i = end + 1;
        }
        // Appends whatever follows the last placeholder, or the whole template if there were none.
        redirect.append(template.substring(i));
        return redirect.toString();
    }

}
