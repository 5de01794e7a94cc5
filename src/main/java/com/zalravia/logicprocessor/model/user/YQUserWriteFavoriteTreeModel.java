/*
 * Turns a flat Gson payload of knowledge roots, knowledge nodes and favorited questions into a
 * nested tree where each node carries the favorites of its whole subtree. getKnowledgeTree is the
 * entry point: rebuildKnowledgeList copies the nodes, findChildren links each node with parentId 0
 * to its descendants and totals favorites bottom-up, deleteEmptyKnowledge prunes branches with no
 * favorites and setKnowledgeLevel numbers the depths. getKnowledgeTree then hangs those subtrees
 * under one level-1 bean per root and keeps only roots that have favorites. A null input list
 * throws NullPointerException at the point where it is iterated.
 */
package com.zalravia.logicprocessor.model.user;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YQUserWriteFavoriteTreeModel {
    /**
     * These are the depth values given to setLevel: root beans get 1 and top knowledge nodes get
     * 2. Deeper levels are counted up from 2 in setKnowledgeLevel, so a tree more than five deep
     * reaches values past these constants.
     */
    public static final int ITEM_TYPE_LEVEL_1 = 1;
    public static final int ITEM_TYPE_LEVEL_2 = 2;
    public static final int ITEM_TYPE_LEVEL_3 = 3;
    public static final int ITEM_TYPE_LEVEL_4 = 4;
    public static final int ITEM_TYPE_LEVEL_5 = 5;

    @SerializedName("favorite_questions")
    private List<FavoriteQuestionsBean> favoriteQuestions;
    @SerializedName("knowledge_list")
    private List<KnowledgeListBean> knowledgeList;
    @SerializedName("knowledge_root_list")
    private List<KnowledgeRootListBean> knowledgeRootList;

    public List<FavoriteQuestionsBean> getFavoriteQuestions() {
        return favoriteQuestions;
    }

    public List<KnowledgeListBean> getKnowledgeList() {
        return knowledgeList;
    }

    public List<KnowledgeRootListBean> getKnowledgeRootList() {
        return knowledgeRootList;
    }

    /**
     * 获取知识树的层级数据展示列表
     * @return level 层级集合数据
     */
    public List<KnowledgeListBean> getKnowledgeTree(){
        // The subtrees are built first so the roots below can pick up level-2 nodes that are
        // already counted and pruned. Repeated calls do not add children to beans from an earlier
        // call.
        List<KnowledgeListBean> knowledgeRebulidList = rebuildKnowledgeList();
        List<KnowledgeListBean> result = new ArrayList<>();
        List<KnowledgeListBean> knowledgeLevelList = new ArrayList<>();
        // 首先：对知识领域添加顶点
        for (KnowledgeRootListBean knowledgeRootListBean : knowledgeRootList) {
            // A root entry supplies only a name and an id. The id goes into rootId, which is what
            // the matching below compares against.
            KnowledgeListBean knowledgeListBean = new KnowledgeListBean();
            knowledgeListBean.setName(knowledgeRootListBean.getName());
            knowledgeListBean.setRootId(knowledgeRootListBean.getId());
            knowledgeLevelList.add(knowledgeListBean);
        }

        for (KnowledgeListBean rootBean : knowledgeLevelList) {
            List<FavoriteQuestionsBean> rootQuestionList = new ArrayList<>();
            // 当前根节点的收藏数量
            int count = 0;
            // A root id of 0 gathers the favorites whose knowledgeId is 0, that is, questions not
            // linked to any knowledge node. Such a root gets no child nodes.
            if (rootBean.getRootId() == 0){
                for (FavoriteQuestionsBean favoriteQuestionsBean : favoriteQuestions) {
                    if (favoriteQuestionsBean.getKnowledgeId() == 0){
                        count = count + 1;
                        rootQuestionList.add(favoriteQuestionsBean);
                    }
                }
                rootBean.setFavoriteQuestions(rootQuestionList);
                rootBean.setCount(count);
                rootBean.setLevel(ITEM_TYPE_LEVEL_1);
                if (count != 0){
                    result.add(rootBean);
                }
            }else {
                List<KnowledgeListBean> currentRootList = new ArrayList<>();
                // Only the top rebuilt nodes of this root that have favorites are attached, and
                // their counts and questions are summed into the root. For example, nodes with
                // counts 3 and 0 under root 1 give the root one child and a count of 3.
                for (KnowledgeListBean knowledgeListBean : knowledgeRebulidList) {
                    if (rootBean.getRootId() == knowledgeListBean.getRootId()){
                        if (knowledgeListBean.getCount() != 0){
                            currentRootList.add(knowledgeListBean);
                            rootQuestionList.addAll(knowledgeListBean.getFavoriteQuestions());
                            count = count + knowledgeListBean.getCount();
                        }
                    }
                }
                rootBean.setCount(count);
                rootBean.setKnowledgeList(currentRootList);
                rootBean.setFavoriteQuestions(rootQuestionList);
                rootBean.setLevel(ITEM_TYPE_LEVEL_1);
                // As in the root-0 branch, a root whose total is 0 is left out of the returned
                // list.
                if (rootBean.getCount() != 0){
                    result.add(rootBean);
                }
            }
        }
        return result;
    }

    /**
     * 重新构建新的树节点对象
     */
    private List<KnowledgeListBean> rebuildKnowledgeList(){
        List<KnowledgeListBean> rebuildKnowledgeList = new ArrayList<>();
        List<KnowledgeListBean> copyKnowledgeList = new ArrayList<>();
        // Copies only the identity fields, so the counts, question lists and children built below
        // live on the copies and the parsed beans stay unchanged.
        for (KnowledgeListBean knowledgeListBean : knowledgeList) {
            KnowledgeListBean rebuildKnowledgeListBean = new KnowledgeListBean();
            rebuildKnowledgeListBean.setRootId(knowledgeListBean.getRootId());
            rebuildKnowledgeListBean.setName(knowledgeListBean.getName());
            rebuildKnowledgeListBean.setId(knowledgeListBean.getId());
            rebuildKnowledgeListBean.setSort(knowledgeListBean.getSort());
            rebuildKnowledgeListBean.setParentId(knowledgeListBean.getParentId());
            copyKnowledgeList.add(rebuildKnowledgeListBean);
        }
        boolean hasRoot = false;
        // Each node with parentId 0 starts a subtree, which findChildren fills recursively from
        // the same copy list.
        for (KnowledgeListBean knowledgeListBean : copyKnowledgeList) {
            if (isRootNode(knowledgeListBean)){
                rebuildKnowledgeList.add(findChildren(knowledgeListBean,copyKnowledgeList));
                hasRoot = true;
            }
        }
        // With no parentId-0 node, the parsed list is returned as it is, with no linking, pruning
        // or levels applied here.
        if (!hasRoot){
            return knowledgeList;
        }
        // 设置知识树层级
        for (int i =0; i < rebuildKnowledgeList.size();i++) {
            KnowledgeListBean knowledgeListBean = rebuildKnowledgeList.get(i);
            knowledgeListBean.setLevel(ITEM_TYPE_LEVEL_2);
            // Pruning runs before numbering, so removed branches never get a level. The top node
            // itself is kept even when its count is 0; getKnowledgeTree skips it instead.
            deleteEmptyKnowledge(knowledgeListBean);
            setKnowledgeLevel(knowledgeListBean,ITEM_TYPE_LEVEL_2);
        }
        return rebuildKnowledgeList;
    }

    /**
     * 设置知识树的层级数据
     * @param knowledgeListBean 知识树
     * @param level 当前知识树的层级
     */
    private void setKnowledgeLevel(KnowledgeListBean knowledgeListBean, int level) {
        // The pre-increment makes children one level deeper than the node passed in. Called with
        // 2, direct children get 3 and grandchildren get 4.
        int startLevel = ++level;
        for (KnowledgeListBean listBean : knowledgeListBean.getKnowledgeList()) {
            listBean.setLevel(startLevel);
            if (!listBean.getKnowledgeList().isEmpty()){
                setKnowledgeLevel(listBean,startLevel);
            }
        }
    }

    /**
     * 删除数据为空的节点
     * @param knowledgeListBean 知识树的节点
     */
    private void deleteEmptyKnowledge(KnowledgeListBean knowledgeListBean){
        Iterator<KnowledgeListBean> iterator = knowledgeListBean.getKnowledgeList().iterator();
        while (iterator.hasNext()){
            KnowledgeListBean knowledgeListBeanNext = iterator.next();
            if (!knowledgeListBeanNext.getKnowledgeList().isEmpty()){
                deleteEmptyKnowledge(knowledgeListBeanNext);
            }
            // Counts are subtree totals from findChildren, so a count of 0 means no favorite
            // anywhere below and the whole branch is dropped. Removing through the iterator avoids
            // ConcurrentModificationException while the same list is being walked.
            if (knowledgeListBeanNext.getCount() == 0){
                iterator.remove();
            }
        }
    }

    /**
     * Links a node to its children and returns the same node with count and favoriteQuestions set
     * to its subtree totals. Children are matched by a parentId equal to this id and the same
     * rootId, and each is completed recursively before the parent sums it. Example: A (id 1) has
     * child B (id 2), with one favorite on 1 and two on 2; B gets 2, and A gets 1 + 2 = 3 with
     * three questions.
     */
    private KnowledgeListBean findChildren(KnowledgeListBean knowledgeListBean, List<KnowledgeListBean> copyKnowledgeList) {
        boolean isChildHasChild = false;
        // getKnowledgeList stores the list it creates, so adding to the returned list grows this
        // node's children.
        List<KnowledgeListBean> knowledgeLevelBeanList = knowledgeListBean.getKnowledgeList();
        for (KnowledgeListBean knowledgeLevel : copyKnowledgeList) {
            if (knowledgeListBean.getId() == knowledgeLevel.getParentId() && knowledgeListBean.getRootId() == knowledgeLevel.getRootId()){
                KnowledgeListBean k = findChildren(knowledgeLevel,copyKnowledgeList);
                knowledgeLevelBeanList.add(k);
                isChildHasChild = true;
            }
        }
        // 对于当前领域下的收藏题数量和实体。
        int count = 0;
        List<FavoriteQuestionsBean> questionList = new ArrayList<>();
        // Direct favorites match on knowledgeId alone, without comparing rootId.
        for (FavoriteQuestionsBean favoriteQuestion : favoriteQuestions) {
            if (knowledgeListBean.getId() == favoriteQuestion.getKnowledgeId()){
                count = count + 1;
                questionList.add(favoriteQuestion);
            }
        }
        // 对于当前领域的儿子节点的收藏题数量
        if (isChildHasChild){
            // Each child already holds its own subtree total, so adding one level of children
            // covers every descendant.
            for (KnowledgeListBean listBean : knowledgeListBean.getKnowledgeList()) {
                List<FavoriteQuestionsBean> favoriteQuestions = listBean.getFavoriteQuestions();
                questionList.addAll(favoriteQuestions);
                count = count+listBean.getCount();
            }

        }
        knowledgeListBean.setFavoriteQuestions(questionList);
        knowledgeListBean.setCount(count);
        return knowledgeListBean;
    }

    /**
     * A parentId of 0 marks a top node. Gson leaves an absent parent_id at 0, so such nodes also
     * count as top nodes.
     */
    private boolean isRootNode(KnowledgeListBean knowledgeListBean) {
        return knowledgeListBean.getParentId() == 0;
    }

    public void setFavoriteQuestions(List<FavoriteQuestionsBean> favoriteQuestions) {
        this.favoriteQuestions = favoriteQuestions;
    }

    public void setKnowledgeList(List<KnowledgeListBean> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }

    public void setKnowledgeRootList(List<KnowledgeRootListBean> knowledgeRootList) {
        this.knowledgeRootList = knowledgeRootList;
    }

    /**
     * One favorited question as parsed from JSON. knowledgeId links it to a KnowledgeListBean id,
     * and the tree code treats 0 as not tied to any node.
     */
    public static class FavoriteQuestionsBean {
        /**
         * knowledge_id : 1
         * question_id : 2633
         * update_time : 1516712378
         */

        @SerializedName("knowledge_id")
        private int knowledgeId;
        @SerializedName("question_id")
        private int questionId;
        @SerializedName("update_time")
        private int updateTime;

        public int getKnowledgeId() {
            return knowledgeId;
        }

        public int getQuestionId() {
            return questionId;
        }

        public int getUpdateTime() {
            return updateTime;
        }

        public void setKnowledgeId(int knowledgeId) {
            this.knowledgeId = knowledgeId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public void setUpdateTime(int updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * Serves both as a parsed knowledge node and as a tree node. The tree-building code fills the
     * unannotated fields after parentId, and the root beans made in getKnowledgeTree reuse this
     * type with only name, rootId and the tree fields set.
     */
    public static class KnowledgeListBean {

        /**
         * name : 民法知识
         * id : 1
         * sort : 0
         * root_id : 1
         * parent_id : 0
         */
        private List<FavoriteQuestionsBean> favoriteQuestions;
        private String name;
        private int id;
        private int sort;
        @SerializedName("root_id")
        private int rootId;
        @SerializedName("parent_id")
        private int parentId;
        // 当前节点下的收藏数量
        private int count;
        // 子节点集合,收藏树的实体
        private List<KnowledgeListBean> knowledgeList;
        // 层级值
        private int level;
        // 树是否是结束节点
        private boolean isLast;
        // 子类是否还有子类，即是否可以展开
        private boolean isChildHasChild;
        /**
         * hasExpand and isLast are only stored and returned through their accessors; none of the
         * tree-building methods here set them.
         */
        private boolean hasExpand;

        /**
         * Computed on each call from the current children: true once any child has children of its
         * own.
         */
        public boolean isChildHasChild() {

            for (KnowledgeListBean knowledgeListBean : getKnowledgeList()) {
                if (!knowledgeListBean.getKnowledgeList().isEmpty()){
                    return true;
                }            }
            return false;
        }

        public boolean isHasExpand() {
            return hasExpand;
        }

        public void setChildHasChild(boolean childHasChild) {
            isChildHasChild = childHasChild;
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

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        /**
         * Both list getters create and keep an empty list on first use, so they never return null
         * and callers can add to the result.
         */
        public List<FavoriteQuestionsBean> getFavoriteQuestions() {
            if (favoriteQuestions == null){
                favoriteQuestions = new ArrayList<>();
            }
            return favoriteQuestions;
        }

        public void setFavoriteQuestions(List<FavoriteQuestionsBean> favoriteQuestions) {
            this.favoriteQuestions = favoriteQuestions;
        }

        public List<KnowledgeListBean> getKnowledgeList() {
            if (knowledgeList == null){
                knowledgeList = new ArrayList<>();
            }
            return knowledgeList;
        }

        public void setKnowledgeList(List<KnowledgeListBean> knowledgeList) {
            this.knowledgeList = knowledgeList;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public int getSort() {
            return sort;
        }

        public int getRootId() {
            return rootId;
        }

        public int getParentId() {
            return parentId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setRootId(int rootId) {
            this.rootId = rootId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }


    }

    /**
     * A knowledge domain entry holding only a name and an id. getKnowledgeTree turns each one into
     * a level-1 bean whose rootId is this id.
     */
    public static class KnowledgeRootListBean {
        /**
         * name : 民法知识
         * id : 1
         */

        private String name;
        private int id;

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
