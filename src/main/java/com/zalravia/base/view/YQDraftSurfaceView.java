/*
 * Lets the user draw one-finger strokes on a transparent SurfaceView, erase, undo and redo them,
 * and pan the board with a second finger while two slider cursors follow the offset. Each
 * committed stroke stores a full copy of the growing Path in pathHistory and its raw move points
 * in drawingInfos, so every repaint draws only the newest snapshot. redoPaths and redoInfos mirror
 * those two lists, and lifting a finger after a one-finger touch empties both. saveDraft writes
 * the point lists and layout as JSON to DraftRecordStore, and loadDrawing replays them back into
 * snapshots. The cursors must be set before a second finger or a draft load reaches them, as those
 * paths dereference them unchecked.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.user.YQUserDraftModelForPath;
import com.zalravia.logicprocessor.model.user.YQUserDraftSurfaceViewModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.AppRuntime;
import app.cache.DraftRecordStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 草稿画板：支持画笔、橡皮擦、撤销/重做以及双指拖动画板
 */
public class YQDraftSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Fired after each commit, undo, redo, clear, drag, layout reset or draft load, so the host
     * can refresh undo/redo buttons or the scrolled state.
     */
    public interface DraftCallback {
        void onDraftChanged();
    }

    public enum DrawMode {
        DRAW, ERASER
    }

    /**
     * Cap on pathHistory only; commitStroke drops the oldest snapshot once 100 are stored.
     */
    private static final int MAX_HISTORY_SIZE = 100;
    /**
     * touchState holds TOUCH_IDLE from ACTION_DOWN until a second pointer arrives, then
     * STATE_ACTIVE until the next ACTION_DOWN, so one gesture either draws or pans, never both.
     */
    private static final int TOUCH_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    /**
     * Theme attribute resolved once in initView to get the starting pen color.
     */
    private int penColorAttr = R.attr.color_000000_e0e0e0;
    /**
     * Off-screen bitmap and its canvas, created lazily at view size on the first eraser move that
     * passes the dirty check.
     */
    @Nullable
    private Bitmap bitmap;
    private Canvas bufferCanvas;
    /**
     * True once a stroke is committed or redone; false again after undoing the last entry or
     * clearAll. In non-DRAW mode it gates both eraser moves and ACTION_UP handling.
     */
    private boolean dirty;
    private Paint paint;
    private int penSize;
    private int penAlpha = 255;
    private int eraserSize;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;
    private DraftCallback draftCallback;
    private ExecutorService executor;
    private Xfermode clearXfermode;
    private Xfermode srcXfermode;
    /**
     * One Path that keeps growing across strokes: ACTION_DOWN starts a new contour with moveTo
     * instead of resetting, so each snapshot copied from it holds every earlier stroke too.
     */
    private Path path;

    private int touchState = TOUCH_IDLE;
    /**
     * Added twice to maxHeight in syncCursors to scale vertical cursor movement.
     */
    private int topVerticalOffset = 0;
    /**
     * Raw screen coordinates of the last accepted pan position; dragView measures each step from
     * here.
     */
    private int lastTouchX, lastTouchY;

    private Handler mainHandler;
    private Context context;

    /**
     * Points of the stroke in progress; a fresh list each ACTION_DOWN, handed by reference to the
     * DrawingInfo in commitStroke.
     */
    private List<YQUserDraftSurfaceViewModel.DrawingInfo.MoveLine> currentMoveLines;
    private List<YQUserDraftSurfaceViewModel.DrawingInfo.MoveLine> removedMoveLines;
    /**
     * Serializable twin of pathHistory, pushed and popped together with it; each entry's move
     * lines can rebuild its stroke.
     */
    private List<YQUserDraftSurfaceViewModel.DrawingInfo> drawingInfos;
    private List<YQUserDraftSurfaceViewModel.DrawingInfo> redoInfos;
    /**
     * After a drag or resetLayout it holds exactly one entry, the board's current bounds, which
     * saveDraft stores and restoreLayout reapplies.
     */
    private List<YQUserDraftSurfaceViewModel.LayoutInfo> layoutInfos;

    private List<YQUserDraftModelForPath> pathHistory;
    private List<YQUserDraftModelForPath> redoPaths;
    private YQSliderCursor verticalCursor;
    private YQSliderCursor horizontalCursor;
    private YQDraftView.DrawMode mode = YQDraftView.DrawMode.DRAW;

    private SurfaceHolder surfaceHolder = null;

    //拖动范围的最大宽高
    private int maxWidth, maxHeight;
    /**
     * Volatile because it is written during touch handling and may be read from other threads;
     * true whenever the computed left or top is nonzero.
     */
    public volatile boolean scrolled = false;

    public YQDraftSurfaceView(Context context) {
        super(context);

        this.context = context;
        initView();
    }

    public YQDraftSurfaceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    public YQDraftSurfaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }

    /**
     * Repaints the surface from history: clears it, then draws the last snapshot and makes it the
     * new working path, or resets the path when history is empty. Used after undo, redo, load and
     * surface creation.
     */
    private Runnable drawRunnable = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void run() {
            // Locks on this Runnable itself, so overlapping pool runs paint one at a time.
            synchronized (this) {
                Canvas canvas = surfaceHolder.lockCanvas();
                // lockCanvas gives null when no surface exists yet; surfaceCreated triggers
                // another redraw later.
                if (canvas == null) return;
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                // 撤销时也会走这里刷新，历史为空时只画空白
                if (pathHistory != null) {
                    if (pathHistory.size() == 0) {
                        path.reset();
                    }

                    // Only the newest snapshot is drawn because it already contains all earlier
                    // strokes; copying it also means the next stroke appends to the undone state.
                    if (pathHistory.size() > 0) {
                        YQUserDraftModelForPath model = pathHistory.get(pathHistory.size() - 1);
                        path = new Path(model.getPath());
                        canvas.drawPath(path, paint);
                    }
                }
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    };
    /**
     * Posted 1.5 s after a pan gesture ends; a new second finger cancels it.
     */
    private Runnable hideCursorRunnable = new Runnable() {
        @Override
        public void run() {
            verticalCursor.setVisibility(INVISIBLE);
            horizontalCursor.setVisibility(INVISIBLE);
        }
    };

    /**
     * Shared setup for all three constructors: one Paint serves both pen and eraser, and setMode
     * swaps its xfermode and width.
     */
    private void initView() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        setDrawingCacheEnabled(true);
        paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFilterBitmap(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Default widths are 4 dp for the pen and 30 dp for the eraser, converted to pixels.
        penSize = AppRuntime.getInstance().dpToPx(4f);
        eraserSize = AppRuntime.getInstance().dpToPx(30f);
        paint.setStrokeWidth(penSize);
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Resolves the theme attribute to a color resource id, then reads the actual color from
        // it.
        theme.resolveAttribute(penColorAttr, typedValue, true);
        int color = ContextCompat.getColor(context, typedValue.resourceId);
        paint.setColor(color);
        srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(srcXfermode);
        mainHandler = new Handler(Looper.getMainLooper());
        layoutInfos = new ArrayList<>();
        path = new Path();
        // Putting the surface on top with a translucent format lets whatever lies beneath show
        // through where nothing is drawn.
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);//设置背景透明
        // Cached pool that runs drawRunnable when redraw is asked for async.
        executor = Executors.newCachedThreadPool();
        drawingInfos = new ArrayList<>();
        redoInfos = new ArrayList<>();
    }

    /**
     * 拦截触摸消息，两只手指
     *
     * @param event 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int eventAction = event.getAction();
        switch (eventAction & MotionEvent.ACTION_MASK) {
            // Records a zero-length first MoveLine at the touch point, so a replayed stroke starts
            // exactly where the finger went down.
            case MotionEvent.ACTION_DOWN:
                moved = false;
                touchState = TOUCH_IDLE;
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                lastY = downY;
                path.moveTo(downX, downY);
                currentMoveLines = new ArrayList<>();
                YQUserDraftSurfaceViewModel.DrawingInfo.MoveLine moveLine =
                        new YQUserDraftSurfaceViewModel.DrawingInfo.MoveLine(downX, downY, lastX, lastY);
                currentMoveLines.add(moveLine);
                break;
            case MotionEvent.ACTION_MOVE:
                float eventX = event.getX();
                float eventY = event.getY();
                int pointerCount = event.getPointerCount();
                if (mode == YQDraftView.DrawMode.DRAW) {
                    // In a pan gesture only two-pointer moves pan; with any other pointer count
                    // nothing is drawn, but lastX/lastY still advance below.
                    if (touchState == STATE_ACTIVE) {
                        if (pointerCount == 2) {
                            dragView(event);
                        }
                    } else {
                        // Quadratic curve with the previous point as control and the midpoint as
                        // end smooths the stroke; e.g. last (10,10) and event (20,30) give end
                        // point (15,20). The whole accumulated path is then repainted.
                        path.quadTo(lastX, lastY, (eventX + lastX) / 2, (eventY + lastY) / 2);
                        moveLine = new YQUserDraftSurfaceViewModel.DrawingInfo.MoveLine(eventX, eventY, lastX, lastY);
                        currentMoveLines.add(moveLine);
                        drawPathToSurface(path);
                    }
                } else {
                    // Eraser strokes are drawn with the clear mode into the off-screen bitmap, not
                    // the surface, and only once something has been committed.
                    path.quadTo(lastX, lastY, (eventX + lastX) / 2, (eventY + lastY) / 2);
                    if ((mode != YQDraftView.DrawMode.ERASER) || (dirty)) {
                        if (bufferCanvas == null) {
                            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                            bufferCanvas = new Canvas(bitmap);
                        }
                        bufferCanvas.drawPath(path, paint);
                    } else {
                        // Returning here skips the lastX/lastY update, so the next curve still
                        // starts from the old point.
                        return true;
                    }
                }
                lastX = eventX;
                lastY = eventY;
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (mode == YQDraftView.DrawMode.DRAW || dirty) {
                    // Only a one-finger gesture commits; a gesture that became a pan leaves
                    // history untouched.
                    if (touchState == TOUCH_IDLE) {
                        // A new stroke invalidates redo, but only once both redo lists exist.
                        if (redoPaths != null && redoInfos != null) {
                            redoPaths.clear();
                            redoInfos.clear();
                        }
                        // A tap with no movement and the same up position adds nothing to history.
                        if ((downX != event.getX()) || (downY != event.getY()) || moved) {
                            commitStroke();
                        }
                    }
                    // Schedules the cursors to hide 1.5 s after a pan ends.
                    if (touchState == STATE_ACTIVE) {
                        if (mainHandler != null) {
                            mainHandler.postDelayed(hideCursorRunnable, 1500L);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                // From here until the next ACTION_DOWN, moves pan instead of drawing.
                touchState = STATE_ACTIVE;

                verticalCursor.setVisibility(VISIBLE);
                horizontalCursor.setVisibility(VISIBLE);

                if (mainHandler != null) {
                    mainHandler.removeCallbacks(hideCursorRunnable);
                }
                break;
        }
        return true;
    }

    /**
     * 只有多点触摸的时候才能触发, 这时候只有一个手指触发不了!!!
     *
     * @param event 触摸事件
     */
    private void dragView(MotionEvent event) {
        // Offset since the last accepted pan step, in raw screen pixels, applied to all four
        // current bounds.
        int dx = (int) event.getRawX() - lastTouchX;
        int dy = (int) event.getRawY() - lastTouchY;
        int left = getLeft() + dx;
        int top = getTop() + dy;
        int right = getRight() + dx;
        int bottom = getBottom() + dy;
        // With both bounds nonzero, right and bottom are clamped to the allowed area and left/top
        // recomputed to keep the size; with either one zero no clamping happens.
        if (maxWidth != 0 && maxHeight != 0) {
            if (left < 0) {
                right = left + getWidth();
            }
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
        // Acceptance test: the board may only move up/left. With width 1000, left -300 gives right
        // 700 and _z = 1400 - 300 = 1100, accepted. With height 800, top -500 gives bottom 300 and
        // _h = 600 - 800 = -200, rejected.
        int _z = (Math.abs(right) * 2 + left);
        int _h = Math.abs(bottom) + top;
        if (top <= 0 && left <= 0 && _z >= 0 && _h >= 0) {
            layout(left, top, right, bottom);


            // The reference point moves only on accepted steps, so after a rejection the next step
            // is measured from the last accepted position.
            lastTouchX = (int) event.getRawX();
            lastTouchY = (int) event.getRawY();

            syncCursors(left, top);

            // Only the latest bounds are kept, so saved drafts restore just the final pan
            // position.
            layoutInfos.clear();
            layoutInfos.add(0, new YQUserDraftSurfaceViewModel.LayoutInfo(left, top, right, bottom));
        }
        // scrolled follows the computed left/top even when the move was rejected.
        if (left == 0 && top == 0) {
            scrolled = false;
        } else {
            scrolled = true;
        }
        notifyCallback();
        System.out.println("xx2" + scrolled);
    }

    /**
     * 绘制内容
     *
     * @param path 画笔路径
     */
    private void drawPathToSurface(final Path path) {
        // Paints one path over a cleared surface on the caller's thread; since the path is
        // cumulative, the whole drawing appears.
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas == null) return;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawPath(path, paint);
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    /**
     * 清空内容
     */
    public void clearSurface() {
        // Blanks the visible surface only; history, redo lists and the working path stay as they
        // were.
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas == null) return;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    private void notifyCallback() {
        if (draftCallback != null) {
            draftCallback.onDraftChanged();
        }
    }

    /**
     * 把画板位置和滚动条重置到原点
     */
    public void resetLayout() {
        // Moves the board back to the origin and records that as the single layout entry.
        this.layout(0, 0, this.getWidth(), this.getHeight());
        verticalCursor.scrollTo(0, 0);
        horizontalCursor.scrollTo(0, 0);
        layoutInfos.clear();
        layoutInfos.add(0, new YQUserDraftSurfaceViewModel.LayoutInfo(0, 0, this.getWidth(), this.getHeight()));
        scrolled = false;
        notifyCallback();
    }

    /**
     * 恢复布局
     *
     * @param canvas 画板
     */
    private void restoreLayout(Canvas canvas) {
        // Paints history on the pool thread, then applies the first saved bounds once the cursor
        // view's queue runs, reading layoutInfos at that time.
        redraw(true);
        verticalCursor.setVisibility(INVISIBLE);
        horizontalCursor.setVisibility(INVISIBLE);
        if (layoutInfos != null && layoutInfos.size() > 0) {
            verticalCursor.post(new Runnable() {
                @Override
                public void run() {
                    layout(layoutInfos.get(0).getLeft(),
                            layoutInfos.get(0).getTop(),
                            layoutInfos.get(0).getRight(),
                            layoutInfos.get(0).getBottom());
                    syncCursors(layoutInfos.get(0).getLeft(),
                            layoutInfos.get(0).getTop());
                }
            });
        }
    }

    /**
     * 重绘
     *
     * @param async 是否新线程绘制
     */
    private void redraw(boolean async) {
        // true hands drawRunnable to the pool; false runs it on the calling thread.
        if (async) {
            executor.execute(drawRunnable);
        } else {
            drawRunnable.run();
        }
    }

    /**
     * 将备份操作提交到备份栈
     */
    private void commitStroke() {
        // At the cap the oldest snapshot goes; because snapshots are cumulative this only limits
        // undo depth, not what is shown.
        if (pathHistory == null) {
            pathHistory = new ArrayList<>(MAX_HISTORY_SIZE);
        } else if (pathHistory.size() == MAX_HISTORY_SIZE) {
            pathHistory.remove(0);
        }
        // A copy, because the working path keeps growing with later strokes.
        Path tempPath = new Path(path);
        YQUserDraftModelForPath model = new YQUserDraftModelForPath();
        model.setPath(tempPath);
        pathHistory.add(model);

        //更新JSON
        YQUserDraftSurfaceViewModel.DrawingInfo drawingInfo = new YQUserDraftSurfaceViewModel.DrawingInfo();
        drawingInfo.setMoveLineList(currentMoveLines);
        drawingInfos.add(drawingInfo);

        // Marks the board as having content, which enables eraser moves.
        dirty = true;
        notifyCallback();
    }


    public void undo() {
        // Needs an entry in both history lists; pops one of each onto the redo stacks and repaints
        // the snapshot before it.
        int pathHistorySize = pathHistory == null ? 0 : pathHistory.size();
        int drawingInfosSize = drawingInfos == null ? 0 : drawingInfos.size();
        if (pathHistorySize <= 0 || drawingInfosSize <= 0) return;

        //历史移除
        YQUserDraftModelForPath model = pathHistory.remove(pathHistorySize - 1);
        YQUserDraftSurfaceViewModel.DrawingInfo drawingInfo = drawingInfos.remove(drawingInfosSize - 1);
        if (redoPaths == null) {
            redoPaths = new ArrayList<>(MAX_HISTORY_SIZE);
        }
        if (redoInfos == null) {
            redoInfos = new ArrayList<>(MAX_HISTORY_SIZE);
        }
        // Undoing the only entry leaves an empty board, so eraser moves are disabled again.
        if (pathHistorySize == 1 || drawingInfosSize == 1) {
            dirty = false;
        }

        redoPaths.add(model);
        redoInfos.add(drawingInfo);
        redraw(true);
        notifyCallback();
    }

    public void redo() {
        // Needs entries on both redo stacks; moves the top of each back onto history and repaints
        // that snapshot.
        int redoPathsSize = redoPaths == null ? 0 : redoPaths.size();
        int redoInfosSize = redoInfos == null ? 0 : redoInfos.size();
        if (redoPathsSize <= 0 || redoInfosSize <= 0) return;

        YQUserDraftModelForPath model = redoPaths.remove(redoPathsSize - 1);
        YQUserDraftSurfaceViewModel.DrawingInfo info = redoInfos.remove(redoPathsSize - 1);
        if (pathHistory == null) {
            pathHistory = new ArrayList<>(MAX_HISTORY_SIZE);
        }
        pathHistory.add(model);
        drawingInfos.add(info);
        // A redone stroke means content exists, so dirty is set even if undo had cleared it.
        dirty = true;
        redraw(true);
        notifyCallback();
    }


    /**
     * Checks pathHistory alone; drawingInfos is not consulted.
     */
    public boolean canUndo() {
        int size = pathHistory == null ? 0 : pathHistory.size();
        return size > 0;
    }

    public boolean hasRedo() {
        int size = redoPaths == null ? 0 : redoPaths.size();
        return (size > 0);
    }

    /**
     * Empties history and redo lists, resets the working path and paints the empty path
     * synchronously; layout and pan offset are kept.
     */
    public void clearAll() {
        if (null != pathHistory) {
            pathHistory.clear();
        }
        if (null != drawingInfos){
            drawingInfos.clear();
        }
        if (null != redoPaths) {
            redoPaths.clear();
        }
        if (null != redoInfos){
            redoInfos.clear();
        }

        dirty = false;
        path.reset();
        drawPathToSurface(path);
        notifyCallback();
    }

    public int getPenColor() {
        return paint.getColor();
    }

    public void setPenColor(int color) {
        // Paint.setColor also sets the paint's alpha from the color, so a penAlpha set earlier is
        // not kept by this call.
        paint.setColor(color);
    }

    public void setPenRawSize(int size) {
        // Stored always, but applied to the paint only in DRAW mode; otherwise setMode applies it
        // on switching back.
        penSize = size;
        if (mode == YQDraftView.DrawMode.DRAW) {
            paint.setStrokeWidth(size);
        }
    }

    /**
     * Does nothing if the mode is unchanged; otherwise swaps the xfermode and stroke width
     * together.
     */
    public void setMode(YQDraftView.DrawMode mod) {
        if (mod != this.mode) {
            this.mode = mod;
            if (mode == YQDraftView.DrawMode.DRAW) {
                paint.setXfermode(srcXfermode);
                paint.setStrokeWidth(penSize);
            } else {
                paint.setXfermode(clearXfermode);
                paint.setStrokeWidth(eraserSize);
            }
        }
    }

    public void setEraserSize(int size) {
        // Only stored; the paint takes the new width the next time setMode switches into a
        // non-DRAW mode.
        this.eraserSize = size;
    }

    public int getEraserSize() {
        return eraserSize;
    }

    public int getPenSize() {
        return penSize;
    }

    public void setPenAlpha(int alpha) {
        // Applied to the paint only in DRAW mode; setMode does not reapply it.
        this.penAlpha = alpha;
        if (this.mode == YQDraftView.DrawMode.DRAW) {
            paint.setAlpha(alpha);
        }
    }

    public int getPenAlpha() {
        return penAlpha;
    }

    public void setDraftCallback(DraftCallback callback) {
        this.draftCallback = callback;
    }

    public YQDraftView.DrawMode getMode() {
        return this.mode;
    }

    public void setTopVerticalOffset(int topVerticalOffset) {
        this.topVerticalOffset = topVerticalOffset;
    }

    public void setVerticalCursor(YQSliderCursor cursor) {
        this.verticalCursor = cursor;
    }

    public void setHorizontalCursor(YQSliderCursor cursor) {
        this.horizontalCursor = cursor;
    }

    /**
     * 按画板的偏移同步两个滚动条的位置
     *
     * @param currentLeft 画板左边偏移
     * @param currentTop  画板上边偏移
     */
    public void syncCursors(float currentLeft, float currentTop) {
        // The expression is integer arithmetic before it becomes a float: offset 0 and maxHeight
        // 1000 give 2000/1000 = 2; offset 50 gives 2200/900 = 2, truncated. maxHeight equal to
        // twice the offset makes the int division throw ArithmeticException.
        float verticalDragCoeff = (this.topVerticalOffset * 2 + maxHeight) * 2 / (maxHeight - this.topVerticalOffset * 2);
        // Top -300 with a coefficient of 2 gives v = 150, and the cursor scrolls to (0,-150).
        int v = (int) Math.abs(currentTop / verticalDragCoeff);
        // Horizontal moves are always divided by 3: left -300 gives h = 100.
        int h = (int) Math.abs(currentLeft / 3f);
        verticalCursor.scrollTo(0, -v);
        horizontalCursor.scrollTo(-h, 0);
    }


    public void saveDraft(String courseId, String bizPointId) {
        // Empty lists are saved as empty strings; layoutInfos is serialized even when empty.
        String drawingJson = "";
        if (this.drawingInfos != null && this.drawingInfos.size() > 0) {
            drawingJson = YQGsonUtils.toJson(this.drawingInfos);
        }
        String removedDrawingJson = "";
        if (this.redoInfos != null && this.redoInfos.size() > 0) {
            removedDrawingJson = YQGsonUtils.toJson(this.redoInfos);
        }
        String layoutJson = YQGsonUtils.toJson(layoutInfos);
        DraftRecordStore.getInstance()
                .saveDraft(courseId, bizPointId, drawingJson, removedDrawingJson, layoutJson);
        // Drops everything pending on this handler, including a scheduled cursor hide.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public void loadDrawing(List<YQUserDraftSurfaceViewModel.DrawingInfo> drawingInfos,
                            List<YQUserDraftSurfaceViewModel.DrawingInfo> redoInfos,
                            List<YQUserDraftSurfaceViewModel.LayoutInfo> layourInfos) {
        /**
         * 绘画信息
         */
        if (drawingInfos != null && drawingInfos.size() > 0) {
            // Replays each saved stroke with the same moveTo/quadTo steps as onTouchEvent,
            // appending to the working path and storing a cumulative snapshot after each. It adds
            // to the current history rather than replacing it, and skips null or empty entries.
            for (YQUserDraftSurfaceViewModel.DrawingInfo drawingInfo : drawingInfos) {
                if (drawingInfo != null && drawingInfo.getMoveLineList() != null && drawingInfo.getMoveLineList().size() != 0) {
                    currentMoveLines = new ArrayList<>();

                    path.moveTo(drawingInfo.getMoveLineList().get(0).getX(), drawingInfo.getMoveLineList().get(0).getY());
                    for (YQUserDraftSurfaceViewModel.DrawingInfo.MoveLine moveLine : drawingInfo.getMoveLineList()) {
                        // For the first line, lastX equals X, so this curve has zero length, just
                        // like the ACTION_DOWN entry.
                        path.quadTo(moveLine.getmLastX(), moveLine.getmLastY(), (moveLine.getX() + moveLine.getmLastX()) / 2, (moveLine.getY() + moveLine.getmLastY()) / 2);
                        currentMoveLines.add(new YQUserDraftSurfaceViewModel.DrawingInfo.MoveLine(moveLine.getX(), moveLine.getY(), moveLine.getmLastX(), moveLine.getmLastY()));
                    }

                    YQUserDraftModelForPath model = new YQUserDraftModelForPath();
                    model.setPath(new Path(path));
                    if (pathHistory == null) {
                        pathHistory = new ArrayList<>(MAX_HISTORY_SIZE);
                    }
                    pathHistory.add(model);
                    YQUserDraftSurfaceViewModel.DrawingInfo drawingInfoResult = new YQUserDraftSurfaceViewModel.DrawingInfo();
                    drawingInfoResult.setMoveLineList(currentMoveLines);
                    // Copies of the move lines go into a new DrawingInfo, so the loaded list's
                    // objects are not shared.
                    this.drawingInfos.add(drawingInfoResult);
                }
            }
        }

        /**
         * 撤销信息
         */
        if (redoInfos != null && redoInfos.size() > 0) {
            // Keeps the drawn-only path so the working path can be restored once redo snapshots
            // are built on top of it.
            Path drawnPath = new Path(path);
            // Walking backwards while inserting at index 0 keeps the saved order. With S1 drawn
            // and saved redo [S3, S2]: S2 yields snapshot S1+S2, then S3 yields S1+S2+S3, giving
            // [S3, S2] with S2 on top, as undo left it.
            for (int i = redoInfos.size() - 1; i >= 0; i--) {
                YQUserDraftSurfaceViewModel.DrawingInfo removedDrawingInfo = redoInfos.get(i);
                if (removedDrawingInfo == null
                        || removedDrawingInfo.getMoveLineList() == null
                        || removedDrawingInfo.getMoveLineList().size() == 0) {
                    continue;
                }

                removedMoveLines = new ArrayList<>();

                path.moveTo(removedDrawingInfo.getMoveLineList().get(0).getX(), removedDrawingInfo.getMoveLineList().get(0).getY());
                for (int j = 0; j < removedDrawingInfo.getMoveLineList().size() - 1; j++) {
                    YQUserDraftSurfaceViewModel.DrawingInfo.MoveLine moveLine = removedDrawingInfo.getMoveLineList().get(j);

                    path.quadTo(moveLine.getmLastX(), moveLine.getmLastY(), (moveLine.getX() + moveLine.getmLastX()) / 2, (moveLine.getY() + moveLine.getmLastY()) / 2);
                    removedMoveLines.add(new YQUserDraftSurfaceViewModel.DrawingInfo.MoveLine(moveLine.getX(), moveLine.getY(), moveLine.getmLastX(), moveLine.getmLastY()));
                }

                YQUserDraftModelForPath model = new YQUserDraftModelForPath();
                model.setPath(new Path(path));
                if (redoPaths == null) {
                    redoPaths = new ArrayList<>(MAX_HISTORY_SIZE);
                }
                redoPaths.add(0, model);

                YQUserDraftSurfaceViewModel.DrawingInfo removedDrawingInfoResult = new YQUserDraftSurfaceViewModel.DrawingInfo();
                removedDrawingInfoResult.setMoveLineList(removedMoveLines);
                this.redoInfos.add(0, removedDrawingInfoResult);

                // Each rebuilt redo path keeps the strokes before it, as the history snapshots do.
            }
            // Back to the drawn strokes only, so the next stroke does not include redo content.
            path.set(drawnPath);
        }

        // The caller's list is kept by reference, so later drags and resetLayout clear and refill
        // that same list.
        if (layourInfos != null && layourInfos.size() > 0) {
            this.layoutInfos = layourInfos;
        }

        // 恢复布局
        this.restoreLayout(null);

        // scrolled is derived from the first layout entry, the same way dragView derives it.
        if (layoutInfos != null && layoutInfos.size() > 0) {
            if (this.layoutInfos.get(0).getTop() == 0 && this.layoutInfos.get(0).getLeft() == 0) {
                scrolled = false;
            } else {
                scrolled = true;
            }
        } else {
            scrolled = false;
        }

        this.notifyCallback();
    }

    public void setMaxBounds(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public boolean isScrolled() {
        return scrolled;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new surface starts blank, so history is repainted every time one is created.
        redraw(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    public Bitmap captureBitmap() {
        // Copies the view's drawing cache into a new bitmap, then frees the cache so the next
        // capture rebuilds it.
        Bitmap snapShot = Bitmap.createBitmap(getDrawingCache());
        destroyDrawingCache();
        return snapShot;
    }

}
