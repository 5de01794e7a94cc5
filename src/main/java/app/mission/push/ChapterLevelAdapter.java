/*
 * Drives an expandable list where each group row shows a chapter and each child row shows one
 * entry from that chapter's level list. getGroupView and getChildView recycle row views through
 * holder objects and then bind data. Children go to bindChild when sourceType is 0; otherwise
 * bindChildByMode sends folder entries to bindFolderLevel and the rest to bindLevel. Every colour,
 * background and icon comes from resolving a theme attribute into one of several shared TypedValue
 * fields, so what a bind step applies depends on what earlier steps of the same bind wrote there.
 * Taps are passed on to a ChildClickListener set from outside.
 */
package app.mission.push;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Both child-row layouts share one inflated layout holding a folder block and a level block; every
 * child bind shows one of the two and hides the other.
 */
public class ChapterLevelAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ChildClickListener childOnClickListener;
    private int sourceType=0; // 为 0 时使用普通子项样式，为 1 时章标题可点击
    private List<YQChapter> chapters;
    /**
     * Resolved once in the constructor and reused for the expand indicator of every group row, so
     * later theme changes are not picked up by them.
     */
    private final TypedValue selectedIconValue, defaultIconValue;
    /**
     * Shared scratch holder for whichever background or colour a step needs next; its content is
     * only valid until the next resolveAttribute into it.
     */
    private  TypedValue scratchValue;
    /**
     * Background of the whole child row: reset to the right-edge style at the start of each child
     * bind, and switched to the bottom-edge style for the last child in the cases that handle it,
     * before being applied.
     */
    private TypedValue lineValue;
    private TypedValue iconValue;
    private TypedValue colorValue;
    /**
     * In bindLevel this holds the colour of the lower connecting line, not of the count text.
     */
    private TypedValue countColorValue;
    /**
     * Name text colour for both folder and level rows in the mode style.
     */
    private TypedValue textColorValue;
    /**
     * In bindLevel this colours the count text; the lower line's colour is in countColorValue.
     */
    private TypedValue bottomLineValue;

    /**
     * Row tap callback; the positions are the group and child indexes captured when the row was
     * last bound.
     */
    public interface ChildClickListener{
        void onChildClick(View childView,int groupPosition,int childPosition);
        void onGroupClick(View headerView,int groupPosition);
    }
    /**
     * Views of one child row, looked up once at inflation and stored as the row's tag so recycled
     * rows skip the lookups.
     */
    public class ChildViewHolder{
        public RelativeLayout rlChildPlan;
        public LinearLayout llBankGroup;
        public ImageView ivBankGroupStatus;
        public View lineGroupBottom;
        public TextView tvBankGroupName;
        public RelativeLayout rlBankChild;
        public ImageView ivBankChildStatus;
        public View lineChildTop, lineChildBottom;
        public TextView tvBankChildName,tvBankChildCount;
        public ImageView ivBankChildArrow;
        public View viewLineBottomLong2;
    }
    /**
     * Views of one chapter header row, kept as the header's tag like the child holder.
     */
    public class GroupViewHolder{
        public RelativeLayout rlPlan;
        public TextView tvName;
        public TextView tvCount;
        public ImageView imageView;
        public View viewLineTop;
    }

    /**
     * Starts with an empty chapter list so counts work before setChapters is called; the inflater
     * and the two header icons come from the given context and its theme.
     */
    public ChapterLevelAdapter(Context context) {
        this.chapters=new ArrayList<>();
        this.context=context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        scratchValue = new TypedValue();
        iconValue = new TypedValue();
        colorValue = new TypedValue();
        countColorValue = new TypedValue();
        textColorValue = new TypedValue();
        bottomLineValue = new TypedValue();
        lineValue = new TypedValue();
        selectedIconValue = new TypedValue();
        // With resolveRefs true, references are followed so resourceId holds the final drawable id
        // used later by setImageResource.
        context.getTheme().resolveAttribute(R.attr.ic_topic_training_program_level1_selected,selectedIconValue, true);
        defaultIconValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.ic_topic_training_program_level1_default,defaultIconValue, true);
    }

    /**
     * Plain style for sourceType 0: a folder entry shows the folder block with fixed grey styling,
     * any other entry shows the level block with a grey count such as "12题", one fixed status icon
     * and connecting lines shaped by its place in the chapter. Completion status is not read in
     * this style.
     */
    private void bindChild(ChildViewHolder holder, YQChapter mChapterBean, YQLevel mLevelBean, int groupPosition, int childPosition){
        boolean levelManyType = mChapterBean.isLevelManyType();
        // Number of entries in this chapter, used to spot the last child.
        int mCount = chapters.get(groupPosition).getLevelList().size();
        // The arrow is hidden on every bind in this style.
        holder.ivBankChildArrow.setVisibility(View.GONE);

        // Reset the row background to the right-edge style; the single-layer branch may replace it
        // for the last child.
        context.getTheme().resolveAttribute(
                R.attr.bg_6dp_right_e3e5e9_121212_solid_ffffff_1b1b1b,
                lineValue, true);
        // Folder entries show only the folder block, with grey name, background, icon and bottom
        // line.
        if (mLevelBean.isFolderType()) {
            // ----------------------------> 文件夹显示
            holder.llBankGroup.setVisibility(View.VISIBLE);
            holder.rlBankChild.setVisibility(View.GONE);
            holder.tvBankGroupName.setText(mLevelBean.getName());

            context.getTheme().resolveAttribute(
                    R.attr.bg_10dp_f6f7f8_242424_shape, scratchValue,
                    true);
            holder.tvBankGroupName.setBackgroundResource(scratchValue.resourceId);

            context.getTheme().resolveAttribute(
                    R.attr.color_9b9b9b_7c7c7c,
                    scratchValue, true);
            holder.tvBankGroupName.setTextColor(ContextCompat.getColor(context, scratchValue.resourceId));

            context.getTheme().resolveAttribute(
                    R.attr.ic_training_program_level,
                    iconValue, true);
            holder.ivBankGroupStatus.setImageResource(iconValue.resourceId);

            context.getTheme().resolveAttribute(
                    R.attr.color_d7d7d7_a0a0a0,
                    colorValue, true);
            holder.lineGroupBottom.setBackgroundResource(colorValue.resourceId);
        }
            // ----------------------------> 文件夹显示 end
        else {
            // ----------------------------> 列表显示
            holder.llBankGroup.setVisibility(View.GONE);
            holder.rlBankChild.setVisibility(View.VISIBLE);
            holder.tvBankChildName.setText(mLevelBean.getName());
            // ---->处理连线开始
            if (levelManyType) {
                // 多层模式
                holder.lineChildTop.setVisibility(View.VISIBLE);
                holder.lineChildBottom.setVisibility(View.VISIBLE);

                if (childPosition + 1 == mCount) {
                    holder.lineChildBottom.setVisibility(View.GONE);
                } else if (childPosition + 1 < mCount) {
                    // Reached only when childPosition + 1 < mCount, so this lookup stays inside
                    // the list.
                    YQLevel nextLevel = chapters.get(groupPosition)
                            .getLevelList().get(childPosition + 1);
                    if (nextLevel.isFolderType()) {
                        holder.lineChildBottom.setVisibility(View.GONE);
                    }
                }
            } else {
                // 单层模式
                if (childPosition == 0) {
                    // Single-layer mode: the first child has no upper line and the last child has
                    // no lower line.
                    holder.lineChildTop.setVisibility(View.GONE);
                } else {
                    holder.lineChildTop.setVisibility(View.VISIBLE);
                }

                // Example: in a chapter of 3 entries, childPosition 2 gives 2 + 1 == 3, so the
                // lower line is hidden and the row background becomes the bottom-edge style.
                if (childPosition + 1 == mCount) {
                    holder.lineChildBottom.setVisibility(View.GONE);

                    context.getTheme()
                            .resolveAttribute(
                                    R.attr.bg_6dp_bottom_line_e3e5e9_121212_solid_ffffff_1b1b1b,
                                    lineValue, true);
                } else {
                    holder.lineChildBottom.setVisibility(View.VISIBLE);
                }
            }

            // ----处理连线间距结束
            int mQuestionCount = mLevelBean.getQuestionsCount();
            // Shows the question count followed by a fixed suffix, e.g. 12 gives "12题".
            holder.tvBankChildCount.setText(mQuestionCount + "题");
            context.getTheme().resolveAttribute(
                    R.attr.color_d7d7d7_a0a0a0,
                    scratchValue, true);
            holder.tvBankChildCount.setTextColor(ContextCompat.getColor(context, scratchValue.resourceId));

            context.getTheme().resolveAttribute(
                    R.attr.color_9b9b9b_7c7c7c,
                    scratchValue, true);
            holder.tvBankChildName.setTextColor(ContextCompat.getColor(context, scratchValue.resourceId));

            //颜色 竖线
            context.getTheme().resolveAttribute(
                    R.attr.color_d7d7d7_a0a0a0,
                    scratchValue, true);
            // Both connecting lines use the same grey in this style.
            holder.lineChildTop.setBackgroundResource(scratchValue.resourceId);
            holder.lineChildBottom.setBackgroundResource(scratchValue.resourceId);

            // -------显示状态图标开始
            context.getTheme().resolveAttribute(
                    R.attr.ic_training_program_level5,
                    iconValue, true);
            // The row background applied after this uses lineValue as left by the steps above.
            holder.ivBankChildStatus.setImageResource(iconValue.resourceId);
            //灰色 line
            holder.rlChildPlan.setBackgroundResource(lineValue.resourceId);
        }
    }
        // ----------------------------> 列表显示 end

    // ================== 多层文件夹 三级
    private void bindFolderLevel(ChildViewHolder holder, YQLevel mLevelBean, int childPosition){
        // Mode style for a folder entry: the folder block is styled by completion status and the
        // lower long line is hidden. The row background is taken from lineValue without changing
        // it, so it relies on bindChildByMode having reset it to the right-edge style first.
        holder.llBankGroup.setVisibility(View.VISIBLE);
        holder.rlBankChild.setVisibility(View.GONE);
        holder.viewLineBottomLong2.setVisibility(View.GONE);

        // step1 章下的关卡名
        holder.tvBankGroupName.setText(mLevelBean.getName());

        // step2 状态图标和课程
        context.getTheme().resolveAttribute(R.attr.ic_bank_group_no_start, iconValue, true);
        context.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, colorValue, true);
        context.getTheme().resolveAttribute(R.attr.bg_10dp_eff1f4_242424_shape, scratchValue, true);
        context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, textColorValue, true);
        // The grey not-started values are resolved before the switch, and the default label falls
        // into case 0, so any status other than 1 to 4 renders as not started.
        switch (mLevelBean.getCompletedStatus()) {
            default: //未开始
            case 0:
                context.getTheme().resolveAttribute(R.attr.ic_bank_group_no_start, iconValue, true);
                context.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, colorValue, true);
                context.getTheme().resolveAttribute(R.attr.bg_10dp_eff1f4_242424_shape, scratchValue, true);
                context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, textColorValue, true);
                break;
            // Statuses 1, 2 or 3, and 4 share the orange line, tinted background and dark text,
            // and differ only in the icon.
            case 1: //已完成
                context.getTheme().resolveAttribute(R.attr.ic_bank_group_complete,
                        iconValue, true);
                context.getTheme().resolveAttribute(
                        R.attr.color_ff8c44_ffad04, colorValue, true);
                context.getTheme().resolveAttribute(
                        R.attr.bg_10dp_ffe9db_a0a0a0_shape, scratchValue, true);
                context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0,
                        textColorValue, true);
                break;
            case 2: // 已开始,除待开启之外的任意一种
            case 3:
                context.getTheme().resolveAttribute(R.attr.ic_bank_group_progress,
                        iconValue, true);
                context.getTheme().resolveAttribute(
                        R.attr.color_ff8c44_ffad04, colorValue, true);
                context.getTheme().resolveAttribute(
                        R.attr.bg_10dp_ffe9db_a0a0a0_shape, scratchValue, true);
                context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0,
                        textColorValue, true);
                break;
            case 4:// 待开启
                context.getTheme().resolveAttribute(R.attr.ic_bank_group_unlocked,
                        iconValue, true);
                context.getTheme().resolveAttribute(
                        R.attr.color_ff8c44_ffad04, colorValue, true);
                context.getTheme().resolveAttribute(
                        R.attr.bg_10dp_ffe9db_a0a0a0_shape, scratchValue, true);
                context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0,
                        textColorValue, true);
                break;
        }

        // Apply the four values chosen above: icon, bottom line, name background and name colour.
        holder.ivBankGroupStatus.setImageResource(iconValue.resourceId);
        holder.lineGroupBottom.setBackgroundResource(colorValue.resourceId);
        holder.tvBankGroupName.setBackgroundResource(scratchValue.resourceId);
        holder.tvBankGroupName.setTextColor(ContextCompat.getColor(context, textColorValue.resourceId));

        // Row background as reset by the caller; this method never switches it to the bottom-edge
        // style.
        holder.rlChildPlan.setBackgroundResource(lineValue.resourceId);
    }


    /*
     * mChapterBean 当前章的内容
     * mLevelBean 章下的关卡
     * mCount 每章的关卡总数
     */
    private void bindLevel(ChildViewHolder holder, YQChapter mChapterBean, YQLevel mLevelBean, int groupPosition, int childPosition){
        // Mode style for a level entry: the count shows answered/total, lines follow position and
        // mode, and icon, arrow and colours follow completion status. The long and lower lines are
        // made visible first because a recycled row may have had them hidden.
        holder.llBankGroup.setVisibility(View.GONE);
        holder.rlBankChild.setVisibility(View.VISIBLE);
        holder.viewLineBottomLong2.setVisibility(View.VISIBLE);
        holder.lineChildBottom.setVisibility(View.VISIBLE);

        // step1 章下的关卡名
        holder.tvBankChildName.setText(mLevelBean.getName());
        // step2 数量
        holder.tvBankChildCount.setText(mLevelBean.getAnsweredCount() + "/" + mLevelBean.getQuestionsCount());

        // step3 连线间距动态化 需要注意多层和单层两种模式
        boolean levelManyType = mChapterBean.isLevelManyType();
        int mCount = chapters.get(groupPosition).getLevelList().size(); //本章关卡数量
        // Holds the following entry when one exists and stays null at the last child; step 4 reads
        // it to colour the lower line.
        YQLevel nextLevel = null;
        // Many-level mode: the upper line always shows; the lower and long lines are hidden at the
        // chapter end or above a folder entry.
        if (levelManyType) { // 多层模式
            holder.lineChildTop.setVisibility(View.VISIBLE);
            if (childPosition + 1 == mCount) { //即最底部
                holder.lineChildBottom.setVisibility(View.GONE);
                holder.viewLineBottomLong2.setVisibility(View.GONE);
            } else if (childPosition + 1 < mCount) {
                nextLevel = chapters.get(groupPosition).getLevelList().get(childPosition + 1);
                if (nextLevel.isFolderType()) { //下面还有三级菜单
                    holder.lineChildBottom.setVisibility(View.GONE);
                    holder.viewLineBottomLong2.setVisibility(View.GONE);
                }
            }
        } else { // 单层模式
            // Single-layer mode: the upper line is hidden only for the first child, the lower and
            // long lines only for the last.
            if (childPosition == 0) { //即顶层
                holder.lineChildTop.setVisibility(View.GONE);
            } else {
                holder.lineChildTop.setVisibility(View.VISIBLE);
            }

            if (childPosition + 1 == mCount) {
                holder.lineChildBottom.setVisibility(View.GONE);
                holder.viewLineBottomLong2.setVisibility(View.GONE);
            } else {
                nextLevel = chapters.get(groupPosition).getLevelList().get(childPosition + 1);
                holder.lineChildBottom.setVisibility(View.VISIBLE);
                holder.viewLineBottomLong2.setVisibility(View.VISIBLE);
            }
        }

        // The last child of a chapter switches the row background to the bottom-edge style; every
        // other child keeps the right-edge style set by bindChildByMode.
        if (mCount == childPosition + 1) {
            context.getTheme().resolveAttribute(
                    R.attr.bg_6dp_bottom_line_e3e5e9_121212_solid_ffffff_1b1b1b,
                    lineValue, true);
        }
        holder.rlChildPlan.setBackgroundResource(lineValue.resourceId);
        // step4 -------显示状态图标开始
        context.getTheme().resolveAttribute(R.attr.ic_bank_child_locked, iconValue, true);
        // Locked grey defaults resolved before the switch, so a status outside 0 to 4 keeps these
        // colours and icon.
        context.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, colorValue, true);
        context.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, countColorValue, true);
        context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, textColorValue, true);
        context.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, bottomLineValue, true);
        switch (mLevelBean.getCompletedStatus()) {
            case 0: // 待开启
                holder.ivBankChildArrow.setVisibility(View.GONE);
                context.getTheme().resolveAttribute(R.attr.ic_bank_child_locked, iconValue, true);
                context.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, colorValue, true);
                context.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, countColorValue, true);
                context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, textColorValue, true);
                context.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, bottomLineValue, true);
                break;
            case 4: // 待开启
            case 2: // 已开始
            case 3:
                // Statuses 4, 2 and 3 all show the unlocked icon, the arrow, dark name text and
                // orange connecting lines.
                holder.ivBankChildArrow.setVisibility(View.VISIBLE);
                context.getTheme().resolveAttribute(R.attr.ic_bank_child_unlock, iconValue, true);
                context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, textColorValue, true);
                context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, bottomLineValue, true);
                context.getTheme().resolveAttribute(R.attr.color_ff8c44_ffad04, colorValue, true);
                context.getTheme().resolveAttribute(R.attr.color_ff8c44_ffad04, countColorValue, true);
                // 下一关未开始时，下方竖线保持灰色
                if (nextLevel != null && !nextLevel.isFolderType() && nextLevel.getCompletedStatus() == 0) {
                    // Example: if this level is in progress and the next entry is a level with
                    // status 0, the lower line goes back to grey while the upper line stays
                    // orange; a folder next, or no next entry, leaves it orange.
                    context.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, countColorValue, true);
                }
                break;
            case 1: //已完成
                holder.ivBankChildArrow.setVisibility(View.VISIBLE);
                // A completed level overwrites the answered count with the total, e.g. 3 answered
                // of 10 shows "10/10" instead of "3/10".
                holder.tvBankChildCount.setText(mLevelBean.getQuestionsCount() + "/" + mLevelBean.getQuestionsCount());

                context.getTheme().resolveAttribute(R.attr.ic_bank_child_hook, iconValue, true);
                context.getTheme().resolveAttribute(R.attr.color_ff8c44_ffad04, colorValue, true);
                context.getTheme().resolveAttribute(R.attr.color_ff8c44_ffad04, countColorValue, true);
                context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, textColorValue, true);
                context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, bottomLineValue, true);
                break;
        }

        // countColorValue colours the lower line and bottomLineValue colours the count text.
        holder.ivBankChildStatus.setImageResource(iconValue.resourceId);
        holder.lineChildTop.setBackgroundResource(colorValue.resourceId);
        holder.lineChildBottom.setBackgroundResource(countColorValue.resourceId);
        holder.tvBankChildName.setTextColor(ContextCompat.getColor(context, textColorValue.resourceId));
        holder.tvBankChildCount.setTextColor(ContextCompat.getColor(context, bottomLineValue.resourceId));
        // -------------显示状态图标结束
    }

    /**
     * Used when sourceType is not 0. It resets the shared row background to the right-edge style,
     * then sends folder entries to bindFolderLevel and other entries to bindLevel. The reset has
     * to come first: bindFolderLevel applies lineValue as it finds it, and bindLevel changes it
     * only for the last child.
     */
    private void bindChildByMode(ChildViewHolder holder, YQChapter mChapterBean, YQLevel mLevelBean, int groupPosition, int childPosition){
        // 先重置为灰色
        context.getTheme().resolveAttribute(
                R.attr.bg_6dp_right_e3e5e9_121212_solid_ffffff_1b1b1b,
                lineValue, true);
        if (mLevelBean.isFolderType()) {
            bindFolderLevel(holder, mLevelBean, childPosition);
        } else {
            bindLevel(holder, mChapterBean, mLevelBean, groupPosition, childPosition);
        }
    }

    /**
     * Copies the elements into the adapter's own list, so later adds or removes on the caller's
     * list don't change the rows; a null argument makes addAll throw. No change notification is
     * sent here.
     */
    public void setChapters(List<YQChapter> chapters){
        this.chapters.clear();
        this.chapters.addAll(chapters);
    }

    /**
     * May be null; every call site checks before calling it.
     */
    public void setChildOnClickListener(ChildClickListener listener){
        this.childOnClickListener=listener;
    }

    /**
     * Adapter-wide: a value of 0 picks the plain child style, any other value the mode style, and
     * only exactly 1 makes headers clickable.
     */
    public void setSourceType(int from){
        this.sourceType=from;
    }

    @Override
    public boolean hasStableIds() {
        // Ids returned by getGroupId and getChildId are the positions themselves.
        return true;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up directly without guards, so an out-of-range position throws.
        return chapters.get(groupPosition).getLevelList().get(childPosition);
    }
    /**
     * Reuses convertView when given, otherwise inflates the child layout and caches its views in a
     * holder, then binds the entry at the given position in the chosen style.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if(convertView==null){
            holder=new ChildViewHolder();
            // attachToRoot is false because the list view attaches the returned row itself.
            convertView=inflater.inflate(R.layout.item_question_bank_task2, parent, false);
            holder.rlChildPlan = (RelativeLayout) convertView.findViewById(R.id.rl_child_plan);
            holder.llBankGroup = (LinearLayout) convertView.findViewById(R.id.ll_bank_group);
            holder.ivBankGroupStatus = (ImageView) convertView.findViewById(R.id.iv_bank_group_status);
            holder.lineGroupBottom = convertView.findViewById(R.id.line_group_bottom);
            holder.tvBankGroupName = (TextView) convertView.findViewById(R.id.tv_bank_group_name);
            holder.rlBankChild = (RelativeLayout) convertView.findViewById(R.id.rl_bank_child);
            holder.ivBankChildStatus = (ImageView) convertView.findViewById(R.id.iv_bank_child_status);
            holder.lineChildTop = convertView.findViewById(R.id.line_child_top);
            holder.lineChildBottom = convertView.findViewById(R.id.line_child_bottom);
            holder.tvBankChildName = (TextView) convertView.findViewById(R.id.tv_bank_child_name);
            holder.tvBankChildCount = (TextView) convertView.findViewById(R.id.tv_bank_child_count);
            holder.ivBankChildArrow = (ImageView) convertView.findViewById(R.id.iv_bank_child_arrow);
            holder.viewLineBottomLong2 = convertView.findViewById(R.id.view_line_bottom_long2);
            // Later calls read the holder back from the tag instead of searching the view tree
            // again.
            convertView.setTag(holder);
        }else{
            holder= (ChildViewHolder) convertView.getTag();
        }
        YQChapter mChapterBean = chapters.get(groupPosition);
        // 获取每个level
        YQLevel mLevelBean = mChapterBean.getLevelList().get(childPosition);
        // 章下的关卡处理开始
        if(sourceType==0){
            // The choice of style follows sourceType at bind time.
            bindChild(holder, mChapterBean, mLevelBean,groupPosition,childPosition);
        }else{
            bindChildByMode(holder, mChapterBean, mLevelBean,groupPosition,childPosition);
        }
         // The listener is replaced on every bind, so a recycled row reports its current
         // positions; folder rows hide rlBankChild, so taps from them never reach onChildClick.
         holder.rlBankChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(childOnClickListener!=null){
                    childOnClickListener.onChildClick(v,groupPosition,childPosition);
                }
            }
        });
        return convertView;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the list, the chapter or its level list is null; an out-of-range
        // groupPosition still throws.
        return ((chapters != null) && (chapters.get(groupPosition) != null) &&
                (chapters.get(groupPosition).getLevelList() != null)) ?
                chapters.get(groupPosition).getLevelList().size(): 0;
    }
    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }
    @Override
    public int getGroupCount() {
        // chapters is set in the constructor and only cleared or filled afterwards, so this is the
        // list size.
        return chapters!=null?chapters.size():0;
    }
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    /**
     * Binds a chapter header: name, a formatted total count, an expand-state icon and background,
     * and in sourceType 1 a tap handler.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if(convertView==null){
            holder=new GroupViewHolder();
            convertView=inflater.inflate(R.layout.item_pay_mission_plan1, parent, false);
            holder.rlPlan= (RelativeLayout) convertView.findViewById(R.id.rl_plan);
            holder.tvName= (TextView) convertView.findViewById(com.zalravia.R.id.name);
            holder.tvCount= (TextView) convertView.findViewById(R.id.count);
            holder.imageView= (ImageView) convertView.findViewById(R.id.image_view);
            holder.viewLineTop= convertView.findViewById(R.id.view_line_top);
            convertView.setTag(holder);
        }else{
            holder= (GroupViewHolder) convertView.getTag();
        }
        int count;
        // When the position is past the list, the name and count keep whatever a recycled view
        // last showed.
        if(groupPosition < chapters.size()){
            YQChapter mChapter = chapters.get(groupPosition);
            holder.tvName.setText(mChapter.getName());
            // 每章下关卡的数量
            count = mChapter.getChapterQuestionTotalCount();
            // The formatted string with the count is parsed as HTML, so the string resource may
            // carry markup.
            holder.tvCount.setText(Html.fromHtml(context.getResources().getString
                    (R.string.question_answer_total_count, count)));
        }
        // Expanded headers get the selected icon and the top-line background; collapsed ones get
        // the default icon and the plain rounded background.
        if (isExpanded) {
            holder.imageView.setImageResource(selectedIconValue.resourceId);
            context.getTheme().resolveAttribute(
                    R.attr.bg_6dp_top_line_e3e5e9_121212_solid_ffffff_1b1b1b,
                    scratchValue, true);
        } else {
            holder.imageView.setImageResource(defaultIconValue.resourceId);
            context.getTheme().resolveAttribute(R.attr.bg_6dp_ffffff_1b1b1b_shape, scratchValue,
                    true);
        }
        holder.rlPlan.setBackgroundResource(scratchValue.resourceId);
        // Setting a click listener makes rlPlan clickable, so taps on it go to onGroupClick.
        if (sourceType == 1) {
            holder.rlPlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置章title可点击
                    if (childOnClickListener != null) {
                        childOnClickListener.onGroupClick(v, groupPosition);
                    }
                }
            });
            // The count text colour also depends on whether headers are clickable.
            context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, scratchValue, true);
        } else {
            context.getTheme().resolveAttribute(R.attr.color_d7d7d7_7c7c7c, scratchValue, true);
        }
        holder.tvCount.setTextColor(ContextCompat.getColor(context, scratchValue.resourceId));
        // The empty listener makes this view clickable, so taps on it are taken by it and do
        // nothing.
        holder.viewLineTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Same value for every group with the same child position.
        return childPosition;
    }

}
