// Stand-in for the Easemob customer-service UI kit (com.hyphenate.helpdesk.easeui, no served artifact): the chat
// screen parts the app builds on. Its chat service is a plain stand-in (see com.hyphenate.chat.ChatClient).
package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** The chat input: a text field, a send button and an extend menu (picture, camera, video, ...). */
public class InputMenu extends LinearLayout {
    private final EditText editText;
    private LinearLayout extendMenuContainer;
    private Listener listener;

    public interface Listener {
        void onSendMessage(String content);

        void onExtendItemClick(int itemId, View view);
    }

    /**
     * This stub builds only a text field, a "+" button that shows or hides the extend menu, and a
     * send button; the kit's input menu also offers voice recording and an emoji panel.
     */
    public InputMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        extendMenuContainer = new LinearLayout(context);
        LinearLayout row = new LinearLayout(context);
        editText = new EditText(context);
        row.addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button more = new Button(context);
        more.setText("+");
        more.setOnClickListener(v -> extendMenuContainer.setVisibility(
                extendMenuContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        row.addView(more);
        Button send = new Button(context);
        send.setText(android.R.string.ok);
        send.setOnClickListener(v -> {
            String content = editText.getText().toString();
            if (!TextUtils.isEmpty(content) && listener != null) {
                editText.setText("");
                listener.onSendMessage(content);
            }
        });
        row.addView(send);
        addView(row);
        extendMenuContainer.setVisibility(View.GONE);
        addView(extendMenuContainer);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void registerExtendMenuItem(String name, int drawableRes, final int itemId) {
        Button item = new Button(getContext());
        item.setText(name);
        if (drawableRes != 0) {
            item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        }
        item.setOnClickListener(v -> {
            if (listener != null) {
                listener.onExtendItemClick(itemId, v);
            }
        });
        extendMenuContainer.addView(item);
    }

    public void hideExtendMenuContainer() {
        extendMenuContainer.setVisibility(View.GONE);
    }

    public void setInputMessage(CharSequence message) {
        editText.setText(message);
        editText.setSelection(editText.getText().length());
    }

    public EditText getEditText() {
        return editText;
    }
}
