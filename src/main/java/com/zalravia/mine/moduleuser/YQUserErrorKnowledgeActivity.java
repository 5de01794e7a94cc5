/*
 * Shows the user's wrong questions grouped by a knowledge tree across four pager tabs, and lets
 * the user export or remove a selection of them. The tree is fetched from the user repository: the
 * first load builds four YQUserErrorSetKnowledgeFragment pages, and later loads only ask each page
 * to reload. A popup from the side text switches the screen into export or remove mode. Fragments
 * then report checked questions through onQuestionSelectionChanged, which updates the shared
 * errorQuestions beans, rebuilds checkedQuestions and restyles the bottom button. The bottom
 * button either confirms a delete or runs the export check, then the format dialog, then the
 * export request. String events on RxBus trigger reloads and set needRefresh, and needRefresh is
 * announced when the user leaves with Back.
 */
package com.zalravia.mine.moduleuser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQErrorQuestionExportDialog;
import com.zalravia.base.dialog.YQExportDiamondNotEnoughDialog;
import com.zalravia.base.dialog.YQExportFormatDialog;
import com.zalravia.base.view.YQScaleTransitionPagerTitleView;
import com.zalravia.base.view.YQVipStatusViewNew;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.YQErrorExportLimitBean;
import com.zalravia.logicprocessor.model.user.YQUserErrorKnowledgeTreeModel;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;
import com.zalravia.login.moduleSplash.YQLoginTipView;
import com.zalravia.mine.adapter.YQUserErrorKnowledgeSetPagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import app.abtest.AbTestManager;
import app.util.NetworkHelper;
import app.util.AppStateUtils;
import app.util.ViewStyler;
import app.mission.popup.ErrorQuestionMenuPopup;
import app.user.UserSession;
import app.event.EventPoster;
import app.event.RxBus;
import app.event.RxSubscriptions;
import app.albedor.ActiveLogHelper;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.json.JSONArray;

import io.reactivex.disposables.Disposable;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * Registered under this route path, so other screens open it through ARouter instead of an
 * explicit Intent.
 */
@Route(path = "/mine/error_knowledge_set")
public class YQUserErrorKnowledgeActivity extends YQBaseActivity {

    /**
     * 数据加载来源：0 首次加载，1 刷新
     */
    private static final int SOURCE_INIT = 0;
    /**
     * Passed to loadErrorKnowledgeTree. SOURCE_INIT makes a successful load rebuild every fragment
     * and the adapter; SOURCE_REFRESH keeps the existing fragments and only asks each one to
     * reload.
     */
    private static final int SOURCE_REFRESH = 1;

    private LinearLayout exportParentBottom;
    private LinearLayout exportBottom;
    private TextView exportLimitText;
    /**
     * Diamonds needed for the current selection, recomputed in updateExportButton as the
     * per-question price times the checked count (for example 3 × 5 = 15 without VIP). The
     * not-enough-diamonds dialog reads it later.
     */
    public int crystalCost;
    private TextView exportNumberText;
    private TextView exportDiamondText;
    /**
     * Scratch TypedValue shared by resetExportUi, updateExportButton and updateRemoveButton. The
     * update methods only resolve a background into it; onQuestionSelectionChanged applies the
     * drawable afterwards, so it must be resolved first.
     */
    private TypedValue themeValue;
    private TextView sideText;
    /**
     * Stays null until the first successful load reaches buildFragments. Its order matches the tab
     * order, so index i is the page shown under tab i.
     */
    private List<YQUserErrorSetKnowledgeFragment> fragments;
    private YQVipStatusViewNew vipStatusView;
    private YQVipStatusViewNew vipOpenView;
    private MagicIndicator tabIndicator;
    private ViewPager viewPager;
    public YQLoginTipView loginTipView;
    /**
     * Stays null until a load succeeds; the export and remove menu actions do nothing while it is
     * null.
     */
    public YQUserErrorKnowledgeTreeModel knowledgeTreeModel;
    /**
     * Rebuilt by buildExportSubjects just before each export request, together with questionIds
     * below.
     */
    private JSONArray subjectNames;
    private JSONArray questionIds;

    /**
     * Created in initExtra and removed in onDestroyExtra, so the bus listener lives only as long
     * as the activity.
     */
    private Disposable busSubscription;

    /**
     * Replaced by the lists of the latest loaded tree. buildExportSubjects resolves knowledge
     * items to their roots through these two lists.
     */
    private List<YQUserErrorKnowledgeTreeModel.KnowledgeRootListBean> knowledgeRoots = new ArrayList<>();
    private List<YQUserErrorKnowledgeTreeModel.KnowledgeListBean> knowledgeItems = new ArrayList<>();
    /**
     * Holds the beans whose selection flags are changed here and handed to every fragment;
     * checkedQuestions is derived from it.
     */
    private List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> errorQuestions = new ArrayList<>();
    /**
     * 本次勾选上的题目
     */
    private List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> selectedQuestions = new ArrayList<>();
    /**
     * 选中的错题
     */
    private List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> checkedQuestions = new ArrayList<>();
    /**
     * 知识点树
     */
    private List<YQUserErrorKnowledgeTreeModel.KnowledgeListBean> knowledgeTree = new ArrayList<>();

