/*
 * Binds YQCheckExpress entries as a vertical timeline. The constructor resolves two theme colours
 * and two circle drawables once. Each row's connector lines and style depend only on its position:
 * the first row is highlighted, and the last row has no line or divider below it.
 */
package com.zalravia.order;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.order.YQCheckExpress;

import app.util.AppStateUtils;
import app.util.ViewStyler;

public class YQCheckExpressListAdapter extends YQRecyclerViewAdapter<YQCheckExpress, YQCheckExpressListAdapter.ExpressViewHolder> {

    /**
     * Drawable resource ids resolved once from theme attributes: the first is used for row 0, and
     * the other for every other row.
     */
    private int upperCircleDrawable;
    private int grayCircleDrawable;
    private int titleColor;
    private int subtitleColor;

    public YQCheckExpressListAdapter(Context context) {
        super(context);

        titleColor = AppStateUtils.getInstance().getThemeColor(context, R.attr.color_222222_e0e0e0);
        subtitleColor = AppStateUtils.getInstance().getThemeColor(context, R.attr.color_666666_7c7c7c);

        // The TypedValue returned here is reused for the second lookup, so upperCircleDrawable
        // must be read before resolveAttribute overwrites it.
        TypedValue drawable = ViewStyler.getInstance().resolveAttrValue(context, R.attr.act_check_express_item_circle_drawable);
        upperCircleDrawable = drawable.resourceId;
        context.getTheme().resolveAttribute(R.attr.com_act_check_express_gray_drawable, drawable, true);
        grayCircleDrawable = drawable.resourceId;
    }

    @Override
    @NonNull
    public ExpressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.item_express_check, parent, false);
        ExpressViewHolder holder = new ExpressViewHolder(viewRoot);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ExpressViewHolder holder, final int position) {
        YQCheckExpress express = dataList.get(position);

        // The upper line is hidden on the first row, and the lower line and divider are hidden on
        // the last row. With three entries, row 0 has no upper line, row 1 shows both lines, and
        // row 2 has no lower line or divider. A single entry hides all three.
        holder.upperLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.underLine.setVisibility(position == (getItemCount() - 1) ? View.GONE : View.VISIBLE);
        holder.dividerView.setVisibility(position == (getItemCount() - 1) ? View.GONE : View.VISIBLE);
        holder.contentText.setText(express.getContext());
        holder.timeText.setText(express.getTime());

        // Row 0 gets the title colour and the highlighted circle; every later row gets the
        // subtitle colour and the gray circle.
        if (position == 0) {
            holder.contentText.setTextColor(titleColor);
            holder.iconImage.setImageResource(upperCircleDrawable);
        } else {
            holder.contentText.setTextColor(subtitleColor);
            holder.iconImage.setImageResource(grayCircleDrawable);
        }
    }

    public class ExpressViewHolder extends BaseViewHolder {

        public TextView contentText;
        public TextView timeText;
        public ImageView upperLine;
        public ImageView underLine;
        public ImageView iconImage;
        public View dividerView;

        public ExpressViewHolder(View itemView) {
            super(itemView);

            contentText = itemView.findViewById(R.id.context);
            timeText = itemView.findViewById(R.id.time);
            upperLine = itemView.findViewById(R.id.upper_line);
            underLine = itemView.findViewById(R.id.under_line);
            iconImage = itemView.findViewById(R.id.icon);
            dividerView = itemView.findViewById(R.id.divider);
        }
    }
}
