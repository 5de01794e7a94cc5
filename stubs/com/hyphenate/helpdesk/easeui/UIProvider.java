// Stand-in for the Easemob customer-service UI kit (com.hyphenate.helpdesk.easeui, no served artifact): the chat
// screen parts the app builds on. Its chat service is a plain stand-in (see com.hyphenate.chat.ChatClient).
package com.hyphenate.helpdesk.easeui;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.Message;

import java.util.ArrayList;
import java.util.List;

public class UIProvider {
    private static final UIProvider INSTANCE = new UIProvider();

    private Context appContext;
    private Notifier notifier;
    private UserProfileProvider userProfileProvider;
    private final List<Activity> activityList = new ArrayList<>();

    public interface UserProfileProvider {
        void setNickAndAvatar(Context context, Message message, ImageView userAvatarView, TextView usernickView);
    }

    public static UIProvider getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        notifier = new Notifier(appContext);
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public void setUserProfileProvider(UserProfileProvider provider) {
        this.userProfileProvider = provider;
    }

    public UserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }

    /** Puts the user's nick and avatar on a message row through the app's provider. */
    public void setNickAndAvatar(Context context, Message message, ImageView userAvatarView, TextView usernickView) {
        if (userProfileProvider != null) {
            userProfileProvider.setNickAndAvatar(context, message, userAvatarView, usernickView);
        }
    }

    public synchronized void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public synchronized boolean hasForegroundActivities() {
        return !activityList.isEmpty();
    }
}
