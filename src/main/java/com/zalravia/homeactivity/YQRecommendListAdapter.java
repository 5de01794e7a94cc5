package com.zalravia.homeactivity;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;
import com.zalravia.logicprocessor.model.message.YQAd;

import app.core.common.util.ResourceResolver;
import app.image.glide.GlideImageLoader;

import java.text.SimpleDateFormat;

/**
 * Lists YQAd items as cards; each card's height is 60% of the screen width, for example 1080 px
 * wide gives 648 px.
 */
public class YQRecommendListAdapter extends YQListAdapter<YQAd> {


    private Context adapterContext;

    private long startTime;

    /* class RecommendViewHolder

     @Desc:  列表项的样式的对应类

     */

    public class RecommendViewHolder {

        public ImageView bgImage; //背景图片
        public ImageView bgLeft; //背景左上角的图片
        public TextView dateText; //时间

        public TextView contentText; //内容

        public CardView cardView;
    }

    public YQRecommendListAdapter(Context context) {
        super(context);

        adapterContext = context;

        // Every row formats this one construction time, not a time taken from its item.
        startTime = System.currentTimeMillis();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        RecommendViewHolder holder;

        YQAd ad; // 文章对象

        if (convertView == null) {

            holder = new RecommendViewHolder();

            view = inflater.inflate(R.layout.item_my_recimd_list, parent, false);

            // Set the ui of the view and set it to the holder,

            holder.bgImage = view.findViewById(R.id.bg_img);

            holder.bgLeft = view.findViewById(R.id.bg_left);

            holder.dateText = view.findViewById(R.id.tv_date);

            holder.contentText = view.findViewById(R.id.tv_content);

            holder.cardView = view.findViewById(R.id.re_bgimage);

            view.setTag(holder);
        }

        else {
            view = convertView;
            holder = (RecommendViewHolder) view.getTag();
        }

        ad = getItem(position);

        int width = ((WindowManager)adapterContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams layoutParams = holder.cardView.getLayoutParams();
        layoutParams.height = (int)(width * 0.6);

        // The URL tag is written just before the check below, so that check compares the item's
        // URL reference with itself.
        holder.cardView.setTag(ad.getBgUrl());
        holder.bgLeft.setTag(position);

        //未读显示标记

        if (!ad.isRead() && (Integer)holder.bgLeft.getTag() == position) {

            holder.bgLeft.setVisibility(View.VISIBLE);


            TypedValue typedValue = ResourceResolver.getInstance().resolveAttrValue(adapterContext, R.attr.fra_recommend_item_recommend_icon);
            holder.bgLeft.setImageResource(typedValue.resourceId);
        }
        else {
            holder.bgLeft.setVisibility(View.GONE);
        }

        // Empty URLs skip loading and keep whatever image the recycled view last showed.
        if (holder.cardView.getTag() == ad.getBgUrl() && !TextUtils.isEmpty(ad.getBgUrl())) {

            GlideImageLoader.loadImageNoPlaceholder(adapterContext, ad.getBgUrl(), holder.bgImage);
        }

        holder.contentText.setText(ad.getContent());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

        String date = simpleDateFormat.format(Long.valueOf(startTime));

        //日期相同则不显示该item的date，反之则显示

        if (position == 0) {

            holder.dateText.setVisibility(View.VISIBLE);

            holder.dateText.setText(simpleDateFormat.format(Long.valueOf(startTime)));

        } else {

            // date and rowDate are both formatted from startTime, so they are always equal and the
            // date is shown only on row 0.
            String rowDate = simpleDateFormat.format(Long.valueOf(startTime));

            if (rowDate.equals(date)) {

                holder.dateText.setVisibility(View.GONE);

            } else {

                holder.dateText.setVisibility(View.VISIBLE);

                holder.dateText.setText(simpleDateFormat.format(Long.valueOf(startTime)));

            }
        }
        return view;
    }
    }
