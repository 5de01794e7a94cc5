// Stand-in for Flutter's injector (io.flutter, no served artifact): hands out the one FlutterLoader.
package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

public final class FlutterInjector {
    private static FlutterInjector instance;
    private final FlutterLoader flutterLoader = new FlutterLoader();

    public static FlutterInjector instance() {
        if (instance == null) {
            instance = new FlutterInjector();
        }
        return instance;
    }

    public FlutterLoader flutterLoader() {
        return flutterLoader;
    }
}
