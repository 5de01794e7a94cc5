/*
 * Feeds an ExpandableListView from two parallel lists: groups.get(i) gives the header text of
 * group i and children.get(i) gives its course rows. Group rows inflate the group layout and show
 * the entry's type name. Child rows inflate the course list layout and hand the entry to its
 * YQCourseItemView. Row views are reused through convertView.
 */
package app.core.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.courselist.YQCourseItemView;
import com.zalravia.logicprocessor.model.course.YQCourseList;

import java.util.ArrayList;

/**
 * Browse history grouped by day: a group row per date label (the group's typeName), and under it
 * the courses viewed that day, drawn as in the shelf course list.
 */
public class ExpandableCourseAdapter extends BaseExpandableListAdapter {

    private ArrayList<YQCourseList> groups;
    private ArrayList<ArrayList<YQCourseList>> children;
    private final Context context;

    public ExpandableCourseAdapter(ArrayList<YQCourseList> groups, ArrayList<ArrayList<YQCourseList>> children, Context context) {
        this.groups = groups;
        this.children = children;
        this.context = context;
    }

    /**
     * Replaces the list without notifying the view, so call notifyDataSetChanged afterwards;
     * setChildren works the same way.
     */
    public void setGroups(ArrayList<YQCourseList> groups) {
        this.groups = groups;
    }

    public void setChildren(ArrayList<ArrayList<YQCourseList>> children) {
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Missing data counts as no children: with three groups but only two child lists, group 2
        // reports 0 instead of failing.
        if (children == null || groupPosition >= children.size() || children.get(groupPosition) == null) {
            return 0;
        }
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike the counts, there is no null or range check here, so positions must come from the
        // counts above.
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so the same child id recurs in every group; hasStableIds
        // returns false to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_watch_browse_log_group_list, parent, false);
        }
        TextView title = convertView.findViewById(R.id.group_title);
        title.setText(groups.get(groupPosition).getTypeName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_list, parent, false);
        }
        YQCourseItemView itemView = convertView.findViewById(R.id.item_view);
        itemView.bind(children.get(groupPosition).get(childPosition), false);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for ExpandableListView to deliver child click events.
        return true;
    }
}
