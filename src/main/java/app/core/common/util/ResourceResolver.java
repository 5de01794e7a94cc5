/*
 * Singleton extension of ViewStyler. Its methods resolve a theme attribute through the inherited
 * resolveAttrValue and apply the resulting resource id to a TextView's text colour or left
 * drawable.
 */
package app.core.common.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.ViewStyler;

/**
 * 主题工具类 ViewStyler 在部分页面里的名字，另加这些页面用到的几个方法。ViewStyler 不持有状态。
 */
public class ResourceResolver extends ViewStyler {

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final ResourceResolver INSTANCE = new ResourceResolver();

    private ResourceResolver() {
    }

    public static ResourceResolver getInstance() {
        return INSTANCE;
    }

    /** 按主题解析 attrId */
    public TypedValue setAttrRes(Context context, int attrId) {
        return resolveAttrValue(context, attrId);
    }

    /** parent 中 viewId 文字的颜色取主题属性 attrId 指向的颜色 */
    public void setTextColorInView(Context context, View parent, int viewId, int attrId) {
        TextView view = parent.findViewById(viewId);
        // The attribute must point at a colour resource, because resourceId is 0 for an inline
        // value and ContextCompat.getColor then throws.
        view.setTextColor(ContextCompat.getColor(context, resolveAttrValue(context, attrId).resourceId));
    }

    /** 左侧图标取主题属性 attrId 指向的图片 */
    public void setCompoundDrawableStart(Context context, TextView view, int attrId) {
        view.setCompoundDrawablesWithIntrinsicBounds(resolveAttrValue(context, attrId).resourceId, 0, 0, 0);
    }

    public void clearCompoundDrawables(TextView view) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
