package app.core.abtest.model;

/**
 * One step of the whitelist (background-run permission) guide: its name and illustration.
 */
public class PageData {

    private final String name;
    private final int imageRes;

    public PageData(String name, int imageRes) {
        this.name = name;
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    public int getImageRes() {
        return imageRes;
    }
}
