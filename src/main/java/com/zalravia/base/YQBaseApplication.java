/*
 * Sets up the application process. attachBaseContext installs MultiDex, sets the default
 * pull-to-refresh header and, on some device models, tries to disable the runtime's finalizer
 * watchdog. onCreate creates a Flutter engine group, registers a lifecycle callback and then runs
 * initAll. initAll stores the application context in several singletons, sets up storage, API
 * config and crash reporting, and resets launch flags. It starts the optional third-party SDKs
 * only when the stored protocol flag shows agreement, and each one only when its own switch is
 * open.
 */
package com.zalravia.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zalravia.base.recieve.YQNetworkChangeReceiver;
import com.zalravia.base.view.YQRefreshHeader;
import com.zalravia.logicprocessor.model.YQSDKManagerCheck;

import ext.lib.common.chat.init.ChatInitializer;

import app.util.AppRuntime;
import app.util.PreferenceStore;
import app.util.SdkInitHelper;
import app.util.FileCacheManager;
import app.util.AppSettings;
import app.util.MmkvPrefs;
import app.util.SharedPrefsHelper;
import app.chat.CrashReporter;
import app.core.ApiConfig;
import app.core.FakeAppGuard;
import app.cache.QuestionDatabase;
import app.context.AppContext;
import app.logging.interceptor.AppLogger;
import app.lib.base.core.ui.toast.ToastUtils2;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.plugins.RxJavaPlugins;

