/*
 * A configurable confirm dialog with title, content, and OK, center and cancel buttons.
 * Builder-style setters only store values in fields. onCreate inflates either the custom layoutId
 * or dialog_common, and initViews then copies the stored values onto the views once. Setters
 * called after the dialog is first created have no visible effect, except setOkTextAndRefresh,
 * which writes to the view directly. Each button click runs its listener, if any, and then
 * dismisses.
 */
package com.zalravia.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;

import app.util.AppStateUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
 * 对话框
 */
public class YQCommonDialog extends Dialog implements View.OnClickListener {

    /**
     * Values for setDrawable. Any other value leaves the title without a drawable, because the
     * switch has no default.
     */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_TOP = 2;
    public static final int DIRECTION_RIGHT = 3;
    public static final int DIRECTION_BOTTOM = 4;
    /**
     * Only GRAVITY_LEFT changes anything; every other value centers the content text.
     */
    public static final int GRAVITY_LEFT = 0;
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_RIGHT = 2;
    public TextView contentView;
    public TextView titleView;
    public TextView cancelTextView;
    public TextView okTextView;
    public TextView centerTextView;

    public int gravity = GRAVITY_CENTER;
    private Context context;
    /**
     * negativeListener serves the cancel button and okListener the OK button.
     */
    private View.OnClickListener negativeListener, okListener;
    private View.OnClickListener positiveListener;
    private View.OnClickListener centerListener;
    private String title, content, subtitle, okText, centerText, cancelText;
    private int layoutId;
    private Spanned contentSpanned;
    // 字体颜色
    private int titleColor = -1;
    private int contentColor = -1;
    private int okColor = -1;
    private int cancelColor = -1;
    private int centerColor = -1;
    // 可用性
    private boolean titleVisible = true;
    private boolean cancelVisible = true;
    private boolean okEnabled = true;
    /**
     * Applied in initViews through setCanceledOnTouchOutside.
     */
    private boolean cancelable = true;
    private boolean centerVisible = false;
    // 是否显示横线
    private boolean okLineVisible = true;
    private boolean centerLineVisible = true;
    // 字体加粗
    private boolean titleBold;
    private boolean contentBold;
    // 字体大小
    private int titleSize;
    private int contentSize;
    // 返回键是否触发dismiss
    private boolean backCancelable = true;

    /**
     * 0 means no drawable on the title.
     */
    private int drawableId;
    // 文字图片方向
    private int drawableDirection = DIRECTION_TOP;

    // 横向margin
    private int horizontalMargin;

    private LinearLayout dialogLayout;

    private View centerLine, okLine;

    public YQCommonDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void initViews() {

        // A custom layout must contain all of these ids. Otherwise the listener and visibility
        // calls below fail with a NullPointerException.
        contentView = (TextView) findViewById(R.id.content);
        titleView = (TextView) findViewById(R.id.title);
        okTextView = (TextView) findViewById(R.id.text_ok);
        centerTextView = (TextView) findViewById(R.id.text_center);
        cancelTextView = (TextView) findViewById(R.id.text_cancel);
        dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);
        okLine = findViewById(R.id.ok_line);
        centerLine = findViewById(R.id.center_line);

        cancelTextView.setOnClickListener(this);
        okTextView.setOnClickListener(this);
        centerTextView.setOnClickListener(this);

        titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        centerTextView.setVisibility(centerVisible ? View.VISIBLE : View.GONE);

        // setTextSize(int) is taken as sp. For example, setTitleSize(18) gives 18 sp, and 0 falls
        // back to 14 sp.
        titleView.setTextSize(titleSize == 0 ? 14 : titleSize);
        contentView.setTextSize(contentSize == 0 ? 14 : contentSize);

