/*
 * Typed holder for the mine course fragment layout: two lists under tab controls, an empty view,
 * divider lines, and an included tab item kept as its own nested binding. The static inflate and
 * bind overloads all end in ViewDataBinding calls with R.layout.fragment_mine_course, and the
 * short overloads fill in DataBindingUtil.getDefaultComponent(). The generated subclass looks up
 * the views and passes each typed view to the constructor.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.zalravia.R;
import com.zalravia.base.view.YQBaseRecyclerView;

public abstract class FragmentMineCourseBinding extends ViewDataBinding {
	@NonNull
	public final View courseViewLine;
	@NonNull
	public final View divider;
	@NonNull
	public final View emptyView;
	@NonNull
	public final HorizontalScrollView hsTab;
	@NonNull
	public final YQBaseRecyclerView missionList;
	@NonNull
	public final RelativeLayout rlTabFunction;
	/**
	 * A nested binding for the included item_mine_history_tab layout rather than a plain view, so
	 * its own views are reached through its fields and it is refreshed through the parent binding.
	 */
	@NonNull
	public final ItemMineHistoryTabBinding rlVipTab;
	@NonNull
	public final TabLayout tabs;
	@NonNull
	public final YQBaseRecyclerView vipList;

	/**
	 * The argument order must match the casts in the subclass's super call; a mismatch would put
	 * views in the wrong fields or fail with ClassCastException at construction.
	 */
	public FragmentMineCourseBinding(Object _bindingComponent, View _root, int _localFieldCount
			, View courseViewLine
			, View divider
			, View emptyView
			, HorizontalScrollView hsTab
			, YQBaseRecyclerView missionList
			, RelativeLayout rlTabFunction
			, ItemMineHistoryTabBinding rlVipTab
			, TabLayout tabs
			, YQBaseRecyclerView vipList
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.courseViewLine = courseViewLine;
		this.divider = divider;
		this.emptyView = emptyView;
		this.hsTab = hsTab;
		this.missionList = missionList;
		this.rlTabFunction = rlTabFunction;
		this.rlVipTab = rlVipTab;
		this.tabs = tabs;
		this.vipList = vipList;
	}

	@NonNull
	public static FragmentMineCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static FragmentMineCourseBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static FragmentMineCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return (FragmentMineCourseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mine_course, root, attachToRoot, component);
	}

	@NonNull
	@Deprecated
	public static FragmentMineCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
		// Inflating with no parent returns a detached root, which the caller must add to a
		// container itself.
		return (FragmentMineCourseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mine_course, null, false, component);
	}

	/**
	 * Binds a view inflated elsewhere, provided it was inflated from fragment_mine_course.
	 */
	public static FragmentMineCourseBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FragmentMineCourseBinding bind(@NonNull View view, @Nullable Object component) {
		return (FragmentMineCourseBinding) ViewDataBinding.bind(component, view, R.layout.fragment_mine_course);
	}
}
