/*
 * Shows toasts from any thread: showText drops the call when no context is set or the text is null
 * or empty, and otherwise builds and shows a toast on the main thread, posting through a
 * main-looper Handler when called from elsewhere. The static fields are shared settings:
 * layoutResId picks the view that buildToast makes, gravity and the offsets place the toast, and
 * current holds the last toast so each new one cancels it first. Until init or show(Context, text)
 * has stored a context, every call is dropped. The many show overloads all lead to showText,
 * through showRes for string resources.
 */
package app.lib.base.core.ui.toast;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 全局吐司：init 后在任意线程调用，统一切到主线程显示；新的吐司替换正在显示的那个。
 * 吐司的视图是一个 id 为 android.R.id.message 的文本（或 setLayoutResId 指定的布局）。
 */
public final class ToastUtils2 {

    /**
     * The single instance lets the static showText call buildToast, which is an instance method.
     */
    private static final ToastUtils2 INSTANCE = new ToastUtils2();
    /**
     * Bound to the main looper; showText posts to it when called from a background thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Context appContext;
    /**
     * Read and written only inside the task that runs on the main thread.
     */
    private static Toast current;
    private static int layoutResId = 0;
    private static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private static int xOffset = 0;
    /**
     * A negative value means no offset was set, so showText uses 0 for CENTER gravity and 64 dp
     * for any other.
     */
    private static int yOffset = -1;

    private ToastUtils2() {
    }

    public static ToastUtils2 getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        // The application context is used for every later toast and string lookup.
        appContext = application.getApplicationContext();
    }

    /** 之后的吐司使用该布局，布局里需有 android.R.id.message 文本 */
    public static void setLayoutResId(int layoutId) {
        layoutResId = layoutId;
    }

    public static void setGravity(int g, int x, int y) {
        // The offsets apply only to toasts shown with this same gravity; a y below zero brings
        // back the computed default.
        gravity = g;
        xOffset = x;
        yOffset = y;
    }

    // ---------------------------------------------------------------- 显示

    public static void show(CharSequence text) {
        showText(text);
    }

    public static void show(int resId) {
        showRes(resId);
    }

    public static void showToast(CharSequence text) {
        showText(text);
    }

    public static void showToast(int resId) {
        showRes(resId);
    }

    public static void showShort(CharSequence text) {
        showText(text);
    }

    public static void showShort(int resId) {
        showRes(resId);
    }

    public static void showMessage(CharSequence text) {
        showText(text);
    }

    public static void showResString(int resId) {
        showRes(resId);
    }

    public static void showRes(int resId) {
        // Before init the resource is not even looked up, so nothing is shown.
        if (appContext == null) {
            return;
        }
        showText(appContext.getString(resId));
    }

    /** 尚未 init 时用 context 所属的应用 */
    public static void show(Context context, CharSequence text) {
        // This only fills a missing context; a later init replaces it.
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        showText(text);
    }

    /** 按 g 的位置显示字符串资源 */
    public static void showRes(int resId, int g) {
        if (appContext == null) {
            return;
        }
        showText(appContext.getString(resId), g);
    }

    public static void showText(final CharSequence text) {
        showText(text, gravity);
    }

    /** 按 g 的位置显示 */
    public static void showText(final CharSequence text, final int g) {
        // Null or empty text is dropped here, before any thread switch.
        if (appContext == null || text == null || text.length() == 0) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The previous toast is cancelled so the new one replaces it instead of waiting in
                // the queue.
                if (current != null) {
                    current.cancel();
                }
                Toast toast = new Toast(appContext);
                View view = INSTANCE.buildToast(appContext);
                ((TextView) view.findViewById(android.R.id.message)).setText(text);
                toast.setView(view);
                // Length decides the duration: 20 characters give LENGTH_SHORT, 21 give
                // LENGTH_LONG.
                toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                int y = yOffset >= 0 ? yOffset : (g == Gravity.CENTER ? 0 : dp(appContext, 64));
                // For example, with the default BOTTOM|CENTER_HORIZONTAL gravity and yOffset -1, y
                // is 64 dp; showRes(id, Gravity.CENTER) differs from gravity, so it gets offsets 0
                // and 0.
                toast.setGravity(g, g == gravity ? xOffset : 0, g == gravity ? y : 0);
                current = toast;
                toast.show();
            }
        };
        // On the main thread the toast is shown at once; otherwise it waits for the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    // ---------------------------------------------------------------- 视图

    /** 吐司视图：深色圆角底、白字，文本 id 为 android.R.id.message */
    public View buildToast(Context context) {
        if (layoutResId != 0) {
            // The layout is inflated without a parent, so its root's layout attributes are not
            // applied.
            return LayoutInflater.from(context).inflate(layoutResId, null);
        }
        TextView textView = new TextView(context);
        textView.setId(android.R.id.message);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        int h = dp(context, 16);
        int v = dp(context, 10);
        textView.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        // ARGB colour: black with alpha 0xCC, so the background is partly see-through.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        textView.setBackground(background);
        return textView;
    }

    public View createToastView(Context context) {
        return buildToast(context);
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: at density 2.625, 10
     * dp is 26.25 and becomes 26.
     */
    private static int dp(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
