/*
 * Looks up drawable and string resources by name in the application's own package, going through
 * one shared instance. The first getInstance call builds that instance from the given context, and
 * later calls return it unchanged. Each lookup catches failures, prints the stack trace and
 * returns 0 or an empty string instead of throwing.
 */
package com.zalravia.base.view.htmltotextview;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtils {
    private static Context context;
    private static ResourceUtils instance;
    private Resources resources;
    private String packageName;

    public ResourceUtils(Context context) {
        this.context = context.getApplicationContext();
        resources = context.getResources();
        packageName = context.getPackageName();
    }

    /**
     * Only the first call uses its context argument; afterwards the same instance is returned
     * whatever context is passed.
     */
    public static ResourceUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (ResourceUtils.class) {
                instance = new ResourceUtils(context);
            }
        }
        return instance;
    }


    public int getDrawableId(String pic_name) {
        int id = 0;
        try {
            id = resources.getIdentifier(pic_name, "drawable", packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * An unknown name gives id 0 from getStringId, so getString throws and this returns "".
     */
    public String getString(String id) {
        String str = "";
        try {
            str = resources.getString(getStringId(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public int getStringId(String id) {
        int strId = 0;
        try {
            strId = resources.getIdentifier(id, "string", packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strId;
    }


}
