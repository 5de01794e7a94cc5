/*
 * Binds redeemed-card log entries to list rows, each showing a name, a labelled code number, a
 * formatted redemption time and a status text. The caller hands over the list through setRecords,
 * and getCount and getItem treat a null list as empty. getView recycles rows by keeping their four
 * text views in a ViewHolder stored as the row's tag.
 */
package com.zalravia.mine.moduleredeem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.exchange.YQCardLogsModel;

import app.util.TimeUtils;

import java.util.ArrayList;

public class YQRedeemRecordAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    // 显示的数据。
    private ArrayList<YQCardLogsModel.CardLogs> records;

    public YQRedeemRecordAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public YQCardLogsModel.CardLogs getItem(int position) {
        if (records != null) {
            return records.get(position);
        }
        return null;
    }

    /**
     * Keeps the caller's list reference as given; the activity calls this before setAdapter, so
     * the first layout already sees the rows.
     */
    public void setRecords(ArrayList<YQCardLogsModel.CardLogs> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        if (records != null) {
            return records.size();
        }
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its text views are looked up once, while a recycled row
        // reuses the holder from its tag and skips the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_redeem_record_list, parent, false);
            holder.courseNameView = (TextView) convertView.findViewById(R.id.redeem_record_item_course_name);
            holder.exchangeNumberView = (TextView) convertView.findViewById(R.id.redeem_record_item_exchange_number);
            holder.exchangeTimeView = (TextView) convertView.findViewById(R.id.redeem_record_item_exchange_time);
            holder.exchangeStatusView = (TextView) convertView.findViewById(R.id.redeem_record_item_exchange_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (records != null) {
            YQCardLogsModel.CardLogs record = records.get(position);
            String start = context.getString(R.string.redeem_code_colon);
            String timeTitle = context.getString(R.string.redeem_time_colon);
            holder.courseNameView.setText(record.getName());
            holder.exchangeNumberView.setText(start + record.getNumber());
            // The active time is rendered with the pattern yyyy-MM-dd HH:mm, giving date then time
            // to the minute after the time label.
            String formattedTime = TimeUtils.getInstance().formatWithPattern(record.getActiveTime(), "yyyy-MM-dd HH:mm");
            holder.exchangeTimeView.setText(timeTitle + formattedTime);

            // Status 1 maps to R.string.convertibility and status 2 to R.string.retire_from_class.
            // Any other value leaves statusRes at 0, and the status view is then set to an empty
            // string, so a recycled row never keeps an older status.
            int statusRes = 0;
            switch (record.getStatus()) {
                case 1:
                    statusRes = R.string.convertibility;
                    break;
                case 2:
                    statusRes = R.string.retire_from_class;
                    break;
                default:
                    break;
            }

            holder.exchangeStatusView.setText(statusRes != 0 ? context.getString(statusRes) : "");
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id follows the slot rather than the record when the
        // list changes.
        return position;
    }

    public class ViewHolder {
        public TextView courseNameView;
        public TextView exchangeNumberView;
        public TextView exchangeTimeView;
        public TextView exchangeStatusView;
    }
}
