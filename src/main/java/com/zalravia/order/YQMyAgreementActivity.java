/*
 * Shows an order's agreement either as a downloaded image or as HTML in a WebView, and lets the
 * user save it to the gallery. onCreate inflates the layout, initViews reads the protocol and
 * order ids from the intent and wires the views, then loadContract fetches the contract through
 * the order repository. When the contract has an image URL, the file is downloaded into the
 * zoomable image view. Otherwise setupWebView renders the contract's HTML. The contractUrl field,
 * set in the fetch callback, also decides what a title tap saves: the remote image when a URL is
 * present, or else a scaled snapshot of the on-screen layout.
 */
package com.zalravia.order;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.order.YQOrderContract;

import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;
import com.davemorrissey.labs.subscaleview.ImageSource;
import app.permission.StoragePermissions;
import app.util.DeviceInfo;
import app.util.ImageShareHelper;
import app.util.NetworkHelper;
import app.util.ShareListener;
import app.util.ViewStyler;
import app.course.player.permission.PermissionManager;
import app.course.player.permission.PermissionRequester;

/**
 * Reached through ARouter by this path; callers pass the INTENT_PROTOCOL_ID and INTENT_ORDER_ID
 * extras that initViews reads.
 */
@Route(path = "/order/my_agreement")
public class YQMyAgreementActivity extends YQBaseActivity implements View.OnClickListener {

  private static final int MODE_SECOND = 2;
  private static final int MODE_THIRD = 3;
  private static final int DEFAULT_MODE = 0;

  private SubsamplingScaleImageView contentImage;
  /**
   * Read from the intent in initViews and passed unchanged to orderGetContract; it is null if the
   * extra is absent.
   */
  private String protocolId;
  /**
   * Stays null until the contract fetch succeeds, so a title tap before then takes the snapshot
   * path in onClick.
   */
  private String contractUrl;
  private ImageView qrCodeView;
  private TextView titleText;

  private WebView webView;

  private TextView privacyText;

  private RelativeLayout webContainer;
  /**
   * Defaults to 0 when the intent has no INTENT_ORDER_ID, and is only used as a tracking
   * parameter.
   */
  private int orderId;

  /**
   * Static bridge that lets the permission callback reach the private save method; the bitmap is
   * passed through as-is and may be null when capture failed.
   */
  public static void persistBitmap(YQMyAgreementActivity activity, Bitmap drawable) {
    activity.saveBitmapToGallery(drawable);
  }

  /**
   * When offline the WebView is hidden and a toast shown instead of loading; otherwise the HTML
   * string is loaded with a null base URL as UTF-8 text.
   */
  private void loadProtocolContent(String text) {
    if (!NetworkHelper.isNetworkAvailable()) {
      webView.setVisibility(View.GONE);
      showNoNetworkToast();
    } else {
      webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
    }
  }

