/*
 * Shows a dialog for the first contact in a list and lets the user pass that contact's Android key
 * to an external SDK call. When the contact has a validation key, the user can also copy that key
 * to the clipboard. setContacts must supply a non-empty list before the view is created, because
 * onCreateView and onClick read only element 0. onCreateView fills the name, shows or hides the
 * copy row and wires the buttons, and onClick then handles confirm, copy and cancel. ClickTracker
 * page start and end are logged in onCreateView and dismiss, and the optional DismissListener is
 * notified from both dismiss and onDestroy.
 */
package com.zalravia.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.zalravia.activity.BaseActivity;
import app.util.ViewStyler;
import com.zalravia.util.ClickTracker;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;
import com.zalravia.R;

import java.util.List;

import org.json.JSONArray;

public class YQQqDialog extends DialogFragment implements View.OnClickListener {
    private Context context;
    private List<YQContact> contacts;
    private TextView copyNameView;
    private TextView copyTextView;
    private DismissListener dismissListener;
    private RelativeLayout copyLayout;
    /**
     * Caller-supplied source value that becomes the first element of every reported event array
     * and decides whether a failed attempt is reported at all.
     */
    private int fromType;
    public YQQqDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ClickTracker.getInstance().onPageEnd("YQQqDialog");
        // The listener is optional; when it is null, nothing is notified.
        if (dismissListener != null){
            dismissListener.onDismissed();
        }
    }

    public interface DismissListener {
        void onDismissed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for applySkin, which falls back to getActivity when this is still null.
        this.context = context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.getInstance().trackClick(v);
        switch (v.getId()) {
            case R.id.ads_button_confirm:
                MobclickAgent.onEvent(getActivity() , "additive_group_course_details_page");
                // Only the first contact is used; an empty key ends the click without reporting
                // anything or dismissing.
                String qqKey = contacts.get(0).getQqKeyAndroid();
                if (TextUtils.isEmpty(qqKey)) return;
                // The boolean returned by the next call picks which outcome flag is reported and
                // whether the hint is shown.
                com.tencent.tauth.b_2 bb = com.tencent.tauth.b_2.a(getQqNumber(), getActivity());
                boolean join = bb.a(getActivity(), qqKey);
                // The payload of event 121 is [fromType, contactValue, flag]; for example,
                // fromType 2 with a true result gives [2, value, "1"].
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(fromType);
                jsonArray.put(contacts.get(0).getContactValue());
                if (!join) {
                    Snackbar.a(v, " " +  getString(R.string.qq_hint), Snackbar.LENGTH_SHORT).k();
                    // A false result is reported only when fromType is non-zero; with fromType 0
                    // the user sees only the hint.
                    if (fromType != 0) {
                        jsonArray.put("0");
                        if(getActivity()!=null) {
                            ((BaseActivity) getActivity()).reportEvent(121, jsonArray);
                        }
                    }
                } else {
                    jsonArray.put("1");
                    if(getActivity()!=null) {
                        ((BaseActivity) getActivity()).reportEvent(121, jsonArray);
                    }
                }
                // While the copy row is visible the dialog stays open after confirm, so the copy
                // button is still reachable; otherwise confirm closes it.
                if (copyLayout.getVisibility() != View.VISIBLE) {
                    dismiss();
                }
                break;
            case R.id.qq_copy_text:
                // The label switches to the already-copied text, and the clip holds copyNameView's
                // text, which onCreateView set to the contact's validation key.
                copyTextView.setText(getString(R.string.already_copy));
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", copyNameView.getText().toString());
                cm.setPrimaryClip(mClipData);
                break;
            case R.id.ads_button_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ClickTracker.getInstance().onPageStart("YQQqDialog");
        View rootView = inflater.inflate(R.layout.dialog_qq, container);
        applySkin(context,rootView);
        TextView qqName = (TextView) rootView.findViewById(R.id.qq_name);
        copyNameView = (TextView) rootView.findViewById(R.id.qq_copy);
        copyLayout = (RelativeLayout)rootView.findViewById(R.id.re_qq_copy);
        copyTextView = (TextView) rootView.findViewById(R.id.qq_copy_text);
        copyTextView.setOnClickListener(this);

        qqName.setText(contacts.get(0).getContactValue());
        // The copy row is shown only for a non-empty validation key; otherwise it is GONE, and
        // that also makes confirm dismiss the dialog.
        if (!TextUtils.isEmpty(contacts.get(0).getQqKeyValidate())) {
            copyLayout.setVisibility(View.VISIBLE);
            copyNameView.setText(contacts.get(0).getQqKeyValidate());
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
        // A dialog closed through dismiss() has already notified the listener there, so the
        // listener can be called a second time here when the fragment is destroyed.
        if (dismissListener != null){
            dismissListener.onDismissed();
        }
    }

    public void setContacts(List<YQContact> contacts, int fromType) {
        // A null list is ignored and any earlier list is kept, while fromType is always replaced.
        if(contacts!=null)this.contacts = contacts;
        this.fromType = fromType;
    }
    @SuppressLint("NewApi")
    protected void applySkin(Context ctx, View rootView){
        // Falls back to the host activity when onAttach has not stored a context; the Activity
        // casts below need this context to be an Activity.
        ctx = (ctx==null)?getActivity():ctx;
        ViewStyler.getInstance().setBackgroundInViewFromAttr(ctx , rootView ,R.id.qq_copy_text ,   R.attr.dialog_bg_text_copy);
        ViewStyler.getInstance().applyTextColor((Activity)ctx ,rootView , R.id.qq_copy_text,   R.attr.color_27c2b2_6e7e95_38b0fb_6e7e95);
        ViewStyler.getInstance().applyTextColor((Activity)ctx , rootView , R.id.qq_name  ,  R.attr.color_27c2b2_6e7e95_38b0fb_6e7e95);
        ViewStyler.getInstance().applyTextColor((Activity)ctx , rootView , R.id.qq_copy  ,  R.attr.color_27c2b2_6e7e95_38b0fb_6e7e95);
        ViewStyler.getInstance().setBackgroundInViewFromAttr(ctx , rootView , R.id.ads_button_confirm ,   R.attr.act_login_button_selector);
    }

    // QQ open platform app id
    protected String getQqNumber(){
        return "YOUR_QQ_APP_ID";
    }
}
