/*
 * Lets the user choose one of three check methods, stored as type 0, 1 or 2 for the word, words
 * and input rows. The choice is saved in MMKV under KEY_ENTRY_CHECK_TYPE, read back when the
 * dialog is built, and shown by icon visibility, text color and selected state. Tapping a row
 * saves a changed choice and logs an analytics event. When not opened from the menu, the tap also
 * opens challenge detection. The tap then notifies the listener and dismisses. onResume stretches
 * the window to the full display width at the bottom.
 */
package com.zalravia.map.entry;

import com.umeng.analytics.MobclickAgent;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.mission.YQEntry;

import app.common.click.FastClickChecker;
import app.util.MmkvPrefs;

/** 选择背诵记忆方式界面 */
public class YQBottomChooseDialog extends DialogFragment implements View.OnClickListener {

  /**
   * Parallel arrays that share one index per method: 0 word, 1 words, 2 input. refreshSelection
   * walks them together, so all three must keep the same length.
   */
  private final ImageView[] chooseItemIcons = new ImageView[3];
  private final TextView[] chooseItemTexts = new TextView[3];
  private final RelativeLayout[] chooseItemLayouts = new RelativeLayout[3];

  private YQBaseActivity activity;
  private int missionId;
  private YQEntry entry;
  private int checkType;
  private boolean isLast;
  private CheckMethodListener checkMethodListener;

  /**
   * True for the no-argument constructor. It is false only when the four-argument constructor is
   * given false, and then a row tap also starts challenge detection.
   */
  private final boolean clickMenu;
  private TypedValue selectedColorAttr = new TypedValue();
  private TypedValue unselectedColorAttr = new TypedValue();

  public interface CheckMethodListener {

    void onMethodChecked();
  }

  /**
   * The constructor Android uses when it recreates the fragment. entry stays null here, so
   * startChallengeDetection would return without navigating.
   */
  public YQBottomChooseDialog() {
    clickMenu = true;
  }

  public YQBottomChooseDialog(
      YQEntry entry, int missionId, boolean isLast, boolean clickMenu) {
    this.entry = entry;
    this.missionId = missionId;
    this.isLast = isLast;
    this.clickMenu = clickMenu;
  }

  /**
   * Dismisses instead if the host is missing or finishing. The two theme lookups fill TypedValues
   * whose resourceId is later turned into colors.
   */
  private void initViews(View v) {
    if (activity == null || activity.isFinishing()) {
      dismissAllowingStateLoss();
      return;
    }

    activity
        .getTheme()
        .resolveAttribute(R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe, selectedColorAttr, true);
    activity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, unselectedColorAttr, true);

    ImageView close = v.findViewById(R.id.close);
    chooseItemLayouts[0] = v.findViewById(R.id.layout_word);
    chooseItemLayouts[1] = v.findViewById(R.id.layout_words);
    chooseItemLayouts[2] = v.findViewById(R.id.layout_input);

    chooseItemIcons[0] = v.findViewById(R.id.choose_item_word);
    chooseItemIcons[1] = v.findViewById(R.id.choose_item_words);
    chooseItemIcons[2] = v.findViewById(R.id.choose_item_input);

    chooseItemTexts[0] = v.findViewById(R.id.tv_item_word);
    chooseItemTexts[1] = v.findViewById(R.id.tv_item_words);
    chooseItemTexts[2] = v.findViewById(R.id.tv_item_input);

    close.setOnClickListener(this);
    chooseItemLayouts[0].setOnClickListener(this);
    chooseItemLayouts[1].setOnClickListener(this);
    chooseItemLayouts[2].setOnClickListener(this);

