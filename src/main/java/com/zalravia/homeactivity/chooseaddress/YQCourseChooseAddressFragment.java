/*
 * Shows the provinces as three four-column grids, grouped by the pinyin initial of each name, plus
 * a current-province label that a remote address lookup fills in. onCreateView groups and sorts
 * the names before initView builds the grids, because the adapters are filled from those lists. A
 * tap on a grid item or on the label marks that one entry, clears the mark everywhere else, and
 * stores its name in selectedCity. The first time the page becomes visible, a location lookup
 * runs. loadCities separately fetches special configs into metadataList.
 */
package com.zalravia.homeactivity.chooseaddress;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQChooseTarget;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQSpecialConfigs;
import com.zalravia.logicprocessor.model.user.YQSpecialConfigsBean;
import com.zalravia.logicprocessor.model.user.YQUserRepository;

import app.util.NetworkHelper;
import app.util.PreferenceStore;
import app.util.PinyinUtils;
import app.core2.error.ApiError;
import app.user.AppConfig;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class YQCourseChooseAddressFragment extends YQBaseFragment
		implements View.OnClickListener {
	/**
	 * Provinces whose initial is one of these go to the first grid, so a name with initial "b"
	 * lands there.
	 */
	private static final String[] groupOneInitials = new String[]{"a", "b", "c", "f", "g"};
	/**
	 * Initials for the second grid. Any initial in neither array, such as "s", sends the name to
	 * the third grid.
	 */
	private static final String[] groupTwoInitials = new String[]{"h", "j", "l", "n", "q"};
	private View rootView;
	private YQBaseActivity activity;
	private YQTeacherCourseTargetCourseAdapter adapter1;
	private YQTeacherCourseTargetCourseAdapter adapter2;
	private YQTeacherCourseTargetCourseAdapter adapter3;
	/**
	 * Cleared and refilled on each successful special-configs response.
	 */
	private List<YQSpecialConfigsBean.MetadataBean> metadataList = new ArrayList<>();
	private TextView currentProvinceView;
	private List<String> groupOneCities = new ArrayList<>();
	private List<String> groupTwoCities = new ArrayList<>();
	private List<String> otherCities = new ArrayList<>();
	/**
	 * Set by sortCities and searched by the lookup callback, so it must be filled before a lookup
	 * result arrives.
	 */
	private List<String> allCities;
	/**
	 * Empty means nothing is chosen. A grid tap or a label tap sets it, and clearSelection empties
	 * it again.
	 */
	private String selectedCity = "";
	/**
	 * Makes the visibility-driven location refresh run only once.
	 */
	private boolean initialized = false;

	/**
	 * Does nothing unless the fragment is attached. A missing key reads as false, so the first
	 * call looks up the location. With isClick false and the stored flag true, the label only
	 * falls back to the title text.
	 */
	private void refreshLocation(boolean isClick) {
		if (activity != null && isAdded()) {
			if (isClick || !PreferenceStore.getInstance().getBoolean2("KEY_LOCATION_PERMISSIONS", false)) {
				PreferenceStore.getInstance().putBoolean("KEY_LOCATION_PERMISSIONS", false);
				requestLocation();
			} else {
				currentProvinceView.setText(activity.getResources().getString(R.string.current_province_title));
			}
		}
	}

	private void requestLocation() {
		// onClick compares the label against this in-progress text, so taps made while the lookup
		// is pending are ignored.
		currentProvinceView.setText(activity.getResources().getString(R.string.is_location));
		Injection.provideConfigRepository().commonGetRemoteAddr(new YQICourseCallback<String>() {
			@Override
			public void onSuccess(String location) {
				// The address is used only if it exactly equals one of the province names. Any
				// other value, including a near match, leaves the title text shown.
				boolean find = false;
				List cities = allCities;
				Iterator iterator = cities.iterator();

				while (iterator.hasNext()) {
					String city = (String) iterator.next();
					if (TextUtils.equals(location, city)) {
						find = true;
						break;
					}
				}

				if (find) {
					currentProvinceView.setText(location);
				} else {
					currentProvinceView.setText(activity.getResources().getString(R.string.current_province_title));
				}

				currentProvinceView.setClickable(true);
			}

			@Override
			public void onFailure(ApiError error) {
				currentProvinceView.setText(activity.getResources().getString(R.string.current_province_title));
				// After a failed lookup the label stays clickable, so a tap on the title text can
				// start another lookup.
				currentProvinceView.setClickable(true);
			}
		});
	}

	/**
	 * On success the list is cleared first, so a null config or empty metadata leaves it empty. On
	 * failure the error is shown and the old contents stay.
	 */
	private void loadSpecialConfigs(String exam, String test) {
		dismissLoading();
		YQUserRepository.getInstance()
				.specialConfigs(1, exam, test, new YQICourseCallback<YQSpecialConfigs>() {
					@Override
					public void onSuccess(YQSpecialConfigs specialConfigs) {
						metadataList.clear();
						if (specialConfigs.getSpecialConfigs() != null
								&& !specialConfigs.getSpecialConfigs().getMetadata().isEmpty()) {
							YQSpecialConfigsBean specialConfigsBean = specialConfigs.getSpecialConfigs();
							metadataList.addAll(specialConfigsBean.getMetadata());
						}

						hideLoadingDialog();
					}

					@Override
					public void onFailure(ApiError error) {
						showError(error);
					}
				});
	}

	//将省份按照拼音首字母分成三组
	private void sortCities() {
		allCities = AppConfig.getInstance().getProvinceNames();
		Iterator iterator = allCities.iterator();

		while (iterator.hasNext()) {
			String city = (String) iterator.next();
			String initial;
			// This name is forced to initial "c", so it always goes to the first group whatever
			// getInitial would return for it.
			if (city.equals("重庆")) {
				initial = "c";
			} else {
				initial = PinyinUtils.getInitial(city);
			}

			if (Arrays.asList(groupOneInitials).contains(initial)) {
				groupOneCities.add(city);
			} else if (Arrays.asList(groupTwoInitials).contains(initial)) {
				groupTwoCities.add(city);
			} else {
				otherCities.add(city);
			}
		}

		// A collator for Locale.CHINA orders the Chinese names by that locale's rules, not by raw
		// UTF-16 code values as String.compareTo would.
		Collator collator = Collator.getInstance(Locale.CHINA);
		Collections.sort(groupOneCities, collator);
		Collections.sort(groupTwoCities, collator);
		Collections.sort(otherCities, collator);
	}

	/**
	 * Wraps each name in a new YQChooseTarget so the adapters can hold a per-item selected flag.
	 */
	private List<YQChooseTarget> toTargets(List<String> cities) {
		List<YQChooseTarget> targets = new ArrayList<>();
		for (String city : cities) {
			YQChooseTarget target = new YQChooseTarget();
			target.setName(city);
			targets.add(target);
		}
		return targets;
	}


	public static YQCourseChooseAddressFragment newInstance() {
		return new YQCourseChooseAddressFragment();
	}

	/**
	 * Needs activity from onAttach and the three group lists from sortCities. Each grid gets its
	 * own adapter and click listener.
	 */
	private void initView() {
		currentProvinceView = rootView.findViewById(R.id.tv_current_province);
		RecyclerView recyclerView1 = rootView.findViewById(R.id.rv_provinces1);
		RecyclerView recyclerView2 = rootView.findViewById(R.id.rv_provinces2);
		RecyclerView recyclerView3 = rootView.findViewById(R.id.rv_provinces3);
		currentProvinceView.setOnClickListener(this);
		currentProvinceView.setText(activity.getResources().getString(R.string.current_province_title));

		// Passing false means the adapter never touches the description line of these items.
		adapter1 = new YQTeacherCourseTargetCourseAdapter(activity, false);
		adapter1.setDataList(toTargets(groupOneCities));
		recyclerView1.setLayoutManager(new GridLayoutManager(activity, 4));
		recyclerView1.setAdapter(adapter1);
		adapter1.setItemClickListener(new YQRecyclerViewAdapter.OnItemClickListener<YQChooseTarget>() {
			@Override
			public void onItemClick2(YQChooseTarget data, int position) {
				// When offline, the tap only shows a toast and the selection stays as it was.
				if (NetworkHelper.isNetworkAvailable()) {
					final YQChooseTarget target = adapter1.getDataList().get(position);
					selectedCity = target.getName();

					// Matching is by name, so every item in this grid with the chosen name is
					// marked and the rest are unmarked.
					for (YQChooseTarget target1 : adapter1.getDataList()) {
						if (target1.getName().equals(selectedCity)) {
							target1.setSelected(true);
							continue;
						}
						target1.setSelected(false);
					}
					// The other grids and the label are cleared so that at most one entry on the
					// screen is selected. All three adapters are then refreshed, since any of them
					// may have changed.
					for (YQChooseTarget target1 : adapter2.getDataList()) {
						target1.setSelected(false);
					}
					for (YQChooseTarget target1 : adapter3.getDataList()) {
						target1.setSelected(false);
					}
					currentProvinceView.setSelected(false);
					adapter1.notifyDataSetChanged();
					adapter2.notifyDataSetChanged();
					adapter3.notifyDataSetChanged();
					onCitySelected();
				} else {
					activity.showNoNetworkToast();
				}
			}
		});

		adapter2 = new YQTeacherCourseTargetCourseAdapter(activity, false);
		adapter2.setDataList(toTargets(groupTwoCities));
		recyclerView2.setLayoutManager(new GridLayoutManager(activity, 4));
		recyclerView2.setAdapter(adapter2);
		adapter2.setItemClickListener(new YQRecyclerViewAdapter.OnItemClickListener<YQChooseTarget>() {
			@Override
			public void onItemClick2(YQChooseTarget data, int position) {
				// Same flow as the first grid, with the second grid as the one being selected.
				if (NetworkHelper.isNetworkAvailable()) {
					final YQChooseTarget target = adapter2.getDataList().get(position);
					selectedCity = target.getName();

					for (YQChooseTarget target1 : adapter2.getDataList()) {
						if (target1.getName().equals(selectedCity)) {
							target1.setSelected(true);
							continue;
						}
						target1.setSelected(false);
					}
					for (YQChooseTarget target1 : adapter1.getDataList()) {
						target1.setSelected(false);
					}
					for (YQChooseTarget target1 : adapter3.getDataList()) {
						target1.setSelected(false);
					}
					currentProvinceView.setSelected(false);
					adapter1.notifyDataSetChanged();
					adapter2.notifyDataSetChanged();
					adapter3.notifyDataSetChanged();
					onCitySelected();
				} else {
					activity.showNoNetworkToast();
				}
			}
		});

		adapter3 = new YQTeacherCourseTargetCourseAdapter(activity, false);
		adapter3.setDataList(toTargets(otherCities));
		recyclerView3.setLayoutManager(new GridLayoutManager(activity, 4));
		recyclerView3.setAdapter(adapter3);
		adapter3.setItemClickListener(new YQRecyclerViewAdapter.OnItemClickListener<YQChooseTarget>() {
			@Override
			public void onItemClick2(YQChooseTarget data, int position) {
				// Same flow again, for the third grid.
				if (NetworkHelper.isNetworkAvailable()) {
					final YQChooseTarget target = adapter3.getDataList().get(position);
					selectedCity = target.getName();

					for (YQChooseTarget target1 : adapter3.getDataList()) {
						if (target1.getName().equals(selectedCity)) {
							target1.setSelected(true);
							continue;
						}
						target1.setSelected(false);
					}
					for (YQChooseTarget target1 : adapter1.getDataList()) {
						target1.setSelected(false);
					}
					for (YQChooseTarget target1 : adapter2.getDataList()) {
						target1.setSelected(false);
					}
					currentProvinceView.setSelected(false);
					adapter1.notifyDataSetChanged();
					adapter2.notifyDataSetChanged();
					adapter3.notifyDataSetChanged();
					onCitySelected();
				} else {
					activity.showNoNetworkToast();
				}
			}
		});
	}

	/**
	 * Unmarks every grid item and the label and empties selectedCity. It uses the adapters, so
	 * initView must have run first. Unlike the tap handlers, it does not call onCitySelected.
	 */
	public void clearSelection() {
		selectedCity = "";
		for (YQChooseTarget target : adapter1.getDataList()) {
			target.setSelected(false);
		}
		for (YQChooseTarget target : adapter2.getDataList()) {
			target.setSelected(false);
		}
		for (YQChooseTarget target : adapter3.getDataList()) {
			target.setSelected(false);
		}
		currentProvinceView.setSelected(false);
		adapter1.notifyDataSetChanged();
		adapter2.notifyDataSetChanged();
		adapter3.notifyDataSetChanged();
	}


	private void onCitySelected() {
	}

	/**
	 * Despite its name, this only starts the special-configs request with the given exam and test
	 * values.
	 */
	public void loadCities(String exam, String test) {
		loadSpecialConfigs(exam, test);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a YQBaseActivity, otherwise this cast throws ClassCastException.
		activity = (YQBaseActivity) context;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_current_province) {
			if (currentProvinceView.getText().toString().equals(activity.getResources().getString(R.string.current_province_title))) {
				requestLocation();
			} else if (!currentProvinceView.getText().toString().equals(activity.getResources().getString(R.string.is_location))) {
				selectedCity = currentProvinceView.getText().toString();
				for (YQChooseTarget target : adapter2.getDataList()) {
					target.setSelected(false);
				}
				for (YQChooseTarget target : adapter1.getDataList()) {
					target.setSelected(false);
				}
				for (YQChooseTarget target : adapter3.getDataList()) {
					target.setSelected(false);
				}
				currentProvinceView.setSelected(true);
				adapter1.notifyDataSetChanged();
				adapter2.notifyDataSetChanged();
				adapter3.notifyDataSetChanged();
				onCitySelected();
			}
		}
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_course_choose_address, null);
		// sortCities must come before initView, because initView builds the adapters from the
		// grouped lists.
		sortCities();
		initView();
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!initialized) {
			if (isVisibleToUser) {
				initialized = true;
				refreshLocation(false);
			}
		}
	}
}
