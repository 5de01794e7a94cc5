/*
 * Paginates a list of EPUB content pieces on the fly, keeping no page table: layoutPage fills one
 * page from a (piece, character) start and either draws it or only measures where the next page
 * begins. Forward turns jump to that end point. Backward turns re-run the measurement from the
 * start of the chapter until the page reaching the current start is found. onTouchEvent picks the
 * direction, turnPage wraps listener callbacks around the move, and reportPosition sends chapter
 * and progress. Layout depends on the view's current size.
 */
package com.zalravia.privilege.epub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.modules.epub.model.EpubData;

/**
 * 电子书分页阅读视图
 *
 * Lays the content pieces of an EPUB (text, titles, links and images) out page by page. The
 * current page starts at piece firstPos, character secondPos. Side taps and swipes turn pages, a
 * tap in the middle third is passed on, and every turn reports the chapter name and the progress.
 */
public class YQEPubPageView extends View {

    public interface PageViewListener {
        void onPageScrollStart();

        void onChapterChanged(String splineTitleName);

        void onCenterTap();

        void onPageScrollEnd();

        void onProgressChanged(String progress);

        void onPreviousPage();

        void next();
    }

    /**
     * Copy of the pieces passed to showChapters; positions index into this list, and a chapter is
     * a run of consecutive pieces sharing a chapter path.
     */
    private final List<EpubData> chapters = new ArrayList<>();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds up to four decoded bitmaps keyed by file path, since each onDraw lays the page out
     * again and loads its images.
     */
    private final LruCache<String, Bitmap> images = new LruCache<>(4);
    private PageViewListener pageViewListener;
    /**
     * Index of the piece the current page starts in; 0 when the list is empty.
     */
    private int firstPos;
    /**
     * Character offset into that piece's text where the current page begins.
     */
    private int secondPos;
    private int bgColor = Color.WHITE;
    /**
     * Last chapter name reported, so onChapterChanged fires only when the name differs;
     * showChapters clears it so the next non-null name is reported.
     */
    private String lastChapterName;
    /**
     * X of the ACTION_DOWN, compared with the up X to tell swipes from taps.
     */
    private float downX;

    public YQEPubPageView(Context context) {
        this(context, null);
    }

