/*
 * Mutable holder of layout settings for a custom view shown through the ShanYan SDK: margin,
 * gravity, animation, size, the view itself and its listener.
 */
package login.config;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class ShanYanLayoutConfig {
    /**
     * View距离顶部的高度
     */
    public int marginTop;

    /**
     * 开屏方式
     */
    public int gravity;
    /**
     * 开屏控件动画
     */
    public boolean animated;
    /**
     * 开屏控件宽度
     */
    public int width;
    /**
     * 开屏控件高度
     */
    public int height;

    public View contentView;

    public ShanYanCustomInterface customInterface;
}
