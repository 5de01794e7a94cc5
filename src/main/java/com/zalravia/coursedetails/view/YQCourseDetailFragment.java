/*
 * Renders a course's details inside the course details activity, either as a WebView page of
 * full-width images built from generated HTML or, when the course has no profile images, as
 * description, cycle and content text in a ScrollView. onAttach captures the host activity and
 * onCreateView inflates the layout, sets up the WebView, and picks the mode from the host's course
 * query; the load methods re-read that query each time. While a page loads a placeholder image is
 * shown and onPageFinished hides it again. A scroll listener latches hasScrolledToBottom once the
 * WebView reaches its end, and getContentView returns whichever view the chosen mode uses.
 */
package com.zalravia.coursedetails.view;

import com.zalravia.activity.course.YQCourseDetailsActivity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;

import app.util.TimeUtils;
import app.mission.popup.ScrollEdgeHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class YQCourseDetailFragment extends YQBaseFragment implements
    ScrollEdgeHelper.ScrollableContainer {


  /**
   * Set in onCreateView only when course data exists; it chooses between the WebView and text mode
   * and decides what getContentView returns.
   */
  private boolean hasProfileImages;
  private WebView webView;
  private ScrollView scrollView;
  private View rootView;
  private ImageView detailImage;
  /**
   * Captured in onAttach, so this fragment can only be attached to a YQCourseDetailsActivity; the
   * cast fails for any other host.
   */
  private YQCourseDetailsActivity activity;
  /**
   * Only the scroll listener sets this to true, and nothing in this class resets it.
   */
  private boolean hasScrolledToBottom = false;
  private YQCourseQuery courseQuery;

  /**
   * These static accessors give the anonymous WebViewClient and scroll listener access to the
   * private fields.
   */
  public static boolean hasScrolledToBottom(YQCourseDetailFragment fragment) {
    return fragment.hasScrolledToBottom;
  }

  public static boolean setHasScrolledToBottom(YQCourseDetailFragment fragment, boolean value) {
    fragment.hasScrolledToBottom = value;
    return value;
  }

  public static ImageView getDetailImage(YQCourseDetailFragment fragment) {
    return fragment.detailImage;
  }

  public static YQCourseDetailsActivity getHostActivity(YQCourseDetailFragment fragment) {
    return fragment.activity;
  }

  public static YQCourseDetailFragment newInstance() {
    return new YQCourseDetailFragment();
  }

  /**
   * Must run after rootView is inflated and activity is attached, because it looks up views in
   * rootView and reads colors from activity.
   */
  @SuppressLint("SetJavaScriptEnabled")
  private void initView() {
    scrollView = rootView.findViewById(R.id.nested_scroll_view);
    webView = rootView.findViewById(R.id.wv_lesson_detail);
    detailImage = rootView.findViewById(R.id.image_detail);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Skipped while the host activity or placeholder view is not yet set, so an early page
        // start cannot dereference null.
        if (getHostActivity(YQCourseDetailFragment.this) != null
            && getDetailImage(YQCourseDetailFragment.this) != null) {
          getDetailImage(YQCourseDetailFragment.this).setVisibility(View.VISIBLE);
          getDetailImage(YQCourseDetailFragment.this).setBackground(
              ContextCompat.getDrawable(getHostActivity(YQCourseDetailFragment.this),
                  isDebug ? R.drawable.bg_details_teacher : R.drawable.bg_details));
        }
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
      }

      @Override
      public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Hides the placeholder once the page finishes, undoing the visibility set by
        // onPageStarted and the load methods.
        getDetailImage(YQCourseDetailFragment.this).setVisibility(View.GONE);
      }
    });
  }

  /**
   * Compares the web view's visible bottom with the web content height scaled to pixels. For
   * example, content 2000 at scale 1.5 gives 3000, and the check is true once scrollY plus the
   * measured height is at least 3000.
   */
  public boolean isScrolledToBottom() {
    // Make sure to use getScale to get the scale of the webpage.
    int webViewContentHeight = (int) Math
        .floor(webView.getContentHeight() * webView.getScale()); // These both are in pixels
    // Despite the variable name, this is the WebView's visible height, so the sum is the
    // viewport's bottom edge.
    int webViewContentPadding = webView.getMeasuredHeight(); // This returns pixels
    return (webView.getScrollY() + webViewContentPadding >= webViewContentHeight);
  }

  /**
   * 展示webView 图片
   */
  public void loadAgreementImages(boolean forceRefresh) {
    // Re-reads the course query from the host, so a refresh uses the host's current data.
    courseQuery = activity.getCourseQuery();
    boolean canReloadAgreementProvinceImage = courseQuery
        .isCanReloadAgreementProvinceImage();

    // A forced refresh with no province agreement image available falls back to the profile-image
    // path, forced as well.
    if (forceRefresh && !canReloadAgreementProvinceImage) {
      loadProfileImages(true);
      return;
    }

    // Agreement mode always uses the WebView, even when the course has no profile images.
    scrollView.setVisibility(View.GONE);
    webView.setVisibility(View.VISIBLE);
    detailImage.setVisibility(View.VISIBLE);
    detailImage
        .setBackgroundDrawable(ContextCompat.getDrawable(activity, isDebug
            ? R.drawable.bg_details_teacher : R.drawable.bg_details));

    List<String> protocolUrls = courseQuery.getCourseData().getCourseProtocolData()
        .getProfileUrls();
    // Province agreement background URLs are preferred, and plain province background URLs are
    // used only when that list is empty.
    if (canReloadAgreementProvinceImage) {
      protocolUrls = courseQuery
          .getAgreementProvinceBgUrl(courseQuery.getTargetInfo().getProvince());
      if (protocolUrls.isEmpty()) {
        protocolUrls = courseQuery
            .getProvinceBgUrl(courseQuery.getTargetInfo().getProvince());
      }
    }

    loadHtmlImages(protocolUrls);
  }

  /**
   * Without profile images it shows the text details, and a forced refresh with no province image
   * available keeps the current page unchanged.
   */
  public void loadProfileImages(boolean forceRefresh) {
    if (!hasProfileImages) {
      showCourseInfoOnly();
      return;
    }
    courseQuery = activity.getCourseQuery();
    boolean canReloadProvinceImage = courseQuery.isCanReloadProvinceImage();

    if (forceRefresh && !canReloadProvinceImage) {
      return;
    }
    webView.setVisibility(View.VISIBLE);
    detailImage.setVisibility(View.VISIBLE);
    detailImage
        .setBackgroundDrawable(ContextCompat.getDrawable(activity, isDebug
            ? R.drawable.bg_details_teacher : R.drawable.bg_details));

    List<String> images = courseQuery.getCourseData().getProfileUrls();
    if (canReloadProvinceImage) {
      images = courseQuery.getProvinceBgUrl(courseQuery.getTargetInfo().getProvince());
    }
    loadHtmlImages(images);
  }

  /**
   * Builds one page with a full-width image per URL, with the network-check string as alt text.
   * The closing tags are added after the last image, so two URLs give the header, two img tags,
   * then the closing tags, while an empty list gives only the header.
   */
  public void loadHtmlImages(List<String> images) {
    String template =
        "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head><body style=\"margin:0;\">";
    StringBuilder urls = new StringBuilder(template);
    for (int k = 0; k < images.size(); k++) {
      urls.append("<img width=100% src=\"").append(images.get(k)).append("\" alt=\"")
          .append(getString(R.string.please_check_network)).append("\">");
      if (k == images.size() - 1) {
        urls.append("</body></html>");
      }
    }
    // With a null base URL, every image must be referenced by an absolute URL to load.
    webView.loadDataWithBaseURL(null, urls.toString(), "text/html", "utf-8", null);
  }

  /**
   * Does nothing before inflation. The cycle line formats the course's start and end dates and its
   * hours into a single string resource.
   */
  private void showCourseInfoOnly() {
    if (rootView == null) {
      return;
    }
    rootView.findViewById(R.id.wv_lesson_detail).setVisibility(View.GONE);
    rootView.findViewById(R.id.nested_scroll_view).setVisibility(View.VISIBLE);

    TextView descriptionView = rootView.findViewById(R.id.course_detail_desc);
    descriptionView.setText(courseQuery.getCourseData().getDesc());
    TextView cycleView = rootView.findViewById(R.id.course_cycle);
    cycleView.setText(getString(R.string.course_cycle_hours, TimeUtils.getInstance()
            .formatDotFullDate(courseQuery.getCourseData().getStartTime()),
        TimeUtils.getInstance().formatDotFullDate(courseQuery.getCourseData().getEndTime()),
        courseQuery.getCourseData().getHours()));

    TextView contentView = rootView.findViewById(R.id.course_content);
    contentView.setText(courseQuery.getCourseData().getContent());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    activity = (YQCourseDetailsActivity) context;
  }

  @Override
  public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Any exception during setup is printed, and the base class view is returned instead of
    // rootView.
    try {
      rootView = inflater.inflate(R.layout.fragment_course_detail, container, false);
      // Logged-in users see the whole content at 0.7 alpha.
      if (isUserLoggedIn()) {
        rootView.setAlpha(0.7f);
      }
      courseQuery = activity.getCourseQuery();
      initView();
      if (courseQuery != null && courseQuery.getCourseData() != null) {
        // With no course data neither mode is chosen, so hasProfileImages stays false and
        // getContentView returns the ScrollView.
        hasProfileImages = courseQuery.getCourseData().getProfileUrls().size() > 0;
        if (hasProfileImages) {
          loadProfileImages(false);
        } else {
          showCourseInfoOnly();
        }

        // The comparison is strict, so the listener is installed only above API level M, not on M
        // itself.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
          webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX,
                int oldScrollY) {
              if (isScrolledToBottom()) {
                if (!hasScrolledToBottom(YQCourseDetailFragment.this)) {
                  setHasScrolledToBottom(YQCourseDetailFragment.this, true);
                }
              }
            }
          });
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return super.onCreateView(inflater, container, savedInstanceState);
    }
    return rootView;
  }

  /**
   * isClickOne is ignored; the result depends only on the mode chosen in onCreateView.
   */
  @Override
  public View getContentView(boolean isClickOne) {
    return hasProfileImages ? webView : scrollView;
  }

  /**
   * This fragment holds no RecyclerView, so this always returns null.
   */
  public RecyclerView getRecyclerView() {
    return null;
  }

  public void handleProtocolId(boolean isReload, int protocolId) {
  }
}
