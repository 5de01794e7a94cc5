/*
 * Binds the activity_exam_homework_result layout and also carries four nullable Boolean bindable
 * variables for the all-analytical, do-again, wrong-parsing and personal-achievement options. The
 * views arrive through the constructor and stay fixed. Each variable has an abstract setter that a
 * subclass must implement and a concrete getter that just returns the public field. As in the
 * other binding classes, the inflate and bind factories route to inflateInternal and the base bind
 * with R.layout.activity_exam_homework_result, and use DataBindingUtil's default component when
 * none is passed.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQFullRecyclerView;
import com.zalravia.base.view.YQNoPaddingTextView;

public abstract class ActivityExamHomeworkResultBinding extends ViewDataBinding {
  @Bindable
  public Boolean mShowAllAnalytical;

  @Bindable
  public Boolean mShowDoAgain;

  @Bindable
  public Boolean mShowWrongParsing;

  @Bindable
  public Boolean mShowPersonalAchievement;

  @NonNull
  public final TextView answerTimeText;

  @NonNull
  public final ConstraintLayout homeworkBottomLayout;

  @NonNull
  public final ConstraintLayout resultContentLayout;

  @NonNull
  public final TextView examNameText;

  @NonNull
  public final TextView homeworkTotalScoreText;

  @NonNull
  public final LinearLayout scoreHundredLayout;

  @NonNull
  public final LinearLayout scoreTenLayout;

  @NonNull
  public final LinearLayout scoreUnitLayout;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final YQFullRecyclerView examKnowledgeList;

  @NonNull
  public final YQFullRecyclerView examResultScoreList;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView allAnalyticalText;

  @NonNull
  public final TextView doAgainText;

  @NonNull
  public final TextView wrongParsingText;

  @NonNull
  public final TextView personalAchievementText;

  @NonNull
  public final YQNoPaddingTextView scoreHundredText;

  @NonNull
  public final YQNoPaddingTextView scoreTenText;

  @NonNull
  public final YQNoPaddingTextView scoreUnitText;

  /**
   * Distinct from scoreUnitText despite the similar name: this field comes from the tvScoreUnit
   * parameter, while scoreUnitText comes from tvScoreTheUnit.
   */
  @NonNull
  public final YQNoPaddingTextView scoreUnitLabel;

  @NonNull
  public final TextView scoresDetailText;

  @NonNull
  public final TextView userTimeText;

  @NonNull
  public final View leftView;

  /**
   * Arguments are matched by position and their names often differ from the fields: tvBack is an
   * ImageView that fills backButton, llScoreTheUnit fills scoreUnitLayout, tvScoreTheUnit fills
   * scoreUnitText and tvScoreUnit fills scoreUnitLabel. Four YQNoPaddingTextViews and several
   * TextViews appear in runs, so a reordered call still compiles but wires the wrong views.
   */
  public ActivityExamHomeworkResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView answerTime, ConstraintLayout clHomeworkBottomView,
      ConstraintLayout clResultContent, TextView examName, TextView homeworkTotalScore,
      LinearLayout llScoreHundred, LinearLayout llScoreTen, LinearLayout llScoreTheUnit,
      LinearLayout llTitle, YQFullRecyclerView rvExamKnowledge, YQFullRecyclerView rvExamResultScore,
      ImageView tvBack, TextView tvHomeworkAllAnalytical, TextView tvHomeworkDoAgain,
      TextView tvHomeworkWrongParsing, TextView tvPersonalAchievement,
      YQNoPaddingTextView tvScoreHundred, YQNoPaddingTextView tvScoreTen,
      YQNoPaddingTextView tvScoreTheUnit, YQNoPaddingTextView tvScoreUnit, TextView tvScoresDetail,
      TextView userTime, View viewLeft) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answerTimeText = answerTime;
    this.homeworkBottomLayout = clHomeworkBottomView;
    this.resultContentLayout = clResultContent;
    this.examNameText = examName;
    this.homeworkTotalScoreText = homeworkTotalScore;
    this.scoreHundredLayout = llScoreHundred;
    this.scoreTenLayout = llScoreTen;
    this.scoreUnitLayout = llScoreTheUnit;
    this.titleLayout = llTitle;
    this.examKnowledgeList = rvExamKnowledge;
    this.examResultScoreList = rvExamResultScore;
    this.backButton = tvBack;
    this.allAnalyticalText = tvHomeworkAllAnalytical;
    this.doAgainText = tvHomeworkDoAgain;
    this.wrongParsingText = tvHomeworkWrongParsing;
    this.personalAchievementText = tvPersonalAchievement;
    this.scoreHundredText = tvScoreHundred;
    this.scoreTenText = tvScoreTen;
    this.scoreUnitText = tvScoreTheUnit;
    this.scoreUnitLabel = tvScoreUnit;
    this.scoresDetailText = tvScoresDetail;
    this.userTimeText = userTime;
    this.leftView = viewLeft;
  }

  /**
   * Abstract: the subclass decides how the value is stored and whether views refresh. The getter
   * below only reads the field, so it returns whatever that implementation last wrote.
   */
  public abstract void setShowAllAnalytical(@Nullable Boolean showAllAnalytical);

  @Nullable
  public Boolean getShowAllAnalytical() {
    return mShowAllAnalytical;
  }

  /**
   * Same contract as setShowAllAnalytical: the implementation supplies storage and refresh, and
   * null is an allowed argument.
   */
  public abstract void setShowDoAgain(@Nullable Boolean showDoAgain);

  @Nullable
  public Boolean getShowDoAgain() {
    return mShowDoAgain;
  }

  public abstract void setShowWrongParsing(@Nullable Boolean showWrongParsing);

  @Nullable
  public Boolean getShowWrongParsing() {
    return mShowWrongParsing;
  }

  /**
   * Abstract like the other three setters; null is accepted, so an implementation must decide what
   * null means for display.
   */
  public abstract void setShowPersonalAchievement(@Nullable Boolean showPersonalAchievement);

  @Nullable
  public Boolean getShowPersonalAchievement() {
    return mShowPersonalAchievement;
  }

  @NonNull
  public static ActivityExamHomeworkResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityExamHomeworkResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, leaving placement of the returned root to the
    // caller.
    return ViewDataBinding.<ActivityExamHomeworkResultBinding>inflateInternal(inflater, R.layout.activity_exam_homework_result, null, false, component);
  }

  @NonNull
  public static ActivityExamHomeworkResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityExamHomeworkResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root as part of inflation.
    return ViewDataBinding.<ActivityExamHomeworkResultBinding>inflateInternal(inflater, R.layout.activity_exam_homework_result, root, attachToRoot, component);
  }

  public static ActivityExamHomeworkResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityExamHomeworkResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a general ViewDataBinding for this layout id, and it is narrowed to
    // this type here.
    return (ActivityExamHomeworkResultBinding)bind(component, view, R.layout.activity_exam_homework_result);
  }
}
