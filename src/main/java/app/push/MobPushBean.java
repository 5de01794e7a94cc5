/*
 * Immutable carrier of one push-tag operation: the action code plus the tag arrays to add and
 * delete. The arrays are stored as given, without copies.
 */
package app.push;

/**
 * 推送标签操作事件（经 RxBus 发给首页）：action 1 加标签，2 删标签，3 清空后加，4 清空并停止推送，
 * 5 先删后加。
 */
public class MobPushBean {

    private final int action;
    private final String[] addTags;
    private final String[] deleteTags;

    public MobPushBean(int action, String[] addTags, String[] deleteTags) {
        this.action = action;
        this.addTags = addTags;
        this.deleteTags = deleteTags;
    }

    public int getAction() {
        return action;
    }

    public String[] getAddTags() {
        return addTags;
    }

    public String[] getDeleteTags() {
        return deleteTags;
    }
}
