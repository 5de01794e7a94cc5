/*
 * Lists YQAddress entries by name in a RecyclerView, one row per element of the inherited
 * dataList. Row taps are dispatched by the base class, because the holder extends BaseViewHolder.
 */
package com.zalravia.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.order.YQAddress;

public class YQProtocolAddressAdapter extends YQRecyclerViewAdapter<YQAddress, YQProtocolAddressAdapter.AddressViewHolder> {

  public class AddressViewHolder extends BaseViewHolder {
    public TextView  textView;
    public View      rootView;

    /**
     * Keeps the row view so onBindViewHolder can tag it with this holder.
     */
    public AddressViewHolder(@NonNull View itemView) {
      super(itemView);
      textView  = (TextView) itemView.findViewById(R.id.text);
      rootView = itemView;

    }
  }


  public YQProtocolAddressAdapter(Context context) {
    super(context);

  }


  @NonNull
  @Override
  public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Uses the context passed to the base constructor, which also creates an empty dataList.
    View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
    return new AddressViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {

    YQAddress address = dataList.get(position);
    holder.textView.setText(address.getName() );
    // Lets code holding only the row view recover its holder and position.
    holder.rootView.setTag(holder);

  }

}
