/*
 * Expands a TextView when posted to it. It records the current line count and shows the text with
 * the collapse label appended. It then posts a LineCountRunnable, which compares line counts after
 * relayout.
 */
package app.util;

import android.widget.TextView;

public class ExpandRunnable implements Runnable {
    public final TextView textContent;
    public final StringBuilder contentTemp;
    public final TextView btnText;
    public final StringBuilder content;
    public final TextExpandHelper textExpandHelper;

    public ExpandRunnable(TextExpandHelper textExpandHelper, TextView textContent, StringBuilder contentTemp, StringBuilder content, TextView btnText) {
        this.textExpandHelper = textExpandHelper;
        this.textContent = textContent;
        this.contentTemp = contentTemp;
        this.content = content;
        this.btnText = btnText;
    }

    @Override
    public void run() {
        int lineCount = textContent.getLineCount();
        // The count is read before the text changes, so the follow-up runnable can tell whether
        // the appended label pushed the text onto another line.
        textContent.setText(contentTemp.toString());
        textContent.post(new LineCountRunnable(this, lineCount));
    }

}
