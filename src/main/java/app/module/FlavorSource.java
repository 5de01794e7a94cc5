package app.module;

/**
 * The build flavor and variant the app was packaged with. Both read "none" until the start-up code
 * sets them; BuildFlavor treats "none" as not yet initialised.
 */
public class FlavorSource {

    private static volatile String flavor = "none";
    private static volatile String variant = "none";
    private static volatile boolean internal;
    private static volatile boolean build64Bit;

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

    /** Whether the app was packaged with 64-bit native libraries; false until set. */
    public static boolean is64BitBuild() {
        return build64Bit;
    }

    public static void set64BitBuild(boolean is64Bit) {
        build64Bit = is64Bit;
    }

    public static void init(String flavorName, String variantName, boolean internalBuild) {
        flavor = flavorName;
        variant = variantName;
        internal = internalBuild;
    }
}
