/*
 * A full-screen translucent dialog fragment that asks the user a second time to agree or disagree.
 * The title, body and button labels can come from arguments. setArguments copies the strings into
 * fields as soon as a bundle is set, and onCreateView applies only the non-null ones over the
 * layout's own text. Touch-outside cancel, plain cancel, and the back and menu keys are all
 * blocked, so the user must press one of the two buttons. The listener set through
 * setAgainCallBack receives both choices.
 */
package com.zalravia.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.context.AppContext;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.R;

/**
 * 再确认协议
 */
public class YQAgainPersonalDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    private YQBaseActivity activity;
    private AgainClickListener againCallBack;
    private String titleName;
    private String content;
    private String agreeText;
    private String disagreeText;
    private TextView contentView;
    /**
     * Refreshed from the app singleton each time the view is created; nothing in this class reads
     * it afterwards.
     */
    public boolean isSettingEnabled;

    public YQAgainPersonalDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    public interface AgainClickListener {
        void onClickAgree();

        void onClickDisagree();
    }

    public void setAgainCallBack(AgainClickListener againCallBack) {
        this.againCallBack = againCallBack;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any context that is not a YQBaseActivity makes this cast throw
        // ClassCastException.
        this.activity = (YQBaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isSettingEnabled = AppContext.getInstance().isTeacherService();
        View view = inflater.inflate(com.zalravia.R.layout.dialog_again_personal, container);
        TextView titleText = view.findViewById(com.zalravia.R.id.title_name);

        // Each text is applied only when the matching argument was present; otherwise the layout's
        // default text stays.
        if (titleName != null) {
            titleText.setText(titleName);
        }
        contentView = view.findViewById(com.zalravia.R.id.content);
        if (content != null) {
            contentView.setText(content);
        }

        TextView agreeTv = view.findViewById(R.id.agree);
        TextView disagreeTv = view.findViewById(R.id.disagree);
        if (agreeText != null) {
            agreeTv.setText(agreeText);
        }
        if (disagreeText != null) {
            disagreeTv.setText(disagreeText);
        }
        agreeTv.setOnClickListener(this);
        disagreeTv.setOnClickListener(this);

        // Outside touches and ordinary cancel are both turned off, and the key listener below
        // swallows the back and menu keys.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        getDialog().setOnKeyListener(this);
        return view;
    }

    @Override
    public void setArguments(@Nullable Bundle bundle) {
        super.setArguments(bundle);
        // A null bundle leaves the earlier field values untouched. A missing key yields null,
        // which onCreateView then ignores.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.titleName = arguments.getString("title_name");
            this.content = arguments.getString("INTENT_CONTENT");
            this.agreeText = arguments.getString("INTENT_AGREE");
            this.disagreeText = arguments.getString("INTENT_DISAGREE");
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onClick(View v) {
        // With no callback set, clicks do nothing at all, not even dismiss the dialog.
        if (againCallBack == null) {
            return;
        }
        int i = v.getId();
        if (i == R.id.agree) {
            againCallBack.onClickAgree();
            // Only agreeing closes the dialog here; after disagree it stays open and the callback
            // decides what follows. dismissAllowingStateLoss lets it close even after the host has
            // saved its state.
            dismissAllowingStateLoss();
        } else if (i == R.id.disagree) {
            againCallBack.onClickDisagree();
        }

    }
}
