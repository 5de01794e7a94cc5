// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room or fetching a recording fails (reported through the listeners, on the main thread)
// and no media is decoded.
package com.gensee.common;

/** Room roles as bit flags. */
public class RoleType {
    public static final int ROLE_HOST = 1;
    public static final int ROLE_PRESENTOR = 2;
    public static final int ROLE_PANELIST = 4;
    public static final int ROLE_ATTENDEE = 8;

    public static boolean isHost(int role) {
        return (role & ROLE_HOST) == ROLE_HOST;
    }

    public static boolean isPresentor(int role) {
        return (role & ROLE_PRESENTOR) == ROLE_PRESENTOR;
    }

    public static boolean isPanelist(int role) {
        return (role & ROLE_PANELIST) == ROLE_PANELIST;
    }
}
