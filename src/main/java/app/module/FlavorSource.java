package app.module;

/**
 * The build flavor and variant the app was packaged with. Both read "none" until the start-up code
 * sets them; BuildFlavor treats "none" as not yet initialised.
 */
public class FlavorSource {

    private static volatile String flavor = "none";
    private static volatile String variant = "none";
    private static volatile boolean internal;

    private FlavorSource() {
    }

    public static String getFlavor() {
        return flavor;
    }

    public static String getVariant() {
        return variant;
    }

    public static boolean isInternal() {
        return internal;
    }

    public static void init(String flavorName, String variantName, boolean internalBuild) {
        flavor = flavorName;
        variant = variantName;
        internal = internalBuild;
    }
}
