/*
 * Drives a list of error knowledge points, shown as a flattened tree in which each row's level
 * picks the layout, holder and binding method. Levels 1 to 4 have their own; any other value uses
 * the level 5 one. Expanding a row inserts its children directly after it in items, and collapsing
 * removes all of its descendants. Each node's expanded state is persisted in AppRuntime under a
 * key built from level, root id, parent id and id. During binding, a row reads that flag and, if
 * the list disagrees, replays a click so onClick inserts or removes the children. Export mode
 * swaps arrows for tri-state checkboxes and routes row taps to the ErrorKnowledgeView, which must
 * be set before rows bind.
 */
package com.zalravia.mine.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQQListAdapter;
import com.zalravia.logicprocessor.model.user.YQUserErrorKnowledgeTreeModel;

import app.knowledge.view.ErrorKnowledgeView;
import app.image.glide.GlideImageLoader;
import app.util.AppRuntime;

import java.util.List;

public class YQUserErrorKnowledgeListAdapter extends YQQListAdapter<YQUserErrorKnowledgeTreeModel.KnowledgeListBean> implements View.OnClickListener {
    /**
     * Returned by getViewTypeCount. Because getItemViewType returns the item's level, levels must
     * stay between 0 and 7.
     */
    private static final int viewTypeCount = 8;
    /**
     * When true, rows show checkboxes instead of arrows, and the level-1 row tap reports a
     * selection instead of toggling expansion.
     */
    private boolean exportMode = false;
    /**
     * Limits the guide image to the row at position 0.
     */
    private boolean showExportGuide = false;
    private int unusedIndex = 0;
    /**
     * Scratch values shared by all bind calls. Each bind resolves an attribute into them right
     * before reading resourceId, so they carry nothing meaningful from one row to the next.
     */
    private TypedValue levelBackground = new TypedValue();
    private TypedValue rowBackground = new TypedValue();
    private TypedValue checkBackground = new TypedValue();
    /**
     * Target of the selection, remove, refresh and click callbacks. onClick uses it without a null
     * check.
     */
    private ErrorKnowledgeView fragment;

    /**
     * Lets the anonymous listeners look up the fragment when they fire rather than when the row is
     * bound.
     */
    public static ErrorKnowledgeView getFragment(YQUserErrorKnowledgeListAdapter adapter) {
        return adapter.fragment;
    }

    public YQUserErrorKnowledgeListAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the holder as the view tag. getView uses it both to reuse the looked-up views and to
     * check that a recycled view is a level-1 row.
     */
    private void initLevel1Holder(View view) {
        Level1ViewHolder viewHolder = new Level1ViewHolder();
        viewHolder.parentLayout = view.findViewById(R.id.rl_parent);
        viewHolder.buttonIntentPractice = view.findViewById(R.id.button_intent_practice);
        viewHolder.buttonPractice = view.findViewById(R.id.button_practice);
        viewHolder.nameView = view.findViewById(R.id.name);
        viewHolder.imageView = view.findViewById(R.id.image_view);
        viewHolder.countView = view.findViewById(R.id.count);
        viewHolder.underLine = view.findViewById(R.id.under_line);
        viewHolder.layoutImage = view.findViewById(R.id.layout_image);
        viewHolder.rightArrow = view.findViewById(R.id.iv_right_arrow);
        viewHolder.checkBox = view.findViewById(R.id.cb_is_export);
        viewHolder.exportedGuideView = view.findViewById(R.id.iv_exported_guide_item);
        view.setTag(viewHolder);
    }

    /**
     * Levels 2 to 5 use the same view ids and differ only in holder class, which keeps recycled
     * rows of one level from being bound as another.
     */
    private void initLevel2Holder(View view) {
        Level2ViewHolder viewHolder = new Level2ViewHolder();
        viewHolder.nameView = view.findViewById(R.id.name);
        viewHolder.imageView = view.findViewById(R.id.image_view);
        viewHolder.countView = view.findViewById(R.id.count);
        viewHolder.underLine = view.findViewById(R.id.under_line);
        viewHolder.upperLine = view.findViewById(R.id.upper_line);
        viewHolder.layoutImage = view.findViewById(R.id.layout_image);
        viewHolder.rightArrow = view.findViewById(R.id.iv_right_arrow);
        viewHolder.checkBox = view.findViewById(R.id.cb_is_export);
        view.setTag(viewHolder);
    }

