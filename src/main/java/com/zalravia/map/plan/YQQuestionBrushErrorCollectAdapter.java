/*
 * Feeds an expandable list of YQError records on two levels: a flat group list, plus a child list
 * for each group position, both handed in through setters before the list is shown. Group rows and
 * child rows are inflated from separate layouts. Each row's views are cached in a holder stored as
 * the row's tag, then rebound on every call with a name, a count text and backgrounds resolved
 * from the theme. The backgrounds chain together: an expanded group is top-rounded, middle
 * children use a plain color, and the last child is bottom-rounded. Taps on a child's practice
 * area go to an optional ChildClickListener along with the group and child positions.
 */
package com.zalravia.map.plan;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQError;

import app.util.AppStateUtils;
import app.util.ViewStyler;

import java.util.List;

public class YQQuestionBrushErrorCollectAdapter extends BaseExpandableListAdapter {
    /**
     * Index i of m_groupList must line up with index i of m_childList, because child lookups use
     * the group position directly as the outer index.
     */
    private List<YQError>   m_groupList = null;
    private List<List<YQError>>  m_childList = null;

    private Context         m_context = null;
    private LayoutInflater  m_inflater = null;

    // attribute
    private TypedValue      fgTypedValue;
    /**
     * Scratch holders that Theme.resolveAttribute fills during binding. Every row shares them and
     * each bind overwrites them, so their resourceId is read right after resolving and never kept.
     */
    private TypedValue      bgTypedValue;

    private ChildClickListener      childClickListener;
    private int                     errorType = 0;


    /**
     * applyThemeColors later casts this context to Activity, so it must be an Activity or
     * inflating any row throws ClassCastException.
     */
    public YQQuestionBrushErrorCollectAdapter(Context context) {
        m_context = context;
        m_inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fgTypedValue = new TypedValue();
        bgTypedValue = new TypedValue();
    }

    /**
     * Runs only when a row is freshly inflated, not on rebinding, and sets theme-dependent images
     * on that row's upper line, bottom line and icon.
     */
    private void applyThemeColors(Context context, View view) {
        ViewStyler.getInstance().setImageViewResAttr((Activity) context, (ImageView) view.findViewById(R.id.upper_line), R.attr.color_4bcbbe_a0a0a0_38b0fb_a0a0a0);
        ViewStyler.getInstance().setImageViewResAttr((Activity) context, (ImageView) view.findViewById(R.id.line_bottom), R.attr.color_4bcbbe_a0a0a0_38b0fb_a0a0a0);
        ViewStyler.getInstance().setImageViewResAttr((Activity) context, (ImageView) view.findViewById(R.id.icon), R.attr.act_error_library_theme_bg_drawable_new);
    }

    public int getErrorType() {
        return errorType;
    }

    public void setChildList(List<List<YQError>> childList) {
        m_childList = childList;
    }

    public void setChildClickListener(ChildClickListener clickListener) {
        childClickListener = clickListener;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setGroupList(List<YQError> groupList) {
        m_groupList = groupList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Any failure here, such as an unset child list or an out-of-range position, is printed
        // and returned as null instead of being thrown.
        try {
            return m_childList.get(groupPosition).get(childPosition);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder groupViewHolder = null;
        // The holder and the one-time setup happen only for a new row; a recycled convertView
        // already carries its ChildViewHolder as its tag.
        if (convertView == null) {
            groupViewHolder = new ChildViewHolder();
            convertView = m_inflater.inflate(R.layout.item_question_brush_error_child, parent, false);
            applyThemeColors(m_context, convertView);
            groupViewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            groupViewHolder.countView = (TextView)convertView.findViewById(R.id.question_count);

            groupViewHolder.underLine = convertView.findViewById(R.id.under_line);
            groupViewHolder.practiceLayout = (RelativeLayout) convertView.findViewById(R.id.re_prictice);
            groupViewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
            groupViewHolder.leftLine = convertView.findViewById(R.id.view_line_left);
            groupViewHolder.rightLine = convertView.findViewById(R.id.view_line_right);
            groupViewHolder.dividerLine = convertView.findViewById(R.id.divider_line);
            groupViewHolder.upperLine = convertView.findViewById(R.id.upper_line);

            // The 3dp icon padding is converted to pixels once, at inflation, and stays on the
            // view through later rebinds.
            int padding = AppStateUtils.getInstance().dpToPxFromApp(3.0F);
            View icon = convertView.findViewById(R.id.icon);
            icon.setPadding(padding, padding, padding, padding);

            convertView.setTag(groupViewHolder);

        }

        // All per-bind work sits in one try block. If a lookup fails, the exception is printed and
        // the row is returned with whatever was bound before the failure.
        try {
            groupViewHolder = (ChildViewHolder) convertView.getTag();
            groupViewHolder.nameView.setText(m_childList.get(groupPosition).get(childPosition).getName());
            groupViewHolder.countView.setText(m_context.getResources().getString(R.string.bank_error_count, m_childList.get(groupPosition).get(childPosition).getCount()));
            // The area stays non-focusable but clickable, so it handles its own taps without
            // taking focus from the list row.
            groupViewHolder.practiceLayout.setFocusable(false);
            groupViewHolder.practiceLayout.setClickable(true);
            // The positions are also stored as tags on the practice area, keyed by tag_group and
            // tag_child.
            groupViewHolder.practiceLayout.setTag(R.id.tag_group, groupPosition);
            groupViewHolder.practiceLayout.setTag(R.id.tag_child, childPosition);

            // A new listener is attached on every bind, so a recycled row reports the positions it
            // currently shows. The adapter's listener is read at tap time, so a listener set after
            // binding still gets clicks, and a null one makes the tap do nothing.
            groupViewHolder.practiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getChildClickListener(YQQuestionBrushErrorCollectAdapter.this) != null) {
                        getChildClickListener(YQQuestionBrushErrorCollectAdapter.this).onChildClick(v, groupPosition, childPosition);
                    }
                }
            });

