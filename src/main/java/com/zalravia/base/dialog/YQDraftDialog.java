/*
 * Scratch-paper dialog holding a drawing surface three screen widths by two screen heights, with
 * slider cursors and delete, undo, redo, recentre and minimise buttons. onCreate inflates the
 * layout and wires the views; showWithAnimation shows it and starts timing. The first focus gain
 * measures the operation bar and then loads the stored draft for the id and type given to
 * setDraft. The surface reports edits through onDraftChanged, which sets the button icons and the
 * flags that onClick checks. Minimise or saveAndDismiss saves under the same id and type and
 * closes, and dismiss records how long the dialog was open.
 */
package com.zalravia.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.view.YQDraftSurfaceView;
import com.zalravia.base.view.YQSliderCursor;
import com.zalravia.logicprocessor.model.user.YQUserDraftSurfaceViewModel;

import app.util.AppSettings;
import app.util.LocalStore;
import app.cache.DraftRecordStore;

public class YQDraftDialog extends Dialog implements View.OnClickListener, YQDraftSurfaceView.DraftCallback {

    private final Context context;

    private View rootView;

    private YQDraftSurfaceView surfaceView;

    private YQSliderCursor verticalCursor;//右侧滚动条

    private TextView deleteButton;//草稿删除按钮
    private TextView withdrawButton;// 草稿撤回按钮
    private TextView redoButton;//草稿前进
    private ImageView backToOriginButton;//重置草稿布局（即：回到原点按钮）

    private LinearLayout operationLayout;//操作栏
    private RelativeLayout paperLayout;//草稿纸布局

    public boolean hasChanges = false;//草稿是否有改动
    private String draftId = "";//草稿id
    private String draftType = "";//草稿类型
    /**
     * Zero or below means no timing run is open; recordDuration starts or ends a run depending on
     * it.
     */
    private long startTime = -1;//开始时间
    private long durationMillis = 1;//草稿画图时长

    /**
     * Refreshed from the surface in onDraftChanged. They start false, so delete, undo and redo
     * taps do nothing until the surface first reports a change.
     */
    private boolean canDelete = false;//是否可删除
    private boolean canWithdraw = false;//是否可撤回
    private boolean canRedo = false;//是否可前进

    /**
     * Marks the first focus gain so that the draft loads at most once per dialog instance.
     */
    private boolean focusHandled = false;

    /**
     * The context supplies resources, theme attributes and the inflater for every view the dialog
     * builds.
     */
    public YQDraftDialog(Context context) {
        super(context, R.style.transparent_dialog);
        this.context = context;
    }

    /**
     * 配置draft新手引导
     */
    private void showDraftGuide() {
        // The guide shows until its "know" button writes the key.
        boolean guideEnabled = LocalStore.getInstance().getBoolean("PREFERENCE_USER_GUIDE_DRAFT", false);
        // Once the key is stored as true, the guide stays hidden for later dialogs as well.
        if (guideEnabled) {
            return;
        }

        LinearLayout llDraftGuide = rootView.findViewById(R.id.ll_draft_guide);
        FrameLayout flLayoutDraftGuide = rootView.findViewById(R.id.fl_layout_draft_guide);
        TextView tvDraftGuideKnow = rootView.findViewById(R.id.tv_draft_guide_know);

        llDraftGuide.setVisibility(View.VISIBLE);
        flLayoutDraftGuide.setVisibility(View.VISIBLE);
        // Dims the area behind the guide with a translucent colour.
        flLayoutDraftGuide.setBackgroundColor(ContextCompat.getColor(context, R.color.color_99000000));

        tvDraftGuideKnow.setOnClickListener(v -> {
            LocalStore.getInstance().putBoolean("PREFERENCE_USER_GUIDE_DRAFT", true);
            llDraftGuide.setVisibility(View.GONE);
            flLayoutDraftGuide.setVisibility(View.GONE);
        });
    }

