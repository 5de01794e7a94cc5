/*
 * Base for BaseAdapter list adapters with a lazily created item list; subclasses still supply
 * getView. add and getItems create the list on first use, while getCount and getItem treat a null
 * list as empty.
 */
package com.zalravia.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class YQListAdapter<T> extends BaseAdapter {

  public LayoutInflater inflater;
  public List<T> items;
  public Context context;

  public YQListAdapter(Context context) {
    this.context = context;
    this.inflater = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
  }

  public void add(T data) {
    if (items == null) {
      items = new ArrayList<>();
    }
    items.add(data);
  }

  public List<T> getItems() {
    if (items == null) {
      items = new ArrayList<>();
    }
    return items;
  }

  public void setItems(List<T> items) {
    this.items = items;
  }

  @Override public int getCount() {
    return items != null ? items.size() : 0;
  }

  @Override public T getItem(int position) {
    // A position past the end gives null, and a negative position is read as 0. For example,
    // getItem(-3) returns the first item.
    if (items == null || position >= items.size()) {
      return null;
    }

    if (position < 0) {
      position = 0;
    }

    return items.get(position);
  }

  /**
   * The id is the position, so ids shift when items are inserted or removed.
   */
  @Override public long getItemId(int position) {
    return position;
  }
}
