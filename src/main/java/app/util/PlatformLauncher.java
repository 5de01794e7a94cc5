/*
 * Opens a product or shop page in one of three external shopping apps, chosen by a platform key,
 * an open type and an identifier. The constructor does all the work: it picks one private open
 * method. That method asks checkAppInstalled whether the target package exists and, if it does,
 * fires an ACTION_VIEW intent whose deep-link URI has the identifier spliced in. The context
 * fetched at construction is shared by every method.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

public class PlatformLauncher {
    /**
     * Only this exact open type selects a shop page; any other value, null included, falls through
     * to the item or goods page.
     */
    private final static String TYPE_SHOP = "shop";
    /**
     * Read once in the constructor and reused by every launch and by the install check, which
     * returns false when it is null.
     */
    private final Context context;

    /**
     * Constructing the object is the launch itself. A platform key outside the three cases does
     * nothing, and a null key throws a NullPointerException from the string switch.
     */
    public PlatformLauncher(String platform, String openType, String value) {
        context = AppRuntime.getInstance().getContext();
        switch (platform) {
            case "tmall":
                if (TextUtils.equals(openType, TYPE_SHOP)) {
                    openTmallShop(value);
                } else {
                    openTmallItem(value);
                }
                break;
            case "pinduoduo":
                if (TextUtils.equals(openType, TYPE_SHOP)) {
                    openPddShop(value);
                } else {
                    openPddGoods(value);
                }
                break;
            case "jd":
                if (TextUtils.equals(openType, TYPE_SHOP)) {
                    openJdShop(value);
                } else {
                    openJdItem(value);
                }
                break;
        }
    }

    public static String getQueryParam(String value, String key) {
        Uri u = Uri.parse(value);
        return u.getQueryParameter(key);
    }

    private void openJdItem(String itemId) {
        if (checkAppInstalled("com.jingdong.app.mall")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The identifier is placed, unescaped, between percent-encoded quotes inside the
            // already-encoded params string.
            intent.setData(Uri.parse("openapp.jdmobile://virtual?params=" + "%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22"
                    + "productDetail%22,%22skuId%22:" + "%22" + itemId + "%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D"));
            // NEW_TASK lets startActivity work even when the shared context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void openJdShop(String shopId) {
        if (checkAppInstalled("com.jingdong.app.mall")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // Unlike the item link, these JSON params are written raw in the URI string, with the
            // shop id inserted between literal quotes as is.
            intent.setData(Uri.parse("openApp.jdMobile://virtual?params={\"category\":\"jump\",\"des\":\"jshopMain\",\"shopId\":\""
                    + shopId + "\",\"sourceType\":\"M_sourceFrom\",\"sourceValue\":\"dp\"}"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void openPddGoods(String goodsId) {
        if (checkAppInstalled("com.xunmeng.pinduoduo")) {
            String url = "pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=" + goodsId;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    private void openPddShop(String shopId) {
        if (checkAppInstalled("com.xunmeng.pinduoduo")) {
            String url = "pinduoduo://com.xunmeng.pinduoduo/mall_page.html?mall_id=" + shopId;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void openTmallItem(String itemId) {
        if (checkAppInstalled("com.tmall.wireless")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The item id sits inside a JSON-like action string in the URI rather than in a query
            // parameter.
            intent.setData(Uri.parse("tmall://tmallclient/?{\"action\":\"item:id=" + itemId + "\"}"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    private void openTmallShop(String shopId) {
        if (checkAppInstalled("com.tmall.wireless")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("tmall://page.tm/shop?shopId=" + shopId));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    // Shows a toast for known shopping apps that are not installed.
    public boolean checkAppInstalled(String pkgName) {
        // Bad input returns false before any lookup, so no toast is shown in these cases.
        if (pkgName == null || "".equals(pkgName) || context == null) {
            return false;
        }
        try {
            // The lookup's NameNotFoundException is the only signal this method uses to decide
            // that the app is missing.
            context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            if (TextUtils.equals(pkgName, "com.tmall.wireless")) {
                Toast.makeText(context, "无法打开天猫", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals(pkgName, "com.jingdong.app.mall")) {
                Toast.makeText(context, "无法打开京东", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals(pkgName, "com.xunmeng.pinduoduo")) {
                Toast.makeText(context, "无法打开拼多多", Toast.LENGTH_SHORT).show();
            }
            // Any package other than the three compared above gets no toast, only false.
            return false;
        }
    }
}
