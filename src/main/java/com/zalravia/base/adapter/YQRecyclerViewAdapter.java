/*
 * Generic RecyclerView base that holds rows in a public dataList and dispatches row taps. Subclass
 * holders extend BaseViewHolder, which registers itself as the row's click listener, and as its
 * long-click listener when one is already set. A tap's position is the layout position minus
 * headerViewCount. Listeners are tried in order: the target listener alone if set; otherwise the
 * child listener, falling through to the item listener only when it returns false; otherwise the
 * item listener.
 */
package com.zalravia.base.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class YQRecyclerViewAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

  public interface OnItemClickListener<T> {

    void onItemClick2(T item, int position);
  }

  public interface OnItemLongClickListener {

    void onItemLongClick(View view, int position);
  }

  public interface OnTargetItemClickListener<T> {

    void onTargetItemClick(View target, T item, int position);
  }

  public interface OnChildClickListener {

    /**
     * @param target the click target.
     * @param position the click position.
     * @return true: consumed; false: unprocessed.
     */
    boolean onChildClick(@NonNull View target, int position);
  }

  private OnChildClickListener childClickListener;
  private OnItemClickListener<T> itemClickListener;
  private OnItemLongClickListener itemLongClickListener;
  public int headerViewCount;

  private OnTargetItemClickListener<T> targetItemClickListener;
  public List<T> dataList;
  public Context context;

  /**
   * Leaves dataList and context null; getItemCount treats the null list as empty.
   */
  public YQRecyclerViewAdapter() {
    super();
  }

  public YQRecyclerViewAdapter(Context context) {
    super();
    this.dataList = new ArrayList<>();
    this.context = context;
  }

  /**
   * Out-of-range positions return null. A tap on a header row at layout position 0 with
   * headerViewCount 1 gives -1 and thus a null item.
   */
  public T getItem(int position) {
    if (position < getItemCount() && position >= 0) {
      return dataList.get(position);
    }
    return null;
  }

  @Override
  public int getItemCount() {
    if (dataList == null) {
      return 0;
    }
    return dataList.size();
  }

  public List<T> getDataList() {
    return dataList;
  }

  /**
   * Stored by reference, with no notify.
   */
  public void setDataList(List<T> dataList) {
    this.dataList = dataList;
  }

  /**
   * Subtracted from layout positions in both click handlers to get data positions.
   */
  public void setHeaderViewCount(int headerViewCount) {
    this.headerViewCount = headerViewCount;
  }

  public void setChildClickListener(OnChildClickListener childClickListener) {
    this.childClickListener = childClickListener;
  }

  public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  /**
   * Must be set before holders are created, because BaseViewHolder attaches long-click handling
   * only in its constructor.
   */
  public void setItemLongClickListener(final OnItemLongClickListener itemLongClickListener) {
    this.itemLongClickListener = itemLongClickListener;
  }


  public void setTargetItemClickListener(
      final OnTargetItemClickListener<T> targetItemClickListener) {
    this.targetItemClickListener = targetItemClickListener;
  }




  public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
      View.OnLongClickListener {

    public BaseViewHolder(final View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      if (itemLongClickListener != null) {
        itemView.setOnLongClickListener(this);
      }
    }

    @Override
    public void onClick(View v) {
      // Layout position minus header rows gives the dataList index that is passed to the
      // listeners.
      final int viewPosition = this.getLayoutPosition();
      final int position = viewPosition - headerViewCount;
      // Notify target item click listener first.
      if (targetItemClickListener != null) {
        // Returning here means the child and item listeners never run while a target listener is
        // set.
        targetItemClickListener
            .onTargetItemClick(this.itemView, getItem(position), position);
        return;
      }

      if (childClickListener != null) {
        if (!childClickListener
            .onChildClick(v, this.getLayoutPosition() - headerViewCount)) {
          // Process item click event.
          if (itemClickListener != null) {
            itemClickListener.onItemClick2(getItem(position), position);
          }
        }
      } else if (itemClickListener != null) {
        itemClickListener.onItemClick2(getItem(position), position);
      }
    }

    @Override
    public boolean onLongClick(View v) {
      int viewPosition = this.getLayoutPosition();
      int position = viewPosition - headerViewCount;
      // Always reports the long click as consumed, so no further click handling follows it.
      itemLongClickListener.onItemLongClick(v, position);
      return true;
    }
  }

}
