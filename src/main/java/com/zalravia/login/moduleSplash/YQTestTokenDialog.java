/*
 * A dialog that lets a tester set or clear the token override kept in AppRuntime. It shows whether
 * an entered test token or the signed-in user's token is in use. Send stores non-empty input as
 * the test token and Cancel resets it to null, and both dismiss the dialog.
 */
package com.zalravia.login.moduleSplash;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.dialog.YQBaseDialogFragment;

import app.util.AppRuntime;
import app.user.UserSession;

public class YQTestTokenDialog extends YQBaseDialogFragment {

    private EditText tokenInput;

    public static EditText getTokenInput(YQTestTokenDialog dialog) {
        return dialog.tokenInput;
    }

    @Override
    public void bindViews(DialogViewHolder holder, final YQBaseDialogFragment dialogFragment) {
        setOutCancel(true);
        tokenInput = (EditText) holder.findView(R.id.et_text);
        TextView currentToken = (TextView) holder.findView(R.id.tv_current_token);
        boolean usingInputToken = false;
        // Any non-null test token counts as the entered one.
        if (AppRuntime.getInstance().getTestToken() != null) {
            usingInputToken = true;
        }
        if (usingInputToken) {
            currentToken.setText("当前是输入的token=" + AppRuntime.getInstance().getTestToken());
        } else {
            currentToken.setText("当前是登陆手机号的token=" + UserSession.getInstance().getToken());
        }
        holder.findView(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input leaves the current test token as it was.
                if (!TextUtils.isEmpty(tokenInput.getText().toString())) {
                    AppRuntime.getInstance().setTestToken(tokenInput.getText().toString());
                }
                // dismissAllowingStateLoss closes the dialog even after the host has saved its
                // state.
                dialogFragment.dismissAllowingStateLoss();
            }
        });
        holder.findView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing to null makes the next opening report the user's token again.
                AppRuntime.getInstance().setTestToken(null);
                dialogFragment.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_test_token;
    }
}
