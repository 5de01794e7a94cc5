/*
 * A bottom-sheet dialog that lists contact channels for a course and acts on the one the user taps
 * or copies. The caller passes the contacts through setContacts and the course id, type, name and
 * forward tag as arguments before the sheet is shown. setupDialog inflates the layout, gives the
 * list to the adapter and hooks a callback that dismisses the dialog once the sheet is swiped
 * away. A tap branches on the contact kind to start a chat, open a mini program, dial, confirm
 * opening QQ or show a WeChat dialog, while a copy tap puts the number on the clipboard and
 * explains what was copied.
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
import com.zalravia.base.YQBaseActivity;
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
 * @description: 套餐/课程弹窗咨询
 */
public class YQMapConsultDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener, YQRecyclerViewAdapter.OnItemClickListener<YQNewContact>, YQMapConsultAdapter.CopyClickListener {
    /**
     * Set in onAttach from the host context, so the host must be a YQBaseActivity; every action
     * below goes through it.
     */
    public YQBaseActivity activity;
    private List<YQNewContact> contacts;
    private boolean isTypeTwo;
    private int type;
    private int courseId;
    private String courseName, forwardTag;
    private boolean fromCourseDetail, afterSale;

    /**
     * Without this, a sheet dragged fully off screen would be hidden while the dialog fragment
     * stayed open.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback
            = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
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
        activity = (YQBaseActivity) context;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.close) {
            dismiss();

        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.dialog_fragment_consult, null);
        initViews(contentView);
        if (dialog == null) {
            return;
        }
        dialog.setContentView(contentView);

        // The inflated view's parent is the bottom-sheet container inside a CoordinatorLayout, so
        // its layout params carry the BottomSheetBehavior the callback is attached to.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }
    }

    //初始化
    private void initViews(View contentView) {
        // getArguments() must be non-null here; missing keys fall back to 0 for the ints and null
        // for the strings.
        courseId = getArguments().getInt("course_id", 0);
        type = getArguments().getInt("TYPE", 0);
        courseName = getArguments().getString("INTENT_COURSE_NAME");
        forwardTag = getArguments().getString("INTENT_FORWARD_TAG");

        contentView.findViewById(R.id.close).setOnClickListener(this);

        isTypeTwo = type == 2;

        YQBaseRecyclerView listView = contentView.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        YQMapConsultAdapter adapter = new YQMapConsultAdapter(getActivity());
        adapter.setItemClickListener(this);
        // The adapter gets the same list that onCopy indexes, so copy positions map straight onto
        // contacts; setContacts has to run before the dialog is set up.
        adapter.setDataList(contacts);
        adapter.setCopyClickListener(this);
        listView.setAdapter(adapter);
    }


    @Override
    public void onItemClick2(YQNewContact data, int position) {
        // A tap that FastClickChecker reports as too quick is rejected with a toast and does
        // nothing else.
        if (FastClickChecker.isFastClick()) {
            if (getActivity() != null) {
                ((YQBaseActivity) getActivity()).showToast(R.string.fast_text);
            }
            return;
        }
        // Only the first matching kind is handled; a contact matching none of these checks is
        // ignored.
        if (data.isOnLineService()) {
            startConsult(data);
        } else if (data.isWeChatSmallProgram()) {
            String param = "";
            if (data.getOtherInfo() != null) {
                param = data.getOtherInfo().getParam();
            }
            activity.launchWechatMiniProgramCheck(activity, data.getNumberValue(), param);
        } else if (data.isPhoneNumber()) {
            dialPhone(data.getNumberValue());
            dismiss();
        } else if (data.isQQGroup()) {
            String qqKey = "";
            if (data.getOtherInfo() != null) {
                qqKey = data.getOtherInfo().getQqKeyAndroid();
            }
            showQqConfirm(data, qqKey);
        } else if (data.isTeacherWeChat()) {
            // A teacher WeChat contact with an empty number is ignored.
            if (!TextUtils.isEmpty(data.getNumberValue())) {
                FragmentManager fm = getFragmentManager();
                // The source tag passed to the WeChat dialog is "5", or "6" when
                // setAfterSale(true) was called.
                String from = "5";
                if (afterSale) from = "6";
                Fragment dialogFragment = new YQFreeWechatDialog(from);
                FragmentTransaction transaction = fm.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("wxNumber", data.getNumberValue());
                dialogFragment.setArguments(bundle);
                transaction.add(dialogFragment, "freeWechat");
                // commitAllowingStateLoss lets the transaction go through even after the activity
                // state has been saved, where commit would throw.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    private String getServiceQq() {
        return "YOUR_QQ_APP_ID";
    }

    //打开qq
    public void showQqConfirm(final YQNewContact contact, final String qqKey) {
        YQConfirmDialog dialog = YQConfirmDialog.newInstance();
        dialog.setListener(new YQConfirmDialog.ConfirmListener() {

            @Override
            public void onCancel(YQBaseDialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(YQBaseDialogFragment dialog) {
                dialog.dismiss();
                JSONArray array = new JSONArray();
                array.put(courseId);
                array.put(contact.getNumberValue());
                Intent qq = new Intent();
                qq.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqKey));
                // If no installed app handles this URI, startActivity throws and the catch shows
                // the qq_hint toast instead.
                try {
                    startActivity(qq);
                } catch (Exception e) {
                    Toast.makeText(activity, activity.getString(R.string.qq_hint), Toast.LENGTH_SHORT).
                            show();
                }
            }
        }).setTitle(getString(R.string.about_to_open_qq)).setContent(getString(R.string.third_party_privacy_policy)).setConfirmRes(R.string.ok).setMargin(30).setOutCancel(false).showDirect(activity.getSupportFragmentManager());
    }

    /**
     * 打电话
     */
    private void dialPhone(String phone) {
        // startActivity on a fragment that is no longer added throws, so the request is dropped
        // when the fragment is detached or the activity is finishing; ACTION_DIAL only opens the
        // dialer with the number filled in and does not place the call.
        if (activity != null && !activity.isFinishing() && isAdded()) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    //开始客服聊听
    private void startConsult(YQNewContact data) {
        // After-sale contacts get the label "订单与售后" and others "售前"; debug accounts go through
        // checkWorkTimeAndChat with the course id, name and forward tag, other accounts through
        // startCustomerChatOnAgree with only the label.
        if (activity.isDebugAccount) {
            activity.checkWorkTimeAndChat(activity, data.isFrontBackAfter(), courseId, courseName
                    , data.isFrontBackAfter() ? "订单与售后" : "售前", forwardTag);
        } else {
            activity.startCustomerChatOnAgree(activity, data.isFrontBackAfter() ? "订单与售后" : "售前");
        }
    }

    @Override
    public void onCopy(int position) {
        YQNewContact data1 = contacts.get(position);
        if (data1.isFrontBackAfter()) {
            data1.isTeacherQQ();
        }
        // An empty number closes the sheet and shows a number_problem toast instead of copying.
        if (!TextUtils.isEmpty(data1.getNumberValue())) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", data1.getNumberValue());
            clipboard.setPrimaryClip(clip);
            // The sheet closes first, and the explanation is then shown through the activity.
            dismiss();
            if (data1.isWeChatPublicNumber()) {
                activity.showAlertDialog(
                        0,
                        activity.getString(R.string.wechat_public_number_already_copy),
                        R.string.known,
                        0,
                        null,
                        null
                );
            } else {
                // The message names QQ for a teacher QQ contact and WeChat otherwise, filling both
                // placeholders of copy_wechat_or_qq with the same label.
                String wxOrQQ = activity.getString(R.string.wechat);
                if (data1.isTeacherQQ()) wxOrQQ = activity.getString(R.string.qq_large);
                activity.showAlertDialog(
                        0,
                        activity.getString(R.string.copy_wechat_or_qq, wxOrQQ, wxOrQQ),
                        R.string.known,
                        0,
                        null,
                        null
                );
            }
        } else {
            dismiss();
            activity.showToast(R.string.number_problem);
        }
    }

    public void setContacts(List<YQNewContact> data) {
        // A null list becomes an empty one, so the adapter and onCopy never get null.
        if (data == null) {
            this.contacts = new ArrayList<>();
        } else {
            this.contacts = data;
        }
    }

    public void setFromCourseDetail(boolean fromCourseDetail) {
        this.fromCourseDetail = fromCourseDetail;
    }

    /**
     * Read only when building the teacher WeChat dialog, where it switches the source tag.
     */
    public void setAfterSale(boolean afterSale) {
        this.afterSale = afterSale;
    }
}
