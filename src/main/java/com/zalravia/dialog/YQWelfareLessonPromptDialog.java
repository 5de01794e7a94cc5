/*
 * Shows a full-screen lesson prompt with an image, a checkbox and a confirm button. Each checkbox
 * toggle writes its state to PREFERENCE_HAS_READ_LESSON_PROMPT in LocalStore, and the confirm
 * button closes both the prompt and the host activity. onCreateView applies theme drawables and
 * dims the image to 0.7 alpha in night mode; page tracking starts there and ends in onDismiss.
 */
package com.zalravia.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.util.LocalStore;
import app.util.ViewStyler;
import com.zalravia.R;

public class YQWelfareLessonPromptDialog extends DialogFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public YQWelfareLessonPromptDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    /**
     * Resolves the checkbox and button backgrounds from theme attributes of the host activity, so
     * it must run after inflation while the fragment is attached; subclasses can override it to
     * restyle the prompt.
     */
    protected void applyThemeStyles(View contentView) {
        ImageView lessonHintImageView = (ImageView) contentView.findViewById(R.id.image);
        lessonHintImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.activity_icon_step));

        CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.check_box);
        checkBox.setButtonDrawable(ContextCompat.getDrawable(getActivity(), ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.fra_button_check_box_small).resourceId));

        ViewStyler.getInstance().setBackgroundInViewFromAttr(getActivity(), contentView, R.id.got_it, R.attr.act_login_button_selector);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        // Written on every change, so unchecking the box stores false again.
        LocalStore.getInstance().putBoolean("PREFERENCE_HAS_READ_LESSON_PROMPT", isChecked);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.got_it:
                // Allowing state loss keeps the dismissal from throwing if the activity has
                // already saved its state; the activity is finished immediately afterwards.
                dismissAllowingStateLoss();
                getActivity().finish();
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_find_welfare_lesson, container);

        ClickTracker.getInstance().trackPageStart("YQWelfareLessonPromptDialog");

        applyThemeStyles(view);
        view.findViewById(R.id.got_it).setOnClickListener(this);

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        checkBox.setOnCheckedChangeListener(this);

        View welfareLessonPromptImageView = view.findViewById(R.id.image);
        // Night mode dims the image to 70% opacity; the else branch restores full opacity.
        if (AppStateUtils.getInstance().isNightMode()) {
            welfareLessonPromptImageView.setAlpha(0.7F);
        } else {
            welfareLessonPromptImageView.setAlpha(1.0F);
        }

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().trackPageEnd("YQWelfareLessonPromptDialog");
    }
}
