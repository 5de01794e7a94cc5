/*
 * Concrete binding for the video playback layout. Static tables tell mapBindings that slot 1 holds
 * two included layouts in slots 2 and 3, and map 16 view ids to slots 4 to 19. The constructor
 * fills a 20-slot array, passes the slots to the superclass and registers both nested bindings as
 * contained. Bits 0x1 and 0x2 mark changes in the nested bindings and 0x4 marks a full rebind.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward to both
 * nested bindings, so the three are handled as one unit.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class ActivityVideoPlanBBindingImpl extends ActivityVideoPlanBBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // 20 is the slot count and must equal the array size requested from mapBindings.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(20);
    // The includes sit inside slot 1, the content layout. Layout names, slot indexes and layout
    // resources are parallel arrays, so entry i of each describes one include.
    sIncludes.setIncludes(1, 
            new String[] {"together_video_live_share_vertical", "video_lesson_evaluation_hori"},
            new int[] {2, 3},
            new int[] {R.layout.together_video_live_share_vertical,
                R.layout.video_lesson_evaluation_hori});
    // Slot 0, the root ConstraintLayout, and slot 1, the content layout, are found without id
    // entries.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.video_play_view, 4);
    sViewsWithIds.put(com.zalravia.R.id.tabs, 5);
    sViewsWithIds.put(R.id.tab_indicator, 6);
    sViewsWithIds.put(R.id.video_evaluation, 7);
    sViewsWithIds.put(com.zalravia.R.id.view_pager, 8);
    sViewsWithIds.put(R.id.layout_buy_or_user_try, 9);
    sViewsWithIds.put(R.id.buy_view, 10);
    sViewsWithIds.put(R.id.layout_course_user_try, 11);
    sViewsWithIds.put(R.id.video_more, 12);
    sViewsWithIds.put(R.id.video_tip, 13);
    sViewsWithIds.put(R.id.video_feedback, 14);
    sViewsWithIds.put(R.id.view_answer_sheet, 15);
    sViewsWithIds.put(R.id.layout_sub_view, 16);
    sViewsWithIds.put(R.id.video_view, 17);
    sViewsWithIds.put(R.id.layout_sub_cover, 18);
    sViewsWithIds.put(R.id.iv_sub_close, 19);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ActivityVideoPlanBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }
  private ActivityVideoPlanBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields are declared, one for each nested binding; they arrive as local field ids 0
    // and 1 in onFieldChange.
    super(bindingComponent, root, 2
        , (com.zalravia.base.play.view.YQVideoBuyView) bindings[10]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.LinearLayout) bindings[9]
        , (com.zalravia.lessonlist.lessonlist.view.YQUserTryCountView) bindings[11]
        , (android.view.View) bindings[18]
        , (android.widget.RelativeLayout) bindings[16]
        , (android.widget.RelativeLayout) bindings[1]
        , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[6]
        , (android.widget.RelativeLayout) bindings[5]
        , (com.zalravia.databinding.TogetherVideoLiveShareVerticalBinding) bindings[2]
        , (com.zalravia.databinding.VideoLessonEvaluationHoriBinding) bindings[3]
        , (android.widget.ImageView) bindings[7]
        , (com.zalravia.base.play.view.YQVideoFeedbackView) bindings[14]
        , (com.zalravia.base.play.view.YQVideoMoreView) bindings[12]
        , (com.zalravia.base.play.view.YQVideoPlayLayout) bindings[4]
        , (com.zalravia.base.play.view.YQVideoTipView) bindings[13]
        , (com.zalravia.base.video.view.YQVideoView) bindings[17]
        , (com.zalravia.base.view.YQVideoAnswerSheetView) bindings[15]
        , (androidx.viewpager2.widget.ViewPager2) bindings[8]
        );
    // The root is kept in a private field because no superclass field holds it.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.contentLayout.setTag(null);
    // Makes this binding the container of each included binding, so their rebind requests are
    // routed through this one.
    setContainedBinding(this.togetherVideoLiveShareVerticalBinding);
    setContainedBinding(this.videoLessonEvaluationBinding);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only the full-rebind bit 0x4 is set here. The children are invalidated directly on the
        // next lines instead of through bits 0x1 and 0x2.
        mDirtyFlags = 0x4L;
    }
    togetherVideoLiveShareVerticalBinding.invalidateAll();
    videoLessonEvaluationBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Checked after this binding's own flags, so pending work in either included layout also
    // counts as pending.
    if (togetherVideoLiveShareVerticalBinding.hasPendingBindings()) {
      return true;
    }
    if (videoLessonEvaluationBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Both included bindings get the same owner, so anything they observe follows the same
    // lifecycle as this binding.
    togetherVideoLiveShareVerticalBinding.setLifecycleOwner(lifecycleOwner);
    videoLessonEvaluationBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the live-share include and 1 is the evaluation include, matching the bits
    // 0x1 and 0x2 they set.
    switch (localFieldId) {
      case 0 :
        return onChangeTogetherVideoLiveShareVertical((com.zalravia.databinding.TogetherVideoLiveShareVerticalBinding) object, fieldId);
      case 1 :
        return onChangeVideoLessonEvaluation((com.zalravia.databinding.VideoLessonEvaluationHoriBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTogetherVideoLiveShareVertical(com.zalravia.databinding.TogetherVideoLiveShareVerticalBinding TogetherVideoLiveShareVertical, int fieldId) {
    switch (fieldId) {
      // Field id 0 signals a change of the whole nested binding. It sets bit 0x1 and returns true
      // so a rebind is requested, while any other field id is ignored.
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeVideoLessonEvaluation(com.zalravia.databinding.VideoLessonEvaluationHoriBinding VideoCourseEvaluationLayout, int fieldId) {
    switch (fieldId) {
      // Same rule as for the live-share include, setting bit 0x2 instead.
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Flags are cleared first, then both children run in this same pass, so work pending only in
      // a child is still done here.
      mDirtyFlags = 0;
    }
    executeBindingsOn(togetherVideoLiveShareVerticalBinding);
    executeBindingsOn(videoLessonEvaluationBinding);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): togetherVideoLiveShareVertical
      flag 1 (0x2L): videoLessonEvaluation
      flag 2 (0x4L): null
    flag mapping end*/
}
