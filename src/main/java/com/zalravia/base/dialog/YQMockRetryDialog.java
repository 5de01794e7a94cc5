/*
 * Mock exam make-up prompt with three text variants, chosen by a status integer passed in the
 * arguments under MOCK_MAKE_UP_STATUS. onCreateView reads the status and fills the title, message
 * and both buttons from matching string resources. Any click stamps the status onto the clicked
 * view as its tag, forwards the view to the listener and then dismisses.
 */
package com.zalravia.base.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.R;

public class YQMockRetryDialog extends DialogFragment implements View.OnClickListener {

    public static final int TYPE_GO_AHEAD = 0x01; // 继续模考
    public static final int TYPE_TRY_AGAIN = 0x02; // 再试一次
    public static final int TYPE_PROGRESS = 0x03; // 报告生成中

    private int status; // 作为标识：区分弹框显示内容
    private OnDialogClickListener onDialogClickListener;

    public interface OnDialogClickListener {
        void onClick(View view);
    }

    public YQMockRetryDialog() {
        setStyle(STYLE_NORMAL, R.style.buy_diamond_dialog_style);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.onDialogClickListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // The listener learns the variant from the tag and the button from the view id, e.g.
        // positive in TYPE_TRY_AGAIN arrives with id positive and tag 2.
        v.setTag(status);
        if (onDialogClickListener != null) {
            onDialogClickListener.onClick(v);
        }
        dismissAllowingStateLoss();
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Arguments must be set before showing, since getArguments is used without a null check; a
        // missing key gives TYPE_PROGRESS.
        status = bundle.getInt("MOCK_MAKE_UP_STATUS", TYPE_PROGRESS);
        View view = inflater.inflate(R.layout.dialog_mock_retry, container, false);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        TextView tv_message = (TextView) view.findViewById(R.id.message);
        TextView tv_positive = (TextView) view.findViewById(R.id.positive);
        TextView tv_navigation = (TextView) view.findViewById(R.id.navigation);
        tv_positive.setOnClickListener(this);
        tv_navigation.setOnClickListener(this);

        switch (status) {
            case TYPE_GO_AHEAD:
                tv_title.setText(R.string.make_up_go_ahead_title);
                tv_message.setText(R.string.make_up_go_ahead_message);
                tv_positive.setText(R.string.make_up_go_ahead_positive);
                tv_navigation.setText(R.string.make_up_go_ahead_navigation);
                break;
            case TYPE_TRY_AGAIN:
                tv_title.setText(R.string.make_up_try_again_title);
                tv_message.setText(R.string.make_up_try_again_message);
                tv_positive.setText(R.string.make_up_try_again_positive);
                tv_navigation.setText(R.string.make_up_try_again_navigation);
                break;
            // Any status other than 1 or 2, including values outside the three constants, shows
            // the progress texts.
            default:
                tv_title.setText(R.string.make_up_progress_title);
                tv_message.setText(R.string.make_up_progress_message);
                tv_positive.setText(R.string.make_up_progress_positive);
                tv_navigation.setText(R.string.make_up_progress_navigation);
                break;
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
