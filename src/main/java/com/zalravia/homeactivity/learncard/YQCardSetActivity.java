/*
 * Manages the user's card-set library as two two-column grids: the user's own sets, which can be
 * reordered by drag, deleted and tapped, and further sets that can be added or previewed.
 * loadCardSetList fills both grids from the repository. Add and delete call the repository first
 * and update the grids only on success. A drag records the label's neighbours at start and at drop
 * into pendingMoves, which are sent when the edit button ends edit mode. Every successful add,
 * delete or move sets changeLabel, so saveLabelChange stores the label in MissionSession and
 * exitPage posts the card-set event before finishing.
 */
package com.zalravia.homeactivity.learncard;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.learncard.YQCardSetBean;
import com.zalravia.logicprocessor.model.learncard.YQCardSetLabelBean;
import com.zalravia.logicprocessor.model.learncard.YQLabelMoveBean;
import com.zalravia.logicprocessor.model.user.YQUserRepository;

import app.util.MissionSession;
import app.util.TimeUtils;
import app.util.LearnLabelCache;
import app.event.EventPoster;
import app.albedor.ActiveLogHelper;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 我的卡片集
 */
@Route(path = "/learncard/set")
public class YQCardSetActivity extends YQBaseActivity implements View.OnClickListener {

    /**
     * Filled from the EXAM_TEST_TYPE extra, it is sent to the list request and matched against the
     * exam_target_compare array for tracking.
     */
    private String examTestType = "";                       //考试类型
    private List<YQCardSetLabelBean> myCardSets;             //我的卡片集

    private ImageView editIcon;                             //编辑图标
    private TextView editText;                              //编辑文字
    private RecyclerView myCardRecycler;                     //我的卡片集列表
    private YQMyCardSetAdapter myCardAdapter;                //我的卡片集适配器

    /**
     * Holds at most one entry per moved label, because recordMove drops older entries with the
     * same moveId. It is cleared only after a successful submit.
     */
    private List<YQLabelMoveBean> pendingMoves = new ArrayList<>();   //待提交的排序
    /**
     * Created by startMove with the pre-drag neighbours and completed with the post-drop
     * neighbours by recordMove.
     */
    private YQLabelMoveBean pendingMove;                            //排序
    private boolean editMode = false;                       //编辑模式
    private boolean changeLabel = false;                    //标签变化
    /**
     * While true, the next loadCardSetList keeps the locally edited own list and refreshes only
     * the "more" list. It is reset to false after the response.
     */
    private boolean addedListLoaded = false;                //我加入的卡片集数据有更新
    /**
     * Set by add, delete, drop and a successful move. It makes the next "完成" tap show the "编辑成功"
     * toast once.
     */
    private boolean dataChanged = false;                    // 数据有变化，点击保存
    /**
     * Position at drag start, so a drop at the same position records nothing.
     */
    private int movePosition;                                               //移动位置
    /**
     * The label at the drop position, which receives the current order after a successful submit.
     */
    private YQCardSetLabelBean selectedLabel;                               //选中的标签
    /**
     * This and the next field are reused buffers for resolving the icon and colour theme
     * attributes in toggleEditMode.
     */
    private TypedValue editIconValue;                                       //编辑图标
    private TypedValue editColorValue;                                      //编辑颜色

    private TextView titleText;                             //标题
    private List<YQCardSetLabelBean> moreCardSets;          //更多卡片集
    private TextView moreText;
    private RecyclerView moreCardRecycler;                  //更多卡片集列表
    private YQMoreCardSetAdapter moreCardAdapter;           //更多卡片集适配器
    /**
     * From the INTENT_CLICK_ITEM_TO_DETAIL extra. When set, tapping an own set opens its detail
     * page instead of returning, and the title changes.
     */
    private boolean addMode = false;                        //被动添加卡片集

    /**
     * 获取考试类型
     */
    private int getExamTargetIndex() {
        // Stays 0 when no entry matches, so an unknown type and the first entry both report 0.
        // With array ["a","b"] and type "b", the result is 1.
        int typeCode = 0;
        String[] typeArray = getResources().getStringArray(R.array.exam_target_compare);
        for (int i = 0; i < typeArray.length; i++) {
            if (examTestType.equals(typeArray[i])) {
                typeCode = i;
                break;
            }
        }
        return typeCode;
    }

