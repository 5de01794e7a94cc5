/*
 * Room callbacks with loosely typed payloads: strings and integer codes, plus an id, a type, a
 * value and a list of further integers for onRoomUpdate.
 */
package app.vod.listener;

import java.util.ArrayList;

public interface RoomEventListener {
    void onUserMessage(String userId, String message);

    void onStop2();

    void onRoomUpdate(long id, int type, int value, ArrayList<Integer> values);

    void onError2(String message, int code);

    void onStatus(String message, int status);

    void onNotify(String message, int type);

    void onCustomEvent(String event, String data);

}
