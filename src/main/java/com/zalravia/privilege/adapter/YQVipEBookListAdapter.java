/*
 * Binds VIP e-book cards in a RecyclerView: a rounded cover, the name, a last-read or new tag, and
 * price, convertibility and expiry details chosen by the book's expiration status. The vipEffect
 * flag given to the constructor decides whether those details appear at all; when it is true,
 * price and convertibility are hidden. setDataList replaces the list through the base class, while
 * appendBooks adds one more page and notifies only the inserted range. One TypedValue is reused
 * across binds for theme attribute lookups.
 */
package com.zalravia.privilege.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.privilege.YQVipEBook;

import app.image.glide.GlideImageLoader;
import app.util.AppSettings;
import app.util.TimeUtils;

import java.util.List;

public class YQVipEBookListAdapter extends YQRecyclerViewAdapter<YQVipEBook, YQVipEBookListAdapter.EBookViewHolder> {
	
	public boolean vipEnabled;
	public boolean vipEffect;
	private TypedValue typedValue;
	
	public YQVipEBookListAdapter(Context context, boolean isVipEffect) {
		super(context);
		// vipEnabled is set from the night-mode setting in AppSettings.
		this.vipEnabled = AppSettings.getInstance().isNightMode();
		this.typedValue = new TypedValue();
		this.vipEffect = isVipEffect;
	}
	
	@SuppressLint("SetTextI18n")
	private void bindBook(@NonNull EBookViewHolder holder, int position) {
		YQVipEBook eBook = dataList.get(position);
		
		// The cover is loaded with corner radius 6, a placeholder drawable while it loads and a
		// default image if loading fails.
		GlideImageLoader.loadRoundedImageWithPlaceholderError(context,
				eBook.getCoverUrl(),
				holder.background,
				6,
				R.drawable.bg_vip_e_book_occupation_map,
				R.drawable.bg_ebook_default_image);
		// A null or empty name falls back to a fixed string resource.
		if (!TextUtils.isEmpty(eBook.getName())) {
			holder.name.setText(eBook.getName());
		} else {
			holder.name.setText(R.string.vip);
		}
		
		// The last-read tag takes precedence over the new tag. The tags are resolved from theme
		// attributes so the drawable follows the current theme.
		if (eBook.isLastWatch()) {
			holder.label.setVisibility(View.VISIBLE);
			context.getTheme().resolveAttribute(R.attr.ic_tag_last_time_learned, typedValue, true);
			holder.label.setImageResource(typedValue.resourceId);
		} else if (eBook.isNewLabel()) {
			holder.label.setVisibility(View.VISIBLE);
			context.getTheme().resolveAttribute(R.attr.ic_tag_vip_e_book_new, typedValue, true);
			holder.label.setImageResource(typedValue.resourceId);
		} else {
			holder.label.setVisibility(View.GONE);
		}
		
		// Both expiry views are hidden first because holders are recycled; the branches below only
		// turn them back on.
		holder.expiration.setVisibility(View.GONE);
		holder.expirationTime.setVisibility(View.GONE);
		if (!vipEffect) {
			holder.expiration.setVisibility(View.GONE);
			holder.expirationTime.setVisibility(View.GONE);
			// An expired book shows the expired label and its price, one not yet opened shows only
			// the price, and one within its date shows convertibility together with the expiry
			// description.
			if (eBook.getExpirationStatus() == YQVipEBook.Status.HAVE_EXPIRED) {
				holder.expiration.setVisibility(View.VISIBLE);
			}
			
			if (eBook.getExpirationStatus() == YQVipEBook.Status.HAVE_NOT_OPENED ||
					eBook.getExpirationStatus() == YQVipEBook.Status.HAVE_EXPIRED) {
				holder.price.setVisibility(View.VISIBLE);
				holder.convertibility.setVisibility(View.GONE);
				holder.price.setText(String.valueOf(eBook.getPrice()));
			} else if (eBook.getExpirationStatus() == YQVipEBook.Status.WITHIN_THE_EXPIRATION_DATE) {
				holder.price.setVisibility(View.GONE);
				holder.convertibility.setVisibility(View.VISIBLE);
				holder.expirationTime.setVisibility(View.VISIBLE);
				holder.expirationTime.setText(TimeUtils.getInstance().getExpiryDescription(eBook.getExpiration(), 0));
			}
		} else {
			holder.price.setVisibility(View.GONE);
			holder.convertibility.setVisibility(View.GONE);
		}
	}
	
	@NonNull
	@Override
	public EBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new EBookViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_e_book_list, parent, false));
	}
	
	@Override
	public void setDataList(List<YQVipEBook> data) {
		super.setDataList(data);
	}
	
	public void appendBooks(List<YQVipEBook> newData) {
		// The old size is the first inserted index: with 20 books and 10 new ones this calls
		// notifyItemRangeInserted(20, 10), so existing rows are not rebound.
		final int start = dataList.size();
		dataList.addAll(newData);
		notifyItemRangeInserted(start, newData.size());
	}
	
	@Override
	public void onBindViewHolder(@NonNull EBookViewHolder holder, int position) {
		bindBook(holder, position);
	}
	
	public class EBookViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {
		public TextView name;
		public ImageView background;
		public ImageView label;
		public TextView price, convertibility, expirationTime, expiration;
		
		public EBookViewHolder(View view) {
			super(view);
			name = view.findViewById(R.id.tv_e_book_name);
			background = view.findViewById(R.id.iv_e_book_background);
			label = view.findViewById(R.id.iv_e_book_label);
			price = view.findViewById(R.id.tv_price);
			convertibility = view.findViewById(R.id.tv_convertibility);
			expirationTime = view.findViewById(R.id.tv_expiration_time);
			expiration = view.findViewById(R.id.tv_expiration);
		}
	}
}
