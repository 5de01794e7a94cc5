/*
 * Base for ListView adapters that hold a lazily created item list; subclasses supply getView.
 * getItems and addItem create the list on first use, while getCount and getItem treat a null list
 * as empty, so the adapter can be queried before any items are set.
 */
package com.zalravia.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class YQQListAdapter<T> extends BaseAdapter {

  public Context context;
  public LayoutInflater inflater;
  public List<T> items;

  public YQQListAdapter(Context context) {
    this.context = context;
    // The inflater is obtained once and reused by subclasses for row layouts.
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  // The getter method for the item list.
  public List<T> getItems() {
    if (items == null) {
      items = new ArrayList<T>();
    }

    return items;
  }

  public void addItem(T t) {
    if (items == null) {
      items = new ArrayList<T>();
    }

    items.add(t);
  }

  //The setter method for the item list.
  public void setItems(List<T> mItems) {
    // Stored by reference; null is allowed because the getters handle it.
    this.items = mItems;
  }

  @Override
  public int getCount() {
    return (items != null) ? items.size() : 0;
  }

  @Override
  public T getItem(int i) {
    // Indexes at or past the size return null. With a non-empty list, a negative index is clamped
    // to 0, so getItem(-3) returns the first item.
    if ((items != null) && (i < items.size())) {
      if (i < 0) {
        i = 0;
      }

      return items.get(i);
    } else {
      return null;
    }
  }

  @Override
  public long getItemId(int i) {
    // Row ids are simply positions, so they change when items shift.
    return i;
  }
}
