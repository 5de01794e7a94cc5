package app.mission.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravia.R;

import app.util.DeviceInfo;
import app.util.AppStateUtils;

/**
 * 选题规则tip弹窗
 */
public class QuestionRulePopup extends PopupWindow {

  public static final int ALIGN_CENTER = 0;
  public static final int ALIGN_END = 1;
  public static final int ALIGN_START = 2;
  private Context context;
  private TextView descView;
  private View anchor;

  /**
   * The anchor is read during construction, so it must already be laid out or the icon ends up at
   * the top-left corner.
   */
  public QuestionRulePopup(Context context, View anchor) {
    this.context = context;
    this.anchor = anchor;

    // A background drawable is set so that touches outside the popup dismiss it.
    setBackgroundDrawable(new BitmapDrawable());

    View root = View.inflate(context, R.layout.popupwindow_question_rule, null);
    root.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        QuestionRulePopup.this.dismiss();
      }
    });
    this.descView = ((TextView) root.findViewById(R.id.desc));
    ImageView iconView = (ImageView) root.findViewById(R.id.image_icon);
    int[] location = new int[2];
    anchor.getLocationOnScreen(location);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
    // The screen y is reduced by the status bar height because the full-screen content starts
    // below the status bar.
    layoutParams.setMargins(location[0], location[1] - DeviceInfo.getInstance().getStatusBarHeight(), 0, 0);
    iconView.setLayoutParams(layoutParams);
    setContentView(root);
    // -1 is MATCH_PARENT, so the popup covers the window and any tap on the root closes it.
    setWidth(-1);
    setHeight(-1);
  }

  /**
   * Rules 14, 11 and 9 are CENTER_HORIZONTAL, ALIGN_PARENT_RIGHT and ALIGN_PARENT_LEFT. Rules are
   * added but never removed, so a second call can leave conflicting rules.
   */
  public void setAlignment(int alignInt) {
    RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) this.descView.getLayoutParams();
    switch (alignInt) {
      case ALIGN_CENTER:
        descParams.addRule(14);
        break;
      case ALIGN_END:
        descParams.addRule(11);
        break;
      case ALIGN_START:
        descParams.addRule(9);
        break;
    }
    this.descView.setLayoutParams(descParams);
  }

  public void setMarginDp(int marginDp) {
    int descMargin = AppStateUtils.getInstance().dpToPxFromApp(marginDp);
    // The top margin is fixed at 4dp, while marginDp applies to the left and right only.
    int margin2 = AppStateUtils.getInstance().dpToPxFromApp(4.0f);
    RelativeLayout.LayoutParams paramsDesc = (RelativeLayout.LayoutParams) this.descView.getLayoutParams();
    paramsDesc.setMargins(descMargin, margin2, descMargin, 0);
    this.descView.setLayoutParams(paramsDesc);
  }

  public void setTextResource(int textResId) {
    setText(this.context.getString(textResId));
  }

  public void setSpannedText(Spanned textSpannable) {
    this.descView.setText(textSpannable);
  }

  public void setText(String string) {
    this.descView.setText(string);
  }

  public void showAtAnchor() {
    // The offsets are 0,0 because placement comes from the icon margins set in the constructor.
    showAtLocation(this.anchor, Gravity.NO_GRAVITY, 0, 0);
  }
}
