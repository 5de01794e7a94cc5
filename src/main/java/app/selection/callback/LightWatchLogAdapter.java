/*
 * Turns grouped short-video history into an expandable list. Group rows show a type name; child
 * rows show the title, the duration, the first group's icon and name, and a cover loaded
 * asynchronously. Each child row is tagged with its bean before the cover request starts. The load
 * callback binds only if the tag still matches, so a recycled row never receives another video's
 * cover. bindCoverImage fixes the cover at 83dp tall and adds a blurred backdrop for portrait
 * covers. Theme attributes are resolved once, in the constructor.
 */
package app.selection.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import app.image.glide.GlideImageLoader;
import app.util.AppStateUtils;
import app.util.TimeUtils;
import android.text.TextUtils;

import java.util.ArrayList;

public class LightWatchLogAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Resolved once from the theme; its resource id is the error image for group icons.
     */
    private final TypedValue videoBgAttr;
    private final TypedValue defaultBgAttr;
    private ArrayList<YQVideoGroupBean> groupList;
    private ArrayList<ArrayList<YQVideoGroupBean>> childList;
    private Context context;
    private LayoutInflater inflater;

    public LightWatchLogAdapter(ArrayList<YQVideoGroupBean> lightGroup,
                                ArrayList<ArrayList<YQVideoGroupBean>> lightChild, Context context) {
        this.groupList = lightGroup;
        this.childList = lightChild;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        videoBgAttr = new TypedValue();
        defaultBgAttr = new TypedValue();
        // Passing true resolves references, so resourceId names the final resource and not another
        // attribute.
        context.getTheme().resolveAttribute(R.attr.bg_light_learning_video, videoBgAttr, true);
        context.getTheme().resolveAttribute(R.attr.bg_short_video_default, defaultBgAttr, true);
    }

    public void setChildData(ArrayList<ArrayList<YQVideoGroupBean>> lessonChild) {
        this.childList = lessonChild;
    }

    public void setGroupData(ArrayList<YQVideoGroupBean> lessonGroup) {
        this.groupList = lessonGroup;
    }

    /**
     * Scales the whole source bitmap to the target size with a filtering matrix. Example: 540x960
     * scaled to 93x166 uses factors of about 0.172 and 0.173.
     */
    public Bitmap scaleBitmap(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的 matrix 对象
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    @Override
    public int getGroupCount() {
        return groupList != null ? groupList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group positions past the end of groupList report zero children instead of indexing
        // childList.
        if (groupPosition >= groupList.size()) {
            return 0;
        }
        return childList != null && childList.get(groupPosition) != null ? childList.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        try {
            return childList.get(groupPosition).get(childPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LightGroupHolder holder;
        if (convertView == null) {
            holder = new LightGroupHolder();
            convertView = inflater.inflate(R.layout.item_watch_log_group_list, parent, false);
            holder.groupTitle = (TextView) convertView.findViewById(R.id.group_title);
            convertView.setTag(holder);
        } else {
            holder = (LightGroupHolder) convertView.getTag();
        }
        // The title is set only when the group list has entries.
        if (groupList != null && !groupList.isEmpty()) {
            holder.groupTitle.setText(groupList.get(groupPosition).getTypeName());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LightChildHolder holder;
        if (convertView == null) {
            holder = new LightChildHolder();
            convertView = inflater.inflate(R.layout.item_light_watch_log_list, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.name);
            holder.groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.bgImage = (ImageView) convertView.findViewById(R.id.bg_image);
            holder.groupImage = (ImageView) convertView.findViewById(R.id.iv_group_img);
            holder.durationText = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.blurImage = (ImageView) convertView.findViewById(R.id.iv_video_blur);
            convertView.setTag(holder);
        } else {
            holder = (LightChildHolder) convertView.getTag();
        }
        final YQVideoGroupBean bean = childList.get(groupPosition).get(childPosition);
        // Tagged before the cover request so the callback compares against the bean this row shows
        // now.
        convertView.setTag(R.id.tag_light_history, bean);
        holder.title.setText(bean.getName());
        // Bean duration is in seconds and is converted to milliseconds for formatting.
        String duration = TimeUtils.getInstance().formatDurationMs(bean.getDuration() * 1000L);
        holder.durationText.setText(duration);
        ImageView blurImage = holder.blurImage;
        ImageView bgImage = holder.bgImage;
        // The cover arrives asynchronously. The image views are captured here so the callback
        // binds to the views of this row, and only while the row still shows this video.
        final View row = convertView;
        GlideImageLoader.loadBitmap(context, bean.getCoverUrl(),
                bitmap -> {
                    if (row.getTag(R.id.tag_light_history) == bean) {
                        bindCoverImage(blurImage, bean, bgImage, bitmap);
                    }
                });
        // Only the first group is shown; a video with no groups clears both the icon and the name.
        if (!bean.getGroups().isEmpty()) {
            YQGroupsBean groupBean = bean.getGroups().get(0);
            if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                GlideImageLoader.loadImageWithError(context, groupBean.getIconUrl(), holder.groupImage, videoBgAttr.resourceId);
            } else {
                // Cleared so that a recycled row does not keep the previous video's icon.
                holder.groupImage.setImageDrawable(null);
            }
            holder.groupName.setText(groupBean.getName());
        } else {
            holder.groupImage.setImageDrawable(null);
            holder.groupName.setText("");
        }
        return convertView;
    }

    private void bindCoverImage(final ImageView blurImage, final YQVideoGroupBean bean, final ImageView bgImage, final Bitmap bitmap) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // Portrait only when taller than wide; a square cover takes the landscape path.
        boolean vertical = bh > bw;
        int height = AppStateUtils.getInstance().dpToPx(context, 83F);
        // Keeps the aspect ratio at the fixed height. Example: at a height of 166 px, a 540x960
        // cover gives 166*540/960 = 93 px after integer division.
        int width = height * bw / bh;
        RelativeLayout.LayoutParams layoutParams;
        if (vertical) {
            blurImage.setVisibility(View.VISIBLE);
            layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            GlideImageLoader.loadBlurredImage(context, bean.getCoverUrl(), blurImage);
        } else {
            blurImage.setVisibility(View.GONE);
            // Landscape covers fill the row width at the same height, but the bitmap below is
            // still scaled to the computed width and height.
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppStateUtils.getInstance().dpToPx(context, 83F));
        }
        bgImage.setLayoutParams(layoutParams);
        Bitmap zoom = scaleBitmap(bitmap, width, height);
        bgImage.setImageBitmap(zoom);

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

    public class LightGroupHolder {
        public TextView groupTitle;
    }

    public class LightChildHolder {
        public TextView title;
        public TextView groupName;
        public ImageView groupImage;
        public TextView durationText;
        public ImageView bgImage;
        public ImageView blurImage;
    }

}
