/*
 * Turns a two-finger pinch on a WebView into a one-step font size change between 1 and 3. The
 * constructor registers itself as the WebView's touch listener, blocks long press and haptics and
 * sets up WebSettings. onTouch records the finger spacing when the second finger lands, compares
 * later spacing against a quarter of the screen width, and calls applyFontSize at most once per
 * gesture. That method saves the size in LocalStore, calls the page's fsize_change script,
 * notifies the listener and shows a toast.
 */
package app.mission.popup;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravia.R;

import app.util.DeviceInfo;
import app.util.AppStateUtils;
import app.util.LocalStore;

/**
 * 双指捏放手势改变WebView字号
 */
public class FontZoomTouchListener implements View.OnTouchListener {
  private WebView webView;
  private boolean isZooming = false;
  /**
   * Set by applyFontSize and cleared only when fewer than two pointers are down, so one pinch
   * moves the size by one step at most.
   */
  private boolean resizeFont = false;
  private double startDistance = 0d;
  /**
   * currentFontSize stays within 1..3; zoomThreshold is a quarter of the screen width, e.g. 270 px
   * on a 1080 px screen.
   */
  private int currentFontSize = 1, zoomThreshold = DeviceInfo.getInstance().getScreenWidth() / 4;
  private Toast toast;
  private FontSizeListener listener;

  public interface FontSizeListener {
    void onFontSizeChanged();
  }

  @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public FontZoomTouchListener(WebView webView, FontSizeListener listener) {
    this.webView = webView;
    this.listener = listener;
    if (this.webView != null) {
      this.webView.setOnTouchListener(this);
      this.webView.setLongClickable(false);
      this.webView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return true;
        }
      });
      this.webView.setHapticFeedbackEnabled(false);
      WebSettings settings = this.webView.getSettings();
      settings.setDefaultTextEncodingName("UTF-8");
      settings.setJavaScriptEnabled(true);
      settings.setAllowFileAccess(true);
      settings.setDomStorageEnabled(true);
      if (Build.VERSION.SDK_INT >= 21) {
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
      }
      settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      settings.setSupportZoom(false);
    }
  }

  /**
   * 应用字号
   */
  @SuppressLint("InflateParams")
  private void applyFontSize() {
    LocalStore.getInstance().putInt("CURRENT_FONT_SIZE", this.currentFontSize);
    // Relies on the loaded page defining fsize_change; the size is stored first, so the next pinch
    // starts from it.
    this.webView.loadUrl("javascript:fsize_change(" + this.currentFontSize + ")");
    this.resizeFont = true;
    if (this.listener != null) {
      this.listener.onFontSizeChanged();
    }
    Context context = AppStateUtils.getInstance().getContext();
    View toastView =
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
            R.layout.toast_adjust_font, null);
    TextView tvSize = (TextView) toastView.findViewById(R.id.font_size);
    if (this.toast == null) {
      this.toast = new Toast(context);
    }
    this.toast.setGravity(Gravity.CENTER, 0, 0);
    // 0 is Toast.LENGTH_SHORT; the toast object is reused, but its view is inflated anew on each
    // call.
    this.toast.setDuration(0);
    if (this.currentFontSize == 1) {
      tvSize.setText(context.getString(R.string.font_small));
    } else if (this.currentFontSize == 2) {
      tvSize.setText(context.getString(R.string.font_middle));
    } else {
      tvSize.setText(context.getString(R.string.font_large));
    }
    this.toast.setView(toastView);
    this.toast.show();
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouch(View v, MotionEvent event) {
    double currentDistance;
    if (event.getPointerCount() > 1) {
      try {
        this.isZooming = true;
        switch (event.getActionMasked()) {
          // Case 2 is ACTION_MOVE. Growth is measured from startDistance: a start of 300 px and a
          // current spacing of 600 px give +300, which exceeds a 270 threshold, so size 1 becomes
          // 2.
          case 2:
            float diffX = event.getX(1) - event.getX(0);
            float diffY = event.getY(1) - event.getY(0);
            currentDistance = Math.sqrt((double) ((diffX * diffX) + (diffY * diffY))) - this.startDistance;
            if (!this.resizeFont && currentDistance > ((double) this.zoomThreshold)) {
              if (this.currentFontSize < 3) {
                this.currentFontSize++;
                applyFontSize();
                return true;
              }
            }
            // Closing the fingers by more than the threshold lowers the size, unless a change
            // already happened in this gesture or the size is already 1.
            if (this.resizeFont || currentDistance >= ((double) (-this.zoomThreshold)) || this.currentFontSize <= 1) {
              return true;
            }
            this.currentFontSize--;
            applyFontSize();
            return true;
          // Case 5 is ACTION_POINTER_DOWN: the baseline spacing and the stored size are reloaded,
          // so each pinch starts fresh.
          case 5:
            float diffX2 = event.getX(1) - event.getX(0);
            float diffY2 = event.getY(1) - event.getY(0);
            this.startDistance = Math.sqrt((double) ((diffX2 * diffX2) + (diffY2 * diffY2)));
            this.currentFontSize = LocalStore.getInstance().getInt("CURRENT_FONT_SIZE", 1);
            return true;
          default:
            return true;
        }
      } catch (Exception e) {
        return false;
      }
    } else {
      this.resizeFont = false;
      // After a pinch, the remaining single-finger events are consumed until ACTION_UP (1), so the
      // end of the gesture does not reach the page as a scroll or click.
      if (this.isZooming) {
        if (event.getActionMasked() == 1) {
          this.isZooming = false;
        }
        return true;
      }
      return false;
    }
  }
}
