/*
 * Shows a list of consult contacts, one row each, built from an item layout inflated per view
 * holder. Each bind picks the row's text, icon, recommend badge and whether it shows a copy button
 * or an arrow, based on the contact's flags and consult type. The copy button's tag holds the row
 * position, and the adapter itself handles the click by sending that position to the registered
 * CopyClickListener. So setCopyClickListener must be called before a copy button can be tapped.
 */
package com.zalravia.map.paymapdetail;

import android.content.Context;
import android.os.Build;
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
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.course.coursedata.YQNewContact;

import app.core.common.util.ResourceResolver;

public class YQMapConsultAdapter extends YQRecyclerViewAdapter<YQNewContact, YQMapConsultAdapter.ConsultViewHolder> implements View.OnClickListener {

    /**
     * Receives the row position of a tapped copy button. It is set from outside and is read only
     * in onClick.
     */
    private CopyClickListener copyClickListener;

    public YQMapConsultAdapter(Context context) {
        super(context);
    }

    //取color颜色id
    private TypedValue resolveColorAttr() {
        // Resolves a theme attribute rather than a fixed colour, so the copy text colour follows
        // the current theme. onBindViewHolder reads only the resourceId of the returned value.
        return ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_4bcbbe_e0e0e0_38b0fb_e0e0e0);
    }

    //取drawable id
    private TypedValue resolveRadiusAttr() {
        return ResourceResolver.getInstance().resolveAttrValue(context, R.attr.adapter_bg_text_copy_radius_4dp);
    }

    /**
     * Replaces any earlier listener. Only one receiver of copy taps is kept.
     */
    public void setCopyClickListener(CopyClickListener copyClickListener) {
        this.copyClickListener = copyClickListener;
    }

    @Override
    public void onClick(View v) {
        // Only copy buttons are routed here, because onBindViewHolder registers this adapter
        // solely on copyText.
        if (v.getId() == R.id.copy_text) {
            // The tag is the Integer position stored in onBindViewHolder, so the listener gets the
            // adapter position of the tapped row.
            copyClickListener.onCopy((Integer) v.getTag());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(@NonNull ConsultViewHolder viewHolder, int position) {
        YQNewContact contact = dataList.get(position);
        // The background and text colour are set again on every bind, so a recycled row always
        // picks up the themed values.
        viewHolder.copyText.setBackground(ContextCompat.getDrawable(context, resolveRadiusAttr().resourceId));
        viewHolder.copyText.setTextColor(ContextCompat.getColor(context, resolveColorAttr().resourceId));

        //文案展示
        if (contact.isOnLineService()) {
            // Online service and mini-program group rows show fixed strings. All other contacts
            // show their own name.
            viewHolder.content.setText(R.string.customer_consulting);
        } else if (contact.isWxSmallProgramGroup()) {
            viewHolder.content.setText(R.string.wx_class_group);
        } else if (contact.isWeChatSmallProgram()) {
            viewHolder.content.setText(contact.getName());
        } else {
            viewHolder.content.setText(contact.getName());
        }

        //图标展示
        switch (contact.getConsultType()) {
            // Consult types map to icons as follows: 1 is online service, 2 is phone, 3 and 4 are
            // QQ, and 5, 6, 7 and 99 are WeChat.
            case 1:
                viewHolder.icon.setImageResource(R.drawable.icon_course_detail_connect_onlineservice);
                break;
            case 2:
                viewHolder.icon.setImageResource(R.drawable.icon_course_detail_connect_phone);
                break;
            case 3:
            case 4:
                viewHolder.icon.setImageResource(R.drawable.icon_course_detail_connect_qq);
                break;
            case 5:
            case 6:
            case 7:
            case 99:
                viewHolder.icon.setImageResource(R.drawable.icon_course_detail_connect_wechat);
                break;
            // Any other type leaves the image view untouched.
            default:
                break;
        }

        //推荐展示
        viewHolder.recommendIcon.setVisibility(contact.isRecommend() ? View.VISIBLE : View.GONE);

        // Only teacher-QQ or WeChat-public-number contacts get a copy button. Every other contact
        // shows the arrow instead, and the two are never visible together.
        if (contact.isTeacherQQ() || contact.isWeChatPublicNumber()) {
            viewHolder.arrow.setVisibility(View.GONE);
            viewHolder.copyText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.arrow.setVisibility(View.VISIBLE);
            viewHolder.copyText.setVisibility(View.GONE);
        }
        // Storing the position in the tag lets the shared onClick tell rows apart without a
        // listener per row.
        viewHolder.copyText.setTag(position);
        viewHolder.copyText.setOnClickListener(this);

    }

    @Override
    public ConsultViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int index) {
        // attachToRoot is false, so the RecyclerView adds the row itself.
        return new ConsultViewHolder(LayoutInflater.from(context).inflate(R.layout.item_consult, viewGroup, false));
    }

    //咨询项视图
    public class ConsultViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {

        public ImageView icon;
        public TextView content;
        public ImageView recommendIcon;
        public ImageView arrow;
        public TextView copyText;
        /**
         * Holds the inflated row itself, so callers can reach the whole item view.
         */
        public View rootView;

        public ConsultViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.item_consult_icon);
            recommendIcon = itemView.findViewById(R.id.item_consult_recommend);
            content = itemView.findViewById(R.id.item_consult_content);
            copyText = itemView.findViewById(R.id.copy_text);
            arrow = itemView.findViewById(R.id.image_right);

            rootView = itemView;
        }
    }

    /**
     * Called with the position taken from the copy button's tag.
     */
    public interface CopyClickListener {
        void onCopy(int position);
    }
}
