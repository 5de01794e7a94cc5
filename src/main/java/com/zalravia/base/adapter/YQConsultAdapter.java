/*
 * Lists contact channels, one item_consult row per contact. Each row shows a label, a channel
 * icon, a recommend badge, and either a right arrow or a copy button. The copy button's tag
 * carries the row position, and the adapter itself is the button's click listener, passing that
 * position on to the CopyClickListener. The copy button's colour and background are resolved from
 * the theme on each bind.
 */
package com.zalravia.base.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;

import app.context.AppContext;
import app.util.ViewStyler;

public class YQConsultAdapter extends YQRecyclerViewAdapter<YQContact, YQConsultAdapter.ConsultViewHolder>
        implements View.OnClickListener {
    private CopyClickListener copyListener;

    public YQConsultAdapter(Context context) {
        super(context);
    }

    private TypedValue getCopyTextColor() {
        return ViewStyler.getInstance().resolveAttrValue(context,
                R.attr.color_4bcbbe_e0e0e0_38b0fb_e0e0e0);
    }

    private TypedValue getCopyBackground() {
        return ViewStyler.getInstance().resolveAttrValue(context,
                R.attr.adapter_bg_text_copy_radius_4dp);
    }

    public void setCopyClickListener(CopyClickListener copyClickListener) {
        this.copyListener = copyClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.copy_text) {
            // setCopyClickListener must be called before any copy tap, because the listener is
            // used here without a null check. The tag is the Integer stored in onBindViewHolder.
            copyListener.onCopy((int) v.getTag());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(@NonNull ConsultViewHolder holder, int position) {
        YQContact contact = dataList.get(position);
        holder.copyView.setBackground(ContextCompat.getDrawable(context, getCopyBackground().resourceId));
        holder.copyView.setTextColor(ContextCompat.getColor(context, getCopyTextColor().resourceId));

        // The checks run in order and the first match wins. Online service and the mini-program
        // group use fixed strings, and a mini program shows only its key. A key/value string is
        // formatted when the value is non-empty or the app context reports teacher service;
        // otherwise only the key is shown.
        if (contact.isOnLineService()) {
            holder.contentView.setText(R.string.customer_consulting);
        } else if (contact.isWxSmallProgramGroup()) {
            holder.contentView.setText(R.string.wx_class_group);
        } else if (contact.isWeChatSmallProgram()) {
            holder.contentView.setText(contact.getContactKey());
        } else if (!TextUtils.isEmpty(contact.getContactValue()) || AppContext.getInstance().isTeacherService()) {
            holder.contentView.setText(context.getString(R.string.contract_key_to_value, contact.getContactKey(), contact.getContactValue()));
        } else {
            holder.contentView.setText(contact.getContactKey());
        }

        // Types 3 and 4 get the QQ icon; 5 to 7 and 99 get WeChat; 1 gets online service; and 2
        // gets phone. Any other type leaves the icon the recycled holder already had.
        switch (contact.getConsultType()) {
            case 3:
            case 4:
                holder.iconView.setImageResource(R.drawable.icon_course_detail_connect_qq);
                break;
            case 5:
            case 6:
            case 7:
                holder.iconView.setImageResource(R.drawable.icon_course_detail_connect_wechat);
                break;
            case 1:
                holder.iconView.setImageResource(R.drawable.icon_course_detail_connect_onlineservice);
                break;
            case 2:
                holder.iconView.setImageResource(R.drawable.icon_course_detail_connect_phone);
                break;
            case 99:
                holder.iconView.setImageResource(R.drawable.icon_course_detail_connect_wechat);
                break;
            default:
                break;
        }

        holder.recommendView.setVisibility(contact.isRecommend() ? View.VISIBLE : View.GONE);

        // Only teacher QQ and WeChat public number rows show the copy button, and every other row
        // shows the arrow instead. Both views are set in each branch because holders are recycled.
        if (contact.isTeacherQQ() || contact.isWeChatPublicNumber()) {
            holder.rightArrowView.setVisibility(View.GONE);
            holder.copyView.setVisibility(View.VISIBLE);
        } else {
            holder.rightArrowView.setVisibility(View.VISIBLE);
            holder.copyView.setVisibility(View.GONE);
        }

        // Set again on each bind, so a recycled button reports the row it now shows.
        holder.copyView.setTag(position);
        holder.copyView.setOnClickListener(this);
    }

    @NonNull
    @Override
    public ConsultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConsultViewHolder(LayoutInflater.from(context).inflate(R.layout.item_consult, parent, false));
    }

    /**
     * A non-static inner holder; rootView keeps the whole item view.
     */
    public class ConsultViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {
        public View rootView;
        public TextView copyView;
        public ImageView iconView;
        public TextView contentView;
        public ImageView recommendView;
        public ImageView rightArrowView;

        public ConsultViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_consult_icon);
            recommendView = itemView.findViewById(R.id.item_consult_recommend);
            contentView = itemView.findViewById(R.id.item_consult_content);
            copyView = itemView.findViewById(R.id.copy_text);
            rightArrowView = itemView.findViewById(R.id.image_right);
            rootView = itemView;
        }
    }

    public interface CopyClickListener {
        void onCopy(int position);
    }
}