    private void initLevel3Holder(View view) {
        Level3ViewHolder viewHolder = new Level3ViewHolder();
        viewHolder.nameView = view.findViewById(R.id.name);
        viewHolder.imageView = view.findViewById(R.id.image_view);
        viewHolder.countView = view.findViewById(R.id.count);
        viewHolder.underLine = view.findViewById(R.id.under_line);
        viewHolder.upperLine = view.findViewById(R.id.upper_line);
        viewHolder.layoutImage = view.findViewById(R.id.layout_image);
        viewHolder.rightArrow = view.findViewById(R.id.iv_right_arrow);
        viewHolder.checkBox = view.findViewById(R.id.cb_is_export);
        view.setTag(viewHolder);
    }

    private void initLevel4Holder(View view) {
        Level4ViewHolder viewHolder = new Level4ViewHolder();
        viewHolder.nameView = view.findViewById(R.id.name);
        viewHolder.imageView = view.findViewById(R.id.image_view);
        viewHolder.countView = view.findViewById(R.id.count);
        viewHolder.underLine = view.findViewById(R.id.under_line);
        viewHolder.upperLine = view.findViewById(R.id.upper_line);
        viewHolder.layoutImage = view.findViewById(R.id.layout_image);
        viewHolder.rightArrow = view.findViewById(R.id.iv_right_arrow);
        viewHolder.checkBox = view.findViewById(R.id.cb_is_export);
        view.setTag(viewHolder);
    }

    private void initLevel5Holder(View view) {
        Level5ViewHolder viewHolder = new Level5ViewHolder();
        viewHolder.nameView = view.findViewById(R.id.name);
        viewHolder.imageView = view.findViewById(R.id.image_view);
        viewHolder.countView = view.findViewById(R.id.count);
        viewHolder.underLine = view.findViewById(R.id.under_line);
        viewHolder.upperLine = view.findViewById(R.id.upper_line);
        viewHolder.layoutImage = view.findViewById(R.id.layout_image);
        viewHolder.rightArrow = view.findViewById(R.id.iv_right_arrow);
        viewHolder.checkBox = view.findViewById(R.id.cb_is_export);
        view.setTag(viewHolder);
    }

