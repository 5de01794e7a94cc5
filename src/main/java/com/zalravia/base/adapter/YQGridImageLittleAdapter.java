/*
 * Shows picked media in a compact grid with one trailing add cell while the list holds fewer than
 * selectMax entries. Clicking the add cell goes through YQBaseActivity.requestPermissionsIfNeeded,
 * and the callback triggers the AddPicClickListener only when both result flags are true. Picture
 * cells show a thumbnail from the compressed, cropped or original path, a duration label and a
 * delete control that removes the entry and notifies the RecyclerView. setMediaList keeps the
 * caller's list object itself, so deletions here change that list, and setMediaList does not
 * notify the view.
 */
package com.zalravia.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.image.glide.GlideImageLoader;
import app.permission.StoragePermissions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YQGridImageLittleAdapter extends RecyclerView.Adapter<YQGridImageLittleAdapter.ViewHolder> {
    /**
     * View type of the picture cells. Both types use the little layout, and only onBindViewHolder
     * treats them differently.
     */
    public static final int TYPE_PICTURE = 2;
    public static final int TYPE_ADD = 1;
    private List<LocalMedia> mediaList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private AddPicClickListener addPicClickListener;
    public ItemClickListener itemClickListener;
    public DeleteListener deleteListener;
    /**
     * Upper bound on pictures. Reaching it removes the add cell from getItemCount.
     */
    private int selectMax = 9;
    private boolean noteBook = false;

    private boolean nightMode = false;

    public YQGridImageLittleAdapter(Context context, AddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addPicClickListener = mOnAddPicClickListener;
    }

    public YQGridImageLittleAdapter(Context context, AddPicClickListener mOnAddPicClickListener, boolean noteBook, boolean nightMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addPicClickListener = mOnAddPicClickListener;
        this.noteBook = noteBook;
        this.nightMode = nightMode;
    }


    /**
     * The ternary yields size in both branches, so the add cell always sits right after the last
     * picture. In a full grid getItemCount equals size, so no position reaches it.
     */
    private boolean isAddPosition(int position) {
        int size = mediaList.size();
        return position == (size == 0 ? 0 : size);
    }

    /**
     * Example: with selectMax 9, 4 items give 5 cells and 9 items give 9.
     */
    @Override
    public int getItemCount() {
        if (mediaList.size() < selectMax) {
            return mediaList.size() + 1;
        } else {
            return mediaList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddPosition(position)) {
            return TYPE_ADD;
        }
        return TYPE_PICTURE;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // 显示继续添加的图标
        if (getItemViewType(position) == TYPE_ADD) {
            TypedValue typedValue = new TypedValue();
            // The theme attribute resolves to a drawable resource id, so the add icon depends on
            // the activity theme.
            context.getTheme().resolveAttribute(R.attr.act_photo_upload, typedValue, true);
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, typedValue.resourceId));
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a YQBaseActivity context can request permissions here. Otherwise the
                    // click is ignored.
                    if (getContext(YQGridImageLittleAdapter.this) instanceof YQBaseActivity){
                        final YQBaseActivity activity = (YQBaseActivity) getContext(YQGridImageLittleAdapter.this);
                        activity.requestPermissionsIfNeeded(activity, new String[]{StoragePermissions.getImagePermission(activity)},
                                new String[]{"PREFERENCE_EXTERNAL_CLASS_EVALUATION"},
                                activity.getString(R.string.allow_start_read_write_permission),
                                activity.getString(R.string.selecet_start_permision),new YQBaseActivity.PermissionResultCallback() {
                                    @Override
                                    public void onPermissionResult(boolean isHasAgree, boolean isPermission) {
                                        // The add listener fires only when both callback flags are
                                        // true. Any other combination does nothing.
                                        if (isHasAgree && isPermission){
                                            getAddPicClickListener(YQGridImageLittleAdapter.this).onAddPicClick();
                                        }
                                    }
                                });
                    }
                }
            });
            // INVISIBLE keeps the delete control's space, so the add cell lines up with picture
            // cells.
            holder.deleteView.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is taken at click time, since earlier deletions shift cells
                    // after this one was bound. NO_POSITION skips the click.
                    int index = holder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        if (deleteListener != null) {
                            // The listener sees the entry before removal, while index and media
                            // still match.
                            deleteListener.onDelete(index, mediaList.get(index));
                        }
                        mediaList.remove(index);
                        notifyItemRemoved(index);
                        // A full grid had no add cell; it comes back after the last picture.
                        if (mediaList.size() == selectMax - 1) notifyItemInserted(mediaList.size());
                        // Refreshes from the removed index onward so later cells rebind with their
                        // shifted positions. Example: deleting index 1 of 4 leaves 3 and refreshes
                        // 3 cells from index 1.
                        notifyItemRangeChanged(index, mediaList.size());
                    }
                }
            });
            // The alpha is set in both branches because a recycled holder would otherwise keep the
            // 0.3 dim.
            if (nightMode && noteBook) {
                holder.imageView.setAlpha(0.3f);
            } else {
                holder.imageView.setAlpha(1f);
            }
            LocalMedia media = mediaList.get(position);
            int mediaType = media.getChooseModel();
            String path;

            // Cropped only uses the crop path. Any compressed media uses the compress path.
            // Otherwise the original path is used, or the compress path when the original is
            // empty.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = TextUtils.isEmpty(media.getPath()) ? media.getCompressPath() : media.getPath();
            }

            if (media.isCompressed()) {
                // Logs the compressed file size in KB by integer division, for example 1,024,000
                // bytes as 1000k.
                Log.e("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.e("压缩地址::", media.getCompressPath());
            }
            Log.e("原图地址::", media.getPath());

            int pictureType = PictureMimeType.getMimeType(media.getMimeType());
            if (media.isCut()) {
                Log.e("裁剪地址::", media.getCutPath());
            }
            long duration = media.getDuration();
            // The label shows only when getMimeType returns 2. Audio forces it visible in the next
            // branch.
            holder.durationView.setVisibility(pictureType == 2
                    ? View.VISIBLE : View.GONE);
            if (mediaType == PictureMimeType.ofAudio()) {
                holder.durationView.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_photo_upload);
                holder.durationView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_photo_upload);
                holder.durationView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }

            // The label text is the duration formatted by DateUtils.formatDurationTime.
            holder.durationView.setText(DateUtils.formatDurationTime(duration));
            if (mediaType == PictureMimeType.ofAudio()) {
                holder.imageView.setImageResource(R.drawable.ic_photo_upload);
            } else {
                // noteBook is fixed per adapter, so the stroke background never has to be cleared
                // on recycled holders.
                if(noteBook){
                    TypedValue typedValue = new TypedValue();
                    context.getTheme().resolveAttribute(R.attr.note_book_img_stroke, typedValue, true);
                    holder.imageView.setBackgroundResource(typedValue.resourceId);
                }
                // Glide loads the chosen path with color_121212 as the default.
                GlideImageLoader.loadImageWithDefault(context, path, holder.imageView, R.color.color_121212);
            }

            // The listener is captured at bind time, so one set later only reaches cells bound
            // afterwards. Clicks report the live adapter position.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        itemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }

    }

    @Override
    public YQGridImageLittleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both view types inflate gv_little_filter_image. The type only changes binding.
        View view = inflater.inflate(R.layout.gv_little_filter_image, viewGroup, false);
        YQGridImageLittleAdapter.ViewHolder viewHolder = new YQGridImageLittleAdapter.ViewHolder(view);
        return viewHolder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public LinearLayout deleteView;
        public TextView durationView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.fiv);
            deleteView = itemView.findViewById(R.id.ll_del);
            durationView = itemView.findViewById(R.id.tv_duration);
        }
    }

    public interface AddPicClickListener {
        void onAddPicClick();
    }

    /**
     * Keeps the given list object without copying it or sending a notify.
     */
    public void setMediaList(List<LocalMedia> images) {
        this.mediaList = images;
    }

    public void setItemClickListener(YQGridImageLittleAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDeleteListener(YQGridImageLittleAdapter.DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public static AddPicClickListener getAddPicClickListener(YQGridImageLittleAdapter adapter) {
        return adapter.addPicClickListener;
    }

    /**
     * Exposes the live raw list. Edits through it change what the adapter shows.
     */
    public static List getMediaList(YQGridImageLittleAdapter adapter) {
        return adapter.mediaList;
    }

    public static Context getContext(YQGridImageLittleAdapter adapter) {
        return adapter.context;
    }

    public interface ItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface DeleteListener {
        void onDelete(int position, LocalMedia media);
    }

    /**
     * Takes effect on the next getItemCount call. The view is not notified.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }
}
