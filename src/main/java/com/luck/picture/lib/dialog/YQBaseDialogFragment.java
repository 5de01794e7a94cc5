/*
 * Gives confirmation and similar dialogs a common base: a subclass names its layout and fills in
 * the views, and this class inflates the layout and sizes and places the window. The chainable
 * setters only store options in fields. onStart reads those fields and writes them into the dialog
 * window, so options set before the dialog starts take effect when it appears. onCreate fixes the
 * untitled style, calls initData and then reads layoutId, which onCreateView inflates before
 * passing a fresh ViewHolder to bindView. ViewHolder caches view lookups by id for the setter
 * helpers.
 */
package com.luck.picture.lib.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zalravia.R;

public abstract class YQBaseDialogFragment extends DialogFragment{
    /**
     * Copied into the window's dimAmount on each start; 0 leaves the background undimmed and 1
     * darkens it fully.
     */
    private float dimAmount = 0.5f;
    @LayoutRes
    public int layoutId;
    /**
     * If both showAtBottom and showAtTop are set, bottom wins. If neither is set, the gravity from
     * the window style stays.
     */
    private boolean showAtBottom;
    private boolean showAtTop;
    /**
     * In dp, and taken from both sides of the screen width, but only when no explicit width is set
     * and the dialog is not full screen.
     */
    private int margin = 0;
    private int animStyle = 0;
    private boolean outsideCancelable = true;
    /**
     * 0 means the size is derived from fullScreen and margin. Any other value is a size in dp.
     */
    private int dialogWidth;
    private int dialogHeight;
    // 是否是全屏
    private boolean fullScreen = false;

    public ProgressDialog progressDialog;

    /**
     * 取得 layout 布局文件的 id
     */
    public abstract int getLayoutId();




    /**
     * Set in onAttach, so it is null until the fragment is attached; getAttachedContext returns
     * this field.
     */
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    /**
     * 子 dialog 重写此方法，并在其中实现布局文件的自定义
     */
    public abstract void bindView(YQBaseDialogFragment.ViewHolder holder, YQBaseDialogFragment dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, so it is called here and not in
        // onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YQBaseDialogFragment);// 设置样式
        // initData runs before getLayoutId, so a subclass can read arguments or restored state
        // here and use them to pick its layout.
        initData(savedInstanceState);
        layoutId = getLayoutId();
    }

    public void initData(Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container because DialogFragment places it in the dialog
        // itself.
        View view = inflater.inflate(layoutId, container, false);
        bindView(ViewHolder.of(view), this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart, so attributes are applied here, and again on
        // every later start.
        applyWindowAttributes();
    }

    private void applyWindowAttributes() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            if (showAtBottom) {
                params.gravity = Gravity.BOTTOM;
            } else if (showAtTop) {
                params.gravity = Gravity.TOP;
            }

            if (dialogWidth==0){
                // Example: a 1080 px wide screen with density 3 and margin 16 gives 16*3+0.5 =
                // 48.5, truncated to 48, so the width is 1080 - 96 = 984 px.
                params.width = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : getScreenWidth(getContext()) - dipToPx(getContext(), margin) * 2;
            }else {
                params.width = dipToPx(getContext(),dialogWidth);
            }
            if (dialogHeight==0){
                // Without an explicit height the dialog wraps its content unless it is full
                // screen.
                params.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            }else {
                params.height = dipToPx(getContext(),dialogHeight);
            }

            if (animStyle != 0) {
                window.setWindowAnimations(animStyle);
            }
            window.setAttributes(params);
        }

