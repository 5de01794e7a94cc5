/*
 * Models a comment list: a status string plus comments. Each comment carries its text, counters, a
 * target object id, author details, nested replies and image URLs, together with unannotated
 * fields that track reply expansion, paging, highlighting and animation. Gson fills the annotated
 * fields, and the whole tree travels as a Parcelable, with replies recursing through the same
 * CommentsBean CREATOR. CommentsBean implements MultiItemEntity, so a multi-type list adapter asks
 * getItemType which layout each entry uses. Two special commentType values pick the non-default
 * layouts. Several getters create empty defaults so callers avoid null checks.
 */
package com.zalravia.logicprocessor.model.mission.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 评论列表
 **/
public class YQComments implements Parcelable {
    /**
     * These are special commentType values. getItemType maps 19998 to item type 2 and 19999 to
     * item type 3, so any entry whose type equals one of them is not laid out as a normal comment.
     */
    public static final int COMMENT_AD_FLOW = 19998;
    public static final int COMMENT_CSJ_AD_FLOW = 19999;

    private String status;
    private List<CommentsBean> comments;

    public YQComments() {
    }

    /**
     * Stores an empty list when none was parsed or set. The returned list is never null, and
     * changes to it change this object.
     */
    public List<CommentsBean> getComments() {
        if (this.comments == null) {
            this.comments = new ArrayList<>();
        }
        return comments;
    }

    public String getStatus() {
        return status;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        // Paired with createTypedArrayList in the Parcel constructor. A list that is still null,
        // because the getter was never called, comes back as null.
        dest.writeTypedList(this.comments);
    }

    public YQComments(Parcel in) {
        this.status = in.readString();
        // Each element is rebuilt with CommentsBean.CREATOR, which in turn recurses into that
        // comment's replies.
        this.comments = in.createTypedArrayList(CommentsBean.CREATOR);
    }

    public static final Parcelable.Creator<YQComments> CREATOR = new Parcelable.Creator<YQComments>() {
        @Override
        public YQComments createFromParcel(Parcel source) {
            return new YQComments(source);
        }

        @Override
        public YQComments[] newArray(int size) {
            return new YQComments[size];
        }
    };

    /**
     * The annotated fields come from JSON. The five unannotated display-state fields after
     * isDivineComment start from their initializers when Gson uses the no-argument constructor, so
     * page is 1 and openReplyCount is 2 unless the JSON supplies them.
     */
    public static class CommentsBean implements MultiItemEntity, Parcelable {
        private String comment;
        @SerializedName("comment_time")
        private long commentTime;
        @SerializedName("comment_id")
        private int commentId;
        @SerializedName("like_count")
        private int likeCount;
        @SerializedName("parent_id")
        private int parentId;
        @SerializedName("is_like")
        private int isLike;
        @SerializedName("reply_count")
        private int replyCount;
        /**
         * Gson accepts any one of these keys for this single field, so the same class holds
         * comments on several kinds of objects. If a payload has more than one of these keys, the
         * last one read wins.
         */
        @SerializedName(value = "question_id", alternate = {"video_id", "article_id", "exam_id", "lesson_id", "posts_id", "material_id"})
        private int objectId;
        private UserBean user;
        private List<CommentsBean> replys;
        @SerializedName("comment_root_id")
        private int commentRootId;
        @SerializedName("image_url")
        private List<String> imageUrl;
        @SerializedName("comment_type")
        private int commentType;
        /**
         * There is no annotation, so Gson looks for the exact key "courseId".
         */
        private int courseId;
        @SerializedName("delete_type")
        private int deleteType;
        @SerializedName("is_divine_comment")
        private int isDivineComment;// 是否是神评论 0 不是 1 是

        private boolean isOpenReply = false;  // 是否展开了回复评论
        /**
         * Like openReplyCount, this value is written to and read from the Parcel, so expansion
         * paging survives a round trip.
         */
        private int page = 1;                 // 回复评论页数
        private boolean isHighlight = false;  // 是否需要高亮显示
        private int openReplyCount = 2;       // 展开的回复个数，默认 2
        /**
         * This flag is not written to the Parcel, so it is false on any instance rebuilt from one.
         */
        private boolean isCommentAnimation = false;

        public CommentsBean() {
        }

        /**
         * Sets only the type and id. For example, new CommentsBean(COMMENT_AD_FLOW, 5) has item
         * type 2 and no text, user or replies.
         */
        public CommentsBean(int type, int id) {
            this.commentType = type;
            this.commentId = id;
        }

