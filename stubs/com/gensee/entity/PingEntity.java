// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room or fetching a recording fails (reported through the listeners, on the main thread)
// and no media is decoded.
package com.gensee.entity;

/** One data centre (IDC) the player may connect through. */
public class PingEntity {
    private final String idcId;
    private final String name;

    public PingEntity(String idcId, String name) {
        this.idcId = idcId;
        this.name = name;
    }

    public String getIdcId() {
        return idcId;
    }

    public String getName() {
        return name;
    }
}