  /**
   * From Android 6 (API 23) the storage permission is granted at runtime, so the capture runs only
   * in onAllGranted and a denial does nothing. Older versions save directly.
   */
  private void saveAgreementImage() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      PermissionManager.getInstance()
          .requestPermissionsOrdered(
              this,
              new String[] {StoragePermissions.getImagePermission(this)},
              new String[] {"PREFERENCE_EXTERNAL_MY_PROTOCOL_SAVES_PICTURES"},
              new PermissionRequester() {
                @Override
                public void onAllGranted() {
                  persistBitmap(YQMyAgreementActivity.this, captureAgreementBitmap());
                }

                @Override
                public void onPermissionDenied(String permission) {}
              },
              getString(R.string.allow_start_write_permission),
              getString(R.string.permission_start_write_save));
    } else {
      saveBitmapToGallery(captureAgreementBitmap());
    }
  }

  /**
   * Renders a drawable at its intrinsic size. Drawables that are not fully opaque get ARGB_8888 to
   * keep alpha, while opaque ones use RGB_565 at half the bytes per pixel. A drawable without an
   * intrinsic size reports -1, which makes createBitmap throw; downloadImage catches that.
   */
  private static Bitmap drawableToBitmap(Drawable drawable) {
    int width = drawable.getIntrinsicWidth();
    int height = drawable.getIntrinsicHeight();
    Bitmap bitmap =
        Bitmap.createBitmap(
            width,
            height,
            drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(bitmap);
    // Needed because a drawable only paints inside its bounds.
    drawable.setBounds(0, 0, width, height);
    drawable.draw(canvas);
    return bitmap;
  }

  /**
   * resetState runs before the request. The callback then either downloads the image or builds the
   * WebView, and hideLoading is called in whichever branch runs.
   */
  private void loadContract() {
    resetState();
    Injection.provideOrderRepository()
        .orderGetContract(
            protocolId,
            new YQICourseCallback<YQOrderContract>() {
              @SuppressLint("CheckResult")
              @Override
              public void onSuccess(YQOrderContract contract) {
                // Stored first, so later title taps choose the remote-image save path.
                setContractUrl(YQMyAgreementActivity.this, contract.getContractUrl());
                if (!TextUtils.isEmpty(contract.getRefundImg())) {
                  GlideImageLoader.loadImageNoPlaceholder(
                      YQMyAgreementActivity.this, contract.getRefundImg(), qrCodeView);
                }
                titleText.setText(R.string.save_the_long_figure);
                // With no image URL the HTML from getContractInto is shown instead; if that is
                // empty too, the WebView is made visible but gets no content.
                if (TextUtils.isEmpty(YQMyAgreementActivity.getContractUrl(YQMyAgreementActivity.this))) {
                  contentImage.setVisibility(View.GONE);
                  webView.setVisibility(View.VISIBLE);
                  hideLoading();
                  if (!TextUtils.isEmpty(contract.getContractInto())) {
                    setupWebView(contract.getContractInto());
                  }
                } else {
                  // hideLoading is deferred until Glide has the file and it is set on the image
                  // view as a file Uri.
                  GlideImageLoader.downloadFile(
                      YQMyAgreementActivity.this,
                      YQMyAgreementActivity.getContractUrl(YQMyAgreementActivity.this),
                      file -> {
                        Uri uri = Uri.fromFile(file);
                        contentImage.setImage(ImageSource.uri(uri));
                        hideLoading();
                      });
                }
              }

              @Override
              public void onFailure(ApiError e) {
                // On failure neither the image view nor the WebView is filled.
                showError(YQMyAgreementActivity.this, e);
              }
            });
  }

  @SuppressLint("ClickableViewAccessibility")
  private void initViews() {
    protocolId = getIntent().getStringExtra("INTENT_PROTOCOL_ID");
    orderId = getIntent().getIntExtra("INTENT_ORDER_ID", 0);
    contentImage = findViewById(R.id.agreement_content);
    qrCodeView = findViewById(R.id.agreement_qr_code);
    titleText = findViewById(R.id.side_text_title);
    contentImage.setDoubleTapZoomDuration(200);
    // EXIF orientation is honoured so a rotated image displays upright.
    contentImage.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
    webView = findViewById(R.id.tv_agreement);
    webContainer = findViewById(R.id.re_web);
    titleText.setOnClickListener(this);
    // isNightMode comes from the base activity; in night mode the alpha_view overlay is made
    // visible.
    if (isNightMode) {
      findViewById(R.id.alpha_view).setVisibility(View.VISIBLE);
    }
    // consume all touches so the agreement image cannot be panned or zoomed
    contentImage.setOnTouchListener(
        new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            return true;
          }
        });

    privacyText = findViewById(R.id.tv_agreement_privacy);
    String privacyAll = getString(R.string.my_agreement_perm_text);
    SpannableStringBuilder spannableStringBuilder =
        new SpannableStringBuilder(privacyAll);
    // LinkMovementMethod routes taps on the span to its onClick; without it the link text would
    // not react.
    privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    // the link covers the trailing part of the text
    spannableStringBuilder.setSpan(
        new URLSpanNoUnderline("https://www.portal.example/agreement/deviceInformationSharing.html") {
          @Override
          public void onClick(@NonNull View widget) {
            // Overriding onClick replaces URLSpan's default of opening its URL, so a tap goes to
            // the in-app policy page instead.
            openPrivacyPolicy();
          }
        },
        isDebugAccount ? privacyAll.length() - 12 : privacyAll.length() - 11,
        privacyAll.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The span starts 12 characters before the end for debug accounts and 11 otherwise; for a
    // 40-character string it covers indexes 28 or 29 through 39, since the end is exclusive.
    privacyText.setText(spannableStringBuilder);

    // Tracking values are set after the intent extras are read, so they carry the real ids.
    setTrackParam("order_id", orderId);
    setTrackString("protocol_id", protocolId);
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void setupWebView(String text) {
    // In night mode the web_relative container takes the agree_layer colour at 40% opacity to dim
    // the page.
    FrameLayout relativeLayout = findViewById(R.id.web_relative);
    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    if (isNightMode) {
      relativeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.agree_layer));
      relativeLayout.setAlpha((float) 0.4);
    }
    WebSettings webSettings = webView.getSettings();
    webSettings.setDomStorageEnabled(true);
    // JavaScript must be on for the in_app() call made when each page finishes loading.
    webSettings.setJavaScriptEnabled(true);
    // Wide viewport and overview mode are only set below Android 6.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      webSettings.setUseWideViewPort(true);
      webSettings.setLoadWithOverviewMode(true);
    }
    // Mixed content mode lets a secure page load some insecure resources; the check is above 21,
    // so it applies from API 22 up.
    if (Build.VERSION.SDK_INT > 21) {
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    webSettings.setBlockNetworkImage(false);
    webView.setWebViewClient(
        new WebViewClient() {
          @Override
          public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Calls the page's in_app function after each load; if the HTML defines none, only a
            // script error inside the page results.
            webView.loadUrl("javascript:in_app()");
          }
        });
    loadProtocolContent(text);
  }

  /**
   * Saves through ImageShareHelper; the success message appears only when a Uri arrives in the
   * callback, and onFinished is ignored.
   */
  private void saveBitmapToGallery(final Bitmap drawable) {
    ImageShareHelper.saveImage(
        this,
        drawable,
        false,
        new ShareListener() {
          @Override
          public void onUriReceived(@Nullable Uri uri) {
            showMessage(R.string.already_save_in_gallery);
          }

          @Override
          public void onFinished() {}
        });
  }

  /**
   * Fetches the contract image synchronously at screen size, converts it to a bitmap and saves it.
   * Any exception, such as a failed fetch or a drawable without intrinsic size, is only printed,
   * so the user sees no message.
   */
  private void downloadImage(final String url) {
    try {
      ImageShareHelper.saveImage(
          this,
          drawableToBitmap(
              GlideImageLoader.getDrawableSync(
                  this,
                  url,
                  DeviceInfo.getInstance().getWidth(),
                  DeviceInfo.getInstance().getHeight())),
          false,
          new ShareListener() {
            @Override
            public void onUriReceived(@Nullable Uri uri) {
              showMessage(R.string.save_image_to_system_photo);
            }

            @Override
            public void onFinished() {}
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * These static accessors let the anonymous callbacks read and write the activity's private state
   * through an explicit instance.
   */
  public static String getContractUrl(YQMyAgreementActivity yqMyAgreementActivity) {
    return yqMyAgreementActivity.contractUrl;
  }

  /**
   * Returns the value it stored, so the call can be used inline.
   */
  public static String setContractUrl(
      YQMyAgreementActivity yqMyAgreementActivity, String contractUrl) {
    yqMyAgreementActivity.contractUrl = contractUrl;
    return contractUrl;
  }

  public static ImageView getQrCodeView(YQMyAgreementActivity yqMyAgreementActivity) {
    return yqMyAgreementActivity.qrCodeView;
  }

  public static TextView getTitleText(YQMyAgreementActivity yqMyAgreementActivity) {
    return yqMyAgreementActivity.titleText;
  }

  public static SubsamplingScaleImageView getContentImage(
      YQMyAgreementActivity yqMyAgreementActivity) {
    return yqMyAgreementActivity.contentImage;
  }

  public static WebView getWebView(YQMyAgreementActivity yqMyAgreementActivity) {
    return yqMyAgreementActivity.webView;
  }

  public static void initWebView(
      YQMyAgreementActivity yqMyAgreementActivity, String contractInto) {
    yqMyAgreementActivity.setupWebView(contractInto);
  }

  public static void downloadImageStatic(YQMyAgreementActivity yqMyAgreementActivity, String url) {
    yqMyAgreementActivity.downloadImage(url);
  }

  /**
   * Draws the large_ll layout into a bitmap at most 540 px wide, keeping its aspect ratio. A 1080
   * x 3000 layout gives scale 0.5 and a 540 x 1500 result. A 400 px wide layout gives 1.35,
   * clamped to 1, so there is no upscaling. Returns null when capture fails, for example when an
   * unmeasured layout has zero size and createBitmap rejects it.
   */
  public Bitmap captureAgreementBitmap() {
    try {
      ViewGroup viewGroup = findViewById(R.id.large_ll);

      int width = viewGroup.getWidth();
      int height = viewGroup.getHeight();
      // scale the snapshot down to at most 540 px wide
      float scale = 540f / Math.max(width, 1);
      if (scale > 1f) {
        scale = 1f;
      }
      Bitmap snapshot = Bitmap.createBitmap((int) (width * scale), (int) (height * scale), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(snapshot);

      Matrix matrix = new Matrix();
      matrix.postScale(scale, scale);
      // This intermediate bitmap is full size while the matrix shrinks the drawing, so only its
      // scaled top-left region is copied into the snapshot; it is recycled once copied.
      Bitmap bitmap =
          Bitmap.createBitmap(
              width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas2 = new Canvas(bitmap);
      canvas2.setMatrix(matrix);

      viewGroup.draw(canvas2);
      canvas.drawBitmap(bitmap,0,0,null);
      bitmap.recycle();
      return snapshot;
    } catch (Exception e) {
      // capture failed, no bitmap
    }
    return null;
  }

  /**
   * Opens the policy web route with a forward tag, the page URL and a title as string extras.
   */
  public void openPrivacyPolicy() {
    ARouter.getInstance()
        .build("/login/policy")
        .withString("INTENT_FORWARD_TAG", "用户隐私协议")
        .withString(
            "URL",
            "https://www.policy-site.example/agreement/privacyPolicy.html")
        .withString(
            "INTENT_WEBVIEW_TITLE", "隐私政策")
        .navigation();
  }

  @Override
  public void onClick(View v) {
      switch (v.getId()) {
        case R.id.side_text_title:
          // With an image URL the original file is fetched and saved; without one, the on-screen
          // layout is captured instead.
          if (!TextUtils.isEmpty(contractUrl)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              PermissionManager.getInstance()
                  .requestPermissionsOrdered(
                      this,
                      new String[] {StoragePermissions.getImagePermission(this)},
                      new String[] {"PREFERENCE_EXTERNAL_MY_PROTOCOL_SAVES_PICTURES"},
                      new PermissionRequester() {
                        @Override
                        public void onAllGranted() {
                          // In this granted path resetState runs before the download, which the
                          // branch for older versions skips.
                          resetState();
                          downloadImageStatic(YQMyAgreementActivity.this, getContractUrl(YQMyAgreementActivity.this));
                        }

                        @Override
                        public void onPermissionDenied(String permission) {}
                      },
                      getString(R.string.allow_start_write_permission),
                      getString(R.string.permission_start_write_save));
            } else {
              downloadImage(contractUrl);
            }
          } else {
            saveAgreementImage();
          }
          break;
        default:
          break;
      }
  }

  /**
   * Inner rather than static so it can resolve its link colour from this activity's theme
   * attribute, mapped through ViewStyler to a colour resource.
   */
  public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
      super(url);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
      // super runs first so the underline and link colour it applies are then overridden.
      super.updateDrawState(ds);
      ds.setUnderlineText(false);
      ds.setColor(
          ContextCompat.getColor(
              YQMyAgreementActivity.this,
              ViewStyler.getInstance()
                  .resolveAttrValue(
                      YQMyAgreementActivity.this,
                      com.zalravia.R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0)
                  .resourceId));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // setContentView must precede initViews, which looks up the views, and initViews must precede
    // loadContract, which uses protocolId and those views.
    super.onCreate(savedInstanceState);
    setTrackParam("page_id", 18400);
    setContentView(R.layout.activity_my_agreement);
    initToolbar();
    showHomeAsUp();
    initViews();
    loadContract();
  }
}