    public YQEPubPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YQEPubPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.BLACK);
        // Default text size is 16 sp converted to pixels.
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setPageViewListener(PageViewListener listener) {
        this.pageViewListener = listener;
    }

    /**
     * Shows the pieces starting at piece dateIndex, character wordIndex; both are clamped into the
     * content.
     */
    public void showChapters(List<EpubData> data, int dateIndex, int wordIndex) {
        chapters.clear();
        if (data != null) {
            chapters.addAll(data);
        }
        // Clamped to the last piece; with an empty list size - 1 is -1 and max gives 0, which
        // onDraw and turnPage guard by checking for emptiness.
        firstPos = Math.max(0, Math.min(dateIndex, chapters.size() - 1));
        secondPos = Math.max(0, wordIndex);
        // An offset past the piece's text restarts at the piece's beginning; image pieces count as
        // length 0, so any nonzero offset there becomes 0.
        if (!chapters.isEmpty() && secondPos > textOf(chapters.get(firstPos)).length()) {
            secondPos = 0;
        }
        lastChapterName = null;
        invalidate();
        reportPosition();
    }

    public int getFirstPos() {
        return firstPos;
    }

    public int getSecondPos() {
        return secondPos;
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setBgColor(int color) {
        this.bgColor = color;
    }

    /**
     * Lays the current page out again with the present text size and colours.
     */
    public void S() {
        // Layout is recomputed inside onDraw, so invalidating is enough for new paint settings to
        // take effect.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is painted even when there is no content.
        canvas.drawColor(bgColor);
        if (!chapters.isEmpty()) {
            layoutPage(firstPos, secondPos, canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // A horizontal move over three times the touch slop is a swipe, and a leftward one
                // (negative dx) goes forward; with a slop of 8 px that is anything beyond 24 px.
                // Otherwise the up position decides: left third back, right third forward, middle
                // a center tap.
                if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3) {
                    turnPage(dx < 0);
                } else if (event.getX() < getWidth() / 3f) {
                    turnPage(false);
                } else if (event.getX() > getWidth() * 2 / 3f) {
                    turnPage(true);
                } else if (pageViewListener != null) {
                    pageViewListener.onCenterTap();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void turnPage(boolean forward) {
        if (chapters.isEmpty()) {
            return;
        }
        if (pageViewListener != null) {
            pageViewListener.onPageScrollStart();
        }
        // Chapter path before the move, used to detect crossing into another chapter.
        String path = chapters.get(firstPos).getChapterPath();
        boolean moved = forward ? nextPage() : previousPage();
        // After a move, the direction's callback fires only when the new page starts in a piece
        // with a different chapter path.
        if (moved && pageViewListener != null
                && !TextUtils.equals(path, chapters.get(firstPos).getChapterPath())) {
            if (forward) {
                pageViewListener.next();
            } else {
                pageViewListener.onPreviousPage();
            }
        } else if (!moved && pageViewListener != null) {
            // At either end of the book the controller is told as well, so it can say so.
            if (forward) {
                pageViewListener.next();
            } else {
                pageViewListener.onPreviousPage();
            }
        }
        // Only an actual move redraws and reports the position.
        if (moved) {
            invalidate();
            reportPosition();
        }
        // Paired with the onPageScrollStart above whenever there is content.
        if (pageViewListener != null) {
            pageViewListener.onPageScrollEnd();
        }
    }

    private boolean nextPage() {
        // Measures without drawing; the returned end is the next page's start, and an index equal
        // to the size means the current page reaches the end of the content.
        int[] end = layoutPage(firstPos, secondPos, null);
        if (end[0] >= chapters.size()) {
            return false;
        }
        firstPos = end[0];
        secondPos = end[1];
        return true;
    }

    /**
     * Pages are laid out again from the start of the chapter that holds the text just before the
     * current page, up to the page that reaches the current start.
     */
    private boolean previousPage() {
        // Already at the very beginning of the content.
        if (firstPos == 0 && secondPos == 0) {
            return false;
        }
        // At offset 0 the text before the page lies in the previous piece, otherwise earlier in
        // the current piece; e.g. at (5, 0) the search starts from piece 4, at (5, 120) from piece
        // 5.
        int before = secondPos == 0 ? firstPos - 1 : firstPos;
        String path = chapters.get(before).getChapterPath();
        int start = before;
        // Walks back while the preceding piece has the same chapter path, ending at the chapter's
        // first piece.
        while (start > 0 && TextUtils.equals(path, chapters.get(start - 1).getChapterPath())) {
            start--;
        }
        int[] page = {start, 0};
        while (true) {
            int[] end = layoutPage(page[0], page[1], null);
            // Stops at the page whose end reaches or passes the current start, or when layout
            // makes no progress (end equals start), which would otherwise loop forever.
            if (end[0] > firstPos || (end[0] == firstPos && end[1] >= secondPos)
                    || (end[0] == page[0] && end[1] == page[1])) {
                break;
            }
            page = end;
        }
        firstPos = page[0];
        secondPos = page[1];
        return true;
    }

    private void reportPosition() {
        if (pageViewListener == null || chapters.isEmpty()) {
            return;
        }
        String name = chapters.get(firstPos).getChapterName();
        if (!TextUtils.equals(name, lastChapterName)) {
            lastChapterName = name;
            pageViewListener.onChapterChanged(name);
        }
        // Progress counts pieces, not characters: piece index 4 of 50 gives 5 * 100 / 50 =
        // "10.0%". Locale.US keeps the decimal separator a dot.
        float percent = (firstPos + 1) * 100f / chapters.size();
        pageViewListener.onProgressChanged(String.format(Locale.US, "%.1f%%", percent));
    }

    private static String textOf(EpubData data) {
        // Images and null data count as empty text, so offsets into them see a length of 0.
        return data.getType() == EpubData.ContentType.IMG || data.getData() == null ? "" : data.getData();
    }

    /**
     * Fills one page from piece first, character second, drawing it when a canvas is given.
     * Returns where the next page starts.
     */
    private int[] layoutPage(int first, int second, Canvas canvas) {
        // Padding of 16 dp surrounds the page, and half of it separates pieces; width is kept at
        // least 1 so StaticLayout gets a positive width before the view has a size.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        int width = Math.max(1, getWidth() - padding * 2);
        int bottom = getHeight() - padding;
        int y = padding;
        int index = first;
        int offset = second;
        while (index < chapters.size()) {
            EpubData data = chapters.get(index);
            if (data.getType() == EpubData.ContentType.IMG) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // Decodes only the bounds to size the image at full text width with its aspect
                // ratio kept, e.g. 800x600 at width 400 gives height 300.
                BitmapFactory.decodeFile(data.getData(), bounds);
                // An image whose bounds cannot be read (outWidth 0) takes no space and is skipped.
                if (bounds.outWidth > 0) {
                    int height = bounds.outHeight * width / bounds.outWidth;
                    // An image that does not fit moves to the next page unless nothing is on this
                    // page yet; on an empty page it is clipped to the remaining height instead.
                    if (y + height > bottom && y > padding) {
                        return new int[]{index, 0};
                    }
                    height = Math.min(height, bottom - y);
                    if (canvas != null) {
                        Bitmap bitmap = loadImage(data.getData(), width);
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, null, new Rect(padding, y, padding + width, y + height), null);
                        }
                    }
                    y += height + padding / 2;
                }
                index++;
                offset = 0;
                continue;
            }
            String text = textOf(data);
            // A copy per piece, so title and link styling do not leak into the shared paint.
            TextPaint paint = new TextPaint(textPaint);
            if (data.getType() == EpubData.ContentType.TITLE) {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setTextSize(textPaint.getTextSize() * 1.3f);
            } else if (data.getType() == EpubData.ContentType.LINK) {
                paint.setUnderlineText(true);
            }
            // Only the unread part of the piece is laid out, with 1.3 line spacing.
            String rest = offset < text.length() ? text.substring(offset) : "";
            StaticLayout layout = new StaticLayout(rest, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.3f, 0f, false);
            int lines = 0;
            // Counts the lines whose bottom still fits above the bottom edge.
            while (lines < layout.getLineCount() && y + layout.getLineBottom(lines) <= bottom) {
                lines++;
            }
            // A page that starts empty takes at least one line even if it is too tall, so
            // pagination keeps advancing.
            if (lines == 0 && y == padding && layout.getLineCount() > 0) {
                lines = 1;
            }
            if (canvas != null && lines > 0) {
                canvas.save();
                canvas.translate(padding, y);
                // Clips to the lines that fit, so the partly fitting line below is not drawn.
                canvas.clipRect(0, 0, width, layout.getLineBottom(lines - 1));
                layout.draw(canvas);
                canvas.restore();
            }
            if (lines < layout.getLineCount()) {
                // The next page resumes mid-piece at the first line that did not fit; getLineStart
                // is relative to rest, so offset is added back, e.g. offset 100 and line start 250
                // give 350.
                return new int[]{index, offset + layout.getLineStart(lines)};
            }
            // The whole piece fitted, so y moves past it plus half the padding and layout
            // continues with the next piece.
            y += layout.getHeight() + padding / 2;
            index++;
            offset = 0;
        }
        // Ran past the last piece: the index equals the size, which nextPage treats as the end.
        return new int[]{index, 0};
    }

    private Bitmap loadImage(String path, int width) {
        Bitmap bitmap = images.get(path);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            // Doubles the sample size while halving once more would still leave at least the
            // target width; e.g. 1600 px into 400 gives 2, then 4, and stops because 1600 / 8 =
            // 200 < 400.
            while (options.outWidth / (options.inSampleSize * 2) >= width) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                // Only successful decodes are cached, so an unreadable file is decoded again on
                // each draw.
                images.put(path, bitmap);
            }
        }
        return bitmap;
    }
}
