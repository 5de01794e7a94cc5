/*
 * Process-wide holder of up to three UI configs: base, override and extra. getActiveConfig returns
 * the override when set, else the base. releaseConfigs calls remove() on each non-null config and
 * clears its slot, so configs must be set again before later use.
 */
package app.auth.core;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class UiConfigHolder {
    private static volatile UiConfigHolder instance;
    private ShanYanUIConfig baseConfig;
    private ShanYanUIConfig extraConfig = null;
    private ShanYanUIConfig overrideConfig = null;

    public static UiConfigHolder getInstance() {
        if (instance == null) {
            synchronized (UiConfigHolder.class) {
                if (instance == null) {
                    instance = new UiConfigHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Leaves override and extra untouched, so an earlier override still wins in getActiveConfig.
     */
    public void setBaseConfig(ShanYanUIConfig config) {
        this.baseConfig = config;
    }

    /**
     * Argument order differs from field order: override, extra, base. Passing null empties a slot
     * without calling remove() on the config it held.
     */
    public void setConfigs(ShanYanUIConfig overrideConfig, ShanYanUIConfig extraConfig, ShanYanUIConfig baseConfig) {
        this.baseConfig = baseConfig;
        this.overrideConfig = overrideConfig;
        this.extraConfig = extraConfig;
    }

    // The override config takes precedence over the base config when set.
    public ShanYanUIConfig getActiveConfig() {
        return (overrideConfig != null) ? overrideConfig : baseConfig;
    }

    public ShanYanUIConfig getExtraConfig() {
        return extraConfig;
    }

    public void releaseConfigs() {
        if (baseConfig != null) {
            baseConfig.remove();
            baseConfig = null;
        }
        if (extraConfig != null) {
            extraConfig.remove();
            extraConfig = null;
        }
        if (overrideConfig != null) {
            overrideConfig.remove();
            overrideConfig = null;
        }
    }
}
