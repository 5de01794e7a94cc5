/*
 * Turns a flat server response of knowledge points, root categories and notes into a counted tree
 * for display. getKnowledgeTree calls rebuildKnowledgeList, which copies each knowledge point,
 * links children to their parents through findChildren, prunes branches that have no notes and
 * assigns depth levels. getKnowledgeTree then groups the result under one level-1 entry per root
 * category. Every node's count and note list include those of all its descendants. knowledgeList
 * and knowledgeRootList are iterated without null checks, and questionNotes is too whenever a root
 * node or a category with id 0 exists.
 */
package com.zalravia.logicprocessor.model.user;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YQUserNoteKnowledgeTreeModel {

    @SerializedName("question_notes")
    private List<NotesBookListModel> questionNotes;

    @SerializedName("knowledge_list")
    private List<KnowledgeListBean> knowledgeList;

    @SerializedName("knowledge_root_list")
    private List<KnowledgeRootListBean> knowledgeRootList;
    public static final int ITEM_TYPE_LEVEL_1 = 1;
    public static final int ITEM_TYPE_LEVEL_2 = 2;
    public static final int ITEM_TYPE_LEVEL_3 = 3;
    public static final int ITEM_TYPE_LEVEL_4 = 4;
    public static final int ITEM_TYPE_LEVEL_5 = 5;

    /**
     * Removes, depth first, every descendant whose count is 0. Because a count includes all
     * descendants, a node with count 0 has no notes anywhere below it, so its whole branch goes.
     * Iterator.remove lets the list shrink during the loop. The node passed in is never removed
     * itself.
     */
    private void deleteEmptyKnowledge(KnowledgeListBean knowledgeList) {
        Iterator<KnowledgeListBean> iterator = knowledgeList.getKnowledgeList().iterator();
        while (iterator.hasNext()) {
            KnowledgeListBean item = iterator.next();
            if (!item.getKnowledgeList().isEmpty()) {
                deleteEmptyKnowledge(item);
            }
            if (item.getCount() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Recursively attaches every node in list whose parentId equals item's id within the same
     * rootId. It then sets item's count to the notes on its own id plus its children's counts, and
     * its note list to those notes plus the children's lists. Example: node 10 has child 11, two
     * notes point to 11 and one to 10, so 11 gets a count of 2 and 10 gets 3. Each recursive call
     * sets its child's totals before returning, so the parent sums final values.
     */
    private KnowledgeListBean findChildren(KnowledgeListBean item, List<KnowledgeListBean> list) {

        boolean isContained = false;
        List<KnowledgeListBean> children = item.getKnowledgeList();
        int count = 0;

        for (KnowledgeListBean knowledge : list) {
            // 找出该节点的子节点
            if (item.getId() == knowledge.getParentId() &&
                    item.getRootId() == knowledge.getRootId()) {
                children.add(findChildren(knowledge, list));
                isContained = true;
            }
        }

        // 遍历获得数量
        List<NotesBookListModel> children1 = new ArrayList<>();
        for (NotesBookListModel notes : questionNotes) {
            // Notes are matched by knowledge id only; rootId is not compared here.
            if (item.getId() == notes.getKnowledgeId()) {
                count++;
                children1.add(notes);
            }
        }

        // 如果有孩子，则遍历孩子的子集
        if (isContained) {
            for (KnowledgeListBean knowledge : item.getKnowledgeList()) {
                children1.addAll(knowledge.getQuestionNotes());
                count += knowledge.getCount();
            }
        }

        item.setQuestionNotes(children1);
        item.setCount(count);

        return item;
    }

    private boolean isRootNode(KnowledgeListBean item) {
        return item.getParentId() == 0;
    }

    /**
     * Works on fresh copies, so the list Gson built is not changed. Only rootId, name, id, sort
     * and parentId are copied, so count, level and the child lists start empty. Each copy with
     * parentId 0 becomes a tree root through findChildren. If no copy has parentId 0, the original
     * knowledgeList is returned instead.
     */
    private List<KnowledgeListBean> rebuildKnowledgeList() {

        List<KnowledgeListBean> rootNodeList = new ArrayList<>();
        List<KnowledgeListBean> newKnowledgeList = new ArrayList<>();

        // 复制知识点的数据
        for (KnowledgeListBean knowledge : knowledgeList) {
            KnowledgeListBean newItem = new KnowledgeListBean();
            newItem.setRootId(knowledge.getRootId());
            newItem.setName(knowledge.getName());
            newItem.setId(knowledge.getId());
            newItem.setSort(knowledge.getSort());
            newItem.setParentId(knowledge.getParentId());

            newKnowledgeList.add(newItem);
        }

        // 从知识点中标记根节点
        boolean isTreeValid = false;
        for (KnowledgeListBean knowledge : newKnowledgeList) {
            if (isRootNode(knowledge)) {
                rootNodeList.add(findChildren(knowledge, newKnowledgeList));
                isTreeValid = true;
            }
        }

        // 如果树不可行，直接返回原始数据
        if (!isTreeValid) {
            return knowledgeList;
        }

        for (int i = 0; i < rootNodeList.size(); i++) {
            KnowledgeListBean knowledge = rootNodeList.get(i);
            knowledge.setLevel(2);

            // 删除空的分枝
            deleteEmptyKnowledge(knowledge);
            setKnowledgeLevel(knowledge, 2);
        }
        return rootNodeList;
    }

    /**
     * Gives each child the parent's level plus one and recurses into it, so a root passed with 2
     * yields 3 for its children and 4 for its grandchildren. The node passed in keeps its own
     * level, so the caller must set it.
     */
    private void setKnowledgeLevel(KnowledgeListBean knowledgeListBean, int level) {
        for (KnowledgeListBean listBean : knowledgeListBean.getKnowledgeList()) {
            listBean.setLevel(level + 1);
            if (!listBean.getKnowledgeList().isEmpty()) {
                setKnowledgeLevel(listBean, level + 1);
            }
        }
    }

    public List<KnowledgeListBean> getKnowledgeList() {
        return knowledgeList;
    }

    public List<KnowledgeRootListBean> getKnowledgeRootList() {
        return knowledgeRootList;
    }

    /**
     * 获取笔记本的知识点树。
     *
     * @return 笔记本的知识树
     */
    public List<KnowledgeListBean> getKnowledgeTree() {
        // The tree is rebuilt from copies on every call, so lists returned by earlier calls are
        // not updated.
        List<KnowledgeListBean> newKnowledgeList = rebuildKnowledgeList();
        List<KnowledgeListBean> data = new ArrayList<>();
        List<KnowledgeListBean> childBeanList = new ArrayList<>();

        // Each root category becomes a level-1 entry holding only its name and its id, stored as
        // rootId.
        for (KnowledgeRootListBean item : knowledgeRootList) {
            KnowledgeListBean bean = new KnowledgeListBean();
            bean.setName(item.getName());
            bean.setRootId(item.getId());
            childBeanList.add(bean);
        }

        // 设置知识点的关联笔记
        for (KnowledgeListBean listBean : childBeanList) {

            // 遍历根知识点，设置属性
            List<NotesBookListModel> children1 = new ArrayList<>();
            int count = 0;
            // Category id 0 collects the notes whose knowledgeId is 0. Its entry is added only
            // when at least one such note exists.
            if (listBean.getRootId() == 0) {
                for (NotesBookListModel notes : questionNotes) {
                    if (notes.getKnowledgeId() == 0) {
                        children1.add(notes);
                        count++;
                    }
                }
                listBean.setQuestionNotes(children1);
                listBean.setCount(count);
                listBean.setLevel(1);

                if (count != 0) {
                    data.add(listBean);
                }
            } else {
                List<KnowledgeListBean> children = new ArrayList<>();
                for (KnowledgeListBean knowledge : newKnowledgeList) {
                    // Takes this category's tree roots that have a non-zero count. Those counts
                    // already include descendants, so the category total is their sum: roots with
                    // counts 3 and 0 give a count of 3 and keep only the first.
                    if (listBean.getRootId() == knowledge.getRootId() && 0 != knowledge.getCount()) {
                        children.add(knowledge);
                        children1.addAll(knowledge.getQuestionNotes());
                        count += knowledge.getCount();
                    }
                }
                listBean.setCount(count);
                listBean.setKnowledgeList(children);
                listBean.setQuestionNotes(children1);
                listBean.setLevel(1);

                if (listBean.getCount() != 0) {
                    data.add(listBean);
                }
            }
        }

        return data;
    }

    public List<NotesBookListModel> getQuestionNotes() {
        return questionNotes;
    }

    public void setKnowledgeList(List<KnowledgeListBean> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }

    public void setKnowledgeRootList(List<KnowledgeRootListBean> knowledgeRootList) {
        this.knowledgeRootList = knowledgeRootList;
    }

    public void setQuestionNotes(List<NotesBookListModel> questionNotes) {
        this.questionNotes = questionNotes;
    }

    /**
     * Serves both as a flat knowledge point parsed by Gson and as a tree node. count, level and
     * the child and note lists are filled in only by the tree building.
     */
    public static class KnowledgeListBean {

        private int count;
        private int id;
        private String name;
        private int sort;
        private int level;
        private boolean hasExpand;
        private boolean isChildHasChild;
        private boolean isLast;

        @SerializedName("root_id")
        private int rootId;

        @SerializedName("parent_id")
        private int parentId;

        private List<KnowledgeListBean> knowledgeList;

        private List<NotesBookListModel> questionNotes;


        public int getCount() {
            return count;
        }

        /**
         * 获取知识点的ID。
         *
         * @return 知识点的ID
         */
        public int getId() {
            return id;
        }

        /**
         * Created on first access, so findChildren and the pruning and level passes can add to or
         * iterate children without null checks.
         */
        public List<KnowledgeListBean> getKnowledgeList() {
            if (null == knowledgeList) {
                knowledgeList = new ArrayList<>();
            }
            return knowledgeList;
        }

        /**
         * Computed from the current children rather than from the isChildHasChild field. It
         * returns true as soon as one direct child has children of its own, and calling it creates
         * empty lists on children that had none.
         */
        public boolean isChildHasChild() {
            boolean result = false;
            for (KnowledgeListBean listBean : this.getKnowledgeList()) {
                if (!listBean.getKnowledgeList().isEmpty()) {
                    return true;
                }
            }

            return result;
        }

        public int getLevel() {
            return level;
        }

        public boolean isLast() {
            return isLast;
        }

        public String getName() {
            return name;
        }

        public int getParentId() {
            return parentId;
        }

        /**
         * Returns a stored empty list when none is set, so getKnowledgeTree can addAll from a node
         * that has no notes.
         */
        public List<NotesBookListModel> getQuestionNotes() {
            if (null == questionNotes) {
                questionNotes = new ArrayList<>();
            }

            return questionNotes;
        }

        /**
         * 获取根知识点的ID。
         *
         * @return 根知识点的ID。
         */
        public int getRootId() {
            return rootId;
        }

        public int getSort() {
            return sort;
        }

        public boolean isHasExpand() {
            return hasExpand;
        }

        public void setChildHasChild(boolean childHasChild) {
            isChildHasChild = childHasChild;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setHasExpand(boolean hasExpand) {
            this.hasExpand = hasExpand;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setKnowledgeList(List<KnowledgeListBean> knowledgeList) {
            this.knowledgeList = knowledgeList;
        }

        public void setLast(boolean last) {
            isLast = last;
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

        public void setQuestionNotes(List<NotesBookListModel> questionNotes) {
            this.questionNotes = questionNotes;
        }

        public void setRootId(int rootId) {
            this.rootId = rootId;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * A root category. getKnowledgeTree compares its id with each tree root's rootId.
     */
    public static class KnowledgeRootListBean {

        private int id;
        private String name;

        /**
         * 获取根知识点的ID。
         *
         * @return 根知识点的ID
         */
        public int getId() {
            return id;
        }

        /**
         * 根知识点的名称。
         *
         * @return 根知识点的名称
         */
        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
