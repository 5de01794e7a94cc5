/*
 * Binds the recommended items to rows showing their text, an icon chosen by the item's object
 * type, and a divider between rows. The icons are theme attributes resolved at bind time, so each
 * row gets the drawable that the current theme assigns.
 */
package com.zalravia.map.challenge;

import android.util.TypedValue;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.common.YQRecommendedModule;

import java.util.List;

public class YQRecommendedListAdapter extends BaseQuickAdapter<YQRecommendedModule.SubmitResultAdBean, BaseViewHolder> {
    /**
     * A single TypedValue is reused for every lookup; each case overwrites it before resourceId is
     * read.
     */
    private final TypedValue typedValue = new TypedValue();

    public YQRecommendedListAdapter(@Nullable List<YQRecommendedModule.SubmitResultAdBean> data) {
        super(R.layout.item_recommended_list, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, YQRecommendedModule.SubmitResultAdBean item) {
        baseViewHolder.setText(R.id.tv_content, item.getContents());

        // Types 3, 4 and 5 share the discussion icon. A type outside 0 to 8 sets no icon, so a
        // recycled row keeps the image from its earlier item.
        switch (item.getObject().getObjectType()) {
            case 2: {
                mContext.getTheme().resolveAttribute(R.attr.topic_icon_recommend_curriculum, typedValue, true);
                baseViewHolder.setImageResource(R.id.iv_image, typedValue.resourceId);
                break;
            }
            case 7: {
                mContext.getTheme().resolveAttribute(R.attr.topic_icon_recommend_notes_of_xueba, typedValue, true);
                baseViewHolder.setImageResource(R.id.iv_image, typedValue.resourceId);
                break;
            }
            case 1: {
                mContext.getTheme().resolveAttribute(R.attr.topic_icon_recommend_website, typedValue, true);
                baseViewHolder.setImageResource(R.id.iv_image, typedValue.resourceId);
                break;
            }
            case 8: {
                mContext.getTheme().resolveAttribute(R.attr.topic_icon_recommend_practice, typedValue, true);
                baseViewHolder.setImageResource(R.id.iv_image, typedValue.resourceId);
                break;
            }
            case 0: {
                mContext.getTheme().resolveAttribute(R.attr.topic_icon_recommend_learning_card, typedValue, true);
                baseViewHolder.setImageResource(R.id.iv_image, typedValue.resourceId);
                break;
            }
            case 3:
            case 4:
            case 5: {
                mContext.getTheme().resolveAttribute(R.attr.topic_icon_recommend_discussion_list, typedValue, true);
                baseViewHolder.setImageResource(R.id.iv_image, typedValue.resourceId);
                break;
            }
            case 6: {
                mContext.getTheme().resolveAttribute(R.attr.topic_icon_recommend_handout, typedValue, true);
                baseViewHolder.setImageResource(R.id.iv_image, typedValue.resourceId);
                break;
            }
        }

        // setGone with false hides the divider on the last row and shows it on every other row, so
        // dividers appear only between rows.
        if (baseViewHolder.getAdapterPosition() == getItemCount() - 1) {
            baseViewHolder.setGone(R.id.view, false);
        } else {
            baseViewHolder.setGone(R.id.view, true);
        }
    }
}
