/*
 * Gathers device, display, network and package facts for the rest of the app, and applies window
 * and status-bar styling for notched and full-screen layouts. Static helpers read Build,
 * PackageManager and system services directly. A lazily created singleton holds per-process caches
 * of screen size and of the device id. Model, OS version and brand are cached in static fields and
 * also persisted through MmkvPrefs, so a stored value wins over Build on later runs. Screen sizes
 * are measured once and reused until refresh() zeroes them. Most failures are caught and become
 * empty strings, zero, false or -1 instead of exceptions.
 */
package app.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.zalravia.R;

import app.context.AppContext;
import app.video.player.ItemStateListener;
import app.video.player.OrientationUtils;
import lib.channel.apk.reader.ChannelReader;
import lib.common.core.base.util.codec.CodecUtils;
import app.device.RomUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo
{
    private static final String navigationBarBackground="navigationBarBackground";
    private static final String EMPTY = "";
    private static final String TAG= "YQSystemUtils";
    private static final String HUAWEI_APP_MARKET_URI="content://com.huawei.appmarket.commondata/item/5";
    /**
     * Same value as KeyEvent.KEYCODE_BACK; used with KeyCharacterMap.deviceHasKey to probe for a
     * hardware back key.
     */
    private static final int KEYCODE_BACK = 4;
    private static final int ZERO = 0;
    private static final int TWO = 2;
    /**
     * Static caches shared by all callers; each is filled first from MmkvPrefs and then from Build
     * when the stored value is empty.
     */
    private static String cachedBrand;
    private static String cachedModel;
    private static String cachedOsVersion;
    /**
     * Per-instance pixel caches shared by the screen-size methods below; 0 means not yet measured.
     * getScreenHeightPixels stores the display's x and y as reported, while the short-side methods
     * store min and max, so what cachedWidth holds depends on which method filled it first.
     */
    private int cachedWidth;
    private int cachedHeight;
    private int cachedRealHeight;
    /**
     * Device id remembered by getUniqueDeviceId for the life of the singleton.
     */
    private String cachedDeviceId;
    /**
     * Channel remembered by getCachedChannel; left empty when both lookups fail, so the next call
     * tries again.
     */
    private String cachedChannel;


    /**
     * Takes the smaller of the display's width and height, and divides by density when isDp is
     * true. Example: 1080x2340 px at density 2.75 gives 1080 px, or (int)(1080 / 2.75) = 392 dp
     * after truncation.
     */
    public static int getScreenMinSize(Context context, boolean isDp) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int x = point.x;
        int y = point.y;
        if (x > y) {
            x = y;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return !isDp ? x : (int) (x / displayMetrics.density);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();

    }

    /**
     * Checks three sources in order: the static field, the MmkvPrefs key, then Build.MODEL, which
     * is written back to the store. Once stored, that value is returned on every later run before
     * Build is consulted.
     */
    public static String getDeviceModel() {
        if (TextUtils.isEmpty(cachedModel)) {

            String model = MmkvPrefs.getInstance().getString4("KEY_DEVICE_BUILD_MODEL");
            cachedModel=model;
        }
        if (TextUtils.isEmpty(cachedModel)) {
            String model = Build.MODEL;
            cachedModel = model;
            MmkvPrefs.getInstance().putString("KEY_DEVICE_BUILD_MODEL", model);
        }
        return cachedModel;
    }

    /**
     * Same three-step cache as getDeviceModel. A persisted KEY_DEVICE_BUILD_VERSION keeps being
     * returned even if Build.VERSION.RELEASE later differs.
     */
    public static String getOsVersion() {
        if (TextUtils.isEmpty(cachedOsVersion)) {
            cachedOsVersion =  MmkvPrefs.getInstance().getString4("KEY_DEVICE_BUILD_VERSION");
        }
        if (TextUtils.isEmpty( cachedOsVersion)) {
            String release = Build.VERSION.RELEASE;
            cachedOsVersion = release;
            MmkvPrefs.getInstance().putString("KEY_DEVICE_BUILD_VERSION", release);
        }
        return cachedOsVersion;
    }

    /**
     * Generates an id only when none is stored: an md5 of the install time in seconds joined to
     * the model. For install time 12345 and model "X1", the input is "12345X1". The id is saved
     * under both PREFERENCE_DEVICE_UUID and PREFERENCE_DEVICE_ID, so getUniqueDeviceId finds it in
     * preferences on later calls.
     */
    private String getDeviceUuid() {
        String uuid = PreferenceStore.getInstance().getString2("PREFERENCE_DEVICE_UUID", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = TextSpanUtils.getInstance().md5( getFirstInstallTime() + getDeviceModel());
            PreferenceStore.getInstance().putString("PREFERENCE_DEVICE_UUID", uuid);
        }
        PreferenceStore.getInstance().putString("PREFERENCE_DEVICE_ID", uuid);
        return uuid;
    }

    /**
     * Builds a slash-separated string such as "Android/13/X1/B/1.2.0/ch" from OS version, model,
     * brand, app version name and channel. A fixed suffix is appended when RomUtils.isHarmonyOs()
     * is true. getChannel reads the APK on every call here.
     */
    public static String getClientInfo() {
        String info="";
        if (RomUtils.isHarmonyOs()) {
            info = "Android/" + getOsVersion() + "/" + getDeviceModel() + "/"+getBrand()+"/"+ getAppVersionName()+"/"+getChannel()+"/HarmonyOS" ;
        } else {
            info = "Android/" + getOsVersion() + "/" + getDeviceModel() + "/"+getBrand()+"/"+ getAppVersionName()+"/"+getChannel();
        }
        return info;
    }
    /**
     * Returns the versionName from PackageManager for this app's own package, or "" if the lookup
     * throws.
     */
    public static String getAppVersionName() {
        try {
            PackageInfo packageInfo = AppContext.getInstance().getAppContext().getPackageManager().getPackageInfo(AppContext.getInstance().getAppContext().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Takes the IPv4 address from the current Wi-Fi connection info and turns it into dotted form.
     * Example: 0x0101A8C0 gives bytes C0, A8, 01, 01, which is 192.168.1.1.
     */
    public static String getWifiIpAddress(Context context) {
        int ipAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
        // WifiInfo reports the address in little-endian order
        byte[] addressBytes = {(byte) (ipAddress & 0xff), (byte) (ipAddress >> 8 & 0xff),
                (byte) (ipAddress >> 16 & 0xff), (byte) (ipAddress >> 24 & 0xff)};
        InetAddress inetAddress = null;
        try {
            inetAddress = InetAddress.getByAddress(addressBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inetAddress.getHostAddress();
    }




    /**
     * Calls Window.addExtraFlags through reflection with a fixed flag value. The method does not
     * exist on every build, so any reflection failure is only logged. It is called from
     * adaptNotchScreen only when RomUtils.isMiui() is true.
     */
    private void addExtraWindowFlags(Activity activity) {
        try {
            Method declaredMethod = Window.class.getMethod("addExtraFlags", Integer.TYPE);
            Window window = activity.getWindow();
            Object[] args = new Object[1];
            args[0] = 1792;
            declaredMethod.invoke(window, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a global settings key; a missing key defaults to 0, which reads as false.
     */
    private boolean isNavBarMinimized() {
        return Settings.Global.getInt(AppStateUtils.getInstance().getContext().getContentResolver(), "navigationbar_is_min", 0) > 0;
    }


    /**
     * Needs an active-subscription list; null yields "". For each active SIM it calls
     * TelephonyManager.getImei(slot) through reflection, overwriting the result each time, so the
     * value for the last subscription in the list is returned.
     */
    @SuppressLint("NewApi")
    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<SubscriptionInfo> activeSubscriptionInfoList = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
        if (activeSubscriptionInfoList == null) {
            return "";
        }
        String imei = "";
        for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
            try {
                imei = (String) telephonyManager.getClass().getMethod("getImei", Integer.TYPE).invoke(telephonyManager, Integer.valueOf(subscriptionInfo.getSimSlotIndex()));
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return imei;
    }


    /**
     * Compares dot-separated numeric versions part by part and returns 1, 0 or -1. Trailing zero
     * parts are ignored: "1.2" vs "1.2.0" runs the common loop to index 2 with diff 0, finds no
     * positive extra part, and returns 0. "1.10" vs "1.9" stops at index 1 with diff 10 - 9 > 0
     * and returns 1. A non-numeric part throws NumberFormatException.
     */
    public static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        int min = Math.min(parts1.length, parts2.length);
        int index = 0;
        int diff = 0;
        // The loop exits on the first differing part without advancing index, so diff keeps that
        // part's difference. If all common parts match, index equals min.
        while (index < min && (diff = Integer.parseInt(parts1[index]) - Integer.parseInt(parts2[index])) == 0) {
            index++;
        }
        // Only the longer array has parts left past min, so only one of the two scans below does
        // any work.
        if (diff == 0) {
            for (int rest = index; rest < parts1.length; rest++) {
                if (Integer.parseInt(parts1[rest]) > 0) {
                    return 1;
                }
            }
            while (index < parts2.length) {
                if (Integer.parseInt(parts2[index]) > 0) {
                    return -1;
                }
                index++;
            }
            return 0;
        } else if (diff > 0) {
            return 1;
        } else {
            return -1;
        }
    }


    /**
     * The key must decode to a valid AES key length (16, 24 or 32 bytes); otherwise the
     * GeneralSecurityException from init reaches the caller. The Base64 output is stripped of CR
     * and LF so it fits on one line.
     */
    public static String aesEncrypt(byte[] data, String base64Key) throws GeneralSecurityException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(CodecUtils.base64Decode(base64Key), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        return CodecUtils.base64Encode(cipher.doFinal(data)).replaceAll("\r", "").replaceAll("\n", "");
    }

    /**
     * XORs each character with the key character at index % key length, keeps the low byte, then
     * applies Base64 and URL-encoding. Example with a 3-character key: index 4 uses keyArray[1].
     * Returns null on empty input or on any exception.
     */
    public static String xorEncodeUrl(String info, String key) {
        try {
            if (TextUtils.isEmpty(info) || TextUtils.isEmpty(key)) {
                return null;

            }
            char[] charArray = info.toCharArray();
            char[] keyArray = key.toCharArray();
            byte[] bytes = new byte[charArray.length];
            for (int index = 0; index < charArray.length; index++) {
                // The & 255 keeps only the low eight bits, so characters above 0xFF lose their
                // high byte.
                bytes[index] = (byte) ((charArray[index] ^ keyArray[index % keyArray.length]) & 255);
            }
            return URLEncoder.encode(new String(Base64.encode(bytes, Base64.DEFAULT)).replaceAll("", ""), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * UTF-8 is always supported by the platform, so the fallback to the raw param is not reached
     * in practice. Spaces become "+".
     */
    public static String urlEncode(@NotNull String param) {
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return param;
        }
    }


    /**
     * Reads the channel through ChannelReader for the app context; any exception is logged and
     * becomes "".
     */
    private static String readChannelFromApk() {
        try {
            return ChannelReader.getChannel(AppContext.getInstance().getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }



    /**
     * Returns null for a null context or empty key, and EMPTY when no metadata bundle exists. If
     * the bundle lacks the key, bundle.getString returns null. Lookup failures are logged under
     * TAG rather than thrown.
     */
    private String getMetaData(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String value = EMPTY;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    Bundle bundle = applicationInfo.metaData;
                    if (bundle != null) {
                        value = bundle.getString(key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return value;

    }

    /**
     * Reads the APK every time, with no caching; getCachedChannel adds a cache, a fixed test value
     * and a provider fallback.
     */
    public static String getChannel() {
        return readChannelFromApk();

    }

    /**
     * Same static-field, MmkvPrefs, then Build three-step cache as getDeviceModel, using
     * KEY_DEVICE_BUILD_BRAND.
     */
    private static String getBrand() {
        if (TextUtils.isEmpty(cachedBrand)) {
            cachedBrand = MmkvPrefs.getInstance().getString4("KEY_DEVICE_BUILD_BRAND");
        }
        if (TextUtils.isEmpty(cachedBrand)) {
            String brand = Build.BRAND;
          cachedBrand = brand;
            MmkvPrefs.getInstance().putString("KEY_DEVICE_BUILD_BRAND", brand);
        }
        return cachedBrand;
    }

    //判断DeviceId
    private boolean isValidDeviceId(String deviceId) {
        // Rejects null or empty ids and any id that starts with eight zeros; getOaid applies the
        // same prefix check.
        return !TextUtils.isEmpty(deviceId) && !deviceId.equals(EMPTY) && !deviceId.startsWith("00000000");
    }

    public static String getIpAddress2() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("IpAddress", e.toString());
        }
        return "0.0.0.0";
    }

    /**
     * Install time converted from milliseconds to seconds; 0 if the package lookup fails.
     * getDeviceUuid hashes this value.
     */
    public static long getFirstInstallTime() {
        try {
            return AppContext.getInstance().getAppContext().getPackageManager().getPackageInfo(AppContext.getInstance().getAppContext().getPackageName(), 0).firstInstallTime / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    // Reads the channel that the Huawei AppGallery provider stores for this package
    private String getChannelFromProvider() {
        // Queries with the package name as the only selection argument and reads column 4 when the
        // cursor has more than four columns. moveToFirst's result is not checked, so on an empty
        // cursor getString throws, and the catch returns "".
        Uri providerUri = Uri.parse(HUAWEI_APP_MARKET_URI);
        Context appContext = AppContext.getInstance().getAppContext();
        ContentResolver contentResolver = appContext.getContentResolver();
        String[] selectionArgs = {appContext.getPackageName()};
        String channelJson = null;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(providerUri, null, null, selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getColumnCount() > 4) {
                    channelJson = cursor.getString(4);
                } else {
                    Log.e(TAG, "appgallery not support");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // The finally closes the cursor on both the normal and exception paths.
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(channelJson)) {
            return "";
        }
        // The callback value is stored in AppStateUtils before the channel is read, so it is kept
        // even when the channel is later rejected. A missing "callback" or "channel" key throws
        // JSONException, which gives "". Channels shorter than 8 characters are discarded.
        try {
            JSONObject channelInfo = new JSONObject(channelJson);
            AppStateUtils.getInstance().setHuaWeiCallback(channelInfo.getString("callback"));
            String channel = channelInfo.getString("channel");
            return (!TextUtils.isEmpty(channel) && channel.length() >= 8) ? channel : "";
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Picks the API by platform level: TelephonyManager.getDeviceId below LOLLIPOP, the per-slot
     * getImei(context) from M, and a reflective no-argument getImei in between. Any exception
     * leaves result as "". A null returned by reflection is passed through as null.
     */
    @SuppressLint({"MissingPermission"})
    public static String getDeviceId(Context context) {
        String deviceId;
        String result = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                deviceId = telephonyManager.getDeviceId();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                deviceId = getImei(context);
            } else {
                deviceId = (String) telephonyManager.getClass().getMethod("getImei", new Class[0]).invoke(telephonyManager, new Object[0]);
            }
            result = deviceId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Secure settings key, default 0; only positive values count as hidden.
     */
    private boolean isHideNavBarEnabled() {
        return Settings.Secure.getInt(AppStateUtils.getInstance().getContext().getContentResolver(), "hide_navigationbar_enable", 0) > 0;
    }

    public static String getNetworkIp(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        int type = activeNetwork == null ? -1 : activeNetwork.getType();
        if (type == ConnectivityManager.TYPE_ETHERNET) {
            return getIpAddress2();
        }
        if (type == ConnectivityManager.TYPE_WIFI) {
            return getWifiIpAddress(context);
        }
        return "0.0.0.0";
    }


    /**
     * Global settings key read only for the brand check in the navigation-bar methods; default 0
     * means not hidden.
     */
    private boolean isNavBarHiddenGlobal() {
        return Settings.Global.getInt(AppStateUtils.getInstance().getContext().getContentResolver(), "navigationbar_hide_bar_enabled", 0) > 0;
    }


    /**
     * Private so the only instance is the one held by SingletonHolder.
     */
    private DeviceInfo() {


    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance lazily; the JVM class-initialisation rules guarantee it is created once.
     */
    public static class SingletonHolder {
        public static final DeviceInfo instance = new DeviceInfo();

        private SingletonHolder() {
        }
    }

    public static DeviceInfo getInstance() {
        return SingletonHolder.instance;
    }



    /**
     * Keeps the first two dot parts of the version name: "3.12.5" gives "3.12". A name with one
     * part, such as "3", or an empty name is returned unchanged.
     */
    public static String getShortAppVersion() {
        String versionName = getAppVersionName();
        String[] parts = versionName.split("\\.");
        StringBuilder sb = new StringBuilder();
        return parts.length > 1 ? sb.append(parts[0]).append(".").append(parts[1]).toString() : versionName;
    }

    private boolean isGestureNavigationOn() {
        return Settings.Secure.getInt(AppStateUtils.getInstance().getContext().getContentResolver(), "navigation_gesture_on", 0) > 0;
    }

    /**
     * Returns the last-modified time, in seconds, of the APK file for one of two fixed package
     * names chosen by AppContext.isTeacherService(); 0 if the package is not installed or any step
     * throws.
     */
    public static long getApkModifiedTime() {
        try {
            return new File(AppContext.getInstance().getAppContext().getPackageManager().getApplicationInfo(AppContext.getInstance().isTeacherService() ? "com.tsingzone.questionbank" : "com.calvivo.civilserviceexam", 0).sourceDir).lastModified() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Global settings key consulted when RomUtils.isMiui() is true; a positive value means the
     * gesture mode is forced on.
     */
    private boolean isForceFsgNavBar() {
        return Settings.Global.getInt(AppStateUtils.getInstance().getContext().getContentResolver(), "force_fsg_nav_bar", 0) > 0;
    }

    /**
     * Upper-cases using the default locale; returns EMPTY when Build.MANUFACTURER is empty.
     */
    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) ? manufacturer.toUpperCase(Locale.getDefault()) : EMPTY;
    }


    /**
     * Work is posted to the decor view so it runs after the view is attached, when
     * getRootWindowInsets can return non-null. Only a cutout with a positive top safe inset
     * triggers the full-screen, short-edges layout and the callback with (top inset, false). With
     * no cutout or a zero inset, the callback is never invoked.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public void adaptDisplayCutout(Activity activity, @NonNull ItemStateListener fringeCallBack) {
        View decorView = activity.getWindow().getDecorView();
        decorView.post(() -> {
            int notchHeight;
            DisplayCutout displayCutout=null;
            if (decorView.getRootWindowInsets() != null) {
                displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
            }
            if (displayCutout != null) {
                if (displayCutout.getSafeInsetTop() > 0) {
                    //获取刘海的高度
                    notchHeight = displayCutout.getSafeInsetTop();
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    activity.getWindow().setAttributes(attributes);
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    fringeCallBack.onItemStateChanged(notchHeight, false);
                }
            }
        });
    }


    /**
     * Returns "" for a missing value or one starting with eight zeros, and removes a trailing
     * "-oaid" marker: "abc-oaid" gives "abc".
     */
    public String getOaid() {
        String oaid = PreferenceStore.getInstance().getString2("PREFERENCE_DEVICE_OAID", "");
        if (TextUtils.isEmpty(oaid) || oaid.startsWith("00000000")) {
            return "";
        }
        return oaid.endsWith("-oaid") ? oaid.replace("-oaid", "") : oaid;
    }

    /**
     * Uses getRealMetrics, which includes system bars, unlike getScreenHeight. The pixel height is
     * cached in cachedRealHeight and converted with pxToDp on every call. If measuring fails, the
     * cache stays 0 and measuring is retried next time.
     */
    public int getRealScreenHeight() {
        if (this.cachedRealHeight > 0) {
            return AppStateUtils.getInstance().pxToDp(this.cachedRealHeight);
        }
        try {
            WindowManager windowManager = (WindowManager) AppContext.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                this.cachedRealHeight = displayMetrics.heightPixels;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppStateUtils.getInstance().pxToDp(this.cachedRealHeight);
    }

    /**
     * Pixel variant of getRealScreenHeight sharing the same cachedRealHeight cache.
     */
    public int getRealScreenHeightPixels() {
        if (this.cachedRealHeight > 0) {
            return this.cachedRealHeight;
        }
        try {
            WindowManager windowManager = (WindowManager) AppContext.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                this.cachedRealHeight = displayMetrics.heightPixels;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.cachedRealHeight;
    }

    /**
     * Display.getSize gives the app-usable area in the current orientation, so the cached width
     * and height follow the orientation at first measurement until refresh() is called.
     */
    public int getScreenHeightPixels() {
        if (this.cachedHeight > 0) {
            return this.cachedHeight;
        }
        try {
            Display defaultDisplay = ((WindowManager) AppContext.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            this.cachedWidth = point.x;
            this.cachedHeight = point.y;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.cachedHeight;
    }

    /**
     * Dp variant of getScreenHeightPixels using the same cache; only cachedHeight is checked to
     * decide whether to measure.
     */
    public int getScreenHeight() {
        if (this.cachedHeight > 0) {
            return AppStateUtils.getInstance().pxToDp(this.cachedHeight);
        }
        try {
            Display defaultDisplay = ((WindowManager) AppContext.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            this.cachedWidth = point.x;
            this.cachedHeight = point.y;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppStateUtils.getInstance().pxToDp(this.cachedHeight);
    }

    /**
     * Stores the smaller side in cachedWidth and the larger in cachedHeight. On a cache hit it
     * takes the min of both, which gives the short side whichever method filled the cache.
     * Example: 2340x1080 in landscape gives 1080.
     */
    public int getScreenShortSidePixels() {
        if (this.cachedWidth > 0) {
            return Math.min(this.cachedWidth, this.cachedHeight);
        }
        try {
            Display defaultDisplay = ((WindowManager) AppContext.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            this.cachedWidth = Math.min(point.x, point.y);
            this.cachedHeight = Math.max(point.x, point.y);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.cachedWidth;
    }

    /**
     * Dp variant of getScreenShortSidePixels, sharing the same cache and fill rules.
     */
    public int getScreenShortSide() {
        if (this.cachedWidth > 0) {
            return AppStateUtils.getInstance().pxToDp(Math.min(this.cachedWidth, this.cachedHeight));
        }
        try {
            Display defaultDisplay = ((WindowManager) AppContext.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            this.cachedWidth = Math.min(point.x, point.y);
            this.cachedHeight = Math.max(point.x, point.y);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppStateUtils.getInstance().pxToDp(this.cachedWidth);
    }

    /**
     * Looks up the platform's status_bar_height dimen by name; 0 when the identifier is not found.
     */
    public int getStatusBarHeight() {
        int identifier = AppContext.getInstance().getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (identifier > 0) {
            height = AppContext.getInstance().getAppContext().getResources().getDimensionPixelSize(identifier);
        }
        return height;
    }

    /**
     * Same lookup as getStatusBarHeight, converted with pxToDp.
     */
    public int getStatusBarHeightDp() {
        int identifier = AppContext.getInstance().getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (identifier > 0) {
            height = AppContext.getInstance().getAppContext().getResources().getDimensionPixelSize(identifier);
        }
        return AppStateUtils.getInstance().pxToDp(height);
    }

    //com.android.internal.R.dimen
    public int getStatusBarHeightInternal() {
        // Reads the resource id from the internal R$dimen class by reflection. Any failure gives
        // -1, which callers can tell apart from the 0 returned by getStatusBarHeight.
        int height;
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
            height = AppContext.getInstance().getAppContext().getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            height = -1;
        }
        return height;
    }

    /**
     * In the test environment the fixed value is returned without touching the cache. Otherwise
     * the APK channel is tried, and the provider is queried only when that returns exactly EMPTY.
     */
    public String getCachedChannel() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            return "99999999";
        }
        // The assignment inside the condition stores the APK result in cachedChannel before it is
        // compared with EMPTY.
        if (TextUtils.isEmpty(cachedChannel) && TextUtils.equals(cachedChannel = readChannelFromApk(), EMPTY)) {
            cachedChannel = getChannelFromProvider();
        }
        return cachedChannel;
    }



    /**
     * Uses the int versionCode field of PackageInfo; 0 if the lookup throws.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            return AppContext.getInstance().getAppContext().getPackageManager().getPackageInfo(AppContext.getInstance().getAppContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return versionCode;
        }
    }

    public String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    //设置刘海屏幕的适配
    public void adaptNotchScreen(Activity activity, @NonNull ItemStateListener fringeCallBack) {
        // From API 28 the cutout API handles everything and the callback runs later, from the
        // posted task. Below that the callback runs synchronously here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            adaptDisplayCutout(activity, fringeCallBack);
            return;
        }
        boolean notchEnabled = true;
        int notchHeight = 0;
        // With a notch, notchEnabled stays true and the height 0 unless NotchUtil reports the
        // notch display as disabled, in which case the notch height is reported with false.
        if (NotchUtil.getInstance().hasNotch(activity)) {
            if (RomUtils.isMiui()) {
                addExtraWindowFlags(activity);
            }
            if (!NotchUtil.getInstance().isNotchDisplayEnabled(activity)) {
                notchEnabled = false;
                notchHeight = NotchUtil.getInstance().getNotchHeight(activity);
            }
        } else if (!RomUtils.isOppo() || !(getInstance().getScreenShortSidePixels() / (getInstance().getScreenHeightPixels() * 1.0) <= 0.5294117647058824d) || !NotchUtil.getInstance().isColorOsCompat(activity)) {
            notchEnabled = false;
        }
        fringeCallBack.onItemStateChanged(notchHeight, notchEnabled);
    }

    /**
     * Does nothing when RomUtils.isEmui() is true on API 28 or later. Without the notch controller
     * it draws under the status bar with a colour resource, or a translucent status flag before
     * LOLLIPOP. With the notch controller it only paints the status bar black.
     */
    public void setStatusBarTransparent(Activity activity, boolean isOpenNotchController, int notchHeightPx) {
        if (!RomUtils.isEmui() || Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            if (!isOpenNotchController) {
                Window window = activity.getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(ContextCompat.getColor(activity, R.color.bg_video_status_bar));
                } else {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                    window.setAttributes(attributes);
                }
                // setSystemUiVisibility replaces the whole flag set, so on M and later with
                // notchHeightPx <= 0 the earlier LAYOUT_STABLE flag is dropped in favour of a
                // light status bar. With a positive notch height the earlier flags stay.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (notchHeightPx <= 0) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        return;
                    }
                    return;
                }
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.BLACK);
            }
        }


    }


    /**
     * Full screen when the app area height plus any navigation bar height fits within the real
     * display height. Example: 2210 + 130 <= 2340 gives true. Any exception gives false.
     */
    public boolean isFullScreen(Activity activity) {

        try {
            Display defaultDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getRealSize(point);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            int navBarHeight = getNavBarHeightIfShown(activity);
            return displayMetrics.heightPixels + navBarHeight <= point.y;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Picks one vendor setting by the first matching RomUtils check, so order matters on devices
     * that match several checks. Devices matching none fall back to the global key with default
     * -1, which reads as not hidden. A null context gives false.
     */
    public boolean isNavigationBarHidden() {
        Context context = AppStateUtils.getInstance().getContext();
        if (context == null) {
            return false;
        }
        if (RomUtils.isMiui()) {
            return isForceFsgNavBar();
        }
        if (RomUtils.isOppo()) {
            return isHideNavBarEnabled();
        }
        if (RomUtils.isVivo()) {
            return isGestureNavigationOn();
        }
        if (RomUtils.isEmui()) {
            return isNavBarMinimized();
        }
        if (Build.BRAND.contains("samsung")) {
            return isNavBarHiddenGlobal();
        }
        if (Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", -1) > 0) {
            return true;
        }
        return false;
    }


    /**
     * Only when isMiui and the forced gesture setting are both on does it decide by size.
     * Otherwise it follows the same vendor chain as isNavigationBarHidden.
     */
    public boolean isNavBarHiddenByRatio() {
        Context context = AppStateUtils.getInstance().getContext();
        if (context == null) {
            return false;
        }
        if (!RomUtils.isMiui() || !isForceFsgNavBar()) {
            if (RomUtils.isOppo()) {
                return isHideNavBarEnabled();
            }
            if (RomUtils.isVivo()) {
                return isGestureNavigationOn();
            }
            if (RomUtils.isEmui()) {
                return isNavBarMinimized();
            }
            if (Build.BRAND.contains("samsung")) {
                return isNavBarHiddenGlobal();
            }
            if (Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", -1) > 0) {
                return true;
            }
            return false;
        }
        int navigationBarHeight = getNavigationBarHeight();
        int screenHeightPixels = getInstance().getScreenHeightPixels();
        // A height of 0 returns false before the division, so no divide by zero occurs. Example:
        // 2340 / 130 = 18, which is not > 30, so the bar counts as hidden.
        if (navigationBarHeight <= 0 || screenHeightPixels / navigationBarHeight > 30) {
            return false;
        }
        return true;
    }

    /**
     * True only for TYPE_MOBILE as the active network; no active network or a null context gives
     * false.
     */
    public boolean isMobileNetwork(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;

    }

    public boolean hasBackAndHomeKeys() {

        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        return hasBackKey && hasHomeKey;
    }

    /**
     * Exact negation of hasBackAndHomeKeys; getNavBarHeightIfShown uses it to assume an on-screen
     * bar.
     */
    public boolean lacksBackOrHomeKey() {

        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        return (!hasBackKey) || (!hasHomeKey);
    }

    /**
     * Resolves the theme's actionBarSize and converts it with the app's display metrics; 0 if the
     * theme does not define it.
     */
    public int getActionBarHeight() {

        TypedValue typedValue = new TypedValue();
        return AppContext.getInstance().getAppContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true) ? TypedValue.complexToDimensionPixelSize(typedValue.data, AppContext.getInstance().getAppContext().getResources().getDisplayMetrics()) : 0;
    }

    /**
     * Scans only the decor view's direct children for a view whose resource entry name is
     * "navigationBarBackground". Views with id -1 (no id) are skipped because getResourceEntryName
     * would throw for them.
     */
    public boolean hasNavigationBarView(@NonNull Activity activity) {
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        if (viewGroup != null) {
            for (int index = ZERO; index < viewGroup.getChildCount(); index++) {
                String packageName = viewGroup.getChildAt(index).getContext().getPackageName();
                int id = viewGroup.getChildAt(index).getId();
                if (id != -1 && navigationBarBackground.equals(activity.getResources().getResourceEntryName(id))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same resolution as getActionBarHeight, converted to dp with pxToDp.
     */
    public int getActionBarHeightScaled() {

        TypedValue typedValue = new TypedValue();
        int complexToDimensionPixelSize = AppContext.getInstance().getAppContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true) ? TypedValue.complexToDimensionPixelSize(typedValue.data, AppContext.getInstance().getAppContext().getResources().getDisplayMetrics()) : 0;
        return AppStateUtils.getInstance().pxToDp(complexToDimensionPixelSize);
    }

    /**
     * From API 17 the bar is inferred from a gap between real and app heights, such as 2340 vs
     * 2210. Earlier versions assume an on-screen bar when there is neither a permanent menu key
     * nor a back key.
     */
    public boolean hasNavigationBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            defaultDisplay.getSize(size);
            defaultDisplay.getRealSize(realSize);
            return realSize.y != size.y;
        }
        boolean hasPermanentMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
        boolean deviceHasKey = KeyCharacterMap.deviceHasKey(KEYCODE_BACK);
        return !hasPermanentMenuKey && !deviceHasKey;
    }

    /**
     * Adds the status bar height to the visible height before comparing, so only remaining space
     * counts. Example: real 2340, visible 2136 + 74 = 2210, a gap of 130, gives true. A width gap
     * also counts.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean hasNavBarByMetrics(WindowManager windowManager) {
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);
        int realHeight = displayMetrics.heightPixels;
        int realWidth = displayMetrics.widthPixels;
        DisplayMetrics visibleMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(visibleMetrics);
        int height = visibleMetrics.heightPixels + getStatusBarHeight();
        int width = visibleMetrics.widthPixels;
        return realHeight - height > 0 || realWidth - width > 0;
    }

    /**
     * Asks NotificationManagerCompat for the app context.
     */
    public boolean areNotificationsEnabled2() {
        return NotificationManagerCompat.from(AppContext.getInstance().getAppContext()).areNotificationsEnabled();
    }

    /**
     * Uses the configuration's screen-size bucket; LARGE and XLARGE count as tablets.
     */
    public boolean isTablet() {

        return (AppStateUtils.getInstance().getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

    }

    public boolean isPad() {
        return isTablet();
    }

    /**
     * When isMiui it relies on the build characteristics property. Otherwise it computes the
     * diagonal in inches from pixels and dpi. Example: 1200/213 ≈ 5.63 and 1920/213 ≈ 9.01 give a
     * diagonal of about 10.6, which is >= 7, so the device counts as a pad.
     */
    public boolean isPad(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (RomUtils.isMiui()) {
            return isTabletProperty();
        }
        Display defaultDisplay = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return Math.sqrt(Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2.0d) + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2.0d)) >= 7.0d;
    }


    /**
     * The OAID branch caches its result only in the field; PREFERENCE_DEVICE_ID is written only
     * through getDeviceUuid.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getUniqueDeviceId() {
        if (isValidDeviceId(this.cachedDeviceId)) {
            return this.cachedDeviceId;
        }
        this.cachedDeviceId = PreferenceStore.getInstance().getString2("PREFERENCE_DEVICE_ID", "");
        if (isValidDeviceId(this.cachedDeviceId)) {
            return this.cachedDeviceId;
        }
        this.cachedDeviceId = getOaid();
        if (TextUtils.isEmpty(this.cachedDeviceId)) {
            this.cachedDeviceId = getDeviceUuid();
        }
        return this.cachedDeviceId;
    }

    // True when FLAG_FULLSCREEN (1024) is not set on the window
    public boolean isFullScreenFlag(Activity activity) {

        // Clearing the bit leaves the flags unchanged only when the bit was not set.
        try {
            int flags = activity.getWindow().getAttributes().flags;
            return (flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN) == flags;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * With the HarmonyOS check false, the model and release are joined with no separator: "X1" and
     * "13" give "X113".
     */
    public String getDeviceInfo() {
        if (RomUtils.isHarmonyOs()) {
            return getDeviceModel() + "-HarmonyOS";
        }
        return getDeviceModel() + EMPTY + getReleaseVersion();
    }

    /**
     * Reads a system property through the hidden SystemProperties class; any of the caught
     * reflection failures leaves the result false.
     */
    public boolean isTabletProperty() {
        boolean tablet = false;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            String characteristics = (String) systemProperties.getMethod("get", String.class).invoke(null, new Object[]{"ro.build.characteristics"});
            tablet = characteristics.contains("tablet");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return tablet;
    }

    /**
     * From API 24 it uses the DISPLAY category locale, which can differ from the format locale;
     * earlier versions use the single default.
     */
    public Locale getCurrentLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Locale.getDefault(Locale.Category.DISPLAY);
        }
        return Locale.getDefault();
    }

    /**
     * Landscape clears a fixed flag mask and goes full screen. Portrait leaves full screen, lays
     * content out behind the status bar with fitsSystemWindows set, and paints the bar black from
     * LOLLIPOP on.
     */
    public void setNotchScreenStyle(Activity activity) {
        MmkvPrefs.getInstance().getBooleanOrDefault("IS_NOTCH_SCREEN", false);
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        if (OrientationUtils.isLandscape(activity)){
            window.clearFlags(1280);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            decorView.setFitsSystemWindows(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.BLACK);
            }
        }
    }


    /**
     * Returns the platform dimen even when no bar is shown; ZERO when the app context is null or
     * the identifier is missing.
     */
    public int getNavigationBarHeight() {

        Context applicationContext = AppContext.getInstance().getAppContext();
        if (applicationContext == null) {
            return ZERO;
        }
        Resources resources = applicationContext.getResources();
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier != 0) {
            return resources.getDimensionPixelSize(identifier);
        }
        return ZERO;
    }

    /**
     * Returns ZERO unless hasNavigationBar detects a bar, then the dimen converted with pxToDp.
     */
    public int getNavigationBarHeightScaled(Activity activity) {
        if (!hasNavigationBar(activity)) {
            return ZERO;
        }
        TypedValue typedValue = new TypedValue();
        Context applicationContext = AppContext.getInstance().getAppContext();
        if (applicationContext == null) {
            return ZERO;
        }
        Resources resources = applicationContext.getResources();
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier != 0) {
            return AppStateUtils.getInstance().pxToDp(resources.getDimensionPixelSize(identifier));
        }
        return ZERO;
    }

    /**
     * Reports the dimen only when a back or home key is missing, since a bar is assumed only then;
     * otherwise 0.
     */
    public int getNavBarHeightIfShown(Activity activity) {
        if (lacksBackOrHomeKey()) {
            Resources resources = activity.getResources();
            int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (identifier > 0) {
                return resources.getDimensionPixelSize(identifier);
            }
        }
        return 0;
    }





    /**
     * Uses the resources' display metrics, which follow the current configuration; the dp value is
     * truncated, so 1080 / 2.75 gives 392.
     */
    public static int getScreenWidth(Context context, boolean isDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return !isDp ? displayMetrics.widthPixels : (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    public static String getAppVersion() {
        return getAppVersionName();
    }

    public static String getVersionName() {
        return getAppVersionName();
    }

    /** The app's id for this device (stored id, else OAID, else a generated UUID). */
    public static String getDeviceId() {
        return getInstance().getUniqueDeviceId();
    }

    public static String getVersion() {
        return getAppVersionName();
    }

    public String getDeviceUid() {
        return getUniqueDeviceId();
    }

    /** Drops the cached screen size, so the next read measures the display again. */
    public void refresh() {
        this.cachedWidth = 0;
        this.cachedHeight = 0;
        this.cachedRealHeight = 0;
    }

    /** Screen width in pixels. */
    public int getScreenWidth() {
        // Fills the cache through getScreenHeightPixels when either side is unset. If a short-side
        // method filled it first, cachedWidth holds the shorter side, not the current width.
        if (this.cachedWidth <= 0 || this.cachedHeight <= 0) {
            getScreenHeightPixels();
        }
        return this.cachedWidth;
    }

    public int getWidth() {
        return getScreenWidth();
    }

    public int getHeight() {
        return getScreenHeightPixels();
    }

    public int getDisplayWidth() {
        return getScreenWidth();
    }

    public int getDisplayHeight() {
        return getScreenHeightPixels();
    }

    public int getScreenHeightPx() {
        return getScreenHeightPixels();
    }

    public int getScreenHeightDp() {
        return getScreenHeight();
    }

    /** The shorter screen side in dp. */
    public int getMinScreen() {
        return getScreenShortSide();
    }

    /**
     * Adds 0.5 before the int cast to round to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
     * which becomes 28.
     */
    public int dpToPxFromApp(float dp) {
        return (int) (dp * AppContext.getInstance().getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public String getChannelId() {
        return getCachedChannel();
    }

    public String getAppChannel() {
        return getCachedChannel();
    }

    public int getAppVersionCode() {
        return getVersionCode();
    }

    public Locale getLocale() {
        return getCurrentLocale();
    }

    public String getDeviceVersion() {
        return getOsVersion();
    }

    public String getDeviceName() {
        return getDeviceModel();
    }

    public boolean isMobileData(Context context) {
        return isMobileNetwork(context);
    }

    public boolean isMobileDataActive(Context context) {
        return isMobileNetwork(context);
    }

    /**
     * Unlike isMobileNetwork it accepts any network type, but requires isConnected to be true.
     */
    public boolean hasActiveConnection(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
