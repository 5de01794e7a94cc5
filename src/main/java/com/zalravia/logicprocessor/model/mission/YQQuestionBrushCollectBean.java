/*
 * Turns a flat list of collected-question entries, each tagged with a chapter id, into per-chapter
 * groups for a two-level list. filterCollectList sorts the entries under the chapters passed in.
 * getCollectList, also reached through getDataGroup, turns those groups into YQError group rows
 * and child rows, rebuilding the shared dataGroup and dataChild fields on each call. Only the raw
 * entries in lists go through the Parcel; the two adapter lists are derived and must be rebuilt
 * after unparcelling.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/*
* 收藏列表(刷题用)
* */
public class YQQuestionBrushCollectBean implements Parcelable {

    /**
     * Raw entries, filled by Gson or setLists; each holds one chapter and level with its
     * questions, and several entries may share a chapter id.
     */
    private List<ListsBean> lists;
    // 一级列表适配器数据
    private List<YQError> dataGroup = new ArrayList<>();
    // 二级列表适配器数据
    private List<List<YQError>> dataChild = new ArrayList<>();

    public YQQuestionBrushCollectBean() {
    }

    /*
    * 计算错误题或收藏题总数
    * */
    private int getCount(List<YQError> dataChildPer) {
        // Sums the per-entry counts set in getCollectList, so a group whose children hold 3 and 2
        // questions totals 5; null or empty input gives 0.
        int sum = 0;
        if (dataChildPer == null || dataChildPer.isEmpty()) {
            return sum;
        }
        for (YQError data :
                dataChildPer) {
            sum += data.getCount();
        }
        return sum;
    }

    // 过滤掉收藏列表中该level不满足要求的chapter
    public List<ListsBean> filterCollectList(List<YQChapter> chapterList) {
        // Groups follow chapterList order; an entry whose chapter id matches no chapter is
        // dropped, and a chapter listed twice yields two groups with the same entries.
        List<ListsBean> collectList = new ArrayList<>();
        if (chapterList == null || chapterList.isEmpty() || lists == null || lists.isEmpty()) {
            return collectList;
        }
        int chapterIndex;
        ListsBean chapterCollectList;
        List<ListsBean> _tempList;
        for (YQChapter chapter :
                chapterList) {
            chapterIndex = chapter.getRealChapterId();
            _tempList = new ArrayList<>();
            // 当前chapter对应的所有收藏
            for (ListsBean list :
                    lists) {
                // Worked example: entries with chapter ids 1, 1, 2 and chapters [2, 3] give one
                // group for chapter 2 holding a single entry; chapter 3 gets no group because its
                // list is empty.
                if (list.getRealChapterId() == chapterIndex) {
                    _tempList.add(list);
                }
            }
            if (!_tempList.isEmpty()) {
                // The group reuses ListsBean as a container: only name, chapter id and collectList
                // are set, so its realLevelId stays 0 and its questions stay null.
                chapterCollectList = new ListsBean();
                chapterCollectList.setName(chapter.getName());
                chapterCollectList.setRealChapterId(chapter.getRealChapterId());
                chapterCollectList.setCollectList(_tempList);
                collectList.add(chapterCollectList);
            }
        }
        return collectList;
    }

    // 错误题/收藏题列表数据
    public List<YQError> getCollectList(List<YQChapter> chapterList) {
        // Both adapter lists are cleared and refilled in place, so anyone holding a list returned
        // earlier sees the new contents, and earlier results do not survive another call.
        dataGroup.clear();
        dataChild.clear();
        List<ListsBean> collectList = filterCollectList(chapterList);
        if (collectList == null || collectList.isEmpty()) {
            return dataGroup;
        }
        YQError groupData;
        for (ListsBean group :
                collectList) {
            groupData = new YQError();
            groupData.setName(group.getName());
            groupData.setChapterId(group.getRealChapterId());
            groupData.setRealLevelId(group.getRealLevelId());
            List<ListsBean> collectList_per = group.getCollectList();
            // filterCollectList only builds groups with at least one entry, so this branch is not
            // reached from it; if it were, the group would get no dataChild row and the two lists
            // would stop lining up by index.
            if (collectList_per == null || collectList_per.isEmpty()) {
                dataGroup.add(groupData);
                continue;
            }
            List<YQError> dataChildPer = new ArrayList<>();
            YQError data;
            for (ListsBean questionList :
                    collectList_per) {
                data = new YQError();
                data.setName(questionList.getName());
                data.setChapterId(questionList.getRealChapterId());
                data.setLevelId(questionList.getRealLevelId());
                data.setQuestionBrushIdList(questionList.getQuestions());
                // getQuestions returns an empty list instead of null, so an entry without
                // questions counts 0 here.
                data.setCount(questionList.getQuestions().size());
                dataChildPer.add(data);
            }
            dataChild.add(dataChildPer);
            // setChildData receives the whole dataChild list, which after the loop holds the child
            // rows of every group, not only this group's.
            groupData.setChildData(dataChild);
            // 计算数量
            groupData.setCount(getCount(dataChildPer));
            dataGroup.add(groupData);
        }
        return dataGroup;
    }

