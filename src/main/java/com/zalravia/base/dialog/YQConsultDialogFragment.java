/*
 * Lists a course's contact channels in a bottom sheet and acts on the one the user taps.
 * setContacts filters the list and must be called before the sheet is built. setupDialog inflates
 * the layout, and initViews reads the course fields from the arguments and hands the list to the
 * adapter. Item taps go to onItemClick2, which picks an action by contact type: pass to a
 * callback, open a WeChat mini program, dial, open a QQ group, or show a follow-up dialog. Copy
 * taps go to onCopy. Most of these actions rely on the host activity captured in onAttach.
 */
package com.zalravia.base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQConsultAdapter;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.fragment.YQQqDialog;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;

import app.util.AppStateUtils;
import app.callback2.ContactSelectListener;
import app.context.AppContext;
import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class YQConsultDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener, YQRecyclerViewAdapter.OnItemClickListener<YQContact>, YQConsultAdapter.CopyClickListener {

    /**
     * Set in onAttach by casting the context, so the host must be a YQBaseActivity.
     */
    public YQBaseActivity activity;
    private ContactSelectListener callback;
    /**
     * The same list the adapter shows; onCopy indexes it by adapter position, so it must not
     * change after initViews.
     */
    private List<YQContact> contacts;
    private boolean fromCourseDetail;
    /**
     * Chooses the tag passed to YQFreeWechatDialog: "6" when true, "5" otherwise.
     */
    private boolean after;
    private boolean fromLesson;
    private String courseName;
    private int courseId;
    private String forwardTag;

    /**
     * Static reader of courseId, used by the QQ consent callback in openQq.
     */
    public static int getCourseId(YQConsultDialogFragment dialogFragment) {
        return dialogFragment.courseId;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The content is inflated and initViews runs before the null check, so the arguments are
        // read even when dialog is null.
        View contentView = View.inflate(getContext(), R.layout.dialog_fragment_consult, null);
        initViews(contentView);

        if (dialog == null) return;

        dialog.setContentView(contentView);
        // The inflated view's parent is the bottom-sheet container, whose CoordinatorLayout params
        // carry the BottomSheetBehavior. The callback is attached there so that swiping the sheet
        // fully down dismisses the fragment.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }
    }

    private void dialPhone(String phoneNumber) {
        // Returns early when the host is finishing or the fragment is not added, since
        // startActivity on a detached fragment throws.
        if (activity == null || activity.isFinishing() || !isAdded()) return;

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; the
        // app-state flag then records that the user left for another app.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
        AppStateUtils.getInstance().setIntentToOtherApp(true);
    }

    private void initViews(View contentView) {
        // getArguments must be non-null; missing keys fall back to 0, false or null.
        courseId = getArguments().getInt("course_id", 0);
        fromLesson = getArguments().getBoolean("INTENT_IS_FROM_LESSON", false);
        courseName = getArguments().getString("INTENT_COURSE_NAME");
        forwardTag = getArguments().getString("INTENT_FORWARD_TAG");
        contentView.findViewById(R.id.close).setOnClickListener(this);

        YQBaseRecyclerView recyclerView = contentView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        YQConsultAdapter adapter = new YQConsultAdapter(getActivity());
        adapter.setItemClickListener(this);
        // If setContacts was never called, null reaches the adapter unchanged.
        adapter.setDataList(contacts);
        adapter.setCopyClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private String getServiceQq() {
        return "YOUR_QQ_APP_ID";
    }

    /**
     * Asks for consent first through a YQConfirmDialog that cannot be cancelled from outside. On
     * confirm, it launches a QQ link whose query carries key. The dialog is shown on the
     * activity's support fragment manager, so activity must be attached.
     */
    public void openQq(YQContact qqGroup, String key) {
        YQConfirmDialog
                .newInstance()
                .setListener(new YQConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(YQBaseDialogFragment baseDialogFragment) {

                        // Dismisses first, so the consent dialog closes whether or not the launch
                        // below succeeds.
                        baseDialogFragment.dismiss();

                        JSONArray js = new JSONArray();
                        js.put(getCourseId(YQConsultDialogFragment.this));
                        js.put(qqGroup.getContactValue());

                        Intent intent = new Intent();
                        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin" +
                                "%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
                        // If no app handles the link, startActivity throws and a hint toast is
                        // shown instead; the app-state flag is set only when the launch succeeds.
                        try {
                            startActivity(intent);
                            AppStateUtils.getInstance().setIntentToOtherApp(true);
                        } catch (Exception e) {
                            Toast.makeText(activity, activity.getString(R.string.qq_hint), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel(YQBaseDialogFragment baseDialogFragment) {
                        baseDialogFragment.dismiss();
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
    public void onItemClick2(YQContact data, int position) {
        // Repeated taps within the fast-click window are rejected with a toast and take no action.
        if (FastClickChecker.isFastClick()) {
            if (getActivity() != null) ((YQBaseActivity) getActivity()).showToast(R.string.fast_text);
            return;
        }

        // The type checks run in order and only the first match acts, so a contact matching
        // several predicates takes the earliest branch.
        if (data.isOnLineService()) {
            if (callback != null){
                callback.onContactSelected(data);
            }
        } else if (data.isWeChatSmallProgram()) {
            activity.launchWechatMiniProgramCheck(activity, data.getContactValue(), data.getParam());
        } else if (data.isPhoneNumber()) {
            dialPhone(data.getContactValue());
            dismiss();
        } else if (data.isQQGroup()) {
            // For this group type, an empty value means there is no group to join. Unless the app
            // is in teacher-service mode, a one-button alert explains this. Otherwise the contact
            // goes to YQQqDialog as a one-item list together with the course id.
            if (data.isFrontBackAfter() ) {
                if (TextUtils.isEmpty(data.getContactValue()) && !AppContext.getInstance().isTeacherService()) {
                    activity.showAlertDialog(0, getString(R.string.pay_class_and_add_qq_group), 0, R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, null);
                } else {
                    List<YQContact> l = new ArrayList<>();
                    l.add(data);
                    // YQQqDialog and YQWechatDialog are added through the framework android.app
                    // FragmentManager. commitAllowingStateLoss lets the add go ahead even after
                    // the activity has saved its state.
                    FragmentManager fragmentManager = activity.getFragmentManager();
                    YQQqDialog f = new YQQqDialog();
                    f.setContacts(l, courseId);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(f, "qq");
                    transaction.commitAllowingStateLoss();
                    // Closes this sheet after queuing the QQ dialog.
                    dismiss();
                }
            } else {
                openQq(data, data.getQqKeyAndroid());
            }
        } else if (data.isWxSmallProgramGroup()) {
            // Unlike the QQ branch, this branch leaves the sheet open under the WeChat dialog.
            FragmentManager fragmentManager = activity.getFragmentManager();
            YQWechatDialog f = new YQWechatDialog(activity, data.getWxKey(), data.getWxLink());
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(f, "wechat");
            transaction.commitAllowingStateLoss();

        } else if (data.isTeacherWeChat() && !TextUtils.isEmpty(data.getContactValue())) {
            // This dialog is an androidx fragment, so it is added through the sheet's own androidx
            // manager and receives the WeChat id under the "wxNumber" argument.
            androidx.fragment.app.FragmentManager fragmentManager = getFragmentManager();
            final Fragment f = new YQFreeWechatDialog(after ? "6" : "5");
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("wxNumber",data.getContactValue());
            f.setArguments(bundle);
            transaction.add(f, "freeWechat");
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCopy(int position) {
        // position comes from the adapter and indexes the same filtered list.
        YQContact contact = contacts.get(position);
        if (contact.isFrontBackAfter()) {
            contact.isTeacherQQ();
        }
        // Copies the value as plain text and closes the sheet, then shows a tip. Public accounts
        // get a dedicated message; other contacts name the channel as QQ or WeChat, inserted twice
        // into the copy hint.
        if (!TextUtils.isEmpty(contact.getContactValue())) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", contact.getContactValue());
            clipboard.setPrimaryClip(clip);
            dismiss();
            if (contact.isWeChatPublicNumber()) {
                activity.showAlertDialog(0, activity.getString(R.string.wechat_public_number_already_copy), R.string.known, 0, null, null);
            } else {
                String type;
                if (contact.isTeacherQQ()) {
                    type = activity.getString(R.string.qq_large);
                } else {
                    type = activity.getString(R.string.wechat);
                }

                String tip = activity.getString(R.string.copy_wechat_or_qq, type, type);
                activity.showAlertDialog(0, tip, R.string.known, 0, null, null);
            }
        } else {
            // An empty value copies nothing; the sheet closes and an error toast is shown.
            dismiss();
            activity.showToast(R.string.number_problem);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (YQBaseActivity) context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            dismiss();
        }
    }

    public void setAfter(boolean after) {
        this.after = after;
    }

    public void setCallback(ContactSelectListener callback) {
        this.callback = callback;
    }

    /**
     * Null becomes a new empty list; otherwise the caller's list is kept by reference. WeChat
     * mini-program QR-code entries are removed from it in place, so the caller sees the removal,
     * and a list that does not support removal throws when an entry must go.
     */
    public void setContacts(List<YQContact> contacts) {
        if (contacts == null) {
            this.contacts = new ArrayList<>();
        } else {
            this.contacts = contacts;
        }

        Iterator<YQContact> it = this.contacts.iterator();
        while (it.hasNext()) {
            if (it.next().isWeChatSmallProgramQRCode()){
                it.remove();
            }
        }
    }

    public void setFromCourseDetail(boolean fromCourseDetail) {
        this.fromCourseDetail = fromCourseDetail;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // While the sheet is visible, the window may extend past the screen limits and the
            // background is not dimmed; onStop reverses both, restoring a dim of 0.6.
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.setDimAmount(0F);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.setDimAmount(0.6F);
        }
    }

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Once the sheet reaches the hidden state, the fragment is dismissed so it is not left
            // attached without a visible sheet.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) dismiss();
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };
}
