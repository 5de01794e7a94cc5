/*
 * Shows one dot per page in a horizontal row and marks the current page with a selected drawable.
 * setPageCount adds or removes dot children to match the count. selectPage swaps the drawables of
 * the old and new dots. pageCount and selectedIndex track the child count and the marked child
 * between calls.
 */
package com.calvivo.civilserviceexam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravia.R;
import app.util.AppSettings;

public class PageControlView extends LinearLayout {

    private LinearLayout.LayoutParams layoutParams;

    private int selectedIndex = 0;
    private int pageCount = 0;


    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayoutParams();

    }

    private void initLayoutParams(){

        // Each dot is 10 dp square with 8 dp on both sides, so neighbouring dots sit 16 dp apart.
        int dotWidth = AppSettings.getInstance().dpToPx(10.0F);
        int margin = AppSettings.getInstance().dpToPx(8.0F);

        this.layoutParams = new LinearLayout.LayoutParams(dotWidth,dotWidth);
        layoutParams.setMargins(margin,0,margin,0);
    }

    private void addDot(){

        View childView = new View(getContext());
        childView.setBackgroundResource(R.mipmap.app_vp_dos_normal);

        addView(childView,layoutParams);
    }

    public void setPageCount(int page){

        if(page<0){
            return;
        }

        if(page>pageCount){
            for( int i=pageCount ; i<page ; i++){
                addDot();
            }
            pageCount = page;
            // Growing always moves the selection back to the first dot.
            selectPage(0);
        }else if(page<pageCount){
            // Clears the old mark first, since that dot may survive the removal. Dots are taken
            // from index 0, so going from 5 to 3 removes the first two children; with page 0 no
            // child remains and the null check skips marking.
            getChildAt(selectedIndex).setBackgroundResource(R.mipmap.app_vp_dos_normal);
            for ( int i=page ; i<pageCount ; i++ ){
                removeViewAt(0);
            }

            selectedIndex = 0;
            View childView = getChildAt(selectedIndex);
            if(childView != null){
                childView.setBackgroundResource(R.mipmap.app_vp_dos_selected);
            }
            pageCount = page;
        }


    }

    public void selectPage(int page){

        if(page>=pageCount || page<0)
            return;

        try {
            View childView = getChildAt(selectedIndex);
            childView.setBackgroundResource(R.mipmap.app_vp_dos_normal);

            childView = getChildAt(page);
            childView.setBackgroundResource(R.mipmap.app_vp_dos_selected);

            selectedIndex = page;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
