/*
 * Shows category rows, each a RadioButton labelled with the item's name, and checks and bolds the
 * selected one. setData replaces the items and forgets all tracked holders. getView binds a row
 * and records its holder under the item's name. setSelectedName later walks those records to
 * restyle rows already bound, without a full rebind.
 */
package com.zalravia.homeactivity.secondclassshelf;

import android.content.Context;
import android.os.Build;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import androidx.annotation.RequiresApi;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.CourseOneLevelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class YQSecondClassAdapter<T> extends BaseAdapter {

    private final Context context;
    /**
     * 所有条目数据
     */
    private final List<T> items;

    // 按名称记录每个条目的 ViewHolder
    private HashMap<String,ViewHolder> viewHolders = new HashMap<>();
    public YQSecondClassAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * 添加数据并刷新界面
     */
    private void appendData(List<T> datas) {
        items.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 初始化，刷新界面
     */
    public void setData(List<T> datas) {
        // Cleared first because the old names no longer match any row; getView fills the map again
        // as rows are bound.
        viewHolders.clear();
        items.clear();
        appendData(datas);
    }

    /**
     * 设置选中条目的状态
     */
    public void setSelectedName(String selectName) {
        // Only holders that getView has bound are touched, so a name not yet bound changes nothing
        // here; the matching row is checked and drawn in fake bold, every other tracked row is
        // unchecked and drawn plain.
        Set<String> keys = viewHolders.keySet();
        for (String key : keys) {
            ViewHolder viewHolder = viewHolders.get(key);
            TextPaint paint = viewHolder.radioButton.getPaint(); //获取原Paint
            if (key.equals(selectName)) {
                viewHolder.radioButton.setChecked(true);
                /**
                 * 设置选中状态字体变粗
                 */
                paint.setFakeBoldText(true);
            } else {
                viewHolder.radioButton.setChecked(false);
                paint.setFakeBoldText(false);
            }
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_second_class, null);
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each item is cast to CourseOneLevelBean.CategoryListBean whatever T is.
        CourseOneLevelBean.CategoryListBean item = (CourseOneLevelBean.CategoryListBean) items.get(position);

        // A recycled holder may still be stored under the name it showed before; removing that
        // entry first keeps the holder listed only under the name it now shows. If two items share
        // a name, the later put replaces the earlier holder.
        viewHolders.values().remove(viewHolder);
        viewHolders.put(item.getName(),viewHolder);
        viewHolder.radioButton.setText(item.getName());
        TextPaint paint = viewHolder.radioButton.getPaint(); //获取原Paint

        // Only the exact string "1" counts as selected; the else branch resets the paint too,
        // since a recycled row may still be bold.
        if(item.getSelectedState().equals("1"))
        {
            viewHolder.radioButton.setChecked(true);
            /**
             * 设置选中状态字体变粗
             */
            paint.setFakeBoldText(true);
        }
        else
        {
            viewHolder.radioButton.setChecked(false);
            paint.setFakeBoldText(false);
        }

        return convertView;
    }

    public static class ViewHolder {
        public RadioButton radioButton;
    }

}
