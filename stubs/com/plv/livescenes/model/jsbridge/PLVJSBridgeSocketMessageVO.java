// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.model.jsbridge;

/** A socket message handed to the web page. */
public class PLVJSBridgeSocketMessageVO {
    private String socketListen;
    private String socketEvent;
    private String socketMessage;

    public String getSocketListen() {
        return socketListen;
    }

    public String getSocketEvent() {
        return socketEvent;
    }

    public String getSocketMessage() {
        return socketMessage;
    }
}
