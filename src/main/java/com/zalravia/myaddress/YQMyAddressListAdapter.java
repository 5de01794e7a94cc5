/*
 * Displays a list of YQExpress addresses as RecyclerView rows, in one of two row layouts chosen by
 * the fromConfirm flag. The constructor resolves every theme icon and colour once into TypedValue
 * fields, and onBindViewHolder reads only their resourceId values. Each row's look comes from two
 * flags on the address: isDefault() picks the leading image, the checkbox state and the address
 * text prefix, and isCompare() picks the icon, the text colours, the visibility of addressLoseText
 * and, in the confirm layout, the bottom padding. Phone numbers of exactly 11 characters are shown
 * masked.
 */
package com.zalravia.myaddress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.common.YQExpress;

import app.util.AppStateUtils;

import java.util.List;

public class YQMyAddressListAdapter extends YQRecyclerViewAdapter<YQExpress, YQMyAddressListAdapter.AddressViewHolder> {

    private Context adapterContext;
    /**
     * Each TypedValue is filled in the constructor with reference resolution on, so resourceId
     * holds the drawable or colour resource the theme attribute points to.
     */
    private final TypedValue notCompleteIcon;
    private final TypedValue defaultIcon;
    private final TypedValue checkedIcon;
    private final TypedValue uncheckedIcon;
    private final TypedValue grayTextColorAttr;
    private final TypedValue grayLineColorAttr;
    private final TypedValue darkTextColorAttr;
    private final TypedValue mutedTextColorAttr;
    private final TypedValue mediumTextColorAttr;
    /**
     * Only assigned in the constructor, so a given adapter always uses one row layout; it also
     * decides whether onBindViewHolder sets padding.
     */
    private boolean fromConfirm;

