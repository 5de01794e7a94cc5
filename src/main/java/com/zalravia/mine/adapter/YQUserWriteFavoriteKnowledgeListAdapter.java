/*
 * Shows a tree of knowledge points as a flat, expandable list, one row layout per depth level (1
 * to 5), each with its own view holder that is built once per inflated row and stored as the row's
 * tag. getView picks the layout from the node's level, and the bind methods set the row's text,
 * icon, background and connector lines from the node's flags and from the rows just above and
 * below it. Tapping a row's image area goes to onClick, which inserts a node's children right
 * after it in the shared items list or removes all its descendants, then redraws the list. The
 * items list is therefore both what is drawn and the expand/collapse state, so children must sit
 * directly after their parent.
 */
package com.zalravia.mine.adapter;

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

import java.util.List;

/**
 * Tree rows live in the inherited items list in display order; each row's level doubles as its
 * view type, and the row's click target carries its node and position as tags.
 */
public class YQUserWriteFavoriteKnowledgeListAdapter extends YQQListAdapter<YQUserWriteFavoriteTreeModel.KnowledgeListBean> implements View.OnClickListener{

    /**
     * Scratch holders for theme lookups, shared by every bind call; each bind resolves a theme
     * attribute into them before reading resourceId, so stale values from the previous row are
     * always overwritten first.
     */
    private TypedValue textValue = new TypedValue();
    private TypedValue backgroundValue = new TypedValue();

    /**
     * Must exceed every value getItemViewType returns, since the list widget only accepts types
     * from 0 to count minus one; levels 1 to 5 and the out-of-range 0 all fit.
     */
    private static final int VIEW_TYPE_COUNT = 8;

    public YQUserWriteFavoriteKnowledgeListAdapter(Context context) {
        super(context);
    }

    /**
     * Views of a level-1 row; rootLayout carries the card background, which deeper rows instead
     * set on the whole row view.
     */
    public static class Level1ViewHolder {
        public RelativeLayout rootLayout;
        public TextView nameView;
        public ImageView imageView;
        public TextView countView;
        public View underLine;
        public View layoutImage;
    }