    /**
     * 我的卡片集点击
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        // Checks are ordered: any drag, then fast clicks, then edit mode, where a tap deletes,
        // then addMode, where a tap opens details. Otherwise the tap returns with the label as
        // action type 1.
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // 拖动时不触发点击
            if (dragging) {
                return;
            }
            // 快速点击拦截
            if (FastClickChecker.isFastClick()) {
                return;
            }
            // 编辑模式
            if (editMode) {
                deleteCardSetFromLibrary(position);
            } else {
                // 非编辑模式
                YQCardSetLabelBean setLabelBean = myCardSets.get(position);
                // 添加卡片集
                if (addMode) {
                    openCardSetDetailPage(setLabelBean.getName(), setLabelBean.getId(), setLabelBean.getSubTitle());
                } else {
                    // 显示标签详情
                    setLabelBean.setActionType(1);
                    // For action type 1, saveLabelChange posts this bean directly only if nothing
                    // changed earlier. After a change it is stored in MissionSession instead, and
                    // exitPage posts the general event.
                    saveLabelChange(setLabelBean);
                    exitPage();
                }
            }
        }
    };

    /**
     * 删除点击
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // 拖动时不触发点击
            if (dragging) {
                return;
            }
            // 快速点击拦截
            if (FastClickChecker.isFastClick()) {
                return;
            }
            // Only the delete button reacts; taps on other child views are ignored.
            if (view.getId() == R.id.rl_label_delete) {
                deleteCardSetFromLibrary(position);
            }
        }
    };

    /**
     * 长按
     */
    private BaseQuickAdapter.OnItemLongClickListener itemLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            // A long press only switches into edit mode. Dragging comes from the adapter's
            // enableDragItem, and returning false leaves the long press unclaimed.
            if (!dragging && !editMode) {
                toggleEditMode();
            }
            return false;
        }
    };

    /**
     * 更多卡片集点击
     */
    private BaseQuickAdapter.OnItemClickListener moreItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        // In edit mode a tap adds the set, the same as the add button. Otherwise it only opens the
        // summary dialog.
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // 拖动时不触发点击
            if (dragging) {
                return;
            }
            // 快速点击拦截
            if (FastClickChecker.isFastClick()) {
                return;
            }
            // 编辑模式
            if (editMode) {
                addCardSetToLibrary(position);
            } else {
                // 非编辑模式
                YQCardSetLabelBean setLabelBean = moreCardSets.get(position);
                showSummaryDialog(setLabelBean);
            }
        }
    };

    /**
     * 添加点击
     */
    private BaseQuickAdapter.OnItemChildClickListener moreItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // 拖动时不触发点击
            if (dragging) {
                return;
            }
            // 快速点击拦截
            if (FastClickChecker.isFastClick()) {
                return;
            }
            // Only the add button reacts; other child views are ignored.
            if (view.getId() == R.id.rl_label_add) {
                addCardSetToLibrary(position);
            }
        }
    };

    /**
     * 添加请求
     */
    private void addCardSetToLibrary(int position) {
        try {
            // The position is captured now and used again in onSuccess to remove the same row from
            // the "more" grid.
            YQCardSetLabelBean setLabelBean = moreCardSets.get(position);
            if (null == setLabelBean) {
                return;
            }
            showLoading();
            YQUserRepository.getInstance().libraryAddMaterial(setLabelBean.getId(), new YQICourseCallback<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody responseBody) {
                    hideLoading();
                    changeLabel = true;
                    dataChanged = true;
                    // 设置添加时间
                    setLabelBean.setAddTime(TimeUtils.getInstance().getCurrentServerTime());
                    // The added set is appended at the end of the own grid and carries the current
                    // server time as its add time.
                    myCardAdapter.addData(setLabelBean);
                    moreCardAdapter.remove(position);
                    updateEmptyViews();
                    // Action type 3 marks an add. changeLabel is already true, so saveLabelChange
                    // stores the bean in MissionSession.
                    setLabelBean.setActionType(3);
                    saveLabelChange(setLabelBean);
                }

                @Override
                public void onFailure(ApiError apiError) {
                    handleError(YQCardSetActivity.this, apiError);
                }
            });
        } catch (Exception e) {
            // Any exception while reading the row or starting the request hides the loading view
            // and redraws both grids.
            e.printStackTrace();
            hideLoading();
            if (null != myCardAdapter) {
                myCardAdapter.notifyDataSetChanged();
            }
            if (null != moreCardAdapter) {
                moreCardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 删除请求
     */
    private void deleteCardSetFromLibrary(int position) {
        // Applies to both delete paths: the last remaining set can never be removed, and a toast
        // explains why.
        if (myCardSets.size() == 1) {
            showBottomToastText("不可删除，至少保留一个卡片集");
            return;
        }
        try {
            YQCardSetLabelBean setLabelBean = myCardSets.get(position);
            if (null == setLabelBean) {
                return;
            }
            showLoading();
            YQUserRepository.getInstance().libraryDelMaterial(setLabelBean.getId(), new YQICourseCallback<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody responseBody) {
                    // Set before the reload below, so the refreshed response does not overwrite
                    // the own list that was just edited locally.
                    addedListLoaded = true;
                    changeLabel = true;
                    dataChanged = true;
                    // 剔除排序中的删除
                    removeMoveTarget(setLabelBean.getId());
                    myCardAdapter.remove(position);
                    // Drops the cached entries for the deleted card id.
                    LearnLabelCache.getInstance().removeByCardId(setLabelBean.getId());
                    // Refetches so the "more" grid reflects the deletion, while the own grid keeps
                    // its local state.
                    loadCardSetList();
                    // Action type 2 marks a delete and is stored through saveLabelChange.
                    setLabelBean.setActionType(2);
                    saveLabelChange(setLabelBean);
                }

                @Override
                public void onFailure(ApiError apiError) {
                    handleError(YQCardSetActivity.this, apiError);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
            if (null != myCardAdapter) {
                myCardAdapter.notifyDataSetChanged();
            }
            if (null != moreCardAdapter) {
                moreCardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 显示详情
     */
    private void showSummaryDialog(YQCardSetLabelBean setLabelBean) {
        // Shows title, subtitle and description only; it does not change the library.
        YQLearnCardSummaryDialog dialog = new YQLearnCardSummaryDialog();
        dialog.setTitle(setLabelBean.getTitle());
        dialog.setSubTitle(setLabelBean.getSubTitle());
        dialog.setContent(setLabelBean.getDesc());
        dialog.showDirect(this.getSupportFragmentManager());
    }

    /**
     * 删除排序中的删除节点
     */
    private void removeMoveTarget(int deleteLabelId) {
        // 没有排序，直接返回
        if (pendingMoves.size() == 0) {
            return;
        }
        // 只有一个节点，直接清空
        if (myCardSets.size() <= 1) {
            pendingMoves.clear();
            return;
        }
        // Only entries whose moved label is the deleted one are changed, and only the middle (own)
        // id of their after-list is replaced. For example, [7, 12, 9] with 12 deleted becomes [7,
        // -1, 9], while the neighbour ids stay the same.
        for (int i = 0; i < pendingMoves.size(); i++) {
            YQLabelMoveBean moveBean = pendingMoves.get(i);
            // 找到要删除的目标
            if (moveBean.getMoveId() == deleteLabelId) {
                // 最终参与变换的节点
                List<Integer> afterMoveIds = new ArrayList<>();
                // 获取排序中的节点，即 1前，2中，3后
                List<Integer> moveIds = moveBean.getAfterIdMoveList();
                for (int j = 0; j < moveIds.size(); j++) {
                    if (j == 1) {
                        // 中间的改成删除，-1
                        afterMoveIds.add(-1);
                    } else {
                        afterMoveIds.add(moveIds.get(j));
                    }
                }
                moveBean.setAfterIdMoveList(afterMoveIds);
            }
        }
    }

    private void openCardSetDetailPage(String chapterName, int labelId, String subTitle) {
        // Passes the name, subtitle and library id as extras to the detail route.
        ARouter.getInstance().build("/learncard/list_details")
                .withString("CHAPTER_NAME", chapterName)
                .withString("INTENT_SUB_TITLE", subTitle)
                .withInt("INTENT_LEARN_CARD_LIBRARY_ID", labelId)
                .navigation();
    }

    private void updateEmptyViews() {
        // Hides both the "more" title and its grid when no further sets are left.
        if (moreCardSets.size() != 0) {
            moreText.setVisibility(View.VISIBLE);
            moreCardRecycler.setVisibility(View.VISIBLE);
        } else {
            moreText.setVisibility(View.GONE);
            moreCardRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * 加载卡片集列表
     */
    private void loadCardSetList() {
        showLoading();
        // Loading shows here and hides on success; the failure path goes through handleError.
        YQUserRepository.getInstance().libraryMaterialList(examTestType, new YQICourseCallback<YQCardSetBean>() {
            @Override
            public void onSuccess(YQCardSetBean cardSetBean) {
                hideLoading();
                if (cardSetBean != null) {
                    // 数据没更新才刷新我添加的标签数据，
                    if (!addedListLoaded) {
                        // Replaces the own list with the server's added list, which then becomes
                        // the adapter's data.
                        myCardSets = cardSetBean.getAddedList();
                        myCardAdapter.setNewData(myCardSets);
                    }
                    moreCardSets = cardSetBean.getList();
                    moreCardAdapter.setNewData(moreCardSets);
                    updateEmptyViews();
                    addedListLoaded = false;
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                addedListLoaded = false;
                handleError(YQCardSetActivity.this, apiError);
            }
        });
    }

    /**
     * 标签移动处理，返回前、中、后三个节点的 id，没有时为 -1
     *
     * @param position 位置
     */
    private List<Integer> buildMoveIds(int position) {
        // Needs at least two items, because position 0 reads position + 1; startMove and
        // recordMove return early for one item. For ids [4, 8, 15], position 0 gives [-1, 4, 8], 1
        // gives [4, 8, 15] and 2 gives [8, 15, -1].
        List<Integer> moveIds = new ArrayList<>();
        int beforeId = -1;
        int myId = -1;
        int afterId = -1;
        int count = myCardSets.size();
        // 第一个
        if (position == 0) {
            afterId = myCardSets.get(position + 1).getId();
        } else if (count == position + 1) {
            // 最后一个
            beforeId = myCardSets.get(position - 1).getId();
        } else {
            // 中间
            beforeId = myCardSets.get(position - 1).getId();
            afterId = myCardSets.get(position + 1).getId();
        }
        myId = myCardSets.get(position).getId();
        moveIds.add(beforeId);
        moveIds.add(myId);
        moveIds.add(afterId);
        return moveIds;
    }

    /**
     * 开始拖动
     */
    private void startMove(int position) {
        // 只有一个节点
        if (myCardSets.size() <= 1) {
            return;
        }

        // Must run at drag start, before the list is reordered, so the before-list holds the
        // original neighbours.
        YQCardSetLabelBean setLabelBean = myCardSets.get(position);
        movePosition = position;
        pendingMove = new YQLabelMoveBean();
        pendingMove.setMoveId(setLabelBean.getId());
        pendingMove.setBeforeIdMoveList(buildMoveIds(position));
    }

    /**
     * 记录拖动轨迹
     */
    private void recordMove(int position) {
        // A drop back at the start position records nothing, and the bean from startMove is
        // discarded.
        if (movePosition == position) {
            return;
        }
        // 只有一个节点，或 startMove未执行，直接返回
        if (myCardSets.size() <= 1 || pendingMove == null) {
            return;
        }
        // 清除重复操作数据
        if (pendingMoves.size() != 0) {
            // Removes earlier moves of the same label so that only its latest position is
            // submitted. i-- re-checks the index that shifted down after a removal.
            for (int i = 0; i < pendingMoves.size(); i++) {
                if (pendingMove.getMoveId() == pendingMoves.get(i).getMoveId()) {
                    pendingMoves.remove(i);
                    i--;
                }
            }
        }
        // Computed on the already reordered list, so it holds the neighbours at the drop position.
        pendingMove.setAfterIdMoveList(buildMoveIds(position));
        pendingMoves.add(pendingMove);
    }

    // 是否正在拖动
    private boolean dragging = false;
    // 拖拽监听
    private OnItemDragListener dragListener = new OnItemDragListener() {
        // Sets dragging, logs event 12502, hides the delete button of the dragged row, then
        // snapshots its original neighbours.
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            // 当拖拽选中时的监听
            dragging = true;
            ActiveLogHelper.logOperation(12502, getTrackParams());
            Logger.logInfo("移动===>>>开始：" + myCardSets.get(pos).getTitle() + "，位置：" + pos);
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            // 隐藏删除按钮
            holder.setGone(R.id.rl_label_delete, false);
            // 移动初始化
            startMove(pos);
        }

        // Marks data as changed even for a drop in place. If edit mode was off, entering it
        // redraws all rows including their delete buttons; otherwise only this row's button is
        // shown again.
        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            // 拖拽结束的时的监听
            dragging = false;
            dataChanged = true;
            Logger.logInfo("移动===>>>结束：" + myCardSets.get(pos).getTitle() + "，位置：" + pos);
            selectedLabel = myCardSets.get(pos);
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            // 保持编辑状态
            if (editMode) {
                // 显示删除按钮
                holder.setGone(R.id.rl_label_delete, true);
            } else {
                toggleEditMode();
            }
            // 记录移动轨迹
            recordMove(pos);
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            // 拖拽移动过程中的监听
            dragging = true;
        }
    };

    /**
     * 提交排序
     */
    private void submitMoves() {
        // Sends nothing when no move was recorded.
        if (pendingMoves.size() == 0) {
            return;
        }
        YQUserRepository.getInstance().libraryMaterialMove(pendingMoves, new YQICourseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // On success the current own list is attached to the dropped label as action type
                // 4 and stored via saveLabelChange.
                if (selectedLabel != null) {
                    changeLabel = true;
                    dataChanged = true;
                    pendingMoves.clear();
                    selectedLabel.setMoveTabList(myCardSets);
                    selectedLabel.setActionType(4);
                    saveLabelChange(selectedLabel);
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                handleError(YQCardSetActivity.this, apiError);
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The fast-click check applies to all three buttons before anything else.
        if (FastClickChecker.isFastClick()) {
            return;
        }
        if (id == R.id.iv_set_back) {
            // 返回键
            exitPage();
        } else if (id == R.id.ll_set_edit) {
            // 拖动时不触发点击
            if (dragging) {
                return;
            }
            // Moves are sent only here, when "完成" ends edit mode. Leaving through back or an item
            // tap calls finish without sending pendingMoves.
            if (editMode) {
                if (dataChanged) {
                    dataChanged = false;
                    showBottomToastText("编辑成功");
                }
                submitMoves();
            }
            toggleEditMode();
        } else if (id == R.id.side_title_text) {
            // Visitors are sent to interceptFunctionFromActivity with code 998. Other users log
            // 12503 and open the mission map with a forward tag.
            if (isVisitor) {
                interceptFunctionFromActivity(this, 998);
                return;
            }
            // 跳转至任务地图
            ActiveLogHelper.logOperation(12503, getTrackParams());
            ARouter.getInstance().build("/mission/favorites_mission_map")
                    .withString("INTENT_FORWARD_TAG", "YQCardSetActivity")
                    .navigation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exitPage so the change event is posted, and returning true stops the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTrackParam("page_id", 12500);
        setContentView(R.layout.activity_learn_card_set);

        // 考试目标
        examTestType = getIntent().getStringExtra("EXAM_TEST_TYPE");
        addMode = getIntent().getBooleanExtra("INTENT_CLICK_ITEM_TO_DETAIL", false);

        // The index from getExamTargetIndex is used for tracking, and is_add records addMode as 1
        // or 0.
        setTrackParam("test_type", getExamTargetIndex());
        setTrackParam("is_add", addMode ? 1 : 0);

        // Views and adapters must exist before loadData, because the list callback writes into
        // both adapters.
        initViews();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // 加载数据
        loadCardSetList();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        ImageView backButton = findViewById(R.id.iv_set_back);
        LinearLayout editLayout = findViewById(R.id.ll_set_edit);
        editIcon = findViewById(R.id.iv_set_edit);
        editText = findViewById(R.id.tv_set_edit);
        // 全部卡片集标题
        moreText = findViewById(R.id.tv_set_more);
        myCardRecycler = findViewById(R.id.my_recycler_view);
        moreCardRecycler = findViewById(R.id.more_recycler_view);
        // 标题
        titleText = findViewById(R.id.tv_learn_card_set_title);

        backButton.setOnClickListener(this);
        editLayout.setOnClickListener(this);

        editIconValue = new TypedValue();
        editColorValue = new TypedValue();

        if (addMode) {
            titleText.setText(R.string.add_card_set);
        }

        // The own-sets grid uses two columns with drag enabled through an ItemTouchHelper bound to
        // the adapter.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        myCardRecycler.setLayoutManager(linearLayoutManager);
        // myCardSets is still null here; the data arrives later through setNewData in
        // loadCardSetList.
        myCardAdapter = new YQMyCardSetAdapter(myCardSets);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(myCardAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(myCardRecycler);

        // 开启拖拽
        myCardAdapter.enableDragItem(itemTouchHelper);
        // 拖拽监听
        myCardAdapter.setOnItemDragListener(dragListener);
        // 点击监听
        myCardAdapter.setOnItemClickListener(itemClickListener);
        // 长按监听，触发拖拽
        myCardAdapter.setOnItemLongClickListener(itemLongClickListener);
        // 子项点击事件
        myCardAdapter.setOnItemChildClickListener(itemChildClickListener);
        // 设置适配器
        myCardRecycler.setAdapter(myCardAdapter);

        GridLayoutManager linearLayoutManager2 = new GridLayoutManager(this, 2);
        moreCardRecycler.setLayoutManager(linearLayoutManager2);

        // 设置适配器
        moreCardAdapter = new YQMoreCardSetAdapter();
        // 监听点击
        moreCardAdapter.setOnItemClickListener(moreItemClickListener);
        // 监听添加
        moreCardAdapter.setOnItemChildClickListener(moreItemChildClickListener);
        moreCardRecycler.setAdapter(moreCardAdapter);
    }

    /**
     * 切换编辑状态
     */
    private void toggleEditMode() {
        // Flips the mode and resolves the matching icon and colour from the theme into the reused
        // TypedValues. Event 12501 is logged only when entering edit mode.
        if (editMode) {
            editMode = false;
            // 编辑文字
            editText.setText("编辑");
            getTheme().resolveAttribute(R.attr.ic_card_set_edit, editIconValue, true);
            getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, editColorValue, true);
        } else {
            // 非编辑状态
            editMode = true;
            editText.setText("完成");
            getTheme().resolveAttribute(R.attr.ic_card_set_edit_complete, editIconValue, true);
            getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, editColorValue, true);
            ActiveLogHelper.logOperation(12501, getTrackParams());
        }
        // 编辑图标
        editIcon.setImageResource(editIconValue.resourceId);
        editText.setTextColor(ContextCompat.getColor(this,editColorValue.resourceId));
        // 修改编辑状态
        myCardAdapter.setEditState(editMode);
        // 刷新数据
        myCardAdapter.notifyDataSetChanged();
    }

    // 页面返回判断
    private void exitPage() {
        // The event is posted only if an add, delete or move succeeded; otherwise the page just
        // finishes.
        if (changeLabel) {
            // 有做修改（移动，删除，添加），需要返回卡片标签
            EventPoster.getInstance().postCardSetLabel();
        }
        finish();
    }

    private void saveLabelChange(YQCardSetLabelBean setLabelBean) {
        // Add, delete and move set changeLabel before calling here, so action types 2 to 4 always
        // go to MissionSession. Action type 1 is posted as a bean only while changeLabel is still
        // false.
        setLabelBean.setChangeLabel(changeLabel);
        // 中断，记录行为
        if (changeLabel) {
            MissionSession.getInstance().setCardSetLabel(setLabelBean);
        } else if (setLabelBean.getActionType() == 1) {
            // 显示详情页面
            EventPoster.getInstance().postCardSetLabelBean(setLabelBean);
        }
    }
}