        public String getComment() {
            return this.comment;
        }

        public int getCommentId() {
            return commentId;
        }

        public int getCommentRootId() {
            return commentRootId;
        }

        public long getCommentTime() {
            return commentTime;
        }

        public int getCommentType() {
            return commentType;
        }

        public int getCourseId() {
            return courseId;
        }

        public int getDeleteType() {
            return deleteType;
        }

        public List<String> getImageUrl() {
            return imageUrl;
        }

        public int getIsLike() {
            return isLike;
        }

        @Override
        public int getItemType() {
            // Any other commentType falls to the default item type 1, including 0 and the value
            // 100 that isOfficial checks.
            switch (commentType) {
                case COMMENT_AD_FLOW:
                    return 2;
                case COMMENT_CSJ_AD_FLOW:
                    return 3;
                default:
                    return 1;
            }
        }

        public int getLikeCount() {
            return likeCount;
        }

        public int getObjectId() {
            return objectId;
        }

        public int getOpenReplyCount() {
            return openReplyCount;
        }

        public int getPage() {
            return page;
        }

        public int getParentId() {
            return parentId;
        }

        public int getReplyCount() {
            return replyCount;
        }

        /**
         * Stores an empty list when replies are absent, so replies added to the result become part
         * of this comment.
         */
        public List<CommentsBean> getReplys() {
            if (this.replys == null) {
                this.replys = new ArrayList<>();
            }
            return replys;
        }

        /**
         * Creates and keeps an empty UserBean when none was parsed. Callers then see a null name
         * and id 0 rather than a null user.
         */
        public UserBean getUser() {
            if (this.user == null) {
                this.user = new UserBean();
            }
            return user;
        }

        public boolean isCommentAnimation() {
            return isCommentAnimation;
        }

        /**
         * Only 1 counts here; any other stored value reads as false.
         */
        public boolean isDivineComment() {
            return isDivineComment == 1;
        }

        public boolean isHighlight() {
            return isHighlight;
        }

        /**
         * Only 1 counts as liked; getIsLike still returns the raw value.
         */
        public boolean isLike() {
            return isLike == 1;
        }

        /**
         * Official status depends only on commentType being 100. getItemType still gives such a
         * comment item type 1.
         */
        public boolean isOfficial() {
            return commentType == 100;
        }

