/*
 * Binds library records into one row layout that holds three sibling sections and shows one of
 * them per object type. Type 3 uses the book section and type 4 the video section; every other
 * type uses the material section, with a thumbnail, a single sized image or a three-column image
 * grid. Because rows are recycled, each branch also hides the other sections' views. Covers and
 * single images are fetched as bitmaps and sized in callbacks that first compare the row's keyed
 * tag with the item. setLikeCountText and formatCount build the counter text, and six tappable ids
 * are routed to the adapter's child-click listener.
 */
package com.zalravia.homeactivity.belvabex;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQFullyGridLayoutManager;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.dialog.YQImgViewPageDialog;
import com.zalravia.logicprocessor.model.user.YQLibraryRecordsBean;

import android.text.TextUtils;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.TimeUtils;
import app.image.glide.GlideImageLoader;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YQLibraryMaterialAdapter extends BaseQuickAdapter<YQLibraryRecordsBean, BaseViewHolder> {
    /**
     * Supplies the strings, the fragment manager and the grid's context. Only the three-argument
     * constructor sets it, and convert reads it in every branch.
     */
    private YQBaseActivity activity;
    private TypedValue bgVideoValue;
    private TypedValue bgVideoPlanAValue;
    private TypedValue bgCollectionValue;
    private TypedValue bgVerticalVideoValue;
    private boolean isRecent;
    /**
     * Read once in the three-argument constructor, so a later change of the setting is not seen by
     * this instance. The no-argument constructor leaves it false.
     */
    private boolean nightMode ;

    public YQLibraryMaterialAdapter() {
        super(R.layout.item_library_material_item);
    }

    /**
     * Theme attributes are resolved with reference following enabled, so each TypedValue holds the
     * final resource rather than a reference to another attribute.
     */
    public YQLibraryMaterialAdapter(@Nullable List<YQLibraryRecordsBean> data, YQBaseActivity activity, boolean isRecent) {
        super(R.layout.item_library_material_item, data);
        this.activity = activity;
        this.isRecent = isRecent;
        bgVideoValue = new TypedValue();
        bgVideoPlanAValue = new TypedValue();
        bgCollectionValue = new TypedValue();
        bgVerticalVideoValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.bg_light_learning_video, bgVideoValue, true);
        activity.getTheme().resolveAttribute(R.attr.bg_light_learning_video_plan_a, bgVideoPlanAValue, true);
        activity.getTheme().resolveAttribute(R.attr.bg_light_learning_collection_video, bgCollectionValue, true);
        activity.getTheme().resolveAttribute(R.attr.bg_light_learning_verticalvideo, bgVerticalVideoValue, true);
        nightMode = AppSettings.getInstance().isNightMode();
    }


    @Override
    public void convert(final BaseViewHolder helper, final YQLibraryRecordsBean item) {
        // The keyed tag is set before any load starts, so callbacks left over from an earlier bind
        // of this row find a different item and return.
        helper.getConvertView().setTag(R.id.tag_library_material_expose, item);
        // All sections share one layout. Each branch shows its own section and hides the other
        // sections' content and divider views, since a recycled row may still show another type.
        switch (item.getObjectType()) {
            // Book section: in this library, setGone(id, true) shows a view and setGone(id, false)
            // makes it GONE.
            case 3:
                //电子资料布局
                helper.setGone(R.id.material_parent, false);
                helper.setGone(R.id.material_book_parent, true);
                helper.setGone(R.id.material_video_parent, false);
                setLikeCountText(item, helper, false, true);
                if (!TextUtils.isEmpty(item.getInfo().getName())) {
                    helper.setText(R.id.book_title_name, item.getInfo().getName());
                }
                // The article preview text belongs to the material section, so it is hidden here.
                helper.setGone(R.id.content, false);
                if (!TextUtils.isEmpty(item.getInfo().getDesc())) {
                    helper.setGone(R.id.book_content, true);
                    helper.setText(R.id.book_content, item.getInfo().getDesc());
                } else {
                    helper.setGone(R.id.book_content, false);
                }
                helper.setText(R.id.book_material_type, R.string.electronic_data);
                // The dark overlay over the cover is shown only in night mode.
                if (nightMode) {
                    helper.setGone(R.id.book_iv_img_night, true);
                } else{
                    helper.setGone(R.id.book_iv_img_night, false);
                }
                if (!TextUtils.isEmpty(item.getName())) {
                    helper.setText(R.id.book_recent, item.getName());
                }
                // The group header and its top divider appear only for items flagged showName.
                if (item.isShowName()) {
                    helper.setGone(R.id.layout_book_recent, true);
                    helper.setGone(R.id.book_top_line, true);
                } else {
                    helper.setGone(R.id.layout_book_recent, false);
                    helper.setGone(R.id.book_top_line, false);
                }
                helper.setGone(R.id.video_line, false);
                helper.setGone(R.id.line, false);
                if (item.isShowBottomLine()) {
                    helper.setGone(R.id.book_line, true);
                } else {
                    helper.setGone(R.id.book_line, false);
                }

                // See-all appears only when the group name equals the recent_see string and the
                // item is flagged to show it.
                if (item.getName().equals(activity.getString(R.string.recent_see)) && item.isShowSeeAll()) {
                    helper.setGone(R.id.book_see_all, true);
                } else {
                    helper.setGone(R.id.book_see_all, false);
                }
                GlideImageLoader.loadImageNoPlaceholder(mContext, item.getInfo().getCoverUrl(), helper.getView(R.id.book_iv_img));
                break;

            case 4:
                //视频布局
                helper.setGone(R.id.material_parent, false);
                helper.setGone(R.id.material_book_parent, false);
                helper.setGone(R.id.material_video_parent, true);
                helper.setGone(R.id.content, false);
                helper.setGone(R.id.book_content, false);
                setLikeCountText(item, helper, true, false);

                if (!TextUtils.isEmpty(item.getInfo().getName())) {
                    helper.setText(R.id.video_title_name, item.getInfo().getName());
                }
                helper.setText(R.id.video_material_type, R.string.short_video);
                if (!TextUtils.isEmpty(item.getName())) {
                    helper.setText(R.id.video_recent, item.getName());
                }

                //添加最近观看
                if (item.isShowName()) {
                    helper.setGone(R.id.layout_video_recent, true);
                    helper.setGone(R.id.video_top_line, true);
                } else {
                    helper.setGone(R.id.layout_video_recent, false);
                    helper.setGone(R.id.video_top_line, false);
                }

                helper.setGone(R.id.book_line, false);
                helper.setGone(R.id.line, false);
                if (item.isShowBottomLine()) {
                    helper.setGone(R.id.video_line, true);
                } else {
                    helper.setGone(R.id.video_line, false);
                }
                if (item.getName().equals(activity.getString(R.string.recent_see)) && item.isShowSeeAll()) {
                    helper.setGone(R.id.video_see_all, true);
                } else {
                    helper.setGone(R.id.video_see_all, false);
                }
                // The duration is multiplied by 1000 as a long to give milliseconds.
                helper.setText(R.id.tv_video_duration, TimeUtils.getInstance().formatDurationMs(item.getInfo().getDuration() * 1000L));
                ImageView videoIvImg = helper.getView(R.id.video_iv_img);
                ImageView videoIvImgLong = helper.getView(R.id.video_iv_img_long);
                ImageView videoImgGaosi = helper.getView(R.id.video_img_gaosi);
                RelativeLayout relativeBG = helper.getView(R.id.re_video);

                // A one-element array lets the anonymous callback write the flag.
                final boolean isLongCover[] = new boolean[1];
                GlideImageLoader.loadBitmap(mContext, item.getInfo().getCoverUrl(), new GlideImageLoader.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(@Nullable Bitmap bitmap) {
                        // A null bitmap leaves the row unchanged, and the tag check drops results
                        // for rows rebound in the meantime.
                        if (bitmap == null) return;
                        if (helper.getConvertView().getTag(R.id.tag_library_material_expose) != item) return;
                        try {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            RelativeLayout.LayoutParams condition = (RelativeLayout.LayoutParams) videoImgGaosi.getLayoutParams();
                            RelativeLayout.LayoutParams conditionRelative = (RelativeLayout.LayoutParams) relativeBG.getLayoutParams();
                            // A portrait cover shows the blurred background and the long image
                            // view inside a 400dp container. A landscape or square cover uses the
                            // normal image view and a 194dp container.
                            if (height > width) {
                                isLongCover[0] = true;
                                videoImgGaosi.setVisibility(View.VISIBLE);
                                condition.height = AppStateUtils.getInstance().dpToPxFromApp(400);

                                videoIvImg.setVisibility(View.GONE);
                                videoIvImgLong.setVisibility(View.VISIBLE);
                                // The chosen image view loads the cover URL again through the
                                // loader; the bitmap's size only decides which view is used.
                                GlideImageLoader.loadImageNoPlaceholder(mContext, item.getInfo().getCoverUrl(), helper.getView(R.id.video_iv_img_long));

                                conditionRelative.height = AppStateUtils.getInstance().dpToPxFromApp(400);
                                relativeBG.setLayoutParams(conditionRelative);
                            } else {
                                isLongCover[0] = false;
                                videoImgGaosi.setVisibility(View.GONE);
                                videoIvImg.setVisibility(View.VISIBLE);
                                videoIvImgLong.setVisibility(View.GONE);
                                GlideImageLoader.loadImageNoPlaceholder(mContext, item.getInfo().getCoverUrl(), helper.getView(R.id.video_iv_img));
                                conditionRelative.height = AppStateUtils.getInstance().dpToPxFromApp(194);
                                relativeBG.setLayoutParams(conditionRelative);
                            }
                            // The background view's params are applied after both branches,
                            // although in landscape that view is gone.
                            videoImgGaosi.setLayoutParams(condition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This sits outside the try block, so the bitmap is still set even if
                        // resizing threw.
                        videoImgGaosi.setImageBitmap(bitmap);
                    }
                });

                break;

            // Material section, for types 1, 2 and 5 and for any type not listed above.
            case 1:
            case 2:
            case 5:
            default:
                helper.setGone(R.id.material_parent, true);
                helper.setGone(R.id.material_book_parent, false);
                helper.setGone(R.id.material_video_parent, false);

                if (!TextUtils.isEmpty(item.getInfo().getDocInArticleResp().getDocName())) {
                    helper.setText(R.id.title_name, item.getInfo().getDocInArticleResp().getDocName());
                }
                // The new-item label shows only while the creation time and the current server
                // time are less than one day apart, because setGone receives the negated check.
                helper.setGone(R.id.title_type, !TimeUtils.getInstance().isAtLeastOneDayApart(item.getInfo().getCreatedAt(), TimeUtils.getInstance().getCurrentServerTime()));
                // The book description belongs to another section, so it is hidden.
                helper.setGone(R.id.book_content, false);
                if (!TextUtils.isEmpty(item.getInfo().getPreviewContent())) {
                    helper.setGone(R.id.content, true);
                    helper.setText(R.id.content, item.getInfo().getPreviewContent());
                } else {
                    helper.setGone(R.id.content, false);
                }
                if (!TextUtils.isEmpty(item.getName())) {
                    helper.setText(R.id.recent, item.getName());
                }
                if (item.getName().equals(activity.getString(R.string.recent_see)) && item.isShowSeeAll()) {
                    helper.setGone(R.id.see_all, true);
                } else {
                    helper.setGone(R.id.see_all, false);
                }
                if (item.isShowName()) {
                    helper.setGone(R.id.top_line, true);
                    helper.setGone(R.id.layout_recent, true);
                } else {
                    helper.setGone(R.id.top_line, false);
                    helper.setGone(R.id.layout_recent, false);
                }
                helper.setGone(R.id.book_line, false);
                helper.setGone(R.id.video_line, false);
                if (item.isShowBottomLine()) {
                    // setVisible toggles INVISIBLE rather than GONE, so the row keeps the
                    // divider's space when it is hidden.
                    helper.setVisible(R.id.line, true);
                } else {
                    helper.setVisible(R.id.line, false);
                }

                // Type 1 gets the silk_bag label; every other type in this branch gets
                // information.
                helper.setText(R.id.material_type, item.getObjectType() == 1? R.string.silk_bag: R.string.information);
                setLikeCountText(item, helper,  false, false);
                // Types 1 and 5 show only a small thumbnail from the first preview image, with the
                // single image and the grid hidden.
                if (item.getObjectType() == 1 || item.getObjectType() == 5) {
                    helper.setGone(R.id.sing_image, false);
                    helper.setGone(R.id.material_list, false);
                    if (item.getInfo().getPreviewImages() != null && item.getInfo().getPreviewImages().length != 0) {
                        helper.setGone(com.zalravia.R.id.iv_img, true);
                        GlideImageLoader.loadImageNoPlaceholder(mContext, item.getInfo().getPreviewImages()[0],
                                helper.getView(com.zalravia.R.id.iv_img));
                        if (nightMode) {
                            helper.setGone(R.id.iv_img_night, true);
                        } else{
                            helper.setGone(R.id.iv_img_night, false);
                        }
                    } else {
                        helper.setGone(com.zalravia.R.id.iv_img, false);
                    }
                } else {
                    // Other types: a null or empty preview list hides all three image views, one
                    // image uses the single sized view, and more than one uses the grid.
                    if (item.getInfo().getPreviewImages() != null) {
                        if (item.getInfo().getPreviewImages().length != 0) {
                            helper.setGone(com.zalravia.R.id.iv_img, false);
                            // The type row is placed below whichever image block is showing.
                            // addRule with BELOW replaces any earlier BELOW target on these reused
                            // params.
                            RelativeLayout.LayoutParams conditionC = (RelativeLayout.LayoutParams) ((LinearLayout) helper.getView(R.id.ll_type)).getLayoutParams();
                            if (item.getInfo().getPreviewImages().length == 1) {
                                conditionC.addRule(RelativeLayout.BELOW, R.id.sing_image);
                                helper.setGone(R.id.sing_image, true);
                                helper.setGone(R.id.material_list, false);
                                final ImageView imgView = helper.getView(R.id.material_img);
                                final ImageView materialImgNight = helper.getView(R.id.material_img_night);
                                final TextView tvLongImg = helper.getView(R.id.tv_long_img);
                                final RelativeLayout.LayoutParams conditionBtn = (RelativeLayout.LayoutParams) tvLongImg.getLayoutParams();
                                GlideImageLoader.loadBitmap(mContext, item.getInfo().getPreviewImages()[0], new GlideImageLoader.BitmapCallback() {
                                    @Override
                                    public void onBitmapLoaded(@Nullable Bitmap bitmap) {
                                        // Drops a bitmap that arrives after the row has been
                                        // rebound to another item.
                                        if (helper.getConvertView().getTag(R.id.tag_library_material_expose) != item) return;
                                        try {
                                            int width = bitmap.getWidth();
                                            int height = bitmap.getHeight();
                                            RelativeLayout.LayoutParams condition = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
                                            // Width is capped at 229dp and height at 343dp. When
                                            // only the width is over its cap, the image is
                                            // stretched to the capped box with FIT_XY. When
                                            // neither cap applies, the view keeps its existing
                                            // size and uses FIT_XY.
                                            if (width > AppStateUtils.getInstance().dpToPxFromApp(229)) {
                                                condition.width = AppStateUtils.getInstance().dpToPxFromApp(229);
                                                width = AppStateUtils.getInstance().dpToPxFromApp(229);
                                                if (height <= AppStateUtils.getInstance().dpToPxFromApp(343)) {
                                                    imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                }
                                            }
                                            // Tall images are clipped to 343dp with MATRIX,
                                            // drawing from the top-left without scaling. The
                                            // long-image badge sits 45dp in from the (possibly
                                            // capped) right edge. Example at density 3: 1080x3000
                                            // gives a width of 687, a height of 1029 and a badge
                                            // leftMargin of 687-135 = 552.
                                            if (height > AppStateUtils.getInstance().dpToPxFromApp(343)) {
                                                condition.height = AppStateUtils.getInstance().dpToPxFromApp(343);
                                                helper.setGone(R.id.tv_long_img, true);
                                                imgView.setScaleType(ImageView.ScaleType.MATRIX);
                                                conditionBtn.leftMargin = width - AppStateUtils.getInstance().dpToPxFromApp(45);
                                                tvLongImg.setLayoutParams(conditionBtn);
                                            } else {
                                                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                helper.setGone(R.id.tv_long_img, false);
                                            }
                                            // The night overlay gets the same params, so it covers
                                            // the image exactly.
                                            if (nightMode) {
                                                helper.setGone(R.id.material_img_night, true);
                                                materialImgNight.setLayoutParams(condition);
                                            } else {
                                                helper.setGone(R.id.material_img_night, false);
                                            }
                                            imgView.setLayoutParams(condition);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Set even when resizing threw, because this is outside
                                        // the try block.
                                        imgView.setImageBitmap(bitmap);
                                    }
                                });
                                // 单图
                                final ArrayList<String> imageList = new ArrayList<>();
                                // The viewer dialog opens with just this one image.
                                imageList.add(item.getInfo().getPreviewImages()[0]);
                                imgView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 打开查看大图弹窗
                                        YQImgViewPageDialog
                                                .newInstance()
                                                .setImgList(imageList)
                                                .setDimAmount(0.9f)
                                                .showDirect(activity.getSupportFragmentManager());
                                    }
                                });
                            } else {
                                // 多图
                                conditionC.addRule(RelativeLayout.BELOW, R.id.material_list);
                                helper.setGone(R.id.sing_image, false);
                                helper.setGone(R.id.material_list, true);
                                RecyclerView materialListView = helper.getView(R.id.material_list);

                                // A new layout manager and a new adapter are made on every bind,
                                // so the grid always reflects this item's images.
                                materialListView.setLayoutManager(new YQFullyGridLayoutManager(activity, 3));
                                final YQMaterialItemListAdapter adapter = new YQMaterialItemListAdapter(activity);
                                adapter.setDataList(Arrays.asList(item.getInfo().getPreviewImages()));
                                materialListView.setAdapter(adapter);

                                // The viewer gets all preview images and opens at the tapped
                                // position, with a 0.9 dim.
                                final ArrayList<String> imageList = new ArrayList<>();
                                imageList.addAll(Arrays.asList(item.getInfo().getPreviewImages()));
                                adapter.setItemClickListener(new YQRecyclerViewAdapter.OnItemClickListener<String>() {
                                    @Override
                                    public void onItemClick2(String s, int position) {
                                        // 打开查看大图弹窗
                                        YQImgViewPageDialog
                                                .newInstance()
                                                .setImgList(imageList)
                                                .setCurrentPage(position)
                                                .setDimAmount(0.9f)
                                                .showDirect(activity.getSupportFragmentManager());
                                    }
                                });
                            }
                        } else {
                            helper.setGone(com.zalravia.R.id.iv_img, false);
                            helper.setGone(R.id.sing_image, false);
                            helper.setGone(R.id.material_list, false);
                        }
                    } else {
                        helper.setGone(com.zalravia.R.id.iv_img, false);
                        helper.setGone(R.id.sing_image, false);
                        helper.setGone(R.id.material_list, false);
                    }
                }
                break;
        }
        // All six ids are registered on every bind, whatever the type. The adapter's child-click
        // listener tells them apart by view id.
        helper.addOnClickListener(R.id.see_all);
        helper.addOnClickListener(R.id.book_see_all);
        helper.addOnClickListener(R.id.video_see_all);
        helper.addOnClickListener(R.id.material_video_parent);
        helper.addOnClickListener(R.id.material_book_parent);
        helper.addOnClickListener(R.id.material_parent);
    }

    private void setLikeCountText(YQLibraryRecordsBean item, BaseViewHolder helper, boolean isVideo, boolean isPDF) {
        int id;
        // Counter view: types 1, 2 and 5 use the material section, type 3 the book section, and
        // every other type the video section.
        if (item.getObjectType() == 1 || item.getObjectType() == 2 || item.getObjectType() == 5 )
            id = R.id.material_read;
        else if (item.getObjectType() == 3)
            id = R.id.book_material_read;
        else
            id = R.id.video_material_read;

        float sumFloat = item.getSum();
        float likeCountFloat = item.getInfo().getLikeCount();
        // "#.#" with RoundingMode.DOWN truncates to at most one decimal and drops a trailing ".0".
        DecimalFormat df = new DecimalFormat("#.#");
        df.setRoundingMode(RoundingMode.DOWN);
        String sum = formatCount(sumFloat, df);
        String likeCount = formatCount(likeCountFloat, df);


        helper.setGone(id, true);
        // isPDF or type 5 gives pdf_like with the sum, isVideo gives video_like with the sum, and
        // otherwise reading_like takes both the sum and the like count. With convert's arguments,
        // type 3 and type 5 get pdf_like, type 4 gets video_like, and types 1 and 2 get
        // reading_like.
        helper.setText(id, isPDF ? activity.getString(R.string.pdf_like, sum) :
                (item.getObjectType() == 5 ? activity.getString(R.string.pdf_like, sum) :
                        (isVideo ? activity.getString(R.string.video_like, sum) : activity.getString(R.string.reading_like, sum, likeCount))));

    }

    /**
     * Examples: 0 gives "0"; 999 gives "999"; 1234 becomes 1.234 and gives "1.2k"; 9999 gives
     * "9.9k" because of truncation; 15678 gives "1.5w"; 100000 gives "10w"; 100001 gives "10w+".
     */
    public String formatCount(float f, DecimalFormat df) {
        if (f == 0) {
            return "0";
        } else if (f >= 1000 && f < 10000) {
            f = (float) (f / 1000.0);
            return df.format(f) + "k";
        } else if (f >= 10000 && f <= 100000) {
            f = (float) (f / 10000.0);
            return df.format(f) + "w";
        } else if (f > 100000) {
            return "10w+";
        }
        return df.format(f);
    }
}
