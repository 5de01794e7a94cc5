/*
 * Renders a matching question as two or three vertical columns of option items and lets the user
 * join items with straight lines, which dispatchDraw paints over the children. A bind method
 * splits the selections into columns by the digit in each mark, builds the item views, equalizes
 * the column heights once layout has run, and can then replay a stored answer through applyAnswer.
 * Taps go through selectItem, which turns pending items into YQLinkDateBean entries in the shared
 * lines list. getAnswerData turns those lines back into a comma-separated mark string. Theme
 * attributes resolved at construction, or re-resolved by setFromMultiple, supply every color and
 * background.
 */
package com.zalravia.base.view.htmltotextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.ibooker.richtext.RichTextView;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.common.YQLinkDateBean;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import app.text.images.HtmlImageHelper;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.MmkvPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Placement comes from RelativeLayout rules. The left column takes the default top-left spot, the
 * middle column is centered horizontally, and the right column aligns to the parent's right edge.
 * Every column therefore starts at top 0, so an item's top and bottom read inside its column are
 * also vertical positions in this view, and only X needs the column's offset.
 */
public class YQCustomLinkView extends RelativeLayout {

  // 是否回显答案；以及用户临时选择的左、右、中选项
  private boolean showAnswer;
  /**
   * Items tapped but not yet joined. selectItem builds a line once a left and right item are
   * pending (two columns), or once the middle item and one outer item are pending (three columns).
   * It then clears them.
   */
  private View pendingLeftView;
  private View pendingRightView;
  private View pendingMiddleView;

  // TwoColumn 列表
  private LinearLayout leftColumn;
  /**
   * The columns are recreated on every bind and stay null until the first one. In two-column mode
   * middleColumn is left null, so code that touches it is guarded by !twoColumn.
   */
  private LinearLayout rightColumn;

  // ThreeColumn 列表
  private LinearLayout middleColumn;

  // 上一次点击的选项，再次点击同一项时取消其连线
  private View lastSelectedView;

  /**
   * Kept from the constructor and used for every dp conversion, color lookup and child view
   * creation.
   */
  private Context context;
  /**
   * Selections split per column, in source order. Index i here matches index i in the matching
   * views list and the row letter that indexOfLetter decodes from a mark.
   */
  private List<YQQuestion.Selections> leftSelections = new ArrayList<>();
  private List<YQQuestion.Selections> rightSelections = new ArrayList<>();
  private List<YQQuestion.Selections> middleSelections = new ArrayList<>();

  /**
   * Item containers in the same order as the selection lists. applyAnswer looks items up here by
   * the letter index of a mark.
   */
  private List<View> leftViews = new ArrayList<>();
  private List<View> rightViews = new ArrayList<>();
  private List<View> middleViews = new ArrayList<>();

  /**
   * Lines in this view's coordinates, painted by dispatchDraw. Lines made from taps or from
   * applyAnswer in continue mode carry their two item views, which selectItem and getAnswerData
   * rely on. Result lines from applyAnswer carry only the isCorrect flag.
   */
  private List<YQLinkDateBean> lines = new ArrayList<>();

  /**
   * Pixel width of each item, set on every bind before the items are built: 140dp in two-column
   * mode and 90dp in three-column mode, so three columns fit across.
   */
  private int itemWidth;
  private int itemMargin;

  /**
   * Each value is resolved with resolveRefs true, so resourceId holds the referenced drawable or
   * color resource for setBackgroundResource and ContextCompat.getColor. setFromMultiple
   * overwrites several of these objects in place.
   */
  private TypedValue lineSelectedBackground;
  private TypedValue textColor;
  private TypedValue wrongLineColor;
  private TypedValue correctLineColor;
  private TypedValue wrongBackground;
  private TypedValue wrongTextColor;
  private TypedValue correctBackground;
  private TypedValue correctTextColor;
  private TypedValue unselectedTextColor;
  private TypedValue questionColor;
  private TypedValue lineColor;
  private TypedValue selectedLineColor;
  private TypedValue linkBackground;
  private TypedValue chooseBackground;

  /**
   * Recomputed by each bind from the selections. It decides whether a middle column exists and how
   * marks are split.
   */
  public boolean twoColumn = false;
  /**
   * While true, item clicks are ignored and dispatchDraw colors lines by correctness instead of by
   * selection.
   */
  public boolean answerShown = false;
  /**
   * Cleared through setCanSelect to make every item click return at once.
   */
  public boolean canSelect = true;
  public boolean fromMultiple = false; // 用于判断是否是多选题入口

  // 26个字母
  public static final String[] letters =
      new String[] {
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
        "S", "T", "U", "V", "W", "X", "Y", "Z"
      };

  /**
   * Each constructor resolves the theme attributes right away, so colors and backgrounds are ready
   * before any bind builds items.
   */
  public YQCustomLinkView(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadThemeAttributes(context);
  }

  public YQCustomLinkView(Context context) {
    super(context);
    loadThemeAttributes(context);
  }

