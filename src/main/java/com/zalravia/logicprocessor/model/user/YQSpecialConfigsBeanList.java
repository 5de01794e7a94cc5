/*
 * Holds one entry of a configuration list response: test type, sort key, scene id, name,
 * description, exam and a single metadata object. The metadata carries a score, tag-name strings,
 * a group flag, a consult object and a selection flag. Its getLessonTags turns the strings into
 * YQLessonTag objects on demand. YQSpecialConfigsList orders these entries by sort, largest first.
 */
package com.zalravia.logicprocessor.model.user;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YQSpecialConfigsBeanList {

    private String test_type;
    /**
     * The ordering key: YQSpecialConfigsList places entries with larger values ahead of those with
     * smaller ones.
     */
    private int sort;
    private int scenes_id;

    public String getName() {
        return name;
    }

    public int getScenes_id() {
        return scenes_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScenes_id(int scenes_id) {
        this.scenes_id = scenes_id;
    }

    private String desc;

    private String name;

    private String exam;

    /**
     * Never returns null. On first access with nothing set, an empty MetadataBean is created and
     * stored, so its fields read as their defaults (0, false, null).
     */
    public MetadataBean getMetadata() {
        if (metadata == null){
            metadata = new MetadataBean();
        }
        return metadata;
    }

    private MetadataBean metadata;

    public String getDesc() {
        return desc;
    }

    public String getExam() {
        return exam;
    }

    public int getSort() {
        return sort;
    }

    public String getTest_type() {
        return test_type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public void setMetadata(MetadataBean metadata) {
        this.metadata = metadata;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTest_type(String test_type) {
        this.test_type = test_type;
    }

    /**
     * Matches YQSpecialConfigsBean.MetadataBean in structure, but has no name and adds a consult
     * object.
     */
    public static class MetadataBean {

        private String id;
        /**
         * Gson fills this from the JSON key "is_group".
         */
        @SerializedName(value = "is_group")
        private int isGroup;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        private boolean isSelected = false;

        private int score;
        private List<String> list;

        private List<YQLessonTag> lessonTags;

        private YQFeedConsult consult;

        public YQFeedConsult getConsult() {
            return consult;
        }

        public void setConsult(YQFeedConsult consult) {
            this.consult = consult;
        }

        public String getId() {
            return id;
        }

        public int getIsGroup() {
            return isGroup;
        }

        /**
         * Clears and refills the one stored list from list on each call. For example, list
         * ["x","y"] gives exactly two tags, whatever was set before. list must be non-null, as it
         * is iterated directly.
         */
        public List<YQLessonTag> getLessonTags() {
            if (lessonTags == null){
                lessonTags = new ArrayList<>();
            }else{
                lessonTags.clear();
            }
            for (String tagName:list) {
                YQLessonTag lessonTag = new YQLessonTag();
                lessonTag.setTag(tagName);
                lessonTags.add(lessonTag);
            }
            return lessonTags;
        }

        public List<String> getList() {
            return list;
        }

        public int getScore() {
            return score;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsGroup(int isGroup) {
            this.isGroup = isGroup;
        }

        public void setLessonTags(List<YQLessonTag> lessonTags) {
            this.lessonTags = lessonTags;
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        public void setScore(int score) {
            this.score = score;
        }

    }
}