            // Only child 0 hides its upper line; children 1 and later draw a separator above
            // themselves.
            groupViewHolder.upperLine.setVisibility(childPosition == 0 ? View.GONE : View.VISIBLE);

            // the last child gets the rounded bottom background, others a plain color
            if (isLastChild) {
                m_context.getTheme().resolveAttribute(R.attr.bg_shape_bottom_radius_6dp_stroke_1dp_e3e5e9_121212, fgTypedValue, true);
                groupViewHolder.rightLine.setVisibility(View.GONE);
                groupViewHolder.leftLine.setVisibility(View.GONE);
            } else {
                groupViewHolder.rightLine.setVisibility(View.VISIBLE);
                groupViewHolder.leftLine.setVisibility(View.VISIBLE);
                m_context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, fgTypedValue, true);
            }

            // This check uses the child list size rather than isLastChild. In a group of 3
            // children, childPosition 2 hides the under line.
            if (m_childList.get(groupPosition).size() -1 == childPosition) {
                groupViewHolder.underLine.setVisibility(View.GONE);
            } else {
                groupViewHolder.underLine.setVisibility(View.VISIBLE);
            }
            // fgTypedValue holds whichever attribute was resolved in the branch above, either the
            // bottom-rounded shape or the plain color.
            groupViewHolder.contentLayout.setBackgroundResource(fgTypedValue.resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list, or a null entry for this group, counts as zero children.
        if (m_childList != null && m_childList.get(groupPosition) != null)
            return m_childList.get(groupPosition).size();
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike getChild, this has no guard, so an unset group list or an out-of-range position
        // throws.
        return m_groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null group list shows as an empty list.
        if (m_groupList != null)
            return m_groupList.size();
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids are taken straight from positions, so they match the same items only
        // while the lists keep their order.
        return true;
    }

    /**
     * Caches the views of a group row; getGroupView stores it as the row's tag.
     */
    public static class GroupViewHolder {
        public TextView nameView;
        public TextView countView;

        public ImageView iconView;
        public View underLine;
        public RelativeLayout practiceLayout;
        public RelativeLayout contentLayout;
    }

    /**
     * Caches the views of a child row, including the side, upper and under lines that getChildView
     * shows or hides by position.
     */
    public static class ChildViewHolder {
        public TextView nameView;
        public TextView countView;

        public View underLine;
        public RelativeLayout practiceLayout;

        public RelativeLayout contentLayout;

        public View leftLine;
        public View rightLine;
        public View dividerLine;
        public View upperLine;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = m_inflater.inflate(R.layout.item_question_brush_error_group, parent, false);
            applyThemeColors(m_context, convertView);
            groupViewHolder.practiceLayout = (RelativeLayout) convertView.findViewById(R.id.re_prictice);
            groupViewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            groupViewHolder.countView = (TextView)convertView.findViewById(R.id.question_count);

            groupViewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            groupViewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
            groupViewHolder.underLine = convertView.findViewById(R.id.under_line);
            // A group row's upper line is hidden once, at inflation, and nothing in rebinding
            // shows it again.
            convertView.findViewById(R.id.upper_line).setVisibility(View.GONE);
            convertView.setTag(groupViewHolder);

        }

        try {
            groupViewHolder = (GroupViewHolder) convertView.getTag();

            groupViewHolder.nameView.setText(m_groupList.get(groupPosition).getName());
            groupViewHolder.countView.setText(m_context.getResources().getString(R.string.bank_error_count, m_groupList.get(groupPosition).getCount()));

            // A collapsed group gets the default icon and the fully rounded background. An
            // expanded group gets the selected icon and the top-rounded background, so it joins
            // its children, whose last row is bottom-rounded.
            if (!isExpanded) {
                m_context.getTheme().resolveAttribute(R.attr.fra_error_set_level1_default, fgTypedValue, true);
                m_context.getTheme().resolveAttribute(R.attr.bg_shape_radius_6dp_stroke_1dp_e3e5e9_121212, bgTypedValue, true);
            } else {
                m_context.getTheme().resolveAttribute(R.attr.fra_error_set_level1_selected, fgTypedValue, true);
                m_context.getTheme().resolveAttribute(R.attr.bg_shape_top_radius_6dp_stroke_1dp_e3e5e9_121212, bgTypedValue, true);
            }

            groupViewHolder.iconView.setImageResource(fgTypedValue.resourceId);
            groupViewHolder.contentLayout.setBackgroundResource(bgTypedValue.resourceId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Every child position reports as selectable.
        return true;
    }

    /**
     * Static accessor called by the click handler in getChildView; it returns null when no
     * listener has been set.
     */
    public static ChildClickListener getChildClickListener(YQQuestionBrushErrorCollectAdapter adapter) {
        return adapter.childClickListener;
    }
    /**
     * Callback for taps on a child's practice area. It receives the tapped view and the group and
     * child positions captured at bind time.
     */
    public interface ChildClickListener {
        void onChildClick(View view, int groupPosition, int childPosition);
    }
}
