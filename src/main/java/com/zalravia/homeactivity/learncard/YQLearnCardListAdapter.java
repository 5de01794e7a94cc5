/*
 * Renders a three-level expandable list of chapters (type 1), levels (type 2) and test sites (type
 * 3) inside RecyclerView rows. convert dispatches on the row's view type to one binder, and each
 * binder resolves theme attributes into the shared TypedValue fields before applying the arrow,
 * background, divider, tag and title color. Tapping a chapter or level row calls expand or
 * collapse at its adapter position and then refreshes the whole list. Tapping a test site row
 * passes the bean to the listener set through setTestSiteItemClickListener.
 */
package com.zalravia.homeactivity.learncard;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.learncard.YQCardChapterBean;
import com.zalravia.logicprocessor.model.learncard.YQCardLevelBean;
import com.zalravia.logicprocessor.model.learncard.YQCardTestSiteBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import app.util.AppStateUtils;

import java.util.List;

/**
 * 学习卡片列表 适配器
 */
public class YQLearnCardListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * The hot badge appears only when both this flag and the item's isHot() are true. The flag is
     * read at bind time, so changing it only affects rows that are bound again.
     */
    public boolean showHotTag = false;
    /**
     * These three holders are reused by every bind and overwritten by resolveAttribute. Each
     * binder must therefore resolve a default before any conditional override and before it reads
     * resourceId.
     */
    private TypedValue arrowTypedValue;
    private TypedValue backgroundTypedValue;
    private TypedValue colorTypedValue;

    /**
     * May be null, in which case taps on test sites do nothing.
     */
    private TestSiteItemClickListener testSiteItemClickListener;

    public interface TestSiteItemClickListener {
        void onTestSiteClick(YQCardTestSiteBean testSite);
    }

    public void setTestSiteItemClickListener(TestSiteItemClickListener testSiteItemClickListener) {
        this.testSiteItemClickListener = testSiteItemClickListener;
    }

    public YQLearnCardListAdapter(List<MultiItemEntity> data) {
        super(data);
        // The numbers 1 to 3 are the view types that convert switches on, so the two must stay in
        // step.
        addItemType(1, R.layout.item_card_list_one);
        addItemType(2, R.layout.item_card_list_two);
        addItemType(3, R.layout.item_card_list_three);
        arrowTypedValue = new TypedValue();
        backgroundTypedValue = new TypedValue();
        colorTypedValue = new TypedValue();
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity bean) {
        switch (helper.getItemViewType()) {
            case 1:
                bindChapter(helper, bean);
                break;

            case 2:
                bindLevel(helper, bean);
                break;

            case 3:
                bindTestSite(helper, bean);
                break;

            // Any other view type is left unbound.
            default:
                break;
        }
    }

    /**
     * 章
     * 绑定章节数据
     * 1、设置标题
     * 2、添加【上次学过】
     * 3、设置点击事件
     *
     * @param helper  {@link BaseViewHolder}
     * @param bean    章节数据
     */
    private void bindChapter(BaseViewHolder helper, MultiItemEntity bean) {
        final YQCardChapterBean chapter = (YQCardChapterBean) bean;
        // The position is captured at bind time and used later by the click handler. The full
        // refresh after each toggle rebinds the rows, so the captured positions are renewed.
        final int position = helper.getAdapterPosition();

        // 设置标题
        helper.setText(R.id.tv_card_one_title, "第" + AppStateUtils.toChineseNumber(chapter.getPosition() + 1)
                + "章 " + chapter.getName());

        // 是否展开
        if (chapter.isExpanded()) {
            // The arrow points up while the chapter is expanded and down while it is collapsed.
            mContext.getTheme().resolveAttribute(R.attr.ic_card_arrow_up, arrowTypedValue, true);
        } else {
            mContext.getTheme().resolveAttribute(R.attr.ic_card_arrow_down, arrowTypedValue, true);
        }
        helper.setImageResource(R.id.iv_card_one_up_and_down, arrowTypedValue.resourceId);

        // 标题颜色
        mContext.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, colorTypedValue, true);

        // 设置【上次学过】
        helper.setGone(R.id.tv_card_one_last_learn, false);

        // 设置背景
        RelativeLayout layout = helper.getView(R.id.rl_card_one);
        // An expanded chapter gets a background with only the top corners rounded, so its child
        // rows continue the same card. A collapsed chapter is rounded on all corners, and only a
        // collapsed chapter can show the last-learned tag and the highlight title color.
        if (chapter.isExpanded()) {
            mContext.getTheme().resolveAttribute(R.attr.bg_9dp_top_corners2_ffffff_1b1b1b_shape, backgroundTypedValue, true);
        } else {
            mContext.getTheme().resolveAttribute(R.attr.bg_9dp_all_corners4_ffffff_1b1b1b_shape, backgroundTypedValue, true);
            if (chapter.isLastLearn()) {
                helper.setGone(R.id.tv_card_one_last_learn, true);
                mContext.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, colorTypedValue, true);
            }
        }
        layout.setBackgroundResource(backgroundTypedValue.resourceId);
        // colorTypedValue holds either the default color from above or the highlight color chosen
        // just before.
        helper.setTextColor(R.id.tv_card_one_title, ContextCompat.getColor(mContext, colorTypedValue.resourceId));

        // 设置点击事件
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chapter.isExpanded()) {
                    collapse(position);
                } else {
                    expand(position);
                }
                // A full refresh, not a single-item update, so that neighbouring rows recompute
                // their corners and dividers after rows are inserted or removed.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 级
     * 绑定"级"数据
     * 1、设置标题
     * 2、添加【上次学过】
     * 3、设置点击事件
     *
     * @param helper  {@link BaseViewHolder}
     * @param bean    "级"数据
     */
    private void bindLevel(BaseViewHolder helper, MultiItemEntity bean) {
        final YQCardLevelBean level = (YQCardLevelBean) bean;
        final int position = helper.getAdapterPosition();
        // A 1-based index compared with the number of siblings. For example, the third of three
        // levels gives 3 == 3, so a collapsed last level gets the bottom-rounded background that
        // closes the card.
        int itemIndex = level.getPosition() + 1;
        int levelSize = level.getParentSize();

        // 设置标题
        helper.setText(R.id.tv_card_two_title, itemIndex + " " + level.getName());

        // 是否展开
        if (level.isExpanded()) {
            mContext.getTheme().resolveAttribute(R.attr.ic_card_arrow_up, arrowTypedValue, true);
        } else {
            mContext.getTheme().resolveAttribute(R.attr.ic_card_arrow_down, arrowTypedValue, true);
        }
        helper.setImageResource(R.id.iv_card_two_up_and_down, arrowTypedValue.resourceId);

        // 设置背景
        LinearLayout layout = helper.getView(R.id.ll_card_two);
        mContext.getTheme().resolveAttribute(R.attr.bg_9dp_no_corners_ffffff_1b1b1b_shape, backgroundTypedValue, true);
        if (!level.isExpanded() && itemIndex == levelSize) {
            mContext.getTheme().resolveAttribute(R.attr.bg_9dp_bottom_corners2_ffffff_1b1b1b_shape, backgroundTypedValue, true);
        }
        layout.setBackgroundResource(backgroundTypedValue.resourceId);

        // 设置标题的颜色
        mContext.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, colorTypedValue, true);

        // 设置【上次学过】
        helper.setGone(R.id.tv_card_two_last_learn, false);
        // The last-learned tag and highlight show only while the level is collapsed; when it is
        // expanded, the mark is left to its test sites.
        if (!level.isExpanded() && level.isLastLearn()) {
            helper.setGone(R.id.tv_card_two_last_learn, true);
            mContext.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, colorTypedValue, true);
        }
        helper.setTextColor(R.id.tv_card_two_title, ContextCompat.getColor(mContext, colorTypedValue.resourceId));

        // 分割线
        helper.setGone(R.id.line_card_two, false);
        // A collapsed level shows a divider unless it is the last one. For example, level 2 of 3
        // shows a line, and level 3 of 3 does not.
        if (!level.isExpanded() && itemIndex < levelSize) {
            helper.setGone(R.id.line_card_two, true);
        }

        // 点击事件
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新数据
                List testSites = level.getSubItems();
                // Renumbers the child test sites 0, 1, 2, … in list order before expanding.
                // bindTestSite builds its number and its divider and corner rules from this
                // position.
                if (testSites != null && testSites.size() != 0) {
                    for (int i = 0; i < testSites.size(); i++) {
                        YQCardTestSiteBean testSiteBean = (YQCardTestSiteBean) testSites.get(i);
                        testSiteBean.setPosition(i);
                    }
                }
                if (level.isExpanded()) {
                    collapse(position);
                } else {
                    expand(position);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 考点
     * 绑定"考点"数据
     *
     * 1、设置"考点"标题
     * 2、热门
     * a、展示热门
     * b、隐藏热门
     * 3、上次学过
     * a、学过
     * b、没学过
     * 4、点击事件
     *
     * @param helper  {@link BaseViewHolder}
     * @param bean    "考点"数据
     */
    private void bindTestSite(BaseViewHolder helper, MultiItemEntity bean) {
        final YQCardTestSiteBean testSite = ((YQCardTestSiteBean) bean);
        // The title and shape rules compare these 1-based indexes with the sizes reported by the
        // bean.
        int chapterSize = testSite.getParentSize();
        int levelSize = testSite.getChildSize();
        int chapterIndex = testSite.getParentIndex() + 1;
        int levelIndex = testSite.getPosition() + 1;

        // 设置考点标题
        helper.setText(R.id.tv_card_three_title, chapterIndex + "." + levelIndex + " " + testSite.getName());

        // 设置背景
        LinearLayout layout = helper.getView(R.id.rl_card_three);
        mContext.getTheme().resolveAttribute(R.attr.bg_9dp_no_corners_ffffff_1b1b1b_shape, backgroundTypedValue, true);
        // Only the test site that is last by both checks gets the bottom-rounded corners.
        if (levelIndex == levelSize && chapterIndex == chapterSize) {
            mContext.getTheme().resolveAttribute(R.attr.bg_9dp_bottom_corners2_ffffff_1b1b1b_shape, backgroundTypedValue, true);
        }
        layout.setBackgroundResource(backgroundTypedValue.resourceId);

        // 设置分割线
        helper.setGone(R.id.line_card_three, false);
        // The last site gets a divider only when there is more than one site and chapterIndex <
        // chapterSize. For example, site 3 of 3 in chapter 1 of 2 shows a line, while a single
        // site, or the last site of the last chapter, shows none.
        if (levelIndex == levelSize) {
            if (levelSize > 1 && chapterIndex < chapterSize) {
                helper.setGone(R.id.line_card_three, true);
            }
        }

        // 热门
        helper.setGone(R.id.tv_card_three_hot, testSite.isHot() && showHotTag);

        // 【上次学过】 默认不显示，后续根据是否【上次学过】进行改变
        helper.setGone(R.id.tv_card_three_last_learn, false);

        // 默认标题颜色
        mContext.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, colorTypedValue, true);
        // 是否上次学过
        if (testSite.isLastLearn()) {
            // A last-learned test site shows the tag and switches the title to the highlight
            // color, overriding the default resolved just above.
            helper.setGone(R.id.tv_card_three_last_learn, true);
            mContext.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, colorTypedValue, true);
        }
        helper.setTextColor(R.id.tv_card_three_title, ContextCompat.getColor(mContext, colorTypedValue.resourceId));

        // 点击事件
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while no listener is set.
                if (getItemClickListener(YQLearnCardListAdapter.this) != null) {
                    getItemClickListener(YQLearnCardListAdapter.this).onTestSiteClick(testSite);
                }
            }
        });
    }

    /**
     * Returns the adapter's current listener, which may be null.
     */
    public static TestSiteItemClickListener getItemClickListener(YQLearnCardListAdapter adapter){
        return adapter.testSiteItemClickListener;
    }
}
