/*
 * Resolves theme attributes into resource ids and applies them to views as text colors, images,
 * compound drawables and backgrounds. A few helpers take a raw drawable or color resource instead.
 * Every attr-based setter goes through resolveAttrValue, so the theme of the Context passed in
 * decides the result, not the activity that owns the view. The class keeps no state besides the
 * lazily built singleton, and the three id getters return fixed strings.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 主题工具类，单例：按当前主题解析属性（attr），给控件设颜色、背景、图标；另给出分享用的 app id。
 */
public class ViewStyler {

    /**
     * Volatile, so a thread that reads a non-null value also sees a fully constructed object.
     */
    private static volatile ViewStyler instance;

    /**
     * Protected rather than private, so subclasses are possible, though getInstance only ever
     * builds a plain ViewStyler.
     */
    protected ViewStyler() {
    }

    public static ViewStyler getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ViewStyler.class) {
                if (instance == null) {
                    instance = new ViewStyler();
                }
            }
        }
        return instance;
    }

    /**
     * 按 context 的主题解析 attrId；每次返回新的 TypedValue，resourceId 为属性指向的资源
     */
    public TypedValue resolveAttrValue(Context context, int attrId) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows attribute references to the final resource, so resourceId names the
        // color or drawable itself. The boolean result is not read, so the theme must define
        // attrId for resourceId to be nonzero.
        context.getTheme().resolveAttribute(attrId, typedValue, true);
        return typedValue;
    }

    /**
     * Delegates straight to resolveAttrValue, as resolveAttribute and getTypedValue below also do.
     */
    public TypedValue resolveAttr(Context context, int attrId) {
        return resolveAttrValue(context, attrId);
    }

    public TypedValue resolveAttribute(Context context, int attrId) {
        return resolveAttrValue(context, attrId);
    }

    public TypedValue getTypedValue(Context context, int attrId) {
        return resolveAttrValue(context, attrId);
    }

    /** 文字颜色取主题属性 attrId 指向的颜色 */
    public void setTextColorOfView(Context context, TextView view, int attrId) {
        // The attr must point to a color resource, because its resourceId is handed to
        // ContextCompat.getColor and looked up in the same context.
        view.setTextColor(ContextCompat.getColor(context, resolveAttrValue(context, attrId).resourceId));
    }

    public void setTextColorSuppressed(Context context, TextView view, int attrId) {
        setTextColorOfView(context, view, attrId);
    }

    /** 图片取主题属性 attrId 指向的资源 */
    public void setImageViewResAttr(Context context, ImageView view, int attrId) {
        view.setImageResource(resolveAttrValue(context, attrId).resourceId);
    }

    public void setImageViewResAttrContext(Context context, ImageView view, int attrId) {
        setImageViewResAttr(context, view, attrId);
    }

    public void setAttrDrawable(Context context, ImageView view, int attrId) {
        setImageViewResAttr(context, view, attrId);
    }

    /** 上方图标取主题属性 attrId 指向的图片 */
    public void setCompoundDrawableTop(Context context, TextView view, int attrId) {
        // Passing 0 for the other three sides clears any left, right or bottom drawable already on
        // the view. The top drawable is sized to its intrinsic bounds.
        view.setCompoundDrawablesWithIntrinsicBounds(0, resolveAttrValue(context, attrId).resourceId, 0, 0);
    }

    /** 右侧图标取主题属性 attrId 指向的图片 */
    public void setCompoundDrawableEndAttr(Context context, TextView view, int attrId) {
        // Likewise clears the left, top and bottom drawables, so only the right one remains.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, resolveAttrValue(context, attrId).resourceId, 0);
    }

    /** 背景取主题属性 attrId 指向的资源 */
    public void setBackgroundInView(Context context, View view, int attrId) {
        view.setBackgroundResource(resolveAttrValue(context, attrId).resourceId);
    }

    /** parent 中 viewId 控件的背景取主题属性 attrId 指向的资源 */
    public void setBackgroundInViewFromAttr(Context context, View parent, int viewId, int attrId) {
        // viewId must exist under parent, since the result of findViewById is used without a null
        // check.
        setBackgroundInView(context, parent.findViewById(viewId), attrId);
    }

    /** parent 中 viewId 控件的背景设为 drawableRes */
    public void setBackgroundResInView(Context context, View parent, int viewId, int drawableRes) {
        parent.findViewById(viewId).setBackgroundResource(drawableRes);
    }

    /** 页面中 viewId 控件的背景取主题属性 attrId 指向的资源 */
    public void setBackgroundInActivity(Activity activity, int viewId, int attrId) {
        setBackgroundInView(activity, activity.findViewById(viewId), attrId);
    }

    /** 页面中 viewId 控件的背景设为 drawableRes */
    public void setBackgroundResInActivity(Activity activity, int viewId, int drawableRes) {
        // Unlike setBackgroundInActivity, drawableRes is used as given, with no theme lookup.
        activity.findViewById(viewId).setBackgroundResource(drawableRes);
    }

    /** 页面中 viewId 控件的背景色设为 colorRes */
    public void setViewColor(Activity activity, int viewId, int colorRes) {
        // colorRes is turned into a color int through the activity's resources, then set as a
        // solid background color.
        activity.findViewById(viewId).setBackgroundColor(ContextCompat.getColor(activity, colorRes));
    }

    /** 微信开放平台 app id */
    public String getWxAppId() {
        return "YOUR_WX_APP_ID";
    }

    /** 另一个微信 app id */
    public String getAltAppId() {
        return "YOUR_ALT_WX_APP_ID";
    }

    /** QQ 互联 app id */
    public String getQqAppId() {
        return "YOUR_QQ_APP_ID";
    }
}
