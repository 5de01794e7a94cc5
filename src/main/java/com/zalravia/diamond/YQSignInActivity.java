/*
 * Drives the diamond sign-in and task center screen. It shows the diamond balance, the consecutive
 * and cumulative sign-in award lists, the task list and a reminder switch, and sends taps to other
 * pages through ARouter. Each onStart refreshes local view state and requests the task center;
 * with argument 0, that request's success updates the session balance and then chains into the
 * sign-in activity request. That request fills both award lists and keeps the activity id, end
 * time and activity lists that the award and share dialogs use later. The crystal count in
 * UserSession is the shared balance source, and several callbacks overwrite it before redrawing
 * the total.
 */
package com.zalravia.diamond;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.fragment.YQShareDialog;
import com.zalravia.base.fragment.YQSignInReceiveShareDialog;
import com.zalravia.base.utils.SpacesItemDecoration;
import com.zalravia.base.view.RadioImageView;
import com.zalravia.base.view.YQFullRecyclerView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.commodity.YQCommodity;
import com.zalravia.logicprocessor.model.commodity.YQCommodityListsModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.crystal.ConsecutiveAwards;
import com.zalravia.logicprocessor.model.crystal.CumulativeAwards;
import com.zalravia.logicprocessor.model.crystal.YQSignInActivityListModel;
import com.zalravia.logicprocessor.model.crystal.YQTaskMyModel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.user.YQCheckMyPending;
import com.zalravia.logicprocessor.model.voucher.YQProtocolGetCourseIdsModel;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;
import com.zalravia.logicprocessor.model.voucher.YQVoucherData;
import com.zalravia.logicprocessor.model.voucher.YQVoucherRepository;

import app.abtest.AbTestManager;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.util.AnimationPlayer;
import app.util.AppStateUtils;
import app.util.LocalStore;
import app.util.ExamUrls;
import app.util.AppSettings;
import app.user.UserSession;
import app.albedor.ActiveLogHelper;
import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;
import app.device.RomUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered under the route path below, so other screens open it through ARouter and pass their
 * options as intent extras. The activity is its own click listener for the header views, its own
 * child-click listener for the cumulative list and its own item-click listener for the consecutive
 * grid.
 */
