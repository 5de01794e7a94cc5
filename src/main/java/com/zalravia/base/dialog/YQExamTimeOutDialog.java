/*
 * Shows a frameless, translucent dialog that closes itself two seconds after its view is built, or
 * sooner when the "know" view is tapped. Only the timed path calls the dismiss listener, right
 * after it dismisses the fragment. A tap, or a touch outside the dialog, only dismisses. The
 * Handler created in onCreateView is shared with onDestroyView, which drops the pending timer only
 * when the fragment is not being removed.
 */
package com.zalravia.base.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.context.AppContext;

public class YQExamTimeOutDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener{

    private TextView knowView;
    private DismissCallback dismissListener;
    private YQBaseActivity activity;
    /**
     * Public flag refreshed from the app context each time the view is built.
     */
    public boolean isLoggedIn;
    private Handler handler;

    public YQExamTimeOutDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    public void setDismissListener(DismissCallback onDismissed) {
        dismissListener = onDismissed;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a YQBaseActivity, or this cast throws ClassCastException during attach.
        activity = (YQBaseActivity) context;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.know) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isLoggedIn = AppContext.getInstance().isTeacherService();

        View view = inflater.inflate(R.layout.dialog_exam_time_out, container);

        knowView = view.findViewById(R.id.know);
        knowView.setOnClickListener(this);
        // Outside touches and cancels close the dialog early without calling the listener
        // themselves.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
        handler = new Handler();
        // Starts the two-second countdown on the thread that builds the view; a dialog shown at
        // time t closes itself at about t + 2000 ms.
        handler.postDelayed(dismissRunnable,2000);
        return view;
    }

    /**
     * A listener must be set before the two seconds pass, because onDismissed is called here
     * without a null check.
     */
    public Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
            dismissListener.onDismissed();
            // Clears any copies of this runnable still queued on the handler once the timed
            // dismissal has run.
            handler.removeCallbacks(this);
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        // A dismiss removes the fragment and keeps the timer, whose listener submits the timed-out
        // exam; a view destroyed with its host drops it.
        if (handler != null && !isRemoving()) {
            handler.removeCallbacks(dismissRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // 阻止Dialog按键事件向下传递
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return false;
    }

    public interface DismissCallback {
        void onDismissed();
    }

}
