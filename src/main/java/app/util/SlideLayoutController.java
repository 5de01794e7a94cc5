/*
 * Lets a drag icon resize a materials panel: moving the finger shifts the icon and a panel below
 * it by the vertical travel and changes a content layout's height by the same amount, pinned
 * between a top and a bottom limit. A release after little movement runs the icon's click instead.
 * Touch coordinates live in fields of the lazily created singleton and are shared by every
 * listener setupSlideTouch installs. padWebBottom separately adds bottom padding to a WebView page
 * through JavaScript.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zalravia.R;
import com.zalravia.base.view.htmltotextview.UnderlineTextView;

/**
 * 材料区域拖动工具
 */
public class SlideLayoutController {

    /**
     * Volatile so that a thread seeing a non-null instance also sees it fully constructed, as the
     * double-checked lock in getInstance needs.
     */
    private static volatile SlideLayoutController instance;

    private SlideLayoutController() {

    }

    public static SlideLayoutController getInstance() {
        if (instance == null) {
            synchronized (SlideLayoutController.class) {
                if (instance == null) {
                    instance = new SlideLayoutController();
                }
            }
        }


        return instance;
    }

    /**
     * Single-slot holders that the touch listener refills from the views' current layout params on
     * every event.
     */
    private RelativeLayout.LayoutParams[] imageParams = new RelativeLayout.LayoutParams[1];
    private RelativeLayout.LayoutParams[] panelParams = new RelativeLayout.LayoutParams[1];
    private RelativeLayout.LayoutParams[] contentParams = new RelativeLayout.LayoutParams[1];
    private RelativeLayout.LayoutParams areaParams;

    /**
     * Raw screen Y of the previous touch event; each move is measured from it.
     */
    private int lastY;
    /**
     * Raw position where the gesture started, used on release to tell a tap from a drag.
     */
    private int downX, downY;

    /**
     * 拖动设置
     * @param context          上下文
     * @param imageView        拖动图标
     * @param panelLayout      随图标移动的布局
     * @param contentLayout    随拖动改变高度的布局
     * @param titleView        标题
     * @param scrollView       正文滑动，可为空
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupSlideTouch(final Context context, ImageView imageView
                     , final RelativeLayout panelLayout, final RelativeLayout contentLayout
                     , UnderlineTextView titleView, ScrollView scrollView) {

        final ImageView materialImageView = imageView;

        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams paramsPanel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams paramsContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsContent.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
        paramsImage.addRule(RelativeLayout.CENTER_HORIZONTAL);

        paramsImage.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
        paramsPanel.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
        imageParams[0] = paramsImage;
        panelParams[0] = paramsPanel;
        contentParams[0] = paramsContent;

        areaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // One-element arrays let the anonymous listener change these locals. Each pair belongs to
        // one setupSlideTouch call, and the flags stay false once set, so each stored height is
        // taken only the first time its bound is reached.
        final boolean[] firstLayer = {true};
        final boolean[] lastLayer = {true};
        final int[] heightContentFirst = {0};
        final int[] heightContentLast = {0};

        // 设定拖动图标
        ViewStyler.getInstance().setImageViewResAttrContext(context, materialImageView, R.attr.act_material_slide);

        // 测量拖动图标高度
        int widthSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An unspecified spec measures the icon at its natural size, so heightOffset is known even
        // before the icon has been laid out.
        int heightSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        materialImageView.measure(widthSize, heightSize);
        final int heightOffset = materialImageView.getMeasuredHeight();

        // 拖动处理
        materialImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imageParams[0] = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                panelParams[0] = (RelativeLayout.LayoutParams) panelLayout.getLayoutParams();
                contentParams[0] = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();

                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = (int) event.getRawY();
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: lastY 500 and raw Y 530 give dy 30, so the icon and panel move
                        // down 30 px and the content grows 30 px.
                        int dy = (int) event.getRawY() - lastY;
                        int topImage = imageView.getTop() + dy;
                        int topPanel = panelLayout.getTop() + dy;
                        int heightNow = contentLayout.getHeight() + dy;

                        imageParams[0].topMargin = topImage;
                        panelParams[0].topMargin = topPanel;

                        // The icon may travel between 100 dp from the top and 225 dp above the
                        // screen bottom.
                        int headBottomPos = DeviceInfo.getInstance().getScreenHeight()
                                - AppRuntime.getInstance().dpToPxFromApp(225);
                        int headTopPos = AppRuntime.getInstance().dpToPxFromApp(100);

                        contentParams[0].height = heightNow;

                        // At the upper bound the icon is pinned at headTopPos and the panel sits
                        // just below it, e.g. headTopPos 300 gives margins 300 and 300 +
                        // heightOffset. The content is frozen at its first recorded height plus
                        // the icon height.
                        if(topImage <= headTopPos) {
                            if(firstLayer[0]) heightContentFirst[0] = heightNow;
                            contentParams[0].height = heightContentFirst[0] + heightOffset;
                            imageParams[0].topMargin = headTopPos;
                            panelParams[0].topMargin = headTopPos + heightOffset;
                            firstLayer[0] = false;
                        }

                        // The lower bound pins the same way but freezes the content at the first
                        // recorded height without adding the icon height.
                        if(topImage >= headBottomPos) {
                            if(lastLayer[0]) heightContentLast[0] = heightNow;

                            contentParams[0].height = heightContentLast[0];
                            imageParams[0].topMargin = headBottomPos;
                            panelParams[0].topMargin = headBottomPos + heightOffset;
                            lastLayer[0] = false;
                        }

                        imageView.setLayoutParams(imageParams[0]);
                        panelLayout.setLayoutParams(panelParams[0]);
                        contentLayout.setLayoutParams(contentParams[0]);

                        // The title's margins and its position below the year area are reapplied
                        // on every move.
                        areaParams.setMargins(AppRuntime.getInstance().dpToPxFromApp(15)
                                , AppRuntime.getInstance().dpToPxFromApp(15)
                                , AppRuntime.getInstance().dpToPxFromApp(15)
                                , AppRuntime.getInstance().dpToPxFromApp(20));

                        areaParams.addRule(RelativeLayout.BELOW, R.id.tv_material_year_area);
                        titleView.setLayoutParams(areaParams);

                        if(scrollView != null) {
                            scrollView.setLayoutParams(new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }

                        // Updated after the step is applied, so the next dy counts only new
                        // travel.
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Less than 10 px of travel on both axes counts as a tap and runs the
                        // icon's click; any exception from that click is caught and dropped.
                        if (Math.abs(event.getRawX() - downX) < 10
                                && Math.abs(event.getRawY() - downY) < 10) {
                            try {
                                materialImageView.performClick();
                            } catch (Exception e) {
                            }
                        } else {
                            imageView.setLayoutParams(imageParams[0]);
                            panelLayout.setLayoutParams(panelParams[0]);
                            contentLayout.setLayoutParams(contentParams[0]);
                        }
                        break;
                    default:
                        break;
                }

                // Returning true consumes every event, so the icon's click runs only through
                // performClick above.
                return true;
            }
        });
    }

    public void padWebBottom(WebView webView) {
        // The trailing void 0 gives the javascript: URL no result, so the WebView keeps its page
        // instead of replacing it with the assignment's string.
        webView.loadUrl("javascript:document.body.style.paddingBottom=\"20px\"; void 0");
    }

}
