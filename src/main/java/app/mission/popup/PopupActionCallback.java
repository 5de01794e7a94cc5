package app.mission.popup;

/**
 * Choices of the ad close menu in the comment list: hide the ad for today or for good.
 */
public interface PopupActionCallback {
    void onTodayHide();

    void onPermanentHide();
}
