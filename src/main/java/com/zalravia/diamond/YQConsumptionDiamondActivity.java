/*
 * Runs a diamond mall screen that shows the user's diamond balance, an ad carousel, up to three
 * time-limited exchange goods, a grid of normal goods and two decoration strips. onCreate builds
 * the views and requests ads. onStart reloads goods and decorations for signed-in users, and each
 * network callback fills in its own section. Limited goods first wait for a server time fetch;
 * then a one-second Timer task advances that time until the hour reaches 10, recomputes the limit
 * status, swaps the adapter data and cancels itself. Taps on goods open exchange dialogs whose
 * callbacks run the exchange, refresh the balance and refetch goods, while ad and voucher taps
 * route to other screens.
 */
package com.zalravia.diamond;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQFreeWechatDialog;
import com.zalravia.base.view.YQFullRecyclerView;
import com.zalravia.base.view.YQGridItemDecoration;
import com.zalravia.base.view.YQLifecycleBanner;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.commodity.YQCommodity;
import com.zalravia.logicprocessor.model.commodity.YQCommodityListsModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.crystal.ExchangeBean;
import com.zalravia.logicprocessor.model.crystal.LimitGoods;
import com.zalravia.logicprocessor.model.crystal.YQCrystalGoodsModel;
import com.zalravia.logicprocessor.model.crystal.YQCrystalRepository;
import com.zalravia.logicprocessor.model.crystal.YQTaskMyModel;
import com.zalravia.logicprocessor.model.decoration.YQDecorationGoodsList;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.message.YQMetaAdsModel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.user.YQUserDecoration;
import com.zalravia.logicprocessor.model.voucher.YQProtocolGetCourseIdsModel;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;
import com.zalravia.logicprocessor.model.voucher.YQVoucherData;
import com.zalravia.logicprocessor.model.voucher.YQVoucherRepository;

