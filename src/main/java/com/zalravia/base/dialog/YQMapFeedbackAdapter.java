/*
 * Pages of feedback questions for a ViewPager, one view per question inflated up front. The
 * constructor fills itemViews so index i pairs with feedbackBeans index i. instantiateItem binds
 * into the stored view and attaches it: a numbered header, the question text and up to three
 * answer choices. destroyItem only detaches the view, so state such as the success panel set by
 * showSuccess stays on it. Every clickable child, answer choices and the close icon alike, routes
 * through this adapter's onClick to the single OnViewClickListener.
 */
package com.zalravia.base.dialog;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.api.YQMapFeedbackModel;

import app.util.TextSpanUtils;

import java.util.ArrayList;
import java.util.List;

public class YQMapFeedbackAdapter extends PagerAdapter implements View.OnClickListener {

    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;

    /**
     * Source list; getCount and the number of views inflated in the constructor both come from its
     * size, and pages are looked up by the same index here and in itemViews.
     */
    private List<YQMapFeedbackModel.MapFeedbackBean> feedbackBeans;

    private OnViewClickListener onViewClickListener;
    private List<View> itemViews;
    private Context context;

    public YQMapFeedbackAdapter(Context context, List<YQMapFeedbackModel.MapFeedbackBean> list) {
        this.context = context;
        itemViews = new ArrayList<>();
        this.feedbackBeans = list;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < feedbackBeans.size(); i++) {
            // Inflated with a null root because the view is attached to the pager later in
            // instantiateItem, not here.
            View itemView = inflater.inflate(R.layout.item_map_feedback_question, null);
            itemViews.add(itemView);
        }
    }

    private void bindSelections(YQMapFeedbackModel.MapFeedbackBean feedbackBean, View itemView) {
        // The number of choices picks the layout: zero hides the whole selection row, two fills
        // the first two TextViews, and any other count reads the first three choices.
        int type = feedbackBean.getSelection().size();
        if (type == 0) {
            itemView.findViewById(R.id.layout_selection).setVisibility(View.GONE);
            return;
        }

        TextView tv_selection_one = (TextView) itemView.findViewById(R.id.selection_one);
        TextView tv_selection_two = (TextView) itemView.findViewById(R.id.selection_two);
        TextView tv_selection_three = (TextView) itemView.findViewById(R.id.selection_three);
        tv_selection_one.setOnClickListener(this);
        tv_selection_two.setOnClickListener(this);
        tv_selection_three.setOnClickListener(this);
        tv_selection_one.setVisibility(View.VISIBLE);
        tv_selection_one.setText(feedbackBean.getSelection().get(0).getValue());
        // Each choice view carries its bean as tag, so the click listener can tell which answer
        // was picked from the view alone.
        tv_selection_one.setTag(feedbackBean.getSelection().get(0));
        boolean isTwo = (type == YQMapFeedbackAdapter.TYPE_TWO);
        if (isTwo) {
            tv_selection_two.setVisibility(View.VISIBLE);
            tv_selection_two.setText(feedbackBean.getSelection().get(1).getValue());
            tv_selection_two.setTag(feedbackBean.getSelection().get(1));
        } else {
            tv_selection_two.setVisibility(View.VISIBLE);
            tv_selection_three.setVisibility(View.VISIBLE);
            tv_selection_two.setTag(feedbackBean.getSelection().get(1));
            tv_selection_two.setText(feedbackBean.getSelection().get(1).getValue());
            tv_selection_three.setTag(feedbackBean.getSelection().get(2));
            tv_selection_three.setText(feedbackBean.getSelection().get(2).getValue());
        }
    }

    public void clearViews() {
        if (itemViews != null) {
            itemViews.clear();
        }
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.onViewClickListener = listener;
    }

    /**
     * Swaps the option panel for the success panel on that page's stored view; because destroyItem
     * only detaches views and instantiateItem does not touch these panels, the change persists
     * when the user pages away and back.
     */
    public void showSuccess(int position) {
        View view = itemViews.get(position);
        view.findViewById(R.id.layout_option).setVisibility(View.GONE);
        view.findViewById(R.id.layout_success).setVisibility(View.VISIBLE);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return feedbackBeans.size();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        try {
            final View itemView = itemViews.get(position);
            TextView tv_number = (TextView) itemView.findViewById(R.id.number);
            TextView tv_question = (TextView) itemView.findViewById(R.id.question);
            ImageView imageView_Close = (ImageView) itemView.findViewById(R.id.close);
            imageView_Close.setOnClickListener(this);

            YQMapFeedbackModel.MapFeedbackBean feedbackBean = feedbackBeans.get(position);

            // The header gets a 1-based index and the total, e.g. position 0 of 5 questions
            // formats with 1 and 5; TextSpanUtils is then given range 0 to 2 of that string.
            String text = context.getString(R.string.rank_correct, position + 1, feedbackBeans.size());
            tv_number.setText(TextSpanUtils.getInstance().applyLargeSize(
                    context, text, 0, 2
            ));
            tv_question.setText(feedbackBean.getQuestion());

            bindSelections(feedbackBean, itemView);

            // A reused view may still be attached when the pager asks for it again; adding a view
            // that already has a parent throws IllegalStateException, so it is added only when
            // detached.
            if (itemView.getParent() == null) {
                collection.addView(itemView);
            }

            return itemView;
        } catch (Exception e) {
            // Any failure while binding is logged and the method falls through to return null
            // instead of a page view.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        if (onViewClickListener != null) {
            onViewClickListener.onClick(v);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, so each
        // page is re-bound from feedbackBeans.
        return POSITION_NONE;
    }

    public interface OnViewClickListener {
        void onClick(View view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matches because instantiateItem returns the page view itself as the key object.
        return view == object;
    }
}
