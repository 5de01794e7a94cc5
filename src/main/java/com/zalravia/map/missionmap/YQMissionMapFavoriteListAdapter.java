/*
 * Shows a tree of favourite knowledge points as a flat list whose rows expand in place. Each row's
 * level is its view type, and getView inflates and binds a level-specific layout through the
 * matching create and bind helpers, which store holders as view tags for recycling. Tapping a
 * row's image area toggles it: onClick either inserts its children directly after it or
 * recursively removes all its descendants, then refreshes. The bind helpers look at neighbouring
 * rows in items to choose backgrounds, connector lines and dividers, so their output depends on
 * the current order of the flattened list.
 */
package com.zalravia.map.missionmap;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQQListAdapter;
import com.zalravia.logicprocessor.model.user.YQUserWriteFavoriteTreeModel;
import com.zalravia.logicprocessor.model.user.YQUserWriteFavoriteTreeModel.KnowledgeListBean;

import java.util.List;

/**
 * The adapter itself is the click listener for every row's image area; rows carry their data and
 * position as tags instead of having per-row listeners.
 */
public class YQMissionMapFavoriteListAdapter extends YQQListAdapter<YQUserWriteFavoriteTreeModel.KnowledgeListBean>
        implements View.OnClickListener {

    /**
     * ListView needs getItemViewType to stay within 0 to 7, so levels must be below 8; only levels
     * 1 to 4 get their own layout.
     */
    private final static int VIEW_TYPE_COUNT = 8;
    /**
     * Scratch holders reused by every bind call: each call resolves a theme attribute into them
     * and reads resourceId straight after, so their contents only matter within one bind.
     */
    private TypedValue iconAttrValue = new TypedValue();
    private TypedValue backgroundAttrValue = new TypedValue();

    public YQMissionMapFavoriteListAdapter(Context context) {
        super(context);
    }

    /**
     * 创建Level1Holder
     */
    private void createLevel1Holder(View contentView) {
        // The holder is stored as the view's tag so getView can fetch it again when ListView hands
        // this view back for reuse.
        Level1ViewHolder holder = new Level1ViewHolder();
        holder.rootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_item_1);
        holder.nameText = (TextView) contentView.findViewById(R.id.name);
        holder.imageView = (ImageView) contentView.findViewById(R.id.image_view);
        holder.countText = (TextView) contentView.findViewById(R.id.count);
        holder.underLine = contentView.findViewById(R.id.under_line);
        holder.layoutImage = contentView.findViewById(R.id.layout_image);
        contentView.setTag(holder);
    }

    /**
     * 创建Level2Holder
     */
    private void createLevel2Holder(View contentView) {
        // Beyond the level 1 fields, deeper levels also look up the upper connector line and the
        // three divider views that the bind step toggles.
        Level2ViewHolder holder = new Level2ViewHolder();
        holder.nameText = (TextView) contentView.findViewById(R.id.name);
        holder.imageView = (ImageView) contentView.findViewById(R.id.image_view);
        holder.countText = (TextView) contentView.findViewById(R.id.count);
        holder.underLine = contentView.findViewById(R.id.under_line);
        holder.upperLine = (ImageView) contentView.findViewById(R.id.upper_line);
        holder.layoutImage = contentView.findViewById(R.id.layout_image);
        holder.viewLine = contentView.findViewById(R.id.view_line);
        holder.viewLineLeft = contentView.findViewById(R.id.view_line_left);
        holder.viewLineRight = contentView.findViewById(R.id.view_line_right);

        contentView.setTag(holder);
    }

    /**
     * 创建Level3Holder
     */
    private void createLevel3Holder(View contentView) {
        // Same lookups as level 2; only the layout inflated in getView differs.
        Level3ViewHolder holder = new Level3ViewHolder();
        holder.nameText = (TextView) contentView.findViewById(R.id.name);
        holder.imageView = (ImageView) contentView.findViewById(R.id.image_view);
        holder.countText = (TextView) contentView.findViewById(R.id.count);
        holder.underLine = contentView.findViewById(R.id.under_line);
        holder.upperLine = (ImageView) contentView.findViewById(R.id.upper_line);
        holder.layoutImage = contentView.findViewById(R.id.layout_image);
        holder.viewLine = contentView.findViewById(R.id.view_line);
        holder.viewLineLeft = contentView.findViewById(R.id.view_line_left);
        holder.viewLineRight = contentView.findViewById(R.id.view_line_right);
        contentView.setTag(holder);
    }

    /**
     * 创建Level4Holder
     */
    private void createLevel4Holder(View contentView) {
        // Same lookups as level 2, against the level 4 layout.
        Level4ViewHolder holder = new Level4ViewHolder();
        holder.nameText = (TextView) contentView.findViewById(R.id.name);
        holder.imageView = (ImageView) contentView.findViewById(R.id.image_view);
        holder.countText = (TextView) contentView.findViewById(R.id.count);
        holder.underLine = contentView.findViewById(R.id.under_line);
        holder.upperLine = (ImageView) contentView.findViewById(R.id.upper_line);
        holder.layoutImage = contentView.findViewById(R.id.layout_image);
        holder.viewLine = contentView.findViewById(R.id.view_line);
        holder.viewLineLeft = contentView.findViewById(R.id.view_line_left);
        holder.viewLineRight = contentView.findViewById(R.id.view_line_right);
        contentView.setTag(holder);
    }

    /**
     * 创建Level5Holder
     */
    private void createLevel5Holder(View contentView) {
        // Same lookups as level 2, against the level 5 layout, which also serves every
        // unrecognised level.
        Level5ViewHolder holder = new Level5ViewHolder();
        holder.nameText = (TextView) contentView.findViewById(R.id.name);
        holder.imageView = (ImageView) contentView.findViewById(R.id.image_view);
        holder.countText = (TextView) contentView.findViewById(R.id.count);
        holder.underLine = contentView.findViewById(R.id.under_line);
        holder.upperLine = (ImageView) contentView.findViewById(R.id.upper_line);
        holder.layoutImage = contentView.findViewById(R.id.layout_image);
        holder.viewLine = contentView.findViewById(R.id.view_line);
        holder.viewLineLeft = contentView.findViewById(R.id.view_line_left);
        holder.viewLineRight = contentView.findViewById(R.id.view_line_right);
        contentView.setTag(holder);
    }

    /**
     * level1 数据
     */
    private void bindLevel1Item(View itemView, KnowledgeListBean data, Level1ViewHolder holder, int position) {
        // Level 1 rows never show the underline.
        holder.underLine.setVisibility(View.GONE);
        holder.nameText.setText(data.getName());
        // Level 1 formats the count as a string argument, while deeper levels pass the number
        // itself to R.string.error_count.
        holder.countText.setText(context.getString(R.string.all_object_homework, String.valueOf(data.getCount())));
        // Icon and frame choice: an expanded row gets the selected pair; a collapsed row with
        // rootId 0 gets the dot icon and any other collapsed row the default icon, both on the
        // white frame.
        if (data.isHasExpand()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level1_selected, iconAttrValue, true);
            context.getTheme().resolveAttribute(R.attr.bg_6dp_solid_e8faf8_e0f3ff_stroke_121212, backgroundAttrValue, true);
        } else {
            if (data.getRootId() == 0) {
                context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, iconAttrValue, true);
                context.getTheme().resolveAttribute(R.attr.bg_6dp_solid_ffffff_stroke_121212, backgroundAttrValue, true);
            } else {
                context.getTheme().resolveAttribute(R.attr.fra_error_set_level1_default, iconAttrValue, true);
                context.getTheme().resolveAttribute(R.attr.bg_6dp_solid_ffffff_stroke_121212, backgroundAttrValue, true);
            }
        }
        // resourceId is only valid because both attributes were resolved in every branch above.
        holder.imageView.setBackgroundResource(iconAttrValue.resourceId);
        holder.rootLayout.setBackgroundResource(backgroundAttrValue.resourceId);
        // Tag keys let onClick recover the row's data and list position; the position is only
        // current until items changes, and every change in onClick ends in notifyDataSetChanged so
        // rows are rebound.
        holder.layoutImage.setOnClickListener(this);
        holder.layoutImage.setTag(R.id.tag_data, data);
        holder.layoutImage.setTag(R.id.tag_position, position);

    }

    /**
     * level2 数据
     */
    private void bindLevel2Item(View itemView, KnowledgeListBean data, Level2ViewHolder holder, int position) {
        holder.nameText.setText(data.getName());
        holder.countText.setText(context.getString(R.string.error_count, data.getCount()));
        // A row with no children always shows the dot, even if its expanded flag is set; otherwise
        // the flag picks the selected or default icon.
        if (data.getKnowledgeList().isEmpty()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, iconAttrValue, true);
        } else if (data.isHasExpand()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level2_selected, iconAttrValue, true);
        } else {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level2_default, iconAttrValue, true);
        }
        //下一项是一级的时候背景显示成圆角
        if (position <= items.size() && getItemViewType(position + 1) == 1) {
            // Reached when the next row is level 1: with rows [L1, L2, L2, L1], binding position 2
            // sees level 1 at position 3, so it gets the rounded-bottom frame and hidden dividers.
            // On the last row position + 1 equals the size, getItemViewType returns 0 and the else
            // branch applies.
            context.getTheme().resolveAttribute(R.attr.bg_0dp_6dp_solid_ffffff_stroke_e3e5e9, backgroundAttrValue, true);
            holder.viewLine.setVisibility(View.GONE);
            holder.viewLineLeft.setVisibility(View.GONE);
            holder.viewLineRight.setVisibility(View.GONE);
        } else {
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, backgroundAttrValue, true);
            holder.viewLineRight.setVisibility(View.VISIBLE);
            holder.viewLineLeft.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        // Only levels 2 and 3 apply the resolved background to the row view itself.
        itemView.setBackgroundResource(backgroundAttrValue.resourceId);

        // The underline shows when the row is open onto children or has a sibling after it; a
        // collapsed last child, marked by onClick through setLast, shows none.
        if ((data.isHasExpand() && !data.getKnowledgeList().isEmpty()) || !data.isLast()) {
            holder.underLine.setVisibility(View.VISIBLE);
        } else {
            holder.underLine.setVisibility(View.GONE);
        }
        // The row above decides the upper connector, so this relies on a row existing before every
        // level 2 and deeper row.
        KnowledgeListBean upperItem = items.get(position - 1);
        // Hidden under a level 1 row whose children have children, or when the row above is
        // deeper: for a level 2 row after a level 3 row, 3 > 2 hides it.
        if ((upperItem.getLevel() == 1 && upperItem.isChildHasChild()) || (upperItem.getLevel() > data.getLevel())) {
            holder.upperLine.setVisibility(View.GONE);
        } else {
            holder.upperLine.setVisibility(View.VISIBLE);
        }
        holder.imageView.setBackgroundResource(iconAttrValue.resourceId);
        // The toggle listener is attached to the image area, not the whole row.
        holder.layoutImage.setOnClickListener(this);
        holder.layoutImage.setTag(R.id.tag_data, data);
        holder.layoutImage.setTag(R.id.tag_position, position);
    }

    /**
     * level3 数据
     */
    private void bindLevel3Item(View itemView, KnowledgeListBean data, Level3ViewHolder holder, int position) {
        // Level 3 follows the level 2 rules; its icon branch also sets the underline, but the
        // combined underline check further down replaces that.
        holder.nameText.setText(data.getName());
        holder.countText.setText(context.getString(R.string.error_count, data.getCount()));
        if (data.getKnowledgeList().isEmpty()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, iconAttrValue, true);
        } else if (data.isHasExpand()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level3_selected, iconAttrValue, true);
            holder.underLine.setVisibility(View.VISIBLE);
        } else {
            holder.underLine.setVisibility(View.GONE);
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level3_default, iconAttrValue, true);
        }

        //下一项是一级的时候背景显示成圆角
        if (position <= items.size() && (getItemViewType(position + 1) == 1)) {
            // Same look-ahead as level 2: a following level 1 row rounds this row's bottom and
            // hides the dividers.
            context.getTheme().resolveAttribute(R.attr.bg_0dp_6dp_solid_ffffff_stroke_e3e5e9, backgroundAttrValue, true);
            holder.viewLine.setVisibility(View.GONE);
            holder.viewLineLeft.setVisibility(View.GONE);
            holder.viewLineRight.setVisibility(View.GONE);
        } else {
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, backgroundAttrValue, true);
            holder.viewLineLeft.setVisibility(View.VISIBLE);
            holder.viewLineRight.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        itemView.setBackgroundResource(backgroundAttrValue.resourceId);

        if ((data.isHasExpand() && !data.getKnowledgeList().isEmpty()) || !data.isLast()) {
            holder.underLine.setVisibility(View.VISIBLE);
        } else {
            holder.underLine.setVisibility(View.GONE);
        }

        // Same upper-line rule as level 2, comparing the row above against this row's level.
        KnowledgeListBean upperItem = items.get(position - 1);
        if ((upperItem.getLevel() == 1 && upperItem.isChildHasChild()) || (upperItem.getLevel() > data.getLevel())) {
            holder.upperLine.setVisibility(View.GONE);
        } else {
            holder.upperLine.setVisibility(View.VISIBLE);
        }
        holder.imageView.setBackgroundResource(iconAttrValue.resourceId);
        holder.layoutImage.setOnClickListener(this);
        holder.layoutImage.setTag(R.id.tag_data, data);
        holder.layoutImage.setTag(R.id.tag_position, position);

    }

    /**
     * level4 数据
     */
    private void bindLevel4Item(KnowledgeListBean data, Level4ViewHolder holder, int position) {
        // Level 4 takes no item view and sets no row background; it changes only the holder's
        // text, icon and line views.
        holder.nameText.setText(data.getName());
        holder.countText.setText(context.getString(R.string.error_count, data.getCount()));

        if (data.getKnowledgeList().isEmpty()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, iconAttrValue, true);
        } else if (data.isHasExpand()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level4_selected, iconAttrValue, true);
            holder.underLine.setVisibility(View.VISIBLE);
        } else {
            holder.underLine.setVisibility(View.GONE);
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level4_default, iconAttrValue, true);
        }

        //下一项是一级的时候背景显示成圆角
        if (position <= items.size() && getItemViewType(position + 1) == 1) {
            // Resolves the frame and hides the dividers under the same look-ahead as levels 2 and
            // 3.
            context.getTheme().resolveAttribute(R.attr.bg_0dp_6dp_solid_ffffff_stroke_e3e5e9, backgroundAttrValue, true);
            holder.viewLine.setVisibility(View.GONE);
            holder.viewLineLeft.setVisibility(View.GONE);
            holder.viewLineRight.setVisibility(View.GONE);
        } else {
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, backgroundAttrValue, true);
            holder.viewLineLeft.setVisibility(View.VISIBLE);
            holder.viewLineRight.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.VISIBLE);
        }

        if ((data.isHasExpand() && !data.getKnowledgeList().isEmpty()) || !data.isLast()) {
            holder.underLine.setVisibility(View.VISIBLE);
        } else {
            holder.underLine.setVisibility(View.GONE);
        }

        // Upper line: hidden below a deeper row, or below a level 1 row whose children have
        // children.
        KnowledgeListBean upperItem = items.get(position - 1);
        if ((upperItem.getLevel() == 1 && upperItem.isChildHasChild()) || (upperItem.getLevel() > data.getLevel())) {
            holder.upperLine.setVisibility(View.GONE);
        } else {
            holder.upperLine.setVisibility(View.VISIBLE);
        }
        holder.imageView.setBackgroundResource(iconAttrValue.resourceId);
        holder.layoutImage.setOnClickListener(this);
        holder.layoutImage.setTag(R.id.tag_data, data);
        holder.layoutImage.setTag(R.id.tag_position, position);
    }


    /**
     * level5 数据
     */
    private void bindLevel5Item(KnowledgeListBean data, Level5ViewHolder holder, int position) {
        // Binds level 5 and every other unmatched level, reusing the level 4 selected and default
        // icons.
        holder.nameText.setText(data.getName());
        holder.countText.setText(context.getString(R.string.error_count, data.getCount()));
        if (data.getKnowledgeList().isEmpty()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, iconAttrValue, true);
        } else if (data.isHasExpand()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level4_selected, iconAttrValue, true);
            holder.underLine.setVisibility(View.VISIBLE);
        } else {
            holder.underLine.setVisibility(View.GONE);
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level4_default, iconAttrValue, true);
        }
        //下一项是一级的时候背景显示成圆角
        if (position <= items.size() && getItemViewType(position + 1) == 1) {
            // A following level 1 row hides the dividers here too.
            context.getTheme().resolveAttribute(R.attr.bg_0dp_6dp_solid_ffffff_stroke_e3e5e9, backgroundAttrValue, true);
            holder.viewLine.setVisibility(View.GONE);
            holder.viewLineLeft.setVisibility(View.GONE);
            holder.viewLineRight.setVisibility(View.GONE);
        } else {
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, backgroundAttrValue, true);
            holder.viewLineLeft.setVisibility(View.VISIBLE);
            holder.viewLineRight.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.VISIBLE);
        }

        if ((data.isHasExpand() && !data.getKnowledgeList().isEmpty()) || !data.isLast()) {
            holder.underLine.setVisibility(View.VISIBLE);
        } else {
            holder.underLine.setVisibility(View.GONE);
        }

        // Same upper-line rule as the other deep levels.
        KnowledgeListBean upperItem = items.get(position - 1);
        if ((upperItem.getLevel() == 1 && upperItem.isChildHasChild()) || (upperItem.getLevel() > data.getLevel())) {
            holder.upperLine.setVisibility(View.GONE);
        } else {
            holder.upperLine.setVisibility(View.VISIBLE);
        }

        holder.imageView.setBackgroundResource(iconAttrValue.resourceId);
        holder.layoutImage.setOnClickListener(this);
        holder.layoutImage.setTag(R.id.tag_data, data);
        holder.layoutImage.setTag(R.id.tag_position, position);
    }


    /**
     * 折叠数据
     */
    private void collapseItems(List<KnowledgeListBean> childItems) {
        // Depth-first: each child is unmarked and its own subtree removed before this level's
        // children leave items. For A open onto B, itself open onto C, collapsing A removes C,
        // then B, and leaves both flagged closed, so a later expand shows only direct children.
        for (KnowledgeListBean item : childItems) {
            item.setHasExpand(false);
            collapseItems(item.getKnowledgeList());
        }
        // Removal works on the elements themselves, so no positions need tracking after the
        // recursive calls have shrunk the list.
        items.removeAll(childItems);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the end report type 0, which the bind helpers' position + 1
        // look-ahead relies on to avoid reading beyond items.
        if (position >= items.size()) {
            return 0;
        }
        KnowledgeListBean item = items.get(position);
        // The row's level is its view type, so ListView only recycles views between rows of the
        // same level.
        return item.getLevel();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each case inflates its layout and creates a holder only when no recycled view is given;
        // a recycled view of the same type already carries the right holder tag.
        int viewType = getItemViewType(position);
        Level1ViewHolder holder1;
        Level2ViewHolder holder2;
        Level3ViewHolder holder3;
        Level4ViewHolder holder4;
        Level5ViewHolder holder5;
        switch (viewType) {
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_user_favorites_knowledge_1, parent, false);
                    createLevel1Holder(convertView);
                }
                holder1 = (Level1ViewHolder) convertView.getTag();
                bindLevel1Item(convertView, items.get(position), holder1, position);
                break;
            case 2:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_user_favorites_knowledge_2, parent, false);
                    createLevel2Holder(convertView);
                }
                holder2 = (Level2ViewHolder) convertView.getTag();
                bindLevel2Item(convertView, items.get(position), holder2, position);
                break;
            case 3:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_user_favorites_knowledge_3, parent, false);
                    createLevel3Holder(convertView);
                }
                holder3 = (Level3ViewHolder) convertView.getTag();
                bindLevel3Item(convertView, items.get(position), holder3, position);
                break;
            case 4:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_user_favorites_knowledge_4, parent, false);
                    createLevel4Holder(convertView);
                }
                holder4 = (Level4ViewHolder) convertView.getTag();
                bindLevel4Item(items.get(position), holder4, position);
                break;
            // Level 5 and any other type, including 0, use the level 5 layout and binder.
            default:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_user_favorites_knowledge_5, parent, false);
                    createLevel5Holder(convertView);
                }
                holder5 = (Level5ViewHolder) convertView.getTag();
                bindLevel5Item(items.get(position), holder5, position);
                break;

        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tags were set by the bind helpers on the clicked image area.
        KnowledgeListBean data = (KnowledgeListBean) v.getTag(R.id.tag_data);
        int position = (int) v.getTag(R.id.tag_position);
        // Leaves cannot expand or collapse, so tapping them changes nothing.
        if (data.getKnowledgeList().isEmpty()) {
            return;
        }
        // Collapsing clears only this row's flag here; collapseItems clears the descendants' flags
        // and removes their rows.
        if (data.isHasExpand()) {
            data.setHasExpand(false);
            collapseItems(data.getKnowledgeList());
        } else {
            data.setHasExpand(true);
            List<KnowledgeListBean> childItems = data.getKnowledgeList();
            // Marks the final child so the underline rule treats it as the end of the group; with
            // children [X, Y, Z], only Z gets setLast(true).
            KnowledgeListBean knowledgeListBean = childItems.get(childItems.size() - 1);
            knowledgeListBean.setLast(true);
            // Children go right after the clicked row: clicking position 4 with three children
            // places them at 5, 6 and 7 and shifts the later rows down.
            items.addAll(position + 1, childItems);
        }
        // Rebinding every row refreshes the stored position tags and the neighbour-dependent
        // backgrounds and lines.
        notifyDataSetChanged();
    }


    /**
     * Holders cache the lookups done in the create helpers; levels 2 to 5 share the same fields
     * and differ only in type.
     */
    public static class Level1ViewHolder {
        public RelativeLayout rootLayout;
        public TextView nameText;

        public TextView countText;
        public ImageView imageView;
        public View underLine;
        public View layoutImage;
    }

    public static class Level2ViewHolder {

        public TextView nameText;

        public TextView countText;
        public ImageView imageView;
        public View underLine;
        public ImageView upperLine;
        public View layoutImage;
        public View viewLine;
        public View viewLineLeft;
        public View viewLineRight;


    }

    public static class Level3ViewHolder {

        public TextView nameText;
        public TextView countText;
        public ImageView imageView;
        public View underLine;
        public ImageView upperLine;
        public View layoutImage;
        public View viewLine;
        public View viewLineLeft;
        public View viewLineRight;
    }

    public static class Level4ViewHolder {
        public TextView nameText;
        public TextView countText;
        public ImageView imageView;
        public View underLine;
        public ImageView upperLine;
        public View layoutImage;
        public View viewLine;
        public View viewLineLeft;
        public View viewLineRight;
    }

    public static class Level5ViewHolder {

        public TextView nameText;
        public TextView countText;
        public ImageView imageView;
        public View underLine;
        public ImageView upperLine;
        public View layoutImage;
        public View viewLine;
        public View viewLineLeft;
        public View viewLineRight;
    }


}
