/*
 * Shows picked media in a grid and appends one add cell while the list holds fewer than selectMax
 * entries. Clicking the add cell asks for the image storage permission through PermissionManager
 * and calls the AddPicClickListener only when every permission is granted. Each picture cell shows
 * a thumbnail from the compressed, cropped or original path, a duration label and a delete
 * control. Delete removes the entry from mediaList and notifies the RecyclerView. setMediaList
 * keeps the caller's list object itself, so deletions here change that list, and setMediaList does
 * not notify the view.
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

import app.course.player.permission.PermissionManager;
import app.course.player.permission.PermissionRequester;
import app.image.glide.GlideImageLoader;
import app.permission.StoragePermissions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YQGridImageAdapter extends RecyclerView.Adapter<YQGridImageAdapter.ViewHolder> {
    /**
     * View type of the picture cells. Both types inflate the same layout, and the type only
     * decides how onBindViewHolder fills it.
     */
    public static final int TYPE_PICTURE = 2;
    public static final int TYPE_ADD = 1;
    private List<LocalMedia> mediaList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private AddPicClickListener addPicClickListener;
    public YQGridImageAdapter.ItemClickListener itemClickListener;
    public YQGridImageAdapter.DeleteListener deleteListener;
    /**
     * Upper bound on pictures. Once mediaList reaches this size, getItemCount drops the add cell.
     */
    private int selectMax = 9;
    private boolean noteBook = false;

    private boolean nightMode = false;
    private String sceneType;

    public YQGridImageAdapter(Context context, YQGridImageAdapter.AddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addPicClickListener = mOnAddPicClickListener;
    }

    public YQGridImageAdapter(Context context, YQGridImageAdapter.AddPicClickListener mOnAddPicClickListener, boolean noteBook, boolean nightMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addPicClickListener = mOnAddPicClickListener;
        this.noteBook = noteBook;
        this.nightMode = nightMode;
    }



    /**
     * Both branches of the ternary give size, so the add cell is always the index just after the
     * last picture. When the grid is full, no position reaches size because getItemCount equals
     * size.
     */
    private boolean isAddPosition(int position) {
        int size = mediaList.size();
        return position == (size == 0 ? 0 : size);
    }

    /**
     * Example: with selectMax 9, 3 items give 4 cells (the last is the add cell), and 9 items give
     * 9 cells.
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
            // Resolves the theme attribute to a drawable resource id, so the add icon follows the
            // activity theme.
            context.getTheme().resolveAttribute(R.attr.act_photo_upload, typedValue, true);
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, typedValue.resourceId));
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click only acts when the adapter's context is a YQBaseActivity. Any
                    // other context makes the add cell do nothing.
                    if (getContext(YQGridImageAdapter.this) instanceof YQBaseActivity){
                        final YQBaseActivity activity = (YQBaseActivity) getContext(YQGridImageAdapter.this);
                        PermissionManager.getInstance().requestPermissionsOrdered(activity,
                                new String[]{StoragePermissions.getImagePermission(activity)},
                                new String[]{"PREFERENCE_EXTERNAL_PICTURE_SELECTION"},
                                new PermissionRequester() {
                                    @Override
                                    public void onAllGranted() {
                                        // Runs only once all requested permissions are granted. A
                                        // denial is ignored in onPermissionDenied.
                                        getAddPicClickListener(YQGridImageAdapter.this).onAddPicClick();
                                    }

                                    @Override
                                    public void onPermissionDenied(String refusedPermission) {

                                    }

                                }, activity.getString(R.string.allow_start_read_permission),
                                activity.getString(R.string.selecet_start_permision));
                    }
                }
            });
            // INVISIBLE hides the delete control but keeps its layout space, so the add cell keeps
            // the same size as a picture cell.
            holder.deleteView.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at click time, because the position captured at bind time
                    // is stale after earlier removals. NO_POSITION means the holder is no longer
                    // bound, so nothing happens.
                    int index = holder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        if (deleteListener != null) {
                            // The listener gets the entry before it is removed, so index and media
                            // still match.
                            deleteListener.onDelete(index, mediaList.get(index));
                        }
                        mediaList.remove(index);
                        notifyItemRemoved(index);
                        // A full grid had no add cell; it comes back after the last picture.
                        if (mediaList.size() == selectMax - 1) notifyItemInserted(mediaList.size());
                        // Rebinds from the removed index to the end so shifted cells pick up their
                        // new positions. Example: deleting index 2 of 5 leaves 4 entries and
                        // refreshes a range of 4 cells starting at 2.
                        notifyItemRangeChanged(index, mediaList.size());
                    }
                }
            });
            // The alpha is reset in the other branch because holders are recycled and would
            // otherwise keep the dimmed value.
            if (nightMode && noteBook) {
                holder.imageView.setAlpha(0.5f);
            } else {
                holder.imageView.setAlpha(1f);
            }
            // Uses the bind-time position, which is valid for this bind because picture positions
            // run from 0 to size - 1.
            LocalMedia media = mediaList.get(position);
            int mediaType = media.getChooseModel();
            String path;

            // Cropped only uses the crop path. Compressed (cropped or not) uses the compress path.
            // Otherwise the original path is used, falling back to the compress path when the
            // original is empty.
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
                // Size in KB by integer division. For example, 2,560,000 bytes logs as 2500k.
                Log.e("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.e("压缩地址::", media.getCompressPath());
            }
            Log.e("原图地址::", media.getPath());

            int pictureType = PictureMimeType.getMimeType(media.getMimeType());
            if (media.isCut()) {
                Log.e("裁剪地址::", media.getCutPath());
            }
            long duration = media.getDuration();
            // The duration label shows only when the mime type maps to 2. Audio then forces it
            // visible below.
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

            // DateUtils.formatDurationTime turns the media duration into the label text.
            holder.durationView.setText(DateUtils.formatDurationTime(duration));
            if (mediaType == PictureMimeType.ofAudio()) {
                holder.imageView.setImageResource(R.drawable.ic_photo_upload);
            } else {
                // The stroke background comes from a theme attribute. noteBook is fixed per
                // adapter, so recycled holders never need it cleared.
                if(noteBook){
                    TypedValue typedValue = new TypedValue();
                    context.getTheme().resolveAttribute(R.attr.note_book_img_stroke, typedValue, true);
                    holder.imageView.setBackgroundResource(typedValue.resourceId);
                }
                 // Glide loads the chosen path and uses color_121212 as the default.
                 GlideImageLoader.loadImageWithDefault(context, path, holder.imageView, R.color.color_121212);
            }
            // The listener is read at bind time, so setItemClickListener only affects cells bound
            // after it is called. The click reports the live adapter position.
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
    public YQGridImageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.gv_filter_image, viewGroup, false);
        YQGridImageAdapter.ViewHolder viewHolder = new YQGridImageAdapter.ViewHolder(view);
        return viewHolder;
    }


    /**
     * Holds the thumbnail, the delete container and the duration label, all looked up by id in the
     * inflated layout.
     */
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
     * Stores the reference without copying it or calling notify.
     */
    public void setMediaList(List<LocalMedia> images) {
        this.mediaList = images;
    }

    public void setItemClickListener(YQGridImageAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDeleteListener(YQGridImageAdapter.DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public static AddPicClickListener getAddPicClickListener(YQGridImageAdapter adapter) {
        return adapter.addPicClickListener;
    }

    /**
     * Returns the live raw list, so changes through it affect what the adapter shows.
     */
    public static List getMediaList(YQGridImageAdapter adapter) {
        return adapter.mediaList;
    }

    public static Context getContext(YQGridImageAdapter adapter) {
        return adapter.context;
    }

    public interface ItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface DeleteListener {
        void onDelete(int position, LocalMedia media);
    }

    /**
     * Changes getItemCount from the next query on. No notify is sent.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }
}
