/*
 * An abstract base for platform DialogFragments that subclasses complete by supplying a layout and
 * a bindView callback. onCreate sets the no-title style, runs the initData hook and stores
 * getLayoutRes. onCreateView inflates that layout and passes a caching ViewHolder to bindView.
 * onStart then applies window settings (dim, gravity, size in dp, animation) gathered from chained
 * setters, which callers use before showing. It also offers show variants that commit with state
 * loss or use a timestamp tag, a loading progress dialog, and toasts through the attached context.
 */
package com.zalravia.base.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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

import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.zalravia.R;
import com.zalravia.base.view.LoadingView;

import app.foundation.kit.base.ui.toast.ToastUtils3;

/**
 * 参照 DialogFragment
 */
public abstract class YQBaseDialogCopyFragment extends DialogFragment {
    /**
     * Stays null until onAttach; showToast and the loading dialog depend on it.
     */
    public Context context;
    /**
     * 背景透明度
     */
    private float dimAmount = 0.5f;
    /**
     * 设置左右边距（dp）
     */
    private int margin = 0;
    /**
     * 出现消失动画
     */
    private int animStyle = 0;
    /**
     * 出现底部
     */
    private boolean showBottom;
    /**
     * 出现顶部
     */
    private boolean showTop;
    /**
     * 出现中间
     */
    private boolean showCenter;
    /**
     * 宽度（dp）
     */
    private int width;
    /**
     * 高度（dp）
     */
    private int height;
    /**
     * 外部是否可以点击
     */
    public boolean outsideCancelable = true;
    /**
     * 是否全屏
     */
    private boolean allScreen = false;
    /**
     * 进度条
     */
    public ProgressDialog loadingDialog;
    /**
     * Filled from getLayoutRes in onCreate, so it is valid only from then on; onCreateView
     * inflates it.
     */
    @LayoutRes
    public int layoutRes;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 3dp at density 1.5
     * gives 4.5+0.5 = 5.0, which becomes 5.
     */
    public static int dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 若没有标题栏，系统会使用 R.style.Theme_Panel 作为 Dialog Style，
        // 该 Theme 定义的windowFrame 为null，所以可能会出现背景变暗，屏幕不能触摸等情况，
        // 但可以通过重新定义Dialog 的Theme或在代码中设置 getDialog().getWindow().setFlags() 等方式来规避
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YQBaseDialogFragment);
        // initData runs before the layout id is read, so a subclass can set up state, such as from
        // the saved bundle, that getLayoutRes then relies on.
        initData(savedInstanceState);
        layoutRes = getLayoutRes();
    }

    /**
     * 设置dialog透明度（0.0-1.0）
     */
    public YQBaseDialogCopyFragment setDimAmount(@FloatRange(from = 0.0, to = 1.0) float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * 设置左右边距
     */
    public YQBaseDialogCopyFragment setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /**
     * 设置显示底部
     *
     * @param showBottom 是否显示底部
     */
    public YQBaseDialogCopyFragment setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    /**
     * 设置宽高
     */
    public YQBaseDialogCopyFragment setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * 动画
     */
    public YQBaseDialogCopyFragment setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    /**
     * 设置点击外部取消
     */
    public YQBaseDialogCopyFragment setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
        return this;
    }

    /**
     * 设置全屏
     */
    public YQBaseDialogCopyFragment setAllScreen(boolean allScreen) {
        this.allScreen = allScreen;
        return this;
    }

    /**
     * 是否显示中间
     */
    public YQBaseDialogCopyFragment setShowCenter(boolean showCenter) {
        this.showCenter = showCenter;
        return this;
    }

    /**
     * 是否显示顶部
     */
    public YQBaseDialogCopyFragment setShowTop(boolean showTop) {
        this.showTop = showTop;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without being attached, and bindView runs before it is returned, so
        // subclasses wire up their views during creation.
        View view = inflater.inflate(layoutRes, container, false);
        bindView(ViewHolder.of(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied on start, once the dialog window exists. Setter calls made
        // after this take effect only on the next start.
        applyWindowAttributes();
    }

    public void initData(Bundle savedInstanceState) {

    }

    public abstract void bindView(ViewHolder holder, YQBaseDialogCopyFragment baseDialog);

    @LayoutRes
    public abstract int getLayoutRes();

    public YQBaseDialogCopyFragment showWithTimestampDirect(FragmentManager manager) {
        // Calls the superclass show, which commits normally, instead of the override below. The
        // current time in milliseconds becomes the tag, so repeated shows usually get distinct
        // tags.
        super.show(manager, String.valueOf(System.currentTimeMillis()));// CurrentTimeMillis 返回当前的系统时间
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with state loss, so showing after the host has saved its state does not throw,
        // but the transaction may be lost on restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public YQBaseDialogCopyFragment showWithTimestamp(FragmentManager manager) {
        // Goes through the overriding show above, so it also commits with state loss.
        show(manager, String.valueOf(System.currentTimeMillis()));// CurrentTimeMillis 返回当前的系统时间
        return this;
    }

    private void applyWindowAttributes() {
        //获取Dialog的window
        Window window = getDialog().getWindow();
        if (window != null) {
            //获取屏幕以及Window的LayoutParams
            WindowManager.LayoutParams params = window.getAttributes();
            //窗口背景透明度
            params.dimAmount = dimAmount;
            //设置底部
            if (showBottom) {
                // Bottom takes priority over top, and top over centre; with none of them set, the
                // window keeps its existing gravity.
                params.gravity = Gravity.BOTTOM;
            } else if (showTop) {
                params.gravity = Gravity.TOP;
            } else if (showCenter) {
                params.gravity = Gravity.CENTER_VERTICAL;
            }
            //宽度
            if (width == 0) {
                // allScreen matters only when no explicit size is given; an explicit size is in
                // dp. Example: width 0 and margin 16 at density 3 on a 1080 px screen gives 1080 -
                // 48*2 = 984 px.
                params.width = allScreen ? WindowManager.LayoutParams.MATCH_PARENT : getScreenWidth(getActivity()) - dp2px(getActivity(), margin) * 2;
            } else {
                params.width = dp2px(getActivity(), width);
            }
            //高度
            if (height == 0) {
                params.height = allScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                // Example: a height of 300 at density 2 becomes 600 px.
                params.height = dp2px(getActivity(), height);
            }
            //设置动画
            if (animStyle != 0) {
                window.setWindowAnimations(animStyle);
            }
            // 设置布局
            window.setAttributes(params);
        }
    }

    public Context getAppContext() {
        return context;
    }

    /**
     * 展示弹框
     */
    public void showLoading() {
        showLoadingDialog(true);
    }

    /**
     * 展示带返回键消失的弹框
     */
    public void showLoadingDialog(boolean isCanCancel) {

        // A new loading dialog is built only when none is showing, so repeated calls don't stack,
        // and a dismissed one is replaced by a fresh instance.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingView(context, R.style.CommProgressDialog);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(isCanCancel);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    /**
     * 隐藏弹框
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                // Any exception from dismiss is printed and swallowed, so hiding the loading
                // dialog never propagates an error.
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showToast(String info) {
        // Before the fragment is attached there is no context, so the toast is silently skipped.
        if (context == null) {
            return;
        }

        try {
            ToastUtils3.getInstance().showToast(context, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Caches view lookups by id in a SparseArray, so each found view is looked up with
     * findViewById only once.
     */
    public static class ViewHolder {
        private View itemView;
        private SparseArray<View> views;

        private ViewHolder(View itemView) {
            this.itemView = itemView;
            views = new SparseArray<>();
        }

        public static ViewHolder of(View itemView) {
            return new ViewHolder(itemView);
        }

        public <T extends View> T findView(@IdRes int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                // A null result is stored as well, but it still misses the null check, so a
                // missing id is looked up again on every call.
                views.put(id, view);
            }
            // Unchecked cast: the caller's expected type must match the real view, or a
            // ClassCastException occurs where the result is used.
            return (T) view;
        }

        /**
         * 设置背景颜色
         */
        public void setBackgroundColor3(int id, int color) {
            View bg = findView(id);
            bg.setBackgroundColor(color);
        }

        /**
         * 设置背景图片
         */
        public void setBackgroundResource2(int id, int color) {
            View bg = findView(id);
            bg.setBackgroundResource(color);
        }

        /**
         * 设置可见
         */
        public void setVisible(@IdRes int id, boolean value) {
            View view = findView(id);
            // GONE removes the view from layout; setVisibleOrInvisible uses INVISIBLE instead,
            // which keeps its space.
            view.setVisibility(value ? View.VISIBLE : View.GONE);
        }


        /**
         * 设置可见
         */
        public void setVisibleOrInvisible(@IdRes int id, boolean value) {
            View view = findView(id);
            view.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * 设置点击事件
         */
        public void setOnClickListener3(int id, View.OnClickListener onClickListener) {
            View view = findView(id);
            view.setOnClickListener(onClickListener);
        }

        /**
         * 设置文字内容
         */
        public void setText7(int id, String value) {
            // The id must belong to a TextView or one of its subclasses, as the typed findView
            // result is cast to TextView.
            TextView view = findView(id);
            view.setText(value);
        }

        /**
         * 设置文字颜色
         */
        public void setTextColor3(int id, int value) {
            TextView view = findView(id);
            view.setTextColor(value);
        }

    }
}