    /**
     * Format number picked in the export format dialog, sent with the export request.
     */
    public int exportType = 0;
    /**
     * Server-provided pricing and limits; these defaults apply only until getExportLimit succeeds
     * in updateExportLimitUi.
     */
    private int crystalsPerQuestion = 3;
    private int dailyExportLimit = 300;
    private int vipCrystalsPerQuestion = 1;
    private int vipDailyExportLimit = 1000;
    private int halfYearLimit = 3000;
    private int vipHalfYearLimit = 10000;
    /**
     * Set when export mode is entered from the menu. Together with removeMode it decides the
     * bottom button's action and hides the login tip.
     */
    private boolean exportMode = false;

    /**
     * Written by each title's deselect callback. It is copied into actionPageIndex when a mode
     * starts from the menu.
     */
    public int currentTabIndex = 0;
    /**
     * 编辑点击所在的fragment的角标
     */
    public int actionPageIndex = 0;
    /**
     * True only while remove mode is active. The menu handlers never set it together with
     * exportMode.
     */
    private boolean removeMode = false;
    /**
     * 返回时是否需要通知刷新
     */
    private boolean needRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // bindViews must run before setupTabIndicator, because the tab setup uses the tabIndicator
        // and viewPager fields it fills.
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 900);
        setTrackParam("my_ab_test", AbTestManager.getScene19Value());
        // Both tracking parameters are set before the layout is inflated.
        setContentView(R.layout.activity_user_error_knowledge);
        initToolbar();
        showHomeAsUp();
        bindViews();

        setupTabIndicator();
        //加载错题知识树（第一次）
        loadErrorKnowledgeTree(SOURCE_INIT);
    }

    @Override
    public void initExtra() {
        super.initExtra();
        //rxjava处理消息订阅
        busSubscription = RxBus.getInstance().toObservable(String.class).subscribe(strTag -> {
            switch (strTag) {
                case "USER_ERROR_KNOWLEDGE_REFRESH_DATA":
                    //重新加载全部
                    loadErrorKnowledgeTree(SOURCE_INIT);
                    //退出管理，回到正常模式
                    resetExportUi();
                    // Makes Back broadcast MINE_REFRESH_DATA so the previous screen also reloads.
                    needRefresh = true;
                    break;
                case "MAP_FINISH_ONE_ERROR_EXERCISE":
                    if (loginTipView != null) {
                        loginTipView.loadTodayStudyStats();
                    }
                    break;
                case "MAP_REFRESH_EXERCISE_DATA":
                    // Shows the tip only when neither export nor remove mode is active, then
                    // reloads today's study stats in it.
                    updateLoginTip();
                    loginTipView.loadTodayStudyStats();
                    break;
                case "USER_ERROR_KNOWLEDGE_CLAIM":
                    // Only marks the screen dirty; the list itself is not reloaded for this tag.
                    needRefresh = true;
                    break;
                default:
                    break;
            }
        });
        RxSubscriptions.addSubscription(busSubscription);
    }

    /**
     * Looks up every view the activity later changes and wires the export area click.
     */
    private void bindViews() {
        RelativeLayout rlExport = findViewById(R.id.rl_export);
        sideText = findViewById(R.id.side_text);
        exportParentBottom = findViewById(R.id.ll_export_parent_bottom);
        exportBottom = findViewById(R.id.ll_export_bottom);
        exportLimitText = findViewById(R.id.tv_export_limit);
        exportNumberText = findViewById(R.id.tv_export_number);
        exportDiamondText = findViewById(R.id.tv_export_diamond);
        vipStatusView = findViewById(R.id.view_vip_status);
        vipOpenView = findViewById(R.id.view_vip_open);

        tabIndicator = findViewById(com.zalravia.R.id.tabs);
        viewPager = findViewById(com.zalravia.R.id.view_pager);
        loginTipView = findViewById(R.id.login_tip_view);
        themeValue = new TypedValue();

        sideText.setVisibility(View.VISIBLE);
        // Tapping the export area only closes the guide card on the page where the last action
        // started.
        rlExport.setOnClickListener(view -> {
            notifyCurrentFragment();
        });
    }

    /**
     * Runs once in onCreate and again in buildFragments after the adapter exists. Each run
     * installs a fresh navigator and adds another page listener to the pager.
     */
    private void setupTabIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        final int[] titles = new int[]{R.string.nearly_a_week, R.string.nearly_a_month, R.string.nearly_three_month, R.string.all_grope};
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(ContextCompat.getColor(YQUserErrorKnowledgeActivity.this,
                        ViewStyler.getInstance().resolveAttr(YQUserErrorKnowledgeActivity.this, R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe).resourceId));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 11));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                YQScaleTransitionPagerTitleView simplePagerTitleView = new YQScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Each title takes a quarter of the screen width, so the four tabs fill one row;
                // on a 1080-pixel-wide screen each title is 270 pixels.
                simplePagerTitleView.setWidth(dm.widthPixels / 4);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(YQUserErrorKnowledgeActivity.this,
                        ViewStyler.getInstance().resolveAttr(YQUserErrorKnowledgeActivity.this, R.attr.color_666666_7c7c7c).resourceId));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(YQUserErrorKnowledgeActivity.this,
                        ViewStyler.getInstance().resolveAttr(YQUserErrorKnowledgeActivity.this, R.attr.color_222222_e0e0e0).resourceId));
                simplePagerTitleView.setMinScale(0.9f);
                // Closes the open guide card before switching, so it does not stay on the page
                // being left.
                simplePagerTitleView.setOnClickListener(v -> {
                    notifyCurrentFragment();
                    viewPager.setCurrentItem(index);
                });
                simplePagerTitleView.setOnPagerTitleChangeListener(new YQScaleTransitionPagerTitleView.PagerTitleChangeListener() {
                    @Override
                    public void onTitleSelected(String pagerTitle, int index) {

                    }

                    @Override
                    public void onTitleDeselected(String pagerTitle, int index) {
                        currentTabIndex = index;
                    }
                });
                return simplePagerTitleView;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                notifyCurrentFragment();
                tabIndicator.onPageSelected(position);
                // Every page gets the same knowledgeTree list, so expand states changed by
                // onKnowledgeExpandChanged are seen by whichever tab is shown.
                fragments.get(position).setOpenGroupList(knowledgeTree);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                tabIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * On success a non-null result replaces the model and the lists. A null result is still stored
     * in AppStateUtils and still passed on to build or refresh. On failure the fragments stay as
     * they were, and stay null if this was the first load.
     */
    private void loadErrorKnowledgeTree(final int source) {
        showLoading();
        Injection.provideUserRepository().userErrorKnowledgeTree(0, 0, 0, 0,
                new YQICourseCallback<YQUserErrorKnowledgeTreeModel>() {
                    @Override
                    public void onSuccess(YQUserErrorKnowledgeTreeModel result) {
                        if (result != null) {
                            // initKnowledgeTree runs before any list is read from the result.
                            result.initKnowledgeTree();
                            knowledgeTreeModel = result;
                            errorQuestions = knowledgeTreeModel.getErrorQuestions();
                            if (errorQuestions != null && !errorQuestions.isEmpty()) {
                                // The manage side text is enabled only when at least one wrong
                                // question exists, so the menu cannot open on an empty list.
                                setExportButtonEnabled(true);
                            } else {
                                setExportButtonEnabled(false);
                            }

                            knowledgeRoots = result.getKnowledgeRootList();
                            knowledgeItems = result.getKnowledgeList();
                            knowledgeTree = result.getKnowledgeTree(1, 7);
                            result.sortKnowledge(knowledgeTree);
                        }
                        AppStateUtils.getInstance().setLatestErrorTree(result);
                        hideLoading();
                        if (source == SOURCE_INIT) {
                            buildFragments(result);
                        } else {
                            refreshAllFragments(result);
                        }
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        hideLoading();
                        showToast(apiError.getMessage());
                    }
                });

    }

    /**
     * Despite the name, this toggles the side text that opens the manage menu. It sets
     * clickability, enabled state and a theme color together, so its look always matches whether
     * it can be tapped.
     */
    private void setExportButtonEnabled(boolean isClick) {
        TypedValue typedValue = new TypedValue();
        if (isClick) {
            getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, typedValue, true);
        } else {
            getTheme().resolveAttribute(R.attr.color_d7d7d7_242424, typedValue, true);
        }
        sideText.setClickable(isClick);
        sideText.setEnabled(isClick);
        sideText.setTextColor(ContextCompat.getColor(YQUserErrorKnowledgeActivity.this, typedValue.resourceId));
    }

    /**
     * Limits are fetched only when a privilege model is cached. Otherwise the VIP views stay as
     * they are and the pricing fields keep their current values.
     */
    private void checkVipStatus() {
        YQUserPrivilege model = YQUserPrivilege.getInstance();
        if (model.getModel() != null) {
            updateExportLimitUi(YQUserPrivilege.getInstance().getModel());
        }
    }

    /**
     * The six limit fields are overwritten first, so the texts built below and any later cost use
     * server values. VIP status 1 shows the open-VIP view; statuses 0 and 2 show the status view
     * and the limit line; any other status leaves visibility untouched.
     */
    private void updateExportLimitUi(final YQVIPStatusModel vipStatusModel) {
        Injection.provideUserRepository().getExportLimit(new YQICourseCallback<YQErrorExportLimitBean>() {
            @Override
            public void onSuccess(YQErrorExportLimitBean result) {
                crystalsPerQuestion = result.getCrystalsPerQuestion();
                dailyExportLimit = result.getDailyExportLimit();
                vipCrystalsPerQuestion = result.getVipCrystalsPerQuestion();
                vipDailyExportLimit = result.getVipDailyExportLimit();
                halfYearLimit = result.getHalfAYearLimit();
                vipHalfYearLimit = result.getVipHalfAYearLimit();

                // The limit line follows isVipActive, while the switch below follows the model
                // passed in; both read the cached privilege model.
                if (isVipActive()) {
                    exportLimitText.setText("每导出1题需消耗" + vipCrystalsPerQuestion + "颗钻石，每天最多导出" + vipDailyExportLimit + "道");
                } else {
                    exportLimitText.setText("每导出1题需消耗" + crystalsPerQuestion + "颗钻石，每天最多导出" + dailyExportLimit + "道");
                }
                //根据vip状态刷新数据
                String examId = UserSession.getInstance().getExam();
                String profession = UserSession.getInstance().getTestType();

                switch (vipStatusModel.getVipStatus()) {
                    case 1://生效中VIP
                        String newVipExportOnCountText = getString(
                                R.string.vip_export_count, vipDailyExportLimit, vipCrystalsPerQuestion, crystalsPerQuestion);
                        vipStatusView.setFromType(14);
                        vipOpenView.updateVipStatus(examId + profession);
                        vipOpenView.setTakeEffectVipTxt(newVipExportOnCountText);

                        vipStatusView.setVisibility(View.GONE);
                        vipOpenView.setVisibility(View.VISIBLE);
                        exportLimitText.setVisibility(View.GONE);
                        break;
                    case 0://未开通VIP
                    case 2://已经过期VIP
                        String newVipExportUnableText = getString(
                                R.string.vip_expired_export_count, vipDailyExportLimit, vipCrystalsPerQuestion);
                        String newVipExportText = getString(
                                R.string.open_vip_export_count, vipDailyExportLimit, vipCrystalsPerQuestion);

                        vipStatusView.setFromType(14);
                        vipStatusView.updateVipStatus(examId + profession);
                        // A second lookup keyed by exam plus profession decides between the
                        // never-opened text and the expired text in the shared branch.
                        if (YQUserPrivilege.getInstance().getModel().getVipStatus(examId + profession) == 0) {
                            vipStatusView.setDidNotOpenVipTxt(newVipExportText);
                        } else {
                            vipStatusView.setExpiredVipTxt(newVipExportUnableText);
                        }
                        vipStatusView.setVisibility(View.VISIBLE);
                        vipOpenView.setVisibility(View.GONE);
                        exportLimitText.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                showToast(apiError.getMessage());
            }
        });
    }

    /**
     * The side text doubles as the mode flag. When it reads the cancel string, a tap leaves the
     * current mode and clears every question's selection flags instead of opening the menu.
     */
    public void onClickQuestionExport(View view) {
        //弹出导出与删除的菜单
        if (sideText.getText().toString().equals(getResources().getString(R.string.cancel))) {
            exportMode = false;
            removeMode = false;
            resetExportUi();
            notifyCurrentFragment();
            //取消所有选中错题
            for (int i = 0; i < errorQuestions.size(); i++) {
                errorQuestions.get(i).setSelectedStatus(0);
                errorQuestions.get(i).setSelected(false);
            }
            return;
        }
        ErrorQuestionMenuPopup popupMenu = new ErrorQuestionMenuPopup(this, sideText);
        popupMenu.setListener(new ErrorQuestionMenuPopup.ErrorQuestionMenuListener() {
            @Override
            public void onRecordClicked() {
                // Opens the export record page; trackClickIndex then logs menu position 1.
                ARouter.getInstance().build("/mine/export_record")
                        .withInt("record_jump_page", 1)
                        .navigation();
                trackClickIndex(1);
            }

            @Override
            public void onExportClicked() {
                if (knowledgeTreeModel == null || knowledgeTreeModel.getErrorQuestions().isEmpty()) {
                    return;
                }
                // Freezes the page where export started, so notifyCurrentFragment targets that
                // page even after the user switches tabs.
                actionPageIndex = currentTabIndex;
                //准备进入导出模式
                RxBus.getInstance().post("ready_export");

                exportMode = true;
                removeMode = false;
                if (fragments != null && !fragments.isEmpty()) {
                    for (YQUserErrorSetKnowledgeFragment fragment : fragments) {
                        fragment.setBottomVisibility(false);
                    }
                }

                exportParentBottom.setVisibility(View.VISIBLE);
                sideText.setText(R.string.cancel);
                // Fetches current prices and limits so the VIP views and the cost shown while
                // selecting use server values.
                checkVipStatus();

                trackClickIndex(0);
                hideLoginTip();
            }

            @Override
            public void onRemoveClicked() {
                if (knowledgeTreeModel == null || knowledgeTreeModel.getErrorQuestions().isEmpty()) {
                    return;
                }
                actionPageIndex = currentTabIndex;
                //准备进入删除模式
                RxBus.getInstance().post("ready_remove");
                exportMode = false;
                removeMode = true;

                if (fragments != null && !fragments.isEmpty()) {
                    for (YQUserErrorSetKnowledgeFragment fragment : fragments) {
                        fragment.setBottomVisibility(false);
                    }
                }

                // Remove mode charges nothing, so the VIP views and the limit line are hidden and
                // the bottom label is switched to the remove text.
                vipStatusView.setVisibility(View.GONE);
                vipOpenView.setVisibility(View.GONE);
                exportLimitText.setVisibility(View.GONE);
                exportParentBottom.setVisibility(View.VISIBLE);
                exportNumberText.setText(R.string.error_question_remove);
                sideText.setText(R.string.cancel);

                trackClickIndex(2);
                hideLoginTip();
            }
        });
        popupMenu.show();
    }

    /**
     * 导出题目
     */
    public void onClickBottomExport(View view) {
        notifyCurrentFragment();
        //1.检查一下删除模式
        if (removeMode) {
            confirmRemoveErrors();
        } else {
            //2.普通模式或者导出模式
            if (checkedQuestions.size() == 0) {
                return;
            }

            if (isVisitor) {
                interceptFunctionFromActivity(this, 1004);
            } else {
                //检查是否可以导出
                requestExportCheck();
            }
        }
    }

    /**
     * 确认删除
     */
    private void confirmRemoveErrors() {
        if (checkedQuestions == null || checkedQuestions.isEmpty()) {
            showToastRes(R.string.exception_data);
            return;
        }
        JSONArray removeQuestionIds = new JSONArray();
        List<Integer> removeIdList = new ArrayList<>();
        for (YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean errorQuestionsBean : checkedQuestions) {
            removeQuestionIds.put(errorQuestionsBean.getQuestionId());
            removeIdList.add(errorQuestionsBean.getQuestionId());
        }

        String titleStr = getString(R.string.sure_to_remove_error_count, removeQuestionIds.length());
        String messageStr = getString(R.string.sure_to_remove_error_from_list);
        showAlertTitledMessage(titleStr, messageStr, R.string.sure, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();
                Injection.provideMapFunctionRepository().deleteErrorQuestion(removeQuestionIds, new YQResponseCallback() {
                    @Override
                    public void onSuccess() {
                        if (fragments != null) {
                            for (int i = 0; i < fragments.size(); i++) {
                                // Only the removed id list is passed; the other two change lists
                                // are null because nothing was collected or uncollected.
                                fragments.get(i).applyQuestionChanges(removeIdList, null, null);
                            }
                        }
                        resetExportUi();
                        hideLoading();
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        handleApiError(YQUserErrorKnowledgeActivity.this, apiError);
                    }
                });
            }
        }, null, true);
    }

    /*
    导出前验证状态
     */
    private void requestExportCheck() {
        showLoading();
        Injection.provideUserRepository().userQuestionExportCheck(checkedQuestions.size(), new YQICourseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                hideLoading();
                //检查成功后选择导出格式
                YQExportFormatDialog.newInstance()
                        .setCallback(new YQExportFormatDialog.FormatCallback() {
                            @Override
                            /*
                                导出错题
                             */
                            public void onFormatSelected(int formatNo) {
                                exportType = formatNo;
                                exportQuestions();
                            }
                        })
                        .showDirect(getSupportFragmentManager());
            }

            @Override
            public void onFailure(ApiError apiError) {
                hideLoading();
                if (apiError.getCode() == 801) {
                    if (apiError.getMessage() != null) {
                        showErrorQuestionExportDialog(apiError.getMessage());
                    }
                } else if (apiError.getCode() == 609) {
                    YQExportDiamondNotEnoughDialog.newInstance()
                            .setDeductAmount(crystalCost)
                            .setLeftAmount(UserSession.getInstance().getCrystals())
                            .showDirect(getSupportFragmentManager());
                }
            }
        });
    }

    /*
    显示导出限制对话框
     */
    private void showErrorQuestionExportDialog(String type) {
        YQErrorQuestionExportDialog dialog = new YQErrorQuestionExportDialog();
        dialog.setDailyExportLimit(dailyExportLimit);
        dialog.setVipDailyExportLimit(vipDailyExportLimit);
        dialog.setHalfYearLimit(halfYearLimit);
        dialog.setVipHalfYearLimit(vipHalfYearLimit);
        dialog.setExportType(type);
        dialog.setVip(isVipActive());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "YQErrorQuestionExportDialog");
        ft.commitAllowingStateLoss();
        //跳转vip详情页
        dialog.setCallback(new YQErrorQuestionExportDialog.ExportCallback() {
            @Override
            public void onGetToKnow() {
                ARouter.getInstance().build("/privilege/vip_detail")
                        .withInt("INTENT_VIP_FROM_ORDER", 15)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation();
            }
        });
    }

    /**
     * 字符串列表去重
     */
    public static List<String> distinctStrings(List<String> list) {
        Set<String> set = new LinkedHashSet<>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * 错题实体列表去重
     */
    public static List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> distinctErrorQuestions
    (List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> list) {
        Set<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> set = new LinkedHashSet<>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * 关闭当前正在进行题目更改的fragment的编辑卡片
     */
    private void notifyCurrentFragment() {
        if (fragments == null) {
            return;
        }
        if (actionPageIndex >= fragments.size()) {
            return;
        }

        fragments.get(actionPageIndex).dismissGuide();
    }

    /**
     * 展开的树节点点击回调
     */
    public void onKnowledgeExpandChanged(YQUserErrorKnowledgeTreeModel.KnowledgeListBean clickedItem) {
        if (clickedItem == null || knowledgeTree.isEmpty()) {
            return;
        }
        switch (clickedItem.getLevel()) {
            case 1:
                setLevelOneExpand(clickedItem);
                break;
            case 2:
                setLevelTwoExpand(clickedItem);
                break;
            case 3:
                setLevelThreeExpand(clickedItem);
                break;
            default:
                break;
        }
    }

    //三级展开
    private void setLevelThreeExpand(YQUserErrorKnowledgeTreeModel.KnowledgeListBean clickedItem) {
        for (int levelOneSize = 0; levelOneSize < knowledgeTree.size(); levelOneSize++) {
            YQUserErrorKnowledgeTreeModel.KnowledgeListBean levelOneItem = knowledgeTree.get(levelOneSize);
            if (levelOneItem.getRootId() == clickedItem.getRootId() && !levelOneItem.getKnowledgeList().isEmpty()) {
                for (int levelTwoSize = 0; levelTwoSize < levelOneItem.getKnowledgeList().size(); levelTwoSize++) {
                    YQUserErrorKnowledgeTreeModel.KnowledgeListBean levelTwoItem = levelOneItem.getKnowledgeList().get(levelTwoSize);
                    if (levelTwoItem.getId() == clickedItem.getParentId() && levelTwoItem.getLevel() == 2 && !levelTwoItem.getKnowledgeList().isEmpty()) {
                        for (int levelThreeSize = 0; levelThreeSize < levelTwoItem.getKnowledgeList().size(); levelThreeSize++) {
                            YQUserErrorKnowledgeTreeModel.KnowledgeListBean levelThreeItem = levelTwoItem.getKnowledgeList().get(levelThreeSize);
                            if (levelThreeItem.getId() == clickedItem.getId() && levelThreeItem.getLevel() == 3 && !levelThreeItem.getKnowledgeList().isEmpty()) {
                                levelThreeItem.setHasExpand(clickedItem.isHasExpand());
                                if (!clickedItem.isHasExpand()) {
                                    collapseChildren(levelThreeItem);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //二级展开
    private void setLevelTwoExpand(YQUserErrorKnowledgeTreeModel.KnowledgeListBean clickedItem) {
        for (int levelOneSize = 0; levelOneSize < knowledgeTree.size(); levelOneSize++) {
            YQUserErrorKnowledgeTreeModel.KnowledgeListBean levelOneItem = knowledgeTree.get(levelOneSize);
            if (levelOneItem.getRootId() == clickedItem.getRootId() && !levelOneItem.getKnowledgeList().isEmpty()) {
                for (int levelTwoSize = 0; levelTwoSize < levelOneItem.getKnowledgeList().size(); levelTwoSize++) {
                    YQUserErrorKnowledgeTreeModel.KnowledgeListBean levelTwoItem = levelOneItem.getKnowledgeList().get(levelTwoSize);
                    if (levelTwoItem.getId() == clickedItem.getId() && levelTwoItem.getLevel() == 2) {
                        levelTwoItem.setHasExpand(clickedItem.isHasExpand());
                        if (!clickedItem.isHasExpand()) {
                            collapseChildren(levelTwoItem);
                        }
                    }
                }
            }
        }
    }

    //一级展开
    private void setLevelOneExpand(YQUserErrorKnowledgeTreeModel.KnowledgeListBean clickedItem) {
        for (int i = 0; i < knowledgeTree.size(); i++) {
            if (knowledgeTree.get(i).getRootId() == clickedItem.getRootId()) {
                knowledgeTree.get(i).setHasExpand(clickedItem.isHasExpand());
                if (!clickedItem.isHasExpand()) {
                    collapseChildren(knowledgeTree.get(i));
                }
            }
        }
    }

    //递归收起所有子节点
    private void collapseChildren(YQUserErrorKnowledgeTreeModel.KnowledgeListBean item) {
        if (!item.getKnowledgeList().isEmpty()) {
            for (int i = 0; i < item.getKnowledgeList().size(); i++) {
                item.getKnowledgeList().get(i).setHasExpand(false);
                collapseChildren(item.getKnowledgeList().get(i));
            }
        }
    }

    /**
     * 判断当前是否为会员
     */
    private boolean isVipActive() {
        return YQUserPrivilege.getInstance().getModel().isHasValidVip();
    }

    /**
     * 开始导出错题
     */
    private void exportQuestions() {
        showLoading();
        buildExportSubjects();
        Injection.provideUserRepository().userQuestionExport(1, 0,
                questionIds, exportType, subjectNames, new YQICourseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        hideLoading();
                        if (result) {
                            showToast("导出成功");
                            resetExportUi();
                            ARouter.getInstance().build("/mine/export_record")
                                    .withInt("record_jump_page", 1)
                                    .navigation(YQUserErrorKnowledgeActivity.this);
                        } else {
                            showToast("导出失败");
                        }
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        hideLoading();
                        showToast(apiError.getMessage());
                    }
                });
    }

    /**
     * 拼装导出错题时选中的错题所属的学科
     */
    private void buildExportSubjects() {
        subjectNames = new JSONArray();
        questionIds = new JSONArray();

        List<String> subjectStrings = new ArrayList<>();
        int questionId, knowledgeId;
        for (int i = 0; i < checkedQuestions.size(); i++) {
            questionId = checkedQuestions.get(i).getQuestionId();
            knowledgeId = checkedQuestions.get(i).getKnowledgeId();
            questionIds.put(questionId);

            // With no roots or no items loaded, no subject is found and only the placeholder below
            // is sent.
            if (knowledgeRoots.size() != 0 && knowledgeItems.size() != 0) {
                for (int j = 0; j < knowledgeItems.size(); j++) {
                    if (knowledgeId == knowledgeItems.get(j).getId()) {
                        for (int k = 0; k < knowledgeRoots.size(); k++) {
                            if (knowledgeItems.get(j).getRootId() == knowledgeRoots.get(k).getId()) {
                                subjectStrings.add(knowledgeRoots.get(k).getName());
                            }
                        }
                    }
                }
            }
        }
        //最后添加学科的时候要去重，因为可能有重名的学科
        subjectStrings = distinctStrings(subjectStrings);
        if (subjectStrings.size() != 0) {
            for (int m = 0; m < subjectStrings.size(); m++) {
                subjectNames.put(subjectStrings.get(m));
            }
        }
        // Guarantees at least one subject entry in the request.
        if (subjectNames.length() == 0) {
            subjectNames.put("其他");
        }
        Log.e("array", "题目ID：" + questionIds.toString());
        Log.e("array", "学科信息：" + subjectNames.toString());
    }

    /**
     * 修改选中题目状态
     * isClick: 是否选中
      */
    private void applySelectionToQuestions(boolean isClick, int questionType) {
        //遍历已经设置为选中的错题显示选中状态
        int i, j;
        int selectedCount = 0;
        for (i = 0; i < selectedQuestions.size(); i++) {
            for (j = 0; j < errorQuestions.size(); j++) {
                if (selectedQuestions.get(i).getQuestionId() == errorQuestions.get(j).getQuestionId()) {
                    if (isClick) {
                        errorQuestions.get(j).setSelectedStatus(2);
                        errorQuestions.get(j).setSelected(true);
                        selectedCount++;
                    } else {
                        errorQuestions.get(j).setSelectedStatus(0);
                        errorQuestions.get(j).setSelected(false);
                    }
                }
            }
        }
        Log.e("选中", "错题状态：" + selectedCount);
        checkedQuestions.clear();
        for (int k = 0; k < errorQuestions.size(); k++) {
            if (errorQuestions.get(k).getSelectedStatus() == 2) {
                checkedQuestions.add(errorQuestions.get(k));
            }
        }
        Log.e("选中", "全部选中：" + checkedQuestions.size());
        //遍历所有的fragment，传入errorquestions数据，通知fragment刷新
        for (int selectedSize = 0; selectedSize < fragments.size(); selectedSize++) {
            Logger.logInfo(errorQuestions.size() + "dddddd" + questionType);

            fragments.get(selectedSize).refreshQuestionStatuses(errorQuestions);
        }
    }

    /**
     * 重置导出和删除状态的ui
     */
    private void resetExportUi() {
        RxBus.getInstance().post("cancel_export");
        exportParentBottom.setVisibility(View.GONE);
        sideText.setText(R.string.error_question_manage);
        exportNumberText.setText("导出");
        exportDiamondText.setText("");
        exportBottom.setEnabled(false);
        vipStatusView.setVisibility(View.GONE);
        vipOpenView.setVisibility(View.GONE);

        getTheme().resolveAttribute(R.attr.bg_25dp_solid_d7d7d7_1b1b1b, themeValue, true);
        exportBottom.setBackground(ContextCompat.getDrawable(this, themeValue.resourceId));
        exportNumberText.setTextColor(ContextCompat.getColor(YQUserErrorKnowledgeActivity.this, getDisabledTextColorRes()));
        exportDiamondText.setTextColor(ContextCompat.getColor(YQUserErrorKnowledgeActivity.this, getDisabledTextColorRes()));
        //显示底部tab
        if (fragments != null && !fragments.isEmpty()) {
            for (YQUserErrorSetKnowledgeFragment fragment : fragments) {
                fragment.setBottomVisibility(true);
            }
        }
        updateLoginTip();
    }

    /*刷新各个fragment数据：
     */
    private void refreshAllFragments(YQUserErrorKnowledgeTreeModel result) {
        int i;
        for (i = 0; i < fragments.size(); i++) {
            fragments.get(i).reloadData();
        }
    }

    /**
     * The tree is stored and its shared state reset in AppStateUtils before the fragments are
     * created. Fragments are added in the order 2, 3, 4, 1, which sets which page sits under each
     * tab.
     */
    private void buildFragments(YQUserErrorKnowledgeTreeModel result) {
        AppStateUtils.getInstance().setErrorTree(result);
        AppStateUtils.getInstance().resetErrorTreeState();
        fragments = new ArrayList<>();
        YQUserErrorSetKnowledgeFragment fragmentOne = YQUserErrorSetKnowledgeFragment.newInstance(1, 3);
        YQUserErrorSetKnowledgeFragment fragmentTwo = YQUserErrorSetKnowledgeFragment.newInstance(2, 0);
        YQUserErrorSetKnowledgeFragment fragmentThree = YQUserErrorSetKnowledgeFragment.newInstance(3, 1);
        YQUserErrorSetKnowledgeFragment fragmentFour = YQUserErrorSetKnowledgeFragment.newInstance(4, 2);

        fragments.add(fragmentTwo);
        fragments.add(fragmentThree);
        fragments.add(fragmentFour);
        fragments.add(fragmentOne);

        YQUserErrorKnowledgeSetPagerAdapter adapter = new YQUserErrorKnowledgeSetPagerAdapter(this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Keeps all four pages alive, so reloads, status refreshes and removals reach every
        // fragment and not only the visible one.
        viewPager.setOffscreenPageLimit(4);
        // The tab indicator is rebuilt after the new adapter is set.
        setupTabIndicator();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLoginTip();
        EventPoster.getInstance().postTypeIfLoggedIn("MAP_REFRESH_EXERCISE_DATA");
        // Consumes a one-shot app-wide flag: it is cleared here and turned into this screen's
        // needRefresh.
        if (AppStateUtils.getInstance().isRefreshQuestionBank()) {
            needRefresh = true;
            AppStateUtils.getInstance().setRefreshQuestionBank(false);
        }
    }

    /**
     * Zero selected restores the disabled label and colors. Otherwise the cost is the per-question
     * price times the count: 4 questions cost 4 diamonds with VIP at 1 each, or 12 without VIP at
     * 3 each. Only a background is resolved into themeValue; the caller applies it.
     */
    private void updateExportButton(int size) {
        if (size == 0) {
            exportNumberText.setText("导出");
            exportDiamondText.setText("");
            exportBottom.setEnabled(false);

            getTheme().resolveAttribute(R.attr.bg_25dp_solid_d7d7d7_1b1b1b, themeValue, true);
            exportNumberText.setTextColor(ContextCompat.getColor(YQUserErrorKnowledgeActivity.this, getDisabledTextColorRes()));
            exportDiamondText.setTextColor(ContextCompat.getColor(YQUserErrorKnowledgeActivity.this, getDisabledTextColorRes()));
        } else {
            if (isVipActive()) {
                crystalCost = vipCrystalsPerQuestion * size;
            } else {
                crystalCost = crystalsPerQuestion * size;
            }
            exportNumberText.setText("导出" + size + "道");
            exportDiamondText.setText("  (消耗" + crystalCost + "颗钻石)");
            exportBottom.setEnabled(true);

            getTheme().resolveAttribute(R.attr.bg_6dp_solid_4bcbbe_7c7c7c_44b6fe, themeValue, true);
            //超过每日导出上限时提示
            if ((!isVipActive() && size > dailyExportLimit) || (isVipActive() && size > vipDailyExportLimit)) {
                showErrorQuestionExportDialog("1");
            }
            exportNumberText.setTextColor(ContextCompat.getColor(YQUserErrorKnowledgeActivity.this, getEnabledTextColorRes()));
            exportDiamondText.setTextColor(ContextCompat.getColor(YQUserErrorKnowledgeActivity.this, getEnabledTextColorRes()));
        }
    }

    /*获取选中状态题目ui部分（文字颜色）
     */
    private int getEnabledTextColorRes() {
        TypedValue typedValue = ViewStyler.getInstance().resolveAttr(this, R.attr.color_ffffff_e0e0e0);
        return typedValue.resourceId;
    }

    /*获取未选中状态题目ui部分（文字颜色）
     */
    private int getDisabledTextColorRes() {
        TypedValue typedValue = ViewStyler.getInstance().resolveAttr(this, R.attr.color_ffffff_7c7c7c);
        return typedValue.resourceId;
    }

    /**
     * 上报菜单点击位置
     */
    private void trackClickIndex(int clickIndex) {
        Map<String, String> trackParams = getTrackParams();
        trackParams.put("click_index", String.valueOf(clickIndex));
        ActiveLogHelper.logOperation(901, trackParams);
    }

    /**
     * 批量选中错题
     */
    public void onQuestionSelectionChanged(List<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> errorQuestionsBeanList,
                                           boolean isClick, int questionType) {
        //记录本次选中的错题
        selectedQuestions.clear();
        selectedQuestions.addAll(errorQuestionsBeanList);
        if (!errorQuestions.isEmpty()) {
            //修改选中题目状态
            applySelectionToQuestions(isClick, questionType);
        }

        int selectedSize = checkedQuestions.size();
        if (removeMode) {
            updateRemoveButton(selectedSize);
        } else {
            updateExportButton(selectedSize);
        }
        exportBottom.setBackground(ContextCompat.getDrawable(this, themeValue.resourceId));
    }

    /**
     * Remove mode shows only the count, with no diamond text; zero selected disables the button
     * and picks the grey background.
     */
    private void updateRemoveButton(int size) {
        if (size == 0) {
            exportNumberText.setText(R.string.error_question_remove);
            exportDiamondText.setText("");
            exportBottom.setEnabled(false);

            getTheme().resolveAttribute(R.attr.bg_6dp_solid_d7d7d7_1b1b1b, themeValue, true);
        } else {
            exportNumberText.setText(getString(R.string.error_question_remove_count, size));
            exportDiamondText.setText("");
            exportBottom.setEnabled(true);

            getTheme().resolveAttribute(R.attr.bg_6dp_solid_4bcbbe_7c7c7c_44b6fe, themeValue, true);
        }
    }

    /**
     * 登录提示
     */
    public void updateLoginTip() {
        if (loginTipView != null && !removeMode && !exportMode) {
            loginTipView.showWithParams((HashMap<String, String>) pageTracker.getParams());
            return;
        }
    }

    /**
     * 隐藏登录提示
     */
    public void hideLoginTip() {
        if (loginTipView != null) {
            loginTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragments == null) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            List<Integer> submitQuestionIds = data.getIntegerArrayListExtra("INTENT_QUESTION_IDS");
            List<Integer> collectIds = data.getIntegerArrayListExtra("INTENT_COLLECTION_LIST");
            List<Integer> unCollectIds = data.getIntegerArrayListExtra("INTENT_CANCEL_COLLECTION_LIST");
            if ((submitQuestionIds != null && !submitQuestionIds.isEmpty())
                    || (collectIds != null && !collectIds.isEmpty())
                    || (unCollectIds != null && !unCollectIds.isEmpty())) {
                if (!NetworkHelper.isNetworkAvailable()) {
                    //仅刷新现有fragment的数据
                    for (int i = 0; i < fragments.size(); i++) {
                        fragments.get(i).onActivityResult(requestCode, resultCode, data);
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //在网络环境下刷新全部
                            loadErrorKnowledgeTree(SOURCE_REFRESH);
                        }
                    }, 600);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Tells the previous screen to reload only when a data change happened while this one was
        // open.
        if (needRefresh) {
            RxBus.getInstance().post("MINE_REFRESH_DATA");
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroyExtra() {
        super.onDestroyExtra();
        // Removes the subscription added in initExtra, so bus events no longer reach a destroyed
        // activity.
        RxSubscriptions.removeSubscription(busSubscription);
    }
}
