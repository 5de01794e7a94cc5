// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.playback.chat;

import java.util.List;

public interface IPLVChatPlaybackCallDataListener {
    void onLoadPreviousFinish();

    void onManager(IPLVChatPlaybackManager manager);

    void onDataInserted(int startPosition, int count, List<PLVChatPlaybackData> insertDataList, boolean inHead, int time);

    void onData(List<PLVChatPlaybackData> dataList);

    void onHasNotAddedData();

    void onDataRemoved(int startPosition, int count, List<PLVChatPlaybackData> removeDataList, boolean inHead);

    void onDataCleared();
}
