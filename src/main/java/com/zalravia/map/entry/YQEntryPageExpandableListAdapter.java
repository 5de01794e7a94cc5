/*
 * Fills an Android ExpandableListView with groups as top-level rows and entry rows beneath them,
 * each entry row holding a nested list of its own items. Callers supply groups, entries,
 * childData, the show-all flag, the last-learned data and the click listener through setters
 * before the list asks for views. getGroupView binds a group's name and, in show-all mode, its
 * coloured learnt/total text and percentage, then theme icons that follow the expanded state.
 * getChildView picks the entry and its item list by child position alone, so the group position
 * does not change which children appear. It then binds a LearnedEntryAdapter into the nested list
 * and forwards item clicks to the listener.
 */
package com.zalravia.map.entry;

import android.content.Context;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.view.YQListView;
import com.zalravia.logicprocessor.model.mission.YQEntry;
import com.zalravia.logicprocessor.model.mission.YQEntryGroup;
import com.zalravia.logicprocessor.model.mission.YQLastLearnedData;

import app.util.TextSpanUtils;
import app.util.ViewStyler;
import app.mission.ui.LearnedEntryAdapter;

import java.util.ArrayList;
import java.util.List;

public class YQEntryPageExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * When set, marks the group whose id matches it and is handed to every nested
	 * LearnedEntryAdapter.
	 */
	private YQLastLearnedData lastLearned;
	public Context context;
	private LayoutInflater inflater;
	private List<YQEntryGroup> groups;
	/**
	 * Read in parallel with childData by child position: entries supplies the row title and
	 * childData supplies the nested items for the same index.
	 */
	private List<YQEntry> entries;
	private List<ArrayList<YQEntry>> childData;
	/**
	 * Turns on the progress texts, the percentage and the last-learned marker, and is passed on to
	 * the nested adapters.
	 */
	private boolean showAll;
	private OnChildClickListener childClickListener;
	/**
	 * Reassigned on every getGroupView call and read only inside it.
	 */
	private TypedValue iconValue;

	/**
	 * No data is set here, so getGroupCount and getChildrenCount return 0 until the setters run.
	 * setEntries and setChildData must be called before any child row is drawn.
	 */
	public YQEntryPageExpandableListAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public void setGroups(List<YQEntryGroup> groups) {
		this.groups = groups;
	}

	public void setEntries(List<YQEntry> entries) {
		this.entries = entries;
	}

	public void setChildData(List<ArrayList<YQEntry>> childData) {
		this.childData = childData;
	}

	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}

	public void setChildClickListener(OnChildClickListener childClickListener) {
		this.childClickListener = childClickListener;
	}

	public void setLastLearned(YQLastLearnedData lastLearned) {
		this.lastLearned = lastLearned;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null group list yields an empty list instead of an exception.
		return groups != null ? groups.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view;
		GroupViewHolder holder;
		// A fresh row is inflated and its holder stored in the tag. A recycled row reuses the
		// holder already in its tag.
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_entry_page_group, parent,
					false);
			holder = new GroupViewHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GroupViewHolder) view.getTag();
		}

		// Any exception while binding is printed and the row is returned partly bound.
		try {
			YQEntryGroup group = groups.get(groupPosition);
			holder.getPercentView().setVisibility(
					showAll ? View.VISIBLE : View.GONE);

			if (showAll) {
				// The three colour ranges are the first character, then from index 1 to length
				// minus the digits of the total minus 2, then the rest. For a 6-character text
				// with a total of 10, index 1 to 2 gets the primary colour and 2 to 6 the normal
				// one.
				String groupDetail = context.getString(R.string.entry_group_name, 
								String.valueOf(group.getProgress().getLearntCount()), 
								String.valueOf(group.getProgress().getEntryCount()));
				TypedValue entryGroupTitleNormal = ViewStyler
						.getInstance()
						.resolveAttrValue(context,
								R.attr.color_666666_7c7c7c);
				TypedValue entryGroupLearntNumberPrimary = ViewStyler
						.getInstance()
						.resolveAttrValue(
								context,
								R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
				SpannableString detailSpan = TextSpanUtils
						.getInstance()
						.applyThreeColors(
								context,
								groupDetail,
								entryGroupTitleNormal.resourceId, 0, 1,
								entryGroupLearntNumberPrimary.resourceId,
								1,
								groupDetail.length()
										- String.valueOf(
												group.getProgress()
														.getEntryCount())
												.length() - 2,
								entryGroupTitleNormal.resourceId,
								groupDetail.length()
										- String.valueOf(
												group.getProgress()
														.getEntryCount())
												.length() - 2,
								groupDetail.length());
				holder.getNameView().setText(group.getName());
				holder.getProgressView().setVisibility(View.VISIBLE);
				holder.getProgressView().setText(detailSpan);
				TypedValue entryGroupLearntNumberPrimary1 = ViewStyler
						.getInstance()
						.resolveAttrValue(
								context,
								R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
				// Only the text from index 5 to the end gets the primary colour, so the first five
				// characters keep the view's own colour.
				String percentNum = context.getString(
						R.string.entry_group_progress, String
								.valueOf(computeProgressPercent(group)));
				SpannableString percentSpan = TextSpanUtils.getInstance()
						.applyColorRange(context, percentNum,
								entryGroupLearntNumberPrimary1.resourceId, 5,
								percentNum.length());
				holder.getPercentView().setText(percentSpan);
			} else {

				holder.getNameView().setText(group.getName());
				holder.getProgressView().setVisibility(View.GONE);
			}
			// An expanded group uses the selected theme icons and a collapsed group uses the
			// default ones. The pattern icon goes to iconView and the level icon to the right
			// arrow.
			iconValue = new TypedValue();
			TypedValue patternValue = new TypedValue();
			if (isExpanded) {
				context.getTheme().resolveAttribute(
						R.attr.fra_error_set_level1_selected, iconValue, true);
				context.getTheme()
						.resolveAttribute(
								R.attr.icon_pattern_recite_list_selected,
								patternValue, true);
			} else {
				context.getTheme().resolveAttribute(
						R.attr.icon_practice_mode_level1_default, iconValue,
						true);
				context.getTheme()
						.resolveAttribute(
								R.attr.icon_pattern_recite_list_default,
								patternValue, true);
			}
			
			//Last Learned
			if (lastLearned != null) {
				if (group.getId() == lastLearned.getGroupId() && showAll) {
					holder.getLastLearnedView().setVisibility(isExpanded ? View.GONE
									: View.VISIBLE);
				} else {
					holder.getLastLearnedView().setVisibility(View.GONE);
				}
			}
			
			holder.getIconView().setImageResource(patternValue.resourceId);
			holder.getRightArrowView().setImageResource(iconValue.resourceId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	
	/**
	 * Rounds learnt / total × 100, so 1 of 3 gives 33 and 2 of 3 gives 67. A zero count on either
	 * side returns 0 before the division.
	 */
	public int computeProgressPercent(YQEntryGroup group) {
		if (group.getProgress().getLearntCount() == 0
				|| group.getProgress().getEntryCount() == 0) {
			return 0;
		}
		float learntCount = group.getProgress().getLearntCount();
		float entryCount = group.getProgress().getEntryCount();
		float percent = learntCount / entryCount * 100;
		return Math.round(percent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the positions themselves, as returned by getGroupId and getChildId.
		return true;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view;
		ChildViewHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_entry_page_child, parent,
					false);
			holder = new ChildViewHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ChildViewHolder) view.getTag();
		}

		// A position at or past the entries size leaves the row with whatever content it was
		// inflated or recycled with.
		if (entries.size() > childPosition) {
			YQEntry entry = entries.get(childPosition);
			// childData needs at least as many lists as entries has items, since both are indexed
			// by the same position.
			ArrayList<YQEntry> entryData = childData.get(childPosition);
			String title = context.getString(R.string.entry_chapter,
					entry.getSort(), entry.getTitle());
			if (showAll) {
				// Same three-range colouring as the group row, but the last range here is the
				// digits of the learnt count plus 2 characters. With a 6-character text and 3
				// learnt, the primary range is index 1 to 3.
				String groupDetail = context.getString(R.string.entry_group_name,
								String.valueOf(countLearnt(entryData)),
								String.valueOf(entryData.size()));
				TypedValue entryGroupTitleNormal = ViewStyler
						.getInstance()
						.resolveAttrValue(context,
								R.attr.color_9b9b9b_7c7c7c);
				TypedValue entryGroupLearntNumberPrimary = ViewStyler
						.getInstance()
						.resolveAttrValue(
								context,
								R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
				SpannableString detailSpan = TextSpanUtils
						.getInstance()
						.applyThreeColors(
								context,
								groupDetail,
								entryGroupTitleNormal.resourceId, 0, 1,
								entryGroupLearntNumberPrimary.resourceId,
								1,
								groupDetail.length()
										- String.valueOf(countLearnt(entryData)).length() - 2,
								entryGroupTitleNormal.resourceId,
								groupDetail.length()
										- String.valueOf(
												countLearnt(entryData)).length() - 2,
								groupDetail.length());

				holder.getTitleView().setText(title);
				holder.getProgressView().setText(detailSpan);
				holder.getProgressView().setVisibility(View.VISIBLE);
			} else {
				holder.getTitleView().setText(title);
				holder.getProgressView().setVisibility(View.GONE);
			}
			// A new adapter is built on every bind, capturing lastLearned and showAll as they are
			// now. Later setter calls reach the nested list only after the row is bound again.
			final LearnedEntryAdapter adapter = new LearnedEntryAdapter(
					context, lastLearned, showAll);
			holder.getListView().setAdapter(adapter);
			// Reports the nested item's position and id together with this row's child position as
			// groupKey. childClickListener must be set before a click arrives, as it is called
			// without a null check.
			holder.getListView().setOnItemClickListener(
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							childClickListener.onChildItemClick(parent, view,
									position, id, childPosition);
						}
					});

			// The items are handed over after the adapter is attached, and notifyDataSetChanged
			// makes the nested list redraw with them.
			adapter.setItems(entryData);
			adapter.notifyDataSetChanged();
		}
		return view;
	}
	
	/**
	 * Counts the items flagged learnt, so an empty list gives 0.
	 */
	public int countLearnt(ArrayList<YQEntry> group) {
		int learnt = 0;
		for (YQEntry entry : group) {
			if (entry.isLearnt()) {
				++learnt;
			}
		}
		
		return learnt;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group reports the same count, the size of entries, or 0 when entries is null.
		return entries != null ? entries.size() : 0;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Stays null when entries is null or the position is out of range, because the exception
		// is caught and printed.
		Object item = null;
		try {
			item = entries.get(childPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * groupKey carries the child position of the outer row that holds the clicked nested item.
	 */
	public interface OnChildClickListener {
		public void onChildItemClick(AdapterView<?> parent, View child, int position, long id, int groupKey);
	}

	/**
	 * Caches the views of one inflated group row so recycled rows skip the findViewById lookups.
	 * It is kept in the row's tag.
	 */
	public class GroupViewHolder {
		private TextView nameView;
		private TextView progressView;
		private TextView percentView;
		private ImageView iconView;
		private ImageView rightArrowView;
		private ImageView lastLearnedView;

		public GroupViewHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.name);
			iconView = (ImageView) view.findViewById(com.zalravia.R.id.image);
			percentView = (TextView) view.findViewById(R.id.percent);
			progressView = (TextView) view.findViewById(R.id.progress);
			rightArrowView = (ImageView) view.findViewById(R.id.iv_group_right);
			lastLearnedView = (ImageView) view.findViewById(R.id.iv_last_learned);
		}
		

		public TextView getPercentView() {
			return percentView;
		}

		public TextView getNameView() {
			return nameView;
		}

		public TextView getProgressView() {
			return progressView;
		}


		public ImageView getLastLearnedView() {
			return lastLearnedView;
		}


		public ImageView getIconView() {
			return iconView;
		}

		public ImageView getRightArrowView() {
			return rightArrowView;
		}

	}

	/**
	 * Caches the title, progress text and nested list of one child row. It is stored in the row's
	 * tag the same way as the group holder.
	 */
	public class ChildViewHolder {

		private TextView titleView;
		private TextView progressView;
		private YQListView listView;

		public ChildViewHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.tv_child_title);
			progressView = (TextView) view.findViewById(R.id.progress);
			listView = (YQListView) view.findViewById(R.id.list);
		}

		public TextView getTitleView() {
			return titleView;
		}

		public TextView getProgressView() {
			return progressView;
		}

		public YQListView getListView() {
			return listView;
		}

	}
}
