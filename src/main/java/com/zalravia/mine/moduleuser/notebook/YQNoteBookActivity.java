/*
 * Hosts the notebook screen with two pages: the latest-notes list and a
 * YQUserNoteKnowledgeFragment page. A radio group switches between them and draws the checked
 * button in bold. Fragments already restored by the fragment manager are reused before new ones
 * are made, and they are handed to the page adapter in a fixed order, latest at index 0. Every
 * activity result is passed on to both fragments, and each one decides by request code what to do
 * with it.
 */
package com.zalravia.mine.moduleuser.notebook;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQViewPager;

import app.abtest.AbTestManager;

import java.util.ArrayList;
import java.util.List;

@Route( path = "/mine/note_book")
public class YQNoteBookActivity extends YQBaseActivity {
    private RadioGroup radioGroup;
    private RadioButton latestRadio, classificationRadio;
    private YQViewPager viewPager;
    private YQLatestFragment latestFragment;
    private YQUserNoteKnowledgeFragment knowledgeFragment;
    private YQNoteBookPageAdapter pageAdapter;


    private void initViews() {
        radioGroup = findViewById(R.id.rg_title);
        latestRadio = findViewById(R.id.rb_latest);
        classificationRadio = findViewById(R.id.rb_classification);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Page 0 is the latest list and page 1 the other fragment, matching the order they
                // are added below. Any checked id other than rb_latest selects page 1.
                if (checkedId == R.id.rb_latest) {
                    latestRadio.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                    classificationRadio.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                    viewPager.setCurrentItem(0);
                } else {
                    latestRadio.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                    classificationRadio.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                    viewPager.setCurrentItem(1);
                }
            }
        });
        View backView = findViewById(R.id.iv_title);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = findViewById(R.id.viewpager);
        viewPager.setScroll(false);
        List<Fragment> fragments = new ArrayList<>();
        // After recreation the fragment manager has already restored the fragments, so those
        // instances are reused; new ones are created only when none were restored.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof YQLatestFragment) {
                latestFragment = (YQLatestFragment) fragment;
            } else if (fragment instanceof YQUserNoteKnowledgeFragment) {
                knowledgeFragment = (YQUserNoteKnowledgeFragment) fragment;
            }
        }
        if (latestFragment == null) {
            latestFragment = new YQLatestFragment();
        }
        if (knowledgeFragment == null) {
            knowledgeFragment = YQUserNoteKnowledgeFragment.newInstance();
        }
        fragments.add(latestFragment);
        fragments.add(knowledgeFragment);
        pageAdapter = new YQNoteBookPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragments start screens through the activity with request codes 79 and 80, so their
        // results arrive here. Both fragments receive every result, and the latest fragment treats
        // any code other than 79 and 80 as a sync request.
        latestFragment.onActivityResult(requestCode, resultCode, data);
        knowledgeFragment.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 8700);
        setTrackParam("my_ab_test", AbTestManager.getScene19Value());
        // The layout must be set before initViews runs, because initViews looks up every view by
        // id.
        setContentView(R.layout.activity_note_book);
        initViews();
    }
}
