/*
 * Lists e-book chapters in a RecyclerView and colours each row for a dark or light reading theme,
 * with sub-chapters set apart by a spacer view. selectChapter stores the chosen chapter name and
 * finds its index in dataList for callers of getCurrentChapterIndex. Binding reads only each
 * chapter's level and the blackMode flag. Neither setter refreshes any rows, so their effect
 * appears only after the adapter is notified.
 */
package com.zalravia.privilege.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;

import app.modules.epub.model.EbookChapter;
import app.context.AppContext;

import org.jetbrains.annotations.NotNull;

public class YQEBookChapterListAdapter extends YQRecyclerViewAdapter<EbookChapter, YQEBookChapterListAdapter.ChapterViewHolder> {
	private final boolean featureEnabled;
	private String currentChapterName;
	private int currentChapterIndex;
	private boolean blackMode;
	
	public YQEBookChapterListAdapter(Context context) {
		super(context);
		// The name starts empty instead of null; TextUtils.equals in selectChapter accepts null on
		// either side anyway.
		currentChapterName = "";
		featureEnabled = AppContext.getInstance().isTeacherService();
	}
	
	private int resolveColor(int colorId) {
		return context.getResources().getColor(colorId);
	}
	
	@NotNull
	@Override
	public ChapterViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_e_book_chapter_list,
				parent,
				false);
		return new ChapterViewHolder(view);
	}
	
	public void setBlackMode(boolean isBlack) {
		this.blackMode = isBlack;
	}
	
	/**
	 * The loop never breaks, so when names repeat the last match wins; when nothing matches,
	 * currentChapterIndex keeps its previous value, which is 0 before any match.
	 */
	public void selectChapter(String chapterName) {
		this.currentChapterName = chapterName;
		for (int i = 0; i < dataList.size(); i++) {
			if (TextUtils.equals(dataList.get(i).getChapterName(), currentChapterName)) {
				currentChapterIndex = i;
			}
		}
	}
	
	public int getCurrentChapterIndex() {
		return currentChapterIndex;
	}
	
	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(ChapterViewHolder holder, int position) {
		EbookChapter chapterModel = dataList.get(position);
		
		// Level 0 rows hide the spacer, and rows at any other level show it.
		if (chapterModel.getLevel() == 0) {
			holder.divideBlank.setVisibility(View.GONE);
		} else {
			holder.divideBlank.setVisibility(View.VISIBLE);
		}
		holder.chapterName.setText(chapterModel.getChapterName());
		
		// In both themes level-0 titles get a stronger colour than deeper levels, and the whole
		// row background is repainted on every bind because holders are reused.
		if (blackMode) {
			holder.rootView.setBackgroundColor(resolveColor(R.color.color_1a1a1a));
			if (chapterModel.getLevel() == 0) {
				holder.chapterName.setTextColor(resolveColor(R.color.color_a0a0a0));
			} else {
				holder.chapterName.setTextColor(resolveColor(R.color.color_7c7c7c));
			}
		} else {
			holder.rootView.setBackgroundColor(resolveColor(R.color.color_ffffff));
			if (chapterModel.getLevel() == 0) {
				holder.chapterName.setTextColor(resolveColor(R.color.color_222222));
			} else {
				holder.chapterName.setTextColor(resolveColor(R.color.color_666666));
			}
		}
	}
	
	public class ChapterViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {
		public TextView chapterName;
		public View divideBlank;
		public View rootView;
		
		public ChapterViewHolder(View itemView) {
			super(itemView);
			chapterName = itemView.findViewById(com.zalravia.R.id.chapter_name);
			divideBlank = itemView.findViewById(R.id.divide_blank);
			// The row keeps the inflated item view itself, so binding can recolour the full row
			// background.
			rootView = itemView;
		}
	}
}
