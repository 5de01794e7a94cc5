/*
 * Feeds share options into a RecyclerView in a bottom dialog, one icon and title per ShareItem.
 * setItems swaps in the list and redraws every row. Tapping an icon passes the row's adapter
 * position to the registered listener.
 */
package com.zalravia.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;

import app.user.ShareItem;

import java.util.ArrayList;
import java.util.List;

public class YQShareBottomDialogAdapter extends RecyclerView.Adapter<YQShareBottomDialogAdapter.ShareBottomDialogHolder> {

	/**
	 * Starts empty, so getItemCount returns 0 until setItems supplies a list.
	 */
	private List<ShareItem> items = new ArrayList<>();
	private OnItemClickListener itemClickListener;
	private Context context;

	public YQShareBottomDialogAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(@NonNull final ShareBottomDialogHolder holder, int position) {
		ShareItem shareItem = items.get(position);
		holder.title.setText(shareItem.getTitle());
		holder.icon.setImageResource(shareItem.getResourceId());
		// Only the icon is clickable, not the whole row. The position is read when the tap happens
		// rather than captured at bind time, so it stays correct after rows move.
		holder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps are ignored until setOnItemClickListener has been called with a non-null
				// listener.
				if (YQShareBottomDialogAdapter.this.itemClickListener != null)
					YQShareBottomDialogAdapter.this.itemClickListener.onItemClick(holder.getAdapterPosition());
			}
		});
	}

	@Override
	@NonNull
	public ShareBottomDialogHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		return new ShareBottomDialogHolder(
				LayoutInflater.from(viewGroup.getContext())
						.inflate(R.layout.item_share_bottom_dialog, viewGroup, false));
	}

	/**
	 * Keeps a reference to the caller's list rather than a copy, so later edits to that list show
	 * up on the next bind.
	 */
	public void setItems(List<ShareItem> datas) {
		this.items = datas;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

	public static class ShareBottomDialogHolder extends RecyclerView.ViewHolder{
		public LinearLayout container;
		public ImageView icon;
		public TextView title;

		public ShareBottomDialogHolder(@NonNull View itemView) {
			super(itemView);
			this.container = (LinearLayout)itemView.findViewById(R.id.ll_share_dialog);
			this.icon = itemView.findViewById(R.id.iv_share_image);
			this.title = (TextView)itemView.findViewById(R.id.tv_share_title);
		}
	}
	/**
	 * Callback that receives the adapter position of the tapped share icon.
	 */
	public interface OnItemClickListener {
		void onItemClick(int i);

	}
}
