/*
 * Shows a frameless, translucent dialog with a title, a content text and one button that dismisses
 * it. The title and content are string resource ids: setTitle and setContent keep them in fields
 * until onCreateView builds the view, or write them straight into the view after that.
 * onCreateView applies the ids, and onSaveInstanceState stores them so that a recreated dialog
 * reads them back.
 */
package com.zalravia.mine.moduleredeem;

import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalravia.R;

import app.util.ViewStyler;

public class YQSimpleHaveButtonDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private int titleResId;
    private int contentResId;

    public YQSimpleHaveButtonDialog() {
        super();
        // The style is set in the constructor so it is in place before the framework creates the
        // dialog.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    public void setContent(int resId) {
        if (rootView == null) {
            contentResId = resId;
        } else {
            TextView contentView = (TextView) rootView.findViewById(R.id.have_button_content);
            contentView.setText(resId);
        }
    }

    public void setTitle(int resId) {
        if (rootView == null) {
            titleResId = resId;
        } else {
            TextView titleView = (TextView) rootView.findViewById(R.id.have_button_title);
            titleView.setText(resId);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.have_button_button:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_simple_have_button, container, false);
        // Saved ids take priority, and the current field value serves as the fallback when a key
        // is absent.
        if (savedInstanceState != null) {
            titleResId = savedInstanceState.getInt("titleResId", titleResId);
            contentResId = savedInstanceState.getInt("contentResId", contentResId);
        }
        // View.setBackground exists only from API 16, so older devices keep the layout's own
        // button background. The drawable id comes from a theme attribute that ViewStyler resolves
        // against the hosting activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View button = rootView.findViewById(R.id.have_button_button);
            button.setBackground(ContextCompat.getDrawable(getActivity(), ViewStyler.getInstance().resolveAttrValue
                    (getActivity(), R.attr.act_common_button_redeem_code_bg_drawable).resourceId));
        }
        TextView title = (TextView) rootView.findViewById(R.id.have_button_title);
        title.setText(titleResId);
        TextView content = (TextView) rootView.findViewById(R.id.have_button_content);
        content.setText(contentResId);
        rootView.findViewById(R.id.have_button_button).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("titleResId", titleResId);
        outState.putInt("contentResId", contentResId);
    }
}
