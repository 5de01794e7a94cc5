/*
 * Shows a list of child evaluation groups, one row per bean in the inherited items list, with the
 * bean's name as the row title. A divider is drawn under every row except the last. Tapping a row
 * opens the "/assess/special" route through ARouter. The route gets the tapped bean, the
 * recommendation that the detail model returns for that bean, and the bean's id as a string.
 */
package app.assess.special;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;
import com.zalravia.logicprocessor.model.user.EvaluationGroupDataModel;
import com.zalravia.logicprocessor.model.user.YQAssessDetailModel;

import com.alibaba.android.arouter.launcher.ARouter;

public class AssessSpecialAdapter extends YQListAdapter<EvaluationGroupDataModel.ChildEvaluationGroupDataBean> {
    /**
     * Queried only inside the click handler, so the recommendation passed on reflects the model's
     * state at the moment of the tap, not when the row was bound.
     */
    private YQAssessDetailModel detailModel;

    public AssessSpecialAdapter(Context context, YQAssessDetailModel assessDetailModel) {
        super(context);
        this.detailModel = assessDetailModel;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Row views are inflated and searched for their children only on first use; recycled rows
        // get their cached holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_child_evaluation_group_data, parent, false);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_assess_special_title);
            holder.seeText = (TextView) convertView.findViewById(R.id.tv_assess_special_see);
            holder.lineView = convertView.findViewById(R.id.view_assess_special_line);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Kept final so the click listener captures this row's bean; the listener is replaced on
        // every bind, so a recycled row never opens an earlier bean.
        final EvaluationGroupDataModel.ChildEvaluationGroupDataBean child = items.get(position);

        holder.titleText.setText(child.getName());
        // The divider is hidden under the last item
        holder.lineView.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/assess/special")
                        .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_ASSESS_SPECIAL_ASSESS")
                        .withParcelable("INTENT_CHILD_EVALUATION", child)
                        .withParcelable("INTENT_CHILD_EVALUATION_COURSE", detailModel.getChildAssessRecommend(child))
                        .withString("ASSESS_ID", String.valueOf(child.getId()))
                        .navigation();
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    public static class ViewHolder {
        public TextView titleText;
        public TextView seeText;
        public View lineView;
    }
}
