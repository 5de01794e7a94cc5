// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room or fetching a recording fails (reported through the listeners, on the main thread)
// and no media is decoded.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The room's chat input; getChatText passes the text through the sensitive-word filter, if one is set. */
public class ChatEditText extends EditText {
    private OnSensitiveWordFilter sensitiveWordFilter;

    public interface OnSensitiveWordFilter {
        String onFilter(String text);
    }

    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSensitiveWordFilter(OnSensitiveWordFilter filter) {
        this.sensitiveWordFilter = filter;
    }

    public String getChatText() {
        String text = getText() == null ? "" : getText().toString();
        return sensitiveWordFilter != null ? sensitiveWordFilter.onFilter(text) : text;
    }
}
