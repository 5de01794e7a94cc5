/*
 * Shows the commodities for the exam string held in the fragment arguments, and opens a details
 * route when a row is tapped. onCreateView builds a linear RecyclerView whose adapter is a
 * header/footer wrapper around YQCommodityListAdapter, registers this fragment as the row click
 * listener, and only then starts the list request. When the list arrives, the empty placeholder is
 * shown or hidden, the rows go into the inner adapter, and the wrapper is notified. A tap that
 * passes the fast-click check queries the commodity again by id, then navigates with the commodity
 * from that response.
 */
package com.zalravia.commodity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.view.YQHeaderFooterRecyclerViewWrapper;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.commodity.YQCommodity;
import com.zalravia.logicprocessor.model.commodity.YQCommodityListsModel;
import com.zalravia.logicprocessor.model.commodity.YQCommodityQuery;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.R;

import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.router.RouteNavigator;

public class YQCommodityFragment extends YQBaseFragment implements
    YQRecyclerViewAdapter.OnItemClickListener<YQCommodity> {

  /**
   * Bundle keys that newInstance writes; loadCommodityList reads the exam value back under
   * EXAM_KEY.
   */
  public static final String EXAM_KEY = "exam";
  public static final String TEST_TYPE_KEY = "test_type";
  public static final String EXAM_TITLE_KEY = "exam_title";

  /**
   * Owns the row data; the RecyclerView sees it only through headerFooterWrapper.
   */
  private YQCommodityListAdapter listAdapter;
  /**
   * The adapter actually attached to the RecyclerView, so refreshes are announced on it rather
   * than on listAdapter.
   */
  private YQHeaderFooterRecyclerViewWrapper headerFooterWrapper;
  /**
   * Kept so the asynchronous list callback can reach the ll_empty placeholder after onCreateView
   * has returned.
   */
  private View contentView;

  public YQCommodityFragment() {
    // Required empty public constructor
  }

  /**
   * Arguments travel in a Bundle so that Android can restore them when it recreates the fragment;
   * null values are stored as given.
   */
  public static YQCommodityFragment newInstance(String examStr, String testType, String title) {
    YQCommodityFragment fragment =  new YQCommodityFragment();
    Bundle bundle = new Bundle();
    bundle.putString(EXAM_KEY, examStr);
    bundle.putString(TEST_TYPE_KEY, testType);
    bundle.putString(EXAM_TITLE_KEY, title);
    fragment.setArguments(bundle);
    return fragment;
  }

  public void navigateToDetails(YQCommodity commodity) {

    // The commodity travels as a Parcelable extra, with a forward tag naming this fragment as the
    // caller.
    RouteNavigator.getInstance().build("/commodity/details")
        .withParcelable("INTENT_COMMODITY_DETAIL", commodity)
        .withString("INTENT_FORWARD_TAG", "YQCommodityFragment")
        .navigation();

  }

  /**
   * 网络获取商品详情
   */
  private void fetchCommodityDetail(YQCommodity commodity) {

    // Looks the commodity up by id and forwards the response's commodity, not the tapped list
    // item, to the details screen.
    Injection.provideCommdityRepository().commodityQuery(commodity.getId(),
        new YQICourseCallback<YQCommodityQuery>() {

          @Override
          public void onSuccess(YQCommodityQuery responseModel) {
            navigateToDetails(responseModel.getCommodity());
          }

          @Override
          public void onFailure(ApiError error) {
          }
        });
  }

  /**
   * 获取商品列表
   */
  private void loadCommodityList() {
    // Precondition: the fragment was built through newInstance; otherwise getArguments returns
    // null and the next line throws.
    Bundle argument = getArguments();
    String exam = argument.getString(EXAM_KEY);
    Injection.provideCommdityRepository().commodityLists(exam,
        new YQICourseCallback<YQCommodityListsModel>() {

      @Override
      public void onSuccess(YQCommodityListsModel model) {
        // An empty list shows the placeholder, for example 0 items gives VISIBLE, while 3 items
        // gives GONE.
        if (0 >= model.getCommodities().size()) {
          contentView.findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
        } else {
          contentView.findViewById(R.id.ll_empty).setVisibility(View.GONE);
        }
        // The data goes into the inner adapter, and the wrapper is notified next because the
        // RecyclerView observes the wrapper.
        listAdapter.setDataList(model.getCommodities());
        headerFooterWrapper.notifyDataSetChanged();
      }

      @Override
      public void onFailure(ApiError error) {
        showError(error);
      }
    });

  }

  @Override
  public void onItemClick2(YQCommodity commodity, int index) {
    // A tap that FastClickChecker reports as too quick only shows a toast and sends no request.
    if (FastClickChecker.isFastClick()) {
      showToastResource(com.zalravia.R.string.fast_text);
    } else {
      fetchCommodityDetail(commodity);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {

    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle
      savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    contentView = inflater.inflate(com.zalravia.R.layout.fragment_commodity_layout, container,
        false);
    YQBaseRecyclerView recyclerView = contentView.findViewById(com.zalravia.R.id.course_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    listAdapter = new YQCommodityListAdapter(getActivity());
    listAdapter.setItemClickListener(this);
    headerFooterWrapper = new YQHeaderFooterRecyclerViewWrapper<YQCommodity>(listAdapter);
    recyclerView.setAdapter(headerFooterWrapper);
    // Runs last because its callbacks use contentView, listAdapter and headerFooterWrapper, which
    // are all assigned above.
    loadCommodityList();
    return contentView;

  }
}