    /**
     * Returns the children built by the last getCollectList call, indexed like its groups; before
     * any call it is empty.
     */
    public List<List<YQError>> getDataChild() {
        if (dataChild == null) {
            dataChild = new ArrayList<>();
        }
        return dataChild;
    }

    /**
     * Same as getCollectList, including its side effect of rebuilding dataGroup and dataChild.
     */
    public List<YQError> getDataGroup(List<YQChapter> chapterList) {
        return getCollectList(chapterList);
    }

    public List<ListsBean> getLists() {
        if (lists == null) {
            lists = new ArrayList<>();
        }
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * Serves two roles: a raw entry parsed from JSON that carries questions, or a chapter group
     * built by filterCollectList that carries the matching entries in collectList.
     */
    public static class ListsBean implements Parcelable {
        /**
         * name : 第0关 真题入门单元
         * real_level_id : 0
         * real_chapter_id : 1
         */

        @SerializedName("real_level_id")
        private int realLevelId;
        @SerializedName("real_chapter_id")
        private int realChapterId;
        private String name;
        private List<YQQuestionBrushBean> questions;
        private List<ListsBean> collectList;

        public ListsBean() {
        }

        public List<ListsBean> getCollectList() {
            if (collectList == null) {
                collectList = new ArrayList<>();
            }
            return collectList;
        }

        public String getName() {
            return name;
        }

        public List<YQQuestionBrushBean> getQuestions() {
            if (questions == null) {
                questions = new ArrayList<>();
            }
            return questions;
        }

        public int getRealChapterId() {
            return realChapterId;
        }

        public int getRealLevelId() {
            return realLevelId;
        }

        public void setCollectList(List<ListsBean> collectList) {
            this.collectList = collectList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuestions(List<YQQuestionBrushBean> questions) {
            this.questions = questions;
        }

        public void setRealChapterId(int realChapterId) {
            this.realChapterId = realChapterId;
        }

        public void setRealLevelId(int realLevelId) {
            this.realLevelId = realLevelId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order must match the Parcel constructor; a null questions or collectList is
            // written as absent and read back as null, which the lazy getters then replace with an
            // empty list.
            dest.writeInt(this.realLevelId);
            dest.writeInt(this.realChapterId);
            dest.writeString(this.name);
            dest.writeTypedList(this.questions);
            dest.writeTypedList(this.collectList);
        }

        public ListsBean(Parcel in) {
            this.realLevelId = in.readInt();
            this.realChapterId = in.readInt();
            this.name = in.readString();
            this.questions = in.createTypedArrayList(YQQuestionBrushBean.CREATOR);
            this.collectList = in.createTypedArrayList(ListsBean.CREATOR);
        }

        public static final Creator<ListsBean> CREATOR = new Creator<ListsBean>() {
            @Override
            public ListsBean createFromParcel(Parcel source) {
                return new ListsBean(source);
            }

            @Override
            public ListsBean[] newArray(int size) {
                return new ListsBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only lists is written; dataGroup and dataChild are created empty by their initializers
        // and filled again by getCollectList.
        dest.writeTypedList(this.lists);
    }

    public YQQuestionBrushCollectBean(Parcel in) {
        this.lists = in.createTypedArrayList(ListsBean.CREATOR);
    }

    public static final Creator<YQQuestionBrushCollectBean> CREATOR = new Creator<YQQuestionBrushCollectBean>() {
        @Override
        public YQQuestionBrushCollectBean createFromParcel(Parcel source) {
            return new YQQuestionBrushCollectBean(source);
        }

        @Override
        public YQQuestionBrushCollectBean[] newArray(int size) {
            return new YQQuestionBrushCollectBean[size];
        }
    };
}
