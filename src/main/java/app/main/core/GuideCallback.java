package app.main.core;

/**
 * Answer of YQBaseActivity.checkJoinWechatGuide: exactly one of the two methods is called.
 */
public interface GuideCallback {
    /** The join-WeChat welfare page was opened. */
    void onGuideShown();

    /** The page was not opened (not eligible, already joined, or the request failed). */
    void onGuideSkipped();
}
