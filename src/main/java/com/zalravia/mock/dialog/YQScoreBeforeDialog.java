/*
 * Tells the user the paper was submitted and the score is still pending, filling in submitTime
 * when it was set before the view is created; both buttons close the dialog.
 */
package com.zalravia.mock.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;

import app.util.ViewStyler;

public class YQScoreBeforeDialog extends DialogFragment implements View.OnClickListener
{
    
    private Context context;
    
    private String submitTime;
    
    public YQScoreBeforeDialog()
    {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }
    
    @SuppressLint("ValidFragment")
    public YQScoreBeforeDialog(Context context)
    {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        this.context = context;
    }
    
    /**
     * Call before the view is created; a null or empty time leaves the layout's default text in
     * place.
     */
    public void setSubmitTime(String submitTime)
    {
        this.submitTime = submitTime;
    }
    
    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);
        // The attached activity replaces any context passed to the constructor.
        this.context = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        // Both registered views, the know and cancel buttons, land here, so either one dismisses
        // the dialog.
        this.dismiss();
    }
    
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_score_before, container);
        TextView textView = (TextView)view.findViewById(R.id.time_content);
        if (!TextUtils.isEmpty(submitTime))
        {
            String text = getString(R.string.submit_paper_success_wait_score, submitTime);
            textView.setText(text);
        }
        view.findViewById(R.id.ads_button_know).setOnClickListener(this);
        view.findViewById(R.id.ads_button_cancel).setOnClickListener(this);
        // The know button's background comes from the current theme attribute rather than from a
        // fixed drawable.
        view.findViewById(R.id.ads_button_know).setBackground(
            ContextCompat.getDrawable(getActivity(),
                ViewStyler.getInstance().resolveAttrValue(getActivity(), R.attr.act_common_button_bg_drawable).resourceId));
        return view;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }
    
}
