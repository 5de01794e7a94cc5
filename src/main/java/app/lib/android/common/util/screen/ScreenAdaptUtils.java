package app.lib.android.common.util.screen;

/**
 * Whether the app scales its layout sizes to a design width (a screen-adaptation library such as
 * AutoSize). This build carries no such library, so sizes are never rescaled.
 */
public final class ScreenAdaptUtils {

    private ScreenAdaptUtils() {
    }

    public static boolean isAdaptEnabled() {
        return false;
    }
}
