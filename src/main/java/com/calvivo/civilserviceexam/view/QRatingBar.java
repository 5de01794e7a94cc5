/*
 * Horizontal row of star ImageViews whose drawables, sizes and count come from styled XML
 * attributes read in the constructor. Every star starts with the filled drawable and gets its own
 * StarClickListener bound to this bar. setRating later swaps drawables by index, and
 * setOnRatingChangeListener stores the listener in a package-visible field.
 */
package com.calvivo.civilserviceexam.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalravia.R;
import app.util.AppSettings;

public class QRatingBar extends LinearLayout {

    private Drawable starFilled;
    private Drawable starEmpty;
    private float starWidth;
    private float starHeight;
    private float starPadding ;
    private int starCount ;

    boolean rateable = true;
    private boolean filled = true;

    OnRatingChangeListener listener;

    public QRatingBar(Context context ,AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ag);
        try{

            starFilled = arr.getDrawable(3);
            starEmpty = arr.getDrawable(4);

            // getDimension returns pixels, so the 28 fallback is 28 px; a missing count attribute
            // gives 0 stars.
            starWidth = arr.getDimension(7, 28f);
            starHeight = arr.getDimension(8, 28f);
            starPadding = AppSettings.getInstance().dpToPx(4.0F);
            starCount = arr.getInteger(1, 0);

            rateable = arr.getBoolean(6, true);


        }catch(Exception e){
            e.printStackTrace();
        } finally {

            // The TypedArray is recycled even when reading fails, after which fields not yet read
            // keep their defaults.
            arr.recycle();

        }

        ImageView itemStar ;
        for(int i=0;i<starCount;i++){

            itemStar = createStar(context,filled);

            itemStar.setOnClickListener(new StarClickListener(this));

            addView(itemStar);
        }

    }

    private ImageView createStar(Context context,boolean select){
        ImageView star = new ImageView(context);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(Math.round(starWidth), Math.round(starHeight));

        star.setLayoutParams(lp);
        // Right padding alone spaces the stars, leaving no gap before the first one.
        star.setPadding(0,0,Math.round(starPadding),0);

        if(select){
            star.setImageDrawable(starFilled);
        }else{
            star.setImageDrawable(starEmpty);
        }

        return star;
    }

    public void setRating(float ratingCount){

        // Truncates and clamps to 0..starCount. With 5 stars, 3.7 becomes 3, so children 0 to 2
        // get starEmpty and children 3 and 4 get starFilled.
        int count = (int)ratingCount;

        float rating = count > starCount ? starCount : count;
        rating = rating<0?0:rating;

        for(int i=0; i<rating;i++){

            ImageView starView = (ImageView)getChildAt(i);
            starView.setImageDrawable(starEmpty);

        }

        for(int i = (starCount-1); i>=rating;i--){

            ImageView starView = (ImageView)getChildAt(i);
            starView.setImageDrawable(starFilled);

        }

    }

    public void setOnRatingChangeListener( OnRatingChangeListener listener ){

        this.listener = listener;

    }

}
