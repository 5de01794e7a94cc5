/*
 * Gson model of per-level question statistics: a total count and one Stats per real level, each
 * holding TypeStats rows for question types. TypeStats rows also carry learn-card and video state
 * and their own study cards, and serve as level-2 expandable items of item type 2 in a multi-item
 * adapter. Both getTypeStats(boolean) and getStudyList(boolean) return new filtered lists split on
 * a subjective value of 1 or 0, leaving the stored lists untouched. Only TypeStats is Parcelable.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class YQExerciseQuestionStats {
    @SerializedName("all_count")
    private int allCount;
    private List<Stats> stats;

    public int getAllCount() {
        return allCount;
    }

    public List<Stats> getStats() {
        return stats;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setStats(List<Stats> stats) {
        this.stats = stats;
    }

    public static class Stats {
        @SerializedName("real_level_id")
        private int realLevelId;
        /**
         * No SerializedName, so Gson matches the JSON key typeStats by field name.
         */
        private List<TypeStats> typeStats;

        public int getRealLevelId() {
            return realLevelId;
        }

        public List<TypeStats> getTypeStats() {
            return typeStats;
        }

        public void setRealLevelId(int realLevelId) {
            this.realLevelId = realLevelId;
        }

        public void setTypeStats(List<TypeStats> typeStats) {
            this.typeStats = typeStats;
        }

        /**
         * && binds tighter than ||, so true keeps rows with subjective 1 and false keeps rows with
         * 0; a row with any other value is dropped by both calls. typeStats must be non-null here,
         * unlike getStudyList, which guards against null.
         */
        public List<TypeStats> getTypeStats(boolean subjective) {
            List<TypeStats> list = new ArrayList<>();
            for (TypeStats temp : typeStats) {
                if (subjective && temp.getSubjective() == 1 || !subjective && temp.getSubjective() == 0) {
                    list.add(temp);
                }
            }
            return list;
        }

        /**
         * One question type's counts within a level: total, correct, wrong and a current index,
         * plus learn-card id, count and flag, a video, an open flag and study cards. The
         * subjective field is the 0/1 key used by Stats.getTypeStats(boolean).
         */
        public static class TypeStats extends YQPracticeAbstractExpandableItem<YQStudyCardBean> implements Parcelable, MultiItemEntity {
            private String type;
            private int count;
            private int subjective;
            private int correct;
            private int wrong;
            private int currentIndex;
            private int learnCardId;
            private boolean isLearnCard = false;
            private int learnCardCount;
            private YQMapVideo video;
            private boolean isOpen;
            private boolean isLearnVideo = false;
            private List<YQStudyCardBean> studyList;

            public int getCorrect() {
                return correct;
            }

            /**
             * A row flagged as a learn card reports 0 here whatever count holds; writeToParcel
             * writes the raw field, so the stored value survives a parcel round trip and reappears
             * if the flag is cleared.
             */
            public int getCount() {
                if (isLearnCard) {
                    return 0;
                }
                return count;
            }

            public int getCurrentIndex() {
                return currentIndex;
            }

            public int getLearnCardCount() {
                return learnCardCount;
            }

            public int getLearnCardId() {
                return learnCardId;
            }

            /**
             * Same 1/0 subjective split as Stats.getTypeStats(boolean), applied to the study
             * cards; a null or empty studyList yields an empty list rather than an exception.
             */
            public List<YQStudyCardBean> getStudyList(boolean subjective) {
                List<YQStudyCardBean> list = new ArrayList<>();
                if (null != studyList && !studyList.isEmpty()) {
                    for (YQStudyCardBean temp : studyList) {
                        if (subjective && temp.getSubjective() == 1 || !subjective && temp.getSubjective() == 0) {
                            list.add(temp);
                        }
                    }
                }
                return list;
            }

            public int getSubjective() {
                return subjective;
            }

            public String getType() {
                return type;
            }

            public YQMapVideo getVideo() {
                return video;
            }

            public int getWrong() {
                return wrong;
            }

            public boolean isLearnCard() {
                return isLearnCard;
            }

            public boolean isLearnVideo() {
                return isLearnVideo;
            }

            public boolean isOpen() {
                return isOpen;
            }

            public void setCorrect(int correct) {
                this.correct = correct;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setCurrentIndex(int currentIndex) {
                this.currentIndex = currentIndex;
            }

            public void setLearnCard(boolean learnCard) {
                isLearnCard = learnCard;
            }

            public void setLearnCardCount(int learnCardCount) {
                this.learnCardCount = learnCardCount;
            }

            public void setLearnCardId(int learnCardId) {
                this.learnCardId = learnCardId;
            }

            public void setLearnVideo(boolean learnVideo) {
                isLearnVideo = learnVideo;
            }

            public void setOpen(boolean open) {
                isOpen = open;
            }

            public void setStudyList(List<YQStudyCardBean> studyList) {
                this.studyList = studyList;
            }

            public void setSubjective(int subjective) {
                this.subjective = subjective;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setVideo(YQMapVideo video) {
                this.video = video;
            }

            public void setWrong(int wrong) {
                this.wrong = wrong;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The Parcel constructor reads these in exactly this order; booleans go as single
                // bytes (1 or 0) and come back as byte != 0, so a new field must be added at the
                // same position in both.
                dest.writeString(this.type);
                dest.writeInt(this.count);
                dest.writeInt(this.subjective);
                dest.writeInt(this.correct);
                dest.writeInt(this.wrong);
                dest.writeInt(this.currentIndex);
                dest.writeInt(this.learnCardId);
                dest.writeByte(this.isLearnCard ? (byte) 1 : (byte) 0);
                dest.writeInt(this.learnCardCount);
                dest.writeParcelable(this.video, flags);
                dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
                dest.writeByte(this.isLearnVideo ? (byte) 1 : (byte) 0);
                dest.writeTypedList(this.studyList);
            }

            public TypeStats() {
            }

            public TypeStats(Parcel in) {
                this.type = in.readString();
                this.count = in.readInt();
                this.subjective = in.readInt();
                this.correct = in.readInt();
                this.wrong = in.readInt();
                this.currentIndex = in.readInt();
                this.learnCardId = in.readInt();
                this.isLearnCard = in.readByte() != 0;
                this.learnCardCount = in.readInt();
                // YQMapVideo's class loader is passed so the nested Parcelable can be rebuilt; a
                // null video is written and read back as null.
                this.video = in.readParcelable(YQMapVideo.class.getClassLoader());
                this.isOpen = in.readByte() != 0;
                this.isLearnVideo = in.readByte() != 0;
                this.studyList = in.createTypedArrayList(YQStudyCardBean.CREATOR);
            }

            public static final Creator<TypeStats> CREATOR = new Creator<TypeStats>() {
                @Override
                public TypeStats createFromParcel(Parcel source) {
                    return new TypeStats(source);
                }

                @Override
                public TypeStats[] newArray(int size) {
                    return new TypeStats[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Fixed type 2 for every TypeStats, so a multi-item adapter picks the same layout for
             * all these rows; getLevel likewise places every row at level 2 of the expandable
             * hierarchy.
             */
            @Override
            public int getItemType() {
                return 2;
            }

            @Override
            public int getLevel() {
                return 2;
            }
        }
    }
}
