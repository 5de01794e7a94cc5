// Stand-in for the Easemob customer-service UI kit (com.hyphenate.helpdesk.easeui, no served artifact): the chat
// screen parts the app builds on. Its chat service is a plain stand-in (see com.hyphenate.chat.ChatClient).
package com.hyphenate.helpdesk.easeui.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/** A confirm dialog: title, text, a left (cancel) and a right (confirm) button. */
public class AlertDialogFragment extends DialogFragment {
    private String titleText;
    private String contentText;
    private String leftText;
    private String rightText;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setupLeftButton(String text, View.OnClickListener listener) {
        this.leftText = text;
        this.leftListener = listener;
    }

    public void setupRightBtn(String text, View.OnClickListener listener) {
        this.rightText = text;
        this.rightListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(requireContext());
        title.setText(titleText);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        TextView content = new TextView(requireContext());
        content.setText(contentText);
        content.setPadding(0, pad, 0, pad);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(requireContext());
        Button left = new Button(requireContext());
        left.setText(TextUtils.isEmpty(leftText) ? getString(android.R.string.cancel) : leftText);
        left.setOnClickListener(v -> {
            if (leftListener != null) {
                leftListener.onClick(v);
            } else {
                dismiss();
            }
        });
        Button right = new Button(requireContext());
        right.setText(TextUtils.isEmpty(rightText) ? getString(android.R.string.ok) : rightText);
        right.setOnClickListener(v -> {
            if (rightListener != null) {
                rightListener.onClick(v);
            } else {
                dismiss();
            }
        });
        buttons.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }
}
