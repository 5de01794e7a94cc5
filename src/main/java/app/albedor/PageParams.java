/*
 * Base holder of a page's tracking parameters, kept as a public string map that subclasses fill
 * and AlbeDorManager reads. putInt stores numbers as decimal strings, and getParams returns the
 * same map instance.
 */
package app.albedor;

import java.util.HashMap;
import java.util.Map;

public class PageParams {

    public static final String PAGE_ID_KEY = "page_id";
    public final Map<String, String> params = new HashMap<>();

    public Map<String, String> getParams() {
        return params;
    }

    public void putInt(String key, int val) {
        params.put(key, String.valueOf(val));
    }

    public void putString(String key, String val) {
        params.put(key, val);
    }
}
