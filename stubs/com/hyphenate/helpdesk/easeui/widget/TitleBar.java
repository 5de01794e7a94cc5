// Stand-in for the Easemob customer-service UI kit (com.hyphenate.helpdesk.easeui, no served artifact): the chat
// screen parts the app builds on. Its chat service is a plain stand-in (see com.hyphenate.chat.ChatClient).
package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The chat screen's title bar: a back image on the left, a title, an action image on the right. */
public class TitleBar extends RelativeLayout {
    private final ImageView leftImage;
    private final ImageView rightImage;
    private final TextView titleView;

    public TitleBar(Context context) {
        super(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        leftImage = new ImageView(context);
        LayoutParams left = new LayoutParams(size, size);
        left.addRule(ALIGN_PARENT_START);
        addView(leftImage, left);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams title = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size);
        title.addRule(CENTER_IN_PARENT);
        addView(titleView, title);
        rightImage = new ImageView(context);
        LayoutParams right = new LayoutParams(size, size);
        right.addRule(ALIGN_PARENT_END);
        addView(rightImage, right);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }
}
