/*
 * Reminds the user that a VIP membership is about to end or has ended, then records that the
 * reminder was shown. setArguments reads the VIP bean and the from-type when the arguments are
 * attached, so endTime is known before bindViews. bindViews turns endTime into a due text and
 * chooses one of three day or night messages, filling in a title based on the user's exam and test
 * type. It then writes a LocalStore entry keyed by user id and VIP id. "Know" runs the optional
 * ConfirmCallBack before closing; "cancle" just closes.
 */
package com.zalravia.base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;

import app.user.UserSession;
import app.util.AppSettings;
import app.util.ExamUrls;
import app.util.LocalStore;
import app.util.TimeUtils;
import app.context.AppContext;

public class YQVipDueRemindDialog extends YQBaseDialogFragment implements View.OnClickListener {
  /**
   * Stays 0 when no VIP bean was supplied; it is also refreshed whenever either preference key is
   * built.
   */
  public long endTime = 0;
  private int fromType;
  private boolean isNight;
  private YQVIPStatusModel.VIPBean vipBean;
  private ConfirmCallBack callBack;
  private YQBaseActivity activity;
  @Override public int getLayoutId() {
    return R.layout.dialog_vip_due_remind;
  }

  /**
   * Outside the teacher service the generic VIP title is always used. Otherwise the
   * teacher-certification exam takes precedence over the test type, then written, then interview,
   * and anything else falls back to the generic title. Null exam or test type become empty
   * strings, so the equals checks simply fail.
   */
  private String getVipTitle(){
    if (!AppContext.getInstance().isTeacherService()){
      return  getString(R.string.vip_txt);
    }
    String exam = UserSession.getInstance().getExam();
    String testType = "";
    if (exam == null) {
      exam = "";
    } else {
      exam = UserSession.getInstance().getExam();
    }

    String title;
    if (UserSession.getInstance().getTestType() != null) {
      testType = UserSession.getInstance().getTestType();
    } else {
      testType ="";
    }

    if (hostContext.getString(R.string.teacher_certification).equals(exam)) {
      title = getString(R.string.certificate_write_interview_vip);
    } else if (hostContext.getString(R.string.written).equals(testType)){
      title = getString(R.string.recruitment_written_vip);
    }else if (hostContext.getString(R.string.interview).equals(testType)){
      title = getString(R.string.recruitment_interview_vip);
    }else {
      title  = getString(R.string.vip_txt);
    }
    return title;
  }

  /**
   * Key is the prefix followed by the user id and the VIP id, with 0 standing in for the id when
   * there is no bean. Each user and membership therefore gets its own expired flag.
   */
  private String getExpiredPreferenceKey(){
    StringBuilder expiredPreferenceKey = new StringBuilder("PREFERENCE_EXPIRED_VIP_DIALOG");
    if (vipBean != null){
       endTime = vipBean.getEndTime();
    }
    expiredPreferenceKey.append(UserSession
        .getInstance().getId()).append(vipBean != null?vipBean.getVid():0);
    return  expiredPreferenceKey.toString();
  }

  /**
   * Same layout as the expired key but with its own prefix, so the last-show time and the expired
   * flag never share an entry.
   */
  private String getDueRemindPreferenceKey(){
    StringBuilder expiredPreferenceKey = new StringBuilder("PREFERENCE_VIP_DUE_DIALOG_LAST_SHOW_TIME");
    if (vipBean != null){
      endTime = vipBean.getEndTime();
    }
    expiredPreferenceKey.append(UserSession
        .getInstance().getId()).append(vipBean != null?vipBean.getVid():0);
    return  expiredPreferenceKey.toString();
  }

  @Override public void bindViews(DialogViewHolder holder, YQBaseDialogFragment dialog) {
    isNight = AppSettings.getInstance().isNightMode();
    setDimAmount(0.6f);
    setOutCancel(false);
    setShowCenter(true);
    setSize(0, 321);
    TextView content = holder.findView(R.id.content);
    String timeText = TimeUtils.getInstance().getDueText(endTime);
    String title  = getVipTitle();
    // An empty due text leaves the content view with the layout's own text.
    if (!TextUtils.isEmpty(timeText)) {
      // The due text is matched against the "past" and "less than one hour" strings. Only the
      // final, general message also receives the time text itself.
      if (TextUtils.equals(timeText, getString(R.string.voucher_past_text))) {
        content.setText(ExamUrls.fromHtml(
            getString(isNight?R.string.vip_due_now_night:R.string.vip_due_now)));
      }else if (TextUtils.equals(timeText, getString(R.string.less_than_one_hour))){
        content.setText(ExamUrls.fromHtml(
            getString(isNight?R.string.vip_due_less_than_one_hour_night:R.string.vip_due_less_than_one_hour,title)));
      } else {
        content.setText(ExamUrls.fromHtml(
            getString(isNight?R.string.vip_due_time_come_night:R.string.vip_due_time_come, timeText,title)));
      }
    }
    holder.setOnClick(R.id.cancle,this);
    holder.setOnClick(R.id.know, this);
    // The entry is written when the views are bound, not when the dialog closes. From-type 1
    // stores the current server time; every other value stores a true flag.
    if (fromType == 1) {
      LocalStore.getInstance().putLong(getDueRemindPreferenceKey(),
          TimeUtils.getInstance().getCurrentServerTime());
    } else {
      LocalStore.getInstance().putBoolean(getExpiredPreferenceKey(),true );
    }
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be a YQBaseActivity, or this cast throws.
    activity = (YQBaseActivity) context;
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.know) {
      if (callBack != null) callBack.onConfirm();
      dismissAllowingStateLoss();
    } else if (id == R.id.cancle) {
        dismissAllowingStateLoss();
    }
  }


  /**
   * Arguments are parsed as soon as they are set, not in onCreate. A null bundle keeps the current
   * fields, and a missing FROM_TYPE reads as 0, which takes the expired-flag branch in bindViews.
   */
  @Override
  public void setArguments(@Nullable Bundle args) {
    super.setArguments(args);
    if(args == null){
      return;
    }
    vipBean = args.getParcelable("KEY_VIP_BEAN");
    if (vipBean != null){
      endTime = vipBean.getEndTime();
    }
    fromType = args.getInt("FROM_TYPE");
  }

  public void setCallBack(ConfirmCallBack callBack) {
    this.callBack = callBack;
  }

  public interface ConfirmCallBack{
    /**
     * 点击知道了点击回调
     */
    void onConfirm();
  }
}
