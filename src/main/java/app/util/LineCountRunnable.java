/*
 * Finishes an expansion begun by ExpandRunnable once the labelled text has been laid out, then
 * shows the plain text with the collapse label on the button.
 */
package app.util;

public class LineCountRunnable implements Runnable {
    public final ExpandRunnable expandRunnable;
    public final int currentCount;

    public LineCountRunnable(ExpandRunnable expandRunnable, int currentCount) {
        this.expandRunnable = expandRunnable;
        this.currentCount = currentCount;
    }

    @Override
    public void run() {
        int afterLineCount = expandRunnable.textContent.getLineCount();
        // Example: two lines before and three with the label appends a newline to content and sets
        // max lines to three; otherwise the earlier count is kept.
        if (afterLineCount > currentCount) {
            expandRunnable.content.append("\n");
            expandRunnable.textContent.setMaxLines(afterLineCount);
        } else {
            expandRunnable.textContent.setMaxLines(currentCount);
        }
        expandRunnable.textContent.setText(expandRunnable.content.toString());
        expandRunnable.btnText.setText("　　收起");
    }

}
