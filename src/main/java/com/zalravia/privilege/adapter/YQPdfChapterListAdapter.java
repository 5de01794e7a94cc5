/*
 * Lists the entries of a PDF outline with their page numbers in a RecyclerView, colours them for a
 * dark or light theme, and highlights the entry for the page being read. selectPage turns a page
 * number into currentPosition, and onBindViewHolder compares each row's position with it. The
 * highlight colour depends on blackMode and on featureEnabled, which is read once from AppContext
 * at construction. selectPage's search returns the intended entry only when dataList is sorted by
 * page index, and neither it nor setBlackMode refreshes rows, so a redraw follows only when the
 * adapter is notified.
 */
package com.zalravia.privilege.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;

import app.modules.epub.model.PdfChapter;
import app.context.AppContext;

import org.jetbrains.annotations.NotNull;

public class YQPdfChapterListAdapter extends YQRecyclerViewAdapter<PdfChapter, YQPdfChapterListAdapter.PdfChapterViewHolder> {
	private final boolean featureEnabled;
	private boolean blackMode;
	private int currentPosition;
	
	public YQPdfChapterListAdapter(Context context) {
		super(context);
		featureEnabled = AppContext.getInstance().isTeacherService();
	}
	
	private int resolveColor(int colorId) {
		return context.getResources().getColor(colorId);
	}
	
	@NotNull
	@Override
	public PdfChapterViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_e_book_chapter_list,
				parent,
				false);
		return new PdfChapterViewHolder(view);
	}
	
	public void setBlackMode(boolean isBlack) {
		this.blackMode = isBlack;
	}
	
	// Select the chapter on the given page, or else the last chapter starting before it
	public void selectPage(int currentPageNumber) {
		// Requires a non-empty dataList. Any page at or after the last entry's start page selects
		// the last entry without scanning.
		if (dataList.get(dataList.size() - 1).getPageIndex() <= currentPageNumber) {
			currentPosition = dataList.size() - 1;
		} else {
			boolean isFindPosition = false;
			// An exact start-page match is tried first, and with duplicate start pages the
			// earliest entry wins.
			for (int position = 0; position < dataList.size(); position++) {
				if (dataList.get(position).getPageIndex() == currentPageNumber){
					currentPosition = position;
					isFindPosition = true;
					break;
				}
			}
			if (!isFindPosition){
				// Otherwise the entry before the first one that starts after the page is chosen:
				// for start pages [0, 5, 12] and page 7, position 2 is the first start after 7, so
				// currentPosition becomes 1. Math.max maps a page before the first entry to
				// position 0.
				for (int position = 0; position < dataList.size(); position++) {
					if (dataList.get(position).getPageIndex() > currentPageNumber) {
						currentPosition = Math.max(position - 1, 0);
						break;
					}
				}
			}
		}
	}
	
	public int getCurrentPosition() {
		return currentPosition;
	}
	
	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(@NotNull PdfChapterViewHolder holder, int position) {
		PdfChapter pdfChapterModel = dataList.get(position);
		
		// Here level 1 marks top-level entries, which show divideBlank1; every other level shows
		// divideBlank.
		if (pdfChapterModel.getLevel() == 1) {
			holder.divideBlank.setVisibility(View.GONE);
			holder.divideBlank1.setVisibility(View.VISIBLE);
		} else {
			holder.divideBlank.setVisibility(View.VISIBLE);
			holder.divideBlank1.setVisibility(View.GONE);
		}
		holder.chapterName.setText(pdfChapterModel.getName());
		// Page indices are 0-based, so index 4 is shown as page 5.
		holder.pageNumber.setText(String.valueOf(pdfChapterModel.getPageIndex() + 1));
		holder.pageNumber.setVisibility(View.VISIBLE);
		
		if (blackMode) {
			holder.rootView.setBackgroundColor(resolveColor(R.color.color_1a1a1a));
			holder.pageNumber.setTextColor(resolveColor(R.color.color_7c7c7c));
			if (pdfChapterModel.getLevel() == 1) {
				holder.chapterName.setTextColor(resolveColor(R.color.color_a0a0a0));
			} else {
				holder.chapterName.setTextColor(resolveColor(R.color.color_7c7c7c));
			}
		} else {
			holder.rootView.setBackgroundColor(resolveColor(R.color.color_ffffff));
			holder.pageNumber.setTextColor(resolveColor(R.color.color_d7d7d7));
			if (pdfChapterModel.getLevel() == 1) {
				holder.chapterName.setTextColor(resolveColor(R.color.color_222222));
			} else {
				holder.chapterName.setTextColor(resolveColor(R.color.color_666666));
			}
		}
		
		// This runs after the theme colours are set and overrides the title colour only for the
		// selected row.
		if (position == currentPosition) {
			if (featureEnabled) {
				if (blackMode) {
					holder.chapterName.setTextColor(resolveColor(R.color.color_5ad2b9));
				} else {
					holder.chapterName.setTextColor(resolveColor(R.color.color_4bcbbe));
				}
			} else {
				if (blackMode) {
					holder.chapterName.setTextColor(resolveColor(R.color.color_51a4d8));
				} else {
					holder.chapterName.setTextColor(resolveColor(R.color.color_44b6fe));
				}
			}
		}
	}
	
	public class PdfChapterViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {
		public TextView chapterName;
		public TextView pageNumber;
		public View divideBlank;
		public View divideBlank1;
		public View rootView;
		
		public PdfChapterViewHolder(View itemView) {
			super(itemView);
			chapterName = itemView.findViewById(com.zalravia.R.id.chapter_name);
			divideBlank = itemView.findViewById(R.id.divide_blank);
			divideBlank1 = itemView.findViewById(R.id.divide_blank1);
			pageNumber = itemView.findViewById(R.id.tv_page_position);
			rootView = itemView;
		}
	}
}