    // -1 when nothing is stored, which matches no index, so all three rows start unselected.
    checkType = MmkvPrefs.getInstance().getIntOrDefault("KEY_ENTRY_CHECK_TYPE", -1);
    refreshSelection();
  }

  /**
   * Starts the detection page for a result with request code 91 on the host activity, passing the
   * current checkType. It does nothing when no entry was given.
   */
  private void startChallengeDetection() {
    if (entry == null) {
      return;
    }
    // 跳转目标页
    ARouter.getInstance()
        .build("/entry/challenge_detection")
        .withInt("MISSION_ID", missionId)
        .withInt("TYPE", checkType)
        .withBoolean("INTENT_IS_LAST", isLast)
        .withParcelable("LIST_ENTRY_TYPE", entry)
        .navigation(activity, 91);
  }

  /**
   * Exactly the row whose index equals checkType is highlighted; any other value, such as -1,
   * leaves every row plain.
   */
  private void refreshSelection() {
    for (int i = 0; i < chooseItemIcons.length; i++) {
      if (i == checkType) {
        chooseItemIcons[i].setVisibility(View.VISIBLE);
        chooseItemTexts[i].setTextColor(
            ContextCompat.getColor(activity, selectedColorAttr.resourceId));
        chooseItemLayouts[i].setSelected(true);
      } else {
        chooseItemIcons[i].setVisibility(View.GONE);
        chooseItemTexts[i].setTextColor(
            ContextCompat.getColor(activity, unselectedColorAttr.resourceId));
        chooseItemLayouts[i].setSelected(false);
      }
    }
  }

  public void setCheckMethodListener(CheckMethodListener checkMethodListener) {
    this.checkMethodListener = checkMethodListener;
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    activity = (YQBaseActivity) context;
  }

  @Override
  public void onClick(View v) {
    // The host is set in onAttach. Without it there is nothing to toast or navigate from, so the
    // dialog just closes.
    if (activity == null) {
      dismissAllowingStateLoss();
      return;
    }

    if (FastClickChecker.isFastClick()) {
      activity.showToast(R.string.fast_text);
      return;
    }

    int id = v.getId();
    if (id == R.id.close) {
      dismiss();
    } else if (id == R.id.layout_word) {
      // Only a changed choice is logged and saved. Tapping the current row skips that step but
      // still navigates, notifies and dismisses. The other two branches follow the same pattern.
      if (checkType != 0) {
        MobclickAgent.onEvent(activity, activity.getString(R.string.click_word_method));
        checkType = 0;
        MmkvPrefs.getInstance().putInt("KEY_ENTRY_CHECK_TYPE", 0);
      }
      if (!clickMenu) {
        startChallengeDetection();
      }
      if (checkMethodListener != null) {
        checkMethodListener.onMethodChecked();
      }
      dismissAllowingStateLoss();
    } else if (id == R.id.layout_words) {
      if (checkType != 1) {
        MobclickAgent.onEvent(activity, activity.getString(R.string.click_word_title_method));
        checkType = 1;
        MmkvPrefs.getInstance().putInt("KEY_ENTRY_CHECK_TYPE", 1);
      }
      if (!clickMenu) {
        startChallengeDetection();
      }
      if (checkMethodListener != null) {
        checkMethodListener.onMethodChecked();
      }
      dismissAllowingStateLoss();
    } else if (id == R.id.layout_input) {
      if (checkType != 2) {
        MobclickAgent.onEvent(activity, activity.getString(R.string.click_input_method));
        checkType = 2;
        MmkvPrefs.getInstance().putInt("KEY_ENTRY_CHECK_TYPE", 2);
      }
      if (!clickMenu) {
        startChallengeDetection();
      }
      if (checkMethodListener != null) {
        checkMethodListener.onMethodChecked();
      }
      dismissAllowingStateLoss();
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // activity was set in onAttach, which runs before onCreateDialog. An exception while inflating
    // or binding is printed, and a dialog without content is still returned.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.BottomTranslucentDialog);
    try {
      LayoutInflater factory = LayoutInflater.from(getActivity());
      View v = factory.inflate(R.layout.dialog_bottom_choose, null);
      initViews(v);
      builder.setView(v);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return builder.create();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Applied in onResume, once the window exists: the width matches the display and gravity pins
    // it to the bottom.
    if (getDialog() != null) {
      Window win = getDialog().getWindow();
      Display display = win.getWindowManager().getDefaultDisplay();
      WindowManager.LayoutParams params = win.getAttributes();
      params.width = display.getWidth();
      params.gravity = Gravity.BOTTOM;
      win.setAttributes(params);
    }
  }
}