        public boolean isOpenReply() {
            return isOpenReply;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCommentAnimation(boolean commentAnimation) {
            isCommentAnimation = commentAnimation;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public void setCommentRootId(int commentRootId) {
            this.commentRootId = commentRootId;
        }

        public void setCommentTime(long commentTime) {
            this.commentTime = commentTime;
        }

        public void setCommentType(int commentType) {
            this.commentType = commentType;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setHighlight(boolean highlight) {
            isHighlight = highlight;
        }

        public void setIsDivineComment(int isDivineComment) {
            this.isDivineComment = isDivineComment;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public void setOpenReply(boolean openReply) {
            isOpenReply = openReply;
        }

        public void setOpenReplyCount(int openReplyCount) {
            this.openReplyCount = openReplyCount;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public void setReplys(List<CommentsBean> replys) {
            this.replys = replys;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }


        /**
         * The write sequence does not follow declaration order: commentRootId, the image list and
         * courseId come after the display-state fields. The Parcel constructor mirrors this exact
         * sequence, so the two must be edited together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.comment);
            dest.writeLong(this.commentTime);
            dest.writeInt(this.commentId);
            dest.writeInt(this.likeCount);
            dest.writeInt(this.parentId);
            dest.writeInt(this.isLike);
            dest.writeInt(this.replyCount);
            dest.writeInt(this.objectId);
            // A null user is written as a null marker and reads back as null, until getUser
            // replaces it with an empty UserBean.
            dest.writeParcelable(this.user, flags);
            // Calls each reply's own writeToParcel, so a long chain of nested replies means deep
            // recursion.
            dest.writeTypedList(this.replys);
            // Booleans are stored as a single byte, 1 or 0.
            dest.writeByte((byte) (isOpenReply ? 1 : 0));
            dest.writeInt(this.page);
            dest.writeByte((byte) (isHighlight ? 1 : 0));
            dest.writeInt(this.openReplyCount);
            dest.writeInt(this.commentRootId);
            dest.writeStringList(this.imageUrl);
            dest.writeInt(this.courseId);
            dest.writeInt(this.commentType);
            dest.writeInt(this.deleteType);
            dest.writeInt(this.isDivineComment);
        }

        public CommentsBean(Parcel in) {
            this.comment = in.readString();
            this.commentTime = in.readLong();
            this.commentId = in.readInt();
            this.likeCount = in.readInt();
            this.parentId = in.readInt();
            this.isLike = in.readInt();
            this.replyCount = in.readInt();
            this.objectId = in.readInt();
            this.user = in.readParcelable(UserBean.class.getClassLoader());
            // Replies are rebuilt through this same CREATOR. A list written as null comes back as
            // null, and getReplys later replaces it lazily.
            this.replys = in.createTypedArrayList(CommentsBean.CREATOR);
            // Any nonzero byte reads back as true.
            this.isOpenReply = in.readByte() != 0;
            this.page = in.readInt();
            this.isHighlight = in.readByte() != 0;
            this.openReplyCount = in.readInt();
            this.commentRootId = in.readInt();
            // Mirrors writeStringList. A null image list stays null, because getImageUrl supplies
            // no default.
            this.imageUrl = in.createStringArrayList();
            this.courseId = in.readInt();
            this.commentType = in.readInt();
            this.deleteType = in.readInt();
            this.isDivineComment = in.readInt();
        }

        public static final Parcelable.Creator<CommentsBean> CREATOR = new Parcelable.Creator<CommentsBean>() {
            @Override
            public CommentsBean createFromParcel(Parcel source) {
                return new CommentsBean(source);
            }

            @Override
            public CommentsBean[] newArray(int size) {
                return new CommentsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Holds author data. Gson maps user_id, is_vip and user_identity, while name and photo use
         * their field names as keys.
         */
        public static class UserBean implements Parcelable {

            private String name;
            private String photo;
            @SerializedName("user_id")
            private int userId;
            @SerializedName("is_vip")
            private int isVip;
            @SerializedName("user_identity")
            private ArrayList<String> userIdentity;

            public UserBean() {
            }

            public int getIsVip() {
                return isVip;
            }

            public String getName() {
                return name;
            }

            /**
             * Returns "" when no photo is set, without storing it, so the field itself can stay
             * null.
             */
            public String getPhoto() {
                if (this.photo == null) {
                    return "";
                }
                return photo;
            }

            public int getUserId() {
                return userId;
            }

            /**
             * Stores an empty list on the first call when none was parsed, so the returned list
             * can be modified in place.
             */
            public ArrayList<String> getUserIdentity() {
                if (this.userIdentity == null) {
                    this.userIdentity = new ArrayList<>();
                }
                return userIdentity;
            }

            /**
             * Identity codes are strings. This checks for "3" and isUserIdentity checks for "1",
             * so a list ["1", "3"] makes both true and an empty list makes both false.
             */
            public boolean isQuestionAnsweringTalent() {
                if (this.userIdentity == null) {
                    this.userIdentity = new ArrayList<>();
                }
                return userIdentity.contains("3");
            }

            public boolean isUserIdentity() {
                if (this.userIdentity == null) {
                    this.userIdentity = new ArrayList<>();
                }
                return userIdentity.contains("1");
            }

            /**
             * Goes through getIsVip, and only a value of 1 counts as VIP.
             */
            public boolean isVip() {
                return getIsVip() == 1;
            }

            public void setIsVip(int isVip) {
                this.isVip = isVip;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setUserIdentity(ArrayList<String> userIdentity) {
                this.userIdentity = userIdentity;
            }


            /**
             * userId is written before name, which is not the declaration order. The Parcel
             * constructor reads userId first to match.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.userId);
                dest.writeString(this.name);
                dest.writeString(this.photo);
                dest.writeInt(this.isVip);
                dest.writeStringList(this.userIdentity);
            }

            public UserBean(Parcel in) {
                this.userId = in.readInt();
                this.name = in.readString();
                this.photo = in.readString();
                this.isVip = in.readInt();
                this.userIdentity = in.createStringArrayList();
            }

            /**
             * readParcelable in CommentsBean reaches this CREATOR to rebuild the author.
             */
            public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
                @Override
                public UserBean createFromParcel(Parcel source) {
                    return new UserBean(source);
                }

                @Override
                public UserBean[] newArray(int size) {
                    return new UserBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }
}
