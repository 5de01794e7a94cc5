package app.albedor;

/**
 * Tells a real page id from the placeholders the trackers use: -1 (no page_id set) and
 * Integer.MAX_VALUE (not yet known), the two ids ActivityAdTracker.trackPage skips.
 */
public class PageIdValidator {

    private PageIdValidator() {
    }

    public static boolean isValidPageId(int pageId) {
        return pageId != -1 && pageId != Integer.MAX_VALUE;
    }

    public static boolean isValid(int pageId) {
        return isValidPageId(pageId);
    }
}
