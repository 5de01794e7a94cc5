/*
 * Binds a user's purchased and VIP courses into list rows, each showing a title, cover image, live
 * badge, expiry text and VIP card. The constructor captures the night-mode flag, the server time
 * and two theme-resolved icons once, and every bind reuses them. onBindViewHolder reads the chosen
 * exam and test type from preferences on each call and joins them into one key, which drives the
 * VIP card and its click routing. For each row it chooses one of several expiry displays and
 * writes an expirationEnd flag back into the bound course model. removeItem drops a row in place.
 */
package com.zalravia.coursemy.courselist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQVipStatusViewNew;
import com.zalravia.logicprocessor.model.course.YQUserCourse;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;

import app.util.AppSettings;
import app.util.PreferenceStore;
import app.core.common.util.ResourceResolver;
import app.util.TimeUtils;
import app.image.glide.GlideImageLoader;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class YQMyVipCourseListAdapter
    extends YQRecyclerViewAdapter<YQUserCourse, YQMyVipCourseListAdapter.VipCourseViewHolder> {

  /**
   * Both values are captured once at construction, so every bind uses the same night-mode flag and
   * compares expiry against the same server time; an adapter kept alive for a long time keeps
   * comparing against the time it was created.
   */
  private final boolean nightMode;
  private final long currentTimeMillis;
  /**
   * Only resourceId is read later, as the row's status icon: the normal value covers both valid
   * and bought-but-expired rows, and the expired value covers only the lapsed-VIP case.
   */
  public TypedValue normalStateValue;
  public TypedValue expiredStateValue;

  public YQMyVipCourseListAdapter(@NonNull Context context) {
    super(context);
    this.context = context;
    nightMode = AppSettings.getInstance().isNightMode();
    currentTimeMillis = TimeUtils.getInstance().getCurrentServerTime();
    normalStateValue = new TypedValue();
    expiredStateValue = new TypedValue();
    // With resolveRefs set to true, the theme follows attribute references, so resourceId ends up
    // naming the final drawable rather than an intermediate attribute.
    context.getTheme()
        .resolveAttribute(R.attr.item_vip_course_left, this.normalStateValue, true);
    context.getTheme()
        .resolveAttribute(R.attr.item_vip_course_left_out, this.expiredStateValue, true);
  }

  /**
   * Resolved again on every bind rather than cached; the caller uses the same resourceId as both
   * the placeholder and the error image.
   */
  @NonNull
  private TypedValue resolveDefaultCourseImage(Context context) {
    return ResourceResolver.getInstance()
        .resolveAttrValue(context, R.attr.com_course_bg_course_default_image);
  }

  /**
   * 0xa5 is 165 of 255, about 65% opacity, which dims cover art at night; the explicit 0xff branch
   * matters because recycled image views would otherwise keep an earlier row's alpha.
   */
  private void applyImageAlpha(VipCourseViewHolder viewHolder) {
    if (nightMode) {
      viewHolder.courseImageView.setImageAlpha(0xa5);
    } else {
      viewHolder.courseImageView.setImageAlpha(0xff);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull final VipCourseViewHolder holder, final int position) {
    final YQUserCourse course = dataList.get(position);
    // When unset, both values default to the same "all of exam" string, and the two are
    // concatenated into one key: exam "A" with type "B" gives "AB", which every VIP lookup below
    // uses.
    final String chosenExam =
        PreferenceStore.getInstance()
            .getString2("PREFERENCE_USER_CHOOSE_EXAM", context.getString(R.string.all_of_exam));
    final String chosenTestType =
        PreferenceStore.getInstance()
            .getString2("PREFERENCE_USER_CHOOSE_TEST_TYPE", context.getString(R.string.all_of_exam));

    holder.vipStatusView.setFromType(13);
    holder.vipStatusView.updateVipStatus(chosenExam + chosenTestType);
    holder.vipStatusView.setVipCallBack(
        new YQVipStatusViewNew.VipCallBack() {
          @Override
          public void onVipGoClick() {

            YQVIPStatusModel userPrivilegeModel = YQUserPrivilege.getInstance().getModel();
            // A status of 1 opens the VIP course list with the vid of the bean fetched for the
            // same key, so that bean must exist; any other status opens the VIP detail page with
            // NEW_TASK and CLEAR_TOP.
            if (userPrivilegeModel.getVipStatus(chosenExam + chosenTestType) == 1) {
              YQVIPStatusModel.VIPBean vipBean = userPrivilegeModel.getVip(chosenExam + chosenTestType);
              ARouter.getInstance()
                  .build("/course_list/vip_list")
                  .withInt("INTENT_VIP_ID", vipBean.getVid())
                  .withString("INTENT_EXAM_TEST_TYPE", chosenExam + chosenTestType)
                  .withBoolean("INTENT_FROM_VIP_DETAIL", true)
                  .navigation();
            } else {
              ARouter.getInstance()
                  .build("/privilege/vip_detail")
                  .withString("INTENT_EXAM_TEST_TYPE", chosenExam + chosenTestType)
                  .withFlags(
                      Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                          )
                  .navigation();
            }
          }
        });

    // The animation is started or cleared on every bind because a holder is reused between live
    // and non-live courses.
    if (course.isCourseLiveNow()) {
      holder.livingLabelLayout.setVisibility(View.VISIBLE);
      holder.liveAnimationView.playAnimation();
    } else {
      holder.livingLabelLayout.setVisibility(View.GONE);
      holder.liveAnimationView.clearAnimation();
    }

    // A non-empty afterName wins; null or "" falls back to the base course name.
    String afterName = course.getCourseData().getAfterName();
    if (!TextUtils.isEmpty(afterName)) {
      holder.courseTitleView.setText(afterName);
    } else {
      holder.courseTitleView.setText(course.getCourseData().getName());
    }

    int placeholder = resolveDefaultCourseImage(context).resourceId;
    GlideImageLoader.loadImageWithPlaceholderError(
        context, course.getAfterBgUrl(), holder.courseImageView, placeholder, placeholder);

    applyImageAlpha(holder);

    // Made visible up front; among the branches below, only the user-added-without-VIP case hides
    // it again.
    holder.expirationView.setVisibility(View.VISIBLE);

    // First case: the course itself was bought (isBought 1) and its expiration is earlier than the
    // snapshot time, so the course end date is shown with an expired prompt. Every branch also
    // sets expirationEnd on the course data.
    if (course.getProgress().getIsBought() == 1 && course.getProgress().getExpiration() < currentTimeMillis) {
      holder.vipStatusIconView.setImageResource(normalStateValue.resourceId);
      holder.promptView.setVisibility(View.VISIBLE);
      holder.promptView.setText(R.string.course_expiration_end_my_course);
      holder.expirationView.setText(
          context.getString(
              R.string.course_end_time_my_course,
              TimeUtils.getInstance()
                  .formatDotFullDate(course.getProgress().getExpiration())));
      holder.expirationView.setVisibility(View.VISIBLE);
      course.getCourseData().setExpirationEnd(true);
    } else if (course.isUserAddedCourseNoCourseVips()) {
      holder.promptView.setVisibility(View.VISIBLE);
      holder.promptView.setText(R.string.vip_course_has_expiration_end);
      holder.expirationView.setVisibility(View.GONE);
      course.getCourseData().setExpirationEnd(true);
    } else {
      // not bought, VIP course, and the user's VIP has already ended
      if (course.getProgress().getIsBought() == 0 && course.getProgress().isVip()
          && course.getUserMaxEndTimeInCourseVips() < currentTimeMillis) {
        holder.vipStatusIconView.setImageResource(expiredStateValue.resourceId);
        holder.promptView.setVisibility(View.GONE);
        holder.promptView.setText(R.string.vip_expiration_end_my_course_vip);
        holder.expirationView.setVisibility(View.VISIBLE);

        // If no VIP bean is found, the name falls back to "VIP" and the date is formatted from
        // time 0.
        YQVIPStatusModel.VIPBean vipBean = course.getUserMaxEndTimeVipInCourseVips();
        String vipName = vipBean != null ? vipBean.getVipName() : "VIP";
        long endTime = vipBean == null ? 0 : vipBean.getEndTime();
        holder.expirationView.setText(
            context.getString(
                R.string.vip_end_time_my_course_vip,
                vipName,
                TimeUtils.getInstance().formatDotFullDate(endTime)));
        course.getCourseData().setExpirationEnd(true);
      } else {
        // Reached when the course is still valid, so expirationEnd is cleared.
        holder.vipStatusIconView.setImageResource(normalStateValue.resourceId);
        course.getCourseData().setExpirationEnd(false);

        // Bought rows show the course's own expiration and unbought rows show the longest VIP end
        // time; any other isBought value leaves the text set by an earlier binding.
        if (course.getProgress().getIsBought() == 1) {
          holder.expirationView.setText(
              context.getString(
                  R.string.course_end_time_my_course,
                  TimeUtils.getInstance()
                      .formatDotFullDate(course.getProgress().getExpiration())));
        } else if (course.getProgress().getIsBought() == 0) {
          YQVIPStatusModel.VIPBean vipBean = course.getUserMaxEndTimeVipInCourseVips();
          String vipName = vipBean != null ? vipBean.getVipName() : "VIP";
          long endTime = vipBean == null ? 0 : vipBean.getEndTime();
          holder.expirationView.setText(
              context.getString(
                  R.string.vip_end_time_my_course_vip,
                  vipName,
                  TimeUtils.getInstance().formatDotFullDate(endTime)));
        }
        holder.promptView.setVisibility(View.GONE);
      }
    }

    // check and update vip card status
    if (position == 0 && !TextUtils.equals(context.getString(R.string.all_of_exam), chosenExam)) {
      // Shown on the first row only, and only when a specific exam is chosen rather than the "all
      // of exam" default.
      holder.vipStatusView.setVisibility(View.VISIBLE);
    } else {
      holder.vipStatusView.setVisibility(View.GONE);
    }

    // Storing the holder as the tag lets click handlers that receive only the view get back to the
    // holder and its position.
    holder.itemContainer.setTag(holder);
  }

  @NonNull
  @Override
  public VipCourseViewHolder onCreateViewHolder(
      @NonNull ViewGroup viewGroup, int viewType) {
    View itemView =
        LayoutInflater.from(context)
            .inflate(R.layout.item_my_vip_course_list, viewGroup, false);
    return new VipCourseViewHolder(itemView);
  }

  /**
   * A null list or an out-of-range position is ignored; notifyItemRemoved animates only that row
   * instead of rebinding the whole list.
   */
  public void removeItem(int position) {
    if (dataList != null && position >= 0 && position < dataList.size()) {
      dataList.remove(position);
      notifyItemRemoved(position);
    }
  }

  /**
   * Looks up each row's views once per inflated layout; the delete view uses this holder as its
   * click listener, and itemContainer is the whole row.
   */
  public class VipCourseViewHolder extends YQRecyclerViewAdapter.BaseViewHolder
      implements View.OnClickListener {

    public TextView courseTitleView;
    public ImageView courseImageView;
    public TextView expirationView;
    public TextView promptView;
    public LottieAnimationView liveAnimationView;
    public YQVipStatusViewNew vipStatusView;
    public ImageView vipStatusIconView;
    public TextView deleteView;
    public View setTopDeleteLayout;
    public View livingLabelLayout;
    public View itemContainer;

    public VipCourseViewHolder(View itemView) {
      super(itemView);

      courseTitleView = itemView.findViewById(R.id.course_title);
      courseImageView = itemView.findViewById(R.id.my_course_image);
      expirationView = itemView.findViewById(R.id.expiration_end);
      promptView = itemView.findViewById(R.id.prompt_text);
      liveAnimationView = itemView.findViewById(R.id.lottie_course_live);
      vipStatusView = itemView.findViewById(R.id.view_vip_status);
      vipStatusIconView = itemView.findViewById(R.id.vip_status);
      deleteView = itemView.findViewById(R.id.tv_delete);
      setTopDeleteLayout = itemView.findViewById(R.id.ll_set_top_delete);
      livingLabelLayout = itemView.findViewById(R.id.ll_living_label);
      deleteView.setOnClickListener(this);
      itemContainer = itemView;
    }
  }
}
