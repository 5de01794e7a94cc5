/*
 * Binds reservation slots into a list in one of two modes chosen at construction. TYPE_DAY shows
 * the date with its weekday, and any other type shows a start~end range formatted as HH:mm. A slot
 * is bookable only when its type is 0. The gray, dark and highlight colors for unbookable,
 * bookable and highlighted text are resolved from theme attributes once, in the constructor. In
 * time mode the caller marks one row as chosen with `setSelectedPosition`, which redraws both the
 * old and the new row.
 */
package com.zalravia.lessonlist.lessonlist.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.course.coursedata.YQReservation;

import app.util.TimeUtils;
import app.util.ViewStyler;

public class YQReservationAdapter extends YQRecyclerViewAdapter<YQReservation, YQReservationAdapter.ReservationViewHolder> {
    public static final int TYPE_DAY = 1;
    public static final int TYPE_TIME = 2;

    /**
     * -1 means no row is chosen. Only the time-mode branch of `onBindViewHolder` reads this value.
     */
    private int selectedPosition = -1;
    /**
     * Any value other than TYPE_DAY, including this default of 0 and TYPE_TIME, takes the
     * time-range branch.
     */
    private int displayType = 0;

    private int grayColor;
    private int darkColor;
    private int highlightColor;


    private TypedValue getHighlightAttr() {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
    }


    public YQReservationAdapter(Context context, int type) {
        super(context);
        this.displayType = type;
        TypedValue typedValue = new TypedValue();
        // One TypedValue serves both lookups, and each `resolveAttribute` call overwrites its
        // `resourceId`. Each color must therefore be read before the next lookup runs.
        context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, typedValue, true);
        grayColor = ContextCompat.getColor(context, typedValue.resourceId);
        context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
        darkColor = ContextCompat.getColor(context, typedValue.resourceId);
        highlightColor = ContextCompat.getColor(context, getHighlightAttr().resourceId);
    }

    @Override public ReservationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReservationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_reservation, parent, false));
    }

    @SuppressLint("SetTextI18n") @Override
    public void onBindViewHolder(ReservationViewHolder holder, int position) {
        YQReservation reservation = dataList.get(position);
        // Type 0 is the only bookable value. Any other type grays the label, and in time mode it
        // also disables the row.
        boolean enable = reservation.getType() == 0;
        if (displayType == TYPE_DAY) {
            holder.timeView.setText(reservation.getDay() + "(" + reservation.getWeekDayString() + ")");
            holder.typeView.setText(reservation.getTypeString());

        } else {
            holder.timeView.setText(TimeUtils.getInstance().formatWithPattern(reservation.getStartTime(), "HH:mm") + "~" + TimeUtils.getInstance().formatWithPattern(reservation.getEndTime(), "HH:mm"));
            // The chosen row replaces its type label with a check mark and shows its time in bold
            // highlight color.
            if (selectedPosition == position) {
                holder.typeView.setText("√");
                holder.timeView.setTextColor(highlightColor);
                holder.timeView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                // Both branches set the color and the typeface, because a recycled holder would
                // otherwise keep the styling of the row it showed before.
                holder.timeView.setTextColor(enable ? darkColor : grayColor);
                holder.timeView.setTypeface(Typeface.DEFAULT);
                holder.typeView.setText(reservation.getTypeString());

            }
            // Only time mode changes the enabled state. Day mode never touches `rootView`.
            holder.rootView.setEnabled(enable);

        }

        // This runs in both modes, so the check mark on a chosen row follows the same
        // bookable/unbookable color rule as a type label.
        holder.typeView.setTextColor(enable ? highlightColor : grayColor);
    }

    /**
     * Example: moving the selection from 2 to 5 refreshes row 2, which drops its check mark, then
     * row 5. Passing -1 refreshes only the old row and clears the selection.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = position;
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }
    }

    public class ReservationViewHolder extends BaseViewHolder {
        public TextView timeView, typeView;
        public View rootView;

        public ReservationViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
            typeView = itemView.findViewById(R.id.type);
            rootView = itemView;
        }
    }
}
