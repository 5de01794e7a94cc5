package app.main.common.util;

/**
 * Whether visitor mode is on for the current screen; the tour turns it off while the user signs in.
 */
public class VisitorState {

    private static final VisitorState INSTANCE = new VisitorState();

    private boolean enabled = true;

    public static VisitorState getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
