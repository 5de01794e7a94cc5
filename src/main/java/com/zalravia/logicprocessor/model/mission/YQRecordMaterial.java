/*
 * Describes one material record: an id, a duration and a start time kept as strings, an int
 * progress and a nested metadata block of nine int fields such as map, level and group ids and
 * content counts. Gson fills the fields, using the SerializedName keys where given and the field
 * names otherwise, and both classes move between Android components as Parcelables. Each
 * writeToParcel and its Parcel constructor form a pair that must list the fields in the same
 * order.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQRecordMaterial implements Parcelable {
    @SerializedName("material_id")
    private int materialId;
    /**
     * Stored as a string exactly as received; no parsing into a number or time happens here.
     */
    private String duration;
    private int progress;
    /**
     * start_time is likewise kept as an unparsed string.
     */
    @SerializedName("start_time")
    private String startTime;
    /**
     * No SerializedName, so the JSON key must be metadata; the field stays null when that key is
     * absent, and getMetadata does not substitute an empty object.
     */
    private MaterialMetadata metadata;

    public YQRecordMaterial() {
    }

    public String getDuration() {
        return duration;
    }

    public int getMaterialId() {
        return materialId;
    }

    public MaterialMetadata getMetadata() {
        return metadata;
    }

    public int getProgress() {
        return progress;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setMetadata(MaterialMetadata metadata) {
        this.metadata = metadata;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is materialId, duration, progress, startTime, metadata; the Parcel
        // constructor reads in the same sequence, and a change to one side needs the same change
        // on the other.
        dest.writeInt(this.materialId);
        dest.writeString(this.duration);
        dest.writeInt(this.progress);
        dest.writeString(this.startTime);
        // A null metadata is written as a null marker and read back as null.
        dest.writeParcelable(this.metadata, flags);
    }

    public YQRecordMaterial(Parcel in) {
        this.materialId = in.readInt();
        this.duration = in.readString();
        this.progress = in.readInt();
        this.startTime = in.readString();
        this.metadata = in.readParcelable(MaterialMetadata.class.getClassLoader());
    }

    public static final Creator<YQRecordMaterial> CREATOR = new Creator<YQRecordMaterial>() {
        @Override
        public YQRecordMaterial createFromParcel(Parcel source) {
            return new YQRecordMaterial(source);
        }

        @Override
        public YQRecordMaterial[] newArray(int size) {
            return new YQRecordMaterial[size];
        }
    };

    /**
     * Nested block of nine int fields, each defaulting to zero when Gson finds no matching key or
     * when built with the no-argument constructor.
     */
    public static class MaterialMetadata implements Parcelable {

        @SerializedName("map_id")
        private int mapId;
        @SerializedName("level_id")
        private int levelId;
        @SerializedName("material_group_id")
        private int materialGroupId;
        @SerializedName("content_word_count")
        private int contentWordCount;
        @SerializedName("content_image_count")
        private int contentImageCount;
        /**
         * textbook_feedback is an int as received; this class gives its values no meaning.
         */
        @SerializedName("textbook_feedback")
        private int textbookFeedback;
        /**
         * is_played arrives as an int, not a boolean, and is kept as received.
         */
        @SerializedName("is_played")
        private int isPlayed;
        /**
         * The only field here without SerializedName, so it maps to the JSON key version.
         */
        private int version;
        @SerializedName("material_card_id")
        private int materialCardId;

        public MaterialMetadata() {
        }

        public int getContentImageCount() {
            return contentImageCount;
        }

        public int getContentWordCount() {
            return contentWordCount;
        }

        public int getIsPlayed() {
            return isPlayed;
        }

        public int getLevelId() {
            return levelId;
        }

        public int getMapId() {
            return mapId;
        }

        public int getMaterialCardId() {
            return materialCardId;
        }

        public int getMaterialGroupId() {
            return materialGroupId;
        }

        public int getTextbookFeedback() {
            return textbookFeedback;
        }

        public int getVersion() {
            return version;
        }

        public void setContentImageCount(int contentImageCount) {
            this.contentImageCount = contentImageCount;
        }

        public void setContentWordCount(int contentWordCount) {
            this.contentWordCount = contentWordCount;
        }

        public void setIsPlayed(int isPlayed) {
            this.isPlayed = isPlayed;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        public void setMapId(int mapId) {
            this.mapId = mapId;
        }

        public void setMaterialCardId(int materialCardId) {
            this.materialCardId = materialCardId;
        }

        public void setMaterialGroupId(int materialGroupId) {
            this.materialGroupId = materialGroupId;
        }

        public void setTextbookFeedback(int textbookFeedback) {
            this.textbookFeedback = textbookFeedback;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Nine ints written in declaration order; since all share one type, a reordering on
            // one side would still read without error but silently swap values between fields.
            dest.writeInt(this.mapId);
            dest.writeInt(this.levelId);
            dest.writeInt(this.materialGroupId);
            dest.writeInt(this.contentWordCount);
            dest.writeInt(this.contentImageCount);
            dest.writeInt(this.textbookFeedback);
            dest.writeInt(this.isPlayed);
            dest.writeInt(this.version);
            dest.writeInt(this.materialCardId);
        }

        /**
         * Reads the nine ints in the same order writeToParcel wrote them.
         */
        public MaterialMetadata(Parcel in) {
            this.mapId = in.readInt();
            this.levelId = in.readInt();
            this.materialGroupId = in.readInt();
            this.contentWordCount = in.readInt();
            this.contentImageCount = in.readInt();
            this.textbookFeedback = in.readInt();
            this.isPlayed = in.readInt();
            this.version = in.readInt();
            this.materialCardId = in.readInt();
        }

        public static final Creator<MaterialMetadata> CREATOR = new Creator<MaterialMetadata>() {
            @Override
            public MaterialMetadata createFromParcel(Parcel source) {
                return new MaterialMetadata(source);
            }

            @Override
            public MaterialMetadata[] newArray(int size) {
                return new MaterialMetadata[size];
            }
        };
    }
}
