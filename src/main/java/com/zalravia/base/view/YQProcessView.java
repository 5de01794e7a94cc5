/*
 * Circular progress view that fills a ring with a wave image rising from the bottom and draws a
 * centered icon on top. Attributes supply the initial percent, the fill color, the stroke and the
 * two image resources. onSizeChanged turns the images into bitmaps and builds the circular clip,
 * and onDraw then uses them. setPercent only redraws, while each image setter rebuilds its bitmap
 * once a size is known.
 */
package com.zalravia.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalravia.R;

public class YQProcessView extends View {
    private Context context;
    private Paint paint;
    private Path clipPath;
    /**
     * Fill level on the 0 to 10 scale used in onDraw. At 0 the wave bitmap sits below the view,
     * and at 10 it covers the view fully.
     */
    private float percent;//进度
    private int percentImgRes;//完成度图片
    private int percentBackgroundImgRes; //完成度背景图片
    private int backgroundColor;
    private float viewWidth;
    private float viewHeight;
    private Bitmap backgroundBitmap;
    private Bitmap imageBitmap;
    public YQProcessView(Context context) {
        this(context,null);
    }

    public YQProcessView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public YQProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes are read by position in process_view: 0 percent, 1 fill color, 2 wave image,
        // 3 icon image, 4 stroke color, 5 stroke width. The image attributes fall back to the
        // drawables named here.
        TypedArray typedArray=context.obtainStyledAttributes(
                attrs, R.styleable.process_view,defStyleAttr,0);
        percent=typedArray.getFloat(0,0);
        percentImgRes=typedArray.getResourceId(3,R.drawable.ic_mission_yellow_flag_plan_b);
        percentBackgroundImgRes=typedArray.getResourceId(2,R.drawable.waves_progress);
        backgroundColor=typedArray.getColor(1,0);
        int strokeWidth=typedArray.getDimensionPixelSize(5,0);
        int strokeColor=typedArray.getColor(4,0);

        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        clipPath=new Path();
    }

    /**
     * Renders the drawable stretched to width by height into a new ARGB_8888 bitmap. The wave
     * image uses the view size and the icon uses its intrinsic size.
     */
    public Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 根据图片id，返回Drawable对象
     */
    public Drawable getDrawableById(int drawableId){
        // The two-argument overload with a null theme exists from API 21 on. Older releases have
        // only the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            return context.getResources().getDrawable(drawableId,null);
        }else {
            return context.getResources().getDrawable(drawableId);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundBitmap == null || imageBitmap == null) {
            return;
        }
        // The outline radius subtracts the stroke width so the stroke stays inside the view, and
        // the clip circle set in onSizeChanged ends at the stroke's inner edge. Both radii come
        // from the width alone.
        float radius = (viewWidth-paint.getStrokeWidth())/2;
        canvas.drawCircle(viewWidth/2,viewHeight/2,radius,paint);
        canvas.clipPath(clipPath);
        canvas.drawColor(backgroundColor);
        // The top of the wave bitmap sits at the height minus percent/10 of it. Example: height
        // 200 and percent 4 give 200 - 80 = 120, so the lower 40% inside the clip is covered.
        canvas.drawBitmap(backgroundBitmap,0,viewHeight-(percent/10)*viewHeight,null);
        canvas.save();
        // Drawn last so the icon sits over the fill, centered by its intrinsic size.
        canvas.drawBitmap(imageBitmap, (viewWidth - imageBitmap.getWidth()) / 2, (viewHeight - imageBitmap.getHeight()) / 2, null);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bitmaps and clip are built here, from the current resource ids. The image setters
        // rebuild their bitmap once the view has a size. onDraw draws nothing before the first
        // non-zero size change because the bitmaps are still null.
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero dimension would make createBitmap throw, so the bitmaps wait for a real size.
        if (w == 0 || h == 0) {
            return;
        }
        backgroundBitmap=drawableToBitmap(getDrawableById(percentBackgroundImgRes),getWidth(),getHeight());
        Drawable drawable=getDrawableById(percentImgRes);
        imageBitmap=drawableToBitmap(drawable,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        viewWidth=getWidth();
        viewHeight=getHeight();
        clipPath.addCircle(viewWidth/2,viewHeight/2,viewWidth/2-paint.getStrokeWidth(), Path.Direction.CW);
    }

    /**
     * Only stores the value and redraws, and onDraw uses the value as it is.
     */
    public void setPercent(float percent){
        this.percent=percent;
        invalidate();
    }

    public void setPercentBackgroundImg(int percentBackgroundImg) {
        this.percentBackgroundImgRes = percentBackgroundImg;
        if (getWidth() > 0 && getHeight() > 0) {
            backgroundBitmap=drawableToBitmap(getDrawableById(percentBackgroundImgRes),getWidth(),getHeight());
        }
        invalidate();
    }

    public void setPercentImg(int percentImg) {
        this.percentImgRes = percentImg;
        if (getWidth() > 0 && getHeight() > 0) {
            Drawable drawable=getDrawableById(percentImgRes);
            imageBitmap=drawableToBitmap(drawable,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        }
        invalidate();
    }
}
