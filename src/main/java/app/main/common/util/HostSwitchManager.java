package app.main.common.util;

/**
 * Records that the API host was switched (debug host buttons), so caches built for the old host are
 * known to be stale.
 */
public class HostSwitchManager {

    private static final HostSwitchManager INSTANCE = new HostSwitchManager();

    private boolean hostChanged;

    public static HostSwitchManager getInstance() {
        return INSTANCE;
    }

    public boolean isHostChanged() {
        return hostChanged;
    }

    public void setHostChanged(boolean hostChanged) {
        this.hostChanged = hostChanged;
    }
}
