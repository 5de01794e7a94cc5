// Stand-in for Flutter's MethodCall (io.flutter, no served artifact): a method name and its arguments.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        // Checked in every build here, while Flutter makes this null check only in debug builds.
        if (method == null) {
            throw new AssertionError("Parameter method must not be null.");
        }
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        } else if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        } else if (arguments instanceof org.json.JSONObject) {
            return (T) ((org.json.JSONObject) arguments).opt(key);
        }
        throw new ClassCastException();
    }

    public boolean hasArgument(String key) {
        if (arguments == null) {
            return false;
        } else if (arguments instanceof Map) {
            return ((Map<?, ?>) arguments).containsKey(key);
        } else if (arguments instanceof org.json.JSONObject) {
            return ((org.json.JSONObject) arguments).has(key);
        }
        throw new ClassCastException();
    }
}