    public YQMyAddressListAdapter(Context context, boolean isFromConfirm) {
        super(context);
        adapterContext = context;
        fromConfirm = isFromConfirm;
        notCompleteIcon = new TypedValue();
        defaultIcon = new TypedValue();
        checkedIcon = new TypedValue();
        uncheckedIcon = new TypedValue();
        grayTextColorAttr = new TypedValue();
        grayLineColorAttr = new TypedValue();
        darkTextColorAttr = new TypedValue();
        mutedTextColorAttr = new TypedValue();
        mediumTextColorAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.com_address_default_not_complete_icon, notCompleteIcon, true);
        context.getTheme().resolveAttribute(R.attr.act_address_default_icon, defaultIcon, true);
        context.getTheme().resolveAttribute(R.attr.act_check_address_checked_icon, checkedIcon, true);
        context.getTheme().resolveAttribute(R.attr.act_check_address_default_icon, uncheckedIcon, true);
        context.getTheme().resolveAttribute(R.attr.color_9b9b9b_a0a0a0, grayTextColorAttr, true);
        context.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, grayLineColorAttr, true);
        context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, darkTextColorAttr, true);
        context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, mutedTextColorAttr, true);
        context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, mediumTextColorAttr, true);
    }

    @Override
    public void setDataList(List<YQExpress> datas) {
        super.setDataList(datas);
    }

    @Override
    @NonNull
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewRoot;
        // The confirm flow uses item_address_list and every other caller uses
        // item_address_card_list, so both layouts must define all the view ids the holder looks
        // up.
        if (fromConfirm) {
            viewRoot = LayoutInflater.from(adapterContext).inflate(R.layout.item_address_list, parent, false);
        } else {
            viewRoot = LayoutInflater.from(adapterContext).inflate(R.layout.item_address_card_list, parent, false);
        }

        AddressViewHolder holder = new AddressViewHolder(viewRoot);
        return holder;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull final AddressViewHolder holder, final int position) {
        final YQExpress address = dataList.get(position);
        // Every styling decision below that depends on completeness reads this one value, so a
        // row's icon, colours, notice and padding stay consistent.
        boolean isComplete = address.isCompare();

        // The name is only written when non-empty, so an empty recipient leaves the TextView's
        // existing text in place.
        if (!TextUtils.isEmpty(address.getRecipient())) {
            holder.nameText.setText(address.getRecipient());
        }
        // Default addresses show addressImage, and their text is prefixed with a run of spaces
        // that the non-default branch leaves out.
        if (address.isDefault()) {
            holder.addressImage.setVisibility(View.VISIBLE);
            // City and address are joined with no separator, and are only shown when both are
            // non-empty; otherwise the text is cleared.
            if (!TextUtils.isEmpty(address.getCity()) && !TextUtils.isEmpty(address.getAddress())) {
                holder.addressText.setText("            " + address.getCity() + address.getAddress());
            } else {
                holder.addressText.setText("");
            }
            if (!isComplete) {
                holder.addressImage.setImageDrawable(ContextCompat.getDrawable(adapterContext, notCompleteIcon.resourceId));
            } else {
                holder.addressImage.setImageDrawable(ContextCompat.getDrawable(adapterContext, defaultIcon.resourceId));
            }
            // The default address gets the checked icon and a disabled checkbox, so it cannot be
            // clicked, while every other row gets the unchecked icon and stays clickable.
            holder.defaultCheckBox.setButtonDrawable(checkedIcon.resourceId);
            holder.defaultCheckBox.setEnabled(false);
        } else {
            holder.addressImage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(address.getCity()) && !TextUtils.isEmpty(address.getAddress())) {
                holder.addressText.setText(address.getCity() + address.getAddress());
            } else {
                holder.addressText.setText("");
            }
            holder.defaultCheckBox.setButtonDrawable(uncheckedIcon.resourceId);
            holder.defaultCheckBox.setEnabled(true);
        }

        // Incomplete rows use grey colours for all three texts, and complete rows use three
        // separate darker shades, so name, address and phone differ in weight.
        if (!isComplete) {
            holder.nameText.setTextColor(ContextCompat.getColor(adapterContext, grayTextColorAttr.resourceId));
            holder.addressText.setTextColor(ContextCompat.getColor(adapterContext, grayTextColorAttr.resourceId));
            holder.phoneText.setTextColor(ContextCompat.getColor(adapterContext, grayLineColorAttr.resourceId));
        } else {
            holder.nameText.setTextColor(ContextCompat.getColor(adapterContext, darkTextColorAttr.resourceId));
            holder.addressText.setTextColor(ContextCompat.getColor(adapterContext, mediumTextColorAttr.resourceId));
            holder.phoneText.setTextColor(ContextCompat.getColor(adapterContext, mutedTextColorAttr.resourceId));
        }

        // mask the middle four digits of an 11-digit mobile number
        String mphone = address.getMobile();
        // Only exactly 11-character numbers are masked. For example, 13812345678 becomes
        // 138****5678. Any other length is shown unchanged.
        if (!TextUtils.isEmpty(mphone) && mphone.length() == 11) {
            holder.phoneText.setText(mphone.substring(0, 3) + "****" + mphone.substring(7, 11));
        } else {
            holder.phoneText.setText(mphone);
        }

        // The not-complete notice appears exactly when isCompare() is false.
        holder.addressLoseText.setVisibility(isComplete ? View.GONE : View.VISIBLE);

        // Padding is only set for the confirm layout, and there it is always 13dp left, 10dp top
        // and 0dp right; the bottom is 20dp for complete rows and 0dp for incomplete ones. The
        // card layout keeps whatever padding its XML gives.
        if (fromConfirm) {
            if (isComplete) {
                holder.addressLayout.setPadding(AppStateUtils.getInstance().dpToPxFromApp(13.0F), AppStateUtils.getInstance().dpToPxFromApp(10.0F),
                        AppStateUtils.getInstance().dpToPxFromApp(0.0F), AppStateUtils.getInstance().dpToPxFromApp(20.0F));
            } else {
                holder.addressLayout.setPadding(AppStateUtils.getInstance().dpToPxFromApp(13.0F), AppStateUtils.getInstance().dpToPxFromApp(10.0F),
                        AppStateUtils.getInstance().dpToPxFromApp(0.0F), AppStateUtils.getInstance().dpToPxFromApp(0.0F));
            }
        }
    }

    /**
     * Looks up all row views once per inflated view, so onBindViewHolder can reuse them when rows
     * are recycled.
     */
    public class AddressViewHolder extends BaseViewHolder {

        public TextView nameText;
        public TextView phoneText;
        public TextView addressText;
        public TextView addressLoseText;
        public TextView redactText;
        public CheckBox defaultCheckBox;
        public ImageView addressImage;
        public RelativeLayout addressLayout;

        public AddressViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.name);
            phoneText = itemView.findViewById(R.id.phone);
            addressText = itemView.findViewById(R.id.address);
            addressLoseText = itemView.findViewById(R.id.address_lose);
            redactText = itemView.findViewById(R.id.redact);
            defaultCheckBox = itemView.findViewById(R.id.check_default);
            addressImage = itemView.findViewById(R.id.image_address);
            addressLayout = itemView.findViewById(R.id.address_re);

            // The holder itself is the click listener for the edit text and the default checkbox,
            // so those clicks go through BaseViewHolder's handling rather than through code in
            // this adapter.
            redactText.setOnClickListener(this);
            defaultCheckBox.setOnClickListener(this);
        }
    }
}
