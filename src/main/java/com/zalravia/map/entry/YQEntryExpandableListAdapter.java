/*
 * Feeds an expandable list in which each group row shows an entry's title and each child row shows
 * an entry title with a learnt or not-learnt icon. Groups and children come from setGroups and
 * setChildren, with children.get(i) holding the rows of group i, so both must be set and kept in
 * the same order before the list asks for views. Both row types reuse recycled views through
 * holders kept in each view's tag.
 */
package com.zalravia.map.entry;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQEntry;

import app.util.AppStateUtils;
import app.util.ViewStyler;

import java.util.ArrayList;
import java.util.List;

public class YQEntryExpandableListAdapter extends BaseExpandableListAdapter {

    public Context context;
    public int drawablePadding;
    public LayoutInflater inflater;
    private List<ArrayList<YQEntry>> children;
    private List<YQEntry> groups;
    /**
     * Shared across child bindings: the learnt branch replaces it with the object ViewStyler
     * returns, and the other branch resolves into whichever object it then holds.
     */
    private TypedValue typedValue;

    public YQEntryExpandableListAdapter(Context context) {
        this.context = context;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        this.typedValue = new TypedValue();
        // Gap between a child title and its left icon, converted once here.
        this.drawablePadding = AppStateUtils.getInstance().dpToPx(16);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        try {
            return this.children.get(groupPosition).get(childPosition);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child's index within its group, so children of different groups share ids.
        return (long) childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when children or the group's list is null; a groupPosition past the end of the
        // list still throws.
        if (this.children != null && (this.children.get(groupPosition) != null)) {
            return this.children.get(groupPosition).size();
        }
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        if (view == null) {
            // Holder fields and drawable padding are set only when inflating; recycled views keep
            // them.
            childViewHolder = new ChildViewHolder();
            view = this.inflater.inflate(R.layout.item_favorite_list, viewGroup, false);
            childViewHolder.titleView = (TextView) view.findViewById(R.id.error_library_title);
            childViewHolder.lineView = view.findViewById(R.id.view_line);
            childViewHolder.titleView.setCompoundDrawablePadding(this.drawablePadding);
            view.setTag(childViewHolder);
        }
        childViewHolder = (ChildViewHolder) view.getTag();
        // Divider visibility is decided for every position, including recycled views.
        if (this.children.get(groupPosition).size() - 1 == childPosition) {
            // Shows for the last child of a group, and the next branch shows it for every child of
            // the last group. With three groups, child 1 of 4 shows it in group 2 but not in group
            // 0.
            childViewHolder.lineView.setVisibility(View.VISIBLE);
        } else if (this.groups.size() - 1 == groupPosition) {
            childViewHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the divider's space, so rows keep the same height.
            childViewHolder.lineView.setVisibility(View.INVISIBLE);
        }
        try {
            YQEntry entry = this.children.get(groupPosition).get(childPosition);
            childViewHolder = (ChildViewHolder) view.getTag();
            childViewHolder.titleView.setText(entry.getTitle());
            // Learnt entries get their icon through ViewStyler and others straight from the theme;
            // either way the resolved resourceId becomes the title's left drawable.
            if (entry.isLearnt()) {
                this.typedValue = ViewStyler.getInstance().resolveAttrValue(this.context, R.attr.act_entry_list_item_remember_icon);
            } else {
                this.context.getTheme().resolveAttribute(R.attr.com_act_entry_list_item_not_remember_icon, this.typedValue, true);
            }
            childViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(this.typedValue.resourceId, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        final GroupViewHolder groupViewHolder;
        if (view == null) {
            groupViewHolder = new GroupViewHolder();
            // The chapter view is hidden and the folder title shown only at inflation, since every
            // group row uses the layout the same way.
            view = this.inflater.inflate(R.layout.item_lesson_group, viewGroup, false);
            groupViewHolder.chapterView = view.findViewById(R.id.mission_detail_chapter);
            groupViewHolder.chapterView.setVisibility(View.GONE);
            groupViewHolder.folderView = (TextView) view.findViewById(R.id.entry_folder);
            groupViewHolder.folderView.setVisibility(View.VISIBLE);
            groupViewHolder.expandIcon = (ImageView) view.findViewById(R.id.image_expand);
            view.setTag(groupViewHolder);
        }
        GroupViewHolder holder = (GroupViewHolder) view.getTag();
        holder.folderView.setText(this.groups.get(groupPosition).getTitle());
        // Expanded groups show the close icon and collapsed ones the open icon, resolved from the
        // theme on each call.
        if (isExpanded) {
            TypedValue typedValue = new TypedValue();
            this.context.getTheme().resolveAttribute(R.attr.com_act_entry_list_item_lesson_close_icon, typedValue, true);
            holder.expandIcon.setImageResource(typedValue.resourceId);
        } else {
            TypedValue typedValue2 = new TypedValue();
            this.context.getTheme().resolveAttribute(R.attr.com_act_entry_list_item_lesson_open_icon, typedValue2, true);
            holder.expandIcon.setImageResource(typedValue2.resourceId);
        }
        return view;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups != null ? this.groups.size() : 0;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come straight from positions, as getGroupId and getChildId return them.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces the group list; the children list must hold one inner list per group in the same
     * order.
     */
    public void setGroups(List<YQEntry> groups) {
        this.groups = groups;
    }

    public void setChildren(List<ArrayList<YQEntry>> children) {
        this.children = children;
    }

    public class ChildViewHolder {
        public View lineView;
        public TextView titleView;
    }

    public class GroupViewHolder {
        public View chapterView;
        public ImageView expandIcon;
        public TextView folderView;
    }
}
