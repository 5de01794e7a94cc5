package ext.lib.common.chat.init;

import android.content.Context;

/**
 * Start-up hook of the common chat module, called once from the Application for every launch
 * (the customer-service SDK itself is set up separately, behind its switch, by SdkInitHelper).
 * It keeps the application context for the module's later use.
 */
public final class ChatInitializer {
    private static Context appContext;

    private ChatInitializer() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
