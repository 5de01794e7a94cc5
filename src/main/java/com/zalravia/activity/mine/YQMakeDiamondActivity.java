/*
 * Shows the user's diamond balance and a list of diamond-earning tasks. TaskMyCallback loads the
 * tasks from the crystal repository, and bindTasks shows them with a pinned group header. The buy
 * button opens YQDiamondBuyActivity for request code 12. When it returns RESULT_OK, or when
 * setDiamondCount is called, the balance counts from originalDiamond up to targetDiamond. The
 * count is driven by DiamondCountRunnable, posted on the shared handler, using animationStep as
 * the step size. onDestroy clears the handler's pending posts.
 */
package com.zalravia.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import app.main.task.TaskAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.crystal.YQTaskMyModel;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.util.ClickTracker;
import com.zalravia.diamond.YQPinnedHeaderListView;
import com.zalravia.R;

public class YQMakeDiamondActivity extends BaseActivity {
    /**
     * Shared with DiamondCountRunnable: it counts from originalDiamond toward targetDiamond by
     * animationStep.
     */
    int                     targetDiamond, originalDiamond, animationStep;
    Handler                 handler;
    TextView                diamondCountView;
    YQPinnedHeaderListView  taskListView;
    TaskAdapter      taskAdapter;
    private View            headerView;

    private void loadTasks() {
        Injection.provideCrystalRepository().getTaskMy(new TaskMyCallback(this));
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        handler = new Handler();

        initToolbar();
        initData();
        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        taskListView = findViewById(R.id.listview);
        taskAdapter = new TaskAdapter(this);
        taskListView.setAdapter(taskAdapter);
        loadTasks();

        // Inflated without a parent; bindTasks attaches it as the pinned header once the tasks
        // arrive.
        headerView = inflater.inflate(R.layout.item_make_diamond_list_group, null);

        diamondCountView = findViewById(R.id.diamond_count);
        diamondCountView.setText(String.valueOf(YQUserInfo.getInstance().getDiamond()));
        // Baseline for the first count animation after returning from the store.
        originalDiamond = YQUserInfo.getInstance().getDiamond();
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (isFastClick()) {
            return;
        }
        ClickTracker.getInstance().trackClick(view);
        int id = view.getId();
        if (id == R.id.button_reload) {
            loadTasks();
        } else if (id == R.id.buy) {
            // Request code 12 must match the check in onActivityResult, or the balance never
            // animates after a purchase.
            goToBuyDiamond(12);
        }
    }

    private void goToBuyDiamond(int requestCode) {
        Intent intent = new Intent(this, YQDiamondBuyActivity.class);
        startActivityForResult(intent, requestCode);
    }

    public void initEmptyView() {
        taskListView.setEmptyView(findViewById(R.id.empty_view));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                // originalDiamond still holds the earlier baseline, so the count runs from the old
                // balance to the new stored one.
                targetDiamond = YQUserInfo.getInstance().getDiamond();
                startDiamondAnimation();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_diamond);
        initViews();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen shows the stored balance again, which covers changes made on
        // other screens.
        diamondCountView.setText(String.valueOf(YQUserInfo.getInstance().getDiamond()));
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removes any pending count step so the runnable stops touching views after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void setDiamondCount(int diamond) {
        // The baseline is read before the new value is stored; reversing these lines would make
        // start and target equal.
        originalDiamond = YQUserInfo.getInstance().getDiamond();
        targetDiamond = diamond;
        YQUserInfo.getInstance().setDiamond(targetDiamond);
        startDiamondAnimation();
    }

    private void startDiamondAnimation() {
        // Step is one fiftieth of the gain, and at least 2. From 100 to 1100, 1000/50 gives 20 per
        // step; from 100 to 150, 50/50 gives 1, which is raised to 2.
        animationStep = Math.max(2, (targetDiamond - originalDiamond) / 50);

        if (handler == null) {
            handler = new Handler();
        }

        handler.post(new DiamondCountRunnable(this));
    }
    
    /**
     * Shows only the filtered tasks and pins the group header above them.
     */
    private void bindTasks(YQTaskMyModel data) {
        taskAdapter.setData(data.getFilterTasks());
        taskListView.setPinnedHeaderView(headerView);
        taskAdapter.notifyDataSetChanged();
    }
}
