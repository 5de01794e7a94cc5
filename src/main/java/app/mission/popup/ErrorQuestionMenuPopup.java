/*
 * A full-screen transparent popup with export, record and remove items, whose content box is
 * pinned to the anchor through layout margins. Each constructor inflates its layout, routes the
 * three items to onClick, sets the content's top and right margins from the anchor's screen
 * position and makes the window match the parent. show() then places it at 0,0. Tapping an item
 * forwards to the listener, if one is set, and dismisses; tapping anywhere else on the root only
 * dismisses.
 */
package app.mission.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalravia.R;

import app.util.DeviceInfo;

/**
 * 错题管理弹窗：导出、记录、移除
 */
public class ErrorQuestionMenuPopup extends PopupWindow implements View.OnClickListener {
  private ErrorQuestionMenuListener listener;
  private final View anchor;
  public static final int STYLE_NORMAL = 1;
  public static final int STYLE_HIGHLIGHT = 2;

  /**
   * Uses the highlight layout and places the content higher by the status bar height plus 4 px;
   * the anchor should already be laid out, since its screen location and width are read here.
   */
  public ErrorQuestionMenuPopup(Context context, View anchor, boolean isBtnHighLight) {
    this.anchor = anchor;

    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    View root = View.inflate(context, R.layout.popupwindow_error_library_question_manage, null);

    root.setOnClickListener(v -> onHighlightRootClicked(root));

    View export = root.findViewById(R.id.error_question_export);
    View record = root.findViewById(R.id.error_question_record);
    View remove = root.findViewById(R.id.error_question_remove);
    export.setOnClickListener(this);
    record.setOnClickListener(this);
    remove.setOnClickListener(this);

    // 菜单内容对齐到锚点的右下方
    View contentView = root.findViewById(com.zalravia.R.id.content);
    int[] location = new int[2];
    anchor.getLocationOnScreen(location);
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
    // Right margin = screen width - anchor x - anchor width, so the content's right edge lines up
    // with the anchor's: a 1080 px screen and an anchor at x 900 that is 100 px wide give a margin
    // of 80.
    lp.setMargins(0,
        location[1] - DeviceInfo.getInstance().getStatusBarHeight() - 4,
        DeviceInfo.getInstance().getScreenWidth() - location[0] - anchor.getWidth(),
        0);
    contentView.setLayoutParams(lp);

    setContentView(root);

    // Filling the screen makes the root receive every tap outside the menu content, which is how
    // outside taps dismiss.
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
  }

  public ErrorQuestionMenuPopup(Context context, View anchor) {
    this.anchor = anchor;

    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    View root = View.inflate(context, R.layout.popupwindow_error_question_manage, null);

    root.setOnClickListener(v -> onRootClicked(root));

    View export = root.findViewById(R.id.error_question_export);
    View record = root.findViewById(R.id.error_question_record);
    View remove = root.findViewById(R.id.error_question_remove);
    export.setOnClickListener(this);
    record.setOnClickListener(this);
    remove.setOnClickListener(this);

    // 菜单内容对齐到锚点的右下方
    View contentView = root.findViewById(com.zalravia.R.id.content);
    int[] location = new int[2];
    anchor.getLocationOnScreen(location);
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
    lp.setMargins(0,
        location[1],
        DeviceInfo.getInstance().getScreenWidth() - location[0] - anchor.getWidth(),
        0);
    contentView.setLayoutParams(lp);

    setContentView(root);

    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
  }

  private void onRootClicked(View root) {
    dismiss();
  }

  private void onHighlightRootClicked(View root) {
    dismiss();
  }

  public void setListener(ErrorQuestionMenuListener listener) {
    this.listener = listener;
  }

  public void show() {
    // With a match-parent window, 0,0 and NO_GRAVITY put it at the top-left; the anchor only
    // supplies the window to attach to.
    showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
  }

  @Override
  public void onClick(View v) {
    if (listener == null) {
      dismiss();
      return;
    }

    // Any click, including an id that matches none of the three, still dismisses after the
    // callback.
    int id = v.getId();
    if (id == R.id.error_question_export) {
      listener.onExportClicked();
    } else if (id == R.id.error_question_record) {
      listener.onRecordClicked();
    } else if (id == R.id.error_question_remove) {
      listener.onRemoveClicked();
    }

    dismiss();
  }

  public interface ErrorQuestionMenuListener {
    void onRecordClicked();

    void onExportClicked();

    void onRemoveClicked();
  }
}