    /**
     * Must run after setContentView because it looks up views in rootView; onCreate calls the two
     * in that order.
     */
    private void initViews( ) {
        operationLayout = rootView.findViewById(R.id.ll_draft_operation);
        paperLayout = rootView.findViewById(R.id.rl_draft_paper_layout);
        FrameLayout paper = rootView.findViewById(R.id.rl_draft);//草稿布局

        showDraftGuide();

        //添加草稿画图容器
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;   // 屏幕高度（像素）

        surfaceView = new YQDraftSurfaceView(context);
        // The canvas is larger than the screen so it can be dragged, e.g. 3240 by 4800 px on a
        // 1080 by 2400 screen. setMaxBounds gives the surface the same limits.
        FrameLayout.LayoutParams drawParams = new FrameLayout.LayoutParams(width*3, height*2);
        surfaceView.setLayoutParams(drawParams); // 设置布局参数

        //设置画布能够拖拽的最远距离
        surfaceView.setMaxBounds(width*3, height*2);
        paper.addView(surfaceView);

        // 右侧滚动条
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(24, FrameLayout.LayoutParams.MATCH_PARENT);
        // 设置CursorView在右边
        params.gravity = Gravity.RIGHT;
        // 设置margin
        params.setMargins(0, 0, 0, 0);
        // 创建新的CursorView
        verticalCursor = new YQSliderCursor(context);
        // 设置布局参数
        verticalCursor.setLayoutParams(params);
        // 添加新的cursorView到布局中
        paper.addView(verticalCursor);
        verticalCursor.setVisibility(View.GONE);
        verticalCursor.setSize(3f,height);
        verticalCursor.setCursorOrientation(0);

        // 底部滚动条
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, 24);
        bottomParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        bottomParams.setMargins(0, 0, 0, 0);
        YQSliderCursor horizontalCursor = new YQSliderCursor(context);
        horizontalCursor.setLayoutParams(bottomParams);
        paper.addView(horizontalCursor);
        horizontalCursor.setVisibility(View.GONE);
        horizontalCursor.setSize(width / 3f, 3f);
        horizontalCursor.setCursorOrientation(1);

        surfaceView.setVerticalCursor(verticalCursor);
        surfaceView.setHorizontalCursor(horizontalCursor);

        updateBackgroundColors();
        // The back key does not close the dialog; the minimise button closes it and saves first.
        setCancelable(false);

        deleteButton = rootView.findViewById(R.id.tv_draft_delete);
        withdrawButton = rootView.findViewById(R.id.tv_draft_withdraw);
        redoButton = rootView.findViewById(R.id.tv_draft_redo);
        backToOriginButton = rootView.findViewById(R.id.iv_draft_back_to_origin);

        deleteButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        backToOriginButton.setOnClickListener(this);
        rootView.findViewById(R.id.iv_draft_minimize).setOnClickListener(this);

