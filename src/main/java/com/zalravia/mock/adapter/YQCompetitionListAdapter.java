/*
 * Binds mock competition activities into RecyclerView rows that show a title, a subtitle and a
 * sign-up button. The button label depends on the sourceType given at construction, and row data
 * comes from the base adapter's dataList.
 */
package com.zalravia.mock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.activitys.YQActivity;

public class YQCompetitionListAdapter extends YQRecyclerViewAdapter<YQActivity, YQCompetitionListAdapter.CompetitionViewHolder> {
    /**
     * A value of 1 gives every row's button the start-now label; any other value keeps the sign-up
     * label.
     */
    private int sourceType = 0;

    public YQCompetitionListAdapter(Context context, int sourceType) {
        super(context);
        this.sourceType = sourceType;
    }

    public class CompetitionViewHolder extends BaseViewHolder {
        public TextView titleView;
        public TextView subTitleView;
        public Button signUpButton;
        public View rootView;

        public CompetitionViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.title);
            this.subTitleView = view.findViewById(R.id.sub_title);
            this.signUpButton = view.findViewById(R.id.sing_up);
            // The holder itself is registered as the click listener, so button taps go through
            // BaseViewHolder's handling.
            this.signUpButton.setOnClickListener(this);
            this.rootView = view;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CompetitionViewHolder holder, int position) {
        YQActivity model = dataList.get(position);

        // Both branches set the label, so a recycled row never keeps the text from its previous
        // binding.
        if(sourceType==1){
            holder.signUpButton.setText(R.string.start_now);
        }else{
            holder.signUpButton.setText(R.string.sign_up_right_now);
        }
        holder.titleView.setText(model.getName());
        holder.subTitleView.setText(model.getContents());
    }

    @NonNull
    @Override
    public CompetitionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mock_competition, parent, false);
        return new CompetitionViewHolder(view);
    }
}
