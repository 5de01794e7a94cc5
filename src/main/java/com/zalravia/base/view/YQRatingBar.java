/*
 * Builds a horizontal row of star images whose count, size and drawables come from styled
 * attributes read once in the constructor. Clicking a star fills it and every star before it, then
 * reports the new rating to the listener. The public setters only store values: stars already
 * created keep their size and padding, setStarCount adds or removes none, and setStar reads the
 * stored drawables on the next click.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalravia.R;

import app.util.AppRuntime;

public class YQRatingBar extends LinearLayout {

    //是否可点击
    private boolean clickable = true;
    private Drawable starFillDrawable;  // 填充星形Drawable
    private  Drawable starEmptyDrawable; // 未填充星形Drawable
    private float starImageWidth;   // 单颗星形的宽度
    private float starImageHeight;  // 单颗星形的高度
    private float imagePadding;  // 星形之间的边距
    private int starCount;   // 星形的总颗数
    private YQRatingBar.OnRatingChangeListener ratingListener;

    public YQRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);

        //读取相关属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.QRatingBar);

        // Attributes are read by index into the styleable array; if a read throws, the fields
        // after it keep their defaults, so starCount may stay 0 and no stars are created. The
        // array is recycled either way.
        try {
            starEmptyDrawable = mTypedArray.getDrawable(2);
            starFillDrawable = mTypedArray.getDrawable(3);
            // The fallback of 28 is in pixels, since getDimension returns its default unchanged.
            starImageWidth = mTypedArray.getDimension(7, 28f);
            starImageHeight = mTypedArray.getDimension(5, 28f);
            // The gap is fixed at 16dp and is not read from the attributes.
            imagePadding = AppRuntime.getInstance().dpToPx(16);
            starCount = mTypedArray.getInteger(1, 0);
            clickable = mTypedArray.getBoolean(0, true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mTypedArray.recycle();
        }
        //初始化StarView
        for (int i = 0; i < starCount; i++) {
            ImageView mIv = createStarView(context, true);
            mIv.setOnClickListener(new OnClickListener() {  // 点击事件监听
                @Override
                public void onClick(View v) {
                    // clickable is read at click time, so setmClickable takes effect on stars
                    // already built.
                    if (clickable) {
                        // The rating is the star's position plus one: tapping the third star gives
                        // 3.0.
                        setStar((float) (indexOfChild(v) + 1));  //设置选中的评分星星选中
                        if (ratingListener != null) {
                            ratingListener.onRatingChanged((float) (indexOfChild(v) + 1));   //回调评分评级的方法
                        }
                    }
                }
            });
            addView(mIv);
        }
    }

    // 添加ImageView
    @SuppressWarnings("ResourceType")
    private ImageView createStarView(Context context, boolean isEmpty) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(Math.round(starImageWidth), Math.round(starImageHeight)));
        // The gap is right padding inside each star's own width, so it narrows the area the image
        // is drawn in rather than widening the row.
        imageView.setPadding(0, 0, Math.round(imagePadding), 0);  // 根据设置的星形之间的边距值对imageview设置边距

        if (isEmpty) {
            imageView.setImageDrawable(starEmptyDrawable);  // 设置图片载入默认的星星图片
        } else {
            imageView.setImageDrawable(starFillDrawable);
        }
        return imageView;
    }

    // 设置星星选中状态
    private void setStar(float countes) {

        // The count is truncated toward zero and clamped to 0..starCount. For 3 of 5 stars,
        // children 0 to 2 get the fill drawable and children 4 and 3 the empty one.
        countes = (int) countes;
        if ((int) countes > starCount) {
            countes = starCount;
        }
        if (countes < 0) {
            countes = 0f;
        }

        //   从左到右边把星星至亮
        for (int i = 0; i < countes; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
        }
        //  从右到左边把星星至灰
        for (int i = getChildCount() - 1; i >= countes; i--) {
            ((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
        }
    }

    public void setImagePadding(float imagePadding) {
        this.imagePadding = imagePadding;
    }

    public void setOnRatingChangeListener(YQRatingBar.OnRatingChangeListener ratingListener) {
        this.ratingListener = ratingListener;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarImageHeight(float starImageHeight) {
        this.starImageHeight = starImageHeight;
    }

    public void setStarImageWidth(float starImageWidth) {
        this.starImageWidth = starImageWidth;
    }

    public void setmClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /*
     * 设置星星监听接口
     */
    public interface OnRatingChangeListener {
        void onRatingChanged(float RatingCount);
    }

}
