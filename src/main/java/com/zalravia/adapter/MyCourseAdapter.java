/*
 * Fills the rows of a RecyclerView with YQUserCourse items kept in the BaseListAdapter data list.
 * The view holder wires its click and long-click listeners once, when it is created.
 * onBindViewHolder then fills the title, cover and end date each time a row is reused. When a tap
 * or long press arrives, the holder looks up the row's current position at that moment and passes
 * the event to whichever listener the screen set on the base adapter.
 */
package com.zalravia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.YQUserCourse;

import app.image.glide.GlideImageLoader;
import app.util.TimeUtils;
import app.util.ViewStyler;

/**
 * Rows of the older "my courses" list: cover, title and end date of each course. A tap on the row
 * goes to the item listener, a tap on the delete action to the child listener, and a long press
 * on the row's delete icon to the long-click listener.
 */
public class MyCourseAdapter extends BaseListAdapter<YQUserCourse, MyCourseAdapter.CourseViewHolder> {

    public MyCourseAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row layout params that match it.
        return new CourseViewHolder(inflater.inflate(R.layout.item_my_course_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        YQUserCourse course = getItem(position);
        String afterName = course.getCourseData().getAfterName();
        // afterName wins when it is non-empty; a null or "" afterName falls back to the course
        // data's own name.
        holder.title.setText(!TextUtils.isEmpty(afterName) ? afterName : course.getCourseData().getName());
        // The fallback cover is resolved from a theme attribute, so it follows the current theme;
        // its resourceId is the image Glide shows when the cover URL fails.
        TypedValue defaultImage = ViewStyler.getInstance().resolveAttrValue(context, R.attr.com_course_bg_course_default_image);
        GlideImageLoader.loadImageWithError(context, course.getAfterBgUrl(), holder.image, defaultImage.resourceId);
        // Courses without an end time (0) show no end date.
        if (course.getProgress() != null && course.getProgress().getExpiration() > 0) {
            // Visibility is set in both branches because holders are recycled: a row that hid the
            // date for one course must show it again when bound to a course that has one.
            holder.expiration.setVisibility(View.VISIBLE);
            holder.expiration.setText(context.getString(R.string.course_end_time_my_course,
                    TimeUtils.getInstance().formatDate(course.getProgress().getExpiration())));
        } else {
            holder.expiration.setVisibility(View.GONE);
        }
    }

    /**
     * An inner class, so it can read the adapter's listener fields and getItem directly.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView title;
        ImageView image;
        TextView expiration;

        CourseViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.course_title);
            image = itemView.findViewById(R.id.my_course_image);
            expiration = itemView.findViewById(R.id.expiration_end);
            // Listeners are attached once per holder, not on every bind, which is why the position
            // is looked up when the event fires.
            itemView.setOnClickListener(this);
            View deleteText = itemView.findViewById(R.id.tv_delete);
            // Each delete view is optional: if the layout has no view with that id, that action
            // gets no listener.
            if (deleteText != null) {
                deleteText.setOnClickListener(this);
            }
            View deleteIcon = itemView.findViewById(R.id.image_delete);
            if (deleteIcon != null) {
                deleteIcon.setOnLongClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is being removed or is not yet laid out, so the click is
            // dropped.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Only the row itself reports the item; any other view given this listener (the delete
            // text) reports the view, so the receiver can tell which one was tapped.
            if (v == itemView) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getItem(position), position);
                }
            } else if (onItemChildClickListener != null) {
                onItemChildClickListener.onItemChildClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getBindingAdapterPosition();
            // The long press is consumed only when a listener exists, the position is valid and
            // the listener returns true; the short-circuit keeps NO_POSITION from reaching the
            // listener.
            return onCourseLongClickListener != null && position != RecyclerView.NO_POSITION
                    && onCourseLongClickListener.onCourseLongClick(v, position);
        }
    }
}
