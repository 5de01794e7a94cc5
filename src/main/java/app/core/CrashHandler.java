/*
 * Saves each uncaught exception as a JSON crash log through CrashLogDao, then passes the exception
 * on to the handler recorded at init. init only records that handler and the application context;
 * it does not install this object as the default handler. The log holds the time in seconds, the
 * thread name, the app and OS versions, the device model and the full stack trace.
 */
package app.core;

import android.content.Context;

import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.cache.CrashLogDao;
import app.util.DeviceInfo;

/**
 * Uncaught-exception handler: stores each crash as a pending crash log (sent with the next batch
 * upload) and then hands the exception on to the handler that was installed before init.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler previousHandler;
    private Context context;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    private CrashHandler() {
    }

    public void init(Context context) {
        // Keeping the application context means the singleton never holds an activity.
        this.context = context == null ? null : context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping itself keeps a repeated init from recording this handler as its own
        // predecessor, which would make uncaughtException call itself forever.
        if (current != this) {
            previousHandler = current;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Any failure while building or saving the log is caught here, so the previous handler
        // still runs.
        try {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            JSONObject log = new JSONObject();
            log.put("time", System.currentTimeMillis() / 1000);
            log.put("thread", thread == null ? "" : thread.getName());
            log.put("app_version", DeviceInfo.getAppVersionName());
            log.put("os_version", DeviceInfo.getOsVersion());
            log.put("device_model", DeviceInfo.getDeviceModel());
            log.put("exception", trace.toString());
            CrashLogDao.getInstance().saveCrashLog(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no recorded handler, the exception is handled here alone.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