    /**
     * Looks up the level-1 views once and keeps them as the row's tag, so getView can rebind a
     * recycled row without searching the layout again.
     */
    private void createLevel1Holder(View convertView) {
        Level1ViewHolder holder = new Level1ViewHolder();
        holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_1);
        holder.nameView = (TextView)convertView.findViewById(R.id.name);
        holder.imageView = (ImageView)convertView.findViewById(R.id.image_view);
        holder.countView = (TextView)convertView.findViewById(R.id.count);
        holder.underLine = convertView.findViewById(R.id.under_line);
        holder.layoutImage = convertView.findViewById(R.id.layout_image);
        convertView.setTag(holder);
    }

    /**
     * Views of a level-2 row; upperLine and the three line views draw the connectors that join
     * rows of one expanded group.
     */
    public static class Level2ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public TextView countView;
        public View underLine;
        public ImageView upperLine;
        public View layoutImage;
        public View viewLine;
        public View viewLineLeft;
        public View viewLineRight;
    }

    /**
     * Same lookup as for level 1 plus the connector views; the holder is stored as the row's tag
     * for reuse.
     */
    private void createLevel2Holder(View convertView) {
        Level2ViewHolder holder = new Level2ViewHolder();
        holder.nameView = (TextView)convertView.findViewById(R.id.name);
        holder.imageView = (ImageView)convertView.findViewById(R.id.image_view);
        holder.countView = (TextView)convertView.findViewById(R.id.count);
        holder.underLine = convertView.findViewById(R.id.under_line);
        holder.upperLine = (ImageView) convertView.findViewById(R.id.upper_line);
        holder.layoutImage = convertView.findViewById(R.id.layout_image);
        holder.viewLine = convertView.findViewById(R.id.view_line);
        holder.viewLineLeft = convertView.findViewById(R.id.view_line_left);
        holder.viewLineRight = convertView.findViewById(R.id.view_line_right);
        convertView.setTag(holder);
    }

    /**
     * Same fields as the level-2 holder, kept as its own type so a recycled row casts to the
     * holder of its own level.
     */
    public static class Level3ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public TextView countView;
        public View underLine;
        public ImageView upperLine;
        public View layoutImage;
        public View viewLineLeft;
        public View viewLineRight;
        public View viewLine;
    }

    /**
     * Same lookup as for level 2, tagged onto the row for getView.
     */
    private void createLevel3Holder(View convertView) {
        Level3ViewHolder holder = new Level3ViewHolder();
        holder.nameView = (TextView)convertView.findViewById(R.id.name);
        holder.imageView = (ImageView)convertView.findViewById(R.id.image_view);
        holder.countView = (TextView)convertView.findViewById(R.id.count);
        holder.underLine = convertView.findViewById(R.id.under_line);
        holder.upperLine = (ImageView) convertView.findViewById(R.id.upper_line);
        holder.layoutImage = convertView.findViewById(R.id.layout_image);
        holder.viewLine = convertView.findViewById(R.id.view_line);
        holder.viewLineLeft = convertView.findViewById(R.id.view_line_left);
        holder.viewLineRight = convertView.findViewById(R.id.view_line_right);
        convertView.setTag(holder);
    }

    /**
     * Same fields as the level-2 holder, for level-4 layouts.
     */
    public static class Level4ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public TextView countView;
        public View underLine;
        public ImageView upperLine;
        public View layoutImage;
        public View viewLineLeft;
        public View viewLineRight;
        public View viewLine;
    }

    /**
     * Same lookup as for level 2, tagged onto the row for getView.
     */
    private void createLevel4Holder(View convertView) {
        Level4ViewHolder holder = new Level4ViewHolder();
        holder.nameView = (TextView)convertView.findViewById(R.id.name);
        holder.imageView = (ImageView)convertView.findViewById(R.id.image_view);
        holder.countView = (TextView)convertView.findViewById(R.id.count);
        holder.underLine = convertView.findViewById(R.id.under_line);
        holder.upperLine = (ImageView) convertView.findViewById(R.id.upper_line);
        holder.layoutImage = convertView.findViewById(R.id.layout_image);
        holder.viewLine = convertView.findViewById(R.id.view_line);
        holder.viewLineLeft = convertView.findViewById(R.id.view_line_left);
        holder.viewLineRight = convertView.findViewById(R.id.view_line_right);
        convertView.setTag(holder);
    }

    /**
     * Same fields as the level-2 holder, for the layout used by level 5 and any other level.
     */
    public static class Level5ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public TextView countView;
        public View underLine;
        public ImageView upperLine;
        public View layoutImage;
        public View viewLineLeft;
        public View viewLineRight;
        public View viewLine;
    }

    /**
     * Same lookup as for level 2, tagged onto the row for getView.
     */
    private void createLevel5Holder(View convertView) {
        Level5ViewHolder holder = new Level5ViewHolder();
        holder.nameView = (TextView)convertView.findViewById(R.id.name);
        holder.imageView = (ImageView)convertView.findViewById(R.id.image_view);
        holder.countView = (TextView)convertView.findViewById(R.id.count);
        holder.underLine = convertView.findViewById(R.id.under_line);
        holder.upperLine = (ImageView) convertView.findViewById(R.id.upper_line);
        holder.layoutImage = convertView.findViewById(R.id.layout_image);
        holder.viewLine = convertView.findViewById(R.id.view_line);
        holder.viewLineLeft = convertView.findViewById(R.id.view_line_left);
        holder.viewLineRight = convertView.findViewById(R.id.view_line_right);
        convertView.setTag(holder);
    }

    /**
     * Binds a top-level row; its underline is always hidden, and its icon and card background
     * depend on whether it is expanded.
     */
    private void bindLevel1Holder(View convertView, YQUserWriteFavoriteTreeModel.KnowledgeListBean model, Level1ViewHolder holder, int position) {
        holder.underLine.setVisibility(View.GONE);
        holder.nameView.setText(model.getName());
        // The count is passed as a String into the format resource, unlike deeper rows, which pass
        // the number itself.
        holder.countView.setText(context.getString(R.string.all_object_homework, String.valueOf(model.getCount())));
        // Expanded wins over everything, so an expanded node with rootId 0 still gets the selected
        // icon and highlighted background; only collapsed nodes check rootId, where 0 picks the
        // dot icon and any other value the default arrow, both on the plain background.
        if (model.isHasExpand()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level1_selected, textValue, true);
            context.getTheme().resolveAttribute(R.attr.bg_6dp_solid_e8faf8_e0f3ff_stroke_121212, backgroundValue, true);
        } else if (model.getRootId() == 0) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, textValue, true);
            context.getTheme().resolveAttribute(R.attr.bg_6dp_solid_ffffff_stroke_121212, backgroundValue, true);
        } else {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level1_default, textValue, true);
            context.getTheme().resolveAttribute(R.attr.bg_6dp_solid_ffffff_stroke_121212, backgroundValue, true);
        }
        // The attribute resolved into textValue is an icon drawable, applied as the image's
        // background rather than as text.
        holder.imageView.setBackgroundResource(textValue.resourceId);
        holder.rootLayout.setBackgroundResource(backgroundValue.resourceId);
        // The node and its current position ride on the tapped view, so the single shared onClick
        // knows which node to toggle and where its children go.
        holder.layoutImage.setOnClickListener(this);
        holder.layoutImage.setTag(R.id.tag_data, model);
        holder.layoutImage.setTag(R.id.tag_position, position);
    }

    /**
     * Binds a level-2 row: icon from child and expand state, card shape from the next row,
     * underline from expand and last-sibling flags, top connector from the row above.
     */
    private void bindLevel2Holder(View convertView, YQUserWriteFavoriteTreeModel.KnowledgeListBean model, Level2ViewHolder holder, int position) {
        holder.nameView.setText(model.getName());
        holder.countView.setText(context.getString(R.string.error_count, model.getCount()));
        // A node with no children gets the dot icon whatever its expand flag; only nodes with
        // children show selected or default.
        if (model.getKnowledgeList().isEmpty()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, textValue, true);
        } else if (model.isHasExpand()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level2_selected, textValue, true);
        } else {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level2_default, textValue, true);
        }
        // If the next row is level 1, this row closes the card, so it takes the rounded-bottom
        // background and hides the side lines; for the list's last row getItemViewType(position +
        // 1) returns 0, so it takes the plain branch. Example: items [A1, B2, C1]: binding B at 1
        // sees type 1 at 2 and gets the rounded bottom.
        if (position <= items.size() && getItemViewType(position + 1) == 1) {
            context.getTheme().resolveAttribute(R.attr.bg_0dp_6dp_solid_ffffff_stroke_e3e5e9, backgroundValue, true);
            holder.viewLine.setVisibility(View.GONE);
            holder.viewLineLeft.setVisibility(View.GONE);
            holder.viewLineRight.setVisibility(View.GONE);
        } else {
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, backgroundValue, true);
            holder.viewLineRight.setVisibility(View.VISIBLE);
            holder.viewLineLeft.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        // The background is set on the whole row view, not a holder field, because deeper layouts
        // have no separate root holder.
        convertView.setBackgroundResource(backgroundValue.resourceId);
        //已展开且有子节点 或者不是最后一个子节点
        if ((model.isHasExpand() && !model.getKnowledgeList().isEmpty()) || !model.isLast()) {
            holder.underLine.setVisibility(View.VISIBLE);
        } else {
            holder.underLine.setVisibility(View.GONE);
        }
        //上一个节点
        YQUserWriteFavoriteTreeModel.KnowledgeListBean knowledgeListBean = items.get(position - 1);
        //上一节点是一级且孩子有child 或者 层级大于自己
        if ((knowledgeListBean.getLevel() == 1 && knowledgeListBean.isChildHasChild()) || knowledgeListBean.getLevel() > model.getLevel()) {
            // Needs a row above; a level-2 or deeper row normally follows its parent, and at
            // position 0 items.get(-1) would throw. Example: row above is level 3 and this row is
            // level 2, so 3 > 2 hides the top connector.
            holder.upperLine.setVisibility(View.GONE);
        } else {
            holder.upperLine.setVisibility(View.VISIBLE);
        }

        // Applied only after the branches above, so the icon always matches the attribute chosen
        // for this node.
        holder.imageView.setBackgroundResource(textValue.resourceId);
        // Re-tagged on every bind because a recycled row may now show a different node at a
        // different position.
        holder.layoutImage.setOnClickListener(this);
        holder.layoutImage.setTag(R.id.tag_data, model);
        holder.layoutImage.setTag(R.id.tag_position, position);
    }

    /**
     * Same rules as level 2, with the level-3 icon attributes.
     */
    private void bindLevel3Holder(View convertView, YQUserWriteFavoriteTreeModel.KnowledgeListBean model, Level3ViewHolder holder, int position) {
        holder.nameView.setText(model.getName());
        holder.countView.setText(context.getString(R.string.error_count, model.getCount()));
        if (model.getKnowledgeList().isEmpty()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, textValue, true);
        } else if (model.isHasExpand()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level3_selected, textValue, true);
            // The expand-state underline set here is overridden by the expand-or-not-last check
            // below, which alone decides the final visibility.
            holder.underLine.setVisibility(View.VISIBLE);
        } else {
            holder.underLine.setVisibility(View.GONE);
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level3_default, textValue, true);
        }

        // Same card-closing rule as level 2: a following level-1 row, or none, decides the
        // background and side lines.
        if (position <= items.size() && getItemViewType(position + 1) == 1) {
            context.getTheme().resolveAttribute(R.attr.bg_0dp_6dp_solid_ffffff_stroke_e3e5e9, backgroundValue, true);
            holder.viewLine.setVisibility(View.GONE);
            holder.viewLineLeft.setVisibility(View.GONE);
            holder.viewLineRight.setVisibility(View.GONE);
        } else {
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, backgroundValue, true);
            holder.viewLineLeft.setVisibility(View.VISIBLE);
            holder.viewLineRight.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.VISIBLE);
        }

        convertView.setBackgroundResource(backgroundValue.resourceId);
        //已展开且有子节点 或者不是最后一个子节点
        if ((model.isHasExpand() && !model.getKnowledgeList().isEmpty()) || !model.isLast()) {
            holder.underLine.setVisibility(View.VISIBLE);
        } else {
            holder.underLine.setVisibility(View.GONE);
        }
        //上一个节点
        YQUserWriteFavoriteTreeModel.KnowledgeListBean knowledgeListBean = items.get(position - 1);
        //上一节点是一级且孩子有child 或者 层级大于自己
        if ((knowledgeListBean.getLevel() == 1 && knowledgeListBean.isChildHasChild()) || knowledgeListBean.getLevel() > model.getLevel()) {
            holder.upperLine.setVisibility(View.GONE);
        } else {
            holder.upperLine.setVisibility(View.VISIBLE);
        }

        holder.imageView.setBackgroundResource(textValue.resourceId);
        holder.layoutImage.setOnClickListener(this);
        holder.layoutImage.setTag(R.id.tag_data, model);
        holder.layoutImage.setTag(R.id.tag_position, position);
    }
    /**
     * Same rules as level 2, with the level-4 icon attributes.
     */
    private void bindLevel4Holder(View convertView, final YQUserWriteFavoriteTreeModel.KnowledgeListBean model, Level4ViewHolder holder, int position) {
        holder.nameView.setText(model.getName());
        holder.countView.setText(context.getString(R.string.error_count, model.getCount()));
        if (model.getKnowledgeList().isEmpty()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, textValue, true);
        } else if (model.isHasExpand()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level4_selected, textValue, true);
            holder.underLine.setVisibility(View.VISIBLE);
        } else {
            holder.underLine.setVisibility(View.GONE);
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level4_default, textValue, true);
        }
        // Same card-closing rule as the shallower levels.
        if (position <= items.size() && getItemViewType(position + 1) == 1) {
            context.getTheme().resolveAttribute(R.attr.bg_0dp_6dp_solid_ffffff_stroke_e3e5e9, backgroundValue, true);
            holder.viewLine.setVisibility(View.GONE);
            holder.viewLineLeft.setVisibility(View.GONE);
            holder.viewLineRight.setVisibility(View.GONE);
        } else {
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, backgroundValue, true);
            holder.viewLineLeft.setVisibility(View.VISIBLE);
            holder.viewLineRight.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        convertView.setBackgroundResource(backgroundValue.resourceId);
        //已展开且有子节点 或者不是最后一个子节点
        if ((model.isHasExpand() && !model.getKnowledgeList().isEmpty()) || !model.isLast()) {
            holder.underLine.setVisibility(View.VISIBLE);
        } else {
            holder.underLine.setVisibility(View.GONE);
        }

        //上一个节点
        YQUserWriteFavoriteTreeModel.KnowledgeListBean knowledgeListBean = items.get(position - 1);
        //上一节点是一级且孩子有child 或者 层级大于自己
        if ((knowledgeListBean.getLevel() == 1 && knowledgeListBean.isChildHasChild()) || knowledgeListBean.getLevel() > model.getLevel()) {
            holder.upperLine.setVisibility(View.GONE);
        } else {
            holder.upperLine.setVisibility(View.VISIBLE);
        }
        holder.imageView.setBackgroundResource(textValue.resourceId);
        holder.layoutImage.setOnClickListener(this);
        holder.layoutImage.setTag(R.id.tag_data, model);
        holder.layoutImage.setTag(R.id.tag_position, position);
    }

    /**
     * Same rules as level 4, including the level-4 icon attributes, for level 5 and any level the
     * switch sends to the default case.
     */
    private void bindLevel5Holder(View convertView, final YQUserWriteFavoriteTreeModel.KnowledgeListBean model, Level5ViewHolder holder, int position) {
        holder.nameView.setText(model.getName());
        holder.countView.setText(context.getString(R.string.error_count, model.getCount()));
        if (model.getKnowledgeList().isEmpty()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, textValue, true);
        } else if (model.isHasExpand()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level4_selected, textValue, true);
            holder.underLine.setVisibility(View.VISIBLE);
        } else {
            holder.underLine.setVisibility(View.GONE);
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level4_default, textValue, true);
        }

        if (position <= items.size() && getItemViewType(position + 1) == 1) {
            context.getTheme().resolveAttribute(R.attr.bg_0dp_6dp_solid_ffffff_stroke_e3e5e9, backgroundValue, true);
            holder.viewLine.setVisibility(View.GONE);
            holder.viewLineLeft.setVisibility(View.GONE);
            holder.viewLineRight.setVisibility(View.GONE);
        } else {
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, backgroundValue, true);
            holder.viewLineLeft.setVisibility(View.VISIBLE);
            holder.viewLineRight.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        convertView.setBackgroundResource(backgroundValue.resourceId);
        //已展开且有子节点 或者不是最后一个子节点
        if ((model.isHasExpand() && !model.getKnowledgeList().isEmpty()) || !model.isLast()) {
            holder.underLine.setVisibility(View.VISIBLE);
        } else {
            holder.underLine.setVisibility(View.GONE);
        }

        //上一个节点
        YQUserWriteFavoriteTreeModel.KnowledgeListBean treeModel = items.get(position - 1);
        //上一节点是一级且孩子有child 或者 层级大于自己
        if ((treeModel.getLevel() == 1 && treeModel.isChildHasChild()) || treeModel.getLevel() > model.getLevel()) {
            holder.upperLine.setVisibility(View.GONE);
        } else {
            holder.upperLine.setVisibility(View.VISIBLE);
        }
        holder.imageView.setBackgroundResource(textValue.resourceId);
        holder.layoutImage.setOnClickListener(this);
        holder.layoutImage.setTag(R.id.tag_data, model);
        holder.layoutImage.setTag(R.id.tag_position, position);
    }

    /**
     * Depth first, marks every descendant collapsed and drops it from items, so a later expand
     * starts from a fully folded subtree.
     */
    private void collapseChildren(List<YQUserWriteFavoriteTreeModel.KnowledgeListBean> models) {
        for (YQUserWriteFavoriteTreeModel.KnowledgeListBean model : models) {
            model.setHasExpand(false);
            // Grandchildren are removed before the children themselves; descendants that were
            // never shown are simply not found.
            collapseChildren(model.getKnowledgeList());
        }
        // removeAll drops every matching entry of items, so a node equal to one of these children
        // elsewhere in the list would also disappear.
        items.removeAll(models);
    }

    /**
     * The row's level is its view type, which selects the layout and holder in getView.
     */
    @Override
    public int getItemViewType(int position) {
        // Positions past the end report 0, which the bind methods use to detect that a row is the
        // last one.
        if (position >= items.size()) {
            return 0;
        }
        return items.get(position).getLevel();
    }

    /**
     * Inflates and tags a new row only when no recycled view is given; a recycled view comes from
     * the same view type, so casting its tag to that level's holder matches.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 1: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_user_favorites_knowledge_1, parent, false);
                    createLevel1Holder(convertView);
                }
                Level1ViewHolder holder = (Level1ViewHolder) convertView.getTag();
                bindLevel1Holder(convertView, items.get(position), holder, position);
            } break;
            case 2: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_user_favorites_knowledge_2, parent, false);
                    createLevel2Holder(convertView);
                }
                Level2ViewHolder holder = (Level2ViewHolder) convertView.getTag();
                bindLevel2Holder(convertView, items.get(position), holder, position);
            } break;
            case 3: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_user_favorites_knowledge_3, parent, false);
                    createLevel3Holder(convertView);
                }
                Level3ViewHolder holder = (Level3ViewHolder)convertView.getTag();
                bindLevel3Holder(convertView, items.get(position), holder, position);
            } break;
            case 4: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_user_favorites_knowledge_4, parent, false);
                    createLevel4Holder(convertView);
                }
                Level4ViewHolder holder = (Level4ViewHolder)convertView.getTag();
                bindLevel4Holder(convertView, items.get(position), holder, position);
            } break;
            // Levels outside 1 to 4, including 0, share the level-5 layout and binding.
            default:
            case 5: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_user_favorites_knowledge_5, parent, false);
                    createLevel5Holder(convertView);
                }
                Level5ViewHolder holder = (Level5ViewHolder)convertView.getTag();
                bindLevel5Holder(convertView, items.get(position), holder, position);
            } break;
        }
        return convertView;
    }

    /**
     * Toggles the tapped node: expanding inserts its direct children after it, collapsing removes
     * its whole visible subtree.
     */
    @Override
    public void onClick(View view) {
        YQUserWriteFavoriteTreeModel.KnowledgeListBean listBean = (YQUserWriteFavoriteTreeModel.KnowledgeListBean) view.getTag(R.id.tag_data);
        // The position stored at bind time is used as is, so it must still match the node's index
        // in items.
        int position = (int) view.getTag(R.id.tag_position);
        // Leaf nodes cannot be expanded; tapping them does nothing.
        if (listBean.getKnowledgeList().isEmpty()) {
            return;
        }
        if (listBean.isHasExpand()) {
            listBean.setHasExpand(false);
            // Only the expand flag of the node itself is cleared here; its descendants are cleared
            // and removed by collapseChildren.
            collapseChildren(listBean.getKnowledgeList());
        } else {
            listBean.setHasExpand(true);
            List<YQUserWriteFavoriteTreeModel.KnowledgeListBean> list = listBean.getKnowledgeList();
            // Marks the final child as last so its bind hides the underline unless it is itself
            // expanded with children; the flag is not reset elsewhere in this adapter.
            list.get(list.size() - 1).setLast(true);
            // Only direct children are inserted, all collapsed. Example: items [A, D], A at 0 with
            // children [B, C]: C becomes last and items becomes [A, B, C, D].
            items.addAll(position + 1, list);
        }
        // Redraws all rows, since insertion and removal shift positions and the next-row and
        // previous-row checks of neighbouring rows.
        notifyDataSetChanged();
    }

    /**
     * Tells the list widget how many separate recycle pools to keep, one per view type value.
     */
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }
}
