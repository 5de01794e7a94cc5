/*
 * Drives an expandable list of lessons. Each entry of the lessons list is one group header, and
 * the inner list at the same index in the grouped lessons supplies that group's children. Child
 * rows show a 1-based number, the title, up to two teacher names and a start–end time. They also
 * show one status widget picked from the state that LessonStatusResolver derives from the lesson
 * and the exam type. Every bind resolves theme attributes into shared TypedValue fields and then
 * applies them to the row. Taps on the reservation button are reported through ItemActionListener.
 */
package app.ralrerex.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import app.course.lesson.LessonStatusResolver;
import app.image.glide.GlideImageLoader;
import app.util.AppSettings;
import app.util.TimeUtils;

import java.util.ArrayList;

public class RalreRexAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ItemActionListener actionListener;
    /**
     * One entry per group header; its size alone sets the group count, so it should line up index
     * for index with groupedLessons.
     */
    private ArrayList<YQLesson> lessons;
    /**
     * Children per group, indexed like lessons; a null inner list counts as zero children.
     */
    private ArrayList<ArrayList<YQLesson>> groupedLessons;
    private LessonStatusResolver statusResolver;
    /**
     * These six TypedValue fields are scratch space shared by all child rows and overwritten on
     * every bind, so their values only hold for the row currently being bound.
     */
    private TypedValue secondaryTextColor;
    private TypedValue subscribedTextColor;
    private TypedValue primaryTextColor;
    private TypedValue subscribedBackground;
    private TypedValue priceColor;
    private TypedValue arrowIcon;
    /**
     * Read once when the adapter is built; a later change of the setting does not change which
     * live icon this adapter loads.
     */
    private boolean nightMode;
    private String examType;

    public RalreRexAdapter(Context context, String ralreRexTestType) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.secondaryTextColor = new TypedValue();
        this.subscribedTextColor = new TypedValue();
        this.primaryTextColor = new TypedValue();
        this.subscribedBackground = new TypedValue();
        this.priceColor = new TypedValue();
        this.arrowIcon = new TypedValue();
        this.nightMode = AppSettings.getInstance().isNightMode();
        this.examType = ralreRexTestType;
        this.statusResolver = new LessonStatusResolver(false);
    }

    /**
     * Only stores the reference; nothing here tells the list to redraw, so the caller must trigger
     * a refresh.
     */
    public void setGroupedLessons(ArrayList<ArrayList<YQLesson>> groupedLessons) {
        this.groupedLessons = groupedLessons;
    }

    public void setActionListener(ItemActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public void setLessons(ArrayList<YQLesson> lessons) {
        this.lessons = lessons;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Any failure, such as groupedLessons still being null or an index out of range, is
        // printed and turned into a null result instead of being thrown.
        try {
            return groupedLessons.get(groupPosition).get(childPosition);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildHolder holder;
        if (view == null) {
            holder = new ChildHolder();
            view = inflater.inflate(R.layout.item_tab_free_live, viewGroup, false);
            holder.numberView = (TextView) view.findViewById(R.id.tv_free_number);
            holder.titleView = (TextView) view.findViewById(R.id.tv_free_title);
            holder.nameView = (TextView) view.findViewById(R.id.tv_free_name);
            holder.timeView = (TextView) view.findViewById(R.id.tv_free_time);
            holder.remindStateView = (TextView) view.findViewById(R.id.tv_free_remind_state);
            holder.watchLayout = (LinearLayout) view.findViewById(R.id.ll_free_live_watch);
            holder.liveGif = (ImageView) view.findViewById(R.id.live_gif);
            holder.buyStatusLayout = (LinearLayout) view.findViewById(R.id.ll_free_live_buy_status);
            holder.diamondView = (ImageView) view.findViewById(R.id.iv_free_live_diamond);
            holder.buyStatusView = (TextView) view.findViewById(R.id.tv_free_live_buy_status);
            holder.arrowView = (ImageView) view.findViewById(R.id.iv_free_live_arrow);
            view.setTag(holder);
        }
        // Read back in both branches: a fresh view has just been tagged, and a recycled view
        // carries the holder from its first inflation.
        holder = (ChildHolder) view.getTag();
        bindChildView(holder, groupPosition, childPosition);
        return view;
    }

    private void bindChildView(final ChildHolder holder, final int groupPosition, final int childPosition) {
        YQLesson lessonBean = groupedLessons.get(groupPosition).get(childPosition);
        // Numbering restarts in every group: childPosition 0 shows "1", 4 shows "5".
        holder.numberView.setText(childPosition + 1 + "");
        holder.titleView.setText(lessonBean.getName());
        String name = getTeacherNames(lessonBean);
        holder.nameView.setText(name);
        // The start time is formatted with month, day, hour and minute, the end time with hour and
        // minute only, and both fill the free_live_time format string.
        holder.timeView.setText(context.getString(R.string.free_live_time, TimeUtils.getInstance().formatWithPattern(lessonBean.getStartTime(), "MM月dd日 HH:mm"), TimeUtils.getInstance().formatWithPattern(lessonBean.getEndTime(), "HH:mm")));
        bindStatus(holder, lessonBean, groupPosition, childPosition);
    }

    private void bindStatus(final ChildHolder holder, final YQLesson lessonBean, final int groupPosition, final int childPosition) {
        // Every status widget is hidden and every colour reset to its default first, so each case
        // below only turns on what it needs; without this, a recycled row would keep the widgets
        // and colours of the lesson it showed before.
        holder.watchLayout.setVisibility(View.GONE);
        holder.remindStateView.setVisibility(View.GONE);
        holder.buyStatusLayout.setVisibility(View.GONE);
        holder.diamondView.setVisibility(View.GONE);
        context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, primaryTextColor, true);
        context.getTheme().resolveAttribute(R.attr.color_9b9b9b_e0e0e0, secondaryTextColor, true);
        context.getTheme().resolveAttribute(R.attr.bg_14dp_4bcbbe_7c7c7c_44b6fe_7c7c7c, subscribedBackground, true);
        context.getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, subscribedTextColor, true);
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0, priceColor, true);
        context.getTheme().resolveAttribute(R.attr.ic_free_live_other_arrow, arrowIcon, true);
        // The same lesson can map to a different state depending on the exam type given to the
        // constructor.
        switch (statusResolver.getLessonState(lessonBean, examType)) {
            case LIVE:
                holder.watchLayout.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter();
                // Only the animated live icon follows night mode; the colours come from theme
                // attributes.
                if (nightMode) {
                    GlideImageLoader.loadFitResourceImage(context, R.drawable.ic_free_live_live_night, holder.liveGif);
                } else {
                    GlideImageLoader.loadFitResourceImage(context, R.drawable.ic_free_live_live, holder.liveGif);
                }
                // In the live state the title, time, number and teacher names all take the same
                // highlight attribute.
                context.getTheme().resolveAttribute(R.attr.color_ffad04_e69c03, primaryTextColor, true);
                context.getTheme().resolveAttribute(R.attr.color_ffad04_e69c03, secondaryTextColor, true);
                break;
            case RECOMMEND_FREE:
            // Both free states fall through to one shared label.
            case PRICE_FREE:
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.buyStatusView.setText("免费看");
                break;
            case VIP:
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.buyStatusView.setText("VIP免费看");
                break;
            case BOUGHT:
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.buyStatusView.setText("已购买");
                break;
            case TODAY_RECORD:
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.buyStatusView.setText("观看回放");
                break;
            case LESSON_PRICE:
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.diamondView.setVisibility(View.VISIBLE);
                // The price is shown as the raw number next to the diamond icon, and the price
                // colour and arrow are switched to the alternate attributes.
                holder.buyStatusView.setText(String.valueOf(lessonBean.getPrice()));
                context.getTheme().resolveAttribute(R.attr.color_f8726c_fd6060, priceColor, true);
                context.getTheme().resolveAttribute(R.attr.ic_free_live_red_arrow, arrowIcon, true);
                break;
            case LESSON_FREE_TRY:
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.buyStatusView.setText("免费试看");
                break;
            case LESSON_TRIED:
                holder.buyStatusLayout.setVisibility(View.VISIBLE);
                holder.buyStatusView.setText("已试看");
                break;
            case SUBSCRIBE:
            // All three states use the reminder button. A subscribed lesson also swaps the
            // button's background and text colour; otherwise the defaults reset at the top stay in
            // place.
            case TODAY:
            case FUTURE:
                holder.remindStateView.setVisibility(View.VISIBLE);
                context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, primaryTextColor, true);
                context.getTheme().resolveAttribute(R.attr.color_9b9b9b_e0e0e0, secondaryTextColor, true);
                if (lessonBean.isSubscribe()) {
                    holder.remindStateView.setText(R.string.has_notice_me);
                    context.getTheme().resolveAttribute(R.attr.bg_14dp_e8faf8_242424_ebf9ff_242424, subscribedBackground, true);
                    context.getTheme().resolveAttribute(R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0, subscribedTextColor, true);
                } else {
                    holder.remindStateView.setText("预约直播");
                }
                break;
            // Any other state leaves every status widget hidden with default colours.
            default:
                break;
        }
        // Colours are applied only after the switch so that the per-state overrides win; each
        // attribute must resolve to a resource reference, because only resourceId is read.
        holder.titleView.setTextColor(ContextCompat.getColor(context, primaryTextColor.resourceId));
        holder.timeView.setTextColor(ContextCompat.getColor(context, secondaryTextColor.resourceId));
        holder.numberView.setTextColor(ContextCompat.getColor(context, secondaryTextColor.resourceId));
        holder.nameView.setTextColor(ContextCompat.getColor(context, secondaryTextColor.resourceId));
        holder.remindStateView.setBackground(ContextCompat.getDrawable(context, subscribedBackground.resourceId));
        holder.remindStateView.setTextColor(ContextCompat.getColor(context, subscribedTextColor.resourceId));
        holder.buyStatusView.setTextColor(ContextCompat.getColor(context, priceColor.resourceId));
        holder.arrowView.setImageResource(arrowIcon.resourceId);
        // Re-attached on every bind so that the captured group and child positions belong to the
        // row now shown.
        holder.remindStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String state = holder.remindStateView.getText().toString();
                // The flag comes from the button's current text: it is true only when the text
                // equals one of the two literal labels, and false for any other label.
                if (actionListener != null) {
                    // The flag tells whether the button is in a reservation state
                    if (state.equals("已预约") || state.equals("预约直播")) {
                        actionListener.onItemAction(groupPosition, childPosition, true);
                    } else {
                        actionListener.onItemAction(groupPosition, childPosition, false);
                    }
                }
            }
        });
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 before grouped data is set or for a null inner list; an index beyond the outer
        // list still throws.
        if (groupedLessons == null || groupedLessons.get(groupPosition) == null) {
            return 0;
        }
        return groupedLessons.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int i) {
        // Not null-checked; getGroupCount reports 0 while lessons is null, so the list does not
        // ask for groups then.
        return lessons.get(i);
    }

    @Override
    public int getGroupCount() {
        if (lessons != null) {
            return lessons.size();
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.item_tab_group_complete, parent, false);
            holder.groupTitleView = (TextView) convertView.findViewById(R.id.tv_live_group_title);
            holder.groupArrowView = (ImageView) convertView.findViewById(R.id.iv_live_group_arrow);
            convertView.setTag(holder);
        }
        holder = (GroupHolder) convertView.getTag();
        // The header text combines the group lesson's name and the number of its children. Unlike
        // getChildrenCount, this needs groupedLessons to be set and to hold an entry at this
        // index.
        holder.groupTitleView.setText(context.getString(R.string.section, lessons.get(groupPosition).getName(), groupedLessons.get(groupPosition).size()));
        // A local value, so that resolving the header arrow does not overwrite the arrowIcon field
        // shared by child rows.
        TypedValue arrowIcon = new TypedValue();
        // An expanded group shows the close icon attribute and a collapsed one the open icon.
        if (isExpanded) {
            context.getTheme().resolveAttribute(R.attr.act_course_desc_close, arrowIcon, true);
        } else {
            context.getTheme().resolveAttribute(R.attr.act_course_desc_open, arrowIcon, true);
        }
        holder.groupArrowView.setImageResource(arrowIcon.resourceId);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // Joins the names of at most the first two teachers with commas
    private String getTeacherNames(YQLesson lesson) {
        // A lesson without teacher info gives an empty string.
        final StringBuilder names = new StringBuilder();
        if (lesson.getTeacherInfo() == null) {
            return names.toString();
        }
        int showCount;
        // Caps the count at two: three teachers named A, B and C give "A,B", and one teacher named
        // A gives "A" with no comma.
        if (lesson.getTeacherInfo().size() > 2) {
            showCount = 2;
        } else {
            showCount = lesson.getTeacherInfo().size();
        }
        for (int i = 0; i < showCount; i++) {
            if (i == 2) {
                break;
            }
            // A null name adds nothing, but the comma after a name still depends only on its
            // index.
            if (lesson.getTeacherInfo().get(i).getName() != null) {
                names.append(lesson.getTeacherInfo().get(i).getName());
                if (i != showCount - 1) {
                    names.append(",");
                }
            }
        }
        return names.toString();
    }

    /**
     * Caches the views of a child row; the status widgets in it are shown or hidden per lesson on
     * each bind.
     */
    public static class ChildHolder {
        public TextView numberView;
        public TextView titleView;
        public TextView nameView;
        public TextView timeView;
        public TextView remindStateView;
        public LinearLayout watchLayout;
        public ImageView liveGif;
        public LinearLayout buyStatusLayout;
        public ImageView diamondView;
        public TextView buyStatusView;
        public ImageView arrowView;
    }

    /**
     * Caches the header title and the expand/collapse arrow.
     */
    public static class GroupHolder {
        public TextView groupTitleView;
        public ImageView groupArrowView;
    }

    /**
     * Receives taps on a child row's reservation button together with that row's positions.
     */
    public interface ItemActionListener {
        void onItemAction(int groupPosition, int childPosition, boolean isSubScribed);
    }
}
