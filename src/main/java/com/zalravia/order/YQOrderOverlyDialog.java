/*
 * A dialog fragment with one tappable review view. A tap passes the view to an optional
 * OptionSelectedListener and then closes the dialog.
 */
package com.zalravia.order;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravia.R;

public class YQOrderOverlyDialog extends DialogFragment implements View.OnClickListener {
    private OptionSelectedListener listener;

    public YQOrderOverlyDialog() {
        // The style is set in the constructor so it is in place before the fragment creates its
        // dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.homework_select_dialog_style);
    }

    public void setProgress(int progress) {}
    
    public void setOptionSelectedListener(OptionSelectedListener listener){
        this.listener=listener;
    }
    
    @Override
    public void onClick(View v) {
        // Without a listener the tap only closes the dialog.
        if (listener != null) {
            listener.onOptionSelected(v);
        }
        dismiss();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_order_overly, container, false);
        // Only the review view is wired, so it is the only view the listener can receive.
        view.findViewById(R.id.review).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
    
    /**
     * Callback that receives the tapped view before the dialog closes itself.
     */
    public interface OptionSelectedListener{
        public void onOptionSelected(View v);
    }
}
