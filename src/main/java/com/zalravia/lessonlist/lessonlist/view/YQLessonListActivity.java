/*
 * Builds the lesson list screen in code, with an option row, tabs, a pager and a hidden banner
 * inside detailLayout, from the intent extras. It then loads the course query and, on success,
 * stores it in CourseState and fills the pager. The batch download option and
 * getBatchDownloadDialog only have a dialog after showPages has run, so a tap on that option
 * before the course arrives does nothing. fromVip overrides both options with a hint, and bannerAd
 * is the state shared by showBannerAd and updateBannerVisibility.
 */
package com.zalravia.lessonlist.lessonlist.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import app.util.CourseState;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.lessonlist.homework.YQHomeworkFragmentKt;
import com.zalravia.lessonlist.lessonlist.adapter.YQLessonListPagerAdapter;
import com.zalravia.lessonlist.lessonlist.viewmodel.YQLessonListViewModel;
import com.zalravia.logicprocessor.model.YQResource;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQUserData;
import com.zalravia.logicprocessor.model.message.YQAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The lessons of a bought course ("/lesson/lesson_list", INTENT_COURSE_ID): the course query is
 * loaded into the activity-scoped YQLessonListViewModel, then the lesson and homework pages read it
 * from there. The homework page may put an ad banner under the pages. Above the pages, the course
 * notice and the batch download open as the older lesson list opened them.
 */
@Route(path = "/lesson/lesson_list")
public class YQLessonListActivity extends YQBaseActivity {

    /**
     * From INTENT_COURSE_ID, 0 when the extra is absent; sent to the course query and to the
     * notice page.
     */
    public int courseId;
    public boolean fromVip;
    public boolean fromTeaVip;
    /**
     * When set, showPages opens on the homework page (index 1) instead of the lessons.
     */
    public boolean fromHomeResult;
    public YQUserData userData;
    public FrameLayout detailLayout;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView bannerView;
    /**
     * Null until showBannerAd runs; updateBannerVisibility keeps the banner hidden while it is
     * null.
     */
    private YQAd bannerAd;
    /**
     * Null until the course loads; each successful load replaces it with a new instance.
     */
    private YQBatchDownloadDialogFragment batchDownloadDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing INTENT_FORWARD_TAG sets emptyText to an empty string instead of leaving it
        // null.
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        if (emptyText == null) {
            emptyText = "";
        }
        fromVip = getIntent().getBooleanExtra("INTENT_LESSON_LIST_FROM_VIP", false);
        fromTeaVip = getIntent().getBooleanExtra("INTENT_LESSON_LIST_FROM_TEA_VIP", false);
        fromHomeResult = getIntent().getBooleanExtra("INTENT_ISFROM_HOMERESULT", false);
        courseId = getIntent().getIntExtra("INTENT_COURSE_ID", 0);

        detailLayout = new FrameLayout(this);
        // The pager, tabs and root get ids so the framework can save their state; the two option
        // ids are also how onOptionClick tells the options apart.
        detailLayout.setId(R.id.detail_layout);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        tabLayout = new TabLayout(this);
        tabLayout.setId(R.id.tabs);
        viewPager = new ViewPager(this);
        viewPager.setId(R.id.view_pager);
        bannerView = new ImageView(this);
        // Keeps the ad image's aspect ratio inside the wrap_content height; the banner stays gone
        // until showBannerAd.
        bannerView.setAdjustViewBounds(true);
        bannerView.setVisibility(View.GONE);
        LinearLayout options = new LinearLayout(this);
        // Width 0 with weight 1 lets the notice take whatever width the batch download option, at
        // its natural width, leaves free.
        options.addView(optionText(R.id.notice_text, R.string.course_notice), new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        options.addView(optionText(R.id.batch_download, R.string.batch_download));
        content.addView(options);
        content.addView(tabLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the pager all the height left between the tabs and the
        // banner.
        content.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(bannerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        detailLayout.addView(content);
        setContentView(detailLayout);
        // Runs after setContentView because a successful load fills viewPager and tabLayout.
        loadCourse();
    }

    private void loadCourse() {
        showLoadingDialog(this);
        YQLessonListViewModel viewModel = ViewModelProviders.of(this).get(YQLessonListViewModel.class);
        // The observer is tied to this activity's lifecycle and may fire more than once; every
        // call hides the loading dialog, and a success without data, or a failure without an
        // error, does only that.
        viewModel.loadCourseQuery(courseId, fromVip).observe(this, new Observer<YQResource<YQMyCourseQuery>>() {
            @Override
            public void onChanged(YQResource<YQMyCourseQuery> resource) {
                hideLoading();
                if (resource.getStatus() == YQResource.SUCCESS && resource.getData() != null) {
                    // Stored before showPages so the course query is already set when the pages
                    // are built.
                    CourseState.getInstance().setMyCourseQuery(resource.getData());
                    showPages();
                } else if (resource.getError() != null) {
                    handleError(YQLessonListActivity.this, resource.getError());
                }
            }
        });
    }

    private TextView optionText(int id, int text) {
        TextView option = new TextView(this);
        option.setId(id);
        option.setText(text);
        option.setPadding(30, 30, 30, 30);
        option.setOnClickListener(this::onOptionClick);
        return option;
    }

    /** The notice and the batch download; a VIP's course only shows the VIP hint. */
    private void onOptionClick(View v) {
        if (fromVip) {
            showAlertDialog(0, getString(R.string.lesson_list_from_vip_hint), 0, R.string.i_know_and_look_course, null, null);
        } else if (v.getId() == R.id.notice_text) {
            // Opened with request code 20, so any result comes back to this activity's
            // onActivityResult.
            ARouter.getInstance().build("/lesson/notice").withInt("INTENT_COURSE_ID", courseId).navigation(this, 20);
        } else if (batchDownloadDialog != null) {
            batchDownloadDialog.show(getSupportFragmentManager(), "target");
        }
    }

    private void showPages() {
        // made before the lesson page, which hands the dialog its download listener
        batchDownloadDialog = new YQBatchDownloadDialogFragment();
        // Order matters: tab titles pair with pages by index, and fromHomeResult relies on
        // homework being index 1.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(YQLessonFragment.newInstance());
        fragments.add(YQHomeworkFragmentKt.Companion.create());
        List<String> titles = new ArrayList<>();
        Collections.addAll(titles, getString(R.string.lesson_lecture), getString(R.string.my_homework));
        viewPager.setAdapter(new YQLessonListPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // Called after setAdapter so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        if (fromHomeResult) {
            viewPager.setCurrentItem(1);
        }
    }

    public YQBatchDownloadDialogFragment getBatchDownloadDialog() {
        return batchDownloadDialog;
    }

    /** Puts the homework page's ad under the pages (asked for once every homework is finished); a tap opens it. */
    public void showBannerAd(final YQAd ad) {
        bannerAd = ad;
        bannerView.setVisibility(View.VISIBLE);
        Glide.with(this).load(ad.getBgUrl()).into(bannerView);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAdDeepLink(Collections.singletonList(ad));
            }
        });
        reportAdExposure(ad);
    }

    /** The banner belongs to the finished homework: it hides while the to-do tab is checked. */
    public void updateBannerVisibility(int checkedId) {
        // Example: with an ad shown, checking the to-do tab hides the banner and any other id
        // shows it again; with no ad it stays gone.
        bannerView.setVisibility(bannerAd != null && checkedId != R.id.rb_homework_to_do ? View.VISIBLE : View.GONE);
    }
}
