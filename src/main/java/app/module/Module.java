/*
 * Keeps process-wide state shared by all modules: each constructed subclass adds itself to one
 * static list, and one instance map keyed by class name lets any module get what another module
 * put.
 */
package app.module;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Module {

    private static final Map<String, Object> instances = new ConcurrentHashMap<>();
    private static final List<Module> modules = new ArrayList<>();

    public Module() {
        modules.add(this);
    }

    /**
     * 获取所有 Module 的列表
     */
    public static List<Module> getModules() {
        // Returns the live list itself, so callers also see modules constructed later.
        return modules;
    }

    /**
     * 获取指定类的实例
     */
    public <T> T get(Class<T> cls) {
        // Returns null when nothing was put under that class name.
        return (T) instances.get(cls.getName());
    }

    /**
     * 放置指定类的实例
     */
    public <T> void put(Class<T> cls, T instance) {
        instances.put(cls.getName(), instance);
    }

    /**
     * 移除指定类的实例
     */
    public void remove(Class cls) {
        instances.remove(cls.getName());
    }

    public abstract void initialize(Context context);

    public void onStart() {

    }

    public void onStop() {

    }

}
