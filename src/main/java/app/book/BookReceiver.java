package app.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the app that a course's textbook was claimed (the address form for it was saved): receive
 * sends the in-app broadcast ACTION_BOOK_RECEIVED, which an instance of this receiver picks up
 * where it is registered.
 */
public class BookReceiver extends BroadcastReceiver {

    public static final String ACTION_BOOK_RECEIVED = "app.book.ACTION_BOOK_RECEIVED";

    public static void receive(Context context) {
        Intent intent = new Intent(ACTION_BOOK_RECEIVED);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
