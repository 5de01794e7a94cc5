package com.calvivo.civilserviceexam;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.base.adapter.YQBasePagerAdapter;
import com.zalravia.homeactivity.YQRecommendFragment;
import com.calvivo.civilserviceexam.util.ExamDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice Activity, uses tabLayout & viewPager to show two notice lists,
 * each tab with its own unread badge.
 */
public class NoticeActivity extends BaseActivity {
	
	
	private TabLayout tabLayout;
	private List<YQRecommendFragment> fragments;
	private List<String> tabTitles;
	
	int currentTab;
	
	/**
	 * Builds the custom view for one tab: the title, marked selected when pos equals currentTab,
	 * and an unread badge. Position 1 shows the common notice count and every other position shows
	 * the exercise count, so the tab order set in initViews must match.
	 */
	public View getTabView(int pos){
		View view = getLayoutInflater().inflate(R.layout.tab_product_alt, null);
		TextView titleText = (TextView) view.findViewById(R.id.tab_title);
		TextView badgeText = (TextView) view.findViewById(R.id.tab_badge);
		titleText.setText(tabTitles.get(pos));
		titleText.setSelected(pos == currentTab);
		if(pos == 1){
			int n = ExamDataManager.getInstance().getUnreadCommonNoticeCount();
			// Badge rule: 1 to 99 shows the number, above 99 shows "99+", and zero or a negative
			// count hides the badge. For example, 150 unread shows "99+".
			if(n <= 99 && n > 0){
				if(n>=10){
					badgeText.setVisibility(View.VISIBLE);
					badgeText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					badgeText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
					badgeText.setText(n+"");
				}
				else{
					badgeText.setText(n+"");
					badgeText.setVisibility(View.VISIBLE);
					badgeText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					badgeText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
			}
			else if(n > 99){
				badgeText.setVisibility(View.VISIBLE);
				badgeText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				badgeText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				badgeText.setText("99+");
			}else
				badgeText.setVisibility(View.GONE);
		}
		else{
			int n = ExamDataManager.getInstance().getUnreadExerciseNoticeCount();
			if(n <= 99 && n > 0){
				if(n>=10){
					badgeText.setVisibility(View.VISIBLE);
					badgeText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					badgeText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
					badgeText.setText(n+"");
				}
				else{
					badgeText.setText(n+"");
					badgeText.setVisibility(View.VISIBLE);
					badgeText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					badgeText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
			}
			else if(n > 99){
				badgeText.setVisibility(View.VISIBLE);
				badgeText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				badgeText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				badgeText.setText("99+");
			}else
				badgeText.setVisibility(View.GONE);
		}
		// The view is inflated with no parent, so the caller has to attach it, as initViews does
		// through setCustomView.
		return view;
	}
	
	public void initViews(){
		initToolbar();
		initBackButton();
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		fragments = new ArrayList<YQRecommendFragment>();
		// The fragment arguments "0" and "1" line up with the exercise and common tabs, which
		// getTabView and refreshBadges read by index.
		fragments.add(YQRecommendFragment.newInstance("0"));
		fragments.add(YQRecommendFragment.newInstance("1"));
		tabTitles = new ArrayList<String>();
		tabTitles.add(getString(R.string.tab_exercise_notice));
		tabTitles.add(getString(R.string.tab_common_notice));
		YQBasePagerAdapter pagerAdapter = new YQBasePagerAdapter(
				super.getSupportFragmentManager(), fragments, tabTitles);
		// The limit of 5 is more than the two pages, so both fragments stay alive and keep their
		// state while the user swaps tabs.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setAdapter(pagerAdapter);
		tabLayout = (TabLayout) findViewById(R.id.tablayout);
		tabLayout.setupWithViewPager(viewPager);
		// need this to display the custom tab views
		currentTab = 0;
		tabLayout.getTabAt(0).setCustomView(getTabView(0));
		tabLayout.getTabAt(1).setCustomView(getTabView(1));
		// refreshBadges expects the custom views to be set already. It reads them through
		// getCustomView and would fail on null if called before the two lines above.
		refreshBadges();
		viewPager.setCurrentItem(currentTab);
		tabLayout.a(new TabPageChangeListener2(this, viewPager));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the fragment of currentTab gets the result. Nothing shown here changes currentTab
		// after it is set to 0.
		fragments.get(currentTab).onActivityResult(requestCode, resultCode, data);
		refreshBadges();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		initViews();
	}
	
	/**
	 * Updates only the badge of currentTab, using the same 1 to 99, "99+" and hidden rules as
	 * getTabView. The other tab's badge keeps whatever it last showed.
	 */
	public void refreshBadges(){
		TextView badgeText;
		if(currentTab==1){
			badgeText = (TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tab_badge);
			int n = ExamDataManager.getInstance().getUnreadCommonNoticeCount();
			if(n <= 99 && n > 0){
				badgeText.setText(n+"");
				badgeText.setVisibility(View.VISIBLE);
				if(n<10){
					badgeText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					badgeText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
				else{
					badgeText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					badgeText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
			}
			else if(n > 99){
				badgeText.setVisibility(View.VISIBLE);
				badgeText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				badgeText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				badgeText.setText("99+");
			}
			else
				badgeText.setVisibility(View.GONE);
		}
		else{
			badgeText = (TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_badge);
			int n = ExamDataManager.getInstance().getUnreadExerciseNoticeCount();
			if(n <= 99 && n > 0){
				badgeText.setText(n+"");
				badgeText.setVisibility(View.VISIBLE);
				if(n<10){
					badgeText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					badgeText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
				else{
					badgeText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					badgeText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
			}
			else if(n > 99){
				badgeText.setVisibility(View.VISIBLE);
				badgeText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				badgeText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				badgeText.setText("99+");
			}
			else badgeText.setVisibility(View.GONE);
		}
	}
}
