/*
 * Base dialog fragment that inflates a layout chosen by the subclass, passes the inflated views to
 * the subclass through a caching view holder, and then sizes, places and dims the dialog window
 * from fields set by chainable setters. The lifecycle fixes the order of calls. onAttach stores
 * the host context. onCreate sets the style, runs the onSetup hook and only then reads
 * getLayoutId. onCreateView inflates that layout and calls bindViews. onStart applies the window
 * settings, so a setter called from bindViews still takes effect. It also has helpers for toasts
 * and for a loading dialog built on the host context.
 */
package com.zalravia.base.dialog;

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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalravia.R;
import com.zalravia.base.view.LoadingView;

import com.plv.thirdpart.blankj.utilcode.util.ToastUtils;

public abstract class YQBaseDialogFragment extends DialogFragment {
    /**
     * Set in onAttach, so it is null before the fragment is attached; showToast returns early in
     * that case.
     */
    public Context hostContext;

    /**
     * Filled in onCreate after onSetup, so a subclass can set up state in onSetup that getLayoutId
     * then relies on.
     */
    @LayoutRes public int layoutId;

    /**
     * Placement flags checked in the order bottom, top, center; the first one that is true wins,
     * and if none is true the window keeps the gravity it already had.
     */
    protected boolean showBottom, showTop, showCenter;
    /**
     * Sizes in dp, converted with dipToPx in applyWindowParams; 0 in either field means that
     * dimension uses the default rule instead.
     */
    private int width, height;
    public ProgressDialog progressDialog;
    private float dimAmount = 0.5f;
    /**
     * Side margin in dp, used only when width is 0 and allScreen is false.
     */
    private int margin = 0;
    /**
     * 0 leaves the window's animations as they are; any other value is applied as a style
     * resource.
     */
    private int animStyle = 0;
    /**
     * Only a false value changes anything: it turns off cancel on touch outside. When true, the
     * dialog theme's default is left in place.
     */
    public boolean outCancel = true;
    protected boolean allScreen = false;

    @SuppressWarnings("UnusedReturnValue")
    public YQBaseDialogFragment showDirect(FragmentManager manager) {
        // Calls DialogFragment's own show, not the override below, so it uses the normal commit.
        // The tag is the current time in milliseconds as a string.
        super.show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public YQBaseDialogFragment showTagged(FragmentManager manager) {
        // Goes through the overridden show, which commits with commitAllowingStateLoss.
        this.show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is created, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YQBaseDialogFragment);
        onSetup(savedInstanceState);
        layoutId = getLayoutId();
    }

    public void onSetup(Bundle savedInstanceState) {
    }

    public abstract int getLayoutId();

