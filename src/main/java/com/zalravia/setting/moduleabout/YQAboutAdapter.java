/*
 * Renders each JSON entry as a single line "key：value" in one TextView, recycling rows through a
 * ViewHolder stored in the view's tag.
 */
package com.zalravia.setting.moduleabout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;

import org.json.JSONObject;

public class YQAboutAdapter extends YQListAdapter<JSONObject> {

    public YQAboutAdapter(Context context) {

        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a fresh row is inflated and looked up; a recycled row gets its holder back from the
        // tag, which avoids calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_about_list_view, parent, false);
            holder = new ViewHolder();
            holder.textView =  convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject o = getItem(position);
        // optString does not throw, so an entry that lacks either field still renders, just with
        // that side left blank.
        String s = o.optString("key") + "：" + o.optString("value");
        holder.textView.setText(s);
        return convertView;
    }

    public static class ViewHolder {
        public TextView textView;
    }
}
