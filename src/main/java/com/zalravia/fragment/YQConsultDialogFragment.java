/*
 * Presents consultation contacts in a bottom sheet and acts on the chosen one. An item click
 * routes by contact kind, in this order: online service, mini program, phone number (dialed only
 * after a call permission request), QQ group, and otherwise a WeChat group dialog, then writes
 * analytics logs. The copy action in each row puts the contact value on the clipboard and explains
 * what was copied. setContacts must be called before the dialog is set up, because initViews hands
 * that list to the adapter and onContactClick indexes it by position. The arguments supply the
 * course id used in the logs and the from-lesson flag.
 */
package com.zalravia.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.tauth.Tencent;
import com.zalravia.activity.BaseActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.base.adapter.YQConsultAdapter;
import app.context.AppContext;
import com.zalravia.dialog.YQQqDialog;
import com.zalravia.dialog.YQWechatDialog;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import app.course.player.permission.PermissionManager;
import com.zalravia.view.YQBaseRecyclerView;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class YQConsultDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener, BaseListAdapter.OnItemClickListener<YQContact>, YQConsultAdapter.ContactClickListener {

    protected BaseActivity activity;

    private List<YQContact> contacts;

    /**
     * Created once with this fragment and attached to the sheet's behavior in setupDialog.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetStateCallback(this);
    private boolean reportConsult;

    private boolean isFromLesson;

    private int courseId;

    final void dialPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in, e.g. "tel:12345", and leaves
        // placing the call to the user.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));

        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; the cast fails for any other context. This reference is
        // used for toasts, dialogs, logging and launching actions.
        activity = (BaseActivity) context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every click is reported to the analytics helper first; only the close button is acted
        // on, which dismisses the sheet and tells ClickTracker the page closed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.close) {
            dismiss();
            ClickTracker.getInstance().onPageClosed("YQConsultDialogFragment");
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Views are built and bound before setContentView. Afterwards the content view's parent is
        // the sheet container, whose CoordinatorLayout params carry the behavior; the state
        // callback is attached only when that behavior is a BottomSheetBehavior.
        View contentView = View.inflate(getContext(), R.layout.dialog_fragment_consult, null);
        initViews(contentView);
        dialog.setContentView(contentView);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }
    }

    public void setContacts(List<YQContact> contacts) {
        // A null list is replaced by an empty one, so the adapter and onContactClick get a list.
        if (contacts == null)
            this.contacts = new ArrayList<>();
        else
            this.contacts = contacts;
    }

    private void initViews(View rootView) {
        // getArguments() must be non-null here; course_id defaults to 0 and the from-lesson flag
        // to false.
        courseId = getArguments().getInt("course_id", 0);
        isFromLesson = getArguments().getBoolean("INTENT_IS_FROM_LESSON", false);

        rootView.findViewById(R.id.close).setOnClickListener(this);

        YQBaseRecyclerView recyclerView = (YQBaseRecyclerView) rootView.findViewById(R.id.list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        YQConsultAdapter contactAdapter = new YQConsultAdapter(getActivity());
        contactAdapter.setOnItemClickListener(this);
        contactAdapter.setData(contacts);
        contactAdapter.setContactClickListener((YQConsultAdapter.ContactClickListener) this);

        recyclerView.setAdapter(contactAdapter);
    }

    @Override
    public void onItemClick(YQContact contact, int position) {
        ClickTracker.getInstance().setClickPosition(position);
        // A fast click shows a toast and returns before any routing or logging.
        if (FastClickChecker.isFastClick()) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).showToast(R.string.fast_text);
            }
            return;
        }

        // clickType is logged by reportContactClick: it stays 1 for phone numbers, becomes 2 for
        // QQ groups, and 0 for online service, mini programs and the final branch.
        int clickType = 1;
        if (contact.isOnLineService()) {
            activity.startOnlineService(activity, contact.isFrontBackAfter() ? "\u8ba2\u5355\u4e0e\u552e\u540e" : "\u552e\u524d");
            clickType = 0;
        } else if (contact.isWeChatSmallProgram()) {
            activity.openWeChatMiniProgram(activity, contact.getContactValue(), contact.getParam());
            clickType = 0;
        } else if (contact.isPhoneNumber()) {
            String phoneNumber = contact.getContactValue();
            // Dialing is left to CallPhonePermissionCallback with the number; the click is logged
            // right away, whatever the permission outcome.
            PermissionManager.getInstance().requestPermissions(activity,
                    new String[]{Manifest.permission.CALL_PHONE},
                    new CallPhonePermissionCallback(this, phoneNumber));
        } else if (contact.isQQGroup()) {
            clickType = 2;
            // When isFrontBackAfter() is true, a student facing an empty group number gets a tip
            // dialog; otherwise, including a teacher with an empty number, a YQQqDialog holding
            // just this contact and the course id is added with commitAllowingStateLoss and this
            // sheet is dismissed.
            if (contact.isFrontBackAfter()) {
                String qqGroupNumber = contact.getContactValue();
                boolean qqGroupNumberEmpty = TextUtils.isEmpty(qqGroupNumber);
                boolean appStudent = !AppContext.getInstance().isTeacher();
                if (qqGroupNumberEmpty && appStudent) {
                    activity.showDialog(0, getString(R.string.pay_class_and_add_qq_group),
                            0, R.string.i_know, new JoinQqGroupTipListener(this), null);
                } else {
                    ArrayList<YQContact> contacts = new ArrayList<>();
                    contacts.add(contact);

                    FragmentManager fragmentManager = activity.getFragmentManager();
                    YQQqDialog dialog = new YQQqDialog();
                    dialog.setContacts(contacts, courseId);
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(dialog, "qq");
                    ft.commitAllowingStateLoss();
                    dismiss();
                }
            } else {
                // Otherwise the Android group key is passed to the QQ SDK's joinQQGroup; an empty
                // key does nothing here but the click is still logged. The event 121 payload is
                // [courseId, contact value, "1"] when joinQQGroup returns true, or ends in "0"
                // with a hint toast when it returns false.
                String qqGroupKey = contact.getQqKeyAndroid();
                if (!TextUtils.isEmpty(qqGroupKey)) {
                    Tencent tencent = Tencent.createInstance(getServiceQqNumber(), activity);
                    boolean isQQInstalled = tencent.joinQQGroup(activity, qqGroupKey);

                    JSONArray positionJson = new JSONArray();
                    positionJson.put(courseId);
                    positionJson.put(contact.getContactValue());
                    if (!isQQInstalled) {
                        Toast.makeText(activity, activity.getString(R.string.qq_hint), Toast.LENGTH_SHORT).show();
                        positionJson.put("0");
                        if (getActivity() != null)
                            ((BaseActivity) getActivity()).reportActiveLog(121, positionJson);
                    } else {
                        positionJson.put("1");
                        if (getActivity() != null)
                            ((BaseActivity) getActivity()).reportActiveLog(121, positionJson);
                    }
                }
            }
        } else {
            // Only a contact for which isWxSmallProgramGroup() is true opens YQWechatDialog with
            // its key and link; any other kind is just logged with clickType 0.
            if (contact.isWxSmallProgramGroup()) {
                FragmentManager fragmentManager = activity.getFragmentManager();
                YQWechatDialog weChatDialog = new YQWechatDialog(activity, contact.getWxKey(), contact.getWxLink());
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(weChatDialog, "wechat");
                ft.commitAllowingStateLoss();
            }
            clickType = 0;
        }

        // The consult log runs only when reportConsult is set; the contact log runs for every
        // click that got past the fast-click check.
        if (reportConsult)
            reportConsultClick(contact);

        reportContactClick(clickType, contact);
    }

    private void reportConsultClick(YQContact contact) {
        // Payload for event 122: course id, consult type, the after-sale or pre-sale label, and
        // the contact value, or "" when it is empty.
        JSONArray positionJson = new JSONArray();
        positionJson.put(courseId);
        positionJson.put(contact.getConsultType());
        positionJson.put(contact.isFrontBackAfter() ? getString(R.string.after_sale) : getString(R.string.pre_sale));
        positionJson.put(TextUtils.isEmpty(contact.getContactValue()) ? "" : contact.getContactValue());
        activity.reportActiveLog(122, positionJson);
    }

    private void reportContactClick(int clickType, YQContact contact) {
        // For example, course 7, a contact with isFrontBackAfter() true, clickType 2 and
        // isFromLesson true log [7, 1, 2, 1] as event 102.
        int afterSale = 1;
        if (!contact.isFrontBackAfter())
            afterSale = 0;
        JSONArray positionJson = new JSONArray();
        positionJson.put(courseId);
        positionJson.put(afterSale);
        positionJson.put(clickType);
        if (isFromLesson) {
            positionJson.put(1);
        } else {
            positionJson.put(0);
        }
        activity.reportActiveLog(102, positionJson);
    }

    @Override
    public void onContactClick(int position) {
        // position indexes the list given to the adapter in initViews, so both must be the same
        // list.
        YQContact contact = contacts.get(position);

        // clickType is 0 unless isFrontBackAfter() is true; then it is 3 for a teacher QQ contact
        // and 4 otherwise.
        int clickType = 0;
        if (contact.isFrontBackAfter()) {
            if (contact.isTeacherQQ()) {
                clickType = 3;
            } else {
                clickType = 4;
            }
        }

        // A non-empty value is copied to the clipboard and the sheet closes before the explanation
        // dialog: a WeChat public-number message, or a message filled twice with the QQ or WeChat
        // label. An empty value only closes the sheet and shows a toast; both paths are then
        // logged.
        if (contact != null && !TextUtils.isEmpty(contact.getContactValue())) {
            ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = ClipData.newPlainText("Label", contact.getContactValue());
            manager.setPrimaryClip(data);
            dismiss();

            if (contact.isWeChatPublicNumber()) {
                activity.showDialog(0, activity.getString(R.string.wechat_public_number_already_copy),
                        R.string.known, 0, null, null);
            } else {
                String str = "";
                if (contact.isTeacherQQ()) {
                    str = activity.getString(R.string.qq_large);
                } else {
                    str = activity.getString(R.string.wechat);
                }
                activity.showDialog(0, activity.getString(R.string.copy_wechat_or_qq, str, str),
                        R.string.known, 0, null, null);
            }
        } else {
            dismiss();
            activity.showToast(R.string.number_problem);
        }

        if (reportConsult)
            reportConsultClick(contact);

        reportContactClick(clickType, contact);
    }

    private String getServiceQqNumber() {
        // The fixed app id string passed to Tencent.createInstance in onItemClick.
        return "YOUR_QQ_APP_ID";
    }
}
