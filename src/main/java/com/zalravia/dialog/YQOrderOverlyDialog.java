/*
 * A single-button dialog whose review button forwards the tapped view to an optional
 * ReviewListener and then closes itself. ClickTracker records the page between view creation and
 * dismissal.
 */
package com.zalravia.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravia.util.ClickTracker;
import com.zalravia.R;

public class YQOrderOverlyDialog extends DialogFragment implements View.OnClickListener {
    public YQOrderOverlyDialog() {
        setStyle(STYLE_NORMAL, R.style.homework_select_dialog_style);
    }

    /**
     * No setter is shown here, so onClick checks it for null before calling it.
     */
    private ReviewListener listener;

    public interface ReviewListener {
        void onReviewClicked(View view);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.getInstance().onViewClick(v);
        if (listener != null) {
            listener.onReviewClicked(v);
        }
        // Dismisses whether or not a listener was notified.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false. The dialog fragment installs the returned view as its
        // content.
        View root = inflater.inflate(R.layout.dialog_order_overly, container, false);
        root.findViewById(R.id.review).setOnClickListener(this);
        ClickTracker.getInstance().onPageStart("YQOrderOverlyDialog");
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().onPageEnd("YQOrderOverlyDialog");
    }
}