        // DialogFragment.setCancelable also governs the back key, not only touches outside the
        // dialog.
        setCancelable(outsideCancelable);
    }



    public static int dipToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.625 gives 26.25+0.5, which becomes 26.
        return (int) (dp * density + 0.5f);
    }


    public Context getAttachedContext() {
        return context;
    }





    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 提供链式调用的 API 设置是否是全屏 Dialog
     */
    public YQBaseDialogFragment setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    /**
     * 提供链式调用的 API 设置动画
     */
    public YQBaseDialogFragment setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    /**
     * 提供链式调用的 API 设置背景蒙层
     */
    public YQBaseDialogFragment setDimAmount(@FloatRange(from = 0, to = 1) float dim) {
        this.dimAmount = dim;
        return this;
    }

    /**
     * 提供链式调用的 API 设置左右间距
     */
    public YQBaseDialogFragment setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /**
     * 提供链式调用的 API 设置点击外部是否可消失
     */
    public YQBaseDialogFragment setOutsideCancelable(boolean cancelable) {
        this.outsideCancelable = cancelable;
        return this;
    }

    /**
     * 提供链式调用的 API 设置是否在底部显示
     */
    public YQBaseDialogFragment setShowAtBottom(boolean showAtBottom) {
        this.showAtBottom = showAtBottom;
        return this;
    }

    /**
     * 提供链式调用的 API 设置是否在顶部显示
     */
    public YQBaseDialogFragment setShowAtTop(boolean showAtTop) {
        this.showAtTop = showAtTop;
        return this;
    }
    /**
     * 提供链式调用的 API 设置Dialog宽高
     */
    public  YQBaseDialogFragment setDialogSize(int width,int height){
        this.dialogWidth=width;
        this.dialogHeight=height;
        return this;
    }

    /**
     * 提供链式调用的 API 显示 Dialog
     *
     * @param fragmentManager 主要用于绑定 Dialog 的生命周期
     */
    public YQBaseDialogFragment showDialog(FragmentManager fragmentManager) {
        // The current millisecond makes a new fragment tag on each call, so two shows in quick
        // succession are not matched by a shared tag.
        super.show(fragmentManager, String.valueOf(System.currentTimeMillis()));// 用当前毫秒值作为 tag
        return this;
    }

    /**
     * 简化 view 存储和获取的操作
     */
    public static class ViewHolder {
        private View rootView;
        /**
         * Maps view id to view so repeated lookups skip findViewById. A cached null is looked up
         * again on the next call.
         */
        private SparseArray<View> viewCache;

        private ViewHolder(View rootView) {
            this.rootView = rootView;
            viewCache = new SparseArray<>();
        }

        public static ViewHolder of(View rootView) {
            return new YQBaseDialogFragment.ViewHolder(rootView);
        }

        public <T extends View> T findView(@IdRes int viewId) {
            View view = viewCache.get(viewId);
            if (view == null) {
                view = rootView.findViewById(viewId);
                viewCache.put(viewId, view);
            }

            // Unchecked cast: asking for the wrong view type fails with ClassCastException where
            // the result is assigned.
            return (T) view;
        }

        public void setText(@IdRes int viewId, String text) {
            TextView tv = findView(viewId);
            tv.setText(text);
        }

        public void setVisible(@IdRes int viewId, boolean visible) {
            View view = findView(viewId);
            // GONE frees the view's layout space, unlike setInvisible below, which keeps it.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void setInvisible(@IdRes int viewId, boolean visible) {
            View view = findView(viewId);
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        public void setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
            View view = findView(viewId);
            view.setOnClickListener(listener);
        }
        public void setTextColor(@IdRes int viewId, @ColorInt int color) {
            TextView tv = findView(viewId);
            tv.setTextColor(color);
        }
        public void setBackgroundColor(@IdRes int viewId,@ColorInt int color){
            View view=findView(viewId);
            view.setBackgroundColor(color);
        }
        public void setBackgroundRes(@IdRes int viewId,@DrawableRes int res){
            View view=findView(viewId);
            view.setBackgroundResource(res);
        }

    }



    public void dismissProgressDialog() {
        // Acts only when a progress dialog has been assigned and is showing. Exceptions from
        // dismiss are printed and not rethrown.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
