/*
 * Shows a bottom dialog that lists a map's training-plan chapters. For a map with stages it adds
 * stage tabs, and inside a stage it adds tag chips. bindViews first reads the map and chapterList.
 * For a type 6 map it builds the tabs and calls loadChapters, which groups chapters by stage id
 * and tag and records a tag for each stage. loadTagsForStage then fills the chips and picks the
 * list the plan adapter shows, and tab and chip clicks re-read the grouping to swap that list. If
 * the map is flagged by isAddMapByVipExpirationEnd, clicks open a VIP-expired dialog instead of
 * reaching the listener.
 */
package com.zalravia.map.plan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.zalravia.R;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.fragment.YQCommonConfirmDialog;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQQuestionTrainPlanTagBean;
import com.zalravia.logicprocessor.model.mission.YQStagesBean;
import com.zalravia.map.paymission.paymissiondetail.YQPayMissionPlanView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public class YQQuestionTrainPlanFragment extends YQBaseDialogFragment implements View.OnClickListener, YQPayMissionPlanView.PlanViewListener {
  /**
   * Set only in bindViews for a type 6 map with stages; while it is null, loadChapters returns
   * without doing anything.
   */
  private List<YQStagesBean> stages;
  /**
   * Maps stage id to a tag-to-chapters map, both in first-seen order; chapters without a tag share
   * the empty-string key.
   */
  private LinkedHashMap<Integer, LinkedHashMap<String, List<YQChapter>>> chaptersByStageAndTag;
  /**
   * The list planAdapter shows; it is replaced on each tab or chip selection and may be null when
   * a stage has no chapters under its chosen tag.
   */
  private List<YQChapter> chapters;
  private YQQuestionPlanDialogAdapter planAdapter;
  private TabLayout stageTabs;
  private TextView mapNameView;
  private YQMap mapBean;
  private RecyclerView tagTabsRecyclerView;
  private YQQuestionTrainPlanTagAdapter tagAdapter;
  private List<YQChapter> chapterList;
  /**
   * Starts at 0, is moved to the requested stage's index in bindViews, and then follows the
   * selected tab.
   */
  private int selectedStageIndex = 0;
  public static final String EMPTY_STRING = "";
  /**
   * -1 means no stage was requested, so the first stage is used.
   */
  private int stageId = -1;
  private int optionQuestionTotalNum;
  /**
   * Starts as the tag from the arguments and is overwritten by each chip click; it decides which
   * chip loadTagsForStage marks selected.
   */
  private String tag = EMPTY_STRING;
  /**
   * Per stage, the first tag met while grouping, or the tag set from the arguments or a chip
   * click; an empty value hides the chip row.
   */
  private HashMap<Integer, String> tagByStageId = new HashMap<>();

  public static YQQuestionTrainPlanFragment newInstance(int stageId, String tag ,int optionQuestionTotalNum) {
    YQQuestionTrainPlanFragment fragment = new YQQuestionTrainPlanFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("INTENT_STAGE_ID", stageId);
    bundle.putString("INTENT_TAG", tag);
    bundle.putInt("INTENT_OPTION_QUESTION_TOTALNUM", optionQuestionTotalNum);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_question_train_plan;
  }

  @Override
  public void onPlanItemClick(int position) {

  }

  /**
   * 训练计划点击抽象监听。
   */
  public interface TrainPlanClickListener {

    /**
     * 错题收藏入口点击
     */
    void onWrongCollectClick();

    /**
     * 训练计划上的条目点击
     */
    void onPlanSelected(int position);

    /**
     * 训练计划下部分 章节点击
     */
    void onChildSelected(int groupPosition, int childPosition);

    /**
     * 弹窗消失
     */
    void onDismiss();
  }

  /**
   * 训练计划点击事件监听
   */
  private TrainPlanClickListener trainPlanClickListener;

  /**
   * Reads the bundle back into the fields as soon as newInstance attaches it, so they are ready
   * before bindViews runs; getString gives null for an absent tag, and every tag check uses
   * TextUtils.isEmpty, which treats null like empty.
   */
  @Override
  public void setArguments(@Nullable Bundle args) {
    super.setArguments(args);
    if (args != null) {
      stageId = args.getInt("INTENT_STAGE_ID");
      tag = args.getString("INTENT_TAG");
      optionQuestionTotalNum = args.getInt("INTENT_OPTION_QUESTION_TOTALNUM");
    }
  }

  /**
   * Called while the tabs are being added, so only the initially selected stage's title starts out
   * selected.
   */
  public View getStageTabView(int position) {
    View v = LayoutInflater.from(hostContext).inflate(R.layout.item_train_plan_stage_tab, null);
    TextView title = (TextView) v.findViewById(R.id.text_title);
    if (stages != null && !stages.isEmpty()) {
      title.setText(stages.get(position).getName());
    }
    if (position == selectedStageIndex) {
      title.setSelected(true);
    }
    return v;
  }

  /**
   * Filters chapterList once per stage, so the cost is stages times chapters. A null or empty
   * chapter tag is rewritten to the empty string on the chapter itself. Example: stage 3 with
   * chapter tags "A", "", "A" groups as {"A": 2, "": 1}, and tagByStageId gets 3 to "A" unless 3
   * already had an entry.
   */
  public void loadChapters(final Integer stageId) {
    if (stages == null || chapterList == null) return;
    chaptersByStageAndTag = new LinkedHashMap<>();
    for (YQStagesBean stage : stages) {
      List<YQChapter> stageChapters = new ArrayList<>();
      for (YQChapter chapter : chapterList) {
        if (stage.getId() == (chapter.getStageId())) {
          stageChapters.add(chapter);
        }
      }
      LinkedHashMap<String, List<YQChapter>> chaptersByTag = new LinkedHashMap<>();
      for (YQChapter chapter : stageChapters) {
        if (TextUtils.isEmpty(chapter.getTag())) {
          chapter.setTag(EMPTY_STRING);
        }
        if (chaptersByTag.get(chapter.getTag()) == null) {
          List<YQChapter> tempList = new ArrayList<>();
          tempList.add(chapter);
          chaptersByTag.put(chapter.getTag(), tempList);
        } else {
          List<YQChapter> tempList = chaptersByTag.get(chapter.getTag());
          if (tempList != null) {
            tempList.add(chapter);
          }
        }
        // Only a missing entry is filled, so a tag chosen earlier survives a rebuild; an empty
        // first tag is stored too and blocks later ones.
        if (tagByStageId.get(stage.getId()) == null) {
          tagByStageId.put(stage.getId(), chapter.getTag());
        }
      }
      // A stage with no chapters still gets an empty map, so loadTagsForStage finds a map for it
      // and sets chapters to null.
      chaptersByStageAndTag.put(stage.getId(), chaptersByTag);
    }
    // The requested stage is forced to the tag passed in the arguments. If that tag is null or
    // empty, or no stage was requested, the stage keeps its default tag; with no stage, the first
    // stage is loaded.
    if (stageId != -1 && !TextUtils.isEmpty(tag)) {
      tagByStageId.put(stageId, tag);
    }
    loadTagsForStage(stageId != -1 ? stageId : stages.get(0).getId());
  }

  /**
   * Fills the chips for one stage and points chapters at the stage's list for its chosen tag;
   * planAdapter is not touched, so callers push the list themselves.
   */
  public void loadTagsForStage(final Integer stageId) {
    LinkedHashMap<String, List<YQChapter>> chaptersByTag = chaptersByStageAndTag.get(stageId);
    if (chaptersByTag != null) {
      List<String> tags = new ArrayList<>(chaptersByTag.keySet());
      List<YQQuestionTrainPlanTagBean> itemTags = new ArrayList<>();
      for (int i = 0; i < tags.size(); i++) {
        YQQuestionTrainPlanTagBean bean = new YQQuestionTrainPlanTagBean();
        String itemTag = tags.get(i);
        bean.setTag(itemTag);
        bean.setStageId(stageId);
        // Chip selection follows the tag field, not tagByStageId: when it is empty the first chip
        // is selected, otherwise only a chip with the same text.
        if (EMPTY_STRING.equals(tag) || TextUtils.isEmpty(tag)) {
          if (i == 0) {
            bean.setSelect(true);
          } else {
            bean.setSelect(false);
          }
        } else {
          if (tag.equals(itemTag)) {
            bean.setSelect(true);
          } else {
            bean.setSelect(false);
          }
        }
        itemTags.add(bean);
      }
      tagAdapter.setNewData(itemTags);
    }
    String selectTag = tagByStageId.get(stageId);
    // A stage with no entry gives null here and falls back to the untagged group, with the chip
    // row hidden.
    if (TextUtils.isEmpty(selectTag) || EMPTY_STRING.equals(selectTag)) {
      selectTag = EMPTY_STRING;
      tagTabsRecyclerView.setVisibility(View.GONE);
    } else tagTabsRecyclerView.setVisibility(View.VISIBLE);
    if (stageId == -1) {
      chapters = Objects.requireNonNull(chaptersByStageAndTag.get(stages.get(0).getId())).get(selectTag);
    } else chapters = Objects.requireNonNull(chaptersByStageAndTag.get(stageId)).get(selectTag);
  }

  /**
   * 设置训练数据
   */
  public void setChapterList(List<YQChapter> chapterList) {
    this.chapterList = chapterList;
  }

  public void setMapBean(YQMap mMapBean) {
    this.mapBean = mMapBean;
  }

  /**
   * Only redraws planAdapter, which exists only if bindViews found a non-null chapter list.
   */
  public void setMapAndRefresh(YQMap mMapBean) {
    this.mapBean = mMapBean;
    planAdapter.notifyDataSetChanged();
  }

  /**
   * 设置训练计划点击监听
   */
  public void setTrainPlanClickListener(TrainPlanClickListener trainPlanOnClickListener) {
    this.trainPlanClickListener = trainPlanOnClickListener;
  }

  /**
   * 弹窗弹出会员过期提醒
   */
  public void showVipExpiredDialog() {

    // Returns without showing anything once the fragment is detached.
    if (getActivity() == null) {
      return;
    }
    // Uses the activity's fragment manager, so the confirm dialog is separate from this dialog;
    // the arguments are string resource ids for the message and the two buttons.
    FragmentManager childFragmentManager = getActivity().getSupportFragmentManager();
    YQCommonConfirmDialog confirmDialog = new YQCommonConfirmDialog();
    Bundle args = new Bundle();
    args.putInt("ARG_PARAM1", R.string.vip_certification_expiration_end);
    args.putInt("ARG_PARAM2", R.string.go_to_save_money);
    args.putInt("ARG_PARAM3", R.string.close);
    confirmDialog.setArguments(args);
    FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
    fragmentTransaction.add(confirmDialog, "dialog");
    fragmentTransaction.commitAllowingStateLoss();
    confirmDialog.setConfirmListener(() -> {
      navigateToVipDetail();
    });
  }

  /**
   * Reads mapBean, which must be set, and uses request code 99 so the activity gets the result
   * back.
   */
  private void navigateToVipDetail() {
    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/privilege/vip_detail")
            .withString("INTENT_FORWARD_TAG", "YQQuestionBankPlanActivity")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .withString("INTENT_EXAM_TEST_TYPE", mapBean.getExamTestTypeFirstIndex())
            .navigation(getActivity(), 99);
  }

  /**
   * Maps without stages, or of a type other than 6, show the whole chapterList with no tabs or
   * chips.
   */
  @Override
  public void bindViews(DialogViewHolder holder, YQBaseDialogFragment dialog) {

    setShowBottom(true);
    mapNameView = (TextView) holder.findView(R.id.tv_map_name);
    stageTabs = (TabLayout) holder.findView(R.id.stage_tabs);
    RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.rv_plan);
    tagTabsRecyclerView = (RecyclerView) holder.findView(R.id.stage_tag_tabs_rv);
    tagAdapter = new YQQuestionTrainPlanTagAdapter(R.layout.item_train_plan_stage_tag_tab, null);
    LinearLayoutManager orientation = new LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false);
    tagTabsRecyclerView.setLayoutManager(orientation);
    tagTabsRecyclerView.setAdapter(tagAdapter);
    tagAdapter.setOnItemClickListener(new TagClickListener());
    mapNameView.setText(mapBean.getName());
    recyclerView.setLayoutManager(new LinearLayoutManager(hostContext));

    if (mapBean != null) {
      stageTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
      if (mapBean.getStages() == null || mapBean.getType() != 6) {
        stageTabs.setVisibility(View.GONE);
        tagTabsRecyclerView.setVisibility(View.GONE);
        chapters = chapterList;
      } else {
        stageTabs.setVisibility(View.VISIBLE);
        //配置推荐阶段。
        stages = mapBean.getStages();

        for (int i = 0; i < stages.size(); i++) {
          //寻找推荐阶段对应的索引
          if (stageId != -1 && stages.get(i).getId() == stageId) {
            selectedStageIndex = i;
          }
          if (stages.get(i).getName() != null) {
            stageTabs.addTab(stageTabs.newTab().setText(stages.get(i).getName()));
          }
          if (stageTabs.getTabAt(i) != null) {
            Objects.requireNonNull(stageTabs.getTabAt(i)).setCustomView(getStageTabView(i));
          }
        }
        // The tab is selected before the listener below is attached, so the initial selection does
        // not trigger a reload.
        if (stageTabs.getTabAt(selectedStageIndex) != null) {
          Objects.requireNonNull(stageTabs.getTabAt(selectedStageIndex)).select();
        }
        // Must run after stages is set and chapterList is supplied; it fills chapters for the
        // initial stage before the plan adapter is built from it.
        loadChapters(stageId);
        stageTabs.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
          @Override
          public void onTabSelected(TabLayout.Tab tab) {
            // The tab position is used as an index into stages, so each tab's position must match
            // its stage's position.
            selectedStageIndex = tab.getPosition();
            loadTagsForStage(stages.get(selectedStageIndex).getId());
            if (planAdapter != null) {
              planAdapter.setNewData(chapters != null ? chapters : new ArrayList<YQChapter>());
            }
          }

          @Override
          public void onTabUnselected(TabLayout.Tab tab) {
          }

          @Override
          public void onTabReselected(TabLayout.Tab tab) {
          }
        });
      }
      // Without a list, no plan adapter is created, and the later tab and chip handlers skip
      // updating it.
      if (chapters != null) {
        planAdapter = new YQQuestionPlanDialogAdapter(hostContext, chapters, mapBean != null ? mapBean.getType() : 5,optionQuestionTotalNum);
        recyclerView.setAdapter(planAdapter);
        planAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if ((mapBean != null && mapBean.isAddMapByVipExpirationEnd())) {
              showVipExpiredDialog();
              return;
            }
            // A type 6 map reports the chapter's real id; otherwise, or when that id is 0, it
            // reports the position. Example: position 2 with real id 57 reports 57.
            int realChapterId = 0;
            if (adapter != null && mapBean != null && mapBean.getType() == 6) {
              YQChapter chapter = (YQChapter) adapter.getData().get(position);
              if (chapter != null) {
                realChapterId = chapter.getRealChapterId();
              }
            }
            if (trainPlanClickListener != null) {
              trainPlanClickListener.onPlanSelected(realChapterId != 0 ? realChapterId : position);
              // The dialog closes only when a listener received the selection.
              dismissAllowingStateLoss();
            }
          }
        });
      }

    }
    holder.setOnClick(R.id.rl_train, this);
    holder.setOnClick(R.id.ll_bank_wrong_collect, this);
    holder.setOnClick(R.id.ll_bank_training_plan, this);
    holder.setOnClick(R.id.iv_close, this);
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  @Override
  public void onPlanChildClick(int groupPosition, int childPosition) {
    // Child clicks pass through the same VIP-expired check before reaching the listener.
    if ((mapBean != null && mapBean.isAddMapByVipExpirationEnd())) {
      showVipExpiredDialog();
      return;
    }
    if (trainPlanClickListener != null) {
      trainPlanClickListener.onChildSelected(groupPosition, childPosition);
    }
  }

  @Override
  public void onClick(View view) {
    // The check runs before every button, so close also opens the VIP dialog instead of
    // dismissing.
    if ((mapBean != null && mapBean.isAddMapByVipExpirationEnd())) {
      showVipExpiredDialog();
      return;
    }
    switch (view.getId()) {
      case R.id.rl_train:
        dismiss();
        break;
      case R.id.ll_bank_training_plan:
        dismiss();
        break;
      // Wrong-collect notifies the listener but leaves this dialog open; the other three ids only
      // dismiss.
      case R.id.ll_bank_wrong_collect:

        if (trainPlanClickListener != null) {
          trainPlanClickListener.onWrongCollectClick();
        }
        break;
      case R.id.iv_close:
        dismiss();
        break;
    }
  }

  /**
   * Runs on every way the dialog closes, including dismissAllowingStateLoss after a plan pick.
   */
  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (trainPlanClickListener != null) {
      trainPlanClickListener.onDismiss();
    }
  }

  /**
   * Marks only the clicked chip selected and makes its stage and tag the current ones. It stores
   * the tag for that stage and shows that group. Because the tag field changes, later stage
   * switches select the chip with the same text in the new stage, if it has one.
   */
  public class TagClickListener implements BaseQuickAdapter.OnItemClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      if (mapBean != null && mapBean.isAddMapByVipExpirationEnd()) {
        showVipExpiredDialog();
        return;
      }
      List<YQQuestionTrainPlanTagBean> data = adapter.getData();
      for (int i = 0; i < data.size(); i++) {
        if (position == i) data.get(i).setSelect(true);
        else data.get(i).setSelect(false);
      }
      adapter.notifyDataSetChanged();
      stageId = data.get(position).getStageId();
      tag = data.get(position).getTag();
      tagByStageId.put(data.get(position).getStageId(), tag);
      Objects.requireNonNull(chaptersByStageAndTag.get(stageId));
      chapters = Objects.requireNonNull(chaptersByStageAndTag.get(stageId)).get(tag);
      if (planAdapter != null) {
        planAdapter.setNewData(chapters);
      }
    }
  }
}
