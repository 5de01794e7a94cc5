/*
 * Opens the external app named by WECHAT_PACKAGE at its launcher activity, and saves a base64
 * image through ImageShareHelper while a loading indicator shows on the calling activity. The
 * callback gets onSuccess when a URI arrives, and onFallback when saving finishes or setup throws,
 * with loading hidden first. The activity passed in must be a YQBaseActivity, because it is cast
 * to one to show and hide loading. A single instance is provided through the nested holder class.
 */
package app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.zalravia.base.YQBaseActivity;

public class WeChatLauncher {

  private static final String WECHAT_PACKAGE = "com.tencent.mm";
  private static final String WECHAT_LAUNCHER_ACTIVITY = "com.tencent.mm.ui.LauncherUI";
  private static final String FROM_SCANNER_EXTRA = "LauncherUI.From.Scaner.Shortcut";

  private WeChatLauncher() {
  }

  public static class WeChatLauncherHolder {
    private static final WeChatLauncher INSTANCE = new WeChatLauncher();

    private WeChatLauncherHolder() {
    }

    public static WeChatLauncher getInstance() {
      return INSTANCE;
    }
  }

  public static WeChatLauncher getInstance() {
    return WeChatLauncherHolder.getInstance();
  }

  private void runCallbackOnMainThread(final Activity activity, final LaunchCallback callback) {
    // Posted to the UI thread so hideLoading and onFallback run there whichever thread reports the
    // result.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ((YQBaseActivity) activity).hideLoading();
        callback.onFallback();
      }
    });
  }

  public void launchWeChat(Context mContext) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // An explicit component targets that one activity; startActivity throws if the package is not
    // installed.
    intent.setComponent(new ComponentName(WECHAT_PACKAGE, WECHAT_LAUNCHER_ACTIVITY));
    intent.putExtra(FROM_SCANNER_EXTRA, true);
    // NEW_TASK allows launching from a non-activity context; CLEAR_TOP clears activities above the
    // target if it is already running.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    mContext.startActivity(intent);
  }

  public void shareBase64Image(final Activity activity, final String base64String,
      final LaunchCallback callback) {
    ((YQBaseActivity) activity).showLoading();
    try {
      ImageShareHelper.saveImage(activity, ImageUtils.decodeBase64Bitmap(base64String), false,
          new ShareListener() {
            @Override
            public void onUriReceived(@Nullable Uri uri) {
              // Called only when a URI is delivered; onFinished still runs the fallback
              // afterwards.
              callback.onSuccess();
            }

            @Override
            public void onFinished() {
              runCallbackOnMainThread(activity, callback);
            }
          });
    } catch (Exception e) {
      // A failed decode or save still hides loading and reports fallback.
      runCallbackOnMainThread(activity, callback);
      e.printStackTrace();
    }
  }

  public interface LaunchCallback {

    void onSuccess();

    void onFallback();
  }
}
