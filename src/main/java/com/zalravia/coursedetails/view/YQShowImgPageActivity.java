/*
 * Displays a swipeable full-screen gallery of images passed in through intent extras, starting at
 * a given index. initData reads the paths and inflates one page view per path up front, and
 * initViewPager binds those cached views to a ViewPager whose adapter reuses them by position.
 * Paths without "http" are prefixed with the environment CDN base URL before loading. Tapping a
 * page closes the activity, and a 1-based "current of total" counter is refreshed on each page
 * change.
 */
package com.zalravia.coursedetails.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;

import app.image.glide.GlideImageLoader;
import app.net.url.ApiUrls;
import app.util.ExamUrls;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

@Route(path = "/course_details/details_show_img")
public class YQShowImgPageActivity extends Activity {

    // 条目view数组
    private ArrayList<View> itemViews;
    // 图片地址
    private ArrayList<String> imagePaths;
    // 入口图片标号
    private int entryIndex;
    /**
     * Set in initViewPager and refreshed from the page-change listener.
     */
    private TextView countView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img_page);
        initData();
        initViewPager();
    }

    private void initData() {
        // A missing ENTRY_INDEX starts at the first image.
        entryIndex = getIntent().getIntExtra("ENTRY_INDEX",0);
        // The IMAGE_PATH extra is required; a null list fails in the loop below.
        imagePaths = (ArrayList<String>) getIntent().getSerializableExtra("IMAGE_PATH");
        LayoutInflater layoutInflater = getLayoutInflater();
        itemViews = new ArrayList<>();
        for (String imagePath : imagePaths) {
            // Each position owns one view for the whole activity, and instantiateItem re-adds that
            // same view rather than inflating a new one.
            View view = layoutInflater.inflate(R.layout.item_show_img, null);
            itemViews.add(view);
        }
    }


    private void initViewPager() {
        ViewPager viewPager = findViewById(com.zalravia.R.id.view_pager);
        countView = findViewById(R.id.tv_count);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
                // Removes the cached view so that a later instantiateItem can add it again.
                container.removeView(itemViews.get(position));
            }

            @Override
            public int getCount() {
                return itemViews.size();
            }

            @Override
            public Object instantiateItem(@NotNull ViewGroup container, int position) {
                View view = itemViews.get(position);
                RelativeLayout relativeLayout = view.findViewById(R.id.rl_phone);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                ImageView phoneImageView = view.findViewById(R.id.iv_phone);
                // Any path containing "http" loads as given; others get the CDN base prepended,
                // for example "img/a.png" becomes base + "img/a.png".
                if(imagePaths.get(position).contains("http")){
                    GlideImageLoader.loadImageNoPlaceholder(YQShowImgPageActivity.this, imagePaths.get(position), phoneImageView);

                }else{
                    GlideImageLoader.loadImageNoPlaceholder(YQShowImgPageActivity.this, ApiUrls.getCdnUrlForEnv()+imagePaths.get(position), phoneImageView);
                }
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // Pages are keyed by the view itself because instantiateItem returns the view.
                return view == o;
            }
        });
        viewPager.setCurrentItem(entryIndex);
        // Keeping every page offscreen leaves all cached views attached, so they are rarely
        // destroyed and rebuilt.
        viewPager.setOffscreenPageLimit(imagePaths.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Counter shows the page 1-based: index 2 of 5 fills show_img_index with "3" and
                // "5", and the result is parsed as HTML.
                Spanned spanned = ExamUrls.fromHtml(getResources().getString(R.string.show_img_index,
                        String.valueOf(i + 1),
                        String.valueOf(imagePaths.size())));
                countView.setText(spanned);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The initial counter is set by hand because the listener is added only after
        // setCurrentItem has already run.
        Spanned spanned = ExamUrls.fromHtml(getResources().getString(R.string.show_img_index,
                String.valueOf(entryIndex + 1),
                String.valueOf(imagePaths.size())));
        countView.setText(spanned);
    }
}
