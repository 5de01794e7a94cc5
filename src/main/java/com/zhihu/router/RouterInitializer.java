package com.zhihu.router;

/**
 * In the form the router's annotation processor generates from the {@code @Router}-annotated
 * classes: init() registers their routes. No class in this app carries {@code @Router}, so there
 * is nothing to register, and no default scheme is declared.
 */
public final class RouterInitializer {
    public static final String DEFAULT_SCHEME = null;

    private RouterInitializer() {
    }

    public static void init() {
    }
}
