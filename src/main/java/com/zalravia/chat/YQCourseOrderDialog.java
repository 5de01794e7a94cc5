/*
 * Shows a bottom-anchored dialog that lists the user's own orders and turns a tapped row into an
 * HTML-style text block for the host activity. onAttach keeps the host as a YQBaseActivity.
 * onCreateView styles the window, builds the list in setupViews and then calls loadOrders.
 * loadOrders fetches grouped orders, keeps only the orders of object type 1 or 6 through
 * filterOrders, and hands the groups to YQCourseOrderListAdapter. The click handler reads the same
 * groups that the adapter shows. setCallBack must be called before any row is tapped, because the
 * click path calls callBack without a null check.
 */
package com.zalravia.chat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.order.YQOrder;
import com.zalravia.logicprocessor.model.order.YQOrderMyModel;

import app.core.ApiUrls;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

public class YQCourseOrderDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Receives the text built for a tapped row; stays null until setCallBack is called.
     */
    private OnContentCallback callBack;
    private YQBaseActivity activity;

    /**
     * Filtered groups shown in the list, one inner list per row; set only from filterOrders, so no
     * inner list is empty.
     */
    private List<List<YQOrder>> orderGroups;
    private YQCourseOrderListAdapter adapter;

    private View rootView;
    private ImageView closeButton;
    private YQBaseRecyclerView recyclerView;

    /**
     * The style is set in the constructor so that it is already in place when DialogFragment
     * creates the dialog.
     */
    public YQCourseOrderDialog() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.buy_diamond_dialog_style);
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The cast fails with ClassCastException if the dialog is attached to a host that is not a
        // YQBaseActivity.
        activity = (YQBaseActivity) ctx;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window attributes are changed before the content is inflated so the dialog opens at
        // the bottom with the slide animation.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.bottom_sheet_animation; //设置动画
        getDialog().getWindow().setAttributes(params);
        // A window feature can only be requested before content is added to the window, so this
        // call has to stay here and not run later.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        // A fully transparent background means only what the inflated layout draws is visible
        // around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The content view is passed only so the layout params resolve; attachToRoot is false
        // because the dialog attaches the returned view itself.
        View v = inflater.inflate(R.layout.layout_course_order, (ViewGroup) getDialog().getWindow().findViewById(android.R.id.content), false);
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The window is full screen width and 60% of screen height, e.g. a 1080x2000 display
            // gives a 1080x1200 dialog.
            getDialog().getWindow().setLayout(dm.widthPixels, (int) (dm.heightPixels * .6));
        }

        rootView = v;
        setupViews(v);
        // loadOrders must come after setupViews because its success callback uses adapter,
        // recyclerView and rootView.
        loadOrders();
        return v;
    }

    private void setupViews(View view) {
        recyclerView = view.findViewById(R.id.list);
        closeButton = view.findViewById(R.id.iv_course_order_close);
        closeButton.setOnClickListener(this);

        adapter = new YQCourseOrderListAdapter(activity);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new YQRecyclerViewAdapter.OnItemClickListener<List<YQOrder>>() {
            @Override
            public void onItemClick2(List<YQOrder> data, int position) {
                // The first order stands for the whole row in the single-order case; a row's group
                // is never empty, so index 0 always exists.
                YQOrder order = data.get(0);

                StringBuilder chatText = new StringBuilder();

                // A one-order row produces an optional agreement line, the order number, the
                // course name, a link label and a link made from the order's own object id.
                if (data.size() == 1) {
                    if (order.isProtocolOrder()) {
                        chatText.append("<p>")
                                .append(activity.getString(R.string.agreement_number, order.getProtocolId()))
                                .append("</p>");

                        chatText.append("<p>")
                                .append(activity.getString(R.string.express_order_number, order.getId()))
                                .append("</p>");
                        chatText.append("<br>");
                    } else {
                        chatText.append("<p>")
                                .append(activity.getString(R.string.express_order_number, order.getId()))
                                .append("</p>");
                        chatText.append("<br>");
                    }

                    chatText.append("<p>")
                            .append(activity.getString(R.string.course_name, order.getSubject()))
                            .append("</p>");
                    chatText.append("<br>");
                    chatText.append("<p>")
                            .append(activity.getString(R.string.course_links))
                            .append("</p>");
                    // The link is the profile URL with the id appended directly, e.g. base URL
                    // followed by 42 for object id 42.
                    chatText.append("<p>")
                            .append(ApiUrls.getCourseProfileUrlWithRcFlag())
                            .append(order.getObjectId())
                            .append("</p>");
                } else {
                    // every link in a group points to the group's course (object type 1)
                    int courseId = 0;
                    // The last type-1 order wins, e.g. [type 6, type 1 id 42] gives 42; if the
                    // group has no type-1 order, courseId stays 0 and every link ends in 0.
                    for (int i1 = 0; i1 < data.size(); i1++) {
                        YQOrder item = data.get(i1);

                        if (item.getObjectType() == 1) {
                            courseId = item.getObjectId();
                        }
                    }

                    // Each order in the group gets its own block, and every block reuses the
                    // shared courseId rather than its own object id.
                    for (int i1 = 0; i1 < data.size(); i1++) {
                        YQOrder item = data.get(i1);

                        if (item.isProtocolOrder()) {
                            chatText.append("<p>")
                                    .append(activity.getString(R.string.agreement_number, item.getProtocolId()))
                                    .append("</p>");

                            chatText.append("<p>")
                                    .append(activity.getString(R.string.express_order_number, item.getId()))
                                    .append("</p>");
                            chatText.append("<br>");
                        } else {
                            chatText.append("<p>")
                                    .append(activity.getString(R.string.express_order_number, item.getId()))
                                    .append("</p>");
                            chatText.append("<br>");
                        }

                        chatText.append("<p>")
                                .append(activity.getString(R.string.course_name, item.getSubject()))
                                .append("</p>");
                        chatText.append("<br>");
                        // An empty paragraph adds vertical space before the link label.
                        chatText.append("<p>").append("</p>");
                        chatText.append("<p>")
                                .append(activity.getString(R.string.course_links))
                                .append("</p>");
                        chatText.append("<p>")
                                .append(ApiUrls.getCourseProfileUrlWithRcFlag())
                                .append(courseId)
                                .append("</p>");

                        // The separator goes only between blocks, so a group of three orders gets
                        // two separators.
                        if (i1 != (data.size() - 1)) {
                            chatText.append("<br>");
                            chatText.append("<p>").append("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014").append("</p>");
                        }
                    }
                }

                // The dialog stays open after handing over the text; closing it is left to the
                // host or the close button.
                callBack.onContentReady(chatText.toString());
            }
        });
    }

    private void loadOrders() {
        // The activity's loading indicator is shown for the request and hidden only on the success
        // path.
        showLoading();

        Injection.provideOrderRepository().orderMy(new YQICourseCallback<YQOrderMyModel>() {
            @Override
            public void onSuccess(YQOrderMyModel orderMyResponse) {
                hideLoading();

                // An empty raw order list shows the empty view and hides the list in its place.
                if (orderMyResponse.getOrders().size() != 0) {
                    // handleOrderList gives the grouped orders, which are filtered and then stored
                    // so the click handler and the adapter share the same list.
                    YQCourseOrderDialog.this.orderGroups = filterOrders(orderMyResponse.handleOrderList());
                    adapter.setDataList(YQCourseOrderDialog.this.orderGroups);
                    adapter.notifyDataSetChanged();
                } else {
                    View emptyView = rootView.findViewById(R.id.empty_view);
                    emptyView.setVisibility(View.VISIBLE);

                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                activity.handleApiError(activity, error);
            }
        });
    }

    public void setCallBack(OnContentCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Keeps only the orders of object type 1 or 6, in their original order, and drops any group
     * left empty, e.g. [[t1, t3], [t4]] becomes [[t1]].
     */
    public List<List<YQOrder>> filterOrders(List<List<YQOrder>> orderGroups) {
        List<List<YQOrder>> result = new ArrayList<>();

        for (List<YQOrder> group : orderGroups) {
            List<YQOrder> filteredGroup = new ArrayList<>();

            for (YQOrder order : group) {
                if (order.getObjectType() == 6
                        || order.getObjectType() == 1) {
                    filteredGroup.add(order);
                }
            }

            if (!filteredGroup.isEmpty()) {
                result.add(filteredGroup);
            }
        }

        return result;
    }

    public void showLoading() {
        // activity is set only in onAttach, so a call before attach does nothing.
        if (activity == null) {
            return;
        }

        activity.showLoading();
    }

    public void hideLoading() {
        if (activity == null) {
            return;
        }

        activity.hideLoading();
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view registered with this listener.
        if (v.getId() == R.id.iv_course_order_close) {
            // 点击关闭按钮，渐渐消失
            dismiss();
        }
    }

    /**
     * 实现接口,供activity回调
     **/
    public interface OnContentCallback {
        /**
         * Called with the built HTML-style text when a row is tapped.
         */
        void onContentReady(String content);
    }

}
