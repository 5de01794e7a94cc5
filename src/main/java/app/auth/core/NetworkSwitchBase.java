package app.auth.core;

import android.content.Context;

/**
 * Moves the one-key sign-in traffic onto the cellular network before the operator is asked for
 * the number.
 */
public abstract class NetworkSwitchBase {
    public abstract void switchNetwork(Context context, long timeout);
}
