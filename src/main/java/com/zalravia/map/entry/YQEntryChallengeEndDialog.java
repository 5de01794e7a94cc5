/*
 * Shown at the end of a challenge round, it summarizes an entry group's progress: name, learnt
 * over total with the learnt part colored, a rounded percentage with a progress bar, and counts
 * for this round, the whole group and what remains. setFinishState, setEntryGroup and setEntries
 * must be called before the view is created, and the host must be a YQEntryChallengeActivity. The
 * lastBook, finished, allFinish and lastChapter flags choose the title, whether the next button
 * shows, and what it does. The dialog cannot be cancelled and swallows back and menu, so only its
 * buttons close it.
 */
package com.zalravia.map.entry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQEntry;
import com.zalravia.logicprocessor.model.mission.YQEntryGroup;

import app.logging.interceptor.Logger;
import app.util.PreferenceStore;
import app.util.TextSpanUtils;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class YQEntryChallengeEndDialog extends DialogFragment
    implements View.OnClickListener, DialogInterface.OnKeyListener {

  private boolean finished;
  private boolean lastChapter;
  private boolean lastBook;
  private ArrayList<YQEntry> entries;
  private YQEntryChallengeActivity activity;
  private YQEntry entry;
  private YQEntryGroup entryGroup;
  private boolean allFinish;
  private int nextAction;
  private int missionId;

  public YQEntryChallengeEndDialog() {
    // Set in the constructor so the frameless translucent style is in place before the dialog is
    // created.
    setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
  }

  /**
   * Counts entries whose isLearnt is true. The list must be non-null, and onCreateView passes the
   * entries field whenever an entry group is set.
   */
  public int countLearnt(ArrayList<YQEntry> list) {
    int count = 0;
    for (YQEntry entry : list) {
      if (entry.isLearnt()) {
        count++;
      }
    }
    return count;
  }

  public void setFinishState(
      boolean finished, boolean lastBook, boolean lastChapter, boolean allFinish, int missionId) {
    this.finished = finished;
    this.lastBook = lastBook;
    this.lastChapter = lastChapter;
    this.allFinish = allFinish;
    this.missionId = missionId;
    Logger.logInfo(finished + "setBookFinish" + lastChapter + "】】】" + lastBook);
  }

  public void setEntryGroup(YQEntryGroup e) {
    this.entryGroup = e;
  }

  public void setEntries(ArrayList<YQEntry> entries, YQEntry entry) {
    this.entries = entries;
    this.entry = entry;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    activity = ((YQEntryChallengeActivity) context);
  }

  /**
   * back_forword also finishes the host activity. delete only closes the dialog, allowing state
   * loss. i_know also stores a preference flag before closing.
   */
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.i_know) {
      PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_NEW_QUESTION", true);
      dismiss();
    } else if (id == R.id.back_forword) {
      dismiss();
      activity.finish();
    } else if (id == R.id.delete) {
      dismissAllowingStateLoss();
    } else if (id == R.id.next) {
      // The next button is hidden whenever finished is true or lastChapter is true. It is
      // therefore visible only when the round is unfinished and not the last chapter, and that
      // path reloads learnt entries in both book cases.
      dismiss();
      if (lastBook) {
        if (finished) {
          if (!allFinish) {
            activity.finish();
          }
        } else {
          activity.loadLearntEntries(false, false);
        }
      } else {
        if (!finished) {
          activity.loadLearntEntries(false, false);
        }
      }
    }
  }

  @SuppressLint("SetTextI18n")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.dialog_entry_challenge_end, container);
    // Touch outside and the cancel action are disabled, and the key listener below consumes back
    // and menu.
    getDialog().setCanceledOnTouchOutside(false);
    getDialog().setCancelable(false);
    getDialog().setOnKeyListener(this);
    TextView chapterName =
        rootView.findViewById(com.zalravia.R.id.chapter_name);
    TextView title = rootView.findViewById(R.id.title);
    TextView next = rootView.findViewById(R.id.next);
    TextView chapterCount = rootView.findViewById(R.id.chapter_count);
    TextView completeProgress = rootView.findViewById(R.id.complete_progress);
    TextView currentChapterLearnt = rootView.findViewById(R.id.current_chapter_learnt);
    TextView currentBookLearnt = rootView.findViewById(R.id.current_book_learnt);
    TextView waitLearnt = rootView.findViewById(R.id.wait_learnt);
    TextView backForward = rootView.findViewById(R.id.back_forword);
    ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
    ImageView delete = rootView.findViewById(R.id.delete);
    backForward.setOnClickListener(this);
    delete.setOnClickListener(this);
    next.setOnClickListener(this);
    if (entryGroup != null) {
      chapterName.setText("《" + entryGroup.getName() + "》");
      // The text is "learnt/total". The span then colors characters from 0 to the length of the
      // learnt count; for example, "12/40" colors "12".
      chapterCount.setText(
          entryGroup.getProgress().getLearntCount() + "/" + entryGroup.getProgress().getEntryCount());

      TypedValue typedValue = new TypedValue();
      activity
          .getTheme()
          .resolveAttribute(
              R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0,
              typedValue,
              true);

      // 设置文字内容颜色
      chapterCount.setText(
          TextSpanUtils.getInstance()
              .applyColorRange(
                  activity,
                  chapterCount.getText().toString(),
                  typedValue.resourceId,
                  0,
                  String.valueOf(entryGroup.getProgress().getLearntCount()).length()));

      // Skipped when the total is zero, so nothing divides by zero. The ratio is rounded half-up
      // to two decimals and then scaled. For example, 7/30 = 0.2333 becomes 0.23, then 23, shown
      // as "23%" with the "%" at 0.6 size because the span starts after the two digits.
      if (entryGroup.getProgress().getEntryCount() != 0) {
        DecimalFormat df = new DecimalFormat("#");
        double d =
            new BigDecimal(Integer.toString(entryGroup.getProgress().getLearntCount()))
                .divide(
                    new BigDecimal(Integer.toString(entryGroup.getProgress().getEntryCount())),
                    2,
                    BigDecimal.ROUND_HALF_UP)
                .doubleValue()
                * 100;
        String content = df.format(d) + "%";
        completeProgress.setText(
            TextSpanUtils.getInstance()
                .applyRelativeSize(
                    activity, content, df.format(d).length(), content.length(), 0.6f));

        progressBar.setProgress((int) d);
      }
      // Each count is followed by one suffix character drawn at 0.6 size. For example, count 5
      // gives "5个" with the span covering index 1 to 2.
      int count = countLearnt(entries);
      currentChapterLearnt.setText(
          TextSpanUtils.getInstance()
              .applyRelativeSize(
                  activity,
                  count + "个",
                  String.valueOf(count).length(),
                  String.valueOf(count).length() + 1,
                  0.6f));

      currentBookLearnt.setText(
          TextSpanUtils.getInstance()
              .applyRelativeSize(
                  activity,
                  entryGroup.getProgress().getLearntCount() + "个",
                  String.valueOf(entryGroup.getProgress().getLearntCount()).length(),
                  String.valueOf(entryGroup.getProgress().getLearntCount()).length() + 1,
                  0.6f));

      // Remaining entries are the group total minus the learnt count, both taken from the same
      // progress object.
      int wait = entryGroup.getProgress().getEntryCount() - entryGroup.getProgress().getLearntCount();
      waitLearnt.setText(
          TextSpanUtils.getInstance()
              .applyRelativeSize(
                  activity,
                  wait + "个",
                  String.valueOf(wait).length(),
                  String.valueOf(wait).length() + 1,
                  0.6f));
    }
    // Defaults to 1. It becomes 2 when finished but not all finished, and 3 when everything is
    // finished.
    nextAction = 1;
    // In the last book, finished uses the whole-book title whether or not everything is done.
    // Elsewhere, finished uses it only when allFinish is true. In both cases an unfinished round
    // shows the chapter title, and next hides on the last chapter.
    if (lastBook) {
      if (finished) {
        title.setText(activity.getString(R.string.learnt_all_book_entry));
        // 全部完成
        if (allFinish) {
          nextAction = 3;
        } else {
          nextAction = 2;
        }
        next.setVisibility(View.GONE);
      } else {
        title.setText(activity.getString(R.string.learnt_all_chapter_entry));
        if (lastChapter) {
          next.setVisibility(View.GONE);
        } else {
          next.setText(activity.getString(R.string.recite_next_chapter));
        }
      }
    } else {
      if (finished) {
        if (allFinish) {
          nextAction = 3;
          title.setText(activity.getString(R.string.learnt_all_book_entry));
        } else {
          title.setText(activity.getString(R.string.learnt_all_chapter_entry));
          nextAction = 2;
        }
        next.setVisibility(View.GONE);

      } else {
        title.setText(activity.getString(R.string.learnt_all_chapter_entry));
        if (lastChapter) {
          next.setVisibility(View.GONE);
        } else {
          next.setText(activity.getString(R.string.recite_next_chapter));
        }
      }
    }
    return rootView;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // 监听返回键
    return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU;
  }
}