    @Nullable
    @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with attachToRoot false returns the layout root itself, which the fragment
        // then attaches as its view.
        final View view = inflater.inflate(layoutId, container, false);
        // A new holder is made for each created view, so its cache never holds views from an
        // earlier inflation.
        bindViews(DialogViewHolder.of(view), this);
        return view;
    }

    public abstract void bindViews(DialogViewHolder viewFinder, YQBaseDialogFragment dialogFragment);

    @Override public void onStart() {
        super.onStart();
        // By onStart the dialog window exists, and each start applies the current field values
        // again.
        applyWindowParams();
    }

    private void applyWindowParams() {
        Window window = getDialog().getWindow();
        if (!outCancel) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
            } else if (showTop) {
                params.gravity = Gravity.TOP;
            } else if (showCenter) {
                params.gravity = Gravity.CENTER_VERTICAL;
            }
            if (width == 0) {
                // Example: with a 1080 px screen, density 3 and margin 15 dp, dipToPx gives 45 px,
                // so the width is 1080 - 90 = 990 px.
                params.width = allScreen ? WindowManager.LayoutParams.MATCH_PARENT : (getScreenWidth(getContext()) - dipToPx(getContext(), margin) * 2);
            } else {
                // Example: a width of 300 dp at density 2.75 gives (int)(825 + 0.5) = 825 px.
                params.width = dipToPx(getContext(), width);
            }
            if (height == 0) {
                // With no fixed height the window wraps its content, unless allScreen is set.
                params.height = allScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = dipToPx(getContext(), height);
            }
            if (animStyle != 0) {
                //noinspection ConstantConditions
                window.setWindowAnimations(animStyle);
            }
            // The edited params object takes effect only after it is written back to the window.
            window.setAttributes(params);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @SuppressWarnings("unused")
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Before attach this does nothing. Any exception from the toast call is printed and swallowed.
     */
    public void showToast(String message) {
        if (hostContext == null) return;
        try {
            ToastUtils.getInstance().showToast(hostContext, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示加载框，并且可以取消
     */
    @SuppressWarnings("unused")
    public void showLoading() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean isCancelable) {
        // A dialog that is already showing is kept as it is, so a second call does not change its
        // cancelable flag.
        if (progressDialog == null || !progressDialog.isShowing()) {
            // Built on hostContext, so this is meant to be called after onAttach.
            progressDialog = new LoadingView(hostContext, R.style.CommProgressDialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(isCancelable);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @SuppressWarnings("unused")
    public void dismissProgress() {
        // The dismiss is wrapped because it can throw if the window is no longer attached; the
        // error is only printed.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Context getHostContext() {
        return hostContext;
    }

    /**
     * Adding 0.5 before the int cast rounds positive results half up. Example: 11 dp at density
     * 1.5 gives 16.5 + 0.5 = 17 px.
     */
    public static int dipToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public boolean isAllScreen() {
        return allScreen;
    }

    public boolean isOutCancel() {
        return outCancel;
    }

    public boolean isShowCenter() {
        return showCenter;
    }

    /**
     * These setters only store fields and return this for chaining; the values are read at the
     * next onStart.
     */
    public YQBaseDialogFragment setAllScreen(boolean allScreen) {
        this.allScreen = allScreen;
        return this;
    }

    public YQBaseDialogFragment setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public YQBaseDialogFragment setDimAmount(@FloatRange(from = 0f, to = 1f) float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public YQBaseDialogFragment setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public YQBaseDialogFragment setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public YQBaseDialogFragment setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public YQBaseDialogFragment setShowCenter(boolean showCenter) {
        this.showCenter = showCenter;
        return this;
    }

    public YQBaseDialogFragment setShowTop(boolean showTop) {
        this.showTop = showTop;
        return this;
    }

    /**
     * Both values are in dp, and either may be 0 to keep the default for that dimension.
     */
    public YQBaseDialogFragment setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @SuppressWarnings({"unused", "UnusedReturnValue"})
    public static class DialogViewHolder {
        private View rootView;
        private SparseArray<View> views;

        private DialogViewHolder(View rootView) {
            this.rootView = rootView;
            views = new SparseArray<>();
        }

        public static DialogViewHolder of(View rootView) {
            return new DialogViewHolder(rootView);
        }

        public <T extends View> T getView(@IdRes int viewId) {
            return findView(viewId);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(@IdRes int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                // A lookup that finds nothing stores null, and get returns null for it again, so a
                // missing id is searched for on every call.
                view = rootView.findViewById(viewId);
                views.put(viewId, view);
            }
            // The cast is unchecked: asking for the wrong view type fails at the caller's
            // assignment with a ClassCastException.
            return (T) view;
        }

        public void setVisible(@IdRes int viewId, boolean visible) {
            View view = findView(viewId);
            // Hiding here uses GONE, which removes the view from layout. setInvisible below uses
            // INVISIBLE, which keeps its space.
            int visibleInt = visible ? View.VISIBLE : View.GONE;
            view.setVisibility(visibleInt);
        }
        public void setInvisible(@IdRes int viewId, boolean visible) {
            View view = findView(viewId);
            int visibleInt = visible ? View.VISIBLE : View.INVISIBLE;
            view.setVisibility(visibleInt);
        }

        public void setOnClick(int viewId, View.OnClickListener listener) {
            View view = findView(viewId);
            view.setOnClickListener(listener);
        }

        public void setText(int viewId, String text) {
            // The id must belong to a TextView or a subclass, or the cast fails.
            TextView textView = findView(viewId);
            textView.setText(text);
        }

        public void setTextColor(int viewId, int color) {
            TextView textView = findView(viewId);
            textView.setTextColor(color);
        }

        public void setBackgroundResource(int viewId, int bgRes) {
            View view = findView(viewId);
            view.setBackgroundResource(bgRes);
        }

        public void setBackgroundColor(int viewId, int color) {
            View view = findView(viewId);
            view.setBackgroundColor(color);
        }
    }
}
