/*
 * Estimates how many rows a list of text chips fills when the chips are placed left to right and
 * wrapped at the screen width minus 15dp. Each chip is estimated as 14sp per character plus 30dp
 * padding and 15dp margin. countLines returns that row count. limitLines walks the list with the
 * same model and returns the leading chips that fit in a given number of rows.
 */
package app.course.search;

import app.util.AppStateUtils;
import app.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class TextLineWrapper {

    private static final int CHAR_WIDTH = 14;

    private int maxLineWidth;
    private int horizontalPadding;
    private int horizontalMargin;

    public TextLineWrapper() {
        int screenWidth = DeviceInfo.getInstance().getScreenWidth();
        int margin = AppStateUtils.getInstance().dpToPxFromApp(15);
        // A row counts as full once its width reaches this value. Because the comparisons use >=,
        // exactly filling it also counts as overflow.
        maxLineWidth = screenWidth - margin;

        horizontalPadding = AppStateUtils.getInstance().dpToPxFromApp(30);
        horizontalMargin = AppStateUtils.getInstance().dpToPxFromApp(15);
    }

    /**
     * linesCount counts chips at least one row wide, which each take a row of their own.
     * singleLineCount counts closed rows of shared chips. onePerLine records that the current row
     * has content. An empty list returns 0.
     */
    public int countLines(List<String> list) {
        int linesCount = 0;
        int singleLineCount = 0;
        int lineWidth = 0;
        boolean onePerLine = false;

        for (int i = 0; i < list.size(); i++) {
            String text = list.get(i);

            int textWidth = AppStateUtils.getInstance().spToPx(CHAR_WIDTH * text.length());
            int itemWidth = horizontalPadding + textWidth + horizontalMargin;

            // An oversize chip first closes any open row and then takes one row to itself.
            if (itemWidth >= maxLineWidth) {
                linesCount++;
                if (onePerLine) {
                    singleLineCount++;
                    onePerLine = false;
                    lineWidth = 0;
                }
                continue;
            }

            lineWidth += itemWidth;

            // The row is closed and i-- retries the same chip on a fresh row. For example, at
            // density and font scale 1 with a 360px screen, max is 345px and a four-letter chip is
            // 30+56+15 = 101px. Three chips make 303px, the fourth reaches 404px, so it starts row
            // 2.
            if (lineWidth >= maxLineWidth) {
                singleLineCount++;
                i--;
                onePerLine = false;
                lineWidth = 0;
                continue;
            }

            onePerLine = true;
        }

        // A final row that was never closed by overflow still counts.
        if (onePerLine) {
            singleLineCount++;
        }

        return linesCount + singleLineCount;
    }

    public List<String> limitLines(List<String> list, int lines) {
        List<String> limitedList = new ArrayList<>();

        int linesCount = 0;
        int singleLineCount = 0;
        int lineWidth = 0;
        boolean onePerLine = false;

        for (int i = 0; i < list.size(); i++) {
            String text = list.get(i);

            int textWidth = AppStateUtils.getInstance().spToPx(CHAR_WIDTH * text.length());
            int itemWidth = horizontalPadding + textWidth + horizontalMargin;

            if (itemWidth >= maxLineWidth) {
                if (onePerLine) {
                    singleLineCount++;
                    onePerLine = false;
                    lineWidth = 0;
                }

                // Checked before adding, because closing the open row may already have used the
                // last allowed row.
                if (linesCount + singleLineCount >= lines) {
                    break;
                }

                limitedList.add(list.get(i));
                linesCount++;

                if (linesCount + singleLineCount >= lines) {
                    break;
                }

                continue;
            }

            lineWidth += itemWidth;

            if (lineWidth >= maxLineWidth) {
                singleLineCount++;
                i--;

                // The overflowing chip is retried on a new row only if another row is allowed.
                // Otherwise it is dropped, together with every chip after it.
                if (singleLineCount + linesCount >= lines) {
                    break;
                }

                onePerLine = false;
                lineWidth = 0;

                continue;
            }

            // A chip that fits is kept immediately. The open row is counted against the limit only
            // when a later chip closes it.
            limitedList.add(list.get(i));
            onePerLine = true;
        }

        return limitedList;
    }
}
