/*
 * Typed holder for the course watch log fragment layout, exposing a SmartRefreshLayout
 * pull-to-refresh container and the recycler view listing lesson folders. The static inflate
 * overloads fill in DataBindingUtil.getDefaultComponent() and pass
 * R.layout.fragment_mine_course_watch_log to ViewDataBinding. The bind overloads wrap a view
 * already inflated from that layout.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;

public abstract class FragmentMineCourseWatchLogBinding extends ViewDataBinding {
	@NonNull
	public final RecyclerView lessonListFolder;
	@NonNull
	public final SmartRefreshLayout refreshView;

	/**
	 * The views arrive already cast by the generated subclass, list first and refresh view second,
	 * which is the reverse of their slot order there.
	 */
	public FragmentMineCourseWatchLogBinding(Object _bindingComponent, View _root, int _localFieldCount
			, RecyclerView lessonListFolder
			, SmartRefreshLayout refreshView
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.lessonListFolder = lessonListFolder;
		this.refreshView = refreshView;
	}

	@NonNull
	public static FragmentMineCourseWatchLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static FragmentMineCourseWatchLogBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static FragmentMineCourseWatchLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// When attachToRoot is true the inflated layout is added to root; root may be null only
		// when attachToRoot is false.
		return (FragmentMineCourseWatchLogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mine_course_watch_log, root, attachToRoot, component);
	}

	@NonNull
	@Deprecated
	public static FragmentMineCourseWatchLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
		// Inflating with no parent returns a detached root, which the caller must add to a
		// container itself.
		return (FragmentMineCourseWatchLogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mine_course_watch_log, null, false, component);
	}

	public static FragmentMineCourseWatchLogBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FragmentMineCourseWatchLogBinding bind(@NonNull View view, @Nullable Object component) {
		return (FragmentMineCourseWatchLogBinding) ViewDataBinding.bind(component, view, R.layout.fragment_mine_course_watch_log);
	}
}
