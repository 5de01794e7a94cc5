package app.auth.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** State of the SIM and of mobile data, as the sign-in network switch needs it. */
public class NetworkChecks {
    private NetworkChecks() {
    }

    /** Whether a SIM is present and ready. */
    public static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** Whether mobile data is switched on (it may be on while Wi-Fi carries the traffic). */
    public static boolean isCellularEnabled(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return tm != null && tm.isDataEnabled();
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            java.lang.reflect.Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(cm);
        } catch (Exception e) {
            return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
        }
    }
}
