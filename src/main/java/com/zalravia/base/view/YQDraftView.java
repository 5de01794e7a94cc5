/*
 * Provides a finger-drawing surface. Single-finger strokes are painted into an offscreen ARGB_4444
 * bitmap, and onDraw copies that bitmap to the screen. Each finished stroke is kept in
 * drawingInfos as a Path plus its touch points, and undone strokes move to removedInfos so they
 * can be redone. A second finger turns the gesture into a drag that moves the view itself, scrolls
 * the two YQSliderCursor views in proportion, and records the last position in layoutInfos. ERASER
 * mode paints with PorterDuff CLEAR and records nothing. saveDraft writes the three lists as JSON
 * and restoreData reloads them; the cursors must be set and the view laid out with a nonzero size
 * before restoreData or any two-finger gesture.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.user.YQUserDraftModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.AppStateUtils;
import app.cache.DraftRecordStore;

import java.util.ArrayList;
import java.util.List;

public class YQDraftView extends View {
    private static final int DEFAULT_FLAG = 0;
    /**
     * Cap on drawingInfos: once 100 strokes are held, commitStroke drops the oldest before adding
     * a new one.
     */
    private static final int MAX_HISTORY_SIZE = 100;
    public static final int DEFAULT_VALUE = 1;
    private static final float DEFAULT_STROKE_WIDTH = 5f;
    /**
     * Comes out as 2.5 px around the dirty region on each move. It is derived from this 5 px
     * constant, not from penSize.
     */
    private static final float DIRTY_PADDING = DEFAULT_STROKE_WIDTH / 2;
    private Context context;
    private Handler handler;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private List<YQUserDraftModel.DrawingInfo> drawingInfos;
    /**
     * 0 (DEFAULT_FLAG) while drawing, 1 (DEFAULT_VALUE) once a second finger has gone down. Only
     * the next ACTION_DOWN resets it, so the gesture stays a drag even after one finger lifts.
     */
    private int scrollMode = DEFAULT_FLAG;
    private Paint paint;
    private Path path;
    private Xfermode drawXfermode;
    private Xfermode eraseXfermode;
    private int penColorAttr = R.attr.color_000000_e0e0e0;
    private int penAlpha = 0xFF;
    private int penSize, eraserSize;
    private float lastTouchX, lastTouchY;
    /**
     * Used only by scrollCursors to scale the vertical cursor's movement.
     */
    private int topOffset = DEFAULT_FLAG;
    private int maxWidth, maxHeight;
    private YQSliderCursor horizontalCursor, verticalCursor;
    /**
     * Posted 1500 ms after a drag ends, and cancelled when another second finger goes down, so the
     * cursors stay visible while dragging continues.
     */
    private Runnable hideCursorRunnable = new Runnable() {
        @Override
        public void run() {
            verticalCursor.setVisibility(INVISIBLE);
            horizontalCursor.setVisibility(INVISIBLE);
        }
    };
    /**
     * After a drag this holds one entry: moveWithTouch clears the list and stores the latest
     * accepted bounds, and redrawHistory re-applies entry 0.
     */
    private List<YQUserDraftModel.LayoutInfo> layoutInfos;
    private int lastRawX, lastRawY;
    /**
     * Picks how redrawAll repaints: when true each Path is extended from its MoveLine points
     * first, otherwise the stored Path is drawn as it is.
     */
    private boolean haveHistoryRecord = false;
    /**
     * Redo stack: undo appends to it, redo takes from its end, and any new committed stroke
     * empties it.
     */
    private List<YQUserDraftModel.DrawingInfo> removedInfos;
    /**
     * Points of the stroke in progress, started fresh on each ACTION_DOWN and handed to the
     * DrawingInfo by commitStroke.
     */
    private List<YQUserDraftModel.DrawingInfo.MoveLine> currentMoveLines;
    private DrawMode mode = DrawMode.DRAW;
    /**
     * True while at least one stroke is held; when false, eraser moves are skipped and ACTION_UP
     * in eraser mode does nothing.
     */
    private boolean hasDrawing;
    private DraftCallback draftCallback;

    public YQDraftView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public YQDraftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public YQDraftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // exportBitmap copies getDrawingCache, which depends on this.
        setDrawingCacheEnabled(true);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFilterBitmap(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Both sizes are in pixels; the pen starts at 4 dp and the eraser at 30 dp.
        penSize = AppStateUtils.getInstance().dpToPxFromApp(4);
        eraserSize = AppStateUtils.getInstance().dpToPxFromApp(30);
        paint.setStrokeWidth(penSize);
        TypedValue typedValue = new TypedValue();
        // The theme attribute resolves to a color resource id, which ContextCompat then turns into
        // the pen color.
        context.getTheme().resolveAttribute(penColorAttr, typedValue, true);
        paint.setColor(ContextCompat.getColor(context, typedValue.resourceId));
        drawXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        eraseXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(drawXfermode);
        // Main-looper handler, used only to post and cancel hideCursorRunnable.
        handler = new Handler(Looper.getMainLooper());
        layoutInfos = new ArrayList<>();
        path = new Path();
    }

    private void createCacheBitmap() {
        // Sized from the current view; Bitmap.createBitmap throws for a zero width or height, so
        // this must run after layout. Callers create it only while bitmap is null.
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        bitmapCanvas = new Canvas(bitmap);
    }

    /**
     * Clears the cache and repaints every stroke with the current pen settings, so colour, alpha and
     * width changes apply to old strokes too. Does nothing until some history exists.
     */
    private void redrawAll() {
        if (drawingInfos != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
            // A copy, so forcing SRC and penSize here leaves the live paint untouched even while
            // it is in eraser mode.
            Paint penPaint = new Paint(paint);
            penPaint.setXfermode(drawXfermode);
            penPaint.setStrokeWidth(penSize);
            for (YQUserDraftModel.DrawingInfo info : drawingInfos) {
                if (haveHistoryRecord) {
                    if (info != null && info.getMoveLineList() != null && info.getMoveLineList().size() != 0) {
                        // Points are appended to the stroke's existing Path before it is drawn.
                        info.getPath().moveTo(info.getMoveLineList().get(0).getX(), info.getMoveLineList().get(0).getY());
                        for (YQUserDraftModel.DrawingInfo.MoveLine moveLine : info.getMoveLineList()) {
                            info.getPath().lineTo(moveLine.getX(), moveLine.getY());
                        }
                        drawPathOnCanvas(info.getPath(), penPaint, bitmapCanvas);
                    }
                } else {
                    drawPathOnCanvas(info.getPath(), penPaint, bitmapCanvas);
                }
            }
            invalidate();
        }
    }

    public void drawPathOnCanvas(Path path, Paint paint, Canvas canvas){
        canvas.drawPath(path, paint);
    }

    /**
     * Paints restored strokes onto bitmapCanvas, then puts the view back at the saved drag
     * position. Each stroke is first rebuilt from its MoveLine points; strokes that are null or
     * have no points are skipped.
     */
    private void redrawHistory(Canvas canvas) {
        if (drawingInfos != null && drawingInfos.size() > 0) {
            for (YQUserDraftModel.DrawingInfo userDrawInfo : drawingInfos) {
                if (userDrawInfo != null && userDrawInfo.getMoveLineList() != null && userDrawInfo.getMoveLineList().size() != 0){
                    userDrawInfo.getPath().moveTo(userDrawInfo.getMoveLineList().get(0).getX(), userDrawInfo.getMoveLineList().get(0).getY());
                    for (YQUserDraftModel.DrawingInfo.MoveLine moveLine : userDrawInfo.getMoveLineList()) {
                        userDrawInfo.getPath().lineTo(moveLine.getX(), moveLine.getY());
                    }
                    // Uses the live paint, so the current mode's transfer mode, color and width
                    // apply to restored strokes.
                    drawPathOnCanvas(userDrawInfo.getPath(), paint, bitmapCanvas);
                }
            }
            // Both cursors must already be set here, or this throws.
            horizontalCursor.setVisibility(INVISIBLE);
            verticalCursor.setVisibility(INVISIBLE);
            if (layoutInfos != null && layoutInfos.size() > 0) {
                // Posted to the UI thread, so layout and scrollCursors run on a later pass rather
                // than inside this call.
                verticalCursor.post(new Runnable() {
                    @Override
                    public void run() {
                        layout(layoutInfos.get(DEFAULT_FLAG).getLeft(), layoutInfos.get(DEFAULT_FLAG).getTop(), layoutInfos.get(DEFAULT_FLAG).getRight(), layoutInfos.get(DEFAULT_FLAG).getBottom());
                        scrollCursors(layoutInfos.get(DEFAULT_FLAG).getLeft(), layoutInfos.get(DEFAULT_FLAG).getTop());
                    }
                });
            }
        }
    }

    public boolean strokeStarted = false;
    private final RectF dirtyRect = new RectF();
    /**
     * Resets the box to span the previous and current touch points. For example, last (40,10) and
     * now (20,30) give left 20, right 40, top 10, bottom 30.
     */
    private void updateDirtyRect(float eventX, float eventY) {
        dirtyRect.left   = Math.min(lastTouchX, eventX);
        dirtyRect.right  = Math.max(lastTouchX, eventX);
        dirtyRect.top    = Math.min(lastTouchY, eventY);
        dirtyRect.bottom = Math.max(lastTouchY, eventY);
    }

    /**
     * Grows the box so that it holds the point. Because left never exceeds right, a point cannot
     * fall on both sides, which lets else-if cover each axis.
     */
    private void expandDirtyRect(float x, float y) {
        if (x < dirtyRect.left) {
            dirtyRect.left = x;
        } else if (x > dirtyRect.right) {
            dirtyRect.right = x;
        }
        if (y < dirtyRect.top) {
            dirtyRect.top = y;
        } else if (y > dirtyRect.bottom) {
            dirtyRect.bottom = y;
        }
    }

    public boolean canRedo(){
        return removedInfos != null && removedInfos.size() > 0;
    }

    public boolean canUndo(){
        return drawingInfos != null && drawingInfos.size() > 0;
    }

    public int getEraserSize() {
        return eraserSize;
    }

    public DrawMode getMode(){
        return mode;
    }

    public int getPenAlpha() {
        return penAlpha;
    }

    public int getPenColor() {
        return paint.getColor();
    }

    public int getPenSize() {
        return penSize;
    }

    /**
     * Moves the view back to the origin and zeroes both cursors. layoutInfos is left as it was, so
     * a later saveDraft still stores the last drag position.
     */
    public void resetLayout() {
        layout(0, 0, getWidth(), getHeight());
        verticalCursor.scrollTo(0, 0);
        horizontalCursor.scrollTo(0, 0);
    }

    /**
     * Copies the view's drawing cache, including anything drawn by super.onDraw, then frees the
     * cache.
     */
    public Bitmap exportBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getDrawingCache());
        destroyDrawingCache();
        return bitmap;
    }

    private void commitStroke() {
        if (drawingInfos == null) {
            drawingInfos = new ArrayList<>(MAX_HISTORY_SIZE);
        } else if (drawingInfos.size() == MAX_HISTORY_SIZE) {
            // Drops the oldest stroke so the list stays at 100.
            drawingInfos.remove(0);
        }
        // The live path is reset on ACTION_UP, so the history needs its own copy.
        Path committedPath = new Path(path);
        YQUserDraftModel.DrawingInfo userDrawInfo = new YQUserDraftModel.DrawingInfo();
        userDrawInfo.setPath(committedPath);
        // The list is handed over as is; the next ACTION_DOWN starts a new one, so it is not
        // shared.
        userDrawInfo.setMoveLineList(currentMoveLines);
        drawingInfos.add(userDrawInfo);

        hasDrawing = true;
        notifyDraftChanged();
    }

    /**
     * Acts only once the cache bitmap exists; before that, nothing is cleared and no callback
     * fires.
     */
    public void clear(){
        if (bitmap != null) {
            if (drawingInfos != null) {
                drawingInfos.clear();
            }
            if (removedInfos != null){
                removedInfos.clear();
            }
            hasDrawing = false;
            bitmap.eraseColor(Color.TRANSPARENT);
            invalidate();
            notifyDraftChanged();
        }
    }

    /**
     * Each non-null, non-empty list replaces the current one and is kept by reference, so later
     * undo and redo change the caller's lists. Null or empty lists leave the current ones in
     * place.
     */
    public void restoreData(List<YQUserDraftModel.DrawingInfo> drawingInfo, List<YQUserDraftModel.DrawingInfo> removedInfo, List<YQUserDraftModel.LayoutInfo> layoutInfo) {
        if (drawingInfo != null && drawingInfo.size() > 0){
            this.drawingInfos = drawingInfo;
            hasDrawing = true;
        }
        if (removedInfo != null && removedInfo.size() > 0){
            this.removedInfos = removedInfo;
        }
        if (layoutInfo != null && layoutInfo.size() > 0){
            this.layoutInfos = layoutInfo;
        }
        if (bitmap == null){
            createCacheBitmap();
        }
        // Redraws and notifies only when at least one list had content.
        if ((drawingInfo != null && drawingInfo.size() > 0) || (removedInfo != null && removedInfo.size() > 0) || (layoutInfo != null && layoutInfo.size() > 0)){
            redrawHistory(bitmapCanvas);
            invalidate();
            notifyDraftChanged();
        }
    }

    public void scrollCursors(float currentScrollX, float currentScrollY) {
        // The vertical divisor is integer arithmetic and truncates. For example, with maxHeight
        // 1000 and topOffset 100: 2400 / 800 = 3, so the scroll is divided by 3. With topOffset 0
        // it is 2. If maxHeight equals 2 * topOffset, the vertical cursor is not moved.
        int verticalDivisor = maxHeight - 2 * topOffset;
        int verticalValue = verticalDivisor == 0 ? DEFAULT_FLAG : (int) Math.abs(currentScrollY / ((maxHeight + topOffset * 2) * 2 / verticalDivisor));
        // The horizontal scroll is a third of the offset, e.g. currentScrollX -300 gives 100, so
        // horizontalCursor.scrollTo(-100, 0).
        int horizontalValue = (int) Math.abs(currentScrollX / 3f);
        verticalCursor.scrollTo(DEFAULT_FLAG, -verticalValue);
        horizontalCursor.scrollTo(-horizontalValue, DEFAULT_FLAG);
        invalidate();
    }

    /**
     * Moves the view by the raw-screen distance from the last accepted pointer position, clamps it
     * within setMaxBounds, then syncs the cursors and the stored layout.
     */
    private void moveWithTouch(MotionEvent event) {
        int deltaX = (int) event.getRawX() - lastRawX;
        int deltaY = (int) event.getRawY() - lastRawY;
        int left = getLeft() + deltaX;
        int top = getTop() + deltaY;
        int right = getRight() + deltaX;
        int bottom = getBottom() + deltaY;
        // Clamping applies only after setMaxBounds has been given nonzero values.
        if (maxWidth != 0 && maxHeight != 0) {
            if (left < 0) {
                right = left + getWidth();
            }
            // A right edge past maxWidth is pulled back to it, and left moves by the same amount
            // so the width is kept; with width 1080 and maxWidth 1080, a right of 1100 becomes
            // right 1080 and left 0.
            if (right > maxWidth) {
                right = maxWidth;
                left = right - getWidth();
            }
            if (top < 0) {
                bottom = top + getHeight();
            }
            if (bottom > maxHeight) {
                bottom = maxHeight;
                top = bottom - getHeight();
            }
        }
        // The view may only sit at zero or negative offsets. A rejected move leaves lastRawX/Y
        // unchanged, so the next delta is measured from the last accepted position.
        if (top > 0 || left > 0 || Math.abs(right) * 2 + left < 0 || Math.abs(bottom) + top < 0) {
            return;
        }
        layout(left, top, right, bottom);
        lastRawX = (int) event.getRawX();
        lastRawY = (int) event.getRawY();
        scrollCursors(left, top);
        layoutInfos.clear();
        layoutInfos.add(0, new YQUserDraftModel.LayoutInfo(left, top, right, bottom));
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Masking removes the pointer index bits, so ACTION_POINTER_DOWN matches for any second
        // pointer.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float touchX = event.getX();
        float touchY = event.getY();
        boolean twoFingerDown = event.getPointerCount() == 2;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always starts as a drawing gesture, with no stroke begun until the
                // first move.
                scrollMode = DEFAULT_FLAG;
                strokeStarted = false;
                lastTouchX = touchX;
                lastTouchY = touchY;


                    if ( path == null){
                        path = new Path();
                    }
                    path.reset();
                    path.moveTo(touchX, touchY);

                currentMoveLines = new ArrayList<>();
                currentMoveLines.add(new YQUserDraftModel.DrawingInfo.MoveLine(touchX, touchY));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Baseline for moveWithTouch's raw deltas.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                scrollMode = DEFAULT_VALUE;
                verticalCursor.setVisibility(VISIBLE);
                horizontalCursor.setVisibility(VISIBLE);
                if (handler != null) {
                    handler.removeCallbacks(hideCursorRunnable);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DrawMode.DRAW) {
                    if (scrollMode == DEFAULT_VALUE) {
                        // Drags only while exactly two pointers are down; three or more are
                        // ignored.
                        if (twoFingerDown) {
                            moveWithTouch(event);
                        }
                    } else {
                        strokeStarted = true;
                        updateDirtyRect(touchX, touchY); // resets dirtyRect to {lastX, lastY, thisX, thisY}

                        // Expand to include all historical points so nothing is missed
                        int historySize = event.getHistorySize();
                        for (int i = 0; i < historySize; i++) {
                            float hx = event.getHistoricalX(i);
                            float hy = event.getHistoricalY(i);
                            expandDirtyRect(hx, hy);
                            currentMoveLines.add(new YQUserDraftModel.DrawingInfo.MoveLine(hx, hy));
                            path.lineTo(hx, hy);
                        }
                        // Finally add the current point
                        currentMoveLines.add(new YQUserDraftModel.DrawingInfo.MoveLine(touchX, touchY));
                        path.lineTo(touchX, touchY);

                        if (bitmap == null) createCacheBitmap();
                        // The whole path from the down point is redrawn into the cache on each
                        // move, but only the dirty region is invalidated.
                        bitmapCanvas.drawPath(path, paint);

                        // Invalidate only the changed region plus a small padding
                        invalidate(
                                (int)(dirtyRect.left  - DIRTY_PADDING),
                                (int)(dirtyRect.top   - DIRTY_PADDING),
                                (int)(dirtyRect.right + DIRTY_PADDING),
                                (int)(dirtyRect.bottom+ DIRTY_PADDING)
                        );
                    }
                } else {
                    // Eraser mode: clears along the path, nothing is added to the history
                    path.quadTo(lastTouchX, lastTouchY, (touchX + lastTouchX) / 2, (touchY + lastTouchY) / 2);
                    // The quadTo above uses the last point as control and the midpoint to the new
                    // point as end; for example, last (10,10) and now (20,30) end at (15,20).
                    if (bitmap == null) createCacheBitmap();
                    // On an empty canvas the erase is skipped, and lastTouchX/Y are left
                    // unchanged.
                    if (mode == DrawMode.ERASER && !hasDrawing) return true;
                    bitmapCanvas.drawPath(path, paint);
                    invalidate();
                }

                lastTouchX = touchX;
                lastTouchY = touchY;

                break;
            case MotionEvent.ACTION_UP:
                if (mode == DrawMode.DRAW || hasDrawing) {
                    // Only a single-finger stroke that moved at least once is stored; a tap adds
                    // nothing to the history.
                    if (scrollMode == DEFAULT_FLAG && strokeStarted) {
                        if (removedInfos != null){
                            removedInfos.clear();
                        }
                        commitStroke();
                        path.reset();
                    }
                    if (scrollMode == DEFAULT_VALUE) {
                        if (handler != null) {
                            // Hides the cursors 1500 ms after a drag gesture ends.
                            handler.postDelayed(hideCursorRunnable, 1500);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the newest undone stroke back onto the history and repaints everything.
     */
    public void redo() {
        int removedSize = removedInfos == null ? DEFAULT_FLAG : removedInfos.size();
        if (removedSize > 0) {
            YQUserDraftModel.DrawingInfo drawingInfo = removedInfos.remove(removedSize - 1);
            if (drawingInfos == null){
                drawingInfos = new ArrayList<>();
            }
            drawingInfos.add(drawingInfo);
            hasDrawing = true;
            redrawAll();
            notifyDraftChanged();
        }
    }

    /**
     * Moves the newest stroke onto the redo stack and repaints the rest.
     */
    public void undo() {
        int savedSize = drawingInfos == null ? DEFAULT_FLAG : drawingInfos.size();
        if (savedSize > 0) {
            YQUserDraftModel.DrawingInfo userDrawInfo = drawingInfos.remove(savedSize - 1);
            if (removedInfos == null) {
                removedInfos = new ArrayList<>(MAX_HISTORY_SIZE);
            }
            // A size of 1 before removal means the history is now empty.
            if (savedSize == DEFAULT_VALUE){
                hasDrawing = false;
            }
            removedInfos.add(userDrawInfo);

            redrawAll();
            notifyDraftChanged();
        }
    }

    public void saveDraft(String id, String draftType){
        // An empty or missing list is stored as an empty string rather than as JSON.
        String drawingContent = "";
        if (drawingInfos != null && drawingInfos.size() > 0) {
            drawingContent = YQGsonUtils.toJson(drawingInfos);
        }
        String removedContent = "";
        if (removedInfos != null && removedInfos.size() > 0) {
            removedContent = YQGsonUtils.toJson(removedInfos);
        }
        // layoutInfos is created in initView, so it is always serialized, even when empty.
        String layoutContent = YQGsonUtils.toJson(layoutInfos);
        DraftRecordStore.getInstance().saveDraft(id, draftType, drawingContent, removedContent, layoutContent);
        if (handler != null) {
            // Cancels any pending hideCursorRunnable, the only task this handler posts.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void notifyDraftChanged(){
        if (draftCallback != null){
            draftCallback.onDraftChanged();
        }
    }

    /**
     * Fires after each commit, clear, undo, redo and any restore that had data.
     */
    public interface DraftCallback{
        void onDraftChanged();
    }

    public void setDraftCallback(DraftCallback draftCallback) {
        this.draftCallback = draftCallback;
    }

    public void setEraserSize(int eraserSize) {
        this.eraserSize = eraserSize;
    }

    public void setHaveHistoryRecord(boolean haveHistoryRecord){
        this.haveHistoryRecord = haveHistoryRecord;
    }

    public void setHorizontalCursor(YQSliderCursor horizontalCursor) {
        this.horizontalCursor = horizontalCursor;
    }

    /**
     * Nothing changes when the mode is unchanged. Switching also swaps the stroke width between
     * penSize and eraserSize.
     */
    public void setMode(DrawMode mode){
        if (mode != this.mode) {
            this.mode = mode;
            if (mode == DrawMode.DRAW) {
                paint.setXfermode(drawXfermode);
                paint.setStrokeWidth(penSize);
            } else {
                paint.setXfermode(eraseXfermode);
                paint.setStrokeWidth(eraserSize);
            }
        }
    }

    /**
     * The value is always stored, but the paint's alpha changes only in DRAW mode.
     */
    public void setPenAlpha(int penAlpha) {
        this.penAlpha = penAlpha;
        if (mode == DrawMode.DRAW) {
            paint.setAlpha(penAlpha);
        }
    }

    /**
     * Paint.setColor replaces the alpha too, so a color carries its own alpha over an earlier
     * setPenAlpha.
     */
    public void setPenColor(int color) {
        paint.setColor(color);
    }

    /**
     * In ERASER mode the new size takes effect when setMode switches back to DRAW.
     */
    public void setPenRawSize(int penSize) {
        this.penSize = penSize;
        if (mode == DrawMode.DRAW) {
            paint.setStrokeWidth(penSize);
        }
    }

    public void setTopVerticalOffset(int topVerticalOffset) {
        this.topOffset = topVerticalOffset;
    }

    public void setVerticalCursor(YQSliderCursor verticalCursor) {
        this.verticalCursor = verticalCursor;
    }

    /**
     * Both values must be nonzero for moveWithTouch to clamp.
     */
    public void setMaxBounds(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public enum DrawMode{
        DRAW, ERASER
    }
}