  public YQCustomLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadThemeAttributes(context);
  }

  // 加载主题资源
  private void loadThemeAttributes(Context context) {
    // Stored here because this is the only place the field is set.
    this.context = context;

    // 加载 已选中的选择题背景
    lineSelectedBackground = new TypedValue();
    context
        .getTheme()
        .resolveAttribute(R.attr.bg_link_line_selected, lineSelectedBackground, true);

    // 选中的文字颜色
    textColor = new TypedValue();
    // The same attribute is also resolved into wrongTextColor below, so a wrong answer's text
    // keeps the normal text color.
    context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, textColor, true);

    // 显示答案时，错误的Start和End点连接线颜色
    wrongLineColor = new TypedValue();
    context.getTheme().resolveAttribute(R.attr.color_fd6060_db6a65, wrongLineColor, true);

    // 显示答案时，正确的Start和End点连接线颜色
    correctLineColor = new TypedValue();
    context.getTheme().resolveAttribute(R.attr.color_e3e5e9_2e2e2e, correctLineColor, true);

    // 显示错误时，选项对应的背景色
    wrongBackground = new TypedValue();
    context.getTheme().resolveAttribute(R.attr.bg_link_wrong, wrongBackground, true);

    // 显示错误时，选项对应的文字色
    wrongTextColor = new TypedValue();
    context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, wrongTextColor, true);

    // 显示正确时，选项对应的背景色
    correctBackground = new TypedValue();
    context
        .getTheme()
        .resolveAttribute(R.attr.bg_4dp_link_line_correct, correctBackground, true);

    // 显示正确时，选项对应的文字色
    correctTextColor = new TypedValue();
    context.getTheme().resolveAttribute(R.attr.color_222222_7c7c7c, correctTextColor, true);

    // 未选中的选项文字颜色
    unselectedTextColor = new TypedValue();
    context.getTheme().resolveAttribute(R.attr.color_9b9b9b_a0a0a0, unselectedTextColor, true);

    //设置选项前的问题字符颜色
    questionColor = new TypedValue();
    context.getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, questionColor, true);

    // 未选中连接线的颜色
    lineColor = new TypedValue();
    context.getTheme().resolveAttribute(R.attr.color_d7d7d7_242424, lineColor, true);

    // 连接线的颜色
    selectedLineColor = new TypedValue();
    context.getTheme().resolveAttribute(R.attr.color_4bcbbe_e0e0e0_38b0fb_e0e0e0, selectedLineColor, true);

    // 未选中时的连接题背景
    linkBackground = new TypedValue();
    context.getTheme().resolveAttribute(R.attr.bg_chain_link, linkBackground, true);

    // 选中时的连接题背景
    chooseBackground = new TypedValue();
    context.getTheme().resolveAttribute(R.attr.bg_4dp_link_choose, chooseBackground, true);
  }

  public boolean getCanSelect() {
    return canSelect;
  }

  public boolean getFromMultiple() {
    return fromMultiple;
  }

  // 设置题目内容
  public void setQuestion(YQQuestion question, boolean isAnswer) {
    // Delegates with continueAnswer false. When isAnswer is true, the user's stored answer is
    // replayed as a result once layout has settled.
    bindQuestionOnGlobalLayout(question, isAnswer, false);
  }

  /**
   * Resets all state, rebuilds the columns, then waits for a global layout pass to equalize the
   * column heights. After that, it can post a replay of the user's answer as a result (getAnswer)
   * or as editable lines (continueAnswer). getAnswer wins if both are true.
   */
  public void bindQuestionOnGlobalLayout(
      final YQQuestion question, final boolean getAnswer, final boolean continueAnswer) {
    // 初始化
    answerShown = false;
    // Lines are cleared before the empty check. A question without selections therefore keeps the
    // previous columns but shows no lines.
    lines.clear();
    List<YQQuestion.Selections> selections = question.getSelections();
    if (selections == null || selections.size() == 0) {
      return;
    }
    // Views and selections from the previous bind must go, because ids and list indexes restart at
    // 0 for the new items.
    leftSelections.clear();
    middleSelections.clear();
    rightSelections.clear();
    leftViews.clear();
    middleViews.clear();
    rightViews.clear();

    pendingLeftView = null;
    pendingMiddleView = null;
    pendingRightView = null;

    // Old columns are detached and dropped so that repeated binds do not stack columns inside this
    // layout.
    if (leftColumn != null) {
      leftColumn.removeAllViews();
      removeView(leftColumn);
      leftColumn = null;
    }
    if (middleColumn != null) {
      middleColumn.removeAllViews();
      removeView(middleColumn);
      middleColumn = null;
    }
    if (rightColumn != null) {
      rightColumn.removeAllViews();
      removeView(rightColumn);
      rightColumn = null;
    }
    // Three columns only when there is a third selection and its mark contains 3. With two
    // selections, or a third mark without 3, the question is laid out in two columns.
    if (selections.size() > 2 && selections.get(2).getMark().contains("3")) {
      // 只有三个字母成类型，才是三列显示
      twoColumn = false;
    } else {
      twoColumn = true;
    }

    // 按左中右分割记录所有连接题左中右数据
    // 左中右连接题上的Label(A/1,B/2,C/3)
    for (YQQuestion.Selections selection : selections) {
      // The first match wins, so a mark containing 1 always goes left. In two-column mode a mark
      // containing 2 falls through to the right column, as does any mark without 1 or 2.
      if (selection.getMark().contains("1")) {
        leftSelections.add(selection);
      } else if (selection.getMark().contains("2") && !twoColumn) {
        middleSelections.add(selection);
      } else {
        rightSelections.add(selection);
      }
    }

    // 左中右连接题Label的像素大小
    if (twoColumn) {
      // itemWidth has to be set before the build calls below, because createItemView reads it for
      // each item's width and for text measurement.
      itemWidth = AppStateUtils.getInstance().dpToPx(context, 140);
    } else {
      itemWidth = AppStateUtils.getInstance().dpToPx(context, 90);
    }

    // 选项与选项之间的垂直间距
    itemMargin = AppStateUtils.getInstance().dpToPx(context, 8);

    // 创建左右数据ItemView
    buildLeftColumn();
    if (!twoColumn) {
      buildMiddleColumn();
    }
    // The build order is left, middle, right. The right column is also created when it is empty,
    // so the height code can read it without a null check.
    buildRightColumn();

    // 设置左右最大高度，最后整体取最大值
    final ViewTreeObserver.OnGlobalLayoutListener globalListener =
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // Each column is set to the tallest column's height. For example, a left column of
            // 300px and a right column of 200px both become 300px. Because every item has weight
            // 1, the shorter column's items stretch to share the extra height, which spreads their
            // centers over the same span.
            int leftHeight = leftColumn.getHeight();
            int rightHeight = rightColumn.getHeight();
            int maxHeight = Math.max(leftHeight, rightHeight);

            // In three-column mode the middle column joins the maximum and is resized too.
            if (!twoColumn) {
              maxHeight = Math.max(middleColumn.getHeight(), maxHeight);

              RelativeLayout.LayoutParams middleParams = (RelativeLayout.LayoutParams) middleColumn.getLayoutParams();
              middleParams.height = maxHeight;
              middleColumn.setLayoutParams(middleParams);
            }

            RelativeLayout.LayoutParams leftParams =
                (RelativeLayout.LayoutParams) leftColumn.getLayoutParams();
            leftParams.height = maxHeight;
            leftColumn.setLayoutParams(leftParams);

            RelativeLayout.LayoutParams rightParams =
                (RelativeLayout.LayoutParams) rightColumn.getLayoutParams();
            rightParams.height = maxHeight;
            rightColumn.setLayoutParams(rightParams);

            // 如果是用户回显自己选择的答案
            if (getAnswer) {
              // The 100ms delay gives the relayout requested by the setLayoutParams calls time to
              // run. applyAnswer reads item bounds for line endpoints, so it needs the resized
              // positions.
              new Handler()
                  .postDelayed(
                      new Runnable() {
                        @Override
                        public void run() {
                          applyUserAnswer(question);
                        }
                      },
                      100);
            } else if (continueAnswer) {
              new Handler()
                  .postDelayed(
                      new Runnable() {
                        @Override
                        public void run() {
                          applyAnswer(question, true);
                        }
                      },
                      100);
            }
            // Removed after the first call, so heights are equalized and the answer is replayed
            // only once per bind.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
          }
        };
    // The listener goes on the left column's observer. getViewTreeObserver() above is this view's
    // observer, which is the one it is removed from.
    leftColumn.getViewTreeObserver().addOnGlobalLayoutListener(globalListener);
  }

  /**
   * Same reset and rebuild as bindQuestionOnGlobalLayout, but it stores getAnswer in showAnswer
   * for LayoutHeightSyncListener and equalizes heights from a layout-change listener on the left
   * column.
   */
  public void bindQuestionOnLayoutChange(final YQQuestion question, final boolean getAnswer) {
    // 初始化
    answerShown = false;
    showAnswer = getAnswer;
    lines.clear();
    List<YQQuestion.Selections> selections = question.getSelections();
    if (selections == null || selections.size() == 0) {
      return;
    }
    leftSelections.clear();
    middleSelections.clear();
    rightSelections.clear();
    leftViews.clear();
    middleViews.clear();
    rightViews.clear();

    pendingLeftView = null;
    pendingMiddleView = null;
    pendingRightView = null;

    if (leftColumn != null) {
      leftColumn.removeAllViews();
      removeView(leftColumn);
      leftColumn = null;
    }
    if (middleColumn != null) {
      middleColumn.removeAllViews();
      removeView(middleColumn);
      middleColumn = null;
    }
    if (rightColumn != null) {
      rightColumn.removeAllViews();
      removeView(rightColumn);
      rightColumn = null;
    }
    if (selections.size() > 2 && selections.get(2).getMark().contains("3")) {
      // 只有三个字母成类型，才是三列显示
      twoColumn = false;
    } else {
      twoColumn = true;
    }

    // 按左中右分割记录所有连接题左中右数据
    // 左中右连接题上的Label(A/1,B/2,C/3)
    for (YQQuestion.Selections selection : selections) {
      if (selection.getMark().contains("1")) {
        leftSelections.add(selection);
      } else if (selection.getMark().contains("2") && !twoColumn) {
        middleSelections.add(selection);
      } else {
        rightSelections.add(selection);
      }
    }

    // 左中右连接题Label的像素大小
    if (twoColumn) {
      itemWidth = AppStateUtils.getInstance().dpToPx(context, 140);
    } else {
      itemWidth = AppStateUtils.getInstance().dpToPx(context, 90);
    }
    // 选项与选项之间的垂直间距
    itemMargin = AppStateUtils.getInstance().dpToPx(context, 8);

    // 创建左右数据ItemView
    buildLeftColumn();
    if (!twoColumn) {
      buildMiddleColumn();
    }
    buildRightColumn();

    // 设置左右最大高度，最后整体取最大值
    leftColumn.addOnLayoutChangeListener(new LayoutHeightSyncListener(question, false));
  }

  // 创建左侧连接题选项Label
  private void buildLeftColumn() {
    // The left column gets no alignment rule, so it sits at the parent's top-left. That is why
    // selectItem uses a left item's getRight() directly as an X in this view.
    leftColumn = new LinearLayout(context);
    leftColumn.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout.LayoutParams containerParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    leftColumn.setLayoutParams(containerParams);

    for (int i = 0; i < leftSelections.size(); i++) {
      // Left items get ids 0 to n-1. selectItem, highlightConnectedLines and getAnswerData tell
      // items apart by these ids.
      final LinearLayout itemView = (LinearLayout) createItemView(leftSelections.get(i), i);
      RichTextView leftText = (RichTextView) itemView.getChildAt(0);
      // The listener is on the text child, not the container. selectItem receives the container to
      // track and the text view to restyle.
      leftText.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          // Taps are ignored while selection is disabled or results are displayed.
          if (!canSelect || answerShown) {
            return;
          }
          // 三列时选择左列会清空已选的右列选项
          if (pendingRightView != null && !twoColumn) {
            // Dropping a pending right item means the next pair built in three-column mode is
            // left-to-middle, rather than mixing both outer sides in one step.
            pendingRightView = null;
          }
          pendingLeftView = itemView;
          selectItem(itemView, view);
        }
      });
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT,
          1f);
      // Vertical gap of itemMargin (8dp) below each item.
      params.bottomMargin = itemMargin;

      leftColumn.addView(itemView, params);
      leftViews.add(itemView);
    }

    // An empty column is never attached. It still exists, though, so the height code can read it.
    if (leftColumn.getChildCount() > 0) {
      addView(leftColumn);
    }
  }

  // 创建中间连接题选项Label
  private void buildMiddleColumn() {
    middleColumn = new LinearLayout(context);
    middleColumn.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout.LayoutParams containerParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Centering between the outer columns is what places middle items between the left and right
    // endpoints of lines.
    containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    middleColumn.setLayoutParams(containerParams);

    for (int i = 0; i < middleSelections.size(); i++) {
      // The offset of 20 keeps middle ids apart from left ids (0 to 19) as long as the left column
      // has fewer than 20 items.
      final LinearLayout itemView =
          (LinearLayout) createItemView(middleSelections.get(i), i + 20);
      RichTextView middleText = (RichTextView) itemView.getChildAt(0);
      middleText.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            if (!canSelect || answerShown) {
              return;
            }

            // A middle tap leaves any pending outer item in place, so selectItem can pair the
            // middle item with whichever outer side was tapped first.
            pendingMiddleView = itemView;
            selectItem(itemView, view);
          }
        });
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
      params.bottomMargin = itemMargin;

      middleColumn.addView(itemView, params);
      middleViews.add(itemView);
    }

    if (middleColumn.getChildCount() > 0) {
      addView(middleColumn);
    }
  }

  // 创建右侧连接题选项Label
  private void buildRightColumn() {
    rightColumn = new LinearLayout(context);
    rightColumn.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout.LayoutParams containerParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Aligned to the parent's right edge. Its getLeft() is therefore the offset added to right
    // item X values when lines are built.
    containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    rightColumn.setLayoutParams(containerParams);

    for (int i = 0; i < rightSelections.size(); i++) {
      // The offset of 40 keeps right ids apart from middle ids while the middle column has fewer
      // than 20 items.
      final LinearLayout itemView =
          (LinearLayout) createItemView(rightSelections.get(i), i + 40);
      RichTextView rightText = (RichTextView) itemView.getChildAt(0);
      rightText.setOnClickListener(
        new OnClickListener() {

          @Override
          public void onClick(View view) {
            if (!canSelect || answerShown) {
              return;
            }
            // 三列时选择右列会清空已选的左列选项
            if (pendingLeftView != null && !twoColumn) {
              // The reverse of the left-column rule: a right tap drops a pending left item, so the
              // next pair built is middle-to-right.
              pendingLeftView = null;
            }

            pendingRightView = itemView;
            selectItem(itemView, view);
            }
          });
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
      params.bottomMargin = itemMargin;

      rightColumn.addView(itemView, params);
      rightViews.add(itemView);
    }

    if (rightColumn.getChildCount() > 0) {
      addView(rightColumn);
    }
  }

  /**
   * Gives an item the chooseBackground look used for the partners of the tapped item. It accepts
   * an item container, whose child 0 is the text view, or the text view itself.
   */
  private void setChosenStyle(View itemView) {
    if (itemView instanceof LinearLayout) {
      LinearLayout itemContainer = (LinearLayout) itemView;
      itemContainer.getChildAt(0).setBackgroundResource(chooseBackground.resourceId);
      TextView items = (TextView) itemContainer.getChildAt(0);
      items.setTextColor(ContextCompat.getColor(context, textColor.resourceId));
    }else{
      RichTextView itemText = (RichTextView)itemView;
      itemText.setBackgroundResource(chooseBackground.resourceId);
      itemText.setTextColor(ContextCompat.getColor(context, textColor.resourceId));
    }
  }


  // 设置连线选中的Label样式
  private void setLineSelectedStyle(View itemView) {
    // Applies lineSelectedBackground and textColor. createItemView gives every new item this same
    // look, so it also serves to restore an item that no longer has a line.
    if(itemView instanceof LinearLayout){
      LinearLayout itemContainer = (LinearLayout) itemView;
      TextView leftText = (TextView) itemContainer.getChildAt(0);
      // textColor
      leftText.setTextColor(ContextCompat.getColor(context, textColor.resourceId));
      // lineSelectedBackground
      itemContainer.getChildAt(0).setBackgroundResource(lineSelectedBackground.resourceId);
    }else{
      RichTextView itemText = (RichTextView)itemView;
      // textColor
      itemText.setTextColor(ContextCompat.getColor(context, textColor.resourceId));
      // lineSelectedBackground
      itemText.setBackgroundResource(lineSelectedBackground.resourceId);
    }

  }

  /**
   * Handles every item tap. itemView is the tapped container and view is its text child. It either
   * removes the lines on a second tap of the same item, highlights existing lines when the pair is
   * incomplete, or adds a new line from the pending items.
   */
  private void selectItem(final LinearLayout itemView,
      View view) {

    // Every line is first returned to its unselected style and state. The steps below then
    // highlight only what relates to this tap.
    resetAllLines();
    setLineSelectedStyle(view);

    // Only the tapped container ends up in the selected state.
    for (View leftView : leftViews) {
      leftView.setSelected(false);
    }
    for (View midItem : middleViews) {
      midItem.setSelected(false);
    }
    for (View rightView : rightViews) {
      rightView.setSelected(false);
    }

    itemView.setSelected(true);
    // A second tap on the same item removes every line touching it. For example, with a line from
    // left id 0 to right id 40: tapping id 0 sets lastSelectedView, and tapping it again lands
    // here and deletes that line.
    if (lastSelectedView != null && itemView.getId() == (lastSelectedView.getId())) {
      //如果取消的label是已经连接好的线，则需要删除之前的线条
      boolean isDisconnected = false;
      Iterator<YQLinkDateBean> iterator = lines.iterator();
      while (iterator.hasNext()) {
        YQLinkDateBean bean = iterator.next();
        if (bean != null) {
          // Ids are compared rather than references. This also matches beans whose views are
          // stored as the containers built here.
          if (bean.getLeftChooseView().getId() == itemView.getId()
              || bean.getRightChooseView().getId() == itemView.getId()) {
            bean.getLeftChooseView().setSelected(false);
            bean.getRightChooseView().setSelected(false);

            // The freed endpoints go back to the look items are created with.
            setLineSelectedStyle(bean.getLeftChooseView());
            setLineSelectedStyle(bean.getRightChooseView());

            iterator.remove();
            isDisconnected = true;
          }
        }
      }
      // A middle item shared by a removed line and a remaining line was just given the
      // line-selected look. Restyling the endpoints of the remaining lines gives it the connected
      // look again.
      if (!twoColumn) {

        for (YQLinkDateBean bean : lines) {
          resetItemStyle(bean.getLeftChooseView());
          resetItemStyle(bean.getRightChooseView());
        }
      }
      // If nothing was removed, lastSelectedView is kept, so a further tap on the same item comes
      // back into this branch.
      if (isDisconnected) {
        lastSelectedView = null;
      }
      pendingLeftView = null;
      pendingMiddleView = null;
      pendingRightView = null;

      invalidate();
      return;
    }
    // Remembered so that the next tap on the same item is treated as a removal.
    lastSelectedView = itemView;

    //如果没选择第一项，直接返回根据之前的状态，更新一遍线和label状态
    boolean left23_3columns =
        middleSelections.isEmpty() && (pendingLeftView == null || pendingRightView == null);
    boolean middle23_3columns = !middleSelections.isEmpty() && pendingMiddleView == null;

    // The third condition also covers a lone middle tap in three-column mode, where neither outer
    // side is pending.
    if (left23_3columns
        || middle23_3columns
        || pendingLeftView == null && pendingRightView == null) {

      for (YQLinkDateBean bean : lines) {
        if (bean != null) {
          highlightConnectedLines(bean, lastSelectedView);
        }
      }

      invalidate();
      return;
    }

    View startView;

    View endView;
    //获取线条新设置的起点/终点
    final float startX;
    final float endX;
    final float startY;
    final float endY;
    //2列
    if (twoColumn) {
      // A left item's right edge is relative to the left column, which sits at x 0, so it is
      // already an X in this view. Y is the item's vertical center: for example, top 40 and bottom
      // 100 give 70.
      startX = pendingLeftView.getRight();
      startY = (pendingLeftView.getTop() + pendingLeftView.getBottom()) / 2f;

      // A right item's left edge is relative to its column, so the column's own left is added. For
      // example, item left 0 plus column left 500 gives 500.
      endX = pendingRightView.getLeft() + rightColumn.getLeft();
      endY = (pendingRightView.getTop() + pendingRightView.getBottom()) / 2f;

      startView = pendingLeftView;
      endView = pendingRightView;
    } else {// 3列
      // With a pending left item the line runs left to middle. Otherwise the left-tap and
      // right-tap rules guarantee that a right item is pending, and the line runs middle to right.
      if (pendingLeftView != null) {
        startX = pendingLeftView.getRight();
        startY = (pendingLeftView.getTop() + pendingLeftView.getBottom()) / 2f;

        endX = pendingMiddleView.getLeft() + middleColumn.getLeft();
        endY = (pendingMiddleView.getTop() + pendingMiddleView.getBottom()) / 2f;

        startView = pendingLeftView;
        endView = pendingMiddleView;
      } else {
        // A middle-to-right line starts at the middle column's right edge and the middle item's
        // center height.
        startX = middleColumn.getRight();
        startY = (pendingMiddleView.getTop() + pendingMiddleView.getBottom()) / 2f;

        endX = pendingRightView.getLeft() + rightColumn.getLeft();
        endY = (pendingRightView.getTop() + pendingRightView.getBottom()) / 2f;

        startView = pendingMiddleView;
        endView = pendingRightView;
      }
    }

    // A candidate that shares any endpoint coordinate with an existing line is not added. The
    // existing line is highlighted instead. So an endpoint position holds at most one line, and a
    // middle item can hold one line on each side because its left and right endpoints differ in X.
    boolean isExist = false;
    for (YQLinkDateBean bean : lines) {
      if (bean != null) {
        if ((startX == bean.getStartX() && startY == bean.getStartY())
            || (startX == bean.getEndX() && startY == bean.getEndY())
            || (endX == bean.getStartX() && endY == bean.getStartY())
            || (endX == bean.getEndX() && endY == bean.getEndY())) {
          isExist = true;
          highlightConnectedLines(bean, lastSelectedView);
        }
      }
    }

    // 如果[已有的线条] 或者 [点击的选项之间] 没有交集，新加一条线
    if (!isExist) {
      // Cleared so that the next tap on either new endpoint starts a fresh selection rather than
      // deleting the line just made.
      lastSelectedView = null;

      YQLinkDateBean bean =
          new YQLinkDateBean(startX, startY, endX, endY, startView, endView);
      // Both endpoints take the connected (link) look before the line is stored.
      resetItemStyle(startView);
      resetItemStyle(endView);
      lines.add(bean);
    }

    if (!twoColumn) {
      // 已有线条之间没有首尾相接时，重新高亮与当前选项相连的线
      boolean allSame = false;
      // If the tap was on a middle item, it is marked selected and restyled again, because it may
      // have just been given the link look as an endpoint.
      for (View midItem : middleViews) {
        if (midItem.getId() == itemView.getId()) {
          itemView.setSelected(true);
          setLineSelectedStyle(itemView);
        }
      }
      // This looks for a chain, meaning a line whose right end is another line's left end. That
      // happens when a middle item has lines on both sides. Only when no chain exists are the
      // lines touching the tapped item highlighted.
      chainSearch:for (YQLinkDateBean leftBean : lines) {
          for (YQLinkDateBean rightBean : lines) {
            if (leftBean.getRightChooseView().getId() == rightBean.getLeftChooseView().getId()) {
              allSame = true;
              break chainSearch;
            }
          }
        }
      if(!allSame){
        for(YQLinkDateBean bean:lines){
          if(bean != null){
            highlightConnectedLines(bean,itemView);
          }
        }
      }
    }

    invalidate();
    // The left and right pending items are always consumed here.
    pendingLeftView = null;
    // A middle tap keeps the middle item pending. For example: tap left A, then middle B, and A-B
    // is drawn with B still pending. A later tap on right C builds B-C without tapping B again.
    boolean isMiddleItem = false;
    for (View midItem : middleViews) {
      if (midItem.getId() == itemView.getId()) {
        isMiddleItem = true;
        break;
      }
    }
    // 点击的是中间列时保留中间选项，以便继续连向另一侧
    if (!isMiddleItem) {
      pendingMiddleView = null;
    }
    pendingRightView = null;
  }

  /**
   * Marks the line touching selectedView at either end as selected and gives the other end the
   * chosen look. In three-column mode it also selects the lines one hop further, on either side,
   * that share an item with this line, and gives their far ends the chosen look.
   */
  private void highlightConnectedLines(YQLinkDateBean bean, View selectedView) {
    if (bean.getLeftChooseView().getId() == selectedView.getId()) {
      bean.setLineSelected(true);
      setChosenStyle(bean.getRightChooseView());
      if (!twoColumn) {
        for (YQLinkDateBean allLine : lines) {
          if (bean.getLeftChooseView().getId()
              == allLine.getRightChooseView().getId()) {
            setChosenStyle(allLine.getLeftChooseView());
            allLine.setLineSelected(true);
          } else if (bean.getRightChooseView().getId()
              == allLine.getLeftChooseView().getId()) {
            setChosenStyle(allLine.getRightChooseView());
            allLine.setLineSelected(true);
          }
        }
      }
    } else if (bean.getRightChooseView().getId() == selectedView.getId()) {
      setChosenStyle(bean.getLeftChooseView());
      bean.setLineSelected(true);
      if (!twoColumn) {
        for (YQLinkDateBean allLine : lines) {
          if (bean.getLeftChooseView().getId()
              == allLine.getRightChooseView().getId()) {
            setChosenStyle(allLine.getLeftChooseView());
            allLine.setLineSelected(true);
          } else if (bean.getRightChooseView().getId()
              == allLine.getLeftChooseView().getId()) {
            setChosenStyle(allLine.getRightChooseView());
            allLine.setLineSelected(true);
          }
        }
      }
    }
  }

  /**
   * Gives an item the link look: linkBackground with unselectedTextColor. Items on a line carry
   * this look while they are not highlighted.
   */
  private void resetItemStyle(View itemView) {
    if(itemView instanceof LinearLayout){
      LinearLayout itemContainer = (LinearLayout)itemView;
      itemContainer.getChildAt(0).setBackgroundResource(linkBackground.resourceId);
      TextView items = (TextView) itemContainer.getChildAt(0);
      items.setTextColor(ContextCompat.getColor(context, unselectedTextColor.resourceId));
    }else{
      RichTextView itemContainer = (RichTextView)itemView;
      itemContainer.setBackgroundResource(linkBackground.resourceId);
      itemContainer.setTextColor(ContextCompat.getColor(context, unselectedTextColor.resourceId));
    }

  }

  /**
   * Restores every line's endpoints to the link look and clears every line's selected flag. Null
   * entries are skipped.
   */
  private void resetAllLines() {
    for (YQLinkDateBean bean : lines) {
      if (bean != null) {
        resetItemStyle(bean.getLeftChooseView());
        resetItemStyle(bean.getRightChooseView());
        bean.setLineSelected(false);
      }
    }
  }

  // 计算字符串高度
  public int measureTextHeight(Context context, String text, int sp, int screenWidth) {
    // Builds a throwaway TextView at text size 30 and returns its measured height. createItemView
    // scales the result by 1.5 to get a fixed height for text items.
    TextView textView = new TextView(context);
    textView.setText(text);
    textView.setTextSize(30);
    textView.setLayoutParams(
        new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
    // Both measure specs are UNSPECIFIED. The view is detached, so getHeight() here returns 0 and
    // only the mode of the second spec matters.
    textView.measure(
        MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.UNSPECIFIED),
        MeasureSpec.makeMeasureSpec(textView.getHeight(), MeasureSpec.UNSPECIFIED));
    return textView.getMeasuredHeight();
  }
  /**
   * Builds one item: a LinearLayout container whose only child, at index 0, is a RichTextView
   * holding the option's HTML. The style methods and click handlers all depend on that child
   * index.
   */
  private View createItemView(YQQuestion.Selections selections, int i) {
    LinearLayout itemContainer = new LinearLayout(context);
    // The selection is stored as the tag. getAnswerData reads the marks back from here.
    itemContainer.setTag(selections);

    RichTextView items = new RichTextView(context);
    items.setTextColor(ContextCompat.getColor(context, textColor.resourceId));
    items.setBackgroundResource(lineSelectedBackground.resourceId);
    // Text is drawn at 14sp, centered vertically inside the item.
    items.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    items.setGravity(Gravity.CENTER_VERTICAL);
    if (selections.getValue().contains("img")) {
      loadContent(selections.getValue(), items);
    } else {
      loadContent(selections.getValue(),items);
    }
    Paint textPaint = new Paint();
    textPaint.setTextSize(14);
    Paint.FontMetrics fm = textPaint.getFontMetrics();

    // Padding is 12dp on the sides and 10dp at top and bottom.
    items.setPadding(
            AppStateUtils.getInstance().dpToPx(context, 12),
            AppStateUtils.getInstance().dpToPx(context, 10),
            AppStateUtils.getInstance().dpToPx(context, 12),
            AppStateUtils.getInstance().dpToPx(context, 10));
    LinearLayout.LayoutParams itemLp;

    // Content containing img keeps a wrap-content height so the loaded image decides it. Other
    // content gets a fixed height of 1.5 times the measured text height.
    if (selections.getValue().contains("img")) {
      itemLp = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

    } else {
      itemLp =
          new LinearLayout.LayoutParams(
              itemWidth,
              (int) (measureTextHeight(context, selections.getValue(), 15, itemWidth) * 1.5));
    }
    itemLp.gravity = Gravity.CENTER_VERTICAL;
    items.setLayoutParams(itemLp);
    items.clearFocus();

    itemContainer.addView(items);
    // The id passed in (row index plus the column offset) is the identity used throughout
    // selectItem.
    itemContainer.setId(i);

    return itemContainer;
  }

  /**
   * The parent draws the items first, so the lines drawn afterwards appear on top of them.
   */
  @Override
  public void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);

    Paint paint = new Paint();
    // Lines are 0.5dp wide when the view is used from the multiple-choice entry and 1dp otherwise.
    paint.setStrokeWidth(AppStateUtils.getInstance().dpToPx(context, fromMultiple ? 0.5f : 1));
    for (YQLinkDateBean bean : lines) {
      // When results are displayed, each line's isCorrect picks the correct or wrong color.
      // Otherwise its selected flag picks the highlight or normal color.
      if (answerShown) {
        //显示答案颜色
        if (bean.isCorrect()) {
          paint.setColor(ContextCompat.getColor(context, correctLineColor.resourceId));
        } else {
          paint.setColor(ContextCompat.getColor(context, wrongLineColor.resourceId));
        }
      } else {
        //设置普通线颜色
        if (bean.isLineSelected()) {
          paint.setColor(ContextCompat.getColor(context, selectedLineColor.resourceId));
        } else {
          paint.setColor(ContextCompat.getColor(context, lineColor.resourceId));
        }
      }
      canvas.drawLine(bean.getStartX(), bean.getStartY(), bean.getEndX(), bean.getEndY(), paint);
    }
  }

  /**
   * Case-insensitive lookup of a letter's position. For example, "c" gives 2 and a non-letter
   * gives -1.
   */
  public static int indexOfLetter(String letter) {
    for (int i = 0; i < letters.length; i++) {
      if (letters[i].equalsIgnoreCase(letter)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Rewrites the option's markup and then renders it as HTML into the text view. Formula tags
   * become "$$" delimiters, and HTML comments become img tags whose source is built by
   * buildImageUrl.
   */
  private void loadContent(String url, final RichTextView text) {
    // 匹配2种公式
    Pattern pattern = Pattern.compile("<formula.*?>");
    Matcher matcher = pattern.matcher(url);
    // The matcher keeps scanning the original text while each replace edits the new string.
    // String.replace swaps every copy of a match, and it treats "$$" literally rather than as a
    // regex replacement.
    while (matcher.find()) {
      url = url.replace(matcher.group(), "$$");
    }
    // The first pattern also matches a bare opening formula tag. A closing tag starts with "</",
    // so it is only replaced here.
    url = url.replace("<formula>", "$$").replace("</formula>", "$$");

    Pattern commentPattern = Pattern.compile("<!--.*?-->");
    Matcher commentMatcher = commentPattern.matcher(url);
    while (commentMatcher.find()) {
      String comment = commentMatcher.group();
      // The image path is the text after the first "]" with the closing marker removed. For
      // example, <!--[img]a.png[/img]--> gives a.png.
      String imagePath = comment.substring(comment.indexOf("]") + 1).replace("[/img]-->", "");
      String imgTag = "<img src=\"" + buildImageUrl(imagePath) + "\" />";
      url = url.replace(commentMatcher.group(), imgTag);
    }

    Spanned span;
    // From API 24 the flags overload is used with 0, the legacy mode. Older versions use the
    // overload without flags.
    if (Build.VERSION.SDK_INT >= 24) {
      span =
              Html.fromHtml(
                      url, 0, new HtmlImageHelper.HtmlImageGetter(context, text), null);
    } else {
      span = Html.fromHtml(url, new HtmlImageHelper.HtmlImageGetter(context, text), null);
    }
    // The spanned result is copied into a SpannableString before it is set on the text view.
    SpannableString spannableString = new SpannableString(span);
    // Not underlined: only the highlight colour and the text are set (as UnderlineTextView.setRichText does).
    text.setHighlightColor(ContextCompat.getColor(context, questionColor.resourceId));
    text.setText(spannableString);
  }

  /**
   * Builds an image address from the path and a bucket number from 0 to 7. The path must have at
   * least two characters.
   */
  private String buildImageUrl(String imageUrl) {
    // The bucket is the sum of the first two character codes modulo 8. For example, "ab.png" gives
    // (97 + 98) % 8 = 3.
    int random = (imageUrl.charAt(0) + imageUrl.charAt(1)) % 8;
    if (AppSettings.getInstance().isTestEnvironment()) {
      int envType =
          MmkvPrefs.getInstance()
              .getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", 0);
      if (envType == 0 || envType == 2) {
        return "http://cdn.question-assets.example/questions/" + random + "/" + imageUrl;
      }
    }
    return "http://cdn.question-assets.example/questions/" + random + "/" + imageUrl;
  }

  /**
   * Turns the drawn lines into the answer string. Two columns give one left-right pair per line.
   * Three columns merge lines that share a middle item into chains.
   */
  public String getAnswerData() {
    StringBuilder userAnswer = new StringBuilder();
    if (!twoColumn) {
      // Chains are keyed by the right mark of their first line, and each value is the dash-joined
      // chain so far.
      Map<String, String> map = new HashMap<>();
      for (YQLinkDateBean bean : lines) {
        View lView = bean.getLeftChooseView();
        View rView = bean.getRightChooseView();

        YQQuestion.Selections left = (YQQuestion.Selections) lView.getTag();
        YQQuestion.Selections right = (YQQuestion.Selections) rView.getTag();

        boolean isSame = false;
        // A line extends an existing chain if either of its marks already occurs in that chain's
        // text. The check is a substring test.
        for (Map.Entry<String, String> stringEntry : map.entrySet()) {
          if (stringEntry.getValue().contains(left.getMark())
              || stringEntry.getValue().contains(right.getMark())) {
            isSame = true;
            break;
          }
        }
        if (!isSame) {
          // For example, left-to-middle A1→B2 on an empty map stores "A1-B2". A later
          // middle-to-right line B2→C3 finds B2 in it and produces "A1-B2-C3".
          map.put(right.getMark(), left.getMark() + "-" + right.getMark());
        } else {
          // The left mark being found means the line continues the chain, so the right mark is
          // appended. The right mark being found means the line comes before the chain, so the
          // left mark is prepended. For example, B2-C3 followed by A1→B2 gives "A1-B2-C3".
          for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue().contains(left.getMark())) {
              map.put(entry.getKey(), map.get(entry.getKey()) + "-" + right.getMark());
              continue;
            }
            if (entry.getValue().contains(right.getMark())) {
              map.put(entry.getKey(), left.getMark() + "-" + map.get(entry.getKey()));
            }
          }
        }
      }
      for (Map.Entry<String,String> entry:map.entrySet()){
        userAnswer.append(entry.getValue()).append(",");
      }
      // The trailing comma is removed. Because chains come out in HashMap order, their order need
      // not follow the order the lines were drawn.
      if(!TextUtils.isEmpty(userAnswer)){
        userAnswer.delete(userAnswer.length()-1,userAnswer.length());
      }

    } else {
      // For example, lines A1→B2 and B1→A2 give "A1-B2,B1-A2," with a trailing comma. split(",")
      // as used in applyAnswer drops the empty last piece.
      for (YQLinkDateBean bean : lines) {
        View lView = bean.getLeftChooseView();
        View rView = bean.getRightChooseView();

        YQQuestion.Selections left = (YQQuestion.Selections) lView.getTag();
        YQQuestion.Selections right = (YQQuestion.Selections) rView.getTag();

        userAnswer.append(left.getMark()).append("-").append(right.getMark()).append(",");
      }
    }

    return userAnswer.toString();
  }

  /**
   * Shows the stored user answer as a marked result.
   */
  public void applyUserAnswer(YQQuestion question) {
    applyAnswer(question, false);
  }

  /**
   * Rebuilds lines from an answer string. With showBeforeAnswer false, each link is shown as a
   * correct or wrong result. With showBeforeAnswer true, the links become editable lines carrying
   * their views. Coordinates come from item bounds, so it must run after layout.
   */
  public void applyAnswer(YQQuestion question, boolean showBeforeAnswer) {
    String answer = question.getAnswer().getAnswer();
    String userAnswer = question.getUserAnswer();
    // From the multiple-choice entry the correct answer replaces the user's. Every entry is then
    // found among the correct answers and shows as correct.
    if (fromMultiple) {
      userAnswer = question.getAnswer().getAnswer();
    }

    // Only the result mode sets answerShown. In continue mode taps stay active.
    answerShown = !showBeforeAnswer;
    lines.clear();
    // With no user answer the lines are cleared and nothing else changes.
    if (TextUtils.isEmpty(userAnswer)) {
      return;
    }
    // Entries are compared as whole strings against the correct answer's entries.
    String[] answers = userAnswer.split(",");

    String[] correctAnswers = answer.split(",");
    // Each entry must have the form "mark-mark". The first character of each mark must be a letter
    // within that column's size, or the list lookup throws.
    if (twoColumn) {
      for (int i = 0; i < answers.length; i++) {
        // For example, "A1-B2" splits into A1 and B2. The letters give row 0 on the left and row 1
        // on the right.
        String[] ansCon = answers[i].split("-");

        String left = ansCon[0];
        String right = ansCon[1];

        char[] arrLeft = left.toCharArray();
        char[] arrRight = right.toCharArray();

        // indexOfLetter returns -1 for a first character that is not a letter.
        int iLeft = indexOfLetter(String.valueOf(arrLeft[0]));
        int iRight = indexOfLetter(String.valueOf(arrRight[0]));

        final float left2StartX, left2StartY, right2EndX, right2endY;

        // The endpoints are computed the same way as in selectItem's two-column branch, so these
        // lines line up with tapped ones.
        left2StartX = leftViews.get(iLeft).getRight();
        left2StartY = (leftViews.get(iLeft).getTop() + leftViews.get(iLeft).getBottom()) / 2f;
        right2EndX = rightViews.get(iRight).getLeft() + rightColumn.getLeft();
        right2endY = (rightViews.get(iRight).getTop() + rightViews.get(iRight).getBottom()) / 2f;

        if (!showBeforeAnswer) {
          // The exact pair string must appear among the correct entries. For example, with correct
          // "A1-B2,B1-A2", the user entry "B1-C2" is wrong.
          boolean isCorrect = Arrays.asList(correctAnswers).contains(answers[i]);
          if (isCorrect) {
            ((LinearLayout) leftViews.get(iLeft))
                .getChildAt(0)
                .setBackgroundResource(correctBackground.resourceId);
            ((LinearLayout) (rightViews.get(iRight)))
                .getChildAt(0)
                .setBackgroundResource(correctBackground.resourceId);

            LinearLayout leftViewsLinear = ((LinearLayout) leftViews.get(iLeft));
            ((TextView) leftViewsLinear.getChildAt(0))
                .setTextColor(ContextCompat.getColor(context, correctTextColor.resourceId));
            LinearLayout rightViewsLinear = ((LinearLayout) (rightViews.get(iRight)));
            ((TextView) rightViewsLinear.getChildAt(0))
                .setTextColor(ContextCompat.getColor(context, correctTextColor.resourceId));
          } else {
            ((LinearLayout) leftViews.get(iLeft))
                .getChildAt(0)
                .setBackgroundResource(wrongBackground.resourceId);
            ((LinearLayout) (rightViews.get(iRight)))
                .getChildAt(0)
                .setBackgroundResource(wrongBackground.resourceId);


            LinearLayout leftViewsLinear = ((LinearLayout) leftViews.get(iLeft));
            ((TextView) leftViewsLinear.getChildAt(0))
                .setTextColor(ContextCompat.getColor(context, wrongTextColor.resourceId));
            LinearLayout rightViewsLinear = ((LinearLayout) (rightViews.get(iRight)));
            ((TextView) rightViewsLinear.getChildAt(0))
                .setTextColor(ContextCompat.getColor(context, wrongTextColor.resourceId));
          }
          // Result lines carry only the correctness flag, which dispatchDraw uses while
          // answerShown is true.
          YQLinkDateBean bean =
              new YQLinkDateBean(
                  left2StartX, left2StartY, right2EndX, right2endY, isCorrect);
          lines.add(bean);
        } else {

          // In continue mode the items take the link look, and the line keeps both views so
          // selectItem can highlight or remove it later.
          resetItemStyle(leftViews.get(iLeft));
          resetItemStyle(rightViews.get(iRight));

          YQLinkDateBean bean =
              new YQLinkDateBean(
                  left2StartX,
                  left2StartY,
                  right2EndX,
                  right2endY,
                  leftViews.get(iLeft),
                  rightViews.get(iRight));
          lines.add(bean);
        }
      }
    } else { // ThreeColumns
      // In three-column mode an entry may be a full chain or a single link.
      for (int i = 0; i < answers.length; i++) {
        // Correctness applies to the whole entry. For example, "A1-B2-C3" counts only if that
        // exact chain is a correct entry, and both of its lines and all three items then share the
        // result.
        boolean isCorrect = Arrays.asList(correctAnswers).contains(answers[i]);
        String[] ansCon = answers[i].split("-");
        // An entry with three parts produces two lines through the middle item.
        if (ansCon.length > 2) {
          String left = ansCon[0];
          String middle = ansCon[1];
          String right = ansCon[2];

          char[] arrLeft = left.toCharArray();
          char[] arrMid = middle.toCharArray();
          char[] arrRight = right.toCharArray();

          int iLeft = indexOfLetter(String.valueOf(arrLeft[0]));
          int iMiddle = indexOfLetter(String.valueOf(arrMid[0]));
          int iRight = indexOfLetter(String.valueOf(arrRight[0]));

          final float left2MidStartX, left2MidStartY, left2MidEndX, left2MidEndY;
          final float mid2RightStartX, mid2RightStartY, mid2RightEndX, mid2RightEndY;
          // The left-to-middle line runs from the left item's right edge to the middle item's left
          // edge.
          left2MidStartX = leftViews.get(iLeft).getRight();
          left2MidStartY =
              (leftViews.get(iLeft).getTop() + leftViews.get(iLeft).getBottom()) / 2f;
          left2MidEndX = middleViews.get(iMiddle).getLeft() + middleColumn.getLeft();
          left2MidEndY =
              (middleViews.get(iMiddle).getTop() + middleViews.get(iMiddle).getBottom()) / 2f;

          // The middle-to-right line starts at the middle column's right edge and ends at the
          // right column's left edge.
          mid2RightStartX = middleColumn.getRight();
          mid2RightStartY =
              (middleViews.get(iMiddle).getTop() + middleViews.get(iMiddle).getBottom()) / 2f;
          mid2RightEndX = rightColumn.getLeft();
          mid2RightEndY =
              (rightViews.get(iRight).getTop() + rightViews.get(iRight).getBottom()) / 2f;
          // In continue mode both lines carry their views, so they can be edited like tapped
          // lines.
          if (showBeforeAnswer) {
            YQLinkDateBean leftBean =
                new YQLinkDateBean(
                    left2MidStartX,
                    left2MidStartY,
                    left2MidEndX,
                    left2MidEndY,
                    leftViews.get(iLeft),
                    middleViews.get(iMiddle));
            lines.add(leftBean);
            YQLinkDateBean midBean =
                new YQLinkDateBean(
                    mid2RightStartX,
                    mid2RightStartY,
                    mid2RightEndX,
                    mid2RightEndY,
                    middleViews.get(iMiddle),
                    rightViews.get(iRight));
            lines.add(midBean);
          } else {
            YQLinkDateBean leftBean =
                new YQLinkDateBean(
                    left2MidStartX, left2MidStartY, left2MidEndX, left2MidEndY, isCorrect);
            lines.add(leftBean);

            YQLinkDateBean midBean =
                new YQLinkDateBean(
                    mid2RightStartX,
                    mid2RightStartY,
                    mid2RightEndX,
                    mid2RightEndY,
                    isCorrect);
            lines.add(midBean);
          }

          // In result mode all three items take the correct or wrong look together. In continue
          // mode they take the link look.
          if (!showBeforeAnswer) {
            if (isCorrect) {
              ((LinearLayout) leftViews.get(iLeft))
                  .getChildAt(0)
                  .setBackgroundResource(correctBackground.resourceId);
              ((LinearLayout) (middleViews.get(iMiddle)))
                  .getChildAt(0)
                  .setBackgroundResource(correctBackground.resourceId);
              ((LinearLayout) (rightViews.get(iRight)))
                  .getChildAt(0)
                  .setBackgroundResource(correctBackground.resourceId);

              LinearLayout leftViewsLinear = ((LinearLayout) leftViews.get(iLeft));
              ((TextView) leftViewsLinear.getChildAt(0))
                  .setTextColor(ContextCompat.getColor(context, correctTextColor.resourceId));
              LinearLayout middleViewLinear = ((LinearLayout) (middleViews.get(iMiddle)));
              ((TextView) middleViewLinear.getChildAt(0))
                  .setTextColor(ContextCompat.getColor(context, correctTextColor.resourceId));
              LinearLayout rightViewsLinear = ((LinearLayout) (rightViews.get(iRight)));
              ((TextView) rightViewsLinear.getChildAt(0))
                  .setTextColor(ContextCompat.getColor(context, correctTextColor.resourceId));


            } else {
              ((LinearLayout) leftViews.get(iLeft))
                  .getChildAt(0)
                  .setBackgroundResource(wrongBackground.resourceId);
              ((LinearLayout) (middleViews.get(iMiddle)))
                  .getChildAt(0)
                  .setBackgroundResource(wrongBackground.resourceId);
              ((LinearLayout) (rightViews.get(iRight)))
                  .getChildAt(0)
                  .setBackgroundResource(wrongBackground.resourceId);



              LinearLayout leftViewsLinear = ((LinearLayout) leftViews.get(iLeft));
              ((TextView) leftViewsLinear.getChildAt(0))
                  .setTextColor(ContextCompat.getColor(context, wrongTextColor.resourceId));
              LinearLayout middleViewLinear = ((LinearLayout) (middleViews.get(iMiddle)));
              ((TextView) middleViewLinear.getChildAt(0))
                  .setTextColor(ContextCompat.getColor(context, wrongTextColor.resourceId));
              LinearLayout rightViewsLinear = ((LinearLayout) (rightViews.get(iRight)));
              ((TextView) rightViewsLinear.getChildAt(0))
                  .setTextColor(ContextCompat.getColor(context, wrongTextColor.resourceId));

            }
          } else {
            resetItemStyle(leftViews.get(iLeft));
            resetItemStyle(middleViews.get(iMiddle));
            resetItemStyle(rightViews.get(iRight));

          }
        } else {
          // An entry with two parts is a single link. Which side of the middle it belongs to is
          // decided by its first mark.
          String start = ansCon[0];
          String end = ansCon[1];

          char[] arrStart = start.toCharArray();
          char[] arrEnd = end.toCharArray();

          int iStart = indexOfLetter(String.valueOf(arrStart[0]));
          int iEnd = indexOfLetter(String.valueOf(arrEnd[0]));

          // A first mark containing 1 means a left-to-middle link. Any other first mark is treated
          // as middle-to-right, with the start index taken from the middle column.
          if (ansCon[0].contains("1")) {

            final float start2midStartX, start2midStartY, start2midEndX, start2midEndY;
            start2midStartX = leftViews.get(iStart).getRight();
            start2midStartY =
                (leftViews.get(iStart).getTop() + leftViews.get(iStart).getBottom()) / 2f;
            start2midEndX = middleViews.get(iEnd).getLeft() + middleColumn.getLeft();
            start2midEndY =
                (middleViews.get(iEnd).getTop() + middleViews.get(iEnd).getBottom()) / 2f;
            if (!showBeforeAnswer) {
              if (isCorrect) {
                ((LinearLayout) leftViews.get(iStart))
                    .getChildAt(0)
                    .setBackgroundResource(correctBackground.resourceId);
                ((LinearLayout) (middleViews.get(iEnd)))
                    .getChildAt(0)
                    .setBackgroundResource(correctBackground.resourceId);

                LinearLayout leftViewsLinear = ((LinearLayout) leftViews.get(iStart));
                ((TextView) leftViewsLinear.getChildAt(0))
                    .setTextColor(ContextCompat.getColor(context, correctTextColor.resourceId));
                LinearLayout midViewsLinear = ((LinearLayout) (middleViews.get(iEnd)));
                ((TextView) midViewsLinear.getChildAt(0))
                    .setTextColor(ContextCompat.getColor(context, correctTextColor.resourceId));
              } else {
                ((LinearLayout) leftViews.get(iStart))
                    .getChildAt(0)
                    .setBackgroundResource(wrongBackground.resourceId);
                ((LinearLayout) (middleViews.get(iEnd)))
                    .getChildAt(0)
                    .setBackgroundResource(wrongBackground.resourceId);

                LinearLayout leftViewsLinear = ((LinearLayout) leftViews.get(iStart));
                ((TextView) leftViewsLinear.getChildAt(0))
                    .setTextColor(ContextCompat.getColor(context, wrongTextColor.resourceId));
                LinearLayout midViewsLinear = ((LinearLayout) (middleViews.get(iEnd)));
                ((TextView) midViewsLinear.getChildAt(0))
                    .setTextColor(ContextCompat.getColor(context, wrongTextColor.resourceId));

              }
              YQLinkDateBean bean =
                  new YQLinkDateBean(
                      start2midStartX, start2midStartY, start2midEndX, start2midEndY, isCorrect);
              lines.add(bean);
            } else {
              YQLinkDateBean bean =
                  new YQLinkDateBean(
                      start2midStartX,
                      start2midStartY,
                      start2midEndX,
                      start2midEndY,
                      leftViews.get(iStart),
                      middleViews.get(iEnd));
              lines.add(bean);

              resetItemStyle(leftViews.get(iStart));
              resetItemStyle(middleViews.get(iEnd));
            }
          } else {
            // The same edges as the second line of a full chain are used.
            final float mid2RightStartX, mid2RightStartY, mid2RightEndX, mid2RightEndY;
            mid2RightStartX = middleColumn.getRight();
            mid2RightStartY =
                (middleViews.get(iStart).getTop() + middleViews.get(iStart).getBottom()) / 2f;
            mid2RightEndX = rightColumn.getLeft();
            mid2RightEndY = (rightViews.get(iEnd).getTop() + rightViews.get(iEnd).getBottom()) / 2f;
            if (!showBeforeAnswer) {

              if (isCorrect) {
                ((LinearLayout) middleViews.get(iStart))
                    .getChildAt(0)
                    .setBackgroundResource(correctBackground.resourceId);
                ((LinearLayout) (rightViews.get(iEnd)))
                    .getChildAt(0)
                    .setBackgroundResource(correctBackground.resourceId);

                LinearLayout midViewsLinear = ((LinearLayout) middleViews.get(iStart));
                ((TextView) midViewsLinear.getChildAt(0))
                    .setTextColor(ContextCompat.getColor(context, correctTextColor.resourceId));
                LinearLayout rightViewsLinear = ((LinearLayout) (rightViews.get(iEnd)));
                ((TextView) rightViewsLinear.getChildAt(0))
                    .setTextColor(ContextCompat.getColor(context, correctTextColor.resourceId));

              } else {
                ((LinearLayout) middleViews.get(iStart))
                    .getChildAt(0)
                    .setBackgroundResource(wrongBackground.resourceId);
                ((LinearLayout) (rightViews.get(iEnd)))
                    .getChildAt(0)
                    .setBackgroundResource(wrongBackground.resourceId);

                LinearLayout midViewsLinear = ((LinearLayout) middleViews.get(iStart));
                ((TextView) midViewsLinear.getChildAt(0))
                    .setTextColor(ContextCompat.getColor(context, wrongTextColor.resourceId));
                LinearLayout rightViewsLinear = ((LinearLayout) (rightViews.get(iEnd)));
                ((TextView) rightViewsLinear.getChildAt(0))
                    .setTextColor(ContextCompat.getColor(context, wrongTextColor.resourceId));


              }

              YQLinkDateBean bean =
                  new YQLinkDateBean(
                      mid2RightStartX, mid2RightStartY, mid2RightEndX, mid2RightEndY, isCorrect);
              lines.add(bean);
            } else {
              YQLinkDateBean bean =
                  new YQLinkDateBean(
                      mid2RightStartX,
                      mid2RightStartY,
                      mid2RightEndX,
                      mid2RightEndY,
                      middleViews.get(iStart),
                      rightViews.get(iEnd));
              lines.add(bean);

              resetItemStyle(middleViews.get(iStart));
              resetItemStyle(rightViews.get(iEnd));
            }
          }
        }
      }
    }

    // The view is redrawn so the rebuilt lines and colors appear.
    invalidate();
  }

  /**
   * Removes all lines and pending items and deselects every item. Item looks and lastSelectedView
   * are left as they are.
   */
  public void clearSelections() {
    lines.clear();

    pendingLeftView = null;
    pendingMiddleView = null;
    pendingRightView = null;

    for (View leftView : leftViews) {
      leftView.setSelected(false);
    }

    for (View view : middleViews) {
      view.setSelected(false);
    }

    for (View view : rightViews) {
      view.setSelected(false);
    }

    invalidate();
  }

  /**
   * Setting this also switches dispatchDraw to correctness colors and blocks item clicks.
   */
  public void setAnswer(boolean visible) {
    answerShown = visible;
  }

  public boolean getAnswerShown() {
    return answerShown;
  }

  public void setCanSelect(boolean canSelect) {
    this.canSelect = canSelect;
  }

  /**
   * A layout-change listener that equalizes the column heights after the left column is laid out.
   * It then optionally posts an answer replay and unregisters itself.
   */
  private class LayoutHeightSyncListener implements OnLayoutChangeListener {
    private final YQQuestion question;
    private final boolean showBeforeAnswer;

    LayoutHeightSyncListener(final YQQuestion question, final boolean showBeforeAnswer) {
      this.question = question;
      this.showBeforeAnswer = showBeforeAnswer;
    }

    @Override
    public void onLayoutChange(
        View v,
        int left,
        int top,
        int right,
        int bottom,
        int oldLeft,
        int oldTop,
        int oldRight,
        int oldBottom) {
      // 多选题入口且不回显答案时不调整高度
      if (!showAnswer && fromMultiple) {
        // In this case the listener is not removed, so it runs again on later layout changes and
        // returns here each time.
        return;
      }
      // Same height rule as the global-layout version: every column takes the tallest column's
      // height, so the weighted items spread over the same span.
      int leftHeight = leftColumn.getHeight();
      int rightHeight = rightColumn.getHeight();
      int maxHeight = Math.max(leftHeight, rightHeight);

      if (!twoColumn) {
        maxHeight = Math.max(middleColumn.getHeight(), maxHeight);

        RelativeLayout.LayoutParams middleParams = (RelativeLayout.LayoutParams) middleColumn.getLayoutParams();
        middleParams.height = maxHeight;
        middleColumn.setLayoutParams(middleParams);
      }

      RelativeLayout.LayoutParams leftParams =
          (RelativeLayout.LayoutParams) leftColumn.getLayoutParams();
      leftParams.height = maxHeight;
      leftColumn.setLayoutParams(leftParams);

      RelativeLayout.LayoutParams rightParams =
          (RelativeLayout.LayoutParams) rightColumn.getLayoutParams();
      rightParams.height = maxHeight;
      rightColumn.setLayoutParams(rightParams);
      // The showAnswer field set by bindQuestionOnLayoutChange decides between a result replay and
      // a continue replay. The 100ms delay lets the height change lay out first.
      if (showAnswer) {
        new Handler()
            .postDelayed(
                new UserAnswerRunnable(this), 100);
      } else if (showBeforeAnswer) {
        new Handler()
            .postDelayed(
                new ContinueAnswerRunnable(this), 100);
      }
      // Unregistered from the view it was attached to, so the heights are equalized once.
      v.removeOnLayoutChangeListener(this);
    }

    /**
     * Replays the question's user answer as editable lines.
     */
    private class ContinueAnswerRunnable implements Runnable {

      private final LayoutHeightSyncListener listener;

      public ContinueAnswerRunnable(LayoutHeightSyncListener listener) {
        this.listener = listener;
      }

      @Override
      public void run() {
        applyAnswer(listener.question, true);
      }
    }

    /**
     * Replays the question's user answer as a marked result.
     */
    private class UserAnswerRunnable implements Runnable {

      private final LayoutHeightSyncListener listener;

      public UserAnswerRunnable(LayoutHeightSyncListener listener) {
        this.listener = listener;
      }

      @Override
      public void run() {
        applyUserAnswer(listener.question);
      }
    }
  }

  /**
   * Re-resolves several theme values into the existing TypedValue objects, so later styling and
   * drawing use the alternates. createItemView reads textColor and lineSelectedBackground when
   * items are built, so this must be called before binding for new items to pick them up.
   */
  public void setFromMultiple(boolean fromMultiple) {
    this.fromMultiple = fromMultiple;
    context
      .getTheme()
      .resolveAttribute(R.attr.shape_corner_4dp_f5f5f5_242424, lineSelectedBackground, true);
    // 选项前的问题字符颜色
    context
      .getTheme()
      .resolveAttribute(R.attr.color_666666_a0a0a0, questionColor, true);
    // 选项文字颜色
    context.getTheme().resolveAttribute(R.attr.color_666666_a0a0a0, textColor, true);

    // 显示正确时，选项对应的文字色
    context.getTheme().resolveAttribute(R.attr.color_666666_a0a0a0, correctTextColor, true);

    // 显示正确时，选项对应的背景色
    context.getTheme().resolveAttribute(R.attr.shape_corner_4dp_f5f5f5_242424, correctBackground, true);

    // 显示正确时，选项对应的线颜色
    context.getTheme().resolveAttribute(R.attr.color_27c2b2_44b6fe, correctLineColor, true);
  }
}
