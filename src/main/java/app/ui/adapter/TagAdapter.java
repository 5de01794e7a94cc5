/*
 * An adapter that shows lesson tags, each as a TextView whose background and text color switch
 * between selected and default theme styles according to the tag's check flag. The constructor
 * resolves those four theme attributes once and picks the full variants when isFull is true.
 * setItems replaces the whole list and notifies the view.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.user.YQLessonTag;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter<T> extends BaseAdapter {


    private final Context context;
    private final List<T> items;
    private final TypedValue selectedTextAttr;
    private final TypedValue defaultTextAttr;
    private final TypedValue selectedBgAttr;
    private final TypedValue defaultBgAttr;
    /**
     * Public and mutable, but the theme attributes are resolved only in the constructor, so
     * changing isFull later does not change the styles.
     */
    public boolean isFull;

    public TagAdapter(Context context, boolean isFull) {

        this.context = context;
        this.items = new ArrayList<>();
        this.isFull = isFull;

        selectedBgAttr = new TypedValue();
        context.getTheme().resolveAttribute(isFull ? R.attr.video_tag_select_full : R.attr.video_tag_select, selectedBgAttr, true);

        defaultBgAttr = new TypedValue();
        context.getTheme().resolveAttribute(isFull ? R.attr.video_tag_default_full : R.attr.video_tag_default, defaultBgAttr, true);

        selectedTextAttr = new TypedValue();
        context.getTheme().resolveAttribute(isFull ? R.attr.color_27c2b2_27c2b2_38b0fb_38b0fb : R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, selectedTextAttr, true);

        defaultTextAttr = new TypedValue();
        context.getTheme().resolveAttribute(isFull ? R.attr.color_ffffff_ffffff : R.attr.color_222222_e0e0e0, defaultTextAttr, true);
    }

    private void addItems(List<T> items) {

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {

        // The old items are cleared before the new ones are added, so passing null throws from
        // addAll after the adapter has already been emptied.
        this.items.clear();
        this.addItems(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {

        // A new row is inflated on every call and itemView is not reused.
        View convertView = LayoutInflater.from(context).inflate(R.layout.tag_lesson_evaluation_item, null);
        TextView tv_tag = convertView.findViewById(R.id.tv_tag);

        // Although the adapter is generic, each item is cast to YQLessonTag, so any other element
        // type throws ClassCastException when its row is drawn.
        YQLessonTag tagBean = (YQLessonTag) items.get(position);
        tv_tag.setText(tagBean.getTag());
        tv_tag.setBackground(ContextCompat.getDrawable(context, tagBean.isCheck() ? selectedBgAttr.resourceId : defaultBgAttr.resourceId));
        tv_tag.setTextColor(ContextCompat.getColor(context, tagBean.isCheck() ? selectedTextAttr.resourceId : defaultTextAttr.resourceId));
        return convertView;
    }
}