    private void bindLevel1Item(View view, final YQUserErrorKnowledgeTreeModel.KnowledgeListBean item, Level1ViewHolder viewHolder, final int position) {
        viewHolder.nameView.setText(item.getName());
        // The item and position tags let the shared onClick toggle this node. syncExpandState may
        // click this view programmatically, so the listener and tags must be in place first.
        viewHolder.layoutImage.setOnClickListener(this);
        viewHolder.layoutImage.setTag(R.id.tag_data, item);
        viewHolder.layoutImage.setTag(R.id.tag_position, position);
        viewHolder.buttonIntentPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragment(YQUserErrorKnowledgeListAdapter.this).onSelectPosition(position);
            }
        });
        viewHolder.countView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragment(YQUserErrorKnowledgeListAdapter.this).onSelectPosition(position);
            }
        });
        viewHolder.buttonPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragment(YQUserErrorKnowledgeListAdapter.this).onRemove(position);
            }
        });
        // Reset on every bind because a recycled row may still show the guide from an earlier
        // position.
        viewHolder.exportedGuideView.setVisibility(View.GONE);
        if (showExportGuide && position == 0) {
            String url = "https://cdn.learning.example/apk_resource/ic_guide_check_the_exported_chapter.gif";
            GlideImageLoader.loadImageNoPlaceholder(context, url, viewHolder.exportedGuideView);
            viewHolder.exportedGuideView.setVisibility(View.VISIBLE);
        }
        // Outside export mode, the whole row goes through onClick using the tags below. In export
        // mode, it only reports the position as selected.
        if (!exportMode) {
            viewHolder.parentLayout.setOnClickListener(this);
            viewHolder.parentLayout.setTag(R.id.tag_data, item);
            viewHolder.parentLayout.setTag(R.id.tag_position, position);
        } else {
            viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragment(YQUserErrorKnowledgeListAdapter.this).onSelectPosition(position);
                }
            });
        }

        // 按钮
        viewHolder.buttonPractice.setVisibility(View.GONE);
        // Both buttons start hidden and the count visible. The branches below reveal the buttons
        // depending on state, and only outside export mode.
        viewHolder.buttonIntentPractice.setVisibility(View.GONE);
        viewHolder.countView.setVisibility(View.VISIBLE);
        viewHolder.countView.setText(context.getString(R.string.all_object_homework, String.valueOf(item.getCount())));

        // 展开状态
        refreshExpandState(item);

        // Three states are handled. An expanded row gets the selected icon, a tinted row and the
        // practice button. A collapsed row with rootId 0 gets the dot icon and both buttons. Any
        // other collapsed row gets the default icon and no buttons. The count click listener set
        // above survives only in the last case.
        if (item.isHasExpand()) {
            // 展开背景
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level1_selected, levelBackground, true);
            // 整行背景
            context.getTheme().resolveAttribute(R.attr.color_e8faf8_242424_ebf9ff_242424, rowBackground, true);
            if (!exportMode) {
                viewHolder.buttonPractice.setVisibility(View.VISIBLE);
                viewHolder.buttonIntentPractice.setVisibility(View.GONE);
            }
            viewHolder.countView.setOnClickListener(null);
        } else if (item.getRootId() == 0) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, levelBackground, true);
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, rowBackground, true);
            if (!exportMode) {
                viewHolder.buttonPractice.setVisibility(View.VISIBLE);
                viewHolder.buttonIntentPractice.setVisibility(View.VISIBLE);
            }
            viewHolder.countView.setOnClickListener(null);
        } else {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level1_default, levelBackground, true);
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, rowBackground, true);
            viewHolder.buttonPractice.setVisibility(View.GONE);
            viewHolder.buttonIntentPractice.setVisibility(View.GONE);
        }
        // 下划线
        if (item.getRootId() == 0) {
            viewHolder.underLine.setVisibility(View.GONE);
        } else {
            // For rows with a nonzero rootId, the underline shows only while the row is expanded
            // and its children have no children of their own.
            if (!item.isChildHasChild() && item.isHasExpand()) {
                viewHolder.underLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.underLine.setVisibility(View.GONE);
            }
        }

        // Applies whichever attributes the branch above resolved into the shared TypedValues.
        viewHolder.imageView.setBackgroundResource(levelBackground.resourceId);
        view.setBackgroundColor(ContextCompat.getColor(context, rowBackground.resourceId));
        // Runs after refreshExpandState loaded the persisted flag and after the image area got its
        // listener, since it may click that view.
        syncExpandState(item, viewHolder.layoutImage);
        bindExportViews(item, viewHolder.rightArrow, viewHolder.checkBox);
    }

    /**
     * Binds a level-2 row. Levels 3 to 5 repeat these steps with their own icon attributes.
     */
    private void bindLevel2Item(YQUserErrorKnowledgeTreeModel.KnowledgeListBean item, Level2ViewHolder viewHolder, int position) {
        viewHolder.nameView.setText(item.getName());
        viewHolder.countView.setText(context.getString(R.string.error_count, item.getCount()));

        refreshExpandState(item);
        // A node with no children shows a dot. Otherwise the selected or default icon reflects
        // whether it is expanded.
        if (item.getKnowledgeList().isEmpty()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, levelBackground, true);
        } else if (item.isHasExpand()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level2_selected, levelBackground, true);
        } else {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level2_default, levelBackground, true);
        }
        // The underline joins this row to the next one. It shows when this node's children are
        // listed below it, or when it is not marked last, so a sibling follows.
        if((item.isHasExpand() && !item.getKnowledgeList().isEmpty()) || (!item.isLast())) {
            viewHolder.underLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.underLine.setVisibility(View.GONE);
        }
        // Reads the row above, so a row of level 2 or deeper is expected never to sit at position
        // 0. The upper line hides when that row is a level-1 row whose children have children, or
        // when it is deeper than this row, e.g. a level-3 row above a level-2 row.
        final YQUserErrorKnowledgeTreeModel.KnowledgeListBean temp = items.get(position - 1);
        if ((temp.getLevel() == 1 && temp.isChildHasChild()) || temp.getLevel() > item.getLevel()) {
            viewHolder.upperLine.setVisibility(View.GONE);
        } else {
            viewHolder.upperLine.setVisibility(View.VISIBLE);
        }

        viewHolder.imageView.setBackgroundResource(levelBackground.resourceId);
        viewHolder.layoutImage.setOnClickListener(this);
        viewHolder.layoutImage.setTag(R.id.tag_data, item);
        viewHolder.layoutImage.setTag(R.id.tag_position, position);
        syncExpandState(item, viewHolder.layoutImage);
        bindExportViews(item, viewHolder.rightArrow, viewHolder.checkBox);
    }

    /**
     * Same steps as level 2, with the level-3 icon attributes.
     */
    private void bindLevel3Item(YQUserErrorKnowledgeTreeModel.KnowledgeListBean item, Level3ViewHolder viewHolder, int position) {
        viewHolder.nameView.setText(item.getName());
        viewHolder.countView.setText(context.getString(R.string.error_count, item.getCount()));

        refreshExpandState(item);
        if (item.getKnowledgeList().isEmpty()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, levelBackground, true);
        } else if (item.isHasExpand()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level3_selected, levelBackground, true);
            viewHolder.underLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.underLine.setVisibility(View.GONE);
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level3_default, levelBackground, true);
        }
        // This check decides the final underline visibility, whatever the branch above set.
        if((item.isHasExpand() && !item.getKnowledgeList().isEmpty()) || (!item.isLast())) {
            viewHolder.underLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.underLine.setVisibility(View.GONE);
        }
        // Same rule as for level 2: hidden below a level-1 row with grandchildren, or below a
        // deeper row.
        final YQUserErrorKnowledgeTreeModel.KnowledgeListBean temp = items.get(position - 1);
        if ((temp.getLevel() == 1 && temp.isChildHasChild()) || temp.getLevel() > item.getLevel()) {
            viewHolder.upperLine.setVisibility(View.GONE);
        } else {
            viewHolder.upperLine.setVisibility(View.VISIBLE);
        }

        viewHolder.imageView.setBackgroundResource(levelBackground.resourceId);
        viewHolder.layoutImage.setOnClickListener(this);
        viewHolder.layoutImage.setTag(R.id.tag_data, item);
        viewHolder.layoutImage.setTag(R.id.tag_position, position);
        syncExpandState(item, viewHolder.layoutImage);
        bindExportViews(item, viewHolder.rightArrow, viewHolder.checkBox);
    }

    /**
     * Same steps as level 3, with the level-4 icon attributes.
     */
    private void bindLevel4Item(YQUserErrorKnowledgeTreeModel.KnowledgeListBean item, Level4ViewHolder viewHolder, int position) {
        viewHolder.nameView.setText(item.getName());
        viewHolder.countView.setText(context.getString(R.string.error_count, item.getCount()));

        refreshExpandState(item);
        if (item.getKnowledgeList().isEmpty()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, levelBackground, true);
        } else if (item.isHasExpand()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level4_selected, levelBackground, true);
            viewHolder.underLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.underLine.setVisibility(View.GONE);
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level4_default, levelBackground, true);
        }
        if((item.isHasExpand() && !item.getKnowledgeList().isEmpty()) || (!item.isLast())) {
            viewHolder.underLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.underLine.setVisibility(View.GONE);
        }
        final YQUserErrorKnowledgeTreeModel.KnowledgeListBean temp = items.get(position - 1);
        if ((temp.getLevel() == 1 && temp.isChildHasChild()) || temp.getLevel() > item.getLevel()) {
            viewHolder.upperLine.setVisibility(View.GONE);
        } else {
            viewHolder.upperLine.setVisibility(View.VISIBLE);
        }

        viewHolder.imageView.setBackgroundResource(levelBackground.resourceId);
        viewHolder.layoutImage.setOnClickListener(this);
        viewHolder.layoutImage.setTag(R.id.tag_data, item);
        viewHolder.layoutImage.setTag(R.id.tag_position, position);
        syncExpandState(item, viewHolder.layoutImage);
        bindExportViews(item, viewHolder.rightArrow, viewHolder.checkBox);
    }

    /**
     * Used for level 5 and any level without its own case, with the level-4 icon attributes.
     */
    private void bindLevel5Item(YQUserErrorKnowledgeTreeModel.KnowledgeListBean item, Level5ViewHolder viewHolder, int position) {
        viewHolder.nameView.setText(item.getName());
        viewHolder.countView.setText(context.getString(R.string.error_count, item.getCount()));

        refreshExpandState(item);
        if (item.getKnowledgeList().isEmpty()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, levelBackground, true);
        } else if (item.isHasExpand()) {
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level4_selected, levelBackground, true);
            viewHolder.underLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.underLine.setVisibility(View.GONE);
            context.getTheme().resolveAttribute(R.attr.fra_error_set_level4_default, levelBackground, true);
        }
        if((item.isHasExpand() && !item.getKnowledgeList().isEmpty()) || (!item.isLast())) {
            viewHolder.underLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.underLine.setVisibility(View.GONE);
        }
        final YQUserErrorKnowledgeTreeModel.KnowledgeListBean temp = items.get(position - 1);
        if ((temp.getLevel() == 1 && temp.isChildHasChild()) || temp.getLevel() > item.getLevel()) {
            viewHolder.upperLine.setVisibility(View.GONE);
        } else {
            viewHolder.upperLine.setVisibility(View.VISIBLE);
        }

        viewHolder.imageView.setBackgroundResource(levelBackground.resourceId);
        viewHolder.layoutImage.setOnClickListener(this);
        viewHolder.layoutImage.setTag(R.id.tag_data, item);
        viewHolder.layoutImage.setTag(R.id.tag_position, position);
        syncExpandState(item, viewHolder.layoutImage);
        bindExportViews(item, viewHolder.rightArrow, viewHolder.checkBox);
    }

    /**
     * Reconciles hasExpand, just loaded from the persisted flag, with openGroup, which tracks
     * whether the children are actually in items. If the flag says expanded but openGroup is
     * false, hasExpand is reset so the click takes onClick's expand branch and inserts the
     * children. The opposite mismatch sets hasExpand so the click collapses. onClick ignores nodes
     * without children.
     */
    private void syncExpandState(YQUserErrorKnowledgeTreeModel.KnowledgeListBean item, View view) {
        if (item.isHasExpand()) {
            if (!item.isOpenGroup()) {
                item.setHasExpand(false);
                view.performClick();
            }
        } else {
            if (item.isOpenGroup()) {
                item.setHasExpand(true);
                view.performClick();
            }
        }
    }

    /**
     * Walks every descendant depth first, clearing both flags, and removes each level's list from
     * items after its own descendants are gone. removeAll matches with equals. Persisted flags of
     * descendants are left untouched, so re-expanding the parent can reopen them through
     * syncExpandState when they bind.
     */
    private void collapseChildren(List<YQUserErrorKnowledgeTreeModel.KnowledgeListBean> knowledgeList) {
        for (YQUserErrorKnowledgeTreeModel.KnowledgeListBean knowledgeListBean : knowledgeList) {
            knowledgeListBean.setOpenGroup(false);
            knowledgeListBean.setHasExpand(false);
            collapseChildren(knowledgeListBean.getKnowledgeList());
        }
        items.removeAll(knowledgeList);
    }

    private void bindExportViews(final YQUserErrorKnowledgeTreeModel.KnowledgeListBean item, final ImageView rightArrow, final CheckBox checkBox) {
        if (!exportMode) {
            // Level-1 rows never show the arrow, even outside export mode.
            if (item.getLevel() == 1) {
                rightArrow.setVisibility(View.GONE);
            } else {
                rightArrow.setVisibility(View.VISIBLE);
            }
            checkBox.setVisibility(View.GONE);
        } else {
            rightArrow.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);

            // 0: 未选, 1: 部分选中, 2: 全选
            switch (item.getSelectedStatus()) {
                case 2:
                    checkBox.setChecked(true);
                    context.getTheme().resolveAttribute(R.attr.bg_error_knowledge_checked_selected, checkBackground, true);
                    break;

                // A partial selection still checks the box. Only the background marks it as
                // partial.
                case 1:
                    checkBox.setChecked(true);
                    context.getTheme().resolveAttribute(R.attr.bg_error_checked_selected_part, checkBackground, true);
                    break;

                // Unselected shares the full-selection background and relies on the unchecked
                // state. Any other status leaves the box as it was and applies whatever
                // checkBackground last held.
                case 0:
                    checkBox.setChecked(false);
                    context.getTheme().resolveAttribute(R.attr.bg_error_knowledge_checked_selected, checkBackground, true);
                    break;
            }
            checkBox.setBackground(ContextCompat.getDrawable(context, checkBackground.resourceId));
        }
    }

    /**
     * Loads the persisted expansion flag into hasExpand. The key has the form
     * level,rootId,parentId,id, e.g. level 2, root 5, parent 7 and id 9 give 2,5,7,9. onClick
     * writes under a key built the same way, so the two must stay identical.
     */
    private void refreshExpandState(YQUserErrorKnowledgeTreeModel.KnowledgeListBean item) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(item.getLevel());
        buffer.append(",");
        buffer.append(item.getRootId());
        buffer.append(",");
        buffer.append(item.getParentId());
        buffer.append(",");
        buffer.append(item.getId());
        item.setHasExpand(AppRuntime.getInstance().getBoolFlag(buffer.toString()));
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The level itself is the view type, which is what lets getView switch on it.
        YQUserErrorKnowledgeTreeModel.KnowledgeListBean item = items.get(position);
        return item.getLevel();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                // A recycled view is reused only if its tag holds this level's holder class;
                // otherwise a fresh row is inflated and given a holder.
                if (convertView == null || !(convertView.getTag() instanceof Level1ViewHolder)) {
                    convertView = inflater.inflate(R.layout.item_user_error_knowledge_1, parent, false);
                    initLevel1Holder(convertView);
                }
                Level1ViewHolder viewHolder = (Level1ViewHolder) convertView.getTag();
                YQUserErrorKnowledgeTreeModel.KnowledgeListBean level1Item = items.get(position);
                bindLevel1Item(convertView, level1Item, viewHolder, position);
                break;

            case 2:
                if (convertView == null || !(convertView.getTag() instanceof Level2ViewHolder)) {
                    convertView = inflater.inflate(R.layout.item_user_error_knowledge_2, parent, false);
                    initLevel2Holder(convertView);
                }
                Level2ViewHolder viewHolder2 = (Level2ViewHolder) convertView.getTag();
                YQUserErrorKnowledgeTreeModel.KnowledgeListBean level2Item = items.get(position);
                bindLevel2Item(level2Item, viewHolder2, position);
                break;

            case 3:
                if (convertView == null || !(convertView.getTag() instanceof Level3ViewHolder)) {
                    convertView = inflater.inflate(R.layout.item_user_error_knowledge_3, parent, false);
                    initLevel3Holder(convertView);
                }
                Level3ViewHolder viewHolder3 = (Level3ViewHolder) convertView.getTag();
                YQUserErrorKnowledgeTreeModel.KnowledgeListBean level3Item = items.get(position);
                bindLevel3Item(level3Item, viewHolder3, position);
                break;

            case 4:
                if (convertView == null || !(convertView.getTag() instanceof Level4ViewHolder)) {
                    convertView = inflater.inflate(R.layout.item_user_error_knowledge_4, parent, false);
                    initLevel4Holder(convertView);
                }
                Level4ViewHolder viewHolder4 = (Level4ViewHolder) convertView.getTag();
                YQUserErrorKnowledgeTreeModel.KnowledgeListBean level4Item = items.get(position);
                bindLevel4Item(level4Item, viewHolder4, position);
                break;

            case 5:
            // Levels 5 and above, and any level below 1, all land here.
            default:
                if (convertView == null || !(convertView.getTag() instanceof Level5ViewHolder)) {
                    convertView = inflater.inflate(R.layout.item_user_error_knowledge_5, parent, false);
                    initLevel5Holder(convertView);
                }
                Level5ViewHolder viewHolder5 = (Level5ViewHolder) convertView.getTag();
                YQUserErrorKnowledgeTreeModel.KnowledgeListBean level5Item = items.get(position);
                bindLevel5Item(level5Item, viewHolder5, position);
                break;
        }
        return convertView;
    }

    /**
     * Only level-1 rows carry the practice buttons, the clickable parent layout and the guide
     * image. Deeper levels have an upper connector line instead.
     */
    public static class Level1ViewHolder {
        public RelativeLayout parentLayout;
        public TextView buttonIntentPractice;
        public TextView nameView;
        public TextView buttonPractice;
        public ImageView imageView;
        public TextView countView;
        public View underLine;
        public View layoutImage;
        public ImageView rightArrow;
        public CheckBox checkBox;
        public ImageView exportedGuideView;

    }

    public static class Level2ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public TextView countView;
        public View underLine;
        public ImageView upperLine;
        public View layoutImage;
        public ImageView rightArrow;
        public CheckBox checkBox;
    }

    public static class Level3ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public TextView countView;
        public View underLine;
        public ImageView upperLine;
        public View layoutImage;
        public ImageView rightArrow;
        public CheckBox checkBox;
    }

    public static class Level4ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public TextView countView;
        public View underLine;
        public ImageView upperLine;
        public View layoutImage;
        public ImageView rightArrow;
        public CheckBox checkBox;
    }

    public static class Level5ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public TextView countView;
        public View underLine;
        public ImageView upperLine;
        public View layoutImage;
        public ImageView rightArrow;
        public CheckBox checkBox;
    }

    @Override
    public void onClick(View view) {
        // Reads the item and position from the tags set in the bind methods, so only views tagged
        // there may use this listener. The position tag is unboxed and must be present.
        YQUserErrorKnowledgeTreeModel.KnowledgeListBean item = (YQUserErrorKnowledgeTreeModel.KnowledgeListBean) view.getTag(R.id.tag_data);
        int position = (int) view.getTag(R.id.tag_position);

        // Leaf nodes have nothing to insert or remove, so a tap on them changes nothing and skips
        // the fragment callbacks.
        if (item.getKnowledgeList().isEmpty()) {
            return;
        }

        // Same key format as refreshExpandState, so the flag written here is the one read on the
        // next bind.
        StringBuilder buffer = new StringBuilder();
        buffer.append(item.getLevel());
        buffer.append(",");
        buffer.append(item.getRootId());
        buffer.append(",");
        buffer.append(item.getParentId());
        buffer.append(",");
        buffer.append(item.getId());
        String flag = buffer.toString();

        // Collapsing removes every descendant, not only direct children, but persists false only
        // for this node.
        if (item.isHasExpand()) {
            item.setOpenGroup(false);
            item.setHasExpand(false);
            collapseChildren(item.getKnowledgeList());
            AppRuntime.getInstance().putBoolFlag(flag, false);
        } else {
            item.setOpenGroup(true);
            item.setHasExpand(true);

            List<YQUserErrorKnowledgeTreeModel.KnowledgeListBean> knowledgeList = item.getKnowledgeList();
            // The parent's status is copied down before insertion: 2 selects every child, 0 clears
            // every child, and 1 leaves each child as it was.
            int selectedStatus = items.get(position).getSelectedStatus();
            // 部分选中时保留子项各自的选择状态
            if (selectedStatus != 1) {
                for (int i = 0; i < knowledgeList.size(); i++) {
                    knowledgeList.get(i).setSelected(selectedStatus == 2);
                    knowledgeList.get(i).setSelectedStatus(selectedStatus);
                }
            }
            // The list is non-empty here because of the early return. Marking the last child lets
            // the level 2 to 5 binders hide the underline beneath it.
            knowledgeList.get(knowledgeList.size() - 1).setLast(true);
            // Inserting at position + 1 keeps items in tree order, with the children right after
            // their parent and later rows shifted down.
            items.addAll(position + 1, knowledgeList);

            AppRuntime.getInstance().putBoolFlag(flag, true);
        }
        // The adapter refreshes first, then the fragment is told to refresh and is handed the
        // toggled item.
        notifyDataSetChanged();
        fragment.onRefresh4();
        fragment.onKnowledgeClick(item);
    }

    /**
     * 设置是导出状态
     *
     * @param isExportedStatus true 正在导出, false 否
     */
    public void setExportMode(boolean isExportedStatus) {
        // Only stores the flag. Rows change the next time they bind.
        exportMode = isExportedStatus;
    }
    
    public void setFragment(ErrorKnowledgeView fragment) {
        // Must be called before the list binds, because binding can reach onClick through
        // syncExpandState, and onClick uses this field unchecked.
        this.fragment = fragment;
    }
    
    // 设置是否显示新手引导
    public void setShowExportGuide(boolean isShowExportedGuide) {
        // Read only when the level-1 row at position 0 binds.
        showExportGuide = isShowExportedGuide;
    }
}
