/*
 * A popup menu with two stacked text rows, built in code and shown below the anchor with its end
 * edge aligned. A tap on either row closes the menu first and then calls the matching
 * PopupActionCallback method, if a callback was set through setActionCallback before the tap.
 */
package app.mission.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalravia.base.YQBaseActivity;

/**
 * Close menu of a comment-list ad, shown under its close icon: "hide today" or "hide for good".
 * Either choice is passed to the callback and closes the menu.
 */
public class CommentActionPopup extends PopupWindow {
    private final View anchor;
    private PopupActionCallback actionCallback;

    public CommentActionPopup(YQBaseActivity activity, View anchor, int adId) {
        // The popup is sized by its content, two rows of padded text.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchor = anchor;
        // Focusable, outside-touchable and with a background, the popup closes when the user taps
        // outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(createItem(activity, "今日不再显示", v -> {
            // The menu closes even when no callback is set; the callback runs after the dismissal.
            dismiss();
            if (actionCallback != null) actionCallback.onTodayHide();
        }));
        root.addView(createItem(activity, "今后不再显示", v -> {
            dismiss();
            if (actionCallback != null) actionCallback.onPermanentHide();
        }));
        setContentView(root);
    }

    private TextView createItem(YQBaseActivity activity, String text, View.OnClickListener listener) {
        TextView item = new TextView(activity);
        // 12 dp converted to pixels and truncated, so fractions are dropped.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setTextColor(Color.parseColor("#333333"));
        item.setText(text);
        item.setOnClickListener(listener);
        return item;
    }

    public void setActionCallback(PopupActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void showPopup() {
        // Drops below the anchor with zero offsets, aligned to its END edge.
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }
}
