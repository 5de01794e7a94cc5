/*
 * Binds each shipment of an order to a card in a RecyclerView list, showing its state, a tracking
 * line, the recipient, a partly hidden phone number and the joined address. onCreateViewHolder
 * inflates the card, and onBindViewHolder fills it from dataList by branching three ways on the
 * shipment state; the two non-pending branches share bindExpressTrack. Because holders are
 * recycled, each branch sets the visibility of the time, message, hint, see-detail and
 * change-address views itself, so nothing is left over from the row a holder showed before. The
 * holder passes itself as click listener for its two action buttons.
 */
package com.zalravia.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.order.YQCheckExpress;

import app.core.common.util.ResourceResolver;
import app.util.TimeUtils;

public class YQSeeExpressListAdapter extends YQRecyclerViewAdapter<YQExpress, YQSeeExpressListAdapter.ExpressViewHolder> {
	
	public YQSeeExpressListAdapter(Context context) {
		super(context);
	}
	
	@NonNull
	@Override
	public ExpressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ExpressViewHolder(LayoutInflater.from(context).inflate(R.layout.item_see_express, parent, false));
	}
	
	@Override
	public void onBindViewHolder(@NonNull ExpressViewHolder holder, int position) {
		YQExpress express = dataList.get(position);
		
		// The container is made visible on every bind, and each branch below then gives it a
		// state-specific background.
		holder.expressSendGoods.setVisibility(View.VISIBLE);
		// A pending shipment shows only the shipping-time hint and the change-address action, and
		// hides the tracking time, tracking message and see-detail views that the other two states
		// show.
		if (express.isPendingDisposal()) {
			holder.expressState.setText(R.string.wait_book_put_in_storage);
			ResourceResolver.getInstance().setBackgroundInView(context, holder.expressSendGoods, R.attr
					.color_fff1ee_0c1e36);
			holder.expressTime.setVisibility(View.GONE);
			holder.expressMessage.setVisibility(View.GONE);
			holder.expressMessageHint.setVisibility(View.VISIBLE);
			String sendGoodTimeStr = TimeUtils.getInstance().formatChineseFullDate(express.getShippingTime());
			holder.expressMessageHint.setText(context.getString(R.string.express_send_good_time, sendGoodTimeStr));
			holder.seeDetail.setVisibility(View.GONE);
			holder.changeAddress.setVisibility(View.VISIBLE);
		} else if (express.isWaitSendGoods()) {
			holder.expressState.setText(R.string.out_of_stock);
			bindExpressTrack(holder, express);
		} else {
			holder.expressState.setText(R.string.send_out_goods);
			bindExpressTrack(holder, express);
		}
		
		// The package label is 1-based, so the row at position 0 is shown as package 1.
		holder.expressName.setText(context.getString(R.string.package_number, position + 1));
		holder.recipient.setText(express.getRecipient());
		
		// Mask the middle digits of the phone number
		String truePhone = express.getPhone();
		String showPhone;
		// A null or empty number, or one shorter than 11 characters, is replaced entirely by the
		// masking text, so substring is never called on a string that is too short.
		if (TextUtils.isEmpty(truePhone) || truePhone.length() < 11) {
			showPhone = context.getString(R.string.phone_hind_number);
		} else {
			// For an 11-character number such as 13812345678 this keeps 138 and 5678 around the
			// masking text and drops characters 3 to 6; any characters after index 10 are not
			// shown.
			showPhone = truePhone.substring(0, 3) +
					context.getString(R.string.phone_hind_number) +
					truePhone.substring(7, 11);
		}
		holder.phone.setText(showPhone);
		
		// The parts are joined with no separators, in the order province, city, section, then the
		// village if it is non-empty, then the street address.
		String addressStr = express.getExpressProvince() + express.getExpressCity() + express.getExpressSection();
		if (TextUtils.isEmpty(express.getExpressVillage())) {
			addressStr += express.getAddress();
		} else {
			addressStr += express.getExpressVillage() + express.getAddress();
		}
		holder.address.setText(addressStr);
		
	}
	
	/**
	 * Switches the card to the tracking layout and fills it from the first entry of the track
	 * list; when there is no entry it shows the shipment's creation time and a fixed first-step
	 * message instead.
	 */
	private void bindExpressTrack(ExpressViewHolder holder, YQExpress express) {
		holder.expressTime.setVisibility(View.VISIBLE);
		holder.expressMessage.setVisibility(View.VISIBLE);
		holder.expressMessageHint.setVisibility(View.GONE);
		holder.changeAddress.setVisibility(View.GONE);
		holder.seeDetail.setVisibility(View.VISIBLE);
		ResourceResolver.getInstance().setBackgroundInView(context, holder.expressSendGoods, R.attr.color_fafafa_0c1e36);
		// A null list and an empty list both take the fallback branch, so get(0) is reached only
		// when an entry exists.
		if (express.getTrackExpress() != null && express.getTrackExpress().size() != 0) {
			YQCheckExpress checkExpressModel = express.getTrackExpress().get(0);
			holder.expressTime.setText(context.getString(R.string.express_new_message, checkExpressModel.getTime()));
			holder.expressMessage.setText(checkExpressModel.getContext());
		} else {
			holder.expressTime.setText(context.getString(
					R.string.express_new_message,
					TimeUtils.getInstance().formatDateTime(express.getCreateTime())));
			holder.expressMessage.setText(context.getString(R.string.order_first));
		}
	}
	
	public class ExpressViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {
		public TextView expressName;
		public TextView expressState;
		public TextView recipient;
		public TextView phone;
		public TextView address;
		public TextView expressTime;
		public TextView expressMessage;
		public TextView expressMessageHint;
		public TextView seeDetail;
		public TextView changeAddress;
		public LinearLayout expressSendGoods;
		
		public ExpressViewHolder(View view) {
			super(view);
			expressName = view.findViewById(R.id.express_name);
			expressState = view.findViewById(R.id.express_state);
			recipient = view.findViewById(R.id.recipient);
			phone = view.findViewById(R.id.phone);
			address = view.findViewById(R.id.address);
			expressTime = view.findViewById(R.id.express_time);
			expressMessage = view.findViewById(R.id.express_message);
			expressMessageHint = view.findViewById(R.id.express_message_hint);
			seeDetail = view.findViewById(R.id.see_detail);
			changeAddress = view.findViewById(R.id.change_address);
			expressSendGoods = view.findViewById(R.id.express_send_goods);
			
			seeDetail.setOnClickListener(this);
			changeAddress.setOnClickListener(this);
		}
	}
}
