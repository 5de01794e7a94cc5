/*
 * A full-screen dialog that plays a frame animation chosen by night mode. The constructor sets
 * cancel behaviour and keeps the context. onCreate then inflates the layout, sizes both the window
 * and the root LinearLayout to the display's pixel size, and starts the animation through
 * AnimationPlayer.
 */
package com.zalravia.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zalravia.R;

import app.util.AnimationPlayer;
import app.util.AppSettings;

public class YQUploadExerciseLoading extends Dialog {

    /**
     * Kept so onCreate can reach the window service.
     */
    private Context context;
    public YQUploadExerciseLoading(@NonNull Context context) {
        super(context, R.style.CommProgressDialog);
        // The back key can dismiss the dialog, but a touch outside its window cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_upload_exercise_loading);
        LinearLayout load=findViewById(R.id.ll_exercise_load);
        Window window=getWindow();
        if(window!=null) {
            // Both the window and the content take the default display's size, so the dialog
            // covers the screen instead of wrapping its content.
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = display.getHeight();
            lp.width = display.getWidth();
            getWindow().setAttributes(lp);
            FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(lp.width,lp.height);
            load.setLayoutParams(layoutParams);
        }

        ImageView loadingImageView = (ImageView) findViewById(R.id.iv_upload_loading);

        // Night mode is read once here, so changing it while the dialog is shown does not swap the
        // animation.
        int animResId = AppSettings.getInstance().isNightMode()
                ? R.drawable.anim_upload_exercise_night : R.drawable.anim_upload_exercise;

        AnimationPlayer.getInstance().playFrameAnimation(loadingImageView, animResId);
    }
}
