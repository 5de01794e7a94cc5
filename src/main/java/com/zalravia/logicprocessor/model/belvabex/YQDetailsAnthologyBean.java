/*
 * Holds a list of videos, each with scalar details and a list of groups, and moves the whole tree
 * across an Android Parcel. Writing goes top-down: the outer writeList hands each VideosBean to
 * its own writeToParcel, which writes ten scalar fields and then the groups list, and reading
 * mirrors this through each CREATOR and Parcel constructor. GroupsBean is Serializable rather than
 * Parcelable, so groups travel as Java-serialized objects inside the parcel. Each reading
 * constructor must consume values in exactly the order its writeToParcel produced them.
 */
package com.zalravia.logicprocessor.model.belvabex;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YQDetailsAnthologyBean implements Parcelable {

    /**
     * Null after the no-arg constructor until setVideos is called, but non-null after reading from
     * a parcel.
     */
    private List<VideosBean> videos;


    /**
     * Returns the stored list itself, so callers that add or remove entries change this bean.
     */
    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    @Override
    public int describeContents() {
        // Zero signals that nothing in this tree carries special contents such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList records the size and then each element; VideosBean elements go in as
        // Parcelable values, so the matching readList needs VideosBean's class loader to find its
        // CREATOR.
        dest.writeList(this.videos);
    }

    public YQDetailsAnthologyBean() {
    }

    public YQDetailsAnthologyBean(Parcel in) {
        // The list is created first because readList appends into an existing list instead of
        // returning one.
        this.videos = new ArrayList<VideosBean>();
        in.readList(this.videos, VideosBean.class.getClassLoader());
    }

    /**
     * The framework looks up this static field to rebuild instances from a parcel; newArray
     * supplies typed arrays of the requested size.
     */
    public static final Parcelable.Creator<YQDetailsAnthologyBean> CREATOR = new Parcelable.Creator<YQDetailsAnthologyBean>() {
        @Override
        public YQDetailsAnthologyBean createFromParcel(Parcel source) {
            return new YQDetailsAnthologyBean(source);
        }

        @Override
        public YQDetailsAnthologyBean[] newArray(int size) {
            return new YQDetailsAnthologyBean[size];
        }
    };


    /**
     * One video entry, whose writeToParcel and Parcel constructor form a fixed sequence of eleven
     * values that must stay in step.
     */
    public static class VideosBean implements Parcelable {

        private String cover_url;
        private int driver;
        private int duration;
        private int has_exercise;
        private int has_handout;
        private int id;
        private int listed;
        private int listed_time;
        private String name;
        private String sdk_id;
        private List<GroupsBean> groups;

        public String getCover_url() {
            return cover_url;
        }

        public int getDriver() {
            return driver;
        }

        public int getDuration() {
            return duration;
        }

        public List<GroupsBean> getGroups() {
            return groups;
        }

        public int getHas_exercise() {
            return has_exercise;
        }

        public int getHas_handout() {
            return has_handout;
        }

        public int getId() {
            return id;
        }

        public int getListed() {
            return listed;
        }

        public int getListed_time() {
            return listed_time;
        }

        public String getName() {
            return name;
        }

        public String getSdk_id() {
            return sdk_id;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public void setDriver(int driver) {
            this.driver = driver;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setGroups(List<GroupsBean> groups) {
            this.groups = groups;
        }

        public void setHas_exercise(int has_exercise) {
            this.has_exercise = has_exercise;
        }

        public void setHas_handout(int has_handout) {
            this.has_handout = has_handout;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setListed(int listed) {
            this.listed = listed;
        }

        public void setListed_time(int listed_time) {
            this.listed_time = listed_time;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSdk_id(String sdk_id) {
            this.sdk_id = sdk_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here is the wire format read back by VideosBean(Parcel); inserting,
            // removing or moving one write without the same change there shifts every later value,
            // so an extra int written before name would make name be read from an int slot.
            dest.writeString(this.cover_url);
            dest.writeInt(this.driver);
            dest.writeInt(this.duration);
            dest.writeInt(this.has_exercise);
            dest.writeInt(this.has_handout);
            dest.writeInt(this.id);
            dest.writeInt(this.listed);
            dest.writeInt(this.listed_time);
            dest.writeString(this.name);
            dest.writeString(this.sdk_id);
            // GroupsBean is Serializable, so writeList writes each element of the groups list
            // as a Serializable value.
            dest.writeList(this.groups);
        }

        public VideosBean() {
        }

        /**
         * Reads in the same order as writeToParcel; readString gives null for a string that was
         * written as null.
         */
        public VideosBean(Parcel in) {
            this.cover_url = in.readString();
            this.driver = in.readInt();
            this.duration = in.readInt();
            this.has_exercise = in.readInt();
            this.has_handout = in.readInt();
            this.id = in.readInt();
            this.listed = in.readInt();
            this.listed_time = in.readInt();
            this.name = in.readString();
            this.sdk_id = in.readString();
            // A fresh list gives readList somewhere to append, so groups is non-null after
            // unparceling.
            this.groups = new ArrayList<GroupsBean>();
            in.readList(this.groups, GroupsBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<VideosBean> CREATOR = new Parcelable.Creator<VideosBean>() {
            @Override
            public VideosBean createFromParcel(Parcel source) {
                return new VideosBean(source);
            }

            @Override
            public VideosBean[] newArray(int size) {
                return new VideosBean[size];
            }
        };


        /**
         * Serializable, so it rides inside the parcel through Java serialization and its field
         * layout becomes part of the serialized form.
         */
        public static class GroupsBean implements Serializable {

            /**
             * Typed Object, so any value set here must itself be Serializable, or writing the
             * enclosing VideosBean to a parcel fails at runtime.
             */
            private Object icon_url;
            private int id;
            private int listed;
            private String name;

            public Object getIcon_url() {
                return icon_url;
            }

            public int getId() {
                return id;
            }

            public int getListed() {
                return listed;
            }

            public String getName() {
                return name;
            }

            public void setIcon_url(Object icon_url) {
                this.icon_url = icon_url;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setListed(int listed) {
                this.listed = listed;
            }

            public void setName(String name) {
                this.name = name;
            }
        }


    }


}
