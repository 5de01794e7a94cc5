/*
 * Builds each row of the record list from item_pass_record_list, showing a level title and a line
 * with date and scores, and reuses inflated rows through a ViewHolder stored in the view's tag.
 */
package com.zalravia.map.log;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;
import com.zalravia.logicprocessor.model.mission.api.YQUserLogsModel;

public class YQLogListAdapter extends YQListAdapter<YQUserLogsModel.Logs> {

    public YQLogListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        View resultView = null;

        // A fresh row is inflated with attachToRoot false and gets its holder as a tag; a recycled
        // row's tag is cast back, which works because every row comes from this branch.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            resultView = inflater.inflate(R.layout.item_pass_record_list, viewGroup, false);
            viewHolder.levelName = (TextView) resultView.findViewById(R.id.pass_level_name);
            viewHolder.details = (TextView) resultView.findViewById(R.id.pass_details);
            resultView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            resultView = convertView;
        }

        // items comes from the YQListAdapter base and is filled by setItems, so position i indexes
        // it directly.
        YQUserLogsModel.Logs log = items.get(i);
        // The chapter name and the level name looked up by the log's real level id fill
        // pass_level_name; the time, total count and correct count fill pass_date_correct, in the
        // order of that string's placeholders.
        viewHolder.levelName.setText(resultView.getResources()
                .getString(R.string.pass_level_name, log.getChapterName(), log.getLevelName(log.getRealLevelId())));
        viewHolder.details.setText(resultView.getResources().getString(
                R.string.pass_date_correct, log.getTime(), log.getTotalNumber(), log.getCorrectNumber()));
        return resultView;
    }

    /**
     * Caches the row's two TextViews so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView levelName;
        public TextView details;
    }
}