import app.router.RouteNavigator;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.util.AppRuntime;
import app.mission.popup.ad.AdBannerListener;
import app.mission.popup.ad.AdBannerLoader;
import app.user.UserSession;
import user.decoration.IndexListener;
import user.decoration.UserDecorationCallback;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/diamond/consumption_diamond")
public class YQConsumptionDiamondActivity extends YQBaseActivity implements View.OnClickListener,
    BaseQuickAdapter.OnItemChildClickListener, AdapterView.OnItemClickListener, BaseQuickAdapter.OnItemClickListener {
  /**
   * Goods kinds. They are sent as the "type" field of the goods request in fetchCrystalGoods and
   * passed to dialogs as INTENT_DIALOG_TYPE, so an exchange in one mode refetches only that kind
   * of goods.
   */
  private static final int TYPE_COURSE = 1;
  private static final int TYPE_MISSION = 2;
  private static final int TYPE_VOUCHER = 3;

  private static final int MODE_SINGLE = 1;
  private static final int MODE_DOUBLE = 2;
  private static final int MODE_TRIPLE = 3;

  /**
   * Values compared with LimitGoods.getLimitedStatus in onItemChildClick, where NONE and ACTIVE
   * make the exchange button do nothing.
   */
  private static final int LIMIT_STATUS_NONE = 0;
  private static final int LIMIT_STATUS_ACTIVE = 1;
  private static final int LIMIT_STATUS_SOLD_OUT = 2;
  private static final int LIMIT_STATUS_ENDED = 3;

  /**
   * Posts the balance count-up animation frames. It is created in init, re-created on demand in
   * startDiamondCountAnimation, and its callbacks are removed in onDestroy.
   */
  private Handler handler;
  private TextView diamondBalanceView;
  /**
   * Balance the count-up animation moves toward, read from the session just before each animation
   * starts.
   */
  private int targetDiamonds;
  /**
   * Balance currently drawn by the animation, seeded from the session in init; the animation moves
   * it toward targetDiamonds.
   */
  private int displayedDiamonds;
  /**
   * Amount added per animation frame, computed in startDiamondCountAnimation.
   */
  private int increment;

  private YQLifecycleBanner banner;

  /**
   * Task scheduled on the shared Timer. It is cancelled and replaced each time goods are applied,
   * and cancelled in onDestroy.
   */
  private LimitCountdownTask countdownTask;
  /**
   * Server clock value from metaTime. The countdown task adds 1 to it on each one-second tick and
   * turns it into an hour through TimeUtils.formatHour.
   */
  private Long serverTime;
  /**
   * Holds at most the first three limit goods. With three or more goods it is a subList view of
   * the model's list, not a separate copy.
   */
  private List<LimitGoods> limitedGoods;
  private YQFullRecyclerView limitedConversionList;
  private YQLimitedConversionAdapter limitedConversionAdapter;

  private List<LimitGoods> normalGoods;
  private GridView normalConversionGrid;

  private YQCrystalRepository crystalRepository;
  /**
   * Goods the user has already exchanged. A goods item counts as exchanged when its id equals some
   * entry's goods id.
   */
  private List<ExchangeBean> exchangeBeans;

  private LinearLayout topViewLayout;

  private YQMetaAdsModel adsModel;
  /**
   * Number of ads, kept to wrap the carousel page index back into the ad list.
   */
  private int adCount;

  /**
   * Ids whose exposure was already reported. Clearing it in onResume lets each visit report every
   * ad again, once.
   */
  private final List<Integer> shownAdIds = new ArrayList<>();

  /**
   * Last goods response. Both loadLimitedGoodsCountdown and the timer task read it, so
   * applyCrystalGoods stores it before either runs.
   */
  private YQCrystalGoodsModel crystalGoodsModel;
  /**
   * Created on first use by getTimer and reused for every countdown task.
   */
  private Timer timer;

  /**
   * Runs on every return to the screen, so the balance text and the lists refresh each time.
   * Visitors skip the network loads. Passing -1 matches neither goods kind, so fetchCrystalGoods
   * asks for both.
   */
  @Override public void onStart() {
    super.onStart();
    refreshDiamondBalanceText();
    if (!isVisitor) {
      //获取兑换品
      fetchCrystalGoods(-1);
      //获取个人中心装饰
      fetchDecorationGoods(1, null);
      // Type 1 loads brush skins and type 2 loads pendants; fetchDecorationGoods chooses the
      // binder from this value.
      fetchDecorationGoods(2,null);
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTrackParam("page_id", 8400);
    // setContentView must come before init, because init looks up every view by id.
    setContentView(R.layout.activity_consumption_diamond);
    init();
    hideKeyboardByClickView(findViewById(com.zalravia.R.id.tool_bar));
  }

  /**
   * Looks up views and wires the click listeners. Visitors get a 103dp top area, the login prompt
   * and a divider line, with the banner and the consumption section hidden; signed-in users get
   * the reverse.
   */
  private void init() {
    handler = new Handler();
    crystalRepository = Injection.provideCrystalRepository();

    LinearLayout loginLayout = findViewById(R.id.ll_task_center_login);
    topViewLayout = findViewById(R.id.ll_top_view);

    setTitleVisibility(0);
    setTitleResId(R.string.diamond_mall);

    findViewById(R.id.back).setOnClickListener(this);
    findViewById(R.id.rule).setOnClickListener(this);
    findViewById(R.id.tv_top_up).setOnClickListener(this);
    findViewById(R.id.tv_to_make_more).setOnClickListener(this);
    findViewById(R.id.tv_normal_more).setOnClickListener(this);
    findViewById(R.id.tv_diamond_detail).setOnClickListener(this);
    findViewById(R.id.iv_unlock_playback_lesson).setOnClickListener(this);
    findViewById(R.id.iv_error_question_export).setOnClickListener(this);
    findViewById(R.id.iv_exchange_learning_materials).setOnClickListener(this);

    diamondBalanceView = findViewById(R.id.tv_diamond_balance);
    // Seeds the animation start value, so the first count-up begins from the balance the session
    // held when the screen was created.
    displayedDiamonds = UserSession.getInstance().getCrystals();

    banner = findViewById(R.id.banner);

    limitedConversionList = findViewById(R.id.rv_limited_conversion);
    // Three columns match the three-item cap applied to the limited goods.
    limitedConversionList.setLayoutManager(new GridLayoutManager(this, 3));

    limitedConversionList.addItemDecoration(new YQGridItemDecoration(10));

    normalConversionGrid = findViewById(R.id.rv_normal_conversion);

    if (isVisitor) {
      topViewLayout.setLayoutParams(
          new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              AppRuntime.getInstance().dpToPx(this, 103.0F)));
      loginLayout.setVisibility(View.VISIBLE);
      findViewById(R.id.view_no_banner_line).setVisibility(View.VISIBLE);
      banner.setVisibility(View.GONE);
      findViewById(R.id.ll_consumption).setVisibility(View.GONE);
      findViewById(R.id.tv_task_center_login).setOnClickListener(this);
    } else {
      loginLayout.setVisibility(View.GONE);
      banner.setVisibility(View.VISIBLE);
      findViewById(R.id.view_no_banner_line).setVisibility(View.GONE);
      findViewById(R.id.ll_consumption).setVisibility(View.VISIBLE);
    }

    // Ads are requested for visitors as well as for signed-in users.
    loadMetaAds();
  }

  /**
   * Requests the "crystal_goods" ad slot, keyed by the session exam joined with the test type. An
   * empty value is replaced with null before the two are joined.
   */
  private void loadMetaAds() {
    String exam = null;
    if (!TextUtils.isEmpty(UserSession.getInstance().getExam())) {
      exam = UserSession.getInstance().getExam();
    }
    String examType = null;
    if (!TextUtils.isEmpty(UserSession.getInstance().getTestType())) {
      examType = UserSession.getInstance().getTestType();
    }

    Injection.provideMessageRepository()
        .metaAds("crystal_goods", exam + examType, new YQICourseCallback<YQMetaAdsModel>() {
          @Override public void onSuccess(@NonNull YQMetaAdsModel metaAdsModel) {
            // With no ads, the top area shrinks to the same 103dp used for visitors, a divider
            // line appears and the banner is hidden. adsModel stays unset in this case.
            if (metaAdsModel == null || metaAdsModel.getAds().isEmpty()) {
              if (topViewLayout != null) {
                topViewLayout.setLayoutParams(
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        AppRuntime.getInstance().dpToPx(YQConsumptionDiamondActivity.this, 103.0F)));
              }
              findViewById(R.id.view_no_banner_line).setVisibility(View.VISIBLE);
              banner.setVisibility(View.GONE);
              return;
            }
            adsModel = metaAdsModel;
            // Cached so onPageSelected can take the page index modulo the ad count.
            adCount = metaAdsModel.getAds().size();
            //展示轮播广告
            showAdBanner();
          }

          @Override public void onFailure(@NonNull ApiError apiError) {

          }
        });
  }

  /**
   * Runs on the Timer's background thread once per second. It advances serverTime, and only when
   * goods exist, the adapter exists and the hour is at least 10 does it recompute the limit status
   * and post the new data to the UI thread. Example: if formatHour gives "09", parseInt yields 9
   * and the tick does nothing; once it gives "10", the statuses are recomputed, the adapter is
   * updated and the task cancels itself.
   */
  public class LimitCountdownTask extends TimerTask {
    private LimitCountdownTask() {
    }

    @Override
    public void run() {
      serverTime = serverTime + 1;
      String time = TimeUtils.getInstance().formatHour(serverTime);
      int hour = Integer.parseInt(time);

      if (crystalGoodsModel.getGoods() != null
          && crystalGoodsModel.getGoods().getLimitGoods() != null
          && crystalGoodsModel.getGoods().getLimitGoods().size() != 0
          && null != limitedConversionAdapter && hour >= 10) {
        crystalGoodsModel.initLimitStatus(hour);

        // Applies the same cap of three as applyCrystalGoods; for example, five goods become
        // subList(0, 3).
        if (crystalGoodsModel.getGoods().getLimitGoods().size() >= 3) {
          limitedGoods = crystalGoodsModel.getGoods().getLimitGoods().subList(0, 3);
        } else {
          limitedGoods = crystalGoodsModel.getGoods().getLimitGoods();
        }
        // Adapter updates must happen on the UI thread, so the new list is posted there rather
        // than set from the timer thread.
        YQConsumptionDiamondActivity.this.runOnUiThread(new Runnable() {
          @Override public void run() {
            limitedConversionAdapter.setNewData(limitedGoods);
          }
        });
        // Cancelling stops only this task; the shared Timer stays alive for later tasks.
        this.cancel();
        Logger.logInfo("计时器=====计时结束");
      }
    }
  }

  /**
   * 绑定轮播广告，没有广告时隐藏轮播。
   */
  private void showAdBanner() {
    // Returns without binding when there are no ad URLs, hiding the banner.
    List<?> list = adsModel.getAdsUrl();
    if (list == null || list.size() == 0 || banner == null) {
      banner.setVisibility(View.GONE);
      return;
    }

    AdBannerLoader loader = new AdBannerLoader();
    loader.load(this, "SIGN_IN", banner, adsModel.getAds(), new AdBannerListener() {
      @Override public void onPageSelected(int i) {
        //暴露广告
        int position = i % adCount;
        //当位置如果为负数
        if (position < 0) {
          position = position + adCount;
        }
        YQAd yqAd = adsModel.getAds().get(position);
        // showAdOnce reports each ad id once per visit, however many times its page comes back
        // around.
        if (null != yqAd) showAdOnce(yqAd);
      }

      @Override public void onAdClick(@NonNull YQAd ad) {
        //点击广告
        handleAdClick(ad);
      }
    });
  }

  /**
   * Checks run in this order: the fast-click guard, then the network check, then the jump type. A
   * "wx_number" ad with a non-empty number opens the wechat dialog; any other ad opens the QQ
   * group dialog when flagged, and otherwise opens its link.
   */
  private void handleAdClick(YQAd yqAd) {

    if (FastClickChecker.isFastClick()) {
      showToast(R.string.fast_text);
      return;
    }

    if (!NetworkHelper.isNetworkAvailable()) {
      showNoNetworkToast();
      return;
    }

    if (yqAd.getJumpType().equals("wx_number") && !TextUtils.isEmpty(yqAd.getWxNumber())) {
      FragmentManager manager = getSupportFragmentManager();
      YQFreeWechatDialog dialog = new YQFreeWechatDialog("3");
      FragmentTransaction transaction = manager.beginTransaction();

      Bundle argument = new Bundle();
      argument.putString("wxNumber", yqAd.getWxNumber());
      dialog.setArguments(argument);
      transaction.add(dialog, "freeWechat");
      // commitAllowingStateLoss does not throw when the activity state was already saved, at the
      // cost of the dialog possibly not being restored.
      transaction.commitAllowingStateLoss();
    } else {
      if (yqAd.isQQGroup()) {
        showQqGroupDialog(yqAd, "YQRalreRexFragment");
      } else {
        openAdUrl(yqAd.getLink(), getString(R.string.app_name), yqAd);
      }
    }
  }

  /**
   * Lets the deep link handler act first and stops if it handled the URL. Otherwise it opens the
   * shared web view with request code 83, and onActivityResult answers that code by reloading the
   * task crystal balance.
   */
  private void openAdUrl(String url, String title, YQAd yqAd) {
    YQAdsDeepLinkActivity yqAdsDeepLinkActivity = new YQAdsDeepLinkActivity(this, "题库首页轮播广告", yqAd);
    if (yqAdsDeepLinkActivity.handleUrl(url)) {
      return;
    }

    RouteNavigator.getInstance()
        .build("/base/web_view")
        .withString("URL", url)
        .withString("INTENT_FORWARD_TAG", "题库首页轮播广告")
        .withString("INTENT_WEBVIEW_TITLE", title)
        .withBoolean("INTENT_SHARE", true)
        .withInt("INTENT_AD_ID", yqAd.getId())
        .navigation(this, 83);
  }

  /**
   * Checks the repository and the network, then sends the exchange request. A true result marks
   * the dialog with status 3 and redraws the balance from the session; a false result shows a
   * failure toast. Both the success and failure paths refetch goods for this mode, so mode 1
   * reloads only course goods and mode 2 only normal goods.
   */
  public void exchangeGoods(YQExchangeDialog dialog, int id, int mode) {
    if (null == crystalRepository) return;

    if (!NetworkHelper.isNetworkAvailable()) {
      showToast(R.string.exchange_failed);
      return;
    }

    showLoading();
    crystalRepository.crystalGoodsExchange(id, new YQICourseCallback<Boolean>() {
      @Override
      public void onSuccess(@NonNull Boolean isExchange) {
        hideLoading();
        if (isExchange) {
          // The dialog is updated only while it is still showing.
          if (null != dialog && dialog.getShowsDialog()) dialog.bindStatus(3, true);
          refreshDiamondBalanceText();
        } else {
          showToast(R.string.exchange_failed);
        }

        fetchCrystalGoods(mode);
      }

      @Override
      public void onFailure(@NonNull ApiError apiError) {
        hideLoading();
        // Maps known error codes to toasts: 609 gives the insufficient balance message, 674 gives
        // the failure message in course mode and the sold-out message otherwise, and 801 or 676
        // give the failure message. Any other code shows nothing before the refetch.
        if (apiError.getCode() == 609) {
          showToast(R.string.your_diamond_balance_is_insufficient);
        } else if (apiError.getCode() == 674) {
          if (mode == TYPE_COURSE) {
            showToast(R.string.exchange_failed);
          } else {
            showToast(R.string.the_goods_are_sold_out);
          }
        } else if (apiError.getCode() == 801 || apiError.getCode() == 676) {
          showToast(R.string.exchange_failed);
        }

        fetchCrystalGoods(mode);
      }
    });
  }

  /**
   * 检查当前用户正常兑换品兑换状态。
   */
  public void checkNormalGoodsExchange(LimitGoods limitGoods) {

    if (null == crystalRepository) return;

    showLoading();
    crystalRepository.crystalGoodsIsExchange(limitGoods.getId(), new YQICourseCallback<Boolean>() {
      @Override
      public void onSuccess(@NonNull Boolean status) {
        hideLoading();
        showExchangeDialog(limitGoods, status, TYPE_MISSION);
      }

      @Override
      public void onFailure(@NonNull ApiError apiError) {
        hideLoading();
      }
    });
  }

  /**
   * Formats the session balance into the label and enlarges the text from character index 5 to the
   * end by 1.9 times.
   */
  public void refreshDiamondBalanceText() {
    String value = getString(R.string.diamond_balance_txt,
        String.valueOf(UserSession.getInstance().getCrystals()));
    diamondBalanceView.setText(
        TextSpanUtils.getInstance().applyRelativeSize(this, value, 5, value.length(),
            1.9f));
  }

  /**
   * Type 1, 2 or 3 comes from the three guide images wired in onClick and is passed to the dialog
   * as CONSUMPTION_GUIDE_TYPE.
   */
  public void showConsumptionGuide(int type) {
    FragmentManager manager = getSupportFragmentManager();

    YQConsumptionGuideDialog dialog = new YQConsumptionGuideDialog();
    dialog.setCancelable(true);
    Bundle bundle = new Bundle();
    bundle.putInt("CONSUMPTION_GUIDE_TYPE", type);
    dialog.setArguments(bundle);
    FragmentTransaction transaction = manager.beginTransaction();
    transaction.add(dialog, "consumptionGuideDialog");
    transaction.commitAllowingStateLoss();
  }

  /**
   * Opens the decoration purchase dialog. The commit only schedules the fragment on the main
   * thread, so setting the callback right afterwards still happens before the dialog runs. After a
   * purchase, the callback animates the balance toward the session value, reloads that decoration
   * type and rebinds the dialog with the matching fresh item.
   */
  public void showDecorationExchangeDialog(YQUserDecoration userDecoration) {

    FragmentManager manager = getSupportFragmentManager();

    YQDecorationExchangeDialog dialog = new YQDecorationExchangeDialog();
    dialog.setCancelable(true);
    Bundle bundle = new Bundle();
    bundle.putParcelable("INTENT_DECORATION", userDecoration);
    dialog.setArguments(bundle);
    FragmentTransaction transaction = manager.beginTransaction();
    transaction.add(dialog, "DecorationExchangeDialog");
    transaction.commitAllowingStateLoss();
    dialog.setCallback(new IndexListener() {
      @Override
      public void onRangeUpdated(int index, int type, int decorationType) {
        showToastText("已购买");
        targetDiamonds = UserSession.getInstance().getCrystals();
        startDiamondCountAnimation();
        //刷新装饰列表
        fetchDecorationGoods(decorationType, new UserDecorationCallback() {
          @Override
          public void onDecorationsLoaded(@NonNull List<YQUserDecoration> userDecorations) {
            if (!userDecorations.isEmpty()) {
              for (YQUserDecoration decoration : userDecorations) {
                // Matching is by id, because the reloaded list holds new objects; every item with
                // an equal id is bound in turn.
                if (decoration.getId() == userDecoration.getId()) {
                  //刷新dialog
                  dialog.bindDecoration(decoration);
                }
              }
            }
          }
        });
      }

      @Override
      public void onIndexSelected(int index) {

      }

      @Override
      public void onCountChanged(int count) {
        showToastText("删除成功");
      }
    });
  }

  /**
   * Passes the goods, its exchanged flag and the mode as arguments. An exchange click calls
   * exchangeGoods with the same mode, so the refetch after it covers the list this item came from.
   */
  public void showExchangeDialog(LimitGoods limitGoods, boolean isExchange, int mode) {
    FragmentManager manager = getSupportFragmentManager();

    YQExchangeDialog dialog = new YQExchangeDialog();
    dialog.setCancelable(true);
    Bundle bundle = new Bundle();
    bundle.putParcelable("INTENT_LIMIT_GOODS", limitGoods);
    bundle.putBoolean("INTENT_IS_EXCHANGE", isExchange);
    bundle.putInt("INTENT_DIALOG_TYPE", mode);
    dialog.setArguments(bundle);
    FragmentTransaction transaction = manager.beginTransaction();
    transaction.add(dialog, "exchangeDialog");
    transaction.commitAllowingStateLoss();
    dialog.setCallback(new YQExchangeDialog.ExchangeCallback() {
      @Override
      public void onExchangeClick(int type) {
        exchangeGoods(dialog, limitGoods.getId(), mode);
      }

      @Override
      public void onDetailClick(int type) {

        if (isFastClick()) return;

        if (null == limitGoods) return;

        // Detail type 1 opens the vip page, type 2 resolves the voucher by object id, and type 3
        // opens the course detail; other values do nothing.
        switch (type) {
          case 1: {
            openVipDetail(limitGoods);
            break;
          }

          case 2: {
            loadVoucher(limitGoods.getObjectId());
            break;
          }

          case 3: {
            openCourseDetail(limitGoods.getObjectId());
          }

          break;
        }
      }
    });
  }

  /**
   * Handles only the limited list's exchange button. Items whose status is NONE or ACTIVE are
   * ignored, so a dialog opens only for the other status values.
   */
  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    int id = view.getId();
    if (id == R.id.tv_limited_exchange && null != adapter) {

      LimitGoods limitGoods = (LimitGoods) adapter.getData().get(position);
      if (null == limitGoods) return;

      if (limitGoods.getLimitedStatus() == LIMIT_STATUS_NONE
          || limitGoods.getLimitedStatus() == LIMIT_STATUS_ACTIVE) {
        return;
      }

      if (isFastClick()) return;

      // Linear scan of exchangeBeans. For example, goods id 42 is marked exchanged if any entry
      // has goods id 42, and the scan stops at the first match.
      boolean isExchange = false;
      if (null != exchangeBeans && exchangeBeans.size() > 0) {
        for (ExchangeBean exchange : exchangeBeans) {
          if (limitGoods.getId() == exchange.getGoodsId()) {
            isExchange = true;
            break;
          }
        }
      }
      showExchangeDialog(limitGoods, isExchange, TYPE_COURSE);
    }
  }

  private void openNormalConversion() {
    RouteNavigator.getInstance().build("/diamond/normal_conversion").navigation(this);
  }

  /**
   * Falls back to vip id 0 when the goods or its metadata is missing.
   */
  private static void openVipDetail(LimitGoods limitGoods) {
    int vipId = limitGoods != null && limitGoods.getMetadata() != null
        ? limitGoods.getMetadata().getVipId() : 0;
    RouteNavigator.getInstance()
        .build("/privilege/vip_detail")
        .withFlags(335544320)
        .withInt("INTENT_VIP_ID", vipId)
        .navigation();
  }

  /**
   * 应用兑换品数据，刷新限时兑换与普通兑换列表。
   */
  private void applyCrystalGoods(YQCrystalGoodsModel crystalGoodsModel) {

    YQConsumptionDiamondActivity.this.crystalGoodsModel = crystalGoodsModel;

    if (crystalGoodsModel.getGoods() == null
        || crystalGoodsModel.getGoods().getLimitGoods() == null) {
      return;
    }

    limitedGoods = crystalGoodsModel.getGoods().getLimitGoods();
    if (limitedGoods.size() >= 3) {
      limitedGoods = limitedGoods.subList(0, 3);
    }
    if (limitedGoods.size() != 0) {
      // Cancels the previous task so that it stops ticking before loadLimitedGoodsCountdown
      // schedules a new one.
      if (null != countdownTask) {
        countdownTask.cancel();
        countdownTask = null;
      }
      loadLimitedGoodsCountdown();
    }

    normalGoods = crystalGoodsModel.getGoods().getNormalGoods();
    // The normal section is shown only when the list has items. The "more" link is hidden at 6 or
    // fewer items, so 8 items keep it visible. A new adapter is built on each apply.
    if (normalGoods.size() != 0) {

      findViewById(R.id.rl_normal_goods).setVisibility(View.VISIBLE);
      findViewById(R.id.view_normal).setVisibility(View.VISIBLE);
      if (normalGoods.size() <= 6) findViewById(R.id.tv_normal_more).setVisibility(View.GONE);

      YQNormalConversionAdapter adapter = new YQNormalConversionAdapter(this);
      normalConversionGrid.setAdapter(adapter);
      normalConversionGrid.setOnItemClickListener(this);

      adapter.setItems(normalGoods);
      adapter.notifyDataSetChanged();
    }

    // Refreshed last, so dialogs opened afterwards check against the new exchange records.
    exchangeBeans = crystalGoodsModel.getExchange();
  }

  /**
   * Builds the goods request array: status 1 asks for course goods with num 3, status 2 asks for
   * normal goods with num 6, and any other value asks for both. A JSONException from put is only
   * printed, which would leave the array partly filled.
   */
  public void fetchCrystalGoods(int status) {
    JSONArray goods = new JSONArray();
    try {
      JSONObject courseGood = new JSONObject();
      courseGood.put("type", TYPE_COURSE);
      courseGood.put("num", 3);
      JSONObject materialGood = new JSONObject();
      materialGood.put("type", TYPE_MISSION);
      materialGood.put("num", 6);
      if (status == TYPE_COURSE) {
        goods.put(courseGood);
      } else if (status == TYPE_MISSION) {
        goods.put(materialGood);
      } else {
        goods.put(courseGood);
        goods.put(materialGood);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String exam = UserSession.getInstance().getExam();
    String examType = UserSession.getInstance().getTestType();
    Injection.provideCrystalRepository()
        .crystalGoodsGetGoods(exam, examType, goods, new YQICourseCallback<YQCrystalGoodsModel>() {
          @Override
          public void onSuccess(@NonNull YQCrystalGoodsModel crystalGoodsModel) {

            applyCrystalGoods(crystalGoodsModel);
          }

          @Override
          public void onFailure(@NonNull ApiError apiError) {
          }
        });
  }

  public void openLessonList(int courseId) {
    RouteNavigator.getInstance()
        .build("/lesson/lesson_list")
        .withInt("INTENT_COURSE_ID", courseId)
        .withBoolean("INTENT_HOMEWORK_INDEX", true)
        .withString("INTENT_FORWARD_TAG", "站内信弹窗保留广告")
        .navigation();
  }

  /**
   * Skips entirely when offline. Otherwise it fetches the server time, creates the task, shows the
   * limited section with a fresh adapter, and schedules the task with no delay and a 1000 ms
   * period. Because the first tick runs at once, serverTime moves forward by 1 right away.
   */
  public void loadLimitedGoodsCountdown() {
    if (!NetworkHelper.isNetworkAvailable()) return;
    Injection.provideConfigRepository().metaTime(new YQICourseCallback<Long>() {
      @Override public void onSuccess(@NonNull Long roomInfo) {

        serverTime = roomInfo;

        countdownTask = new LimitCountdownTask();
        String time = TimeUtils.getInstance().formatHour(serverTime);
        Logger.logInfo("mm==serverTime==time" + time);
        // When no hour string is available, the new task stays unscheduled but is still kept in
        // countdownTask, so cancelling it later is harmless.
        if (null == time) return;

        if (crystalGoodsModel.getGoods() == null
            || crystalGoodsModel.getGoods().getLimitGoods() == null || crystalGoodsModel.getGoods()
            .getLimitGoods()
            .size() == 0) {
          return;
        }
        int hour = Integer.parseInt(time);
        // Sets each limit goods' status from the hour before the list is capped and shown.
        crystalGoodsModel.initLimitStatus(hour);
        if (crystalGoodsModel.getGoods().getLimitGoods().size() >= 3) {
          limitedGoods = crystalGoodsModel.getGoods().getLimitGoods().subList(0, 3);
        } else {
          limitedGoods = crystalGoodsModel.getGoods().getLimitGoods();
        }
        TextView tvLimitedConversion = findViewById(R.id.tv_limited_conversion);
        View vLimited = findViewById(R.id.v_limited_conversion);
        tvLimitedConversion.setVisibility(View.VISIBLE);
        vLimited.setVisibility(View.VISIBLE);
        limitedConversionList.setVisibility(View.VISIBLE);
        limitedConversionAdapter = new YQLimitedConversionAdapter(limitedGoods);
        limitedConversionList.setAdapter(limitedConversionAdapter);
        limitedConversionAdapter.notifyDataSetChanged();
        limitedConversionAdapter.setOnItemClickListener(YQConsumptionDiamondActivity.this);
        limitedConversionAdapter.setOnItemChildClickListener(YQConsumptionDiamondActivity.this);
        getTimer().schedule(countdownTask, 0, 1000);
        Logger.logInfo("计时器=====计时开始");
      }

      @Override public void onFailure(@NonNull ApiError apiError) {
      }
    });
  }

  /**
   * Animates the balance label toward targetDiamonds, adding max(2, difference / 50) per frame
   * every 5 ms and then snapping to the exact target. Example: going from 100 to 1100 gives a step
   * of 20, about 50 frames; going from 100 to 130 gives 30 / 50 = 0, so the step becomes 2. A
   * target below the shown value is drawn at once.
   */
  private void startDiamondCountAnimation() {

    if (isVisitor) return;

    increment = Math.max(2, (targetDiamonds - displayedDiamonds) / 50);

    if (null == handler) handler = new Handler();

    handler.post(new Runnable() {
      @Override
      public void run() {
        if (displayedDiamonds < targetDiamonds) {
          displayedDiamonds += increment;
          final String value =
              getString(R.string.diamond_balance_txt, String.valueOf(displayedDiamonds));
          diamondBalanceView.setText(TextSpanUtils.getInstance()
              .applyRelativeSize(YQConsumptionDiamondActivity.this, value, 5, value.length(), 2.f));
          // The frame reposts itself; onDestroy removes pending frames through
          // removeCallbacksAndMessages.
          handler.postDelayed(this, 5);
        } else {
          displayedDiamonds = targetDiamonds;
          final String value =
              getString(R.string.diamond_balance_txt, String.valueOf(displayedDiamonds));
          diamondBalanceView.setText(TextSpanUtils.getInstance()
              .applyRelativeSize(YQConsumptionDiamondActivity.this, value, 5, value.length(), 2.f));
        }
      }
    });
  }

  /**
   * This route and the three below share the voucher forward tag, the mission id and the session
   * exam values; they differ in path and in the last flag.
   */
  private void openMissionDetail(YQMap mission, boolean isExam) {

    RouteNavigator.getInstance()
        .build("/detail/mode")
        .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
        .withInt("MISSION_ID", mission.getId())
        .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
        .withBoolean("TYPE", isExam)
        .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
        .navigation();
  }

  private void openLongTerm(YQMap mission) {
    RouteNavigator.getInstance()
        .build("/long/term")
        .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
        .withInt("MISSION_ID", mission.getId())
        .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
        .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
        .withBoolean("INTENT_FROM_PAY_MAP", false)
        .navigation();
  }

  private void openQuestionBank(YQMap mission) {
    RouteNavigator.getInstance()
        .build("/question/bank")
        .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
        .withInt("MISSION_ID", mission.getId())
        .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
        .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
        .withBoolean("INTENT_FROM_PAY_MAP", false)
        .navigation();
  }

  private void openRecitePlan(YQMap mission) {
    RouteNavigator.getInstance()
        .build("/recite/plan")
        .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
        .withInt("MISSION_ID", mission.getId())
        .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
        .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
        .withBoolean("INTENT_FROM_PAY_MAP", false)
        .navigation();
  }

  /**
   * Any tap on a limited goods card opens the exchange dialog in course mode, with no status
   * filter, unlike the button handler above.
   */
  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    if (isFastClick()) return;
    if (null != adapter) {
      LimitGoods limitGoods = (LimitGoods) adapter.getData().get(position);
      if (null == limitGoods) return;

      boolean isExchange = false;
      if (null != exchangeBeans && exchangeBeans.size() > 0) {
        for (ExchangeBean exchange : exchangeBeans) {
          if (limitGoods.getId() == exchange.getGoodsId()) {
            isExchange = true;
            break;
          }
        }
      }
      showExchangeDialog(limitGoods, isExchange, TYPE_COURSE);
    }
  }

  /**
   * Reports exposure only the first time an id is seen since the last onResume.
   */
  private void showAdOnce(YQAd yqAd) {
    if (shownAdIds.contains(yqAd.getId())) {
      return;
    }
    shownAdIds.add(yqAd.getId());
    reportAdExposure(yqAd);
  }

  /**
   * Looks up the voucher and routes by its object type: 1 opens the course list directly, 4 loads
   * commodities, 6 turns the ids into course ids first, and 7 opens maps. Any other type does
   * nothing.
   */
  @Override
  public void loadVoucher(int voucherId) {

    YQVoucherRepository.getInstance().voucherQuery(voucherId, new YQICourseCallback<YQVoucherData>() {
      @Override
      public void onSuccess(@NonNull YQVoucherData yqVoucherData) {
        if (null == yqVoucherData) return;
        YQVoucher voucherData = yqVoucherData.getVoucherData();
        switch (voucherData.getObjectType()) {
          case 1: {
            openCourseList(voucherData.getAllowedObjectIds(), voucherId);
          }
          break;
          case 4: {
            loadCommodityLists(voucherData.getAllowedObjectIds());
          }
          break;
          case 6: {
            fetchProtocolCourseIds(voucherData.getAllowedObjectIds(), voucherId);
          }
          break;
          case 7: {
            openVoucherMaps(voucherData);
          }
          break;
        }
      }

      @Override
      public void onFailure(@NonNull ApiError apiError) {
      }
    });
  }

  /**
   * The server turns the voucher's object ids into course ids before the course list opens with
   * them.
   */
  private void fetchProtocolCourseIds(ArrayList<Integer> ids, int voucherId) {
    showLoading();
    Injection.provideVoucherRepository()
        .getProtocolCourseIds(ids, new YQICourseCallback<YQProtocolGetCourseIdsModel>() {
          @Override
          public void onSuccess(@NonNull YQProtocolGetCourseIdsModel courseIdsModel) {
            hideLoading();
            RouteNavigator.getInstance()
                .build("/course_list/list")
                .withInt("VOUCHER_ID", voucherId)
                .withIntegerArrayList("INTENT_RECOMMEND_COURSE_IDS", courseIdsModel.getCourseIds())
                .navigation();
          }

          @Override
          public void onFailure(@NonNull ApiError apiError) {
            hideLoading();
          }
        });
  }

  /**
   * A single map id fetches that map and opens its page directly; several ids open the voucher
   * mission list with the voucher id. A missing voucher or an empty id list does nothing.
   */
  private void openVoucherMaps(YQVoucher currentVoucher) {
    if (currentVoucher != null && currentVoucher.getAllowedObjectIds() != null
        && currentVoucher.getAllowedObjectIds().size() != 0) {
      if (currentVoucher.getAllowedObjectIds().size() == 1) {
        openVouchMapList(currentVoucher.getAllowedObjectIds());
      } else {
        RouteNavigator.getInstance()
            .build("/voucher/mission")
            .withIntegerArrayList("INTENT_MAP_IDS", currentVoucher.getAllowedObjectIds())
            .withInt("VOUCHER_ID", currentVoucher.getVoucherId())
            .navigation();
      }
    }
  }

  private void openCourseList(ArrayList<Integer> ids, int voucherId) {
    RouteNavigator.getInstance()
        .build("/course_list/list")
        .withInt("VOUCHER_ID", voucherId)
        .withIntegerArrayList("INTENT_RECOMMEND_COURSE_IDS", ids)
        .navigation();
  }

  /**
   * Only the first returned map is used. The condition reduces to: not bought, not vip-allowed and
   * not a trial, in which case the mission detail opens, in exam mode unless the type is 4.
   * Otherwise type 5 opens the question bank, type 6 the long-term page, and any other type the
   * recite plan.
   */
  public void openVouchMapList(ArrayList<Integer> ids) {
    showLoading();
    Injection.provideMapsRepository().getVouchMapLists(ids, new YQMapsDataSource.LoadUserMapsCallback() {

      @Override public void onDataNotAvailable(ApiError error) {
        hideLoading();
      }

      @Override public void onUserMapsLoaded(List<YQMap> vouchMapLists) {
        hideLoading();
        if (vouchMapLists == null || vouchMapLists.size() == 0) {
          return;
        }
        YQMap yqMap = vouchMapLists.get(0);
        if (!(yqMap.getBought() == 1 || yqMap.isVipAddedAndAllowVips()) && (yqMap.getBought() == 1
            || yqMap.getIsTrial() != 1)) {
          boolean isExam = yqMap.getType() != 4;
          openMissionDetail(yqMap, isExam);
        } else {
          if (yqMap.getType() == 5) {
            openQuestionBank(yqMap);
          } else if (yqMap.getType() == 6) {
            openLongTerm(yqMap);
          } else {
            openRecitePlan(yqMap);
          }
        }
      }
    });
  }

  public void openCommodityListPage(ArrayList<YQCommodity> comList) {
    RouteNavigator.getInstance()
        .build("/voucher/voucher_commodity")
        .withParcelableArrayList("COMMODITY_LIST", comList)
        .navigation();
  }

  /**
   * Turns commodity ids into full commodities and opens the voucher commodity page; a failure does
   * nothing.
   */
  private void loadCommodityLists(ArrayList<Integer> ids) {
    Injection.provideCommdityRepository()
        .commodityLists(ids, new YQICourseCallback<YQCommodityListsModel>() {
          @Override
          public void onSuccess(@NonNull YQCommodityListsModel yqCommodityLists) {
            openCommodityListPage(yqCommodityLists.getCommodities());
          }

          @Override
          public void onFailure(@NonNull ApiError apiError) {

          }
        });
  }

  /**
   * Requests decorations with the fixed arguments 1 and 5 plus the type. Type 1 binds the brush
   * skin strip and any other type the pendant strip, passing the optional callback on to the
   * binder.
   */
  public void fetchDecorationGoods(int decorationType, UserDecorationCallback callback) {
    Injection.provideDecorationRepository()
        .decorationGoods(1, 5, decorationType, new YQICourseCallback<YQDecorationGoodsList>() {
          @Override
          public void onSuccess(@NonNull YQDecorationGoodsList yqDecorationGoodsLists) {
            if (decorationType == 1) {
              bindBrushSkinList(yqDecorationGoodsLists.getGoods(), callback);
            } else {
              bindPendantList(yqDecorationGoodsLists.getGoods(), callback);
            }
          }

          @Override
          public void onFailure(@NonNull ApiError apiError) {
          }
        });
  }

  private void openDiamondDetails() {
    RouteNavigator.getInstance()
        .build("/diamond/diamond_details")
        .withString("INTENT_DIAMOND", String.valueOf(UserSession.getInstance().getCrystals()))
        .navigation(this);
  }

  private void openDiamondRule() {
    RouteNavigator.getInstance().build("/diamond/diamond_rule").navigation(this);
  }

  /**
   * Request code 12 is answered in onActivityResult by animating to the new balance on RESULT_OK.
   */
  private void openDiamondBuy(int requestCode) {
    RouteNavigator.getInstance().build("/diamond/diamond_buy").navigation(this, requestCode);
  }

  /**
   * Request code 94 is passed back to this screen's caller through setResult in onActivityResult.
   */
  private void openMakeDiamond3() {
    RouteNavigator.getInstance()
        .build("/diamond/make_diamond")
        .withString("INTENT_FORWARD_TAG", "YQMineActivity")
        .navigation(this, 94);
  }

  /**
   * The fast-click guard covers every button. The two decoration "more" links get this listener
   * only when their strips are bound.
   */
  @Override
  public void onClick(View v) {
    if (isFastClick()) return;

    if (v.getId() == R.id.back) {
      finish();
    } else if (v.getId() == R.id.rule) {
      openDiamondRule();
    } else if (v.getId() == R.id.tv_top_up) {
      openDiamondBuy(12);
    } else if (v.getId() == R.id.tv_normal_more) {
      openNormalConversion();
    } else if (v.getId() == R.id.tv_diamond_detail) {
      openDiamondDetails();
    } else if (v.getId() == R.id.tv_to_make_more) {
      openMakeDiamond3();
    } else if (v.getId() == R.id.iv_unlock_playback_lesson) {
      showConsumptionGuide(1);
    } else if (v.getId() == R.id.iv_error_question_export) {
      showConsumptionGuide(2);
    } else if (v.getId() == R.id.tv_task_center_login) {
      interceptFunctionFromActivity(this, 997);
    } else if (v.getId() == R.id.tv_brush_skin_more) {
      RouteNavigator.getInstance()
          .build("/flutter/decoration")
          .withBoolean("INTENT_DECORATION_IS_MORE", true)
          .withInt("INTENT_DECORATION_TYPE", 1)
          .navigation();
    }else if (v.getId() == R.id.tv_personalized_pendant_more) {
      RouteNavigator.getInstance()
          .build("/flutter/decoration")
          .withBoolean("INTENT_DECORATION_IS_MORE", true)
          .withInt("INTENT_DECORATION_TYPE", 2)
          .navigation();
    }else if (v.getId() == R.id.iv_exchange_learning_materials) {
      showConsumptionGuide(3);
    }
  }

  //装饰列表点击
  public BaseQuickAdapter.OnItemClickListener decorationItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      if (isFastClick()) return;

      YQUserDecoration userDecoration = (YQUserDecoration) adapter.getData().get(position);
      //拉起兑换弹窗
      showDecorationExchangeDialog(userDecoration);
    }
  };

  /**
   * Stops pending animation frames and the countdown task before the activity is torn down.
   */
  @Override
  public void onDestroy() {

    if (null != handler) {
      handler.removeCallbacksAndMessages(null);
    }

    if (null != countdownTask) {
      countdownTask.cancel();
      countdownTask = null;
    }
    super.onDestroy();
  }

  /**
   * Normal grid taps. Items with object type 1 open the dialog as not exchanged without asking the
   * server; every other item checks its exchange status first.
   */
  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (null == normalGoods || normalGoods.size() == 0) return;

    if (isFastClick()) return;

    LimitGoods goods = normalGoods.get(position);
    if (null == goods) return;

    if (goods.getObjectType() != 1) {
      checkNormalGoodsExchange(goods);
    } else {
      showExchangeDialog(goods, false, TYPE_MISSION);
    }
  }

  /**
   * Hides the whole brush skin section when the list is empty. Otherwise it shows the "more" link
   * at 5 or more items, binds a new horizontal adapter, and then tells the optional callback the
   * list was loaded.
   */
  private void bindBrushSkinList(List<YQUserDecoration> list, UserDecorationCallback callback) {

    final RelativeLayout brush_skin_layout = findViewById(R.id.rl_brush_skin);
    final YQFullRecyclerView brushSkinGoods = findViewById(R.id.rv_brush_skin);
    final View viewSkin = findViewById(R.id.view_skin);

    if (list.size() == 0) {
      brush_skin_layout.setVisibility(View.GONE);
      brushSkinGoods.setVisibility(View.GONE);
      viewSkin.setVisibility(View.GONE);
      return;
    }

    final TextView moreSkinText = findViewById(R.id.tv_brush_skin_more);
    moreSkinText.setOnClickListener(this);
    moreSkinText.setVisibility(list.size() >= 5 ? View.VISIBLE : View.GONE);

    brush_skin_layout.setVisibility(View.VISIBLE);
    brushSkinGoods.setVisibility(View.VISIBLE);
    viewSkin.setVisibility(View.VISIBLE);

    YQDecorationGoodsAdapter brushSkinAdapter = new YQDecorationGoodsAdapter();
    brushSkinGoods.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    brushSkinGoods.setAdapter(brushSkinAdapter);
    brushSkinAdapter.setNewData(list);
    if (null != callback) callback.onDecorationsLoaded(list);
    brushSkinAdapter.setOnItemClickListener(decorationItemClickListener);
  }

  /**
   * Mirrors bindBrushSkinList for pendants, with the same empty-list hiding and the same 5-item
   * "more" threshold.
   */
  private void bindPendantList(List<YQUserDecoration> list, UserDecorationCallback callback) {

    final RelativeLayout personalizedPendantLayout = findViewById(R.id.rl_personalized_pendant);
    final YQFullRecyclerView personalizedPendantGoods = findViewById(R.id.rv_personalized_pendant);
    final View viewPersonalizedPendant = findViewById(R.id.view_personalized_pendant);

    if (list.size() == 0) {
      personalizedPendantLayout.setVisibility(View.GONE);
      personalizedPendantGoods.setVisibility(View.GONE);
      viewPersonalizedPendant.setVisibility(View.GONE);
      return;
    }

    final TextView morePendantText = findViewById(R.id.tv_personalized_pendant_more);
    morePendantText.setOnClickListener(this);
    morePendantText.setVisibility(list.size() >= 5 ? View.VISIBLE : View.GONE);

    personalizedPendantLayout.setVisibility(View.VISIBLE);
    personalizedPendantGoods.setVisibility(View.VISIBLE);
    viewPersonalizedPendant.setVisibility(View.VISIBLE);

    YQDecorationGoodsAdapter adapter = new YQDecorationGoodsAdapter();
    personalizedPendantGoods.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    personalizedPendantGoods.setAdapter(adapter);
    adapter.setNewData(list);

    adapter.setOnItemClickListener(decorationItemClickListener);

    if (null != callback) callback.onDecorationsLoaded(list);
  }

  /**
   * Code 94 forwards a result to this screen's caller, code 12 with RESULT_OK animates to the
   * session balance, and code 83, from the ad web view, reloads the task crystal balance.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 94: {
        setResult(94);
      }
      break;

      case 12: {
        if (resultCode == Activity.RESULT_OK) {
          targetDiamonds = UserSession.getInstance().getCrystals();
          startDiamondCountAnimation();
        }
      }
      break;

      case 83: {
        fetchTaskCrystals();
      }
      break;
    }
  }

  /**
   * Creates the shared Timer on first use.
   */
  public Timer getTimer() {
    if (null == timer) {
      timer = new Timer();
    }
    return timer;
  }

  /**
   * Clearing here lets ads seen again after a resume report exposure again.
   */
  @Override public void onResume() {
    super.onResume();
    shownAdIds.clear();
  }

  /**
   * Stores the returned crystal count in the session and then redraws the label from it; a null
   * result or a failure leaves both unchanged.
   */
  private void fetchTaskCrystals() {
    Injection.provideCrystalRepository().taskMy(new YQICourseCallback<YQTaskMyModel>() {
      @Override public void onSuccess(@NonNull YQTaskMyModel taskMy) {
        if (null == taskMy) return;
        UserSession.getInstance().setCrystals(taskMy.getCrystals());
        refreshDiamondBalanceText();
      }

      @Override public void onFailure(@NonNull ApiError apiError) {

      }
    });
  }

  /**
   * Opens the lesson list when the user already has the course and the course detail otherwise; a
   * failure only hides the loading view.
   */
  private void checkCourseThenNavigate(int courseId) {
    Injection.provideUserRepository().userCheckHaveCourse(courseId, new YQICourseCallback<Boolean>() {
      @Override public void onSuccess( @NonNull Boolean b ) {

        if (b) {
          openLessonList(courseId);
        } else {
          openCourseDetail(courseId);
        }
      }

      @Override public void onFailure( @NonNull ApiError apiError ) {
        hideLoading();
      }
    });
  }

  /**
   * The route path comes from getCourseDetailPath for this course id.
   */
  private void openCourseDetail(int courseId) {
    RouteNavigator.getInstance()
        .build(getCourseDetailPath(courseId))
        .withString("INTENT_FORWARD_TAG", "站内信弹窗保留广告")
        .withInt("INTENT_COURSE_ID", courseId)
        .navigation(YQConsumptionDiamondActivity.this);
  }
}
