/*
 * Shows interview-favourite knowledge as a flat list of tree rows, and each item's level type
 * picks the row layout. Types 1 and 2 have their own layout and holder, and every other type uses
 * the level-three layout. Each create method looks up the child views of an inflated row and
 * stores a holder as its tag. The matching bind method then reads the item's expand, first and
 * last flags to choose the icon, divider lines, backgrounds and header from theme attributes. The
 * two TypedValue fields are scratch space that each bind overwrites before reading. A private
 * helper collapses branches depth-first and removes them from the list.
 */
package com.zalravia.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQQListAdapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.user.YQUserInterviewFavorite;

import java.util.List;

/**
 * 我的面必知收藏夹录制面必知知识列表适配器
 */
public class YQUserInterviewFavoriteKnowledgeListAdapter
    extends YQQListAdapter<YQUserInterviewFavorite> {

    /**
     * ListView uses the view type as an index into its recycle bins, so every getLevelType value
     * must be below this count. Eight allows types 0 through 7.
     */
    private static final int VIEW_TYPE_COUNT = 8;

    /**
     * Scratch values shared by all bind calls: each bind resolves an attribute into them and then
     * reads resourceId straight away.
     */
    private TypedValue levelValue;
   private TypedValue colorValue;

    public YQUserInterviewFavoriteKnowledgeListAdapter(Context context) {
        super(context);

        levelValue = new TypedValue();
        colorValue = new TypedValue();
    }

    @Override
    public int getItemViewType(int position) {
        // The level type is both the recycling key and the switch key in getView. A recycled row
        // therefore always carries the layout and holder class of its level.
        return items.get(position).getLevelType();
    }

    @Override public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        // Types 1 and 2 have dedicated layouts. Types 0 and 3 to 7 all use the level-three layout,
        // each in its own recycle bin.
        switch (type) {
            case 1: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_user_favorite_knowledge_1, parent, false);
                    createLevelOneHolder(convertView);
                }

                // The cast holds because ListView passes back only a convertView created for the
                // same view type, and that row was tagged with a LevelOneViewHolder.
                LevelOneViewHolder levelOneViewHolder = (LevelOneViewHolder) convertView.getTag();
                bindLevelOne(convertView, items.get(position), levelOneViewHolder);
            }
            break;

            case 2: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_user_favorite_knowledge_2, parent,
                        false);
                    createLevelTwoHolder(convertView);
                }

                LevelTwoViewHolder levelTwoViewHolder = (LevelTwoViewHolder) convertView.getTag();
                bindLevelTwo(items.get(position), levelTwoViewHolder);
            }
            break;
            default: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_user_favorite_knowledge_3, parent,
                        false);
                    createLevelThreeHolder(convertView);
                }

                LevelThreeViewHolder levelThreeViewHolder =
                    (LevelThreeViewHolder) convertView.getTag();
                bindLevelThree(items.get(position), levelThreeViewHolder);
            }
            break;
        }

        return convertView;
    }

    /**
     * 创建ViewHolder
     *
     * @param convertView convertView
     */
    private void createLevelOneHolder(View convertView) {
        // Runs once per inflated level-one row. getView then reads this tagged holder on every
        // later bind of that row.
        LevelOneViewHolder holder = new LevelOneViewHolder();
        holder.nameText = convertView.findViewById(R.id.name);
        holder.imageView = convertView.findViewById(R.id.image_view);
        holder.countText = convertView.findViewById(R.id.count);
        holder.underLine = convertView.findViewById(R.id.under_line);
        holder.layoutImage = convertView.findViewById(R.id.layout_image);
        holder.topText = convertView.findViewById(R.id.top_text);
        convertView.setTag(holder);
    }

    /**
     * 创建ViewHolder
     *
     * @param convertView convertView
     */
    private void createLevelTwoHolder(View convertView) {
        // Unlike level one, level two has an upper line and no header text.
        LevelTwoViewHolder holder = new LevelTwoViewHolder();
        holder.nameText = convertView.findViewById(R.id.name);
        holder.imageView = convertView.findViewById(R.id.image_view);
        holder.countText = convertView.findViewById(R.id.count);
        holder.underLine = convertView.findViewById(R.id.under_line);
        holder.upperLine = convertView.findViewById(R.id.upper_line);
        holder.layoutImage = convertView.findViewById(R.id.layout_image);
        convertView.setTag(holder);
    }

    /**
     * 创建三级Holder
     *
     * @param convertView convertView
     */
    private void createLevelThreeHolder(View convertView) {
        // Level three also looks up the audio indicator, which bindLevelThree shows or hides.
        LevelThreeViewHolder holder = new LevelThreeViewHolder();
        holder.nameText = convertView.findViewById(R.id.name);
        holder.imageView = convertView.findViewById(R.id.image_view);
        holder.countText = convertView.findViewById(R.id.count);
        holder.underLine = convertView.findViewById(R.id.under_line);
        holder.upperLine = convertView.findViewById(R.id.upper_line);
        holder.audioImage = convertView.findViewById(R.id.audio);
        holder.layoutImage = convertView.findViewById(R.id.layout_image);
        convertView.setTag(holder);
    }

    /**
     * bind View
     *
     * @param convertView convertView
     * @param knowledge knowledge
     * @param holder holder
     */
    private void bindLevelOne(View convertView, YQUserInterviewFavorite knowledge,
        LevelOneViewHolder holder) {
        // A level-one row never shows its under line.
        holder.underLine.setVisibility(View.GONE);

        holder.nameText.setText(knowledge.getName());
        // The header is hidden first and shown again below only for the first item.
        holder.topText.setVisibility(View.GONE);

        // isCertificateAndType picks the wording of the count. For example, a count of 12 fills
        // either all_object_homework or text_book_count with "12".
        if (knowledge.getMap().isCertificateAndType()) {
            holder.countText.setText(
                context.getString(R.string.all_object_homework, String.valueOf(knowledge.getCount())));
        } else {
            holder.countText.setText(
                context.getString(R.string.text_book_count, String.valueOf(knowledge.getCount())));
        }

        // An expanded row gets the selected icon and a tinted background, and a collapsed row gets
        // the default icon and a plain background. Both values are applied just below, before
        // colorValue is reused for the header.
        if (knowledge.isHasExpand()) {
            context.getTheme()
                .resolveAttribute(R.attr.fra_error_set_level1_selected, levelValue, true);
            context.getTheme()
                .resolveAttribute(R.attr.color_e8faf8_242424_ebf9ff_242424, colorValue, true);
        } else {
            context.getTheme()
                .resolveAttribute(R.attr.fra_error_set_level1_default, levelValue, true);
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, colorValue, true);
        }

        holder.imageView.setBackgroundResource(levelValue.resourceId);

        // The background is set on every bind, so a recycled row loses the earlier item's expanded
        // tint.
        convertView.setBackgroundColor(ContextCompat.getColor(context, colorValue.resourceId));

        // Only the first level-one item shows a section header, and isCertificate picks its
        // wording.
        if (knowledge.isFirst()) {
            holder.topText.setVisibility(View.VISIBLE);

            if (knowledge.getMap().isCertificate()) {
                holder.topText.setText(R.string.structured_q_and_a);
            } else {
                holder.topText.setText(R.string.Teaching_form);
            }

            // colorValue is resolved again only after the row background has been set from it, so
            // reusing it here does not change that background.
            context.getTheme().resolveAttribute(R.attr.color_f5f5f5_121212, colorValue, true);

            holder.topText.setBackgroundColor(ContextCompat.getColor(context, colorValue.resourceId));
        } else {
            holder.topText.setVisibility(View.GONE);
        }
    }

    /**
     * bind view
     *
     * @param item knowledge
     * @param holder holder
     */
    private void bindLevelTwo(YQUserInterviewFavorite item, LevelTwoViewHolder holder) {
        holder.nameText.setText(item.getName());
        // Both lines are reset to hidden. The under line comes back below only for an expanded
        // item, and the upper line stays hidden.
        holder.underLine.setVisibility(View.GONE);
        holder.upperLine.setVisibility(View.GONE);

        if (item.getMap().isCertificateAndType()) {
            holder.countText.setText(context.getString(R.string.all_object_homework, String.valueOf(item.getCount())));
        } else {
            holder.countText.setText(context.getString(R.string.text_book_count, String.valueOf(item.getCount())));
        }

        // An expanded level-two row gets the selected icon and also shows its under line.
        if (item.isHasExpand()) {
            context.getTheme()
                .resolveAttribute(R.attr.fra_error_set_level2_selected, levelValue, true);
        } else {
            context.getTheme()
                .resolveAttribute(R.attr.fra_error_set_level2_default, levelValue, true);
        }
        if (item.isHasExpand()) {
            holder.underLine.setVisibility(View.VISIBLE);
        } else {
            holder.underLine.setVisibility(View.GONE);
        }
        holder.imageView.setBackgroundResource(levelValue.resourceId);
    }

    /**
     * bind view
     *
     * @param knowledge item
     * @param holder holder
     */
    private void bindLevelThree(YQUserInterviewFavorite knowledge, LevelThreeViewHolder holder) {
        holder.nameText.setText(knowledge.getName());
        // Level three shows a count only when isCertificateAndType is true. Otherwise the text is
        // emptied so a recycled row does not keep an earlier count.
        if (knowledge.getMap().isCertificateAndType()) {
            holder.countText.setText(context.getString(R.string.all_object_homework,
                String.valueOf(knowledge.getCount())));
        } else {
            holder.countText.setText("");
        }

        // The upper line always shows, and the under line is hidden only on the last child. For
        // example, in a branch of three children the first two rows show it.
        holder.upperLine.setVisibility(View.VISIBLE);
        if (knowledge.isLast()) {
            holder.underLine.setVisibility(View.GONE);
        } else {
            holder.underLine.setVisibility(View.VISIBLE);
        }

        YQLevel level = knowledge.getLevel();
        // The audio icon shows when metadata exists and at least one of the two speak URLs is
        // non-empty. getLevel must not return null, because its metadata is read directly.
        if (level.getMetadata() != null && (
            !TextUtils.isEmpty(level.getMetadata().getTestSpeakUrl())
                || !TextUtils.isEmpty(level.getMetadata().getSpeakLessonUrl()))) {
            holder.audioImage.setVisibility(View.VISIBLE);
        } else {
            holder.audioImage.setVisibility(View.GONE);
        }

        // Every level-three row uses the same dot icon, whatever its state.
        context.getTheme()
            .resolveAttribute(R.attr.fra_error_set_level_dot, levelValue, true);

        holder.imageView.setBackgroundResource(levelValue.resourceId);
    }

    /**
     * Collapses the given levels and all their children, then removes them from the list.
     *
     * @param levels levels
     */
    private void collapseRecursively(List<YQUserInterviewFavorite> levels) {
        // Each node's children are handled before the removeAll that removes the node itself, so
        // its descendants leave the list first. getFavorites must not return null, because the
        // recursion iterates it directly.
        for (YQUserInterviewFavorite level : levels) {
            level.setHasExpand(false);

            collapseRecursively(level.getFavorites());
        }

        items.removeAll(levels);
    }

    /**
     * Holder for level-one rows, stored as the row tag by createLevelOneHolder.
     */
    public static class LevelOneViewHolder {
        public TextView nameText;
        public ImageView imageView;
        public TextView countText;
        public View underLine;
        public View layoutImage;
        public TextView topText;
        public View spacer;
    }

    public static class LevelTwoViewHolder {
        public TextView nameText;
        public ImageView imageView;
        public TextView countText;
        public View underLine;
        public ImageView upperLine;
        public View layoutImage;
    }

    public static class LevelThreeViewHolder {
        public TextView nameText;
        public ImageView imageView;
        public TextView countText;
        public View underLine;
        public ImageView upperLine;
        public ImageView audioImage;
        public View layoutImage;
    }
}
