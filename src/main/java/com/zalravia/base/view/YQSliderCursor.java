/*
 * Draws a filled rounded rectangle used as a slider cursor, white by default. Its bounds are
 * computed once, on the first onDraw, from the size, orientation and height offset set before
 * that. Later calls to those setters do not change the shape. Colour and corner radius are read on
 * every draw.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalravia.R;

import app.util.AppStateUtils;

public class YQSliderCursor extends View {
    public Paint paint;
    public float cursorWidth = 24; //dp
    public float cursorHeight = 100; //dp
    private int verticalHeightOffset = 0;
    private int cursorCorner = 10;
    private Context context;
    private int cursorColorId = R.color.color_ffffff;

    private RectF bounds;

    private int orientation;
    public static final int ORIENTATION_HORIZONTAL=0;
    public static final int ORIENTATION_VERTICAL=1;


    /**
     * The constructors chain down to the three-argument one, and each level calls initPaint, so
     * the paint is rebuilt with the same settings.
     */
    public YQSliderCursor(Context context) {
        this(context,null);
        this.context = context;
        initPaint();
    }

    public YQSliderCursor(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        this.context = context;
        initPaint();
    }

    public YQSliderCursor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context,cursorColorId));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }
    public void setSize(float width, float height){
        cursorWidth = width;
        cursorHeight = height;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画圆角矩形
        if(bounds==null){

            if(orientation==ORIENTATION_HORIZONTAL){
                // Horizontal: the width is converted from dp, while the height is half of
                // cursorHeight minus the offset, used unconverted; for example, 100 with offset 20
                // gives 40.
                bounds = new RectF( 0, 0, AppStateUtils.getInstance().dpToPx(context,cursorWidth), (cursorHeight - verticalHeightOffset)/2);
            }else{
                // Vertical: the width is used as given and only the height is converted from dp.
                bounds = new RectF( 0, 0, cursorWidth,  AppStateUtils.getInstance().dpToPx(context, cursorHeight));
            }

        }
        // The corner radius is passed as-is, in pixels.
        canvas.drawRoundRect(bounds, cursorCorner, cursorCorner, paint);
    }
    public void setCursorColorId(int cursorColorId) {
        this.cursorColorId = cursorColorId;
        // Only updates the paint; without an invalidate, the colour appears on the next redraw.
        paint.setColor(ContextCompat.getColor(context, cursorColorId));
    }

    public void setCursorCorner(int cursorCorner) {
        this.cursorCorner = cursorCorner;
    }

    public void setCursorOrientation(int orientation) {
        // Any value other than 0 selects vertical.
        if(orientation==ORIENTATION_HORIZONTAL){
            this.orientation=ORIENTATION_HORIZONTAL;
        }else{
            this.orientation=ORIENTATION_VERTICAL;
        }

    }

    public void setVerticalHeightOffset(int verticalHeightOffset) {
        this.verticalHeightOffset = verticalHeightOffset;
    }
}
