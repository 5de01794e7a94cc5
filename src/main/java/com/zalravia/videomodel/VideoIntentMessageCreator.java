/*
 * Android calls this Parcelable creator while unmarshalling. createFromParcel hands the Parcel to
 * the message's constructor, and newArray returns a typed array of nulls.
 */
package com.zalravia.videomodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * YQVideoIntentMessage.CREATOR: rebuilds a message from a Parcel.
 */
class VideoIntentMessageCreator implements Parcelable.Creator<YQVideoIntentMessage> {
    @Override
    public YQVideoIntentMessage createFromParcel(Parcel source) {
        return new YQVideoIntentMessage(source);
    }

    @Override
    public YQVideoIntentMessage[] newArray(int size) {
        return new YQVideoIntentMessage[size];
    }
}