@Route(path = "/diamond/make_diamond")
public class YQSignInActivity extends ShareBaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    /**
     * Balance the count-up animation stops at; it is set from the session before each animation
     * starts.
     */
    private int targetCount;
    /**
     * Value shown in the total text while animating; it starts from the session count taken in
     * init or in updateTargetCount.
     */
    private int currentDiamond;
    private TextView totalDiamondText, wishSuccessText;
    private YQFullRecyclerView taskRecycler;
    private RadioImageView exclusiveImage;
    private ImageView godGuideImage;
    private static final int KIND_ONE = 1;
    private static final int REQUEST_ZERO = 0;
    /**
     * Step added per animation tick, recomputed at the start of every animation.
     */
    private int diamondIncrement;
    /**
     * Posts the count-up ticks; onDestroy clears its queue so no tick runs after the views are
     * gone.
     */
    private Handler handler;
    private LinearLayout continuousContainer;
    private YQFullRecyclerView continuousRecycler;

    /**
     * Consecutive sign-in day count from the last type-1 activity, compared with each award's day
     * in onItemClick.
     */
    private int consecutiveDay;
    private LinearLayout cumulativeContainer;
    private TextView cumulativeSignInText, activityTimeText;
    private YQFullRecyclerView cumulativeRecycler;
    private ScrollView scrollView;
    private RelativeLayout signInLayout;
    /**
     * Id of the last type-2 (cumulative) activity, passed to the cumulative receive dialog.
     */
    private int activityId;
    /**
     * End time of the last cumulative activity. It starts empty so the dialog bundle never carries
     * null before a response arrives.
     */
    private String activityEndTime = "";
    private YQSignInContinuousAdapter continuousAdapter;
    private TextView mySignInDataText;
    private static final int RESULT_ZERO = 0;
    private YQSignInCumulativeAdapter cumulativeAdapter;

    /**
     * True when the caller opened this screen for signing in; it suppresses the automatic scroll
     * to the task list.
     */
    private boolean signInEnter;
    /**
     * Activity lists from the latest sign-in response, reused by the daily share button. It starts
     * empty so that button does nothing until data arrives.
     */
    private List<YQSignInActivityListModel.ActivityLists> activityLists = new ArrayList<>();
    private static final int KIND_TWO = 2;
    private Switch remindSwitch;
    private static final int STATE_ZERO = 0;
    private static final int KIND_THREE = 3;
    private static final int REQUEST_ONE = 1;
    /**
     * Allows the first automatic scroll to the task list only once; the scroll runnable clears it.
     */
    private boolean autoScroll = true;
    private static final int KIND_FOUR = 4;
    /**
     * Set by the new-user practice entry; it makes the page scroll down by the task list's height
     * when no sign-in is pending.
     */
    private boolean fromNewUserPractice;
    private static final int KIND_ONE_ALT = 1;
    private static final int REQUEST_TWO = 2;
    @SuppressLint("InflateParams")
    private void init() {
        handler = new Handler();
        setSideTextVisibility(View.VISIBLE);
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        signInEnter = getIntent().getBooleanExtra("INTENT_SIGN_IN_ENTER", false);
        fromNewUserPractice = getIntent().getBooleanExtra("INTENT_FROM_NEW_USER_PRACTICE", false);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        signInLayout = (RelativeLayout) findViewById(R.id.rl_sign_in);
        taskRecycler = (YQFullRecyclerView) findViewById(R.id.rv_task);
        taskRecycler.setLayoutManager(new LinearLayoutManager(this));
        taskRecycler.addItemDecoration(new SpacesItemDecoration(AppStateUtils.getInstance().dpToPx(this, 13.0F)));
        taskRecycler.setFocusableInTouchMode(false);
        // Turning off touch focus and then requesting focus on the list is a common way to keep a
        // nested RecyclerView from pulling the ScrollView to it when it loads.
        taskRecycler.requestFocus();
        totalDiamondText = (TextView) findViewById(R.id.tv_total_diamond);
        TextView topUp = (TextView) findViewById(R.id.tv_top_up);
        exclusiveImage = (RadioImageView) findViewById(R.id.iv_sign_in_exclusive);
        ImageView nightImage = (ImageView) findViewById(R.id.iv_sign_in_exclusive_night);
        TextView payDiamond = (TextView) findViewById(R.id.tv_pay_diamond);
        continuousContainer = (LinearLayout) findViewById(R.id.ll_continuous);
        mySignInDataText = (TextView) findViewById(R.id.tv_my_sign_in_data);
        remindSwitch = (Switch) findViewById(R.id.switch_open_sign_to_remind);
        TextView openReminder = (TextView) findViewById(R.id.tv_open_sign_remind);
        godGuideImage = (ImageView) findViewById(R.id.iv_guide_upload_your_exclusive_test_god);
        wishSuccessText = (TextView) findViewById(R.id.tv_wish_you_success);
        scrollView = (ScrollView) findViewById(R.id.sign_scroll_view);

        continuousRecycler = (YQFullRecyclerView) findViewById(R.id.rv_continuous);
        continuousRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        cumulativeContainer = (LinearLayout) findViewById(R.id.ll_cumulative);
        cumulativeSignInText = (TextView) findViewById(R.id.tv_cumulative_sign_in);
        activityTimeText = (TextView) findViewById(R.id.tv_activity_time);
        cumulativeRecycler = (YQFullRecyclerView) findViewById(R.id.rv_cumulative);
        cumulativeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ImageView animSign = (ImageView) findViewById(R.id.iv_sign_anim);
        GlideImageLoader.loadGifResource(this, R.drawable.bg_gif_topic_result_success, animSign, 1);
        nightImage.setVisibility(isNightMode ? View.VISIBLE : View.GONE);

        // Runs here after the views are looked up because it touches the guide image, texts, task
        // list and switch; onStart runs it again.
        refreshSignInState();
        totalDiamondText.setOnClickListener(this);
        topUp.setOnClickListener(this);
        payDiamond.setOnClickListener(this);
        exclusiveImage.setOnClickListener(this);
        mySignInDataText.setOnClickListener(this);
        godGuideImage.setOnClickListener(this);
        View shareSignInText = findViewById(R.id.tv_share_sign_in_daily);
        shareSignInText.setOnClickListener(this);
        View ruleText = findViewById(R.id.tv_rule);
        ruleText.setOnClickListener(this);
        // Seeds the animation's starting point with the stored balance before any server update
        // changes it.
        currentDiamond = UserSession.getInstance().getCrystals();
    }

    /**
     * Counts the shown balance up from currentDiamond to targetCount in steps of at least 2, every
     * 5 ms. Example: from 100 to 1100 the step is max(2, 1000/50) = 20, so about 50 ticks; from
     * 100 to 111 the step is max(2, 0) = 2, so 112 is shown briefly before the next tick snaps the
     * text to 111. When the target is at or below the current value, the first tick jumps straight
     * to it. Visitors get no animation.
     */
    private void animateDiamondCount() {
        if (isVisitor) {
            return;
        }
        diamondIncrement = Math.max(2, (targetCount - currentDiamond) / 50);
        // The handler is created in init, but it is recreated here if missing so the method does
        // not depend on init having run.
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(new Runnable() {
            public void run() {
                if (currentDiamond < targetCount) {
                    currentDiamond += diamondIncrement;
                    totalDiamondText.setText(String.valueOf(currentDiamond));
                    // Reposts the same runnable, so the loop keeps itself going until the
                    // condition fails.
                    handler.postDelayed(this, 5);
                } else {
                    currentDiamond = targetCount;
                    totalDiamondText.setText(String.valueOf(targetCount));
                }
            }
        });
    }

    /**
     * The current value is read from the session before the session is overwritten with the new
     * target. Reversing these two lines would make the animation start at the target and do
     * nothing.
     */
    public void updateTargetCount(int targetCount) {
        this.currentDiamond = UserSession.getInstance().getCrystals();
        this.targetCount = targetCount;
        UserSession.getInstance().setCrystals(this.targetCount);
        animateDiamondCount();
    }

    /**
     * Logs the diamond pay operation with the page tracking params set in onCreate; it is called
     * from the pay-diamond click before that page opens.
     */
    public void reportDiamondPayEvent() {
        ActiveLogHelper.logOperation(9701, getTrackParams());
    }

    /**
     * Fetches the user's tasks, writes the returned crystal count into the session and redraws the
     * total. With reloadSignIn equal to 0 it then requests the sign-in activity, so onStart, the
     * reload button and request 83 all refresh both sections; any other value refreshes only the
     * task list. Failures are ignored and leave the old views as they are.
     */
    public void loadTaskCenter(int reloadSignIn) {
        Injection.provideCrystalRepository().taskMy(new YQICourseCallback<YQTaskMyModel>() {
            @Override
            public void onSuccess(YQTaskMyModel responseModel) {
                UserSession.getInstance().setCrystals(responseModel.getCrystals());
                refreshDiamondText();
                if (reloadSignIn == 0) {
                    loadSignInActivity();
                }
                // A new adapter is built for every response rather than updating the existing one.
                showTaskCenter(responseModel);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Chooses the exclusive image from the sign-in photo URL held in the session, not from the
     * returned string. An empty URL or a failed request shows the bundled default drawable.
     */
    public void loadScenePhoto() {
        Injection.provideUserRepository().userGetScenePhoto(new YQICourseCallback<String>() {
            @Override
            public void onSuccess(String responseModel) {
                if (TextUtils.isEmpty(UserSession.getInstance().getSignInGodPhotoUrl())) {
                    GlideImageLoader.loadResourceImage(YQSignInActivity.this, R.drawable.nomal_gad, exclusiveImage);
                } else {
                    GlideImageLoader.loadImageNoPlaceholder(YQSignInActivity.this, UserSession.getInstance().getSignInGodPhotoUrl(), exclusiveImage);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                GlideImageLoader.loadResourceImage(YQSignInActivity.this, R.drawable.nomal_gad, exclusiveImage);
            }
        });
    }

    public void refreshDiamondText() {
        totalDiamondText.setText(String.valueOf(UserSession.getInstance().getCrystals()));
    }

    /**
     * Hands the task groups, the task list and the rewards to a fresh adapter and replaces the
     * task list's adapter.
     */
    private void showTaskCenter(YQTaskMyModel myModel) {
        YQTaskCenterAdapter taskCenterAdapter = new YQTaskCenterAdapter(myModel.getTaskGroups());
        taskCenterAdapter.setTaskCenterData(myModel.getTaskGetAllList(), myModel.getAllRewards());
        taskRecycler.setAdapter(taskCenterAdapter);
        taskCenterAdapter.notifyDataSetChanged();
    }

    /**
     * Used by the back button when the screen was opened from the community page. The pending
     * check only delays closing: both success and failure finish the activity, and the result
     * itself is ignored.
     */
    private void checkPendingAndFinish() {
        Injection.provideUserRepository().userCheckMyPending(new YQICourseCallback<YQCheckMyPending>() {
            @Override
            public void onSuccess(YQCheckMyPending yqCheckMyPending) {
                finish();
            }

            @Override
            public void onFailure(ApiError apiError) {
                finish();
            }
        });
    }

    /**
     * Opens the lesson list when the user already owns the course, otherwise the course home page.
     * On failure it only dismisses the loading dialog.
     */
    private void checkHaveCourse(final int courseId) {
        Injection.provideUserRepository().userCheckHaveCourse(courseId, new YQICourseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean hasCourse) {
                if (hasCourse) {
                    openLessonList(courseId);
                } else {
                    openCourseHome(courseId);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Users without a phone number never request sign-in data, so the sign-in section keeps its
     * layout-default visibility for them. The response may hold one entry of type 1 (consecutive)
     * and one of type 2 (cumulative). If several entries share a type, the last one's values are
     * kept and its adapter is the one installed.
     */
    public void loadSignInActivity() {
        if (UserSession.getInstance().hasNoPhone()) {
            return;
        }

        Injection.provideCrystalRepository().signInGetActivity(new YQICourseCallback<YQSignInActivityListModel>() {
            @Override
            public void onSuccess(YQSignInActivityListModel responseModel) {
                if (responseModel == null) {
                    return;
                }
                // Stored before the loop so the share button and the receive dialogs see the same
                // lists the views are built from.
                activityLists = responseModel.getActivityLists();
                boolean hasContinuous = false;
                boolean hasCumulative = false;
                for (YQSignInActivityListModel.ActivityLists model : responseModel.getActivityLists()) {
                    if (model.getType() == 1) {
                        hasContinuous = true;
                        consecutiveDay = model.getConsecutiveDay();
                        continuousContainer.setVisibility(View.VISIBLE);
                        continuousRecycler.setVisibility(View.VISIBLE);
                        mySignInDataText.setText(ExamUrls.fromHtml(getString(isNightMode ? R.string.checked_in_continuously_night : R.string.checked_in_continuously,
                                consecutiveDay)));
                        final List<ConsecutiveAwards> listModels = model.getConsecutiveAwards();
                        // The 7th award (index 6) gets item type STATE_ONE and every other award
                        // gets STATE_ZERO, so the adapter can draw that day differently. A list
                        // shorter than 7 has no special item.
                        int SPECIAL_DAY_INDEX = 6;
                        for (int i = 0; i < listModels.size(); i++) {
                            listModels.get(i).setItemType(i == SPECIAL_DAY_INDEX ? STATE_ONE : STATE_ZERO);
                        }
                        continuousAdapter = new YQSignInContinuousAdapter(listModels, consecutiveDay);
                        continuousRecycler.setAdapter(continuousAdapter);
                        continuousAdapter.setOnItemClickListener(YQSignInActivity.this);
                        continuousAdapter.notifyDataSetChanged();
                    }

                    if (model.getType() == 2) {
                        hasCumulative = true;
                        // Id and end time are kept for showCumulativeReceiveDialog, which sends
                        // them to the dialog that claims a cumulative award.
                        activityId = model.getId();
                        cumulativeContainer.setVisibility(View.VISIBLE);
                        cumulativeSignInText.setText(ExamUrls.fromHtml(getString(isNightMode ? R.string.cumulative_sign_in_night : R.string.cumulative_sign_in,
                                model.getCumulativeDay())));
                        activityEndTime = model.getEndTime();
                        activityTimeText.setText(getString(R.string.activity_times, model.getStartTime(), activityEndTime));
                        cumulativeAdapter = new YQSignInCumulativeAdapter(model.getCumulativeAwards(), model.getCumulativeDay());
                        cumulativeRecycler.setVisibility(View.VISIBLE);
                        cumulativeRecycler.setAdapter(cumulativeAdapter);
                        // Only child views (the gift icon and receive text) react in the
                        // cumulative list; the consecutive grid reacts to whole-item taps, set
                        // above.
                        cumulativeAdapter.setOnItemChildClickListener(YQSignInActivity.this);
                        cumulativeAdapter.notifyDataSetChanged();
                    }
                }

                signInLayout.setVisibility(hasContinuous || hasCumulative ? View.VISIBLE : View.GONE);
                // With no sign-in activity at all, the hidden sign-in block leaves a gap, and a
                // -55dp top margin pulls the task list up into it. Nothing here sets the margin
                // back if a later response does include an activity.
                if (taskRecycler != null && !hasContinuous && !hasCumulative) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) taskRecycler.getLayoutParams();
                    layoutParams.topMargin = AppStateUtils.getInstance().dpToPx(YQSignInActivity.this, -55.0F);
                    taskRecycler.setLayoutParams(layoutParams);
                }

                // A pending reward shows the receive dialog instead of scrolling. Both scrolls
                // wait 300 ms so the list has been laid out and getTop and getHeight return real
                // values.
                if (responseModel.isSignIn()) {
                    showSignInReceiveDialog(responseModel);
                } else {
                    if (!signInEnter && autoScroll) {
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(0, taskRecycler.getTop());
                                autoScroll = false;
                            }
                        }, 300);
                    }
                    // autoScroll is checked when this is posted, not when it runs, so this scroll
                    // can be queued together with the one above on the same response.
                    if (fromNewUserPractice && autoScroll) {
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(0, taskRecycler.getHeight());
                            }
                        }, 300);
                    }
                }
                // A crystal value of 0 or less is treated as absent and leaves the balance from
                // the task center in place.
                if (responseModel.getCrystal() > 0) {
                    UserSession.getInstance().setCrystals(responseModel.getCrystal());
                    refreshDiamondText();
                }
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Shows the upload-photo guide animation only while the stored guide flag is true; that flag
     * is cleared when the exclusive image is tapped. The switch starts checked only if the
     * task-remind setting and system notifications are both on. The change listener is attached
     * after the initial setChecked and is attached again on every call.
     */
    public void refreshSignInState(){
        if (LocalStore.getInstance().getBoolean("PREFERENCE_HAS_UPLOAD_GOD_GUIDE")) {
            godGuideImage.setVisibility(View.VISIBLE);
            AnimationPlayer.getInstance().playFrameAnimation(godGuideImage, R.drawable.anim_upload_your_exclusive_test_god);
        }

        wishSuccessText.setVisibility(View.VISIBLE);
        totalDiamondText.setVisibility(View.VISIBLE);
        taskRecycler.setVisibility(View.VISIBLE);
        refreshDiamondText();
        if (AppSettings.getInstance().isTaskRemindEnabled(this) && AppSettings.getInstance().notificationsEnabled()) {
            remindSwitch.setChecked(true);
        } else {
            remindSwitch.setChecked(false);
        }
        remindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppSettings.getInstance().setTaskRemind(true);
                    if (AppSettings.getInstance().notificationsEnabled()) {
                        // Stores today's server date as an int, so formatCompactDate must return
                        // digits only or parseInt throws NumberFormatException.
                        int pushTime = Integer.parseInt(TimeUtils.getInstance().formatCompactDate(
                                TimeUtils.getInstance().getCurrentServerTime()));
                        LocalStore.getInstance().putInt("PREFERENCE_TASK_CENTER_PUSH_TIME", pushTime);
                    } else {
                        // Setting the switch back to unchecked fires this same listener with
                        // false, which turns the task-remind setting off again. The result is that
                        // enabling fails while notifications are blocked.
                        remindSwitch.setChecked(false);
                        // Vivo-family ROMs on Android 8.0 and later get their own hint text;
                        // everything else gets the generic one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (RomUtils.isVivo() || RomUtils.isVivoFamily())) {
                            showNotificationDialog(getString(R.string.notification_message_vivo_hint), remindSwitch);
                        } else {
                            showNotificationDialog(getString(R.string.notification_message_hint), remindSwitch);
                        }
                    }
                } else {
                    AppSettings.getInstance().setTaskRemind(false);
                }
            }
        });
    }

    @Override
    public void loadVoucher(final int voucherId) {
        YQVoucherRepository.getInstance().voucherQuery(voucherId, new YQICourseCallback<YQVoucherData>() {
            @Override
            public void onSuccess(YQVoucherData voucherData) {
                if (voucherData == null) {
                    return;
                }
                YQVoucher data = voucherData.getVoucherData();
                switch (data.getObjectType()) {
                    case 4:
                        loadCommodityLists(data.getAllowedObjectIds());
                        break;
                    case 6:
                        showVoucherCourseList(data.getAllowedObjectIds(), voucherId);
                        break;
                    case 1:
                        openCourseList(data.getAllowedObjectIds(), voucherId);
                        break;
                    case 7:
                        handleVoucher(data);
                        break;
                }
            }

            @Override
            public void onFailure(ApiError apiError) {

            }
        });
    }

    /**
     * Needs at least one allowed map id. Exactly one id loads that map and opens its page
     * directly; two or more open the voucher mission list with all ids and the voucher id.
     */
    private void handleVoucher(YQVoucher voucher) {
        if (voucher != null && voucher.getAllowedObjectIds() != null
                && voucher.getAllowedObjectIds().size() != 0) {
            if (voucher.getAllowedObjectIds().size() == 1) {
                loadVoucherMaps(voucher.getAllowedObjectIds());
            } else {
                ARouter.getInstance().build("/voucher/mission").withIntegerArrayList("INTENT_MAP_IDS", voucher.getAllowedObjectIds()).withInt("VOUCHER_ID", voucher.getVoucherId()).navigation();
            }
        }
    }

    /**
     * Shows the loading dialog and dismisses it on both paths. Only the first map returned decides
     * where to go, and an empty or null list does nothing.
     */
    public void loadVoucherMaps(ArrayList<Integer> mapIds) {
        showLoading();
        Injection.provideMapsRepository().getVouchMapLists(mapIds, new YQMapsDataSource.LoadUserMapsCallback() {
            @Override
            public void onDataNotAvailable(ApiError error) {
                dismissLoadingDialog();
            }

            @Override
            public void onUserMapsLoaded(List<YQMap> maps) {
                dismissLoadingDialog();
                if (maps != null && maps.size() != 0) {
                    // Pick the page for the first map by its purchase state and map type
                    YQMap map = maps.get(0);
                    // Because getBought() != 1 is already required, the part in brackets reduces
                    // to "not a trial". So the detail page opens only for a map that is not
                    // bought, not added to VIP with VIP access allowed, and not a trial; all other
                    // maps go by type (5 question bank, 6 long term, otherwise recite plan).
                    if (map.getBought() != 1 && !map.isVipAddedAndAllowVips()
                            && (map.getBought() == 1 || map.getIsTrial() != 1)) {
                        openDetailMode(map);
                    } else if (map.getType() == 5) {
                        openQuestionBank(map);
                    } else if (map.getType() == 6) {
                        openLongTerm(map);
                    } else {
                        openRecitePlan(map);
                    }
                }
            }
        });
    }

    /**
     * The four map openers tag the forward source as voucher and pass the map id plus the
     * session's exam and test-type strings; all but the detail page also pass false for the
     * pay-map flag.
     */
    private void openLongTerm(YQMap map) {
        ARouter.getInstance().build("/long/term").withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER").withInt("MISSION_ID", map.getId()).withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam()).withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType()).withBoolean("INTENT_FROM_PAY_MAP", false).navigation();
    }

    private void openDetailMode(YQMap map) {
        ARouter.getInstance().build("/detail/mode").withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER").withInt("MISSION_ID", map.getId()).withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam()).withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType()).navigation();
    }

    private void openQuestionBank(YQMap map) {
        ARouter.getInstance().build("/question/bank").withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER").withInt("MISSION_ID", map.getId()).withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam()).withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType()).withBoolean("INTENT_FROM_PAY_MAP", false).navigation();
    }

    private void openRecitePlan(YQMap map) {
        ARouter.getInstance().build("/recite/plan").withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER").withInt("MISSION_ID", map.getId()).withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam()).withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType()).withBoolean("INTENT_FROM_PAY_MAP", false).navigation();
    }

    /**
     * Failures are ignored; on success the returned commodities go straight to the commodity list
     * page.
     */
    private void loadCommodityLists(ArrayList<Integer> courseIds) {
        Injection.provideCommdityRepository().commodityLists(courseIds, new YQICourseCallback<YQCommodityListsModel>() {
            @Override
            public void onSuccess(YQCommodityListsModel responseModel) {
                openCommodityListPage(responseModel.getCommodities());
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * Converts the voucher's allowed ids into course ids on the server before opening the course
     * list; type 1 vouchers use their ids as given through openCourseList.
     */
    private void showVoucherCourseList(ArrayList<Integer> courseIds, final int voucherId) {
        showLoading();
        Injection.provideVoucherRepository().getProtocolCourseIds(courseIds, new YQICourseCallback<YQProtocolGetCourseIdsModel>() {
            @Override
            public void onSuccess(YQProtocolGetCourseIdsModel courseIdsModel) {
                dismissLoadingDialog();
                ARouter.getInstance().build("/course_list/list").withInt("VOUCHER_ID", voucherId).withIntegerArrayList("INTENT_RECOMMEND_COURSE_IDS", courseIdsModel.getCourseIds()).navigation();
            }

            @Override
            public void onFailure(ApiError error) {
                dismissLoadingDialog();
            }
        });
    }

    private void openCourseList(ArrayList<Integer> courseIds, int voucherId) {
        ARouter.getInstance().build("/course_list/list").withInt("VOUCHER_ID", voucherId).withIntegerArrayList("INTENT_RECOMMEND_COURSE_IDS", courseIds).navigation();
    }

    public void openCommodityListPage(ArrayList<YQCommodity> list) {
        ARouter.getInstance().build("/voucher/voucher_commodity").withParcelableArrayList("COMMODITY_LIST", list).navigation();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_receive_gift || view.getId() == R.id.tv_receive) {
            if (isVisitor) {
                interceptFunctionFromActivity(this, 998);
                return;
            }
            if (view.getTag() == null) {
                return;
            }
            int statusType = (int) view.getTag();
            CumulativeAwards cumulativeAwards = (CumulativeAwards) adapter.getData().get(position);
            if (cumulativeAwards == null || cumulativeAwards.getAwards() == null) {
                return;
            }
            showCumulativeReceiveDialog(cumulativeAwards.getAwards(), statusType, cumulativeAwards.getDay());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter == null || position >= adapter.getData().size()) {
            return;
        }
        ConsecutiveAwards consecutiveAwards = (ConsecutiveAwards) adapter.getData().get(position);
        if (consecutiveAwards == null) {
            return;
        }
        if (consecutiveAwards.getDay() <= consecutiveDay) {
            showToast(R.string.current_reward_has_been_earned);
        } else {
            showToast(R.string.not_time_to_collect_it_yet);
        }
    }

    /**
     * Shows a toast and stops when offline. Only logged-in users get the forward tag in the dialog
     * arguments. Any exception while building or adding the fragment is printed and the dialog is
     * not shown.
     */
    public void showShareDialog() {
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }
        try {
            Bundle bundle = new Bundle();
            if (!isVisitor) {
                bundle.putString("INTENT_FORWARD_TAG", "YQMineActivity");
            }

            Fragment shareDialog = YQShareDialog.newInstance().attachActivity(this).initWeiboApi();
            shareDialog.setArguments(bundle);
            FragmentTransaction fragmentTransaction2 = getSupportFragmentManager().beginTransaction();
            fragmentTransaction2.add(shareDialog, "shareDialog");
            // Committing with state loss allowed avoids IllegalStateException if this runs after
            // the activity has saved its state.
            fragmentTransaction2.commitAllowingStateLoss();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private void openDiamondDetails() {
        // Passes the current session balance as a string extra and uses this activity as the
        // navigation context.
        ARouter.getInstance().build("/diamond/diamond_details").withString("INTENT_DIAMOND", String.valueOf(UserSession.getInstance().getCrystals())).navigation(this);
    }

    private void openDiamondRule() {
        ARouter.getInstance().build("/diamond/diamond_rule").withString("INTENT_FORWARD_TAG", "YQSignInActivity").navigation(this);
    }

    private void openHeaderImage() {
        // KIND_ONE is sent as the source type together with the current sign-in photo URL.
        ARouter.getInstance().build("/header/header_image").withInt("FROM_TYPE", KIND_ONE).withString("INTENT_IMAGE_URL", UserSession.getInstance().getSignInGodPhotoUrl()).navigation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                if (resultCode != -1) {
                    return;
                }
                if (TextUtils.isEmpty(UserSession.getInstance().getSignInGodPhotoUrl())) {
                    GlideImageLoader.loadResourceImage(this, R.drawable.nomal_gad, exclusiveImage);
                } else {
                    GlideImageLoader.loadImageNoPlaceholder(this, UserSession.getInstance().getSignInGodPhotoUrl(), exclusiveImage);
                }
                break;
            case 12:
                if (resultCode != -1) {
                    return;
                }
                targetCount = UserSession.getInstance().getCrystals();
                animateDiamondCount();
                break;
            case 101:
                remindSwitch.setChecked(false);
                break;
            case 83:
                if (resultCode != -1) {
                    return;
                }
                loadTaskCenter(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // checkFastClick drops taps that come too soon after the previous one, so a double tap
        // does not open two pages.
        if (checkFastClick()) {
            return;
        }

        if (view.getId() == R.id.button_reload) {
            loadTaskCenter(0);
        } else if (view.getId() == R.id.tv_top_up) {
            openDiamondBuy(12);
        } else if (view.getId() == R.id.tv_rule) {
            openDiamondRule();
        } else if (view.getId() == R.id.tv_total_diamond) {
            openDiamondDetails();
        } else if (view.getId() == R.id.tv_task_center_login) {
            interceptFunctionFromActivity(this, 997);
        } else if (view.getId() == R.id.back) {
            // Only the community page as caller goes through the pending check before closing;
            // every other caller closes at once.
            if ("YQCommunityFragment".equals(emptyText)) {
                checkPendingAndFinish();
            } else {
                finish();
            }
        } else if (view.getId() == R.id.tv_pay_diamond) {
            reportDiamondPayEvent();
            openConsumptionDiamond();
        } else if (view.getId() == R.id.iv_sign_in_exclusive) {
            if (isVisitor) {
                interceptFunctionFromActivity(this, 998);
                return;
            }
            // The first tap on the exclusive image turns off the upload-photo guide for good and
            // hides it, then opens the header image page.
            LocalStore.getInstance().putBoolean("PREFERENCE_HAS_UPLOAD_GOD_GUIDE", false);
            godGuideImage.setVisibility(View.GONE);
            openHeaderImage();
        } else if (view.getId() == R.id.tv_my_sign_in_data) {
            showCalendarDialog();
        } else if (view.getId() == R.id.tv_share_sign_in_daily) {
            // Sharing needs the activity lists from a sign-in response; before one arrives, or if
            // it was empty, the tap does nothing. The share and dismiss callbacks are empty.
            if (activityLists == null || activityLists.size() == 0) {
                return;
            }
            showSignInReceiveShareDialog(activityLists, new YQSignInReceiveShareDialog.ShareListener() {
                @Override
                public void onShare(boolean isSuccess, String channel, int type) {
                }
            }, new YQSignInReceiveShareDialog.DismissListener() {
                @Override
                public void onDismiss3() {
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking params are set before the layout and init so that events logged during setup
        // already carry the page id and the A/B test value.
        setTrackParam("page_id", 9700);
        setTrackParam("my_ab_test", AbTestManager.getScene19Value());
        setContentView(R.layout.activity_sign_in);
        init();
        hideKeyboardByClickView(findViewById(com.zalravia.R.id.tool_bar));
    }

    /**
     * Shows the sign-in calendar as a cancelable dialog fragment with empty arguments, committed
     * while allowing state loss.
     */
    private void showCalendarDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        YQCalendarViewDialog dialog = new YQCalendarViewDialog();
        dialog.setCancelable(true);
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialog, "calendarViewDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Passes the activity lists to the receive dialog. The cast requires getActivityLists to
     * return an ArrayList, or a ClassCastException is thrown. The callback is set after the
     * commit; since commits run later, it is in place before the dialog can call it. Claiming
     * closes this dialog and opens the share dialog with the same lists.
     */
    private void showSignInReceiveDialog(YQSignInActivityListModel model) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        YQSignInReceiveDialog dialog = new YQSignInReceiveDialog();
        dialog.setCancelable(true);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("INTENT_SIGIN_IN_RECEIVE", (ArrayList<? extends Parcelable>) model.getActivityLists());
        dialog.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialog, "signInReceiveDialog");
        fragmentTransaction.commitAllowingStateLoss();
        dialog.setReceiveCallback(new YQSignInReceiveDialog.ReceiveCallback() {
            @Override
            public void onReceive(List<YQSignInActivityListModel.ActivityLists> receiveAwards) {
                dialog.dismiss();
                showSignInReceiveShareDialog(model.getActivityLists(), new YQSignInReceiveShareDialog.ShareListener() {
                    @Override
                    public void onShare(boolean isSuccess, String channel, int type) {
                    }
                }, new YQSignInReceiveShareDialog.DismissListener() {
                    @Override
                    public void onDismiss3() { }
                });
            }
        });
    }

    /**
     * Bundles the awards for one cumulative day with the tapped status, the stored activity id and
     * end time, and the day number. The list cast needs an ArrayList at runtime.
     */
    private void showCumulativeReceiveDialog(List<CumulativeAwards.Awards> awardsLists, int statusType, int day) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        YQCumulativeReceiveDialog dialog = new YQCumulativeReceiveDialog();
        dialog.setCancelable(true);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("INTENT_SIGIN_IN_AWARDS", (ArrayList<? extends Parcelable>) awardsLists);
        bundle.putInt("INTENT_STATUS_TYPE", statusType);
        bundle.putInt("INTENT_ACTIVITY_ID", activityId);
        bundle.putInt("INTENT_ACTIVITY_DAY", day);
        bundle.putString("INTENT_ACTIVITY_END_TIME", activityEndTime);
        dialog.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialog, "cumulativeReceiveDialog");
        fragmentTransaction.commitAllowingStateLoss();
        dialog.setCallBack(new YQCumulativeReceiveDialog.ReceiveCallback() {
            @Override
            public void onReceiveSuccess() {
                // After a successful claim the sign-in data is reloaded so the cumulative list
                // shows the new award states.
                loadSignInActivity();
            }

            @Override
            public void onAwardClicked(CumulativeAwards.Awards awards) {
                if (checkFastClick()) {
                    return;
                }
                if (awards == null) {
                    return;
                }
                // Award object types: 4 opens diamond consumption, 3 the course home, 2 the
                // voucher flow with the object id as voucher id, and 1 the VIP detail page.
                switch (awards.getObjectType()) {
                    case KIND_FOUR:
                        openConsumptionDiamond();
                        break;
                    case KIND_THREE:
                        openCourseHome(awards.getObjectId());
                        break;
                    case KIND_TWO:
                        loadVoucher(awards.getObjectId());
                        break;
                    case KIND_ONE:
                        openVipDetail();
                    default:
                        break;
                }
            }
        });
    }

    private void openCourseHome(int objectId) {
        // The route path depends on the course id through getCourseRoutePath, and the same fixed
        // forward tag is used by openLessonList.
        ARouter.getInstance().build(getCourseRoutePath(objectId)).withString("INTENT_FORWARD_TAG", "站内信弹窗保留广告").withInt("INTENT_COURSE_ID", objectId).navigation(this);
    }

    private static void openVipDetail() {
        // Static because it needs no activity state; the new-task and clear-top flags let it start
        // without an activity context.
        ARouter.getInstance().build("/privilege/vip_detail").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
    }

    private void openDiamondBuy(int requestCode) {
        ARouter.getInstance().build("/diamond/diamond_buy").navigation(this, requestCode);
    }

    private void openConsumptionDiamond() {
        // Uses request code 94, which onActivityResult does not handle, so returning from this
        // page changes nothing here.
        ARouter.getInstance().build("/diamond/consumption_diamond").navigation(this, 94);
    }

    /**
     * Asks the user to enable notifications. The positive button opens this app's system details
     * page with request 101. Cancel, and any dismissal after the positive button, leave the switch
     * unchecked.
     */
    private void showNotificationDialog(String text, final Switch switchButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prompt_notice);
        builder.setMessage(text);
        builder.setPositiveButton(R.string.remind_set, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Uri packageUri = Uri.parse("package:" + getApplication().getPackageName());
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                startActivityForResult(intent, 101);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switchButton.setChecked(false);
            }
        });
        AlertDialog alertDialog = builder.show();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                switchButton.setChecked(false);
            }
        });
    }

    /**
     * Visitors are sent to the login flow with code 998; others open the community post page
     * marked as coming from sign-in.
     */
    public void openCommunity() {
        if (isVisitor) {
            interceptFunctionFromActivity(this, 998);
            return;
        }

        ARouter.getInstance().build("/flutter/base_community").withString("FROM_TYPE", "INTENT_FROM_SIGN_IN").withString("TYPE", "INTENT_COMMUNITY_POST").navigation();
    }

    public void openHomeRalreRex(int index, int childIndex) {
        // The flags clear the whole task and start home fresh with the tab indexes and caller tag
        // passed on; this activity also finishes itself.
        ARouter.getInstance().build("/homeactivity/home").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).withString("INTENT_FORWARD_TAG", emptyText).withInt("CURRENT_INDEX", index).withInt("CHILD_INDEX", childIndex).withBoolean("IS_FROM_FREE_LIVE_DEEP_LINK", true).navigation();
        finish();
    }

    public void openHomeForward() {
        if (isVisitor) {
            interceptFunctionFromActivity(this, 998);
            return;
        }
        ARouter.getInstance().build("/homeactivity/home").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).withString("INTENT_FORWARD_TAG", emptyText).withBoolean("IS_FROM_LIGHT_VIDEO_DEEP_LINK", true).navigation();
    }

    public void openHomeTab(int tabId, int type) {
        ARouter.getInstance().build("/homeactivity/home").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).withString("INTENT_FORWARD_TAG", emptyText).withInt("INTENT_TAB_ID", tabId).withInt("FROM_TYPE", type).withBoolean("IS_FROM_LIGHT_VIDEO_DEEP_LINK", true).navigation();
    }

    public void openHomeMission(int examTab) {
        ARouter.getInstance().build("/homeactivity/home").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).withString("INTENT_FORWARD_TAG", emptyText).withInt("CURRENT_INDEX", examTab).withBoolean("IS_FROM_HOME_MY_MISSION_DEEP_LINK", true).navigation();
    }

    /**
     * When the caller tag is the welfare-lesson buy dialog, the home page is started fresh with
     * the code and nothing is returned to the caller. Otherwise the code is set as this activity's
     * result and the screen closes. A null tag takes the normal path.
     */
    public void exitWithResult(int resultCode) {
        if (emptyText != null && emptyText.equals("YQLessonBuyDialog_WelfareLesson")) {
            ARouter.getInstance().build("/homeactivity/home").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).withBoolean("INTENT_FROM_MINE", true).withInt("CODE", resultCode).navigation();
            return;
        }
        setResult(resultCode);
        finish();
    }

    public void openLessonList(int mCourseId) {
        ARouter.getInstance().build("/lesson/lesson_list").withInt("INTENT_COURSE_ID", mCourseId).withBoolean("INTENT_HOMEWORK_INDEX", true).withString("INTENT_FORWARD_TAG", "站内信弹窗保留广告").navigation();
    }

    /**
     * Users who already set a password go to change it; others go to registration completion with
     * request 89.
     */
    public void handleAccountAction() {
        if (UserSession.getInstance().isPasswordFinished()) {
            openChangePassword();
        } else {
            openRegisterComplete();
        }
    }

    public void openChangePassword() {
        ARouter.getInstance().build("/setting/change_password").navigation();
    }

    public void openRegisterComplete() {
        ARouter.getInstance().build("/login/register_complete").navigation(this, 89);
    }

    public void openUserInfo() {
        ARouter.getInstance().build("/mine/user_info").navigation(this, 15);
    }

    /**
     * If no app can handle the market URL, startActivity throws and the share report is skipped,
     * because the report runs only after a successful start. The fallback decodes the byte array
     * as UTF-8, appends it to the no-market message and shows it as a long toast.
     */
    public void openMarket() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUrl())));
            Injection.provideUserRepository().userShare("app_store", new YQResponseCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(ApiError apiError) {
                    handleError(YQSignInActivity.this, apiError);
                }
            });
        } catch (Exception e) {
            try {
                // 如果没有市场软件，增加提示
                byte[] bytes = new byte[]{(byte) 0xF0, (byte) 0x9F, (byte) 0x98, (byte) 0x82};
                String str = new String(bytes, StandardCharsets.UTF_8);
                Toast.makeText(this, this.getString(R.string.no_market_installed) + str, Toast.LENGTH_LONG).show();
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    public String getMarketUrl() {
        // Uses the market: scheme so a store app installed on the device handles the details page
        // for this package id.
        return "market://details?id=com.calvivo.civilserviceexam";
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (isVisitor) {
            return;
        }
        refreshDiamondText();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshSignInState();
        loadTaskCenter(0);
        loadScenePhoto();
    }
}
