/*
 * Holds a list of rules, each a small record with an id, name, type, description and power, as
 * Gson parses it. The object is passed between components as a Parcelable. The outer class writes
 * its list with writeTypedList and rebuilds it with createTypedArrayList using the nested CREATOR,
 * so each rule is flattened by the rule's own writeToParcel. getRule returns the field as it is
 * and may return null.
 */
package com.zalravia.logicprocessor.model.mission.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 描述 评论规则
 **/
public class YQCommentRule implements Parcelable {

    /**
     * There is no annotation, so Gson binds this field to the JSON key "rule". It stays null when
     * that key is absent.
     */
    private List<YQRule> rule;

    public List<YQRule> getRule() {
        return rule;
    }

    public void setRule(List<YQRule> rule) {
        this.rule = rule;
    }


    /**
     * Fields are written and read in the order id, name, type, desc, power. The Parcel constructor
     * and writeToParcel must stay in step.
     */
    public static class YQRule implements Parcelable {

        private int id;
        private String name;
        private int type;
        private String desc;
        private int power;

        public String getDesc() {
            return desc;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPower() {
            return power;
        }

        public int getType() {
            return type;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPower(int power) {
            this.power = power;
        }

        public void setType(int type) {
            this.type = type;
        }

        public YQRule() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.type);
            dest.writeString(this.desc);
            dest.writeInt(this.power);
        }

        public YQRule(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.type = in.readInt();
            this.desc = in.readString();
            this.power = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * createTypedArrayList in the outer Parcel constructor uses this CREATOR to build each
         * rule.
         */
        public static final Creator<YQRule> CREATOR = new Creator<YQRule>() {
            @Override
            public YQRule createFromParcel(Parcel source) {
                return new YQRule(source);
            }

            @Override
            public YQRule[] newArray(int size) {
                return new YQRule[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count, then each element without its class name. That
        // is why the reader has to pass YQRule.CREATOR explicitly.
        dest.writeTypedList(this.rule);
    }

    public YQCommentRule(Parcel in) {
        // Builds a new ArrayList from the typed entries. A list written as null comes back as
        // null, so the field is not guaranteed to be non-null after unparceling.
        this.rule = in.createTypedArrayList(YQRule.CREATOR);
    }

    public static final Parcelable.Creator<YQCommentRule> CREATOR = new Parcelable.Creator<YQCommentRule>() {
        @Override
        public YQCommentRule createFromParcel(Parcel source) {
            return new YQCommentRule(source);
        }

        @Override
        public YQCommentRule[] newArray(int size) {
            return new YQCommentRule[size];
        }
    };
}
