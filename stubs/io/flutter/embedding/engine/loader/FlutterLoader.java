// Stand-in for Flutter's loader (io.flutter, no served artifact): tells where the app's Dart bundle would be.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
