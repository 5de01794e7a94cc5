// Stand-in for Flutter's engine group (io.flutter, no served artifact): makes engines and starts their entrypoint.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.ArrayList;
import java.util.List;

public class FlutterEngineGroup {
    private final List<FlutterEngine> activeEngines = new ArrayList<>();

    public FlutterEngineGroup(Context context) {
    }

    public FlutterEngine createAndRunDefaultEngine(Context context) {
        return createAndRunEngine(context, null);
    }

    public FlutterEngine createAndRunEngine(Context context, DartExecutor.DartEntrypoint dartEntrypoint) {
        FlutterEngine engine = new FlutterEngine(context);
        engine.getDartExecutor().executeDartEntrypoint(
                dartEntrypoint != null ? dartEntrypoint : DartExecutor.DartEntrypoint.createDefault());
        // Engines stay listed here after destroy; Flutter's group removes an engine from its list
        // when that engine is destroyed.
        activeEngines.add(engine);
        return engine;
    }
}
