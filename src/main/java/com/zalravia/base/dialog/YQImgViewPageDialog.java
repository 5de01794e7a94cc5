/*
 * Full-screen image viewer shown as a YQBaseDialogFragment. setImgList and setCurrentPage store
 * the list and the start index before display, and bindViews builds a ViewPager over that list
 * with a "current/total" indicator that is hidden for zero or one image. Each page loads its
 * bitmap through GlideImageLoader and, once the size is known, shows a tall image in one zoom view
 * and any other image, or a theme default when the url is empty, in a second view. A tap on a page
 * or either image dismisses the dialog.
 */
package com.zalravia.base.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalravia.R;
import com.zalravia.base.view.YQZoomImageView;

import app.util.AppSettings;
import app.image.glide.GlideImageLoader;

import java.util.ArrayList;

public class YQImgViewPageDialog extends YQBaseDialogFragment implements ViewPager.OnPageChangeListener {
    /**
     * Owned by the dialog and shared with the adapter by reference; setImgList replaces its
     * contents instead of keeping the caller's list.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    /**
     * Zero-based start page, read only in bindViews.
     */
    private int currentPage;
    private TextView pageIndicator;

    public static YQImgViewPageDialog newInstance() {
        YQImgViewPageDialog imgViewPageDialog = new YQImgViewPageDialog();
        return imgViewPageDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_img_view_page;
    }

    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment dialog) {
        pageIndicator = holder.findView(R.id.tv_page);
        ViewPager viewPager = holder.findView(com.zalravia.R.id.view_pager);
        // hostContext comes from YQBaseDialogFragment; the adapter inflates pages and loads images
        // with it.
        viewPager.setAdapter(new ImagePagerAdapter(hostContext, imgList));
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(currentPage);

        // Shows a 1-based position: start index 2 with 5 images passes 3 and 5 to the rank_correct
        // format string.
        pageIndicator.setText(getString(R.string.rank_correct, (currentPage + 1), imgList.size()));
        // With no images or one image, the indicator is hidden; the page change listener still
        // updates its text.
        if (imgList.size() <= 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator in step with swipes, using the same 1-based format as bindViews.
        pageIndicator.setText(getString(R.string.rank_correct, (position + 1), imgList.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each page is a freshly inflated view that serves as its own key, so isViewFromObject
     * compares the view with the returned object.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        private Context context;
        private ArrayList<String> imgList;

        public ImagePagerAdapter(Context context, ArrayList<String> imgList) {
            this.context = context;
            this.imgList = imgList;
        }

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View contentView = View.inflate(context, R.layout.item_img_view_page, null);

            TextView nightTV = contentView.findViewById(R.id.tv_night);
            // The night-mode overlay is decided when the page is created, so a later mode change
            // only affects pages built afterwards.
            boolean isNightMode = AppSettings.getInstance().isNightMode();
            nightTV.setVisibility(isNightMode ? View.VISIBLE : View.GONE);

            YQZoomImageView imageView = contentView.findViewById(R.id.img);
            YQZoomImageView normalImageView = contentView.findViewById(R.id.img_normal);
            ImageView loadingView = contentView.findViewById(R.id.load);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });

            // The tall-image view stays hidden and the spinner visible until the bitmap callback
            // picks a view.
            imageView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            // A null entry is treated as an empty url, which leads to the theme default image in
            // the wide branch below.
            String url = imgList.get(position) == null ? "" : imgList.get(position);
            GlideImageLoader.loadBitmap(context, url, new GlideImageLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(@Nullable Bitmap resource) {
                    // A missing bitmap counts as zero size, so it falls through to the url-based
                    // branch below.
                    int imgWidth = resource == null ? 0 : resource.getWidth(); // 图片资源分辨率
                    int imgHeight = resource == null ? 0 : resource.getHeight();
                    loadingView.setVisibility(View.GONE);
                    // Only strictly taller images use imageView: 800x1200 goes here, while
                    // 1200x800 or 1000x1000 goes to normalImageView.
                    if (imgHeight > imgWidth) {
                        imageView.setVisibility(View.VISIBLE);
                        normalImageView.setVisibility(View.GONE);
                        imageView.setImageBitmap(resource);
                    } else {
                        imageView.setVisibility(View.GONE);
                        normalImageView.setVisibility(View.VISIBLE);
                        if (url.equals("")) {
                            TypedValue defaultImage = new TypedValue();
                            context.getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, defaultImage, true);
                            GlideImageLoader.loadResourceImage(context, defaultImage.resourceId, normalImageView);
                        } else {
                            // The wide branch does not reuse the loaded bitmap; Glide loads the
                            // url again straight into normalImageView.
                            GlideImageLoader.loadImageNoPlaceholder(context, url, normalImageView);
                        }
                    }
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });

            normalImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });

            container.addView(contentView);
            return contentView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added and returned for this position.
            container.removeView((View) object);
        }
    }

    /**
     * Copies the entries into the existing list, so later changes to the caller's list do not
     * affect the dialog.
     */
    public YQImgViewPageDialog setImgList(ArrayList<String> imgList) {
        this.imgList.clear();
        this.imgList.addAll(imgList);
        return this;
    }

    /**
     * Takes a zero-based index; it only affects pages that bindViews sets up afterwards.
     */
    public YQImgViewPageDialog setCurrentPage(int position) {
        this.currentPage = position;
        return this;
    }
}
