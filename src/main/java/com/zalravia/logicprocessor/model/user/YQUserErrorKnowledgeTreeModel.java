/*
 * Builds a filtered error-question tree for display from three deserialized lists: flat knowledge
 * points, root categories and error questions. initKnowledgeTree must run first; it splits the
 * questions into week, month and three-month lists by error time. getKnowledgeTree picks one of
 * those lists (nodeType), can narrow it to repeated or favorite questions (knowledgeTreeType), and
 * links fresh copies of the knowledge points into trees under their parent ids. Each node's count
 * is its own questions plus its subtree's, and empty nodes are pruned. The repeated and favorite
 * lists are shared fields that are rebuilt on each filter call.
 */
package com.zalravia.logicprocessor.model.user;

import com.google.gson.annotations.SerializedName;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class YQUserErrorKnowledgeTreeModel {
    //知识树全部错题数据
    public static final int ERROR_KNOWLEDGE_TYPE_ALL = 1;
    //知识树最近1周错题数据
    public static final int ERROR_KNOWLEDGE_TYPE_WEEK = 2;
    //知识树最近1个月错题数据
    public static final int ERROR_KNOWLEDGE_TYPE_MONTH = 3;
    //知识树最近3个月错题数据
    public static final int ERROR_KNOWLEDGE_TYPE_QUARTER = 4;
    //知识树重复错题
    public static final int ERROR_KNOWLEDGE_TYPE_REPEATEDLY = 5;
    //知识树收藏错题
    public static final int ERROR_KNOWLEDGE_TYPE_COLLECTION = 6;
    /**
     * Like ERROR_KNOWLEDGE_TYPE_ALL, this value falls to the default branch of every nodeType
     * switch, so it selects the full errorQuestions list.
     */
    public static final int ERROR_KNOWLEDGE_TYPE_NORMAL = 7;

    /**
     * The tree code sets level 1 on root-category groups, 2 on knowledge roots, and one more for
     * each step deeper, so a tree three deep under a root reaches 5.
     */
    public static final int ITEM_TYPE_LEVEL_1 = 1;
    public static final int ITEM_TYPE_LEVEL_2 = 2;
    public static final int ITEM_TYPE_LEVEL_3 = 3;
    public static final int ITEM_TYPE_LEVEL_4 = 4;
    public static final int ITEM_TYPE_LEVEL_5 = 5;
    /**
     * Full question list read by initKnowledgeTree and by every default selection; when it is null
     * those loops throw NullPointerException.
     */
    @SerializedName("error_questions")
    private List<ErrorQuestionsBean> errorQuestions;
    /**
     * Flat knowledge points linked only by parent_id and root_id; rebuildKnowledgeList sorts this
     * list in place each time it runs.
     */
    @SerializedName("knowledge_list")
    private List<KnowledgeListBean> knowledgeList;
    /**
     * One group node is made per entry here; an entry with id 0 gathers the questions that have no
     * knowledge point.
     */
    @SerializedName("knowledge_root_list")
    private List<KnowledgeRootListBean> knowledgeRootList;
    //最近一周的错题
    private List<ErrorQuestionsBean> errorQuestionsWeek;
    //最近一个月的错题
    private List<ErrorQuestionsBean> errorQuestionsMonth;
    //最近三个月的错题
    private List<ErrorQuestionsBean> errorQuestionsThreeMonth;
    //所有重复错题
    private List<ErrorQuestionsBean> repeatedQuestions;
    //所有收藏错题
    private List<ErrorQuestionsBean> collectQuestions;

    /**
     * Removes, at every depth below the given node, each child whose count is 0. The node passed
     * in is kept even when its own count is 0.
     */
    private void deleteEmptyKnowledge(KnowledgeListBean knowledgeListBean){
        YQUserErrorKnowledgeTreeModel.KnowledgeListBean knowledgeListBeanChild;
        Iterator<YQUserErrorKnowledgeTreeModel.KnowledgeListBean> iterator = knowledgeListBean.getKnowledgeList().iterator();
        while(iterator.hasNext()){
            knowledgeListBeanChild = iterator.next();
            // Children are pruned before their own count is checked. A child with count 0 has an
            // all-zero subtree anyway, because counts include the subtree.
            if(!knowledgeListBeanChild.getKnowledgeList().isEmpty()){
                deleteEmptyKnowledge(knowledgeListBeanChild);
            }
            if(knowledgeListBeanChild.getCount() == 0){
                iterator.remove();
            }
        }
    }

    /**
     * Recursively attaches to parentNode every entry in knowledgeList whose parentId and rootId
     * match it, then sets its question list and count. For example, a node with 2 direct questions
     * and children of counts 3 and 0 gets count 5. The parent links must form a tree: an entry
     * naming itself, or a cycle, as its parent recurses without end.
     */
    private KnowledgeListBean findChildren(KnowledgeListBean parentNode, int nodeType, int knowledgeTreeType, List<KnowledgeListBean> knowledgeList){
        int count = 0;
        boolean isNext = false;
        List<KnowledgeListBean> children = parentNode.getKnowledgeList();
        KnowledgeListBean children1 = null;
        List<ErrorQuestionsBean> children3 = null;
        List<ErrorQuestionsBean> questionsAll = new ArrayList<>();
        for(KnowledgeListBean knowledgeListBean : knowledgeList){
            // Parent ids are matched only inside the same root, so equal ids under different roots
            // never get linked.
            if(parentNode.getId() == knowledgeListBean.getParentId() && parentNode.getRootId() == knowledgeListBean.getRootId()){
                children1 = findChildren(knowledgeListBean, nodeType, knowledgeTreeType, knowledgeList);
                children.add(children1);
                isNext = true;
            }
        }
        // Chooses the question source the same way as getErrorQuestions. nodeType 2 to 4 picks a
        // time window and every other value picks errorQuestions. This runs again at every node.
        switch(nodeType){
            case ERROR_KNOWLEDGE_TYPE_WEEK:
                // When knowledgeTreeType is 5 or 6, each filterKnowledge call also rebuilds
                // repeatedQuestions and collectQuestions from the given list, then returns the
                // matching one. For other types it returns null and the unfiltered list is used.
                if(filterKnowledge(errorQuestionsWeek, knowledgeTreeType) == null){
                    children3 = errorQuestionsWeek;
                }else{
                    children3 = filterKnowledge(errorQuestionsWeek, knowledgeTreeType);
                }
                break;
            case ERROR_KNOWLEDGE_TYPE_MONTH:
                if(filterKnowledge(errorQuestionsMonth, knowledgeTreeType) == null){
                    children3 = errorQuestionsMonth;
                }else{
                    children3 = filterKnowledge(errorQuestionsMonth, knowledgeTreeType);
                }
                break;
            case ERROR_KNOWLEDGE_TYPE_QUARTER:
                if(filterKnowledge(errorQuestionsThreeMonth, knowledgeTreeType) == null){
                    children3 = errorQuestionsThreeMonth;
                }else{
                    children3 = filterKnowledge(errorQuestionsThreeMonth, knowledgeTreeType);
                }
                break;
            default:
                if(filterKnowledge(errorQuestions, knowledgeTreeType) == null){
                    children3 = errorQuestions;
                }else{
                    children3 = filterKnowledge(errorQuestions, knowledgeTreeType);
                }
                break;
        }
        // Only questions whose knowledgeId equals this node's id are counted here. Deeper
        // questions arrive through the child totals below.
        for(ErrorQuestionsBean errorQuestionsBean : children3){
            if(parentNode.getId() == errorQuestionsBean.getKnowledgeId()){
                count += 1;
                questionsAll.add(errorQuestionsBean);
            }
        }
        // Children are already complete from the recursion, so adding their lists and counts gives
        // a subtree total with no double counting.
        if(isNext){
            for(KnowledgeListBean knowledgeListBean : parentNode.getKnowledgeList()){
                questionsAll.addAll(knowledgeListBean.getErrorQuestions());
                count += knowledgeListBean.getCount();
            }
        }
        parentNode.setErrorQuestions(questionsAll);
        parentNode.setCount(count);
        return parentNode;
    }

    /**
     * A parent id of 0 marks a top-level knowledge point within its root.
     */
    private boolean isRootNode(KnowledgeListBean root){
        if(root.getParentId() == 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns the knowledge roots, each linked to its pruned subtree and counted for the chosen
     * filter. If no entry has parent id 0, it returns the raw deserialized list unchanged. Those
     * beans get no fresh counts, levels or children from this method.
     */
    private List<KnowledgeListBean> rebuildKnowledgeList(int nodeType, int knowledgeTreeType){
        List<KnowledgeListBean> knowledgeTree = new ArrayList<>();
        List<KnowledgeListBean> knowledgeList = new ArrayList<>();
        boolean isChild = false;
        // Sorts descending by the sort value. Collections.sort is stable, so equal sort values
        // keep their input order, and children are added in this order.
        Collections.sort(this.knowledgeList, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                KnowledgeListBean knowledgeListBean1 = (KnowledgeListBean)o1;
                KnowledgeListBean knowledgeListBean2 = (KnowledgeListBean)o2;
                return knowledgeListBean2.getSort() - knowledgeListBean1.getSort();
            }
        });
        // Builds fresh beans that keep only the identity fields. Children, question lists and
        // counts from an earlier call therefore never carry over into a new tree.
        for(KnowledgeListBean knowledgeListBean : this.knowledgeList){
            KnowledgeListBean knowledgeListBean1 = new KnowledgeListBean();
            knowledgeListBean1.setRootId(knowledgeListBean.getRootId());
            knowledgeListBean1.setName(knowledgeListBean.getName());
            knowledgeListBean1.setId(knowledgeListBean.getId());
            knowledgeListBean1.setSort(knowledgeListBean.getSort());
            knowledgeListBean1.setParentId(knowledgeListBean.getParentId());
            knowledgeList.add(knowledgeListBean1);
        }
        for(KnowledgeListBean knowledgeListBean : knowledgeList){
            if(isRootNode(knowledgeListBean)){
                knowledgeTree.add(findChildren(knowledgeListBean, nodeType, knowledgeTreeType, knowledgeList));
                isChild = true;
            }
        }
        // Only the knowledge roots are pruned and leveled here. Roots whose count is 0 stay in the
        // list and are dropped later by getKnowledgeTree.
        if(!isChild){
            knowledgeTree = this.knowledgeList;
        }else{
            for(int index = 0; index < knowledgeTree.size(); index++){
                KnowledgeListBean children = knowledgeTree.get(index);
                children.setLevel(2);
                deleteEmptyKnowledge(children);
                setKnowledgeLevel(children, 2);
            }
        }
        return knowledgeTree;
    }

    /**
     * Gives each descendant one more than its parent's level. Called with 2, children get 3 and
     * grandchildren 4.
     */
    private void setKnowledgeLevel(KnowledgeListBean parentKnowledge, int level){
        int level1 = level + 1;
        for(KnowledgeListBean childKnowledge : parentKnowledge.getKnowledgeList()){
            childKnowledge.setLevel(level1);
            if(!childKnowledge.getKnowledgeList().isEmpty()){
                setKnowledgeLevel(childKnowledge, level1);
            }
        }
    }

    /**
     * Returns null for any knowledgeTreeType other than 5 or 6, which tells callers to use the
     * unfiltered list. For 5 or 6 it first refills the shared lists from data, so the result
     * reflects only the list passed in.
     */
    public List<ErrorQuestionsBean> filterKnowledge(List<ErrorQuestionsBean> data, int knowledgeTreeType) {
        List<ErrorQuestionsBean> questionsBeans = null;
        if (knowledgeTreeType == 5 || knowledgeTreeType == 6) {
            filterQuestionData(data);
        }
        if (knowledgeTreeType == 5) {
            questionsBeans = repeatedQuestions;
        } else if (knowledgeTreeType == 6) {
            questionsBeans = collectQuestions;
        }
        return questionsBeans;
    }

    /**
     * Splits data into questions missed at least twice and questions whose isFavorite is 1. A
     * question can land in both lists. Both fields are replaced, not appended to.
     */
    public void filterQuestionData(List<ErrorQuestionsBean> data) {
        repeatedQuestions = new ArrayList<>();
        collectQuestions = new ArrayList<>();
        for (ErrorQuestionsBean questionsBean : data) {
            if (questionsBean.getMistakeCount() >= 2) {
                repeatedQuestions.add(questionsBean);
            }
            if (questionsBean.getIsFavorite() == 1) {
                collectQuestions.add(questionsBean);
            }
        }
    }

    /**
     * Reflects the list from the most recent filterQuestionData call, or 0 if it has never run.
     */
    public int getAllRepeatedCount() {
        return repeatedQuestions != null ? repeatedQuestions.size() : 0;
    }

    public int getCollectCount() {
        return collectQuestions != null ? collectQuestions.size() : 0;
    }

    public List<ErrorQuestionsBean> getErrorQuestions() {
        return errorQuestions;
    }

    public List<KnowledgeListBean> getKnowledgeList() {
        return knowledgeList;
    }

    public List<KnowledgeRootListBean> getKnowledgeRootList() {
        return knowledgeRootList;
    }

    /**
     * Wraps the rebuilt trees in one level-1 group per root category and returns only the groups
     * with a nonzero count. For example, a group with rootId 7 and knowledge roots of counts 4 and
     * 0 under root 7 ends with count 4 and one child. knowledgeRootList must be non-null.
     */
    public List<KnowledgeListBean> getKnowledgeTree(int nodeType, int knowledgeTreeType) {
        List<KnowledgeListBean> knowledgeTree = rebuildKnowledgeList(nodeType, knowledgeTreeType);
        List<KnowledgeListBean> knowledgeListBeans = new ArrayList<>();
        KnowledgeListBean knowledgeListBean;
        List<KnowledgeListBean> childrenKnowledges = new ArrayList<>();
        List<ErrorQuestionsBean> itemQuestions;
        List<ErrorQuestionsBean> questions1;
        int questionsCount;
        // The group nodes are new beans whose rootId holds the category id. Their own id stays 0.
        for(KnowledgeRootListBean root : knowledgeRootList){
            knowledgeListBean = new KnowledgeListBean();
            knowledgeListBean.setName(root.getName());
            knowledgeListBean.setRootId(root.getId());
            childrenKnowledges.add(knowledgeListBean);
        }
        for(int index = 0; index < childrenKnowledges.size(); index++){
            itemQuestions = new ArrayList<>();
            // Category id 0 gets no subtree. It collects directly the questions whose knowledgeId
            // is 0, meaning questions that belong to no knowledge point.
            if(childrenKnowledges.get(index).getRootId() == 0){
                questionsCount = 0;
                switch(nodeType){
                    case ERROR_KNOWLEDGE_TYPE_WEEK:
                        if(filterKnowledge(errorQuestionsWeek, knowledgeTreeType) == null){
                            questions1 = errorQuestionsWeek;
                        }else{
                            questions1 = filterKnowledge(errorQuestionsWeek, knowledgeTreeType);
                        }
                        break;
                    case ERROR_KNOWLEDGE_TYPE_MONTH:
                        if(filterKnowledge(errorQuestionsMonth, knowledgeTreeType) == null){
                            questions1 = errorQuestionsMonth;
                        }else{
                            questions1 = filterKnowledge(errorQuestionsMonth, knowledgeTreeType);
                        }
                        break;
                    case ERROR_KNOWLEDGE_TYPE_QUARTER:
                        if(filterKnowledge(errorQuestionsThreeMonth, knowledgeTreeType) == null){
                            questions1 = errorQuestionsThreeMonth;
                        }else{
                            questions1 = filterKnowledge(errorQuestionsThreeMonth, knowledgeTreeType);
                        }
                        break;
                    default:
                        if(filterKnowledge(errorQuestions, knowledgeTreeType) == null){
                            questions1 = errorQuestions;
                        }else{
                            questions1 = filterKnowledge(errorQuestions, knowledgeTreeType);
                        }
                        break;

                }
                for(ErrorQuestionsBean questionsBean1 : questions1){
                    if(questionsBean1.getKnowledgeId()== 0){
                        questionsCount += 1;
                        itemQuestions.add(questionsBean1);
                    }
                }
                childrenKnowledges.get(index).setErrorQuestions(itemQuestions);
                childrenKnowledges.get(index).setCount(questionsCount);
                childrenKnowledges.get(index).setLevel(1);
                // Empty groups are left out of the result so the display shows only categories
                // that have questions.
                if(questionsCount != 0){
                    knowledgeListBeans.add(childrenKnowledges.get(index));
                }
            }else{
                List<KnowledgeListBean> knowledgeListBeanQuestionsList = new ArrayList<>();
                questionsCount = 0;
                // Knowledge roots with count 0 are skipped here. Together with
                // deleteEmptyKnowledge, this keeps every node with count 0 out of the result.
                for (KnowledgeListBean knowledgeListBean1 : knowledgeTree) {
                    if ((childrenKnowledges.get(index).getRootId() == knowledgeListBean1.getRootId()) && (knowledgeListBean1.getCount() != 0)) {
                        knowledgeListBeanQuestionsList.add(knowledgeListBean1);
                        itemQuestions.addAll(knowledgeListBean1.getErrorQuestions());
                        questionsCount += knowledgeListBean1.getCount();
                    }
                }
                childrenKnowledges.get(index).setCount(questionsCount);
                childrenKnowledges.get(index).setKnowledgeList(knowledgeListBeanQuestionsList);
                childrenKnowledges.get(index).setErrorQuestions(itemQuestions);
                childrenKnowledges.get(index).setLevel(1);
                if (childrenKnowledges.get(index).getCount() != 0) {
                    knowledgeListBeans.add(childrenKnowledges.get(index));
                }
            }
        }
        return knowledgeListBeans;
    }

    /**
     * Fills the three time-window lists from errorQuestions, so it must run before any selection
     * with nodeType 2 to 4. Otherwise those lists are null and the loops over them throw
     * NullPointerException. It must also run again whenever errorQuestions changes.
     */
    public void initKnowledgeTree(){
        errorQuestionsMonth = new ArrayList<>();
        errorQuestionsWeek = new ArrayList<>();
        errorQuestionsThreeMonth = new ArrayList<>();
        // errorTime is compared with this value in the same unit, and the window sizes are written
        // as seconds.
        int currentTime = (int)TimeUtils.getInstance().getCurrentServerTime();
        for(ErrorQuestionsBean questions : errorQuestions){
            // Both bounds are strict. With currentTime 1,000,000, an errorTime of 500,000 is above
            // 1,000,000 − 604,800 and goes into all three lists. An errorTime equal to currentTime
            // or later goes into none of them.
            if(questions.getErrorTime() < currentTime && questions.getErrorTime() > currentTime - 7*24*60*60){
                errorQuestionsWeek.add(questions);
                errorQuestionsMonth.add(questions);
                errorQuestionsThreeMonth.add(questions);
            }else if(questions.getErrorTime() < currentTime && questions.getErrorTime() > currentTime - 30*24*60*60){
                errorQuestionsMonth.add(questions);
                errorQuestionsThreeMonth.add(questions);
            }else if(questions.getErrorTime() < currentTime && questions.getErrorTime() > currentTime - 90*24*60*60){
                errorQuestionsThreeMonth.add(questions);
            }
        }
    }

    public void setErrorQuestions(List<ErrorQuestionsBean> errorQuestions) {
        this.errorQuestions = errorQuestions;
    }

    public void setKnowledgeList(List<KnowledgeListBean> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }

    public void setKnowledgeRootList(List<KnowledgeRootListBean> knowledgeRootList) {
        this.knowledgeRootList = knowledgeRootList;
    }

    /**
     * Sorts in place by count, largest first; the sort is stable, so ties keep their prior order.
     */
    public void sortKnowledge(List<KnowledgeListBean> data){
        Collections.sort(data, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                KnowledgeListBean knowledgeListBean1 = (KnowledgeListBean)o1;
                KnowledgeListBean knowledgeListBean2 = (KnowledgeListBean)o2;
                return knowledgeListBean2.getCount() - knowledgeListBean1.getCount();
            }
        });
    }

    /**
     * Returns the flat question list for the same nodeType and knowledgeTreeType choice that the
     * tree uses. With knowledgeTreeType 5 or 6, this also refreshes the shared repeated and
     * favorite lists.
     */
    public List<ErrorQuestionsBean> getErrorQuestions(int nodeType, int knowledgeTreeType) {
        switch(nodeType){
            //最近一周的错题数据
            case ERROR_KNOWLEDGE_TYPE_WEEK:
                return (filterKnowledge(errorQuestionsWeek, knowledgeTreeType) == null) ? errorQuestionsWeek : filterKnowledge(errorQuestionsWeek, knowledgeTreeType);
            //最近一个月错题数据
            case ERROR_KNOWLEDGE_TYPE_MONTH:
                return (filterKnowledge(errorQuestionsMonth, knowledgeTreeType) == null) ? errorQuestionsMonth : filterKnowledge(errorQuestionsMonth, knowledgeTreeType);
            //最近三个月错题数据
            case ERROR_KNOWLEDGE_TYPE_QUARTER:
                return (filterKnowledge(errorQuestionsThreeMonth, knowledgeTreeType) == null) ? errorQuestionsThreeMonth : filterKnowledge(errorQuestionsThreeMonth, knowledgeTreeType);
            default:
                return (filterKnowledge(errorQuestions, knowledgeTreeType) == null) ? errorQuestions : filterKnowledge(errorQuestions, knowledgeTreeType);
        }
    }

    /**
     * One error question: when it was missed, how often, whether it is a favorite, and the
     * knowledge point it belongs to.
     */
    public static class ErrorQuestionsBean {
        /**
         * Selection state held for display; the tree-building code never reads or sets it.
         */
        private boolean isSelected = false;
        private int selectedStatus;

        @SerializedName("is_favorite")
        private int isFavorite;
        /**
         * Compared in initKnowledgeTree with the current server time cast to int.
         */
        @SerializedName("error_time")
        private int errorTime;
        @SerializedName("knowledge_id")
        private int knowledgeId;
        @SerializedName("mistake_count")
        private int mistakeCount;
        @SerializedName("question_id")
        private int questionId;

        public int getErrorTime() {
            return errorTime;
        }

        public void setErrorTime(int errorTime) {
            this.errorTime = errorTime;
        }

        public int getKnowledgeId() {
            return knowledgeId;
        }

        public void setKnowledgeId(int knowledgeId) {
            this.knowledgeId = knowledgeId;
        }

        public int getMistakeCount() {
            return mistakeCount;
        }

        public void setMistakeCount(int mistakeCount) {
            this.mistakeCount = mistakeCount;
        }

        public int getQuestionId() {
            return questionId;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public int getSelectedStatus() {
            return selectedStatus;
        }

        public void setSelectedStatus(int selectedStatus) {
            this.selectedStatus = selectedStatus;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * One knowledge node, used both for deserialized entries and for the tree and group nodes
     * built from them.
     */
    public static class KnowledgeListBean {
        private List<ErrorQuestionsBean> errorQuestions;
        private boolean isChildHasChild;
        private boolean isSelected = false;
        private boolean isOpenGroup;
        private boolean isLast;
        private int level;
        private boolean hasExpand;
        private int selectedStatus;

        /**
         * Number of questions in this node's subtree, set by findChildren or getKnowledgeTree.
         */
        private int count;
        private int id;
        private String name;
        @SerializedName("parent_id")
        private int parentId;
        @SerializedName("root_id")
        private int rootId;
        private int sort;
        private List<KnowledgeListBean> knowledgeList;

        public int getCount() {
            return count;
        }

        /**
         * Creates and stores an empty list on first access, so callers never get null and anything
         * they add is kept.
         */
        public List<ErrorQuestionsBean> getErrorQuestions() {
            if(errorQuestions == null){
                errorQuestions = new ArrayList<>();
            }
            return errorQuestions;
        }

        public int getId() {
            return id;
        }

        /**
         * Also creates and stores the list on first access; findChildren adds children through the
         * list this returns.
         */
        public List<KnowledgeListBean> getKnowledgeList() {
            if(knowledgeList == null){
                knowledgeList = new ArrayList<>();
            }
            return knowledgeList;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public int getParentId() {
            return parentId;
        }

        public int getRootId() {
            return rootId;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setErrorQuestions(List<ErrorQuestionsBean> errorQuestions) {
            this.errorQuestions = errorQuestions;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setKnowledgeList(List<KnowledgeListBean> knowledgeList) {
            this.knowledgeList = knowledgeList;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setRootId(int rootId) {
            this.rootId = rootId;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSelectedStatus() {
            return selectedStatus;
        }

        public void setSelectedStatus(int selectedStatus) {
            this.selectedStatus = selectedStatus;
        }

        public boolean isHasExpand() {
            return hasExpand;
        }

        public void setHasExpand(boolean hasExpand) {
            this.hasExpand = hasExpand;
        }

        public boolean isLast() {
            return isLast;
        }

        public void setLast(boolean last) {
            isLast = last;
        }

        /**
         * Computes the answer from the current children, true if any child has children of its
         * own. The value stored by setChildHasChild is not consulted.
         */
        public boolean isChildHasChild() {
            for(KnowledgeListBean knowledge : getKnowledgeList()){
                if(knowledge.getKnowledgeList().isEmpty()){
                    continue;
                }else{
                    return true;
                }
            }
            return false;
        }

        public void setChildHasChild(boolean childHasChild) {
            isChildHasChild = childHasChild;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isOpenGroup() {
            return isOpenGroup;
        }

        public void setOpenGroup(boolean openGroup) {
            isOpenGroup = openGroup;
        }
    }

    /**
     * Root category, turned into a level-1 group by getKnowledgeTree; id 0 stands for questions
     * that have no knowledge point.
     */
    public static class KnowledgeRootListBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
