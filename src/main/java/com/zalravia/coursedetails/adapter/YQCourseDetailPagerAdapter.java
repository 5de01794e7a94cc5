/*
 * Supplies a ViewPager with pages and titles from two caller-owned lists matched by position. The
 * titles list must be at least as long as the fragments list, or getPageTitle fails. The lists are
 * kept by reference, so changes that the caller makes and then announces with notifyDataSetChanged
 * rebuild every page.
 */
package com.zalravia.coursedetails.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.zalravia.base.fragment.YQBaseFragment;

import java.util.List;

public class YQCourseDetailPagerAdapter extends FragmentStatePagerAdapter {

	private Context context;
	private FragmentManager fragmentManager;
	/**
	 * Assigned by reference from the constructor; getCount and getItem read it directly.
	 */
	private List<YQBaseFragment> fragments;
	private List<String> titles;

	public YQCourseDetailPagerAdapter(Context context, FragmentManager fm,
			List<YQBaseFragment> fragments, List<String> titles) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
		fragmentManager = fm;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	// Always recreate pages when the data set changes.
	@Override
	public int getItemPosition(Object object) {

		return PagerAdapter.POSITION_NONE;
	}

}
