/*
 * Holds one library record decoded from JSON by Gson and carries it between Android components as
 * a Parcel. It embeds a list of GroupsBean and one DocInArticleResp, each parceled through its own
 * writeToParcel and CREATOR. A Parcel carries no field names, so writeToParcel and the Parcel
 * constructor must visit the fields in the same order. The nested types keep their own matching
 * order inside that outer sequence. Rebuilding always goes through CREATOR, which the platform
 * looks up by name.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YQLibraryRecordsInfo implements Parcelable {
    /**
     * Fields without a SerializedName annotation, such as articleTypeEnum or previewContent, are
     * matched by Gson to a JSON key spelled exactly like the Java name. Only keys that differ,
     * such as cover_url, carry the annotation.
     */
    private int listed, driver, status, articleTypeEnum;
    @SerializedName("cover_url")
    private String coverUrl;
    private String name, desc;
    private String previewContent;

    private int id;
    private int duration;
    private int type;
    @SerializedName("sdk_id")
    private String sdkId;
    @SerializedName("has_exercise")
    private int hasExercise;
    @SerializedName("has_handout")
    private int hasHandout;
    @SerializedName("listed_time")
    private int listedTime;
    private int collected, liked, version;
    @SerializedName("file_url")
    private String fileUrl;

    public int getArticleTypeEnum() {
        return articleTypeEnum;
    }

    public void setArticleTypeEnum(int articleTypeEnum) {
        this.articleTypeEnum = articleTypeEnum;
    }

    public int getCollected() {
        return collected;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * createdAt is a long, unlike the int listedTime, and it is parceled with writeLong so all 64
     * bits survive the round trip.
     */
    public long getCreatedAt() {
        return createdAt;
    }

    public String getDesc() {
        return desc;
    }

    public int getDriver() {
        return driver;
    }

    public int getDuration() {
        return duration;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public int getHasExercise() {
        return hasExercise;
    }

    public int getHasHandout() {
        return hasHandout;
    }

    public int getId() {
        return id;
    }

    public int getLiked() {
        return liked;
    }

    public int getListed() {
        return listed;
    }

    public int getListedTime() {
        return listedTime;
    }

    public String getName() {
        return name;
    }

    public String getPreviewContent() {
        return previewContent;
    }

    public String[] getPreviewImages() {
        return previewImages;
    }

    public String getSdkId() {
        return sdkId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Declared below the getters but written as the 23rd value of the parcel. Its place in the
     * source has no effect on serialization.
     */
    private long createdAt;

    private List<GroupsBean> groups;
    private String[] previewImages;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.coverUrl);
        dest.writeString(this.fileUrl);
        dest.writeString(this.desc);
        dest.writeInt(this.driver);
        dest.writeInt(this.duration);
        dest.writeInt(this.hasExercise);
        dest.writeInt(this.hasHandout);
        dest.writeInt(this.listed);
        dest.writeInt(this.listedTime);
        dest.writeString(this.sdkId);
        dest.writeInt(this.collected);
        dest.writeInt(this.liked);
        dest.writeInt(this.version);
        dest.writeInt(this.status);
        // writeTypedList writes the element count and then each GroupsBean through its own
        // writeToParcel. A null list is written as a marker and read back as null, not as an empty
        // list.
        dest.writeTypedList(this.groups);
        dest.writeInt(this.articleTypeEnum);
        // A null previewImages array likewise comes back as null from createStringArray.
        dest.writeStringArray(this.previewImages);
        dest.writeString(this.previewContent);
        // Writes the field directly, not getDocInArticleResp, so a record whose getter was never
        // called writes null here. writeParcelable also stores the class name, so readParcelable
        // can find the matching CREATOR.
        dest.writeParcelable(this.docInArticleResp, flags);
        dest.writeLong(this.createdAt);
        dest.writeInt(this.likeCount);
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDriver(int driver) {
        this.driver = driver;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public void setHasExercise(int hasExercise) {
        this.hasExercise = hasExercise;
    }

    public void setHasHandout(int hasHandout) {
        this.hasHandout = hasHandout;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public void setListed(int listed) {
        this.listed = listed;
    }

    public void setListedTime(int listedTime) {
        this.listedTime = listedTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewContent(String previewContent) {
        this.previewContent = previewContent;
    }

    public void setPreviewImages(String[] previewImages) {
        this.previewImages = previewImages;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Leaves every int at 0 and every reference null. docInArticleResp is filled in later by its
     * getter on demand.
     */
    public YQLibraryRecordsInfo() {
    }

    private DocInArticleResp docInArticleResp;
    /**
     * likeCount is the last value parceled. A new field must be appended at the same position in
     * both writeToParcel and the Parcel constructor.
     */
    private int likeCount;

    /**
     * Creates and keeps an empty DocInArticleResp on first access, so this getter never returns
     * null, even after null was set or read from a parcel. The created instance has docId 0,
     * documentType 0 and a null docName.
     */
    public DocInArticleResp getDocInArticleResp() {
        if (docInArticleResp == null) {
            docInArticleResp = new DocInArticleResp();
        }
        return docInArticleResp;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setDocInArticleResp(DocInArticleResp docInArticleResp) {
        this.docInArticleResp = docInArticleResp;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Reads in exactly the order writeToParcel wrote. For example, the 18th value must be the
     * typed list, so that GroupsBean.CREATOR can rebuild each element.
     */
    public YQLibraryRecordsInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.type = in.readInt();
        this.coverUrl = in.readString();
        this.fileUrl = in.readString();
        this.desc = in.readString();
        this.driver = in.readInt();
        this.duration = in.readInt();
        this.hasExercise = in.readInt();
        this.hasHandout = in.readInt();
        this.listed = in.readInt();
        this.listedTime = in.readInt();
        this.sdkId = in.readString();
        this.collected = in.readInt();
        this.liked = in.readInt();
        this.version = in.readInt();
        this.status = in.readInt();
        this.groups = in.createTypedArrayList(GroupsBean.CREATOR);
        this.articleTypeEnum = in.readInt();
        this.previewImages = in.createStringArray();
        this.previewContent = in.readString();
        // The class loader of DocInArticleResp is passed so that the class named in the parcel can
        // be loaded.
        this.docInArticleResp = in.readParcelable(DocInArticleResp.class.getClassLoader());
        this.createdAt = in.readLong();
        this.likeCount = in.readInt();
    }

    /**
     * The platform finds this field by name to rebuild records. newArray only allocates an array
     * of the given size filled with null.
     */
    public static final Creator<YQLibraryRecordsInfo> CREATOR = new Creator<YQLibraryRecordsInfo>() {
        @Override
        public YQLibraryRecordsInfo createFromParcel(Parcel in) {
            return new YQLibraryRecordsInfo(in);
        }

        @Override
        public YQLibraryRecordsInfo[] newArray(int size) {
            return new YQLibraryRecordsInfo[size];
        }
    };

    /**
     * Group entry whose four fields are parceled as iconUrl, listed, id, concerned, which differs
     * from their declaration order. The Parcel constructor follows the parcel order. Only a Parcel
     * constructor is declared, so there is no no-argument new for this type.
     */
    public static class GroupsBean implements Parcelable {
        private int listed;
        @SerializedName("icon_url")
        private String iconUrl;
        private int id, concerned;

        public int getConcerned() {
            return concerned;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getId() {
            return id;
        }

        public int getListed() {
            return listed;
        }

        public void setConcerned(int concerned) {
            this.concerned = concerned;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setListed(int listed) {
            this.listed = listed;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.iconUrl);
            dest.writeInt(this.listed);
            dest.writeInt(this.id);
            dest.writeInt(this.concerned);
        }

        public GroupsBean(Parcel in) {
            this.iconUrl = in.readString();
            this.listed = in.readInt();
            this.id = in.readInt();
            this.concerned = in.readInt();
        }

        /**
         * Passed to createTypedArrayList in the outer Parcel constructor, which calls it once per
         * group.
         */
        public static final Parcelable.Creator<GroupsBean> CREATOR = new Parcelable.Creator<GroupsBean>() {
            @Override
            public GroupsBean createFromParcel(Parcel source) {
                return new GroupsBean(source);
            }

            @Override
            public GroupsBean[] newArray(int size) {
                return new GroupsBean[size];
            }
        };
    }

    /**
     * Single embedded document reference, parceled as docId, docName, documentType. Its public
     * no-argument constructor supplies the empty default that getDocInArticleResp creates.
     */
    public static class DocInArticleResp implements Parcelable {
        private int documentType;
        private int docId;
        private String docName;

        public int getDocId() {
            return docId;
        }

        public String getDocName() {
            return docName;
        }

        public int getDocumentType() {
            return documentType;
        }

        public void setDocId(int docId) {
            this.docId = docId;
        }

        public void setDocName(String docName) {
            this.docName = docName;
        }

        public void setDocumentType(int documentType) {
            this.documentType = documentType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.docId);
            dest.writeString(this.docName);
            dest.writeInt(this.documentType);
        }

        public DocInArticleResp() {
        }

        public DocInArticleResp(Parcel in) {
            this.docId = in.readInt();
            this.docName = in.readString();
            this.documentType = in.readInt();
        }

        public static final Creator<DocInArticleResp> CREATOR = new Creator<DocInArticleResp>() {
            @Override
            public DocInArticleResp createFromParcel(Parcel source) {
                return new DocInArticleResp(source);
            }

            @Override
            public DocInArticleResp[] newArray(int size) {
                return new DocInArticleResp[size];
            }
        };
    }

}
