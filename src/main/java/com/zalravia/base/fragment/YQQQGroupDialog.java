/*
 * Dialog that shows a QQ group number passed in its arguments and lets the user open QQ's
 * join-group page or copy a validation key. onAttach keeps the host as a YQBaseActivity.
 * onCreateView themes the layout and reads the number, the Android key and an optional validation
 * key from the arguments, and onClick handles confirm, copy and cancel. The dismiss listener is
 * called from onDestroy, so it also fires when the fragment is destroyed without a button tap.
 */
package com.zalravia.base.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.core.common.util.ResourceResolver;

/**
 * QQ群弹窗
 */
public class YQQQGroupDialog extends DialogFragment implements View.OnClickListener {

    private String qqNumber;//群号
    private TextView keyText;//群key
    private String qqKeyAndroid;//安卓群key
    private RelativeLayout copyLayout;//复制群Key的layout
    private TextView copyText;//复制按钮
    private YQBaseActivity activity;
    private QQGroupDismissListener dismissListener;

    /**
     * 监听器
     */
    public interface QQGroupDismissListener {
        void onDismiss();
    }

    public static final String KEY_QQ_NUMBER = "QQ_NUMBER";
    public static final String KEY_QQ_KEY_VALIDATE = "QQ_KEY_VALIDATE";
    public static final String KEY_QQ_KEY_ANDROID = "QQ_KEY_ANDROID";
    public static final String KEY_FORWARD_SOURCE = "FORWARD_SOURCE";

    private String forwardSource;
    private int objectId;

    public static final String KEY_OBJECT_ID = "OBJECT_ID";

    /**
     * No frame plus a translucent theme leaves the inflated layout to draw the whole dialog
     * surface.
     */
    public YQQQGroupDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    /**
     * 通过群key唤起QQ加群页面
     */
    public void openQqChat(final View view, Context context, String qqKey) {
        // The key is appended as-is to a deep link whose inner URL is already percent-encoded.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqKey));
        // When no app handles the scheme, startActivity throws and a snackbar anchored on the
        // tapped view shows the hint instead.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Snackbar.make(view, " " + getString(R.string.qq_hint), Snackbar.LENGTH_SHORT).show();
        }
    }

    public void setDismissListener(QQGroupDismissListener qqDialogDismissListener) {
        this.dismissListener = qqDialogDismissListener;
    }

    @SuppressLint("NewApi")
    public void applyThemeColors(View item) {
        // Falls back to the current activity when onAttach has not stored one; the cast requires
        // the host to be a YQBaseActivity.
        if(activity==null){
            activity= (YQBaseActivity) getActivity();
        }
        ResourceResolver.getInstance().setBackgroundInViewFromAttr(activity, item, R.id.qq_copy_text, R.attr.dialog_bg_text_copy);
        ResourceResolver.getInstance().setTextColorInView(activity, item, R.id.qq_copy_text, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
        ResourceResolver.getInstance().setTextColorInView(activity, item, R.id.qq_name, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
        ResourceResolver.getInstance().setTextColorInView(activity, item, R.id.qq_copy, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
        ResourceResolver.getInstance().setBackgroundInViewFromAttr(activity, item, R.id.ads_button_confirm, R.attr.act_login_button_selector);
    }

    @Override
    public void dismiss() {
        super.dismiss();


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException for any other host, so this dialog can only
        // attach to a YQBaseActivity.
        this.activity = (YQBaseActivity) context;

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.ads_button_confirm) {
            // With no Android key in the arguments, the confirm tap does nothing.
            if (TextUtils.isEmpty(qqKeyAndroid)) return;
            openQqChat(v, activity, qqKeyAndroid);

            // When a validation key is shown, the dialog stays open after QQ is launched so the
            // key can still be copied; otherwise it closes.
            if (copyLayout.getVisibility() != View.VISIBLE)
                dismiss();
        } else if (id == R.id.qq_copy_text) {
            // The label switches to the copied text before the key goes to the clipboard and is
            // not reset afterwards.
            copyText.setText(getString(R.string.already_copy));
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("Label", keyText.getText().toString()));
        } else if (id == R.id.ads_button_cancel) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_qq, container);
        // Theming runs before the views below are looked up and uses the host stored in onAttach.
        applyThemeColors(rootView);
        TextView qqName = rootView.findViewById(R.id.qq_name);

        keyText = rootView.findViewById(R.id.qq_copy);
        copyLayout = (RelativeLayout) rootView.findViewById(R.id.re_qq_copy);
        copyText = (TextView) rootView.findViewById(R.id.qq_copy_text);
        copyText.setOnClickListener(this);

        rootView.findViewById(R.id.ads_button_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.ads_button_cancel).setOnClickListener(this);
        // Without arguments, the number and keys stay null, the copy row keeps its layout
        // visibility, and confirm does nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            qqNumber = bundle.getString(KEY_QQ_NUMBER);
            qqKeyAndroid = bundle.getString(KEY_QQ_KEY_ANDROID);
            String qqKeyValidate = bundle.getString(KEY_QQ_KEY_VALIDATE);
            forwardSource = bundle.getString(KEY_FORWARD_SOURCE);
            objectId = bundle.getInt(KEY_OBJECT_ID);
            qqName.setText(qqNumber);

            // A missing or empty validation key hides the copy row, which also makes confirm
            // dismiss after launching QQ.
            if (!TextUtils.isEmpty(qqKeyValidate)) {
                copyLayout.setVisibility(View.VISIBLE);
                keyText.setText(qqKeyValidate);
                rootView.findViewById(R.id.qq_copy_text).setOnClickListener(this);
            } else {
                copyLayout.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    public String getQqGroupNumber() {
        return "QQ_ID_PLACEHOLDER";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs on every destruction, including one not started by the cancel or confirm buttons.
        if (dismissListener != null)
            dismissListener.onDismiss();
    }
}