        // Title bold can only be added. Content is forced to normal unless contentBold is true, in
        // which case the layout's own style stays.
        if (titleBold) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (!contentBold) {
            contentView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        setCanceledOnTouchOutside(cancelable);

        if (drawableId != 0) {
            Drawable drawable = null;
            // Below Lollipop the drawable is never loaded, so the title gets no drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = context.getDrawable(drawableId);
            }
            if (drawable != null) {
                switch (drawableDirection) {
                    case DIRECTION_LEFT:
                        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        break;
                    case DIRECTION_TOP:
                        titleView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        break;
                    case DIRECTION_RIGHT:
                        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        break;
                    case DIRECTION_BOTTOM:
                        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                        break;
                }
                // The gap between the drawable and the title text is 0 dp.
                titleView.setCompoundDrawablePadding(AppStateUtils.getInstance().dpToPx(context, 0));
            }
        }

        cancelTextView.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // Content is set before contentSpanned, so when both are given, the spanned text wins.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setGravity(gravity == GRAVITY_LEFT ? android.view.Gravity.LEFT : android.view.Gravity.CENTER);
        }
        if (!TextUtils.isEmpty(contentSpanned)) {
            contentView.setText(contentSpanned);
            contentView.setGravity(gravity == GRAVITY_LEFT ? android.view.Gravity.LEFT : android.view.Gravity.CENTER);
        }

        if (!TextUtils.isEmpty(centerText)) {
            centerTextView.setText(centerText);
        }

        if (titleColor != -1) {
            TypedValue typedValue = new TypedValue();
            // The attribute must resolve to a color resource, since its resourceId is passed to
            // ContextCompat.getColor.
            context.getTheme().resolveAttribute(titleColor, typedValue, true);
            titleView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
        }

        if (contentColor != -1) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(contentColor, typedValue, true);
            contentView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
        }

        if (okColor != -1) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(okColor, typedValue, true);
            okTextView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
        }

        if (cancelColor != -1) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(cancelColor, typedValue, true);
            cancelTextView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
        }
        if (centerColor != -1) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(centerColor, typedValue, true);
            centerTextView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
        }

        if (!TextUtils.isEmpty(okText)) {
            okTextView.setText(okText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelTextView.setText(cancelText);
        }

        // The cast requires the ll_dialog view to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialogLayout.getLayoutParams();
        if (horizontalMargin != 0) {
            layoutParams.leftMargin = horizontalMargin;
            layoutParams.rightMargin = horizontalMargin;
            dialogLayout.setLayoutParams(layoutParams);
        }

        okLine.setVisibility(okLineVisible ? View.VISIBLE : View.GONE);
        centerLine.setVisibility(centerLineVisible ? View.VISIBLE : View.GONE);
    }

    public YQCommonDialog setPositiveListener(View.OnClickListener mPositiveListener) {
        this.positiveListener = mPositiveListener;
        return this;
    }

    public YQCommonDialog setSubtitle(String mSubtitle) {
        this.subtitle = mSubtitle;
        return this;
    }

    public YQCommonDialog setTitleBold(boolean titleBlod) {
        titleBold = titleBlod;
        return this;
    }

    public YQCommonDialog setDrawable(int drawableId, int drawableDirection) {
        this.drawableId = drawableId;
        this.drawableDirection = drawableDirection;
        return this;
    }

    // padding 暂未使用
    public YQCommonDialog setDrawableWithPadding(int drawableId, int drawableDirection, int padding) {
        this.drawableId = drawableId;
        this.drawableDirection = drawableDirection;
        return this;
    }

    public YQCommonDialog setTitleSize(int size) {
        titleSize = size;
        return this;
    }

    public YQCommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public YQCommonDialog setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public YQCommonDialog setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public YQCommonDialog setBackCancelable(boolean backCancelThisDialog) {
        backCancelable = backCancelThisDialog;
        return this;
    }

    public YQCommonDialog setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
        return this;
    }

    public YQCommonDialog setCenterButtonColor(int centerButtonColor) {
        this.centerColor = centerButtonColor;
        return this;
    }

    public YQCommonDialog setCenterLineVisible(boolean centerLineVisible) {
        this.centerLineVisible = centerLineVisible;
        return this;
    }

    public YQCommonDialog setCenterListener(View.OnClickListener mCenterListener) {
        this.centerListener = mCenterListener;
        return this;
    }

    public YQCommonDialog setCenterText(String centerTxt) {
        this.centerText = centerTxt;
        return this;
    }

    public YQCommonDialog setCenterVisible(boolean centerVisible) {
        this.centerVisible = centerVisible;
        return this;
    }

    /**
     * With OK disabled, a click on OK skips its listener but still dismisses.
     */
    public YQCommonDialog setOkEnabled(boolean okEnabled) {
        this.okEnabled = okEnabled;
        return this;
    }

    public YQCommonDialog setContentSpanned(CharSequence spanned) {
        // Throws ClassCastException for a CharSequence that is not Spanned, such as a plain
        // String.
        contentSpanned = (Spanned) spanned;
        return this;
    }

    public YQCommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public YQCommonDialog setContentBold(boolean contentBlod) {
        contentBold = contentBlod;
        return this;
    }

    public YQCommonDialog setContentSize(int size) {
        contentSize = size;
        return this;
    }

    public YQCommonDialog setContentColor(int contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    @Override
    public void onBackPressed() {
        // When backCancelable is false, the back key is ignored and the dialog stays open.
        if (backCancelable) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_cancel) {
            if (negativeListener != null) {
                negativeListener.onClick(v);
            }
            dismiss();
        } else if (id == R.id.text_ok) {
            // OK runs its listener only when okEnabled is true.
            if (okListener != null && okEnabled) {
                okListener.onClick(v);
            }
            dismiss();
        } else if (id == R.id.text_center) {
            if (centerListener != null) {
                centerListener.onClick(v);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layoutId of 0, the default for every constructor but the layoutId one, selects
        // dialog_common.
        if (layoutId != 0) {
            setContentView(layoutId);
        } else {
            setContentView(R.layout.dialog_common);
        }
        initViews();
    }

    public YQCommonDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public YQCommonDialog setHorizontalMargin(int dimension) {
        horizontalMargin = dimension;
        return this;
    }

    public YQCommonDialog setCancelText(String cancel) {
        this.cancelText = cancel;
        return this;
    }

    public YQCommonDialog setNegativeButtonColor(int negativeButtonColor) {
        this.cancelColor = negativeButtonColor;
        return this;
    }

    public YQCommonDialog setNegativeListener(View.OnClickListener mNegativeListener) {
        this.negativeListener = mNegativeListener;
        return this;
    }

    public YQCommonDialog setOkLineVisible(boolean okLineVisible) {
        this.okLineVisible = okLineVisible;
        return this;
    }

    public YQCommonDialog setTouchOutsideCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public YQCommonDialog setOkText(String ok) {
        this.okText = ok;
        return this;
    }

    /**
     * Writes to okTextView directly, so it must be called after onCreate; before that the view is
     * null.
     */
    public YQCommonDialog setOkTextAndRefresh(String ok) {
        this.okText = ok;
        okTextView.setText(ok);
        return this;
    }

    public YQCommonDialog setOkButtonColor(int positiveButtonColor) {
        this.okColor = positiveButtonColor;
        return this;
    }

    public YQCommonDialog setOkListener(View.OnClickListener mPositiveListener) {
        this.okListener = mPositiveListener;
        return this;
    }

    /**
     * An empty marker annotation kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Gravity {
    }

    public YQCommonDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.context = context;
        this.content = content;
    }

    public YQCommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * The layout id comes before the theme id, so the two int arguments are easy to swap.
     */
    public YQCommonDialog(Context context, int layoutId, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.layoutId = layoutId;
    }

    public YQCommonDialog(Context context, int themeResId, String title, String content) {
        super(context, themeResId);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    /**
     * The cancelable argument goes to Dialog and also sets whether a touch outside cancels it.
     */
    public YQCommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.cancelable = cancelable;
    }

}
