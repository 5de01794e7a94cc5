/*
 * Shows a frameless, translucent dialog with a title, a message and one button that dismisses it.
 * Texts are given as string resource ids: setters called before the view exists store the ids for
 * onCreateView, while later calls write straight into the TextViews. The ids are saved in
 * onSaveInstanceState and read back in onCreateView, and page tracking starts in onCreateView and
 * ends in onDismiss.
 */
package com.zalravia.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.util.ClickTracker;
import app.util.ViewStyler;
import com.zalravia.R;

public class YQSimpleHaveButtonDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private int titleResId;
    private int contentResId;

    public YQSimpleHaveButtonDialog() {
        // No frame and the translucent theme leave the look to the dialog_simple_have_button
        // layout.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    public void setContentResId(int resId) {
        // rootView is null until onCreateView, so the id is kept for then; afterward only the
        // TextView changes and the stored id stays as it was.
        if (rootView == null) {
            this.contentResId = resId;
        } else {
            ((TextView) rootView.findViewById(R.id.have_button_content)).setText(resId);
        }
    }

    public void setTitleResId(int resId) {
        if (rootView == null) {
            this.titleResId = resId;
        } else {
            ((TextView) rootView.findViewById(R.id.have_button_title)).setText(resId);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.getInstance().trackViewClick(v);
        // Only the button dismisses; other clicks are just tracked.
        if (v.getId() == R.id.have_button_button) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_simple_have_button, container, false);
        // Saved ids win over those set before creation, with the current field as fallback; both
        // must be real resources by the setText calls below, since setText with 0 throws.
        if (savedInstanceState != null) {
            titleResId = savedInstanceState.getInt("titleResId", titleResId);
            contentResId = savedInstanceState.getInt("contentResId", contentResId);
        }

        // setBackground needs API 16; the drawable comes from the theme attribute resolved against
        // the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.findViewById(R.id.have_button_button)
                    .setBackground(ContextCompat.getDrawable(
                            getActivity(),
                            ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.act_common_button_redeem_code_bg_drawable).resourceId));
        }
        ((TextView) rootView.findViewById(R.id.have_button_title)).setText(titleResId);
        ((TextView) rootView.findViewById(R.id.have_button_content)).setText(contentResId);
        rootView.findViewById(R.id.have_button_button).setOnClickListener(this);
        ClickTracker.getInstance().trackPageStart("YQSimpleHaveButtonDialog");
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("titleResId", titleResId);
        outState.putInt("contentResId", contentResId);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().trackPageEnd("YQSimpleHaveButtonDialog");
    }
}
