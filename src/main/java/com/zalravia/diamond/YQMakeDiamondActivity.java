/*
 * Shows the user's diamond balance with an animated counter, a task list with a pinned header, and
 * an entry to a lottery web page. init builds the views and calls loadTasks(0), which fills the
 * list. Returning from the lottery page with request code 83 calls loadTasks(83), which only
 * refreshes and animates the balance; returning from the buy page with code 12 animates to the
 * balance already stored in UserSession. currentCount, targetCount, step and handler drive the
 * counter animation, and UserSession holds the balance.
 */
package com.zalravia.diamond;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.crystal.YQTaskMyModel;

import app.core2.error.ApiError;
import app.user.UserSession;
import app.main.task.TaskAdapter;

public class YQMakeDiamondActivity extends YQBaseActivity {
  private YQPinnedHeaderListView listView;
  private TaskAdapter taskAdapter;
  private View headerView;
  private TextView countView;
  /**
   * Counter animation state: the value shown, the value to reach, and the increment per tick.
   */
  private int targetCount;
  private int currentCount;
  private int step;
  private Handler handler;
  private String lotteryUrl;
  private TextView lotteryTitleView;
  private RelativeLayout lotteryLayout;

  /**
   * Stores lotteryUrl for navigateToLottery; the lottery row is only made visible for debug
   * accounts.
   */
  private void renderTasks(YQTaskMyModel rs) {
    taskAdapter.setTasks(rs.getFilterTasks());
    listView.setPinnedHeaderView(headerView);
    taskAdapter.notifyDataSetChanged();
    lotteryTitleView.setText(rs.getLotteryTitle());
    if (isDebugAccount){
      lotteryLayout.setVisibility(View.VISIBLE);
    }
    lotteryUrl = rs.getLotteryUrl();
  }

  private void loadTasks(final int code) {
    Injection.provideCrystalRepository().taskMy(new YQICourseCallback<YQTaskMyModel>() {
      @Override public void onSuccess(YQTaskMyModel rs) {
        // Code 83 is the refresh after the lottery page: the balance is updated and animated, and
        // the task list is left as it is.
        if (code == 83) {
          targetCount = rs.getCrystals();
          UserSession.getInstance().setCrystals(rs.getCrystals());
          startCountAnimation();
        } else {
          taskAdapter.setTaskModel(rs);
          renderTasks(rs);
        }
      }

      @Override public void onFailure(ApiError e) {
        listView.setEmptyView(findViewById(R.id.empty_view_fail));
      }
    });
  }

  private void navigateToBuy(int code) {
    // The request code comes back to onActivityResult.
    ARouter.getInstance().build("/diamond/diamond_buy").navigation(this, code);
  }

  private void navigateToDetails() {
    // The current session balance is passed to the details page as a string.
    ARouter.getInstance()
        .build("/diamond/diamond_details")
        .withString("INTENT_DIAMOND", String.valueOf(UserSession.getInstance().getCrystals()))
        .navigation(this);
  }

  private void navigateToRule() {
    ARouter.getInstance().build("/diamond/diamond_rule").navigation(this);
  }

  private void navigateToLottery(int code) {
    // The session token is appended directly to the lotteryUrl stored by renderTasks.
    String url = lotteryUrl + UserSession.getInstance().getToken();
    ARouter.getInstance()
        .build("/base/web_view")
        .withString("INTENT_FORWARD_TAG", "YQMakeDiamondActivity")
        .withString("URL", url)
        .navigation(this, code);
  }

  private void startCountAnimation() {
    // Each step is one fiftieth of the gap, with a minimum of 2. Example: 100 to 1100 gives a step
    // of 20, about 50 ticks 5 ms apart. Going from 0 to 5 gives a step of 2, showing 2, 4 and 6
    // before snapping to 5.
    step = Math.max(2, (targetCount - currentCount) / 50);
    if (handler == null) {
      handler = new Handler();
    }
    handler.post(new Runnable() {
      @Override public void run() {
        if (currentCount < targetCount) {
          currentCount += step;
          countView.setText(String.valueOf(currentCount));
          // Reposts itself every 5 ms until the target is reached or passed.
          handler.postDelayed(this, 5);
        } else {
          // Snaps back any overshoot from the last step, and also handles a target at or below the
          // current value.
          currentCount = targetCount;
          countView.setText(String.valueOf(targetCount));
        }
      }
    });
  }

  @SuppressLint("InflateParams") private void init() {
    handler = new Handler();
    initToolbar();
    showHomeAsUp();
    setSideTextVisibility(View.VISIBLE);

    emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");

    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    listView = (YQPinnedHeaderListView) findViewById(R.id.listview);
    taskAdapter = new TaskAdapter(this);
    listView.setAdapter(taskAdapter);
    // renderTasks uses headerView and lotteryTitleView, which are assigned below, so this relies
    // on the callback arriving after init returns.
    loadTasks(0);
    headerView = inflater.inflate(R.layout.item_make_diamond_list_group, null);
    countView = (TextView) findViewById(R.id.diamond_count);
    countView.setText(String.valueOf(UserSession.getInstance().getCrystals()));
    // Seeds the animation start from the value shown, so the first animation counts up from the
    // displayed balance.
    currentCount = UserSession.getInstance().getCrystals();
    lotteryTitleView = (TextView) findViewById(R.id.lottery);
    lotteryLayout = (RelativeLayout) findViewById(R.id.lottery_rl);
  }

  /**
   * Starts from the session balance, stores the new target in the session, then animates toward
   * it.
   */
  public void updateCrystals(int targetCount) {
    currentCount = UserSession.getInstance().getCrystals();
    this.targetCount = targetCount;
    UserSession.getInstance().setCrystals(this.targetCount);
    startCountAnimation();
  }

  public void showEmptyView() {
    listView.setEmptyView(findViewById(R.id.empty_view));
  }

  /**
   * Request codes 12 and 83 match navigateToBuy and navigateToLottery in onClick; any other result
   * is ignored.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 12) {
      if (resultCode == RESULT_OK) {
        targetCount = UserSession.getInstance().getCrystals();
        startCountAnimation();
      }
    } else if (requestCode == 83) {
      if (resultCode == RESULT_OK) {
        loadTasks(83);
      }
    }
  }

  public void onClick(View v) {
    // Returns early whenever checkFastClick reports true, which drops repeated taps.
    if (checkFastClick()) {
      return;
    }

    int id = v.getId();
    if (id == R.id.button_reload) {
      loadTasks(0);
    } else if (id == R.id.buy) {
      navigateToBuy(12);
    } else if (id == R.id.doubt_sign) {
      navigateToRule();
    } else if (id == R.id.lottery_rl) {
      navigateToLottery(83);
    } else if (id == R.id.diamond_count) {
      navigateToDetails();
    }
  }

  @Override public void onCreate(Bundle s) {
    super.onCreate(s);
    setContentView(R.layout.activity_make_diamond);
    init();
  }

  @Override public void onDestroy() {
    // Drops pending animation ticks so the runnable stops touching views after destroy.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    super.onDestroy();
  }

  @Override public void onRestart() {
    super.onRestart();
    // Shows the session balance without animating, and does not update currentCount.
    countView.setText(String.valueOf(UserSession.getInstance().getCrystals()));
  }
}
