/*
 * Describes one special configuration (test type, sort key, description, exam) with a list of
 * metadata entries, each pairing a score with tag-name strings. getLessonTagByScore walks the
 * metadata. For every entry whose score matches, it asks that entry to rebuild YQLessonTag objects
 * from its strings and gathers them into a fresh list. The metadata list is created lazily, so
 * that walk never meets null.
 */
package com.zalravia.logicprocessor.model.user;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YQSpecialConfigsBean {

    public YQSpecialConfigsBean() {
    }

    private String test_type;
    private int sort;


    private String desc;
    private String exam;

    private List<MetadataBean> metadata;

    public String getDesc() {
        return desc;
    }

    public String getExam() {
        return exam;
    }

    //返回指定分数对应的课程标签
    public List<YQLessonTag> getLessonTagByScore(int score){
        // Tags from every entry with an equal score are appended in metadata order. Two entries
        // scoring 3 with tags ["a"] and ["b","c"] yield three tags: a, b, c. When no score
        // matches, the result is an empty list. Copying with addAll keeps this result intact when
        // an entry's tag list is cleared later.
        List<YQLessonTag> lessonTags = new ArrayList<>();
        for (MetadataBean bean:getMetadata()) {
            if (bean.getScore() == score ){
                lessonTags.addAll(bean.getLessonTags());
            }
        }
        return lessonTags;
    }

    /**
     * On first access with nothing set, creates and keeps an empty list, so later calls return
     * that same instance.
     */
    public List<MetadataBean> getMetadata() {
        if (metadata == null){
            metadata = new ArrayList<>();
        }
        return metadata;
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

    public void setMetadata(List<MetadataBean> metadata) {
        this.metadata = metadata;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTest_type(String test_type) {
        this.test_type = test_type;
    }

    public static class MetadataBean {

        private String id;
        /**
         * Gson fills this from the JSON key "is_group" rather than from the field name.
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

        private String name;
        private int score;
        private List<String> list;
        private List<YQLessonTag> lessonTags;

        public String getId() {
            return id;
        }

        public int getIsGroup() {
            return isGroup;
        }

        /**
         * Rebuilds the tags from list on every call. The single stored lessonTags instance is
         * cleared and refilled, so a list returned earlier, or one passed to setLessonTags, is
         * overwritten with one new YQLessonTag per string. list must be set first, because it is
         * iterated without a null check.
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

        public String getName() {
            return name;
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

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
