/*
 * Binds each entry to a reused row showing its title, a colored mastery label, a mastery icon and,
 * optionally, a last-learned marker. getView inflates a row only when none is recycled, and stores
 * a ViewHolder of its child views as the row's tag. The mastery state picks both the text and the
 * theme attributes, which are resolved against the current context.
 */
package app.mission.ui;

import android.content.Context;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;
import com.zalravia.logicprocessor.model.mission.YQEntry;
import com.zalravia.logicprocessor.model.mission.YQLastLearnedData;

import app.util.TextSpanUtils;
import app.util.ViewStyler;

public class LearnedEntryAdapter extends YQListAdapter<YQEntry> {
    /**
     * These hold the attributes resolved for the row most recently bound, since getView overwrites
     * them on every call.
     */
    public TypedValue iconValue;
    public TypedValue colorValue;
    /**
     * This may be null, and then getView leaves the marker's visibility as it is.
     */
    private YQLastLearnedData lastLearned;
    /**
     * This must be true for the marker to appear, even on the matching entry.
     */
    private boolean showAll;

    public LearnedEntryAdapter(Context context, YQLastLearnedData lastLearned, boolean showAll) {
        super(context);
        this.lastLearned = lastLearned;
        this.showAll = showAll;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row can be recycled, so one is inflated without attaching it
        // to parent, because the list adds it itself.
        if (null == convertView) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_entry_page_child_child, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // Recycled rows already carry the holder that was set when they were first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        YQEntry yqEntry = items.get(position);
        ViewHolder.getNameView(viewHolder).setText(yqEntry.getTitle());

        String learnedLevelText;

        if (yqEntry.isLearnt()) {
            learnedLevelText = context.getString(R.string.have_master_txt);
            colorValue = ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0);
            iconValue = ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_pattern_recite_list_mastered);
        } else {
            learnedLevelText = context.getString(R.string.failing_to_master_txt);
            colorValue = ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_222222_a0a0a0);
            iconValue = ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_pattern_recite_list_not_mastered);
        }

        // The whole label is colored, from index 0 to its full length, with the resource id of the
        // resolved color attribute.
        SpannableString spannableString = TextSpanUtils.getInstance().applyColorRange(context, learnedLevelText, colorValue.resourceId, 0, learnedLevelText.length());
        ViewHolder.getPercentView(viewHolder).setText(spannableString);

        // The icon attribute must resolve to a drawable reference, because its resourceId is used
        // directly.
        ViewHolder.getImageView(viewHolder).setImageResource(iconValue.resourceId);

        if (null != lastLearned) {
            // The "last learned" marker is only shown for the matching entry in the full list
            if (yqEntry.getId() == lastLearned.getEntryId() && showAll) {
                ViewHolder.getLastLearnedView(viewHolder).setVisibility(View.VISIBLE);
            } else {
                ViewHolder.getLastLearnedView(viewHolder).setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * The holder caches a row's four child views so that binding avoids repeated findViewById
     * calls.
     */
    public class ViewHolder {

        private ImageView imageView;
        private TextView nameView;
        private TextView percentView;

        private ImageView lastLearnedView;

        public ViewHolder(View view) {
            imageView = view.findViewById(com.zalravia.R.id.image);
            nameView = view.findViewById(com.zalravia.R.id.name);
            percentView = view.findViewById(R.id.percent);
            lastLearnedView = view.findViewById(R.id.iv_last_learned);
        }

        public static TextView getNameView(ViewHolder holder){return holder.nameView;}
        public static TextView getPercentView(ViewHolder holder){return holder.percentView;}
        public static ImageView getImageView(ViewHolder holder){return holder.imageView;}
        public static ImageView getLastLearnedView(ViewHolder holder){return holder.lastLearnedView;}
    }
}
