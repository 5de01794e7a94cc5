/*
 * Bottom sheet that lists contact options and acts on a row tap according to the contact's kind:
 * online chat, WeChat mini program, phone dialer, QQ group deep link, or a teacher WeChat dialog.
 * A copy action on a row puts the number on the clipboard, closes the sheet and shows an alert.
 * The caller sets contacts and afterSale before showing it. setupDialog inflates the layout, and
 * initView reads the arguments and gives the list to the adapter. onAttach stores the host, which
 * must be a YQBaseActivity. Dragging the sheet to hidden dismisses the fragment.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.dialog.YQFreeWechatDialog;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.course.coursedata.YQNewContact;
import com.zalravia.map.paymapdetail.YQMapConsultAdapter;

import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.List;

public class YQRecitePlanMapRecreateConsultDialog extends BottomSheetDialogFragment
    implements View.OnClickListener,
        YQRecyclerViewAdapter.OnItemClickListener<YQNewContact>,
        YQMapConsultAdapter.CopyClickListener {

  public YQBaseActivity activity;
  private String courseName;
  private int courseId;

  private boolean typeTwo;
  private String forwardTag;
  private int type;
  private boolean fromCourseDetail;
  private boolean afterSale;
  private List<YQNewContact> contacts;
  /**
   * Only the hidden state matters: a sheet swiped fully down dismisses this fragment, so it does
   * not stay attached with nothing on screen.
   */
  private BottomSheetBehavior.BottomSheetCallback sheetCallback =
      new BottomSheetBehavior.BottomSheetCallback() {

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

  /**
   * Opens the dialer with the number filled in rather than placing a call. It returns quietly if
   * the host is gone or finishing, or if this fragment is no longer added, because startActivity
   * on a detached fragment throws.
   */
  private void dialPhone(String phone) {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    if (!isAdded()) {
      return;
    }
    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    startActivity(intent);
  }

  /**
   * Debug accounts go through checkWorkTimeAndChat, which also receives the course id, course name
   * and forward tag. Other accounts start chat directly. Both paths pass the same topic label:
   * orders and after-sale when isFrontBackAfter is true, pre-sale otherwise.
   */
  private void startOnlineConsult(YQNewContact data) {
    if (activity.isDebugAccount) {
      activity.checkWorkTimeAndChat(
          activity,
          data.isFrontBackAfter(),
          courseId,
          courseName,
          data.isFrontBackAfter() ? "订单与售后" : "售前",
          forwardTag);
    } else {
      activity.startCustomerChatOnAgree(
          activity, data.isFrontBackAfter() ? "订单与售后" : "售前");
    }
  }

  /**
   * Needs non-null arguments. contacts must already be set through setContacts, because the
   * adapter receives the field as it stands at this point.
   */
  private void initView(View rootView) {
    courseId = getArguments().getInt("course_id", 0);
    type = getArguments().getInt("TYPE", 0);
    courseName = getArguments().getString("INTENT_COURSE_NAME");
    forwardTag = getArguments().getString("INTENT_FORWARD_TAG");
    rootView.findViewById(R.id.close).setOnClickListener(this);
    typeTwo = type == 2;
    YQBaseRecyclerView baseRecyclerView = rootView.findViewById(R.id.list);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    baseRecyclerView.setLayoutManager(layoutManager);
    YQMapConsultAdapter adapter = new YQMapConsultAdapter(getActivity());
    adapter.setItemClickListener(this);
    adapter.setDataList(contacts);
    adapter.setCopyClickListener(this);
    baseRecyclerView.setAdapter(adapter);
  }

  /**
   * Builds the QQ group deep link with the key appended. If no installed app handles it,
   * startActivity throws and a hint toast is shown instead.
   */
  public void openQqGroup(YQNewContact data, String qqKey) {
    Intent intent = new Intent();
    intent.setData(
        Uri.parse(
            "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + qqKey));
    try {
      startActivity(intent);
    } catch (Exception e) {
      Toast.makeText(activity, activity.getString(R.string.qq_hint), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onItemClick2(YQNewContact data, int pos) {
    if (FastClickChecker.isFastClick()) {
      if (getActivity() != null) {
        ((YQBaseActivity) getActivity()).showToast(R.string.fast_text);
      }
    } else {
      if (data.isOnLineService()) {
        startOnlineConsult(data);
      } else if (data.isWeChatSmallProgram()) {
        // A missing otherInfo becomes an empty parameter string rather than a null. The QQ branch
        // below does the same.
        activity.launchWechatMiniProgramCheck(
            activity,
            data.getNumberValue(),
            data.getOtherInfo() == null ? "" : data.getOtherInfo().getParam());
      } else if (data.isPhoneNumber()) {
        dialPhone(data.getNumberValue());
        dismiss();
      } else if (data.isQQGroup()) {
        openQqGroup(
            data,
            data.getOtherInfo() == null ? "" : data.getOtherInfo().getQqKeyAndroid());
      } else if (data.isTeacherWeChat()) {
        // An empty number does nothing. Otherwise a separate WeChat dialog is added with the
        // number in its arguments, constructed with "6" for after-sale and "5" otherwise.
        // commitAllowingStateLoss lets the transaction run even after the host has saved its
        // state.
        if (!TextUtils.isEmpty(data.getNumberValue())) {
          FragmentManager fragmentManager = getFragmentManager();
          YQFreeWechatDialog weChatDialog = new YQFreeWechatDialog(afterSale ? "6" : "5");
          FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
          Bundle bundle = new Bundle();
          bundle.putString("wxNumber", data.getNumberValue());
          weChatDialog.setArguments(bundle);
          fragmentTransaction.add(weChatDialog, "freeWechat");
          fragmentTransaction.commitAllowingStateLoss();
        }
      }
    }
  }

  @Override
  public void onCopy(int pos) {
    YQNewContact data = contacts.get(pos);
    boolean frontHasCopy = data.isFrontBackAfter() && data.isTeacherQQ();
    if (!TextUtils.isEmpty(data.getNumberValue())) {
      ClipboardManager myClipboard =
          (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData myClip = ClipData.newPlainText("Label", data.getNumberValue());
      myClipboard.setPrimaryClip(myClip);
      dismiss();
      if (data.isWeChatPublicNumber()) {
        activity.showAlertDialog(
            0,
            activity.getString(R.string.wechat_public_number_already_copy),
            R.string.known,
            0,
            null,
            null);
      } else {
        String typeTip;
        if (data.isTeacherQQ()) {
          typeTip = activity.getString(R.string.qq_large);
        } else {
          typeTip = activity.getString(R.string.wechat);
        }
        // typeTip fills both placeholders of the format string, so the kind name appears twice in
        // the message.
        activity.showAlertDialog(
            0,
            activity.getString(R.string.copy_wechat_or_qq, typeTip, typeTip),
            R.string.known,
            0,
            null,
            null);
      }
    } else {
      dismiss();
      activity.showToast(R.string.number_problem);
    }
  }

  private String getConsultQq() {
    return "YOUR_QQ_APP_ID";
  }

  public void setAfterSale(boolean afterSale) {
    this.afterSale = afterSale;
  }

  /**
   * A null list becomes an empty list, so neither the adapter nor onCopy receives null. A non-null
   * list is kept by reference.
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

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws ClassCastException if the host is not a YQBaseActivity. The activity methods
    // called elsewhere rely on this cast.
    activity = (YQBaseActivity) context;
  }

  public void onClick(View v) {
    if (v.getId() == R.id.close) {
      dismiss();
    }
  }

  @SuppressLint("RestrictedApi")
  @Override
  public void setupDialog(Dialog dialog, int style) {
    super.setupDialog(dialog, style);
    View view = View.inflate(getContext(), R.layout.dialog_fragment_consult, null);
    initView(view);
    if (dialog == null) {
      return;
    }
    dialog.setContentView(view);
    CoordinatorLayout.LayoutParams layoutParams =
        (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();

    CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

    if (behavior != null && behavior instanceof BottomSheetBehavior) {
      ((BottomSheetBehavior) behavior).setBottomSheetCallback(sheetCallback);
    }
  }
}
