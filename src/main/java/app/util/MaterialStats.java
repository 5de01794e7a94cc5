/*
 * Offers material-related statistics helpers behind one lazily created instance. reportClick sends
 * an operation log with code 1702, carrying the click source under click_type.
 * buildMaterialTabJson and reportExposure put their arguments into JSON objects under fixed keys.
 */
package app.util;

import app.core.common.util.ConfigManager;
import app.user.UserSession;
import app.albedor.ActiveLogHelper;
import app.context.AppContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialStats {
    private static MaterialStats instance;

    public static MaterialStats getInstance() {
        // The outer check avoids locking once the instance exists, and the inner one stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (MaterialStats.class) {
                if (instance == null) {
                    instance = new MaterialStats();
                }
            }
        }
        return instance;
    }

    private long getUserId() {
        return UserSession.getInstance().getId();
    }

    private String getSessionId() {
        return ConfigManager.getSessionId();
    }

    private boolean hasAccount() {
        return AppContext.getInstance().isTeacherService();
    }

    public void buildMaterialTabJson(int materialId, int tabId, int tabType, int materialTabId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("material_id", materialId);
            jsonObject.put("tab_id", tabId);
            jsonObject.put("tab_type", tabType);
            jsonObject.put("material_tab_id", materialTabId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportClick(int source) {
        Map<String, String> params = new HashMap<>();
        // The source is sent as its decimal string, for example 3 becomes "3".
        params.put("click_type", String.valueOf(source));
        ActiveLogHelper.logOperation(1702, params);
    }

    public void reportExposure(int materialId, int exposeType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("expose_type", exposeType);
            jsonObject.put("material_id", materialId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
