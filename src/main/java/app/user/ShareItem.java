/*
 * Describes one share target: a display title, a drawable or other resource id, and a tag string,
 * for which the constants below give channel values such as "wechat" and "qq".
 */
package app.user;

public class ShareItem {


    public static final String SINA = "sina";

    public static final String WECHAT = "wechat";

    public static final String WECHAT_FRIENDS = "friends";

    public static final String QQ_ZONE = "qqzone";

    public static final String QQ = "qq";

    public static final String SAVE = "save";

    private String title;

    private String tag;

    private int resourceId;


    public ShareItem(String title, String tag, int resourceId) {
        this.title = title;
        this.tag = tag;
        this.resourceId = resourceId;
    }


    public int getResourceId() {
        return resourceId;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
