/*
 * Course variant of the QQ group dialog that takes its data from a list of YQContact objects set
 * through setContacts instead of from arguments, and reads only the first contact. onCreateView
 * themes the layout and shows a title chosen by the contact's class type, the contact value and an
 * optional validation key, then wires confirm, copy and cancel to onClick. Confirm opens the join
 * page with the contact's Android key and, on success, marks in AppRuntime that another app was
 * opened. The dismiss listener is notified from both dismiss and onDestroy.
 */
package com.zalravia.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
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

import com.google.android.material.snackbar.Snackbar;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;

import app.util.AppRuntime;
import app.core.common.util.ResourceResolver;

import java.util.List;

/**
 * 课程的QQ群弹窗
 */

public class YQQqDialog extends DialogFragment implements View.OnClickListener {

    private TextView keyText;
    private RelativeLayout copyLayout;
    private TextView copyText;
    private QqDialogDismissListener dismissListener;
    private List<YQContact> contacts;
    /**
     * Host context, set by the first constructor and replaced in onAttach; applyThemeColors casts
     * it to Activity.
     */
    private Context context;
    private int courseId;

    @SuppressLint("ValidFragment")
    public YQQqDialog(Context activity) {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        this.context = activity;
    }

    /**
     * 监听器
     */
    public interface QqDialogDismissListener {
        void onDismiss();
    }

    public YQQqDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    public String getQqGroupNumber() {
        return "QQ_ID_PLACEHOLDER";
    }

    /**
     * 通过群key唤起QQ加群页面
     */
    public void openQqChat(final View view, Context context, String qqKey) {
        Intent intent = new Intent();
        // Same deep link as the group dialog.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqKey));
        try {
            startActivity(intent);
            // Reached only when startActivity does not throw, so a failed launch leaves the flag
            // unchanged and shows the snackbar instead.
            AppRuntime.getInstance().setIntentToOtherApp(true);
        } catch (Exception e) {
            Snackbar.make(view, " " + getString(R.string.qq_hint), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * A null list keeps any previously set contacts, while courseId is always overwritten. Call
     * this before the view is created, since onCreateView dismisses when contacts is null.
     */
    public void setContacts(List<YQContact> contacts, int courseId) {
        if (contacts != null)
            this.contacts = contacts;
        this.courseId = courseId;
    }

    public void setDismissListener(QqDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void dismiss() {
        // The listener is notified here and again from onDestroy, so a dismissal through this
        // method reaches it twice.
        super.dismiss();

        if (dismissListener != null)
            dismissListener.onDismiss();
    }


    @SuppressLint("NewApi")
    public void applyThemeColors(Context context, View item) {
        // The casts below require the context to be an Activity.
        if (context == null)
            context = getActivity();
        ResourceResolver.getInstance().setBackgroundInViewFromAttr(context, item, R.id.qq_copy_text, R.attr.dialog_bg_text_copy);
        ResourceResolver.getInstance().setTextColorInView((Activity) context, item, R.id.qq_copy_text, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
        ResourceResolver.getInstance().setTextColorInView((Activity) context, item, R.id.qq_name, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
        ResourceResolver.getInstance().setTextColorInView((Activity) context, item, R.id.qq_copy, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
        ResourceResolver.getInstance().setBackgroundInViewFromAttr(context, item, R.id.ads_button_confirm, R.attr.act_login_button_selector);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no dialog, showsDialog is cleared before super so the base class does not try to
        // attach the view to a missing dialog.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.ads_button_confirm) {
            // Only the first contact is read, so the list must hold at least one entry; an empty
            // Android key makes the tap do nothing.
            String contact = contacts.get(0).getQqKeyAndroid();
            if (TextUtils.isEmpty(contact)) return;
            openQqChat(v, context, contact);

            // Stays open after launching QQ while the validation key row is visible, so the key
            // can still be copied.
            if (copyLayout.getVisibility() != View.VISIBLE)
                dismiss();
        } else if (id == R.id.qq_copy_text) {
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
        // Without contacts the dialog closes itself and returns the bare layout, skipping theming
        // and listeners.
        if (contacts == null) {
            dismiss();
            return rootView;
        }

        applyThemeColors(context, rootView);

        TextView qqName = rootView.findViewById(R.id.qq_name);
        TextView title = rootView.findViewById(R.id.title);
        keyText = rootView.findViewById(R.id.qq_copy);
        copyLayout = (RelativeLayout) rootView.findViewById(R.id.re_qq_copy);
        copyText = (TextView) rootView.findViewById(R.id.qq_copy_text);
        copyText.setOnClickListener(this);

        // Class type 1 selects the agreement join title; any other value selects the plain
        // add-group title.
        title.setText(getString(contacts.get(0).getClassType() == 1 ? R.string.join_agreement_qq_group : R.string.add_qq_group));
        qqName.setText(contacts.get(0).getContactValue());

        // A missing or empty validation key hides the copy row, which also makes confirm dismiss
        // after launching QQ.
        if (!TextUtils.isEmpty(contacts.get(0).getQqKeyValidate())) {
            copyLayout.setVisibility(View.VISIBLE);
            keyText.setText(contacts.get(0).getQqKeyValidate());
            rootView.findViewById(R.id.qq_copy_text).setOnClickListener(this);
        } else {
            copyLayout.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.ads_button_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.ads_button_cancel).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Called even when dismiss has already notified the listener.
        if (dismissListener != null)
            dismissListener.onDismiss();
    }

}
