/*
 * Shows a WeChat id taken from the "wxNumber" argument. Confirm copies the id to the clipboard,
 * shows a toast only under teacher service, asks the host activity to open WeChat, and dismisses.
 * Close only dismisses. The listener is called from onDestroy rather than at dismiss time. A
 * forwardFrom of "YQTextBookMaterialActivity" swaps the join and confirm texts.
 */
package com.zalravia.base.dialog;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import org.jetbrains.annotations.NotNull;

import app.context.AppContext;

@SuppressLint("ValidFragment")
public class YQFreeWechatDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private DismissCallback dismissListener;
    /**
     * Set by one constructor and replaced with the attached host in onAttach, which the confirm
     * path relies on.
     */
    private Context context;
    private String wxNumber;
    private String forwardFrom;
    private int missionId;
    private int textBookId;
    private int realLevelId;
    private int currentPosition;

    public YQFreeWechatDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        // Defaults to "" so the equals check in onCreateView has a non-null receiver. Passing null
        // to the other constructors would throw there.
        forwardFrom = "";
    }

    @SuppressLint("ValidFragment")
    public YQFreeWechatDialog(String forwardFrom) {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        this.forwardFrom = forwardFrom;
    }

    @SuppressLint("ValidFragment")
    public YQFreeWechatDialog(Context context, String forwardFrom) {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        this.context = context;
        this.forwardFrom = forwardFrom;
    }

    /**
     * Stores the four values as given; nothing in this class checks their range.
     */
    public void setMissionInfo(int missionId, int textBookId, int realLevelId, int currentPosition) {
        this.missionId = missionId;
        this.textBookId = textBookId;
        this.realLevelId = realLevelId;
        this.currentPosition = currentPosition;
    }


    public void setDismissListener(DismissCallback dialogDismissListener) {
        this.dismissListener = dialogDismissListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // When no dialog was created, showsDialog is turned off before super runs, so
        // DialogFragment does not attach the view to a missing dialog.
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
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_free_wechat_close) {
            dismiss();
        } else if (id == R.id.dialog_button_confirm) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // A plain-text clip with a null label holding the current wxNumber.
            ClipData mClipData = ClipData.newPlainText(null, wxNumber);
            cm.setPrimaryClip(mClipData);

            if (AppContext.getInstance().isTeacherService()) {
                Toast.makeText(context, context.getString(R.string.wechat_copy_success), Toast.LENGTH_SHORT).show();
            }

            ((YQBaseActivity) context).openWechatLauncher();

            dismiss();
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments nothing is inflated, and rootView is returned unchanged, which is null
        // on first creation.
        Bundle bundle = getArguments();
        if (bundle != null) {
            wxNumber = bundle.getString("wxNumber");
            rootView = inflater.inflate(R.layout.dialog_wechat_free, container);
            TextView tvWxNumber = rootView.findViewById(R.id.wx_id);
            TextView joinWxText = rootView.findViewById(R.id.join_wx);
            TextView tvConfirm = rootView.findViewById(R.id.dialog_button_confirm);
            tvWxNumber.setText(wxNumber);
            rootView.findViewById(R.id.dialog_free_wechat_close).setOnClickListener(this);
            tvConfirm.setOnClickListener(this);

            //从教材资料页打开时更换文案
            if (forwardFrom.equals("YQTextBookMaterialActivity")) {
                joinWxText.setText(context.getString(R.string.go_join_wx_by_gift));
                tvConfirm.setText(context.getString(R.string.open_wx_find_teacher));
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }


    public interface DismissCallback {
        void onDismissed();
    }

}
