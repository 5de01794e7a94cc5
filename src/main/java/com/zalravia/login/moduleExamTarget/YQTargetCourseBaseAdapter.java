/*
 * Binds YQChooseTarget items into item_choose_exam_target cells. The item's selected flag goes to
 * the cell, the name view and the description view. The name's text size is chosen once layout has
 * run. When hasLineTwo is set, the subclass's hasSecondLine decides for each name whether the
 * description line shows, and getSecondLineText supplies its text.
 */
package com.zalravia.login.moduleExamTarget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.YQChooseTarget;

/**
 * Grid of exam-target options. Subclasses say which items get a second line and what it reads.
 */
public abstract class YQTargetCourseBaseAdapter
        extends YQRecyclerViewAdapter<YQChooseTarget, YQTargetCourseBaseAdapter.TargetViewHolder> {

    /**
     * Used to inflate cells and passed to getSecondLineText.
     */
    protected Context mContext;

    // When false, the second line keeps the visibility the layout gives it.
    private final boolean hasLineTwo;

    public YQTargetCourseBaseAdapter(Context context, boolean hasLineTwo) {
        super(context);
        this.mContext = context;
        this.hasLineTwo = hasLineTwo;
    }

    public abstract String getSecondLineText(Context context);

    public abstract boolean hasSecondLine(String item);

    @Override
    public void onBindViewHolder(final TargetViewHolder holder, int position) {
        YQChooseTarget data = dataList.get(position);
        holder.container.setSelected(data.isSelected());
        holder.nameText.setSelected(data.isSelected());
        holder.descText.setSelected(data.isSelected());
        holder.nameText.setText(data.getName());
        // Names that wrap and are longer than five characters drop to 12sp, others use 15sp.
        holder.nameText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so it runs once per bind; if it stayed, it
                // would run again on every draw.
                holder.nameText.getViewTreeObserver().removeOnPreDrawListener(this);
                // For example, a seven-character name on two lines drops to 12sp, while a
                // four-character name that wraps stays at 15sp.
                if (holder.nameText.getLineCount() > 1 && holder.nameText.length() > 5) {
                    holder.nameText.setTextSize(12.0F);
                } else {
                    holder.nameText.setTextSize(15.0F);
                }
                // Returning false cancels this draw pass, so the next pass draws with the new
                // size.
                return false;
            }
        });
        // The holder stored as the tag lets code that has only the cell view get back to its
        // holder.
        holder.container.setTag(holder);
        if (hasLineTwo) {
            if (hasSecondLine(data.getName())) {
                holder.descText.setVisibility(View.VISIBLE);
                // Every item that has a second line gets the same text, since getSecondLineText
                // takes only the context.
                holder.descText.setText(getSecondLineText(mContext));
            } else {
                holder.descText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public TargetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_exam_target, parent, false);
        return new TargetViewHolder(itemView);
    }

    public class TargetViewHolder extends BaseViewHolder {
        public View container;
        public LinearLayout animatorLayout;
        public TextView nameText;
        public TextView descText;

        /**
         * The cell root itself serves as the container.
         */
        public TargetViewHolder(View itemView) {
            super(itemView);
            animatorLayout = itemView.findViewById(R.id.layout_animator);
            nameText = itemView.findViewById(R.id.text);
            descText = itemView.findViewById(R.id.desc);
            container = itemView;
        }
    }
}
