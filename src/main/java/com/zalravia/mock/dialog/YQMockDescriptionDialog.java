/*
 * Displays a mock-exam description, read as HTML from the fragment arguments, in a frameless
 * translucent dialog that closes only through its close icon.
 */
package com.zalravia.mock.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zalravia.R;

import app.util.ExamUrls;

import org.jetbrains.annotations.NotNull;

/**
 * 模考说明弹窗
 */
public class YQMockDescriptionDialog extends DialogFragment implements View.OnClickListener {

    public YQMockDescriptionDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        String content = "";
        // Without arguments, content stays empty; with arguments but no such key, Bundle.getString
        // returns null, and fromHtml receives that null.
        if (bundle != null) {
            content = bundle.getString("SHARE_EXAM_DESC ");
        }

        View view = inflater.inflate(R.layout.dialog_mock_description, container);
        ImageView closeView = view.findViewById(R.id.close);
        closeView.setOnClickListener(this);

        TextView messageView = view.findViewById(R.id.message);
        messageView.setText(ExamUrls.fromHtml(content));

        // Outside touches and back presses are both disabled, so the close icon is the only way to
        // dismiss.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        return view;
    }

    @Override
    public void onClick(View v) {
        // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss throws
        // once the host has saved its state.
        dismissAllowingStateLoss();
    }
}
