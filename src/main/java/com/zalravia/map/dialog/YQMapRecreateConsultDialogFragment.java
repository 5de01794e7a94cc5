/*
 * Shows a bottom sheet of contact options for a course and carries out whichever one the user
 * taps. The caller hands in the contacts through setContacts and the afterSales flag through
 * setAfterSales, and puts course_id, TYPE, INTENT_COURSE_NAME and INTENT_FORWARD_TAG in the
 * arguments. setupDialog inflates the layout and initView reads those arguments, then gives the
 * contacts list to a YQMapConsultAdapter. Row taps come back to onItemClick2, which picks the
 * action from the contact's kind. Copy taps come back to onCopy, which copies the contact's
 * number. The host must be a YQNoRecreateActivity, because every action runs through the activity
 * field.
 */
package com.zalravia.map.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalravia.R;
import com.zalravia.base.YQNoRecreateActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQConfirmDialog;
import com.zalravia.base.dialog.YQFreeWechatDialog;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.course.coursedata.YQNewContact;
import com.zalravia.map.paymapdetail.YQMapConsultAdapter;

import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 咨询面板
 */
public class YQMapRecreateConsultDialogFragment extends BottomSheetDialogFragment implements
        View.OnClickListener,
        YQRecyclerViewAdapter.OnItemClickListener<YQNewContact>,
        YQMapConsultAdapter.CopyClickListener {
    /**
     * Holds the list given to the adapter in initView, and onCopy indexes it with adapter
     * positions, so both must stay the same list; setContacts has to run before setupDialog for
     * the rows to appear.
     */
    private List<YQNewContact> contacts;
    private boolean isSpecialType;
    /**
     * Set only in onAttach; the chat, mini program, dialog and clipboard calls all go through it.
     */
    public YQNoRecreateActivity activity;
    /**
     * Read from the "course_id" argument, defaulting to 0; it is passed to checkWorkTimeAndChat
     * and put in the array built on the showQqConfirmDialog confirm path.
     */
    private int courseId;
    private String courseName;
    private boolean afterSales;
    private String forwardTag;
    private boolean fromCourseDetail;
    private int type;

    // bottomSheet状态改变监听器
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Hiding only slides the sheet off screen; dismiss also removes the dialog and this
            // fragment, so a swipe down closes the panel for good.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host activity is not a YQNoRecreateActivity.
        activity = (YQNoRecreateActivity) context;
    }

    @Override
    public void onClick(View v) {
        // Only the close view registers this listener, so any other id falls through with no
        // effect.
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The view is inflated and initView reads the arguments before the null check on dialog,
        // so getArguments() must be non-null even when there is no dialog.
        View contentView = View.inflate(getContext(), R.layout.dialog_fragment_consult, null);
        initView(contentView);
        if (dialog == null) {
            return;
        }
        dialog.setContentView(contentView);

        // After setContentView the content view's parent is the sheet container inside the
        // CoordinatorLayout, and its layout params carry the BottomSheetBehavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // Registering the callback is what makes a swipe to STATE_HIDDEN dismiss the fragment.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but places no call. The isAdded check
     * is needed because Fragment.startActivity throws IllegalStateException when the fragment is
     * not attached.
     */
    private void dialPhone(String phone) {
        if (activity != null && !activity.isFinishing()) {
            if (!isAdded()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(intent);

        }
    }

    private String getQqAppId() {
        return "YOUR_QQ_APP_ID";
    }

    /**
     * Static accessor that the anonymous confirm listener in showQqConfirmDialog uses to read
     * courseId.
     */
    public static int getCourseId(YQMapRecreateConsultDialogFragment yQMapRecreateConsultDialogFragment) {
        return yQMapRecreateConsultDialogFragment.courseId;
    }

    private void initView(View view) {
        // Missing int keys give 0 and missing string keys give null; a null courseName or
        // forwardTag is passed on unchanged to checkWorkTimeAndChat.
        courseId = getArguments().getInt("course_id", 0);
        type = getArguments().getInt("TYPE", 0);
        courseName = getArguments().getString("INTENT_COURSE_NAME");
        forwardTag = getArguments().getString("INTENT_FORWARD_TAG");

        view.findViewById(R.id.close).setOnClickListener(this);
        // True only when the TYPE argument is 2.
        isSpecialType = type == 2;

        YQBaseRecyclerView listView = (YQBaseRecyclerView) view.findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        YQMapConsultAdapter adapter = new YQMapConsultAdapter(getActivity());
        adapter.setItemClickListener(this);
        adapter.setDataList(contacts);

        adapter.setCopyClickListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * A logged-in user goes through checkWorkTimeAndChat, which also gets the course id, name and
     * forward tag. Otherwise startChatAfterPermission gets only the label. The label is the
     * after-sales one when isFrontBackAfter is true and the pre-sales one otherwise.
     */
    private void startOnlineService(YQNewContact contact) {
        if (activity.hasLoginState) {
            activity.checkWorkTimeAndChat(activity, contact.isFrontBackAfter(), courseId, courseName, contact.isFrontBackAfter() ? "订单与售后" : "售前", forwardTag);
        } else {
            activity.startChatAfterPermission(activity, contact.isFrontBackAfter() ? "订单与售后" : "售前");
        }
    }

    /**
     * Shows a confirm dialog that a tap outside cannot cancel. Confirm dismisses it and starts an
     * Intent with only a data URI, which ends with key; an empty key, used when otherInfo is null,
     * leaves the URI ending at the parameter name.
     */
    public void showQqConfirmDialog(final YQNewContact contact, final String key) {
        YQConfirmDialog.newInstance().setListener(new YQConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel(YQBaseDialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }

            @Override
            public void onConfirm(YQBaseDialogFragment dialogFragment) {
                dialogFragment.dismiss();

                JSONArray jsonArray = new JSONArray();
                jsonArray.put(getCourseId(YQMapRecreateConsultDialogFragment.this));
                jsonArray.put(contact.getNumberValue());
                Intent intent = new Intent();
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));

                // When no activity handles the URI, startActivity throws and the user sees the
                // qq_hint toast instead of a crash.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(activity, activity.getString(R.string.qq_hint), Toast.LENGTH_SHORT).show();
                }
            }
        })
                .setTitle(getString(R.string.about_to_open_qq))
                .setContent(getString(R.string.third_party_privacy_policy))
                .setConfirmRes(R.string.ok)
                .setMargin(30)
                .setOutCancel(false)
                .showDirect(activity.getSupportFragmentManager());
    }

    @Override
    public void onItemClick2(YQNewContact contact, int position) {
        // A tap too soon after the previous one is dropped, and setPageIndex is called with
        // fast_text.
        if (FastClickChecker.isFastClick()) {
            if (getActivity() != null) {
                ((YQNoRecreateActivity) getActivity()).setPageIndex(R.string.fast_text);
            }
            return;
        }
        // 在线服务
        if (contact.isOnLineService()) {
            startOnlineService(contact);
            return;
        }

        // 微信小程序
        if (contact.isWeChatSmallProgram()) {
            // The param is an empty string when otherInfo is null.
            activity.openMiniProgram(activity, contact.getNumberValue(), contact.getOtherInfo() != null ? contact.getOtherInfo().getParam() : "", 0);
            return;
        }
        // 电话
        if (contact.isPhoneNumber()) {
            dialPhone(contact.getNumberValue());
            // Only the phone branch dismisses the panel here; the other branches leave it open
            // behind whatever they start.
            dismiss();
            return;
        }
        // 老师QQ群
        if (contact.isQQGroup()) {
            showQqConfirmDialog(contact, contact.getOtherInfo() != null ? contact.getOtherInfo().getQqKeyAndroid() : "");
            return;
        }
        // 免费添加微信
        if (contact.isTeacherWeChat()) {
            // A teacher contact with an empty number does nothing.
            if (TextUtils.isEmpty(contact.getNumberValue())) {
                return;
            }
            FragmentManager fragmentManager = getFragmentManager();
            // "6" is passed when setAfterSales(true) was called and "5" otherwise.
            Fragment fragment = new YQFreeWechatDialog(afterSales ? "6" : "5");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("wxNumber", contact.getNumberValue());
            fragment.setArguments(bundle);
            transaction.add(fragment, "freeWechat");
            // commitAllowingStateLoss does not throw if the activity state is already saved, but
            // the dialog can then be lost when the activity is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    public void setAfterSales(boolean afterSales) {
        this.afterSales = afterSales;
    }

    /**
     * Null becomes an empty list, so the adapter and onCopy always get a list once this has run.
     */
    public void setContacts(List<YQNewContact> contacts) {
        if (contacts == null) {
            this.contacts = new ArrayList<>();
        } else {
            this.contacts = contacts;
        }
    }

    public void setFromCourseDetail(boolean fromCourseDetail) {
        this.fromCourseDetail = fromCourseDetail;
    }


    /**
     * An empty number dismisses and calls setPageIndex with number_problem. Otherwise the number
     * goes to the clipboard, the panel is dismissed, and a notice is shown. A public account gets
     * its own message. Any other contact gets copy_wechat_or_qq, filled twice with qq_large for a
     * teacher QQ contact or with wechat otherwise.
     */
    @Override
    public void onCopy(int position) {
        final YQNewContact item = contacts.get(position);

        if (item.isFrontBackAfter()) {
            boolean isQQ = item.isTeacherQQ();
        }

        if (!TextUtils.isEmpty(item.getNumberValue())) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("Label", item.getNumberValue()));
            dismiss();
            if (item.isWeChatPublicNumber()) {
                activity.showOptionDialog(0, activity.getString(R.string.wechat_public_number_already_copy), R.string.known, 0, null, null);
            } else {
                String str = item.isTeacherQQ() ? activity.getString(R.string.qq_large) : activity.getString(R.string.wechat);
                activity.showOptionDialog(0, activity.getString(R.string.copy_wechat_or_qq, str, str), R.string.known, 0, null, null);
            }

        } else {
            dismiss();
            activity.setPageIndex(R.string.number_problem);
        }
    }
}
