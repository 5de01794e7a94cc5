/*
 * Lists support tickets in a RecyclerArrayAdapter, where each row shows a name, a creation date
 * and a content line. TicketViewHolder parses the ticket's ISO 8601 creation time and shows it as
 * a formatted date. It splits the content on a reply marker taken from string resources and shows
 * the first piece as the name. The divider under each row is hidden only on the last row.
 */
package com.zalravia.base.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hyphenate.helpdesk.domain.TicketEntity;
import com.hyphenate.helpdesk.util.ISO8601DateFormat;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalravia.R;

import app.util.TimeUtils;
import app.util.ViewStyler;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

public class YQTicketListAdapter extends RecyclerArrayAdapter<TicketEntity> {

	private Context context;

	public YQTicketListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int type) {
		return new TicketViewHolder(viewGroup);
	}

	public class TicketViewHolder extends BaseViewHolder<TicketEntity> {
		/**
		 * One parser per holder, set to the device's default time zone in the constructor.
		 */
		private ISO8601DateFormat dateFormat = new ISO8601DateFormat();
		private TextView nameView;
		private TextView dateView;
		private TextView contentView;
		private View lineView;

		public TicketViewHolder(ViewGroup itemView) {
			super(itemView, R.layout.em_row_ticket);
			nameView = (TextView) $(R.id.tv_name);
			dateView = (TextView) $(R.id.tv_date);
			contentView = (TextView) $(R.id.tv_content);
			lineView = (View) $(R.id.view_line);
			dateFormat.setTimeZone(TimeZone.getDefault());
		}

		@Override
		public void setData(TicketEntity data) {
			super.setData(data);
			if (data != null) {
				try {
					Date time = dateFormat.parse(data.getCreated_at());
					String date = TimeUtils.getInstance().formatEnglishDate(time);
					dateView.setText(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String result[] = null;
				String contents = data.getContent();
				// The Android marker is tried first, then the iOS marker. If neither occurs, split
				// returns the whole content as its only element, so the full text becomes the
				// name. Example: "Ann <marker> hi" shows "Ann".
				if (contents.contains(context.getString(R.string.reply_android))) {
					result = contents.split(context.getString(R.string.reply_android));
				} else {
					result = contents.split(context.getString(R.string.reply_ios));
				}

				if (result[0] != null) {
					nameView.setText(result[0].trim());
				}
				// The content colour is resolved from the theme again on every bind.
				TypedValue typedValue = ViewStyler.getInstance().resolveAttrValue(getContext(), R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
				contentView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
				// Only the last row hides its divider; with 5 tickets, only position 4 does.
				if (getPosition() == YQTicketListAdapter.this.getCount() - 1) {
					lineView.setVisibility(View.GONE);
				} else {
					lineView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
