/*
 * Shows picked media as RecyclerView cells, followed by one trailing "add" cell while fewer than
 * maxSelectNum items are held. onBindViewHolder uses getItemViewType and isAddPosition to choose
 * the cell kind. The add cell asks the hosting YQBaseActivity for storage permission and then
 * calls addPicClickListener. Photo cells load a thumbnail, set a duration label and wire a delete
 * button that removes the entry from mediaList in place. The list given to setMediaList is held by
 * reference and changed here, so any change made outside needs the caller to notify the adapter.
 */
package com.zalravia.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.DateUtils;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.permission.StoragePermissions;
import app.net.url.ApiUrls;
import app.image.glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class YQPhotoSelectAdapter extends RecyclerView.Adapter<YQPhotoSelectAdapter.ViewHolder> {

  //添加图片布局
  public static final int VIEW_TYPE_ADD = 1;
  //图片布局
  public static final int VIEW_TYPE_PHOTO = 2;
  /**
   * Starts empty so getItemCount and getItemViewType work before setMediaList is called.
   */
  private List<LocalMedia> mediaList = new ArrayList<>();

  /**
   * Cap on photo cells: once mediaList reaches this size, the add cell is dropped from
   * getItemCount.
   */
  private int maxSelectNum = 9;

  private LayoutInflater inflater;

  /**
   * Together with isNightMode, halves photo alpha. On its own, it gives photo cells a themed
   * stroke background.
   */
  private boolean isNoteBook = false;
  //是否为护眼模式

  private boolean isNightMode = false;
  //是否显示添加和删除控件
  private boolean addEnabled = true;

  /**
   * Used to resolve theme attributes and load drawables. The add cell only reacts to taps when
   * this is a YQBaseActivity.
   */
  private Context context;

  private OnAddPicClickListener addPicClickListener;

  /**
   * Read at bind time, so it must be set before cells are bound to take effect.
   */
  public OnPhotoClickListener photoClickListener;

  /**
   * 移除照片监听
   */
  public interface OnPhotoRemoveListener {

    void onRemove(int position, LocalMedia localMedia);
  }

  /**
   * Called before the entry is removed, so it still sees the item at that position.
   */
  public OnPhotoRemoveListener removeListener;

  public interface OnAddPicClickListener {

    void onAddClick();
  }

  /**
   * 图片点击监听
   */
  public interface OnPhotoClickListener {

    void onItemClick(int position, View view);
  }

  /**
   * Leaves notebook and night-mode styling off.
   */
  public YQPhotoSelectAdapter(Context context, OnAddPicClickListener mOnAddPicClickListener) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.addPicClickListener = mOnAddPicClickListener;
  }

  public YQPhotoSelectAdapter(Context context, OnAddPicClickListener mOnAddPicClickListener,
      boolean isNoteBook, boolean isNightMode) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.addPicClickListener = mOnAddPicClickListener;
    this.isNoteBook = isNoteBook;
    this.isNightMode = isNightMode;

  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // Both view types inflate the same layout; they differ only in which child views
    // onBindViewHolder shows.
    View view = inflater.inflate(R.layout.item_photo_seelect, viewGroup, false);
    ViewHolder viewHolder = new ViewHolder(view);
    return viewHolder;
  }

  /**
   * 设置是否显示添加和删除控件
   * @param addEnabled 是否显示
   */
  public void setAddEnabled(boolean addEnabled) {
    // Takes effect on the next bind; nothing is notified here.
    this.addEnabled = addEnabled;
  }

  /**
   * Stored by reference with no notify. Delete taps remove entries from this same list.
   */
  public void setMediaList(List<LocalMedia> mediaList) {
    this.mediaList = mediaList;
  }

  public void setPhotoClickListener(OnPhotoClickListener photoClickListener) {
    this.photoClickListener = photoClickListener;
  }

  public void setRemoveListener(OnPhotoRemoveListener removeListener) {
    this.removeListener = removeListener;
  }

  public void setMaxSelectNum(int maxSelectNum) {
    this.maxSelectNum = maxSelectNum;
  }

  /**
   * The add slot is the position just past the last photo; both branches of the conditional yield
   * mediaList.size(). With 3 photos, position 3 is the add cell.
   */
  private boolean isAddPosition(int position) {
    return position == ((mediaList.size() != 0) ? mediaList.size() : 0);
  }

  @Override
  public int getItemCount() {
    // With the default cap of 9: 4 photos give 5 cells (4 + add), and 9 photos give 9 cells with
    // no add cell.
    if (mediaList.size() < maxSelectNum) {
      return mediaList.size() + 1;
    }
    return mediaList.size();
  }

  @Override
  public int getItemViewType(int position) {
    if (isAddPosition(position)) {
      return VIEW_TYPE_ADD;
    } else {
      return VIEW_TYPE_PHOTO;
    }
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    int viewType = getItemViewType(position);
    if (viewType == VIEW_TYPE_ADD) {
      if (addEnabled) {
        // Resolves the theme attribute to a drawable resource so the add icon follows the current
        // theme.
        TypedValue typedValue = new TypedValue();
        context.getTheme()
            .resolveAttribute(R.attr.act_photo_upload, typedValue, true);
        holder.addImage
            .setImageDrawable(
                ContextCompat.getDrawable(context, typedValue.resourceId));

        holder.addImage.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (context instanceof YQBaseActivity) {
              final YQBaseActivity activity = (YQBaseActivity) context;
              String[] needToAcceptPermissions = {
                  StoragePermissions.getImagePermission(activity)};
              String[] needToAcceptPermissionSPKeys = {
                  "PREFERENCE_EXTERNAL_PICTURE_SELECTION"};
              String title = activity.getString(R.string.allow_start_read_write_permission);
              String content = activity.getString(R.string.selecet_start_permision);
              // The callback forwards to addPicClickListener only when both flags are true. That
              // listener must be non-null at this point.
              activity.requestPermissionsIfNeeded(
                  activity,
                  needToAcceptPermissions,
                  needToAcceptPermissionSPKeys,
                  title,
                  content, new YQBaseActivity.PermissionResultCallback() {
                    @Override
                    public void onPermissionResult(boolean isHasAgree, boolean isPermission) {
                      // 检查动态权限是否已开启
                      if (isHasAgree && isPermission) {
                        addPicClickListener.onAddClick();
                      }
                    }
                  });
            }
          }
        });

        // INVISIBLE keeps the delete icon's space in the add cell. With addEnabled off, both views
        // become GONE and the add cell is empty.
        holder.deleteImage.setVisibility(View.INVISIBLE);
        holder.addImage.setVisibility(View.VISIBLE);
      } else {
        holder.deleteImage.setVisibility(View.GONE);
        holder.addImage.setVisibility(View.GONE);
      }
    } else {
      if (addEnabled) {
        holder.deleteImage.setVisibility(View.VISIBLE);
      } else {
        holder.deleteImage.setVisibility(View.GONE);
      }
      holder.deleteImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Position is read at tap time because earlier removals shift cells. NO_POSITION means
          // the holder is no longer tied to an item.
          int adapterPosition = holder.getAdapterPosition();
          if (adapterPosition != RecyclerView.NO_POSITION) {
            if (removeListener != null) {
              removeListener
                  .onRemove(adapterPosition, mediaList.get(adapterPosition));
            }
            // Removes first, then refreshes the following cells so their stored positions match.
            // Removing index 1 of 4 leaves 3 items and rebinds from position 1 onward.
            mediaList.remove(adapterPosition);
            YQPhotoSelectAdapter.this.notifyItemRemoved(adapterPosition);
            YQPhotoSelectAdapter.this.notifyItemRangeChanged(adapterPosition, mediaList.size());
          }
        }
      });
      /**
       * 护眼模式下的笔记图片降低透明度
       */
      if (isNightMode && isNoteBook) {
        // In photo cells, addImage holds the thumbnail, so this dims the photo itself. The else
        // branch resets alpha for reused holders.
        holder.addImage.setAlpha(0.5f);
      } else {
        holder.addImage.setAlpha(1f);
      }
      LocalMedia media = mediaList.get(position);
      int pictureType = media.getChooseModel();
      String thumbnailPath = "";

      // Cut but uncompressed entries use the cut path, and any compressed entry uses the
      // compressed path. Otherwise the original path is used, falling back to the compressed path
      // when the original is empty.
      if (media.isCut() && !media.isCompressed()) {
        thumbnailPath = media.getCutPath();
      } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
        thumbnailPath = media.getCompressPath();
      } else {
        if (TextUtils.isEmpty(media.getPath())) {
          thumbnailPath = media.getCompressPath();
        } else {

          thumbnailPath = media.getPath();
        }
      }
      media.isCompressed();
      int mimeType = PictureMimeType.getMimeType(media.getMimeType());
      media.isCut();
      long duration = media.getDuration();
      holder.durationText.setVisibility(mimeType == 2 ? View.VISIBLE : View.GONE);
      // Audio entries always show the duration label, whatever mime code was read above.
      if (pictureType == PictureMimeType.ofAudio()) {
        holder.durationText.setVisibility(View.VISIBLE);
        Drawable drawable = ContextCompat
            .getDrawable(context, R.drawable.ic_photo_upload);

        holder.durationText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
      }
      else
      {
        Drawable drawable = ContextCompat
            .getDrawable(context, R.drawable.ic_photo_upload);

        holder.durationText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
      }

      // The duration text is always set, even when the label is hidden.
      holder.durationText.setText(DateUtils.formatDurationTime(duration));
        // Audio shows a fixed icon instead of loading an image.
        if (pictureType == PictureMimeType.ofAudio()) {
          holder.addImage.setImageResource(R.drawable.ic_photo_upload);
        } else {
          if (isNoteBook) {
            TypedValue typedValue = new TypedValue();
            context.getTheme()
                .resolveAttribute(R.attr.note_book_img_stroke, typedValue, true);
            holder.addImage.setBackgroundResource(typedValue.resourceId);
          }
          // Any path containing "homework/" or "subjective/" is prefixed with the CDN base from
          // ApiUrls. For example, "homework/a.jpg" becomes that base followed by "homework/a.jpg".
          // Other paths are loaded unchanged.
          if (!TextUtils.isEmpty(thumbnailPath)) {
            if  (thumbnailPath.contains("homework/") || thumbnailPath.contains("subjective/"))
              thumbnailPath =  ApiUrls.getCdnUrlForEnv() + thumbnailPath;
          } else {
            thumbnailPath = "";
          }
          GlideImageLoader.loadImageWithDefault(context, thumbnailPath,
              holder.addImage,R.color.color_121212);
        }


      // The listener is attached only when one is set at bind time. A reused holder keeps whatever
      // listener an earlier bind set.
      if (photoClickListener != null) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            // Reads the current position at tap time, not the position captured at bind.
            final int adapterPosition = holder.getAdapterPosition();
            photoClickListener.onItemClick(adapterPosition, view);
          }
        });
      }
    }
  }

  /**
   * The same three views serve both cell kinds; addImage is the add icon in one and the thumbnail
   * in the other.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {

    public ImageView addImage;
    public ImageView deleteImage;
    public TextView durationText;

    public ViewHolder(View itemView) {
      super(itemView);
      addImage = (ImageView) itemView.findViewById(R.id.iv_add_photo);
      deleteImage = (ImageView) itemView.findViewById(R.id.iv_delete);
      durationText = (TextView) itemView.findViewById(R.id.tv_duration);

    }
  }
}
