// Stand-in for the one-key sign-in SDK's auth-page settings (com.chuanglan.shanyan_sdk, no served artifact):
// keeps what the app sets; no carrier auth page is ever shown here.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {
    private String enterAnim;
    private String exitAnim;
    private int baseColor;
    private int protocolColor;
    private String privacyOneName;
    private String privacyOneUrl;
    private String privacyTwoName;
    private String privacyTwoUrl;
    private Drawable authBGImg;
    private boolean checkBoxTipDisable;
    private int checkBoxWidth;
    private int checkBoxHeight;
    private Drawable checkedImg;
    private boolean dialogTheme;
    private int dialogWidth;
    private int dialogHeight;
    private int dialogX;
    private int dialogY;
    private boolean dialogBottom;
    private View loadingView;
    private int logBtnHeight;
    private Drawable logBtnImg;
    private int logBtnOffsetY;
    private String logBtnText;
    private int logBtnTextColor;
    private int logBtnTextSize;
    private int logBtnWidth;
    private boolean logoHidden;
    private int navReturnBtnHeight;
    private int navReturnBtnOffsetRightX;
    private int navReturnBtnOffsetX;
    private int navReturnBtnOffsetY;
    private int navReturnBtnWidth;
    private Drawable navReturnImg;
    private String navText;
    private boolean navTextBold;
    private int navTextColor;
    private int navTextSize;
    private int numFieldOffsetY;
    private boolean numberBold;
    private int numberColor;
    private int numberSize;
    private boolean operatorPrivacyAtLast;
    private boolean privacyActivityEnabled;
    private int privacyOffsetBottomY;
    private boolean privacyOffsetGravityLeft;
    private int privacyOffsetX;
    private int privacyOffsetY;
    private boolean privacyState;
    private String privacyTextBefore;
    private String privacyTextSeparator1;
    private String privacyTextSeparator2;
    private String privacyTextSeparator3;
    private String privacyTextEnd;
    private int privacyTextSize;
    private boolean sloganHidden;
    private int statusBarColor;
    private Drawable uncheckedImg;
    private final List<CustomViewEntry> customViews = new ArrayList<>();

    private ShanYanUIConfig() {
    }

    public String getEnterAnim() {
        return enterAnim;
    }

    public String getExitAnim() {
        return exitAnim;
    }

    public int getBaseColor() {
        return baseColor;
    }

    public int getProtocolColor() {
        return protocolColor;
    }

    public String getPrivacyOneName() {
        return privacyOneName;
    }

    public String getPrivacyOneUrl() {
        return privacyOneUrl;
    }

    public String getPrivacyTwoName() {
        return privacyTwoName;
    }

    public String getPrivacyTwoUrl() {
        return privacyTwoUrl;
    }

    public Drawable getAuthBGImg() {
        return authBGImg;
    }

    public boolean getCheckBoxTipDisable() {
        return checkBoxTipDisable;
    }

    public int getCheckBoxWidth() {
        return checkBoxWidth;
    }

    public int getCheckBoxHeight() {
        return checkBoxHeight;
    }

    public Drawable getCheckedImg() {
        return checkedImg;
    }

    public boolean getDialogTheme() {
        return dialogTheme;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public int getDialogX() {
        return dialogX;
    }

    public int getDialogY() {
        return dialogY;
    }

    public boolean getDialogBottom() {
        return dialogBottom;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public int getLogBtnHeight() {
        return logBtnHeight;
    }

    public Drawable getLogBtnImg() {
        return logBtnImg;
    }

    public int getLogBtnOffsetY() {
        return logBtnOffsetY;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public int getLogBtnTextColor() {
        return logBtnTextColor;
    }

    public int getLogBtnTextSize() {
        return logBtnTextSize;
    }

    public int getLogBtnWidth() {
        return logBtnWidth;
    }

    public boolean getLogoHidden() {
        return logoHidden;
    }

    public int getNavReturnBtnHeight() {
        return navReturnBtnHeight;
    }

    public int getNavReturnBtnOffsetRightX() {
        return navReturnBtnOffsetRightX;
    }

    public int getNavReturnBtnOffsetX() {
        return navReturnBtnOffsetX;
    }

    public int getNavReturnBtnOffsetY() {
        return navReturnBtnOffsetY;
    }

    public int getNavReturnBtnWidth() {
        return navReturnBtnWidth;
    }

    public Drawable getNavReturnImg() {
        return navReturnImg;
    }

    public String getNavText() {
        return navText;
    }

    public boolean getNavTextBold() {
        return navTextBold;
    }

    public int getNavTextColor() {
        return navTextColor;
    }

    public int getNavTextSize() {
        return navTextSize;
    }

    public int getNumFieldOffsetY() {
        return numFieldOffsetY;
    }

    public boolean getNumberBold() {
        return numberBold;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public int getNumberSize() {
        return numberSize;
    }

    public boolean getOperatorPrivacyAtLast() {
        return operatorPrivacyAtLast;
    }

    public boolean getPrivacyActivityEnabled() {
        return privacyActivityEnabled;
    }

    public int getPrivacyOffsetBottomY() {
        return privacyOffsetBottomY;
    }

    public boolean getPrivacyOffsetGravityLeft() {
        return privacyOffsetGravityLeft;
    }

    public int getPrivacyOffsetX() {
        return privacyOffsetX;
    }

    public int getPrivacyOffsetY() {
        return privacyOffsetY;
    }

    public boolean getPrivacyState() {
        return privacyState;
    }

    public String getPrivacyTextBefore() {
        return privacyTextBefore;
    }

    public String getPrivacyTextSeparator1() {
        return privacyTextSeparator1;
    }

    public String getPrivacyTextSeparator2() {
        return privacyTextSeparator2;
    }

    public String getPrivacyTextSeparator3() {
        return privacyTextSeparator3;
    }

    public String getPrivacyTextEnd() {
        return privacyTextEnd;
    }

    public int getPrivacyTextSize() {
        return privacyTextSize;
    }

    public boolean getSloganHidden() {
        return sloganHidden;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public Drawable getUncheckedImg() {
        return uncheckedImg;
    }

    public List<CustomViewEntry> getCustomViews() {
        return customViews;
    }

    /** Lets go of the views and drawables this config holds (its custom views, loading view and images). */
    public void remove() {
        customViews.clear();
        loadingView = null;
        authBGImg = null;
        navReturnImg = null;
        logBtnImg = null;
        checkedImg = null;
        uncheckedImg = null;
    }

    /** A view the app adds to the auth page, with its click handler. */
    public static class CustomViewEntry {
        public final View view;
        public final boolean finishOnClick;
        public final boolean type;
        public final ShanYanCustomInterface listener;

        CustomViewEntry(View view, boolean finishOnClick, boolean type, ShanYanCustomInterface listener) {
            this.view = view;
            this.finishOnClick = finishOnClick;
            this.type = type;
            this.listener = listener;
        }
    }

    public static class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        public Builder setActivityTranslateAnim(String enterAnim, String exitAnim) {
            config.enterAnim = enterAnim;
            config.exitAnim = exitAnim;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) {
            config.baseColor = baseColor;
            config.protocolColor = protocolColor;
            return this;
        }

        public Builder setAppPrivacyOne(String privacyOneName, String privacyOneUrl) {
            config.privacyOneName = privacyOneName;
            config.privacyOneUrl = privacyOneUrl;
            return this;
        }

        public Builder setAppPrivacyTwo(String privacyTwoName, String privacyTwoUrl) {
            config.privacyTwoName = privacyTwoName;
            config.privacyTwoUrl = privacyTwoUrl;
            return this;
        }

        public Builder setAuthBGImgPath(Drawable authBGImg) {
            config.authBGImg = authBGImg;
            return this;
        }

        public Builder setCheckBoxTipDisable(boolean checkBoxTipDisable) {
            config.checkBoxTipDisable = checkBoxTipDisable;
            return this;
        }

        public Builder setCheckBoxWH(int checkBoxWidth, int checkBoxHeight) {
            config.checkBoxWidth = checkBoxWidth;
            config.checkBoxHeight = checkBoxHeight;
            return this;
        }

        public Builder setCheckedImgPath(Drawable checkedImg) {
            config.checkedImg = checkedImg;
            return this;
        }

        public Builder setDialogTheme(boolean dialogTheme, int dialogWidth, int dialogHeight, int dialogX, int dialogY, boolean dialogBottom) {
            config.dialogTheme = dialogTheme;
            config.dialogWidth = dialogWidth;
            config.dialogHeight = dialogHeight;
            config.dialogX = dialogX;
            config.dialogY = dialogY;
            config.dialogBottom = dialogBottom;
            return this;
        }

        public Builder setLoadingView(View loadingView) {
            config.loadingView = loadingView;
            return this;
        }

        public Builder setLogBtnHeight(int logBtnHeight) {
            config.logBtnHeight = logBtnHeight;
            return this;
        }

        public Builder setLogBtnImgPath(Drawable logBtnImg) {
            config.logBtnImg = logBtnImg;
            return this;
        }

        public Builder setLogBtnOffsetY(int logBtnOffsetY) {
            config.logBtnOffsetY = logBtnOffsetY;
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            config.logBtnText = logBtnText;
            return this;
        }

        public Builder setLogBtnTextColor(int logBtnTextColor) {
            config.logBtnTextColor = logBtnTextColor;
            return this;
        }

        public Builder setLogBtnTextSize(int logBtnTextSize) {
            config.logBtnTextSize = logBtnTextSize;
            return this;
        }

        public Builder setLogBtnWidth(int logBtnWidth) {
            config.logBtnWidth = logBtnWidth;
            return this;
        }

        public Builder setLogoHidden(boolean logoHidden) {
            config.logoHidden = logoHidden;
            return this;
        }

        public Builder setNavReturnBtnHeight(int navReturnBtnHeight) {
            config.navReturnBtnHeight = navReturnBtnHeight;
            return this;
        }

        public Builder setNavReturnBtnOffsetRightX(int navReturnBtnOffsetRightX) {
            config.navReturnBtnOffsetRightX = navReturnBtnOffsetRightX;
            return this;
        }

        public Builder setNavReturnBtnOffsetX(int navReturnBtnOffsetX) {
            config.navReturnBtnOffsetX = navReturnBtnOffsetX;
            return this;
        }

        public Builder setNavReturnBtnOffsetY(int navReturnBtnOffsetY) {
            config.navReturnBtnOffsetY = navReturnBtnOffsetY;
            return this;
        }

        public Builder setNavReturnBtnWidth(int navReturnBtnWidth) {
            config.navReturnBtnWidth = navReturnBtnWidth;
            return this;
        }

        public Builder setNavReturnImgPath(Drawable navReturnImg) {
            config.navReturnImg = navReturnImg;
            return this;
        }

        public Builder setNavText(String navText) {
            config.navText = navText;
            return this;
        }

        public Builder setNavTextBold(boolean navTextBold) {
            config.navTextBold = navTextBold;
            return this;
        }

        public Builder setNavTextColor(int navTextColor) {
            config.navTextColor = navTextColor;
            return this;
        }

        public Builder setNavTextSize(int navTextSize) {
            config.navTextSize = navTextSize;
            return this;
        }

        public Builder setNumFieldOffsetY(int numFieldOffsetY) {
            config.numFieldOffsetY = numFieldOffsetY;
            return this;
        }

        public Builder setNumberBold(boolean numberBold) {
            config.numberBold = numberBold;
            return this;
        }

        public Builder setNumberColor(int numberColor) {
            config.numberColor = numberColor;
            return this;
        }

        public Builder setNumberSize(int numberSize) {
            config.numberSize = numberSize;
            return this;
        }

        public Builder setOperatorPrivacyAtLast(boolean operatorPrivacyAtLast) {
            config.operatorPrivacyAtLast = operatorPrivacyAtLast;
            return this;
        }

        public Builder setPrivacyActivityEnabled(boolean privacyActivityEnabled) {
            config.privacyActivityEnabled = privacyActivityEnabled;
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int privacyOffsetBottomY) {
            config.privacyOffsetBottomY = privacyOffsetBottomY;
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean privacyOffsetGravityLeft) {
            config.privacyOffsetGravityLeft = privacyOffsetGravityLeft;
            return this;
        }

        public Builder setPrivacyOffsetX(int privacyOffsetX) {
            config.privacyOffsetX = privacyOffsetX;
            return this;
        }

        public Builder setPrivacyOffsetY(int privacyOffsetY) {
            config.privacyOffsetY = privacyOffsetY;
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            config.privacyState = privacyState;
            return this;
        }

        public Builder setPrivacyText(String privacyTextBefore, String privacyTextSeparator1, String privacyTextSeparator2, String privacyTextSeparator3, String privacyTextEnd) {
            config.privacyTextBefore = privacyTextBefore;
            config.privacyTextSeparator1 = privacyTextSeparator1;
            config.privacyTextSeparator2 = privacyTextSeparator2;
            config.privacyTextSeparator3 = privacyTextSeparator3;
            config.privacyTextEnd = privacyTextEnd;
            return this;
        }

        public Builder setPrivacyTextSize(int privacyTextSize) {
            config.privacyTextSize = privacyTextSize;
            return this;
        }

        public Builder setSloganHidden(boolean sloganHidden) {
            config.sloganHidden = sloganHidden;
            return this;
        }

        public Builder setStatusBarColor(int statusBarColor) {
            config.statusBarColor = statusBarColor;
            return this;
        }

        public Builder setUncheckedImgPath(Drawable uncheckedImg) {
            config.uncheckedImg = uncheckedImg;
            return this;
        }

        public Builder addCustomView(View view, boolean finishOnClick, boolean type, ShanYanCustomInterface listener) {
            config.customViews.add(new CustomViewEntry(view, finishOnClick, type, listener));
            return this;
        }

        public ShanYanUIConfig build() {
            return config;
        }
    }
}
