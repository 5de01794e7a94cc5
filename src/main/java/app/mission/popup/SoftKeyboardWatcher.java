/*
 * Infers soft keyboard show and hide from changes in an Activity window's visible height. The
 * constructor adds a global layout listener on the decor view; each layout pass compares the
 * visible display frame's height with the stored visibleHeight. A drop of more than 200 px counts
 * as shown and a rise of more than 200 px as hidden, and the difference goes to the listener.
 * attach and attachUserFirst build a watcher and set its listener; the registered layout listener
 * keeps the watcher reachable.
 */
package app.mission.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听
 */
public class SoftKeyboardWatcher {
  /**
   * userFirst 为true，第一次获取高度的时候就会调onKeyboardShown，默认第一次不会触发
   */
  public static boolean userFirst = false;

  private View decorView;
  private SoftKeyboardListener listener;
  public int visibleHeight;

  public SoftKeyboardWatcher(Activity activity) {
    // A null activity registers nothing, and the watcher never reports.
    if (activity == null) {
      return;
    }

    // decorView是window中的最顶层view
    decorView = activity.getWindow().getDecorView();

    decorView.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          // 当某个视图树中的全局状态发生改变时所要调用的回调函数
          @Override
          public void onGlobalLayout() {

            //获取View可见区域
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int nowVisibleHeight = rect.height();
            int originHeight = visibleHeight;

            if (originHeight == 0) {
              visibleHeight = nowVisibleHeight;
              // 第一次进来时，只有设置了userFirst才主动调用onKeyboardShown
              if (userFirst) {
                if (listener != null) {
                  // visibleHeight was just set to nowVisibleHeight, so this first report is always
                  // 0.
                  listener.onKeyboardShown(visibleHeight - nowVisibleHeight);
                }
              }

              return;
            }

            if (originHeight == nowVisibleHeight) {
              return;
            }

            // Example: 2000 px shrinking to 1200 px reports shown with 800 and stores 1200; a
            // later return to 2000 reports hidden with 800. Changes of 200 px or less leave the
            // stored height as it was.
            if (originHeight - nowVisibleHeight > 200) {
              // 可见高度减少超过200，认为键盘弹出
              if (listener != null) {
                // 原可见高度 - 当前可见高度 = 键盘高度
                listener.onKeyboardShown(visibleHeight - nowVisibleHeight);
              }
              visibleHeight = nowVisibleHeight;
              return;
            }

            if (nowVisibleHeight - originHeight > 200) {
              if (listener != null) {
                listener.onKeyboardHidden(nowVisibleHeight - visibleHeight);
              }
              visibleHeight = nowVisibleHeight;
            }
          }
        });
  }

  public static void attach(Activity activity, SoftKeyboardListener onSoftKeyBoardChangeListener) {
    SoftKeyboardWatcher softKeyboardWatcher = new SoftKeyboardWatcher(activity);
    softKeyboardWatcher.setListener(onSoftKeyBoardChangeListener);
  }

  public static void attachUserFirst(Activity activity, boolean isUserFirst,
      SoftKeyboardListener onSoftKeyBoardChangeListener) {
    // userFirst is static, so this setting applies to every watcher, including ones later created
    // by attach.
    SoftKeyboardWatcher.userFirst = isUserFirst;
    SoftKeyboardWatcher softKeyboardWatcher = new SoftKeyboardWatcher(activity);
    softKeyboardWatcher.setListener(onSoftKeyBoardChangeListener);
  }

  private void setListener(SoftKeyboardListener onSoftKeyBoardChangeListener) {
    listener = onSoftKeyBoardChangeListener;
  }

  public interface SoftKeyboardListener {

    void onKeyboardHidden(int keyboardSize); // 键盘隐藏

    void onKeyboardShown(int keyboardSize); // 键盘显示，并传入键盘高度
  }
}
