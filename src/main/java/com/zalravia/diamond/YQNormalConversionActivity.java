/*
 * Shows a grid of normal crystal goods and sends each tapped good to an exchange dialog or to a
 * destination page. onCreate gets the crystal repository, wires the back button and grid, then
 * requests goods. The success callback builds the adapter and registers the item listener. A
 * tapped good of object type 1 opens the dialog at once; any other good first asks the server
 * whether it was already exchanged. The dialog callback either exchanges the good or, on a detail
 * click, opens VIP detail, course detail or voucher handling. A voucher is queried and branched by
 * its object type into commodity, course-list or map navigation through ARouter.
 */
package com.zalravia.diamond;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.commodity.YQCommodity;
import com.zalravia.logicprocessor.model.commodity.YQCommodityListsModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.crystal.LimitGoods;
import com.zalravia.logicprocessor.model.crystal.YQCrystalGoodsModel;
import com.zalravia.logicprocessor.model.crystal.YQCrystalRepository;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.voucher.YQProtocolGetCourseIdsModel;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;
import com.zalravia.logicprocessor.model.voucher.YQVoucherData;
import com.zalravia.logicprocessor.model.voucher.YQVoucherRepository;

import app.util.NetworkHelper;
import app.user.UserSession;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/diamond/normal_conversion")
public class YQNormalConversionActivity extends YQBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds the normal goods from the last successful load with at least one entry. The adapter
     * gets the same list through setItems, and clicks read from the adapter.
     */
    private List<LimitGoods> goodsList;
    private GridView gridView;
    private YQNormalConversionAdapter adapter;
    /**
     * Assigned once in onCreate. loadCrystalGoods, checkExchangeState and exchangeGoods each
     * return early while it is null.
     */
    private YQCrystalRepository crystalRepository;
    /**
     * Detail-click types sent back by the exchange dialog: 1 opens VIP detail and 3 opens course
     * detail. Type 2 is matched by a literal in onDetailClick and leads to loadVoucher.
     */
    private static final int TYPE_VIP = 1;
    private static final int TYPE_COURSE = 3;
    private final static int TYPE_COMMODITY = 2;
    /**
     * Goods type sent in the goods request. It is separate from the dialog detail types, even
     * though it shares the value 2.
     */
    private static final int NORMAL_GOODS_TYPE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 8500);
        setContentView(R.layout.activity_normal_conversion);
        // Must run before loadCrystalGoods, which returns without a request while the repository
        // is null.
        crystalRepository = Injection.provideCrystalRepository();
        init();
        // Runs after init, so gridView is already found when the success callback sets its
        // adapter.
        loadCrystalGoods();

    }

    private void init() {
        setTitleVisibility(View.VISIBLE);
        setTitleResId(R.string.all_commodities);
        findViewById(R.id.back).setOnClickListener(this);
        gridView = findViewById(R.id.rv_normal_conversion);
    }

    @Override
    public void onClick(View v) {
        // A true result from checkFastClick drops the tap, so quick repeats do not finish the
        // activity twice.
        if (checkFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a one-element JSON array with type 2 and num -1 and sends it unchanged. The request
     * uses the exam and test type from the current user session.
     */
    public void loadCrystalGoods() {
        JSONArray paramsArr = new JSONArray();
        try {
            JSONObject itemObj = new JSONObject();
            itemObj.put("type", NORMAL_GOODS_TYPE);
            itemObj.put("num", -1);
            paramsArr.put(itemObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (crystalRepository == null) {
            return;
        }
        // onSuccess hides the indicator before its early returns, so an empty result still clears
        // it.
        showLoading();
        String exam = UserSession.getInstance().getExam();
        String testType = UserSession.getInstance().getTestType();
        crystalRepository.crystalGoodsGetGoods(exam, testType, paramsArr, new YQICourseCallback<YQCrystalGoodsModel>() {
            @Override
            public void onSuccess(YQCrystalGoodsModel crystalGoodsModel) {
                hideLoading();
                // With a missing wrapper or normal-goods list, no adapter or item listener is
                // installed, so the grid stays empty and ignores taps.
                if (crystalGoodsModel.getGoods() == null
                        || crystalGoodsModel.getGoods().getNormalGoods() == null) {
                    return;
                }
                goodsList = crystalGoodsModel.getGoods().getNormalGoods();
                // An empty list also stops here, so adapter stays null and onItemClick is never
                // registered.
                if (goodsList.size() == 0) {
                    return;
                }
                // Each successful load creates a new adapter and puts it on the grid, replacing
                // any previous one.
                adapter = new YQNormalConversionAdapter(YQNormalConversionActivity.this);
                gridView.setAdapter(adapter);
                adapter.setItems(goodsList);
                gridView.setOnItemClickListener(YQNormalConversionActivity.this);
                // Redraws the grid with the items just set.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ApiError apiError) {
                // Passes the failure to the base handler, using this activity as the context.
                handleApiError(YQNormalConversionActivity.this, apiError);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // adapter stays null until a load returns at least one good.
        if (adapter == null) {
            return;
        }
        if (checkFastClick()) {
            return;
        }
        // The grid position indexes the adapter's item list directly.
        final LimitGoods goods = adapter.getItems().get(position);
        if (goods == null) {
            return;
        }
        // Object type 1 skips the exchange-state query and opens the dialog with isExchange false.
        // Any other type asks the server first; for example, a good of object type 3 calls
        // crystalGoodsIsExchange and then opens the dialog with the returned flag.
        if (goods.getObjectType() == 1) {
            showExchangeDialog(goods, false);
        } else {
            checkExchangeState(goods);
        }
    }

    /**
     * Opens the dialog only after the query succeeds, passing the server's flag. On failure no
     * dialog appears.
     */
    public void checkExchangeState(final LimitGoods limitGoods) {
        if (crystalRepository == null) {
            return;
        }
        crystalRepository.crystalGoodsIsExchange(limitGoods.getId(), new YQICourseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isExchange) {
                showExchangeDialog(limitGoods, isExchange);
            }

            @Override
            public void onFailure(ApiError apiError) {

            }
        });
    }

    /**
     * Passes the good and the flag as fragment arguments under INTENT_LIMIT_GOODS and
     * INTENT_IS_EXCHANGE, then adds the dialog under the tag exchangeDialog.
     */
    public void showExchangeDialog(final LimitGoods limitGoods, Boolean isExchange) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        final YQExchangeDialog dialog = new YQExchangeDialog();
        dialog.setCancelable(true);
        Bundle args = new Bundle();
        args.putParcelable("INTENT_LIMIT_GOODS", limitGoods);
        args.putBoolean("INTENT_IS_EXCHANGE", isExchange);
        dialog.setArguments(args);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialog, "exchangeDialog");
        // commitAllowingStateLoss lets the dialog be added from a network callback even after the
        // activity state was saved. The trade-off is that such a transaction is not restored.
        fragmentTransaction.commitAllowingStateLoss();
        // The callback is attached after the commit is scheduled. The dialog reads it only when
        // the user clicks.
        dialog.setCallback(new YQExchangeDialog.ExchangeCallback() {
            @Override
            public void onExchangeClick(int type) {
                // The exchange ignores type and uses the good's id. The dialog reference is passed
                // on so that a success can update the dialog's status.
                exchangeGoods(dialog, limitGoods.getId());
            }

            @Override
            public void onDetailClick(int type) {

                if (checkFastClick()) {
                    return;
                }
                if (limitGoods == null) {
                    return;
                }
                // Type 1 opens VIP detail. Type 3 treats objectId as a course id, and type 2
                // treats it as a user voucher id for loadVoucher. Any other value does nothing.
                switch (type) {
                    case TYPE_VIP:
                        openVipDetail();
                        break;
                    case TYPE_COURSE:
                        // 查看课程详情
                        openCourseDetail(limitGoods.getObjectId());
                        break;
                    case 2:
                        loadVoucher(limitGoods.getObjectId());
                        break;
                }
            }
        });
    }

    /**
     * Opens the voucher commodity page, passing the list as a parcelable array extra under
     * COMMODITY_LIST.
     */
    public void openCommodityListPage(ArrayList<YQCommodity> goods) {
        ARouter.getInstance()
                .build("/voucher/voucher_commodity")
                .withParcelableArrayList("COMMODITY_LIST",goods)
                .navigation();
    }

    /**
     * Fetches commodity details for the ids and opens the commodity list page with the result. A
     * failure does nothing.
     */
    private void loadCommodityLists(ArrayList<Integer> commodityIds) {
      Injection.provideCommdityRepository().commodityLists(commodityIds, new YQICourseCallback<YQCommodityListsModel>() {
          @Override
          public void onSuccess(YQCommodityListsModel yqCommodityListsModel) {
              openCommodityListPage(yqCommodityListsModel.getCommodities());
          }

          @Override
          public void onFailure(ApiError apiError) {

          }
      });
    }

    /**
     * Exchanges the good by id. With no network it shows exchange_failed and sends no request. A
     * true reply sets the dialog to status 3 if it is still showing; a false reply shows
     * exchange_failed.
     */
    public void exchangeGoods(final YQExchangeDialog dialog, final int id) {
        if (crystalRepository == null) {
            return;
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            showToast(R.string.exchange_failed);
            return;
        }
        showLoading();
        crystalRepository.crystalGoodsExchange(id, new YQICourseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                hideLoading();
                if (response) {
                    if (dialog != null && dialog.getShowsDialog()) {
                        dialog.bindStatus(3, true);
                    }
                } else {
                    showToast(R.string.exchange_failed);
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                hideLoading();
                // Maps error codes to toasts: 609 to the insufficient-balance string, 674 to sold
                // out, and 801 or 676 to exchange_failed. Any other code shows no toast.
                if (apiError.getCode() == 609) {
                    showToast(R.string.your_diamond_balance_is_insufficient);
                } else if (apiError.getCode() == 674) {
                    showToast(R.string.the_goods_are_sold_out);
                } else if (apiError.getCode() == 801
                        || apiError.getCode() == 676) {
                    showToast(R.string.exchange_failed);
                }
            }
        });
    }

    //跳转课程详情页
    private void openCourseDetail(int courseId) {
        // The route path comes from getCourseDetailPath for this course id. navigation(this)
        // passes the activity as context, unlike the other routes in this class.
        ARouter.getInstance()
                .build(getCourseDetailPath(courseId))
                .withString("INTENT_FORWARD_TAG", "\u7ad9\u5185\u4fe1\u5f39\u7a97\u4fdd\u7559\u5e7f\u544a")
                .withInt("INTENT_COURSE_ID", courseId)
                .navigation(this);
    }

    /**
     * Asks whether the user owns the course. Owners go to the lesson list and others go to course
     * detail; on failure only the loading indicator is hidden.
     */
    private void checkUserHasCourse(final int courseId) {
        Injection.provideUserRepository().userCheckHaveCourse(courseId, new YQICourseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean hasCourse) {
                if (hasCourse) {
                    openLessonList(courseId);
                } else {
                    openCourseDetail(courseId);
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                hideLoading();
            }
        });
    }

    /**
     * Opens the lesson list with INTENT_HOMEWORK_INDEX true and the same forward tag string used
     * by openCourseDetail.
     */
    public void openLessonList(int courseId) {
        ARouter.getInstance()
                .build("/lesson/lesson_list")
                .withInt("INTENT_COURSE_ID", courseId)
                .withBoolean("INTENT_HOMEWORK_INDEX", true)
                .withString("INTENT_FORWARD_TAG", "\u7ad9\u5185\u4fe1\u5f39\u7a97\u4fdd\u7559\u5e7f\u544a")
                .navigation();
    }

    //跳转VIP会员详情页
    public static void openVipDetail() {
        // Static, so it works without an activity instance and simply forwards to
        // navigateVipDetail.
        navigateVipDetail();
    }

    private static void navigateVipDetail() {
        // navigation() gets no context here. FLAG_ACTIVITY_NEW_TASK allows the start from a
        // non-activity context, and CLEAR_TOP brings an existing VIP detail instance forward by
        // clearing the activities above it.
        ARouter.getInstance()
                .build("/privilege/vip_detail")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation();

    }

    /**
     * Queries the voucher and branches on its object type. Type 4 loads commodities, 6 converts
     * the ids to course ids first, 7 goes to map handling, and 1 opens the course list with the
     * allowed ids as they are. Other types, and a failure, do nothing.
     */
    @Override
    public void loadVoucher(final int userVoucherId) {
        YQVoucherRepository.getInstance().voucherQuery(userVoucherId, new YQICourseCallback<YQVoucherData>() {
            @Override
            public void onSuccess(YQVoucherData yqVoucherData) {

                // Only the wrapper is null-checked before getVoucherData is read.
                if (yqVoucherData == null) { return; }
                YQVoucher voucherData = yqVoucherData.getVoucherData();

                int objectType = voucherData.getObjectType();
                switch (objectType) {
                    case 4:
                        loadCommodityLists(voucherData.getAllowedObjectIds());
                        break;
                    case 6:
                        showVoucherCourseList(voucherData.getAllowedObjectIds(), userVoucherId);
                        break;
                    case 7:
                        invokeHandleVoucher(YQNormalConversionActivity.this, voucherData);
                        break;
                    case 1:
                        invokeOpenCourseList(YQNormalConversionActivity.this, voucherData.getAllowedObjectIds(), userVoucherId);
                        break;
                }
            }

            @Override
            public void onFailure(ApiError apiError) {

            }
        });
    }

    /**
     * 打开课程列表页
      * @param courseIds
     */
    private void openCourseList(ArrayList<Integer> courseIds, int voucherId) {
        // Treats the allowed ids directly as course ids. showVoucherCourseList opens the same
        // route but converts its ids on the server first.
        ARouter.getInstance()
                .build("/course_list/list")
                .withInt("VOUCHER_ID", voucherId)
                .withIntegerArrayList("INTENT_RECOMMEND_COURSE_IDS",courseIds)
                .navigation();
    }

    /**
     * Static entry points like this one forward to private instance methods of the given activity.
     * The raw ArrayList is passed unchecked into the typed parameter.
     */
    public static void invokeOpenCourseList(YQNormalConversionActivity activity, ArrayList courseIds, int voucherId) {
        activity.openCourseList(courseIds, voucherId);
    }

    /**
     * 整体课程走的是课程列表页面
     *
     */
    private void showVoucherCourseList(ArrayList<Integer> allowedObjectIds, int voucherId) {

        showLoading();
        // The server converts the allowed object ids into course ids. The course list then opens
        // with those ids and the voucher id; a failure only hides the loading indicator.
        Injection.provideVoucherRepository().getProtocolCourseIds(allowedObjectIds, new YQICourseCallback<YQProtocolGetCourseIdsModel>() {
            @Override
            public void onSuccess(YQProtocolGetCourseIdsModel yqProtocolGetCourseIdsModel) {
                hideLoading();
                ARouter.getInstance()
                        .build("/course_list/list")
                        .withInt("VOUCHER_ID", voucherId)
                        .withIntegerArrayList("INTENT_RECOMMEND_COURSE_IDS", yqProtocolGetCourseIdsModel.getCourseIds())
                        .navigation();
            }

            @Override
            public void onFailure(ApiError apiError) {
                hideLoading();
            }
        });
    }

    /**
     * Static forwarder to showVoucherCourseList on the given activity.
     */
    public static void invokeOpenCourseListForVoucher(YQNormalConversionActivity activity, ArrayList allowedObjectIds, int voucherId) {
        activity.showVoucherCourseList(allowedObjectIds, voucherId);
    }


    /**
     * Static forwarder to loadCommodityLists on the given activity.
     */
    public static void invokeLoadCommodities(YQNormalConversionActivity activity, ArrayList allowedObjectIds) {
        activity.loadCommodityLists(allowedObjectIds);
    }

    /**
     * Static forwarder to handleVoucher on the given activity.
     */
    public static void invokeHandleVoucher(YQNormalConversionActivity activity, YQVoucher voucher) {
        activity.handleVoucher(voucher);
    }

    /**
     * Needs a non-empty list of allowed ids. One id opens that map through openVouchMapList, and
     * several open the voucher mission page with all ids and the voucher's id. For example, ids
     * [12] load map 12, while ids [12, 15] open the mission page.
     */
    private void handleVoucher(YQVoucher voucher) {
        if (voucher == null) { return; }
        if (voucher.getAllowedObjectIds() == null) { return; }
        if (voucher.getAllowedObjectIds().size() == 0) { return; }
        if (voucher.getAllowedObjectIds().size() == 1) {
            openVouchMapList(voucher.getAllowedObjectIds());
        } else {
            ARouter.getInstance()
                    .build("/voucher/mission")
                    .withIntegerArrayList("INTENT_MAP_IDS", voucher.getAllowedObjectIds())
                    .withInt("VOUCHER_ID", voucher.getVoucherId())
                    .navigation();
        }
    }

    public void openVouchMapList(ArrayList<Integer> mapIds) {
        showLoading();
        // Only the first map returned is used. A null or empty result just hides the loading
        // indicator.
        Injection.provideMapsRepository().getVouchMapLists(mapIds, new YQMapsDataSource.LoadUserMapsCallback() {
            @Override
            public void onUserMapsLoaded(List<YQMap> userMaps) {
                hideLoading();
                if (userMaps == null) {
                    return;
                }
                if (userMaps.size() == 0) {
                    return;
                }
                YQMap map = userMaps.get(0);
                // True when bought is 1, when the map is VIP-added and allows VIPs, or when trial
                // is 1. For example, bought 0 with trial 1 passes, while bought 0 with trial 0 and
                // no VIP access opens the detail mode page.
                if (map.getBought() == 1 || map.isVipAddedAndAllowVips() || (map.getBought() != 1 && map.getIsTrial() == 1)) {
                    // 添加过的情况下
                    switch (map.getType()) {
                        case 5: // 题库
                            invokeOpenQuestionBank(YQNormalConversionActivity.this, map);
                            break;
                        case 6: // 长期记忆
                            invokeOpenLongTermPage(YQNormalConversionActivity.this, map);
                            break;
                        default: // 背诵计划
                            invokeOpenRecitePlan(YQNormalConversionActivity.this, map);
                            break;
                    }
                } else {
                    invokeOpenDetailModePage(YQNormalConversionActivity.this, map);
                }

            }

            @Override
            public void onDataNotAvailable(ApiError apiError) {
                hideLoading();
            }
        });
    }

    /**
     * Static forwarder to the private question-bank route for a voucher map.
     */
    public static void invokeOpenQuestionBank(YQNormalConversionActivity activity, YQMap map) {
        activity.openQuestionBankForVoucher(map);
    }

    /**
     * 打开题库详情
     *
     */
    private void openQuestionBankForVoucher(YQMap map) {
        // Each voucher map route sends the map id as MISSION_ID, the tag INTENT_FORWARD_VOUCHER
        // and the session's exam and test type. This route also sends INTENT_FROM_PAY_MAP as
        // false.
        ARouter.getInstance()
                .build("/question/bank")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                .withInt("MISSION_ID", map.getId())
                .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
                .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation();
    }

    public static void invokeOpenLongTermPage(YQNormalConversionActivity activity, YQMap map) {
        activity.openLongTermVoucher(map);
    }

    private void openLongTermVoucher(YQMap map) {
        // Same extras as the question-bank route, sent to the long-term route.
        ARouter.getInstance()
                .build("/long/term")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                .withInt("MISSION_ID", map.getId())
                .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
                .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation();
    }

    public static void invokeOpenRecitePlan(YQNormalConversionActivity activity, YQMap map) {
        activity.openRecitePlanForVoucher(map);
    }

    public static void invokeOpenDetailModePage(YQNormalConversionActivity activity, YQMap map) {
        activity.openDetailModeForVoucher(map);
    }


    private void openRecitePlanForVoucher(YQMap map) {
        // Same extras as the question-bank route, sent to the recite-plan route.
        ARouter.getInstance()
                .build("/recite/plan")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                .withInt("MISSION_ID", map.getId())
                .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
                .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation();
    }

    private void openDetailModeForVoucher(YQMap map) {
        // Unlike the other three map routes, detail mode sends no INTENT_FROM_PAY_MAP extra.
        ARouter.getInstance()
                .build("/detail/mode")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                .withInt("MISSION_ID", map.getId())
                .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
                .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
                .navigation();
    }
}
