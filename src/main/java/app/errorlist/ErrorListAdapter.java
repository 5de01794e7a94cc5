/*
 * Backs a two-level expandable list of wrong answers: groups (chapters) come from setGroups, their
 * children (levels) from setChildList, and the raw error logs from setErrorListModel, all of which
 * must be set before the list is drawn or clicked. The getGroupView and getChildView methods bind
 * recycled rows through view holders and put the row position in view tags, so one shared click
 * listener per level can find the data. In normal mode the clicks collect question ids and pass
 * them to MissionErrorView for practice. In export mode the clicks toggle a 0/1/2 selection state
 * (none, partial, full) on groups, children and logs, then submitSelection hands the chosen logs,
 * titles and ids to the same view.
 */
package app.errorlist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.abtest.AbTestManager;
import app.cache.ErrorBookDao;
import app.common.click.FastClickChecker;
import app.image.glide.GlideImageLoader;
import app.user.UserSession;
import app.util.AppStateUtils;
import app.util.NetworkHelper;
import app.util.ViewStyler;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.mission.YQError;
import com.zalravia.logicprocessor.model.mission.api.YQUserErrorListModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserErrorListModel.ErrorLogs;
import com.zalravia.map.missionmap.YQQuestionMissionMapActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class ErrorListAdapter extends BaseExpandableListAdapter {
    /**
     * 题目的分组信息。
     */
    private List<YQError> groups;
    /**
     * 题目分组中每个分组中的题目错误属性
     */
    private List<List<YQError>> childList;

    // 答错题目集合
    private YQUserErrorListModel errorListModel;

    /**
     * Error type passed to the model lookups; the value 0 takes a separate branch in both click
     * listeners, which gathers every question of the logs whose realLevelId is 0 instead of
     * calling getRandomQuestions.
     */
    private int errorType = 0;

    /**
     * Used only when the network is unavailable, as the key for reading pending question ids from
     * ErrorBookDao.
     */
    private int missionId;//关卡id


    /**
     * Taken from the context's system service once in the constructor and reused to inflate every
     * group and child row.
     */
    private LayoutInflater inflater;

    /**
     * 组item控件点击事件
     */
    private GroupClickListener groupClickListener;
    /**
     * 子item控件点击事件
     */
    private ChildClickListener childClickListener;
    /**
     * context
     */
    private Context context;
    /**
     * Fragment
     */
    private MissionErrorView fragment;
    /**
     * 图标类型
     */
    private TypedValue iconTypedValue;
    /**
     * 背景类型
     */
    private TypedValue backgroundTypedValue;
    /**
     * 主题类型
     */
    private TypedValue mTypedValue;
    /**
     * 是否是习题导出状态
     */
    private boolean exportStatus = false;
    /**
     * 是否显示已导出习题引导
     */
    private boolean showExportedGuide = false;
    /**
     * 选中的错题集合
     */
    private List<ErrorLogs> dataList = new ArrayList<>();
    /**
     * 选中的错题的题目id集合
     */
    private List<Integer> questionIdList = new ArrayList<>();

    /**
     * The context is later cast to Activity in applyThemeToViews, so it must be an Activity. The
     * two listeners are built once here and shared by every row, and the three TypedValue objects
     * are reusable scratch holders that the bind methods overwrite.
     */
    public ErrorListAdapter(Context context, MissionErrorView fragment) {
        this.context = context;
        this.fragment = fragment;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groupClickListener = new GroupClickListener();
        childClickListener = new ChildClickListener();
        iconTypedValue = new TypedValue();
        backgroundTypedValue = new TypedValue();
        mTypedValue = new TypedValue();
    }

    /**
     * Removes repeats in place and returns the same list, keeping the first occurrence of each
     * value, e.g. [5, 3, 5, 7] becomes [5, 3, 7]. The caller's list is changed, not copied.
     */
    public static List<Integer> removeDuplicates(List<Integer> listWithDuplicates) {
        // 使用LinkedHashSet来保持顺序并去除重复项
        Set<Integer> uniqueElements = new LinkedHashSet<>(listWithDuplicates);

        // 清空原列表，并使用去重后的元素重新填充列表
        listWithDuplicates.clear();
        listWithDuplicates.addAll(uniqueElements);

        return listWithDuplicates;
    }

    /**
     * 设置视图的主题属性
     */
    private void applyThemeToViews(Context context, View v) {
        // Runs once per freshly inflated row. Recycled rows keep these theme settings, so they are
        // not applied again on rebind.
        ViewStyler.getInstance().setImageViewResAttr((Activity) context, (ImageView) v.findViewById(R.id.upper_line),
                R.attr.color_4bcbbe_a0a0a0_38b0fb_a0a0a0);
        ViewStyler.getInstance().setImageViewResAttr((Activity) context, (ImageView) v.findViewById(R.id.line_bottom),
                R.attr.color_4bcbbe_a0a0a0_38b0fb_a0a0a0);
        ViewStyler.getInstance().setImageViewResAttr((Activity) context,
                (ImageView) v.findViewById(R.id.icon),
                R.attr.act_error_library_theme_bg_drawable_new);
    }

    /**
     * 设置主题动态图标
     */
    private TypedValue resolveIconAttr(Context context, boolean isGroup) {
        // Resolves a theme attribute to a TypedValue whose resourceId is used as the image. Groups
        // and children use different icon attributes.
        if (isGroup) {
            return ViewStyler.getInstance().resolveAttrValue(context, R.attr.act_common_practice_icon);
        } else {
            return ViewStyler.getInstance().resolveAttrValue(context, R.attr.com_forward_icon);
        }
    }


    /**
     * 更新错题选中状态
     *
     * @param selectedLogs 错题日志的列表，表示选中的错题
     * @param isSelect     是否选中
     */
    private void updateLogsSelection(List<ErrorLogs> selectedLogs, boolean isSelect) {
        // 遍历选中的错题日志
        for (int i = 0; i < selectedLogs.size(); i++) {
            // Each log is assumed to hold at least one question. Only the first question is used
            // as the identity for matching.
            ErrorLogs logs = selectedLogs.get(i);
            int realLevelId = logs.getRealLevelId();
            int questionId = logs.getQuestions().get(0).getQuestionId();
            // 更新错题的选中状态
            if (isSelect) {
                // Logs only ever get 2 (fully selected) or 0 (not selected) here. The partial
                // value 1 is kept for groups.
                logs.setSelectedStatus(2);
            } else {
                logs.setSelectedStatus(0);
            }
            logs.setSelected(isSelect);

            // Mirrors the change into the shared model, because submitSelection reads selection
            // from the model's first-question status, not from the child's own log objects.
            // Without this step a toggle would never reach the exported list.
            if (errorListModel != null) {
                // 对比realLevelId和questionId与错题模型中的数据
                for (int j = 0; j < errorListModel.getErrorLogs().size(); j++) {
                    ErrorLogs errorModelLog = errorListModel.getErrorLogs().get(j);
                    int id = errorModelLog.getRealLevelId();
                    int errorQuestionId = errorModelLog.getQuestions().get(0).getQuestionId();
                    // 找到匹配的错题
                    if (realLevelId == id && questionId == errorQuestionId) {
                        if (isSelect) {
                            // 更新错题的选中状态
                            errorModelLog.getQuestions().get(0).setSelectedStatus(2);
                        } else {
                            // 更新错题的选中状态
                            errorModelLog.getQuestions().get(0).setSelectedStatus(0);
                        }
                        errorModelLog.getQuestions().get(0).setSelected(isSelect);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the export result from scratch each time: it clears the two output lists, refills
     * them from the model, builds a title array, and pushes everything to the fragment. It is
     * called after every export-mode toggle, so the fragment always receives the full current
     * selection rather than a change.
     */
    private void submitSelection() {
        JSONArray selectedTitle = new JSONArray();

        // These lists are fields that are reused across calls, so clearing them first stops
        // selections from a previous toggle from piling up.
        dataList.clear();
        questionIdList.clear();
        if (errorListModel != null) {
            // 收集所有已选中的错题
            for (int i = 0; i < errorListModel.getErrorLogs().size(); i++) {
                ErrorLogs errorModelLog = errorListModel.getErrorLogs().get(i);

                // A model log counts as selected when its first question has status 2, which is
                // the status that updateLogsSelection writes into the model.
                if (errorModelLog.getQuestions().get(0).getSelectedStatus() == 2) {
                    dataList.add(errorModelLog);
                    questionIdList.add(errorModelLog.getQuestions().get(0).getQuestionId());
                }
            }
        }

        // The title array starts with the mission name when the model has a non-empty one, then
        // lists each group that is partly (1) or fully (2) selected. For example, with mission "M"
        // and groups A=2, B=0, C=1, the result is ["M", "A", "C"].
        if (errorListModel != null && !TextUtils.isEmpty(errorListModel.getMissionName())) {
            selectedTitle.put(errorListModel.getMissionName());
        }

        for (int groupPos = 0; groupPos < groups.size(); groupPos++) {
            int groupSelectedStatus = groups.get(groupPos).getSelectedStatus();
            if (groupSelectedStatus == 1 ||
                    groupSelectedStatus == 2) {
                selectedTitle.put(groups.get(groupPos).getName());
            }
        }

        // One question id can appear in several logs, so the ids are deduplicated before they are
        // sent. The list is only non-empty when dataList is non-empty, because both are filled
        // together.
        if (!dataList.isEmpty()) {
            removeDuplicates(questionIdList);
        }

        fragment.showErrorList(errorListModel, dataList, selectedTitle, questionIdList);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // An out-of-range position or an unset childList is caught, and the method returns null
        // instead of throwing.
        try {
            return childList.get(groupPosition).get(childPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions. Together with hasStableIds returning true, the list treats a
        // position as the same item across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // Standard holder pattern: views are looked up once at inflation and kept in the tag.
        // Every later bind must reset all visibility and state, because a recycled row still shows
        // its previous item's values.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_error_list, parent, false);
            applyThemeToViews(context, convertView);
            childViewHolder.nameView = (TextView) convertView.findViewById(com.zalravia.R.id.name);
            childViewHolder.countView = (TextView) convertView.findViewById(R.id.question_count);
            childViewHolder.underline = convertView.findViewById(R.id.under_line);
            childViewHolder.practiceButton = convertView.findViewById(R.id.button_practice);
            childViewHolder.practiceLayout = convertView.findViewById(R.id.re_prictice);
            childViewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
            childViewHolder.leftLine = convertView.findViewById(R.id.view_line_left);
            childViewHolder.rightLine = convertView.findViewById(R.id.view_line_right);
            childViewHolder.dividerLine = convertView.findViewById(R.id.divider_line);
            childViewHolder.upperLine = convertView.findViewById(R.id.upper_line);
            childViewHolder.practiceText = (TextView) convertView.findViewById(R.id.tv_practice);
            childViewHolder.exportCheckBox = (CheckBox) convertView.findViewById(R.id.cb_export_child);

            // The child row's practice button gets the non-group icon from the current theme.
            childViewHolder.practiceButton.setImageResource(resolveIconAttr(context, false).resourceId);
            int padding = AppStateUtils.getInstance().dpToPxFromApp(3.0f);
            convertView.findViewById(R.id.icon).setPadding(padding, padding, padding, padding);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // item显示title内容
        try {
            childViewHolder.nameView.setText(childList.get(groupPosition).get(childPosition).getName());
            // 子项显示错误数量
            String countFormat = context.getResources().getString(
                    R.string.error_count, childList.get(groupPosition).get(childPosition).getCount());
            childViewHolder.countView.setText(countFormat);
            childViewHolder.practiceButton.setFocusable(false);
            childViewHolder.practiceButton.setClickable(true);
            // Both the button and the surrounding layout carry the group and child positions under
            // separate tag keys. ChildClickListener reads them back to find the item behind the
            // tap.
            childViewHolder.practiceButton.setTag(R.id.tag_group, groupPosition);
            childViewHolder.practiceButton.setTag(R.id.tag_child, childPosition);
            childViewHolder.practiceButton.setOnClickListener(childClickListener);

            childViewHolder.practiceLayout.setFocusable(false);
            childViewHolder.practiceLayout.setClickable(true);
            childViewHolder.practiceLayout.setTag(R.id.tag_group, groupPosition);
            childViewHolder.practiceLayout.setTag(R.id.tag_child, childPosition);
            childViewHolder.practiceLayout.setOnClickListener(childClickListener);

            // The separator above a child is hidden only for the first child, so no line appears
            // straight under the group header.
            childViewHolder.upperLine.setVisibility(childPosition == 0 ? View.GONE : View.VISIBLE);

            if (isLastChild) {
                // The shared iconTypedValue field is reused here as scratch for the row
                // background. It is read by setBackgroundResource below before any other resolve
                // can overwrite it. The last child gets a bottom-rounded shape and loses its side
                // lines.
                context.getTheme().resolveAttribute(
                        R.attr.bg_shape_bottom_radius_6dp_stroke_point_5dp_e3e5e9_121212,
                        iconTypedValue, true);
                childViewHolder.rightLine.setVisibility(View.GONE);
                childViewHolder.leftLine.setVisibility(View.GONE);
            } else {
                childViewHolder.rightLine.setVisibility(View.VISIBLE);
                childViewHolder.leftLine.setVisibility(View.VISIBLE);
                context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, iconTypedValue, true);
            }
            // The underline uses the list size rather than isLastChild. Both mark the final child
            // of the group in the same way.
            if (childList.get(groupPosition).size() - 1 == childPosition) {
                childViewHolder.underline.setVisibility(View.GONE);
            } else {
                childViewHolder.underline.setVisibility(View.VISIBLE);
            }
            childViewHolder.contentLayout.setBackgroundResource(iconTypedValue.resourceId);

            // Export mode swaps the practice controls for a checkbox. The practice text visibility
            // outside export mode also depends on an A/B flag.
            if (exportStatus) {
                childViewHolder.exportCheckBox.setVisibility(View.VISIBLE);
                childViewHolder.practiceButton.setVisibility(View.GONE);
                childViewHolder.practiceText.setVisibility(View.GONE);
            } else {
                childViewHolder.exportCheckBox.setVisibility(View.GONE);
                childViewHolder.practiceButton.setVisibility(View.VISIBLE);

                if (AbTestManager.isScene26On()) {
                    childViewHolder.practiceText.setVisibility(View.GONE);
                } else {
                    childViewHolder.practiceText.setVisibility(View.VISIBLE);
                }
            }

            TypedValue typedValue = new TypedValue();
            // Status 0 shows an unchecked box; 2 shows a checked box with the same background; 1
            // shows a checked box with the partial background. Any other value leaves typedValue
            // unresolved, and the drawable lookup below then fails into the catch block.
            switch (childList.get(groupPosition).get(childPosition).getSelectedStatus()) {
                case 0:
                    childViewHolder.exportCheckBox.setChecked(false);
                    context.getTheme().resolveAttribute(R.attr.bg_error_knowledge_checked_selected, typedValue, true);
                    break;
                case 2:
                    childViewHolder.exportCheckBox.setChecked(true);
                    context.getTheme().resolveAttribute(R.attr.bg_error_knowledge_checked_selected, typedValue, true);
                    break;
                case 1:
                    childViewHolder.exportCheckBox.setChecked(true);
                    context.getTheme().resolveAttribute(R.attr.bg_error_checked_selected_part, typedValue, true);
                    break;
            }

            childViewHolder.exportCheckBox.setBackground(ContextCompat.getDrawable(context, typedValue.resourceId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when no child data has been set or the group has a null child list, so the
        // list can be drawn before setChildList is called.
        if (childList == null || childList.isEmpty() || childList.get(groupPosition) == null) {
            return 0;
        }
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Returns 0 until setGroups supplies data.
        if (groups != null) {
            return groups.size();
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // A new local holder is used for the checkbox background, apart from the shared
        // iconTypedValue and backgroundTypedValue fields used for the icon and frame.
        TypedValue typedValue = new TypedValue();

        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_error_list_group, parent, false);
            applyThemeToViews(context, convertView);
            groupViewHolder.practiceLayout = convertView.findViewById(R.id.re_prictice);
            groupViewHolder.nameView = (TextView) convertView.findViewById(com.zalravia.R.id.name);
            groupViewHolder.countView = (TextView) convertView.findViewById(R.id.question_count);
            groupViewHolder.iconView = (ImageView) convertView
                    .findViewById(R.id.icon);
            groupViewHolder.contentLayout = (RelativeLayout) convertView
                    .findViewById(R.id.content_layout);
            groupViewHolder.underline = convertView.findViewById(R.id.under_line);
            groupViewHolder.practiceText = convertView.findViewById(R.id.button_practice);
            groupViewHolder.exportLayout = (LinearLayout) convertView.findViewById(R.id.ll_export_group);
            groupViewHolder.exportCheckBox = (CheckBox) convertView.findViewById(R.id.cb_export_group);
            groupViewHolder.guideImage = convertView.findViewById(R.id.iv_exported_guide);

            // Group rows never show the upper separator, so it is hidden once at inflation and
            // stays hidden on every later bind.
            View upperLine = convertView.findViewById(R.id.upper_line);
            upperLine.setVisibility(View.GONE);

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        try {
            groupViewHolder.nameView.setText(groups.get(groupPosition).getName());
            String string = context.getResources().getString(R.string.error_count,
                    groups.get(groupPosition).getCount());
            groupViewHolder.countView.setText(string);
            groupViewHolder.practiceText.setFocusable(false);
            groupViewHolder.practiceText.setClickable(true);
            // Group views store a bare Integer position as the tag, with no key.
            // GroupClickListener unboxes it straight from getTag.
            groupViewHolder.practiceText.setTag(groupPosition);
            groupViewHolder.practiceText.setOnClickListener(groupClickListener);

            groupViewHolder.exportLayout.setFocusable(false);
            groupViewHolder.exportLayout.setClickable(true);
            groupViewHolder.exportLayout.setTag(groupPosition);
            groupViewHolder.exportLayout.setOnClickListener(groupClickListener);

            // The guide image is reset for every row first, then shown only on the first group
            // when the flag is set. This keeps recycled rows from showing a leftover guide.
            groupViewHolder.guideImage.setVisibility(View.GONE);
            if (showExportedGuide && groupPosition == 0) {
                GlideImageLoader.loadImageNoPlaceholder(
                        context,
                        "https://cdn.example-assets.example/apk_resource/ic_guide_check_the_exported_chapter.gif",
                        groupViewHolder.guideImage);

                groupViewHolder.guideImage.setVisibility(View.VISIBLE);
            }

            // Collapsed groups use a fully rounded frame and hide the practice text. Expanded
            // groups use a top-rounded frame that joins the children below, whose last item is
            // bottom-rounded.
            if (!isExpanded) {

                groupViewHolder.practiceText.setVisibility(View.GONE);
                context.getTheme().resolveAttribute(R.attr.fra_error_set_level1_default, iconTypedValue, true);
                context.getTheme().resolveAttribute(R.attr.bg_shape_radius_6dp_stroke_point_5dp_e3e5e9_121212,
                        backgroundTypedValue, true);
            } else {
                context.getTheme().resolveAttribute(R.attr.fra_error_set_level1_selected, iconTypedValue, true);
                context.getTheme().resolveAttribute(R.attr.bg_shape_top_radius_6dp_stroke_point_5dp_e3e5e9_121212,
                        backgroundTypedValue, true);

                groupViewHolder.practiceText.setVisibility(View.VISIBLE);
            }
            groupViewHolder.iconView.setImageResource(iconTypedValue.resourceId);
            groupViewHolder.contentLayout.setBackgroundResource(backgroundTypedValue.resourceId);

            // This check runs after the expansion check on purpose: in export mode it hides the
            // practice text even when the group is expanded.
            if (exportStatus) {
                groupViewHolder.exportLayout.setVisibility(View.VISIBLE);

                groupViewHolder.practiceText.setVisibility(View.GONE);
            } else {
                groupViewHolder.exportLayout.setVisibility(View.GONE);
            }


            // Same status-to-checkbox mapping as the child rows: 0 unchecked, 2 checked, 1 checked
            // with the partial background.
            switch (groups.get(groupPosition).getSelectedStatus()) {
                case 0:
                    groupViewHolder.exportCheckBox.setChecked(false);
                    context.getTheme().resolveAttribute(R.attr.bg_error_knowledge_checked_selected, typedValue, true);
                    break;
                case 2:
                    groupViewHolder.exportCheckBox.setChecked(true);
                    context.getTheme().resolveAttribute(R.attr.bg_error_knowledge_checked_selected, typedValue, true);
                    break;
                case 1:
                    groupViewHolder.exportCheckBox.setChecked(true);
                    context.getTheme().resolveAttribute(R.attr.bg_error_checked_selected_part, typedValue, true);
                    break;
            }
            groupViewHolder.exportCheckBox.setBackground(ContextCompat.getDrawable(context, typedValue.resourceId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // True is tied to the position-based ids above, so the list's own bookkeeping, such as
        // which groups are expanded, is keyed by position.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 重置所有选中状态
     */
    public void clearSelection() {
        // 取消所有一级Group的选中
        for (YQError group : groups) {
            group.setSelected(false);
            group.setSelectedStatus(0);
        }

        // 取消所有二级Group的选中
        for (int i = 0; i < childList.size(); i++) {
            List<YQError> children = childList.get(i);
            for (int j = 0; j < children.size(); j++) {
                YQError child = children.get(j);
                child.setSelected(false);
                child.setSelectedStatus(0);

                List<ErrorLogs> childLogs = children.get(j).getErrorLogsList();
                if (!childLogs.isEmpty()) {
                    for (ErrorLogs childLog : childLogs) {
                        if (childLog.getSelectedStatus() == 2) {
                            childLog.setSelected(false);
                            childLog.setSelectedStatus(0);
                            childLog.getQuestions().get(0).setSelected(false);
                            childLog.getQuestions().get(0).setSelectedStatus(0);
                        }
                    }
                }
            }
        }

        if (errorListModel != null && !errorListModel.getErrorLogs().isEmpty()) {
            for (ErrorLogs childLog : errorListModel.getErrorLogs()) {
                // The model is checked on both the log status and the first-question status,
                // because updateLogsSelection writes the selection only into the question of the
                // matching model entries.
                if (childLog.getSelectedStatus() == 2
                        || childLog.getQuestions().get(0).getSelectedStatus() == 2) {
                    childLog.setSelected(false);
                    childLog.setSelectedStatus(0);
                    childLog.getQuestions().get(0).setSelected(false);
                    childLog.getQuestions().get(0).setSelectedStatus(0);
                }
            }
        }
    }

    /**
     * Holds the child row views found at inflation. It is stored as the row's tag and read back
     * when the row is recycled.
     */
    public class ChildViewHolder {
        public TextView nameView;
        public TextView countView;
        public View underline;
        public View upperLine;
        public ImageButton practiceButton;
        public RelativeLayout practiceLayout;
        public RelativeLayout contentLayout;
        public View rightLine;
        public View leftLine;
        public View dividerLine;
        public TextView practiceText;
        public CheckBox exportCheckBox;
    }


    /**
     * Group row counterpart of ChildViewHolder. The practice text refers to the button_practice
     * view, whose id GroupClickListener checks.
     */
    public class GroupViewHolder {
        public TextView nameView;
        public TextView countView;
        public ImageView iconView;
        public RelativeLayout contentLayout;
        public View underline;
        public TextView practiceText;
        public RelativeLayout practiceLayout;
        public CheckBox exportCheckBox;
        public LinearLayout exportLayout;
        public ImageView guideImage;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setChildList(List<List<YQError>> childList) {
        this.childList = childList;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    /**
     * 组item控件点击事件
     */
    public class GroupClickListener implements View.OnClickListener {

        /**
         * Handles both the group's practice button and its export area. The tapped view's id
         * selects which branch runs.
         */
        @Override
        public void onClick(View v) {
            int groupPosition = (int) v.getTag();

            if (fragment == null) {
                return;
            }
            // The fragment's display is reset before either branch runs.
            fragment.showEmpty();

            int id = v.getId();

            // Users without a bound phone are sent through the activity's interception flow and
            // stop here, unless the A/B flag allows them through. The interception only runs when
            // the context is that map activity.
            if (id == R.id.button_practice) {
                // 前往绑定手机页面
                if (UserSession.getInstance().hasNoPhone() && !AbTestManager.isScene15Active()) {
                    AppStateUtils.getInstance().setLoginSource(43);
                    if (context instanceof YQQuestionMissionMapActivity) {
                        ((YQQuestionMissionMapActivity) context).interceptFunctionFromActivity((YQBaseActivity) ((YQQuestionMissionMapActivity) context), 997);
                    }
                    return;
                }

                // Sends the group's name, chapter ids and level id to the fragment and turns its
                // loading state on, before it receives the question ids below.
                fragment.showErrorMessage(groups.get(groupPosition).getName());
                fragment.showCount(groups.get(groupPosition).getChapterId());
                fragment.showPageIndex(groups.get(groupPosition).getRealChapterId());
                fragment.setLoadingState(true);
                fragment.showErrorCount(groups.get(groupPosition).getRealLevelId());

                // Groups that carry a level-id list ask the model for ids across all those levels.
                // The same levels are sent to the fragment as a JSON array.
                if (groups.get(groupPosition).getRealLevelIdList() != null) {
                    JSONArray realLevelIdJsonArray = new JSONArray();
                    List<Integer> realLevelIdList = new ArrayList<Integer>();
                    for (int i : groups.get(groupPosition).getRealLevelIdList()) {
                        realLevelIdList.add(i);
                        realLevelIdJsonArray.put(i);
                    }
                    List<Integer> ids = errorListModel.getErrorListByRealLevelId(getErrorType(), realLevelIdList);
                    fragment.showErrorLogs(new JSONArray(realLevelIdList));
                    fragment.showIds(ids);
                } else {
                    // Groups without a level-id list are sent level [0]. Their ids come from the
                    // local DAO when offline; when online with error type 0, from every question
                    // of the logs whose realLevelId is 0; otherwise from the model's
                    // getRandomQuestions for the type.
                    List<Integer> realLevelIdList = new ArrayList<Integer>();
                    realLevelIdList.add(0);
                    List<Integer> ids = new ArrayList<>();

                    if (!NetworkHelper.isNetworkAvailable()) {
                        ids = new ErrorBookDao().getPendingQuestionIds(missionId);

                    } else {
                        if (getErrorType() == 0) {
                            for (ErrorLogs log : errorListModel.getErrorLogs()) {
                                if (log.getRealLevelId() == 0) {
                                    for (ErrorLogs.Questions question : log.getQuestions()) {
                                        ids.add(question.getQuestionId());
                                    }
                                }
                            }
                        } else {
                            ids = errorListModel.getRandomQuestions(getErrorType());
                        }
                    }
                    fragment.showErrorLogs(new JSONArray(realLevelIdList));
                    fragment.showIds(ids);
                }
            } else if (id == R.id.ll_export_group) {// 选择组内所有子项
                // Only the children of the tapped group are changed. A fully selected group (2)
                // clears all its children and their logs, while an unselected (0) or partly
                // selected (1) group selects all of them. A partial group therefore becomes fully
                // selected on one tap.
                for (int i = 0; i < childList.size(); i++) {
                    if (groupPosition == i) {
                        List<YQError> child = childList.get(i);
                        for (int j = 0; j < child.size(); j++) {
                            List<ErrorLogs> logs = child.get(j).getErrorLogsList();
                            if (groups.get(groupPosition).getSelectedStatus() == 2) {
                                updateLogsSelection(logs, false);
                                child.get(j).setSelected(false);
                                child.get(j).setSelectedStatus(0);
                            } else {
                                updateLogsSelection(logs, true);
                                child.get(j).setSelected(true);
                                child.get(j).setSelectedStatus(2);
                            }
                        }
                    }
                }

                // The group's own status is flipped after its children, using the same test, so it
                // ends as 0 or 2, never 1.
                if (groups.get(groupPosition).getSelectedStatus() == 2) {
                    groups.get(groupPosition).setSelected(false);
                    groups.get(groupPosition).setSelectedStatus(0);
                } else {
                    groups.get(groupPosition).setSelected(true);
                    groups.get(groupPosition).setSelectedStatus(2);
                }

                // Pushes the new selection to the fragment, then redraws so the checkboxes show
                // the new states.
                submitSelection();

                notifyDataSetChanged();
            }
        }
    }

    public class ChildClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Rapid repeat taps are refused with a toast. The toast call casts the context to the
            // map activity.
            if (FastClickChecker.isFastClick()) {
                ((YQQuestionMissionMapActivity) context).showToastText(R.string.fast_text);
                return;
            }
            if (fragment == null) {
                return;
            }
            fragment.showEmpty();

            int groupPosition = (int) view.getTag(R.id.tag_group);
            int childPosition = (int) view.getTag(R.id.tag_child);

            // The positions come from view tags set at bind time and may be out of date if the
            // data changed since then, so out-of-range positions are ignored.
            if (groups.size() <= groupPosition) {
                return;
            }
            if (childList.size() <= groupPosition) {
                return;
            }
            if (childList.get(groupPosition).size() <= childPosition) {
                return;
            }

            // The practice path mirrors the group handler but for a single level. Here the child's
            // name is also shown and the loading state is set to false rather than true.
            if (!exportStatus) {
                fragment.showErrorMessage(groups.get(groupPosition).getName());
                fragment.showCount(groups.get(groupPosition).getChapterId());
                fragment.showPageIndex(groups.get(groupPosition).getRealChapterId());
                fragment.showErrorCount(childList.get(groupPosition).get(childPosition).getRealLevelId());
                fragment.showDate(childList.get(groupPosition).get(childPosition).getName());
                fragment.setLoadingState(false);
                List<Integer> realLevels = new ArrayList<>();
                realLevels.add(childList.get(groupPosition).get(childPosition).getRealLevelId());
                int count = childList.get(groupPosition).get(childPosition).getCount();

                // The choice of lookup depends on the parent group having a level-id list. If it
                // has one, the model is queried with only this child's realLevelId.
                if (groups.get(groupPosition).getRealLevelIdList() != null) {
                    List<Integer> ids = errorListModel.getErrorListByRealLevelId(getErrorType(), realLevels);
                    fragment.showIds(ids);
                } else {
                    // The fallback is the same as the group handler's: offline ids from the DAO,
                    // ids of the realLevelId-0 logs for error type 0, otherwise random questions
                    // for the type.
                    List<Integer> errorRequestLevelList = new ArrayList<Integer>();
                    errorRequestLevelList.add(0);
                    List<Integer> questionIds = new ArrayList<>();

                    if (!NetworkHelper.isNetworkAvailable()) {
                        questionIds = new ErrorBookDao().getPendingQuestionIds(missionId);
                    } else {
                        if (getErrorType() == 0) {
                            for (ErrorLogs log : errorListModel.getErrorLogs()) {
                                if (log.getRealLevelId() == 0) {
                                    for (ErrorLogs.Questions questionId : log.getQuestions()) {
                                        questionIds.add(questionId.getQuestionId());
                                    }
                                }
                            }
                        } else {
                            questionIds = errorListModel.getRandomQuestions(getErrorType());
                        }
                    }
                    fragment.showIds(questionIds);
                }
            } else {
                List<YQError> child = childList.get(groupPosition);
                List<ErrorLogs> logs = childList.get(groupPosition).get(childPosition).getErrorLogsList();
                // In export mode a fully selected child (2) is unselected and any other child is
                // selected. The parent group is then recomputed from its siblings.
                if (childList.get(groupPosition).get(childPosition).getSelectedStatus() == 2) {
                    // 反选
                    updateLogsSelection(logs, false);
                    childList.get(groupPosition).get(childPosition).setSelected(false);
                    childList.get(groupPosition).get(childPosition).setSelectedStatus(0);
                    // After unselecting, the group becomes 0 if no sibling is still at 2,
                    // otherwise 1. For example, if two of three children were at 2 and one is
                    // removed, the group becomes 1.
                    boolean isAllEmpty = true;
                    if (child != null && child.size() != 0) {
                        for (int i = 0; i < child.size(); i++) {
                            if (child.get(i).getSelectedStatus() == 2) {
                                isAllEmpty = false;
                            }
                        }
                    }
                    if (isAllEmpty) {
                        groups.get(groupPosition).setSelected(false);
                        groups.get(groupPosition).setSelectedStatus(0);
                    } else {
                        groups.get(groupPosition).setSelected(true);
                        groups.get(groupPosition).setSelectedStatus(1);
                    }
                } else {
                    // 正选
                    updateLogsSelection(logs, true);
                    childList.get(groupPosition).get(childPosition).setSelected(true);
                    childList.get(groupPosition).get(childPosition).setSelectedStatus(2);
                    // After selecting, the group becomes 2 only if no sibling is at 0, otherwise
                    // 1. For example, with three children where two are now at 2 and one is at 0,
                    // the group becomes 1; selecting the third makes it 2.
                    boolean isAllChecked = true;
                    if (child != null && child.size() != 0) {
                        for (int i = 0; i < child.size(); i++) {
                            if (child.get(i).getSelectedStatus() == 0) {
                                isAllChecked = false;
                                break;
                            }
                        }
                    }
                    if (isAllChecked) {
                        groups.get(groupPosition).setSelectedStatus(2);
                    } else {
                        groups.get(groupPosition).setSelectedStatus(1);
                    }
                    groups.get(groupPosition).setSelected(true);
                }
                // Every toggle rebuilds and resends the full selection, then redraws the rows.
                submitSelection();

                notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置是否是导出模式
     */
    public void setExportStatus(boolean isExport) {
        // This only stores the flag. The checkboxes and practice controls change when the rows are
        // next bound.
        this.exportStatus = isExport;
    }

    /**
     * The list is kept by reference and its items are changed in place by the selection code, so
     * the caller's objects reflect the selection state.
     */
    public void setGroups(List<YQError> yqErrors) {
        this.groups = yqErrors;
    }

    public void setMissionId(int missionId) {
        this.missionId = missionId;
    }

    /**
     * This model is the source for the practice question ids and the store that submitSelection
     * reads. Selection changes are written into its entries in place.
     */
    public void setErrorListModel(YQUserErrorListModel errorListModel) {
        this.errorListModel = errorListModel;
    }

    /**
     * When set, the first group row loads and shows an animated guide image on its next bind.
     */
    public void setShowExportedGuide(boolean showExportedGuide) {
        this.showExportedGuide = showExportedGuide;
    }

}
