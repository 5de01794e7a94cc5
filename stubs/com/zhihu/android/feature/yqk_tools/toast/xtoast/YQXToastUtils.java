// Stand-in for the XToast copy bundled in the app's tools module (com.zhihu.android.feature.yqk_tools,
// no served artifact): a toast with a custom content view, gravity, offset and duration. Only the members
// the app calls; show() hands the view to a platform Toast.
package com.zhihu.android.feature.yqk_tools.toast.xtoast;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

@SuppressWarnings("unchecked")
public class YQXToastUtils<X extends YQXToastUtils<?>> {

    private final Context context;
    private View contentView;
    private int duration = 2000;
    private int gravity = -1;
    private int yOffset;

    public YQXToastUtils(Context context) {
        this.context = context;
    }

    public X setContentView(View view) {
        this.contentView = view;
        return (X) this;
    }

    public X setView(View view) {
        return setContentView(view);
    }

    /** Milliseconds; more than two seconds shows as a long toast. */
    public X setDuration(int duration) {
        this.duration = duration;
        return (X) this;
    }

    public X setGravity(int gravity) {
        this.gravity = gravity;
        return (X) this;
    }

    public X setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return (X) this;
    }

    /** Sets the text of the message view (android.R.id.message), making a plain one if none is set. */
    public X setText(int stringId) {
        return setText(android.R.id.message, context.getString(stringId));
    }

    public X setText(int viewId, int stringId) {
        return setText(viewId, context.getString(stringId));
    }

    public X setTextRes(int viewId, int stringId) {
        return setText(viewId, context.getString(stringId));
    }

    public X setText(int viewId, CharSequence text) {
        if (contentView == null) {
            TextView textView = new TextView(context);
            textView.setId(android.R.id.message);
            contentView = textView;
        }
        View target = contentView.getId() == viewId ? contentView : contentView.findViewById(viewId);
        if (target instanceof TextView) {
            ((TextView) target).setText(text);
        }
        return (X) this;
    }

    public void show() {
        Toast toast = new Toast(context.getApplicationContext());
        if (contentView != null) {
            toast.setView(contentView);
        }
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity != -1) {
            toast.setGravity(gravity, 0, yOffset);
        }
        toast.show();
    }
}
