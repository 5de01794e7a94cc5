/*
 * Collapses a TextView to one line behind a toggle label and expands it again on tap, handing the
 * expand step to ExpandRunnable and LineCountRunnable.
 */
package app.util;

import android.view.View;
import android.widget.TextView;

public class TextExpandHelper {
    public static class InstanceHolder {
        public static final TextExpandHelper instance = new TextExpandHelper();

        private InstanceHolder() {
        }
    }

    public static TextExpandHelper getInstance() {
        return TextExpandHelper.InstanceHolder.instance;
    }

    /*
    切换
     */
    private void toggleExpand(final TextView textContent, final TextView btnText, final String text) {
        final StringBuilder content = new StringBuilder(text);
        final StringBuilder contentTemp = new StringBuilder(text);
        // A max line count above 1 is taken as expanded; fresh builders are made from the original
        // text on every toggle, so newlines appended earlier never accumulate.
        if (textContent.getMaxLines() > 1) {//已经显示全部
            textContent.setMaxLines(1);
            btnText.setText("　　展开");
        } else {
            contentTemp.append("　收起");
            textContent.post(new ExpandRunnable(this, textContent, contentTemp, content, btnText));
        }
    }

    /*
    绑定 并和外部交互
     */
    public void bindExpandable(final TextView textContent, final TextView btnText, final String text) {
        // getLineCount is 0 before the TextView has been laid out, so binding too early hides the
        // button as if the text fit on one line.
        if (textContent.getLineCount() > 1) {
            textContent.setMaxLines(1);
            btnText.setText("　　展开");
            btnText.setVisibility(View.VISIBLE);
            btnText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleExpand(textContent, btnText, text);
                }
            });

        } else {
            btnText.setVisibility(View.GONE);
        }
    }
}
