/*
 * Shows a knowledge tree as a flat, expandable list, where each row's depth picks its layout,
 * holder class and bind method. getView chooses the branch from the row's level. It inflates a
 * layout and tags a holder only when no recycled view is given, then binds the name, count, icon
 * and connector lines; levels 2 to 5 read the row just above to decide the upper line. Taps on a
 * row's icon area reach onClick, which either inserts the node's direct children into the items
 * list right after it or recursively collapses and removes its descendants, then refreshes the
 * list and calls the fragment. The two TypedValue fields are scratch buffers shared by all bind
 * calls, and setFragment must be called before the first tap.
 */
package com.zalravia.mine.moduleuser.notebook;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQQListAdapter;
import com.zalravia.logicprocessor.model.user.YQUserNoteKnowledgeTreeModel;

import java.util.List;

/**
 * Acts as the single click listener for every row's icon area, so the tapped node and its row
 * index travel in view tags rather than in per-row listeners.
 */
public class YQUserNoteKnowledgeListAdapter extends YQQListAdapter<YQUserNoteKnowledgeTreeModel.KnowledgeListBean>
	implements View.OnClickListener {

    /**
     * Must exceed every level in the list, because ListView uses each value from getItemViewType
     * as an index into this many recycler bins; levels 0 to 7 fit.
     */
    private static final int viewTypeCount = 8;
    /**
     * Reused by every bind call; each branch resolves a theme attribute into it before it is read,
     * so no value from a previously bound row carries over to the next one.
     */
    private TypedValue backgroundValue = new TypedValue();
    /**
     * Only bindLevel1 fills and reads this; it holds the resolved colour resource for the row
     * background.
     */
    private TypedValue colorValue = new TypedValue();
    /**
     * Set through setFragment; onClick dereferences it after every expand or collapse, so it must
     * be assigned before the user can tap a row.
     */
    private YQUserNoteKnowledgeFragment fragment;

    public YQUserNoteKnowledgeListAdapter(Context context) {
        super(context);
    }

    /**
     * Looks up the level-1 child views once and stores them as the view's tag, so getView can
     * reuse them when ListView recycles the view; unlike levels 2 to 5, this holder has no upper
     * line.
     */
    private void createLevel1Holder(View convertView) {
        Level1ViewHolder holder = new Level1ViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.name);
	holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
	holder.countView = (TextView) convertView.findViewById(R.id.count);
	holder.underLine = convertView.findViewById(R.id.under_line);
	holder.layoutImage = convertView.findViewById(R.id.layout_image);
        convertView.setTag(holder);
    }

    /**
     * Same lookups as level 1 plus the upper connector line; levels 3 to 5 below repeat this
     * against their own layouts.
     */
    private void createLevel2Holder(View convertView) {
        Level2ViewHolder holder = new Level2ViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.name);
	holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
	holder.countView = (TextView) convertView.findViewById(R.id.count);
	holder.underLine = convertView.findViewById(R.id.under_line);
	holder.upperLine = (ImageView) convertView.findViewById(R.id.upper_line);
	holder.layoutImage = convertView.findViewById(R.id.layout_image);
        convertView.setTag(holder);
    }

    private void createLevel3Holder(View convertView) {
        Level3ViewHolder holder = new Level3ViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.name);
	holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
	holder.countView = (TextView) convertView.findViewById(R.id.count);
	holder.underLine = convertView.findViewById(R.id.under_line);
	holder.upperLine = (ImageView) convertView.findViewById(R.id.upper_line);
	holder.layoutImage = convertView.findViewById(R.id.layout_image);
        convertView.setTag(holder);
    }

    private void createLevel4Holder(View convertView) {
        Level4ViewHolder holder = new Level4ViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.name);
	holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
	holder.countView = (TextView) convertView.findViewById(R.id.count);
	holder.underLine = convertView.findViewById(R.id.under_line);
	holder.upperLine = (ImageView) convertView.findViewById(R.id.upper_line);
	holder.layoutImage = convertView.findViewById(R.id.layout_image);
        convertView.setTag(holder);
    }

    private void createLevel5Holder(View convertView) {
        Level5ViewHolder holder = new Level5ViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.name);
        holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
        holder.countView = (TextView) convertView.findViewById(R.id.count);
        holder.underLine = convertView.findViewById(R.id.under_line);
        holder.upperLine = (ImageView) convertView.findViewById(R.id.upper_line);
        holder.layoutImage = convertView.findViewById(R.id.layout_image);
        convertView.setTag(holder);
    }

    /**
     * Binds a top-level row. This is the only level that sets the whole row's background colour,
     * and it decides its icon and bottom line from getRootId instead of from whether the node has
     * children.
     */
    private void bindLevel1(View convertView, YQUserNoteKnowledgeTreeModel.KnowledgeListBean bean, Level1ViewHolder holder, int position) {
	holder.nameView.setText(bean.getName());
	// The count is passed as a string here, while deeper levels pass the int to a different format
	// string.
	holder.countView.setText(context.getString(R.string.all_object_homework, String.valueOf(bean.getCount())));
	// Icon choice: an expanded node gets the selected icon; a collapsed node with root id 0 gets
	// the dot icon; any other collapsed node gets the default icon. Every branch also resolves a
	// background colour attribute.
	if (bean.isHasExpand()) {
	    context.getTheme().resolveAttribute(R.attr.fra_error_set_level1_selected, backgroundValue, true);
            context.getTheme().resolveAttribute(R.attr.color_e8faf8_242424_ebf9ff_242424, colorValue, true);
	} else {
	    if (bean.getRootId() == 0) {
	        context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, backgroundValue, true);
                context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, colorValue, true);
	    } else {
	        context.getTheme().resolveAttribute(R.attr.fra_error_set_level1_default, backgroundValue, true);
                context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, colorValue, true);
	    }
	}

	// A root id of 0 never shows the bottom line. Otherwise the line shows only when the node is
	// expanded and isChildHasChild is false, for example an open node whose children are all
	// leaves.
	if (bean.getRootId() == 0) {
            holder.underLine.setVisibility(View.GONE);
	} else {
	    if (!bean.isChildHasChild() && bean.isHasExpand()) {
	        holder.underLine.setVisibility(View.VISIBLE);
	    } else {
	        holder.underLine.setVisibility(View.GONE);
	    }
	}

	// resourceId is the resource that resolveAttribute found in the current theme, so the icon
	// drawable and the row colour follow the active theme.
	holder.imageView.setBackgroundResource(backgroundValue.resourceId);
	convertView.setBackgroundColor(ContextCompat.getColor(context, colorValue.resourceId));
	// Only the icon area reacts to taps. The bean and position tags let onClick find the node
	// without a lookup, and because position is rewritten on each bind, the tag matches the row's
	// new index after notifyDataSetChanged.
	holder.layoutImage.setOnClickListener(this);
	holder.layoutImage.setTag(R.id.tag_data, bean);
	holder.layoutImage.setTag(R.id.tag_position, position);
    }

    /**
     * Binds a level-2 row. A node with no children gets the dot icon whatever its expand state;
     * otherwise the icon reflects whether it is expanded.
     */
    private void bindLevel2(YQUserNoteKnowledgeTreeModel.KnowledgeListBean bean, Level2ViewHolder holder, int position) {
        holder.nameView.setText(bean.getName());
	holder.countView.setText(context.getString(R.string.error_count, bean.getCount()));
	if (bean.getKnowledgeList().isEmpty()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, backgroundValue, true);
	} else {
	    if (bean.isHasExpand()) {
	        context.getTheme().resolveAttribute(R.attr.fra_error_set_level2_selected, backgroundValue, true);
	    } else {
		context.getTheme().resolveAttribute(R.attr.fra_error_set_level2_default, backgroundValue, true);
	    }
	}

	// && binds tighter than ||, so the bottom line shows when the node is open with children, or
	// when it is not the last sibling; only a last sibling that is closed or childless hides it.
	if (bean.isHasExpand() && !bean.getKnowledgeList().isEmpty() || !bean.isLast()) {
            holder.underLine.setVisibility(View.VISIBLE);
	} else {
            holder.underLine.setVisibility(View.GONE);
	}

	// Requires that a row at this level never sits at position 0, since the row above is read to
	// draw the top connector; at index 0 this get would throw IndexOutOfBoundsException.
	YQUserNoteKnowledgeTreeModel.KnowledgeListBean lastItem = items.get(position - 1);
	// The top line hides when the row above is a level-1 node whose isChildHasChild is true, or
	// when the row above is deeper. For example, a level-3 row at index 4 followed by this level-2
	// row at index 5 marks the end of a subtree.
	if (lastItem.getLevel() == 1 && lastItem.isChildHasChild() || lastItem.getLevel() > bean.getLevel()) {
	    holder.upperLine.setVisibility(View.GONE);
	} else {
	    holder.upperLine.setVisibility(View.VISIBLE);
	}

	holder.imageView.setBackgroundResource(backgroundValue.resourceId);
	holder.layoutImage.setOnClickListener(this);
	holder.layoutImage.setTag(R.id.tag_data, bean);
	holder.layoutImage.setTag(R.id.tag_position, position);
    }

    /**
     * Binds exactly as level 2 does, but with the level-3 icon attributes.
     */
    private void bindLevel3(YQUserNoteKnowledgeTreeModel.KnowledgeListBean bean, Level3ViewHolder holder, int position) {
        holder.nameView.setText(bean.getName());
	holder.countView.setText(context.getString(R.string.error_count, bean.getCount()));
	if (bean.getKnowledgeList().isEmpty()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, backgroundValue, true);
	} else {
	    if (bean.isHasExpand()) {
	        context.getTheme().resolveAttribute(R.attr.fra_error_set_level3_selected, backgroundValue, true);
		holder.underLine.setVisibility(View.VISIBLE);
	    } else {
                holder.underLine.setVisibility(View.GONE);
		context.getTheme().resolveAttribute(R.attr.fra_error_set_level3_default, backgroundValue, true);
	    }
	}

	if (bean.isHasExpand() && !bean.getKnowledgeList().isEmpty() || !bean.isLast()) {
            holder.underLine.setVisibility(View.VISIBLE);
	} else {
            holder.underLine.setVisibility(View.GONE);
	}

	YQUserNoteKnowledgeTreeModel.KnowledgeListBean lastItem = items.get(position - 1);
	if (lastItem.getLevel() == 1 && lastItem.isChildHasChild() || lastItem.getLevel() > bean.getLevel()) {
	    holder.upperLine.setVisibility(View.GONE);
	} else {
	    holder.upperLine.setVisibility(View.VISIBLE);
	}

	holder.imageView.setBackgroundResource(backgroundValue.resourceId);
	holder.layoutImage.setOnClickListener(this);
	holder.layoutImage.setTag(R.id.tag_data, bean);
	holder.layoutImage.setTag(R.id.tag_position, position);
    }

    /**
     * Binds like level 3, with the level-4 icon attributes.
     */
    private void bindLevel4(YQUserNoteKnowledgeTreeModel.KnowledgeListBean bean, Level4ViewHolder holder, int position) {
        holder.nameView.setText(bean.getName());
	holder.countView.setText(context.getString(R.string.error_count, bean.getCount()));
	if (bean.getKnowledgeList().isEmpty()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, backgroundValue, true);
	} else {
	    if (bean.isHasExpand()) {
	        context.getTheme().resolveAttribute(R.attr.fra_error_set_level4_selected, backgroundValue, true);
		holder.underLine.setVisibility(View.VISIBLE);
	    } else {
                holder.underLine.setVisibility(View.GONE);
		context.getTheme().resolveAttribute(R.attr.fra_error_set_level4_default, backgroundValue, true);
	    }
	}

	if (bean.isHasExpand() && !bean.getKnowledgeList().isEmpty() || !bean.isLast()) {
            holder.underLine.setVisibility(View.VISIBLE);
	} else {
            holder.underLine.setVisibility(View.GONE);
	}

	YQUserNoteKnowledgeTreeModel.KnowledgeListBean lastItem = items.get(position - 1);
	if (lastItem.getLevel() == 1 && lastItem.isChildHasChild() || lastItem.getLevel() > bean.getLevel()) {
	    holder.upperLine.setVisibility(View.GONE);
	} else {
	    holder.upperLine.setVisibility(View.VISIBLE);
	}

	holder.imageView.setBackgroundResource(backgroundValue.resourceId);
	holder.layoutImage.setOnClickListener(this);
	holder.layoutImage.setTag(R.id.tag_data, bean);
	holder.layoutImage.setTag(R.id.tag_position, position);
    }

    /**
     * Serves every level the switch does not name, and draws expandable nodes with the level-4
     * selected and default icon attributes.
     */
    private void bindLevel5(YQUserNoteKnowledgeTreeModel.KnowledgeListBean bean, Level5ViewHolder holder, int position) {
        holder.nameView.setText(bean.getName());
        holder.countView.setText(context.getString(R.string.error_count, bean.getCount()));
        if (bean.getKnowledgeList().isEmpty()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, backgroundValue, true);
        } else {
            if (bean.isHasExpand()) {
                context.getTheme().resolveAttribute(R.attr.fra_error_set_level4_selected, backgroundValue, true);
                holder.underLine.setVisibility(View.VISIBLE);
            } else {
                holder.underLine.setVisibility(View.GONE);
                context.getTheme().resolveAttribute(R.attr.fra_error_set_level4_default, backgroundValue, true);
            }
        }

        if (bean.isHasExpand() && !bean.getKnowledgeList().isEmpty() || !bean.isLast()) {
            holder.underLine.setVisibility(View.VISIBLE);
        } else {
            holder.underLine.setVisibility(View.GONE);
        }

        YQUserNoteKnowledgeTreeModel.KnowledgeListBean lastItem = items.get(position - 1);
        if (lastItem.getLevel() == 1 && lastItem.isChildHasChild() || lastItem.getLevel() > bean.getLevel()) {
            holder.upperLine.setVisibility(View.GONE);
        } else {
            holder.upperLine.setVisibility(View.VISIBLE);
        }

        holder.imageView.setBackgroundResource(backgroundValue.resourceId);
        holder.layoutImage.setOnClickListener(this);
        holder.layoutImage.setTag(R.id.tag_data, bean);
        holder.layoutImage.setTag(R.id.tag_position, position);
    }

    // Collapses the given nodes and all their descendants, then removes them from the visible list.
    private void collapseChildren(List<YQUserNoteKnowledgeTreeModel.KnowledgeListBean> children) {
        // Clears the expanded flag on every descendant, not only on direct children, so a node
        // reopened later shows its children collapsed.
        for (YQUserNoteKnowledgeTreeModel.KnowledgeListBean child : children) {
            child.setHasExpand(false);

            // Recursing before the removal below takes grandchildren out of the items list first;
            // children of nodes that were never expanded are not in the list, so removeAll finds
            // nothing for them.
            collapseChildren(child.getKnowledgeList());
        }
        // Removes the whole sibling group in one pass; an empty children list removes nothing and
        // ends the recursion.
        items.removeAll(children);
    }

    @Override
    public int getViewTypeCount() {
	// Fixed at eight although getView inflates only five layouts; every level outside 1 to 4
	// shares the level-5 layout.
	return viewTypeCount;
    }

    // The view type is the node's depth in the knowledge tree.
    @Override
    public int getItemViewType(int position) {
	return items.get(position).getLevel();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only offers a convertView from the same view-type bin, so the holder cast in
        // each case matches the layout it was created for.
        int itemViewType = getItemViewType(position);
	switch (itemViewType) {
	    case 1 : {
		// A null convertView means no recycled row is available, so inflating and tagging happen
		// only then; a recycled view keeps its holder tag.
		if (convertView == null) {
		    convertView = inflater.inflate(R.layout.item_user_favorites_knowledge_1, parent, false);
                    createLevel1Holder(convertView);
		}
		Level1ViewHolder holder = (Level1ViewHolder) convertView.getTag();
		YQUserNoteKnowledgeTreeModel.KnowledgeListBean bean = items.get(position);
		bindLevel1(convertView, bean, holder, position);
	    }
		break;
	    case 2 : {
		if (convertView == null) {
		    convertView = inflater.inflate(R.layout.item_user_favorites_knowledge_2, parent, false);
                    createLevel2Holder(convertView);
		}
                Level2ViewHolder holder = (Level2ViewHolder) convertView.getTag();
		YQUserNoteKnowledgeTreeModel.KnowledgeListBean bean = items.get(position);
		bindLevel2(bean, holder, position);
	    }
		break;
	    case 3 : {
		if (convertView == null) {
		    convertView = inflater.inflate(R.layout.item_user_favorites_knowledge_3, parent, false);
                    createLevel3Holder(convertView);
		}
		Level3ViewHolder holder = (Level3ViewHolder) convertView.getTag();
		YQUserNoteKnowledgeTreeModel.KnowledgeListBean bean = items.get(position);
		bindLevel3(bean, holder, position);
	    }
		break;
	    case 4 : {
		if (convertView == null) {
		    convertView = inflater.inflate(R.layout.item_user_favorites_knowledge_4, parent, false);
                    createLevel4Holder(convertView);
		}
		Level4ViewHolder holder = (Level4ViewHolder) convertView.getTag();
		YQUserNoteKnowledgeTreeModel.KnowledgeListBean bean = items.get(position);
		bindLevel4(bean, holder, position);
	    }
		break;
	    // Covers level 5 and any level outside 1 to 4, including 0.
	    default: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_user_favorites_knowledge_5, parent, false);
                    createLevel5Holder(convertView);
                }
                Level5ViewHolder holder = (Level5ViewHolder) convertView.getTag();
                YQUserNoteKnowledgeTreeModel.KnowledgeListBean bean = items.get(position);
                bindLevel5(bean, holder, position);
            }
	}

	return convertView;
    }

    @Override
    public void onClick(View v) {
        // Both tags were set when the row was last bound; the int cast unboxes the Integer stored
        // under tag_position.
        YQUserNoteKnowledgeTreeModel.KnowledgeListBean bean = (YQUserNoteKnowledgeTreeModel.KnowledgeListBean)
		v.getTag(R.id.tag_data);
	int position = (int) v.getTag(R.id.tag_position);
	// Leaf nodes have nothing to expand, so the tap changes nothing and the fragment is not
	// called.
	if (bean.getKnowledgeList().isEmpty()) {
            return;
	}

	// Collapsing removes every visible descendant through collapseChildren. Expanding inserts only
	// the direct children; deeper rows appear only when their own parent is expanded.
	if (bean.isHasExpand()) {
	    bean.setHasExpand(false);
	    List<YQUserNoteKnowledgeTreeModel.KnowledgeListBean> childList = bean.getKnowledgeList();
            collapseChildren(childList);
	} else {
	    bean.setHasExpand(true);
	    List<YQUserNoteKnowledgeTreeModel.KnowledgeListBean> childList = bean.getKnowledgeList();
	    // Marks the final child so its bottom line can hide. For children [a, b, c], only c is
	    // marked. The list cannot be empty here because the leaf case returned above.
	    childList.get(childList.size() - 1).setLast(true);
	    // Inserting at position + 1 places the children directly below their parent in tree order.
	    // For a parent at index 2 with three children, they take indices 3, 4 and 5, and later
	    // rows shift down by three.
	    items.addAll(position + 1, childList);
	}

	// A full refresh rebinds all rows, which rewrites each row's position tag and recomputes the
	// connector lines that depend on neighbouring rows.
	notifyDataSetChanged();
	// Runs after every expand or collapse and requires setFragment to have been called.
	fragment.updateFooterVisibility();
    }

    /**
     * Links back to the hosting fragment, which onClick calls after each expand or collapse.
     */
    public void setFragment(YQUserNoteKnowledgeFragment fragment) {
	this.fragment = fragment;
    }

    /**
     * Holds the child views a level-1 row needs; the holders for levels 2 to 5 add upperLine, the
     * connector drawn towards the row above.
     */
    public static class Level1ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public TextView countView;
        public View underLine;
        public View layoutImage;
    }

    /**
     * Levels 2 to 5 have identical fields, but separate classes tie the tag cast in getView to the
     * row's level.
     */
    public static class Level2ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public TextView countView;
        public View underLine;
        public ImageView upperLine;
        public View layoutImage;
    }

    public static class Level3ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public TextView countView;
        public View underLine;
        public ImageView upperLine;
        public View layoutImage;
    }

    public static class Level4ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public TextView countView;
        public View underLine;
        public ImageView upperLine;
        public View layoutImage;
    }

    public static class Level5ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public TextView countView;
        public View underLine;
        public ImageView upperLine;
        public View layoutImage;
    }
}
