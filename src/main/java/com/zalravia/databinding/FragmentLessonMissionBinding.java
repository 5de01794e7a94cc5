/*
 * Typed holder for the lesson mission fragment layout, exposing its single recycler view along
 * with static factories that create it. Each overload without a component passes
 * DataBindingUtil.getDefaultComponent() to the deprecated overload that takes one. That overload
 * calls ViewDataBinding with R.layout.fragment_lesson_mission.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQBaseRecyclerView;

public abstract class FragmentLessonMissionBinding extends ViewDataBinding {
	@NonNull
	public final YQBaseRecyclerView rvLessonMission;

	/**
	 * Receives the recycler view already found and cast by the generated subclass; the field is
	 * final and is set only here.
	 */
	public FragmentLessonMissionBinding(Object _bindingComponent, View _root, int _localFieldCount
			, YQBaseRecyclerView rvLessonMission
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.rvLessonMission = rvLessonMission;
	}

	@NonNull
	public static FragmentLessonMissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static FragmentLessonMissionBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static FragmentLessonMissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return (FragmentLessonMissionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_lesson_mission, root, attachToRoot, component);
	}

	@NonNull
	@Deprecated
	public static FragmentLessonMissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
		// With a null parent and no attaching, the root view comes back detached, and the XML
		// root's layout params are not applied.
		return (FragmentLessonMissionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_lesson_mission, null, false, component);
	}

	public static FragmentLessonMissionBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FragmentLessonMissionBinding bind(@NonNull View view, @Nullable Object component) {
		// Binds an already inflated view instead of inflating one; the view is expected to come
		// from fragment_lesson_mission.
		return (FragmentLessonMissionBinding) ViewDataBinding.bind(component, view, R.layout.fragment_lesson_mission);
	}
}
