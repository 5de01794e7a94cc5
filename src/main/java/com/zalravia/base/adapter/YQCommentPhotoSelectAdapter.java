/*
 * Shows the picked media as thumbnails in a RecyclerView, each with a delete control. setMediaList
 * replaces the list without calling notify. Removal happens inside the adapter: it reports the
 * item to the remove listener, drops it, then animates. Thumbnails use the cropped, compressed or
 * original path, are dimmed in night mode, and audio entries show a fixed icon.
 */
package com.zalravia.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;

import app.image.glide.GlideImageLoader;
import app.util.AppSettings;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YQCommentPhotoSelectAdapter extends RecyclerView.Adapter<YQCommentPhotoSelectAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty, so the count is 0 before setMediaList. setMediaList stores the caller's list
     * itself, so removals made here also show in that list.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    private LayoutInflater inflater;
    public static final int ITEM_VIEW_TYPE = 2;
    private int maxSelect=3;

    /**
     * Read once in the constructor, so a night mode change made later only shows in a new adapter.
     */
    private final boolean dimmed;
    public OnItemClickListener itemClickListener;
    public OnItemRemoveListener itemRemoveListener;

    public YQCommentPhotoSelectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        dimmed = AppSettings.getInstance().isNightMode();
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.comment_photo_upload_little_image, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.deleteLayout.setVisibility(View.VISIBLE);
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bound position,
                // because removals shift rows without rebinding them.
                int index = holder.getAdapterPosition();
                // getAdapterPosition()可能返回-1,需判断以免下标越界
                if (index != RecyclerView.NO_POSITION) {
                    // The listener is called before removal, so the index and the media item still
                    // match.
                    if (itemRemoveListener != null) {
                        itemRemoveListener.onItemRemove(index,mediaList.get(index));
                    }

                    mediaList.remove(index);
                    //删除图片动画
                    notifyItemRemoved(index);
                    // Rebinds the rows from index onward so their positions refer to the shifted
                    // items.
                    notifyItemRangeChanged(index,mediaList.size());
                }
            }
        });
        // Alpha is set in both branches because holders are reused.
        if (dimmed) {
            holder.imageView.setAlpha(0.3F);
        } else {
            holder.imageView.setAlpha(1.0F);
        }

        LocalMedia media = mediaList.get(position);
        int mediaType = media.getChooseModel();
        String path = "";
        // A cropped, uncompressed item uses its crop path, and any compressed item uses its
        // compress path. Otherwise the original path is used, falling back to the compress path
        // when the original is empty.
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            path = media.getCutPath();
        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = media.getCompressPath();
        } else {// 原图
            path = TextUtils.isEmpty(media.getPath()) ? media.getCompressPath() : media.getPath();
        }
        if (media.isCompressed()) {
            // Logs the size in kilobytes using integer division, so 2047 bytes logs as 1k.
            Log.e("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
            Log.e("压缩地址::", media.getCompressPath());
        }

        Log.e("原图地址::", media.getPath());

        if (media.isCut()) {
            Log.e("裁剪地址::", media.getCutPath());
        }
        // Audio entries get a fixed placeholder. Other entries load the chosen path through Glide,
        // with a dark colour as the default.
        if (mediaType == PictureMimeType.ofAudio()) {
            holder.imageView.setImageResource(R.drawable.ic_photo_upload);
        } else {
            GlideImageLoader.loadImageWithDefault(context, path, holder.imageView, R.color.color_121212);
        }

        //条目点击事件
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

    public void setMediaList(List<LocalMedia> list) {
        this.mediaList = list;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemRemoveListener(OnItemRemoveListener itemRemoveListener) {
        this.itemRemoveListener = itemRemoveListener;
    }
    /**
     * 设置可选择的图片数量
     */
    public void setMaxSelect(int selectMax){
        this.maxSelect = selectMax;
    }

    /**
     * Every row reports the same type, so all holders share one layout and can be swapped for each
     * other.
     */
    @Override
    public int getItemViewType(int position) {
        return ITEM_VIEW_TYPE;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface OnItemRemoveListener {
        void onItemRemove(int position, LocalMedia media);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public LinearLayout deleteLayout;

        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.fiv);
            deleteLayout = (LinearLayout) view.findViewById(R.id.ll_del);
        }
    }
}
