package com.zalravia.map.exercise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.map.error.mistakedetail.YQExerciseExplainDetailBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.OssUploader2;

/**
 * The practice screen of a map level ("/exercise/challenge"): the questions that the caller put
 * into MissionSession, one page each, starting at CURRENT_INDEX. Answers are recorded through the
 * base class; photos picked for a subjective answer are uploaded one by one and then attached to
 * the current question.
 */
@Route(path = "/exercise/challenge")
public class YQExerciseActivity extends YQExerciseExplainDetailBaseActivity {

    private ExerciseHelper exerciseHelper;
    private boolean touchVisible = true;

    /** Attaches uploaded photos to a question page. */
    public class ExerciseHelper {
        public void updateQuestionImages(int position, List selectList) {
            if (pagerAdapter != null) {
                pagerAdapter.setSelectedPhotos(position, (List<LocalMedia>) selectList);
            }
        }
    }

    public static ExerciseHelper getExerciseHelper(YQExerciseActivity activity) {
        return activity.exerciseHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_exercise);
        exerciseHelper = new ExerciseHelper();
        JSONObject stats = new JSONObject();
        String statsText = getIntent().getStringExtra("STATS");
        if (!TextUtils.isEmpty(statsText)) {
            try {
                stats = new JSONObject(statsText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initViewPager(fromType, stats);
        int currentIndex = getIntent().getIntExtra("CURRENT_INDEX", 0);
        if (currentIndex > 0 && currentIndex < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(currentIndex);
        }
        onPageChanged(viewPager.getCurrentItem());
    }

    /** Whether the page takes touches; the pager adapter turns it back on when an answer is shown. */
    public void setTouchVisible(boolean visible) {
        touchVisible = visible;
    }

    @Override
    public void onPageChanged(int position) {
        updatePageProgress(position);
    }

    @Override
    public String getShareScene() {
        return "YQExerciseActivity";
    }

    /** Uploads the photo at position; ExerciseCallback goes on with the next one. */
    public void uploadImage(int position, LocalMedia media, List selectList) {
        OssUploader2.getInstance().uploadImage(position, media,
                questions.get(viewPager.getCurrentItem()).getId(),
                TextUtils.isEmpty(media.getCompressPath()) ? media.getAndroidQToPath() : media.getCompressPath(),
                "map/subjective/",
                new YQExerciseActivity$ExerciseCallback(this, selectList));
    }

    public void dismissProgressDialog() {
        hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188: photos picked for a subjective answer.
        if (requestCode == 188 && resultCode == Activity.RESULT_OK && data != null) {
            List<LocalMedia> selectList = new ArrayList<>(PictureSelector.obtainMultipleResult(data));
            if (!selectList.isEmpty()) {
                showLoadingDialog(this);
                uploadImage(0, selectList.get(0), selectList);
            }
        }
    }
}