        // Registered last, after every button exists, since onDraftChanged updates their icons.
        surfaceView.setDraftCallback(this);
    }

    /**
     * Colours are picked once, at creation, from the night-mode setting and are not rechecked
     * while the dialog is open.
     */
    private void updateBackgroundColors() {
        if (AppSettings.getInstance().isNightMode()) {
            surfaceView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            operationLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f2414141));
        } else {
            surfaceView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_80222222));
            operationLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_e6000000));
        }
    }

    /**
     * 草稿槽中的内容改变，恢复UI和控件显示
     * 撤销、删除等转态比对
     */
    @Override
    public void onDraftChanged() {
        TypedValue typedValueOne = new TypedValue();
        TypedValue typedValueTwo = new TypedValue();
        TypedValue typedValueThree = new TypedValue();

        // Delete and undo share one condition, so both turn on together when the surface has
        // something to undo.
        canDelete = surfaceView.canUndo();
        canWithdraw = surfaceView.canUndo();
        canRedo = surfaceView.hasRedo();

        if (surfaceView.canUndo()) {
            context.getTheme().resolveAttribute(R.attr.topic_icon_draft_paper_edit_delete_default, typedValueOne, true);
            context.getTheme().resolveAttribute(
                    R.attr.topic_icon_draft_paper_edit_withdraw_default, typedValueTwo, true
            );
        } else {
            context.getTheme().resolveAttribute(R.attr.topic_icon_draft_paper_edit_delete_disable, typedValueOne, true);
            context.getTheme().resolveAttribute(
                    R.attr.topic_icon_draft_paper_edit_withdraw_disable, typedValueTwo, true
            );
        }

        if (surfaceView.hasRedo()) {
            context.getTheme().resolveAttribute(R.attr.topic_icon_draft_paper_edit_redo_default, typedValueThree, true);
        } else {
            context.getTheme().resolveAttribute(R.attr.topic_icon_draft_paper_edit_redo_disable, typedValueThree, true);
        }

        // 更新按钮图标
        deleteButton.setBackgroundResource(typedValueOne.resourceId);
        withdrawButton.setBackgroundResource(typedValueTwo.resourceId);
        redoButton.setBackgroundResource(typedValueThree.resourceId);

        // 根据需要显示或隐藏“归零”按钮
        backToOriginButton.setVisibility(surfaceView.isScrolled() ? View.VISIBLE : View.GONE);
    }

    /**
     * 关闭时记录草稿时长
     */
    @Override
    public void dismiss() {
        // The timer is closed after the window is gone and then reset to -1, so the next show
        // starts a fresh run.
        super.dismiss();
        recordDuration();//草稿记录时长
        startTime = -1;
    }

    /**
     * 记录草稿时长
     */
    public void recordDuration() {
        // Calls alternate. The first call after a reset records the start and the next stores the
        // elapsed time, e.g. shown at 10000 ms and closed at 15000 ms gives 5000. A dismiss
        // without showWithAnimation only starts a run, which is then reset.
        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
        } else {
            durationMillis = System.currentTimeMillis() - startTime;
        }
    }

    /**
     * 刷新草稿画图透明容器
     */
    public void refreshSurface() {
        // Does nothing before onCreate has built the surface. The clear runs 100 ms later on the
        // calling thread's looper.
        if (surfaceView != null) {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    surfaceView.clearSurface();
                }
            };
            handler.postDelayed(runnable, 100);// 延迟执行
        }
    }

    /**
     * 保存草稿画图内容
     */
    public void saveAndDismiss() {
        // Needs onCreate to have run, since surfaceView is created there. The save uses the id and
        // type last passed to setDraft.
        surfaceView.saveDraft(draftId, draftType);
        dismiss();
    }

    /**
     * 配置草稿id 和 type
     */
    public void setDraft(String draftId, String draftType) {
        this.draftId = draftId;
        this.draftType = draftType;
    }

    /**
     * 展示草稿
     */
    public void showWithAnimation() {
        // show triggers onCreate on first use, so paperLayout exists when the entry animation is
        // applied. recordDuration here opens the timing run.
        show();
        Animation inDraftAnim = AnimationUtils.loadAnimation(context, R.anim.draft_in_anim);// 加载入场动画
        paperLayout.setAnimation(inDraftAnim);// 应用动画到布局
        recordDuration();// 记录时长
    }

    @Override
    public void onClick(View v) {
        //删除、回退、前进、归零、最小化
        int id = v.getId();
        // Delete, undo and redo are ignored while their flag from the last onDraftChanged is
        // false; recentre always acts.
        if(id == R.id.tv_draft_delete) {
            if (!canDelete) return;
            surfaceView.clearAll();
        }else if(id ==R.id.tv_draft_withdraw){
            if (!canWithdraw) return;
            surfaceView.undo();
        }else if(id ==R.id.tv_draft_redo){
            if (!canRedo) return;
            surfaceView.redo();
        }else if(id ==R.id.iv_draft_back_to_origin){
            surfaceView.resetLayout();
        }else if(id ==R.id.iv_draft_minimize){
            // Minimise saves before closing, in the same order as saveAndDismiss.
            surfaceView.saveDraft(draftId, draftType);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Window animations apply to showing and hiding the window itself, separate from the
            // paper layout animation set in showWithAnimation.
            dialogWindow.setWindowAnimations(R.style.draft_animation);
        }

        // Inflated with a null parent, then set as content before initViews looks up its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_draft, null);
        setContentView(rootView);
        initViews();
    }

    /**
     * 首次获得焦点时加载草稿数据
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A focus loss is ignored and does not mark the first load as done.
        if (!hasFocus) {
            return;
        }
        if (isShowing() && !focusHandled) {
            // By the first focus gain the operation bar has been laid out, so its height is
            // measured; the surface and the vertical cursor are both offset by it.
            surfaceView.setTopVerticalOffset(operationLayout.getHeight());

            // 以操作栏高度作为滚动条偏移
            int operationHeight = operationLayout.getHeight();
            verticalCursor.setVerticalHeightOffset(operationHeight);

            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // 获取草稿数据
                    YQUserDraftSurfaceViewModel surfaceViewModel
                            = DraftRecordStore.getInstance().getDraft(draftId, draftType);
                    surfaceView.loadDrawing(
                            surfaceViewModel.getDrawPath(),
                            surfaceViewModel.getDeletePath(),
                            surfaceViewModel.getLayoutInfo()
                    );
                }
            };
            handler.postDelayed(runnable, 100);
        }
        // Set on any focus gain, even if the dialog was not showing and nothing was loaded, so the
        // load is tried only on the first gain.
        focusHandled = true;
    }
}