import io.flutter.embedding.engine.FlutterEngineGroup;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class YQBaseApplication extends Application {
	/**
	 * Set in initAll; getAppContext returns null until then.
	 */
	private static Context appContext;
	public FlutterEngineGroup flutterEngineGroup;
	@SuppressLint({"StaticFieldLeak"})
	private YQNetworkChangeReceiver networkChangeReceiver;

	/**
	 * Runs only when Build.MODEL contains the checked substring (case-sensitive). It reads the
	 * watchdog daemon singleton by reflection and first tries to null the thread field declared on
	 * its superclass. Only if that throws does it fall back to calling the superclass's stop
	 * method; every failure is printed and swallowed.
	 */
	private void configureOppoFinalizerWatchdog() {
		String model = Build.MODEL;
		if (!TextUtils.isEmpty(model) && model.contains("OPPO")) {
			try {
				Class watchdogClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
				Field instanceField = watchdogClass.getDeclaredField("INSTANCE");
				instanceField.setAccessible(true);
				Object watchdog = instanceField.get(null);
				try {
					Field threadField = watchdogClass.getSuperclass().getDeclaredField("thread");
					threadField.setAccessible(true);
					threadField.set(watchdog, null);
				} catch (Throwable clearError) {
					clearError.printStackTrace();
					try {
						Method stopMethod = watchdogClass.getSuperclass().getDeclaredMethod("stop", new Class[0]);
						stopMethod.setAccessible(true);
						stopMethod.invoke(watchdog, new Object[0]);
					} catch (Throwable stopError) {
						clearError.printStackTrace();
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Reads the first line of /proc/<pid>/cmdline as the process name. trim removes every leading
	 * and trailing character at or below space, including the NUL bytes that end cmdline. Returns
	 * null when the file cannot be read or is empty.
	 */
	public static String getProcessName(int pid) {
		BufferedReader bufferedReader = null;
		String processName;
		try {
			bufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			processName = bufferedReader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
		} catch (Throwable throwable) {
			try {
				throwable.printStackTrace();
			} finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
		try {
			bufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return processName;
	}

	private void initAll() {
		appContext = getApplicationContext();
		AppRuntime.getInstance().setContext(this);
		AppRuntime.getInstance().setApplication(this);
		AppContext.getInstance().setAppContext(this);
		// MMKV is initialized before the API host preference step and the API configuration run.
		MMKV.initialize(this);
		SharedPrefsHelper.init(this, "FlutterSharedPreferences");
		initApiHostPreference();
		ApiConfig.INSTANCE.configureApi();
		CrashReporter.init(this);
		// getBoolean2 defaults to true, so with no stored value hasAgreeProtocols is false and the
		// network receiver and optional SDKs are skipped; only a stored false counts as agreement.
		boolean hasAgreeProtocols = !PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true);
		// These flags are rewritten on every launch, so whatever a previous run stored for them is
		// reset here.
		PreferenceStore.getInstance().putBoolean("PREFERENCE_FIRST_CLICK_FOLLOW_VIDEO", true);
		PreferenceStore.getInstance().putBoolean("PREFERENCE_SHOW_VIDEO_NETWORK", true);
		PreferenceStore.getInstance().putBoolean("PREFERENCE_SHOW_VIDEO_NETWORK_PLAY", true);
		PreferenceStore.getInstance().putBoolean("PREFERENCE_COURSE_FIRST", true);
		PreferenceStore.getInstance().putString("PREFERENCE_COURSE_CHECK_INDEX", "");
		PreferenceStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", true);
		initSharedSdks();
		// Each SDK below also needs its own YQSDKManagerCheck switch to be open.
		if (hasAgreeProtocols) {
			registerNetworkReceiver();
			if (YQSDKManagerCheck.Companion.isGenseeSwitchOpen()) {
				SdkInitHelper.initAppModule();
			}
			if (YQSDKManagerCheck.Companion.isPolyvSwitchOpen()) {
				SdkInitHelper.initVideoPlayer();
			}
			if (YQSDKManagerCheck.Companion.isEaseMobSwitchOpen()) {
				SdkInitHelper.initSdkManager();
			}
			if (YQSDKManagerCheck.Companion.isWeiboSwitchOpen()) {
				SdkInitHelper.initWeibo();
			}
			if (YQSDKManagerCheck.Companion.isBuglySwitchOpen()) {
				SdkInitHelper.initCrashReport();
			}
			if (YQSDKManagerCheck.isShanYanSwitchOpen()) {
				SdkInitHelper.initShanYan();
			}
			YQSDKManagerCheck.isChuanShanJiaSwitchOpen();
		}
		// swallow otherwise unhandled Rx errors
		RxJavaPlugins.setErrorHandler(throwable -> {
		});
		ChatInitializer.init(this);
		ToastUtils2.init(this);
		System.loadLibrary("msaoaidsec");
		initLogger();
		startServices();
	}

	private void initSharedSdks() {
		if (AppSettings.getInstance().isTestEnvironment()) {
			// In the test environment, ARouter logging and debug mode are switched on before
			// ARouter.init runs.
			ARouter.openLog();
			ARouter.openDebug();
			ARouter.printStackTrace();
		}
		ARouter.init(this);
	}

	private void registerNetworkReceiver() {
		// Only registered on API 24 and above, once the protocols are agreed. onTerminate unregisters only a registered one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			this.networkChangeReceiver = new YQNetworkChangeReceiver();
			registerReceiver(this.networkChangeReceiver, intentFilter);
		}
	}

	private void initApiHostPreference() {
		if ((AppSettings.getInstance().isTestEnvironment())) {
			// Only in the test environment: a missing host type, read as -1, becomes 4, and an
			// existing one is written back unchanged.
			int hostType = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", -1);
			if (hostType == -1) {
				MmkvPrefs.getInstance().putInt("PREFERENCE_TYPE_OF_API_HOST", 4);
			} else {
				MmkvPrefs.getInstance().putInt("PREFERENCE_TYPE_OF_API_HOST", hostType);
			}
		}
	}

	private void killProcess() {
		try {
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startServices() {
		QuestionDatabase.getInstance().clearMissionAds();
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install belongs in attachBaseContext so that the secondary dex files are loaded
		// before onCreate uses their classes.
		MultiDex.install(this);
		// A static default, set before any SmartRefreshLayout is created, so each layout without
		// its own header gets a YQRefreshHeader.
		SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
			@Override
			@NonNull
			public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout refreshLayout) {
				return new YQRefreshHeader(context);
			}
		});
		configureOppoFinalizerWatchdog();
	}

	public void initLogger() {
		new FileCacheManager().getOrCreateDir("/log/");
		AppLogger.verbose("-----------init-----------", "Application");
	}

	public boolean isMainProcess() {
		// True only when this process's name equals the package name; a null name from
		// getProcessName gives false.
		return TextUtils.equals(getApplicationContext().getPackageName(), getProcessName(android.os.Process.myPid()));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// An Exception anywhere in these steps skips the rest of initAll, including later SDK
		// setup. It is only printed, so the app still starts.
		try {
			this.flutterEngineGroup = new FlutterEngineGroup(this);
			registerActivityLifecycleCallbacks(new FakeAppGuard());
			initAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.networkChangeReceiver != null) {
			unregisterReceiver(this.networkChangeReceiver);
		}
	}
}
