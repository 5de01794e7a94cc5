/*
 * Resolves implementations by class, combining instances registered by hand in a concurrent map
 * with those AppConfig loads for the current application. Registered instances win in getInstance
 * and come first in getInstances. removeAll clears both the registration and AppConfig's cache for
 * a class.
 */
package com.zhihu.android.module;

import androidx.annotation.NonNull;

import app.core.base.module.AppConfig;
import app.core.base.module.ModuleFlags;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import java8.util.Optional;

public class InstanceProvider {
    /**
     * Passed to every AppConfig load; set from ModuleFlags at class load and changeable through
     * the deprecated setter.
     */
    private static boolean allowFallback = ModuleFlags.defaultAllowFallback();
    private static final Map<Class, Object> instances = new ConcurrentHashMap();

    @Deprecated
    public static void setAllowFallback(boolean allow) {
        allowFallback = allow;
    }

    public static <T> T getInstance(Class<T> cls) {
        T instance = (T) instances.get(cls);
        if (instance != null) {
            return instance;
        }
        List loadInstances = loadInstances(cls);
        // A loaded instance is returned only when exactly one exists; zero or two or more
        // implementations give null.
        return loadInstances.size() == 1 ? (T) loadInstances.get(0) : instance;
    }

    @NonNull
    public static <T> List<T> getInstances(Class<T> cls) {
        List<T> loadInstances = loadInstances(cls);
        Object instance = instances.get(cls);
        // With no registered instance, the loaded list is returned unchanged.
        if (instance == null) {
            return loadInstances;
        }
        // Sized for the registered instance plus every loaded one.
        ArrayList arrayList = new ArrayList(loadInstances.size() + 1);
        arrayList.add(instance);
        arrayList.addAll(loadInstances);
        return Collections.unmodifiableList(arrayList);
    }

    @NonNull
    public static <T> List<T> loadInstances(Class<T> cls) {
        List<T> list = AppConfig.loadInstances(BaseApplication.getApplication(), cls, allowFallback);
        // A null from AppConfig becomes an empty list, so this method never returns null.
        return list != null ? list : Collections.emptyList();
    }

    public static <T> Optional<T> getOptionalInstance(Class<T> cls) {
        return Optional.ofNullable(getInstance(cls));
    }

    @Deprecated
    public static <T> T getInstanceLegacy(Class<T> cls) {
        return getInstance(cls);
    }

    public static <T> void register(Class<T> cls, T instance) {
        // ConcurrentHashMap throws NullPointerException for a null class or instance.
        instances.put(cls, instance);
    }

    public static void removeAll(Class cls) {
        removeInstance(cls);
        clearCache(cls);
    }

    public static void clearCache(Class cls) {
        AppConfig.clearCache(cls);
    }

    public static void removeInstance(Class cls) {
        instances.remove(cls);
    }

    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Cache {
        boolean value() default true;
    }
}
