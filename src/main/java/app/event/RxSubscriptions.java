package app.event;

import p.d.u0.b_2;
import p.d.u0.c_2;

/**
 * A single static container shared by the whole app.
 */
public class RxSubscriptions {

    private static b_2 subscriptions = new b_2();

    public static void addSubscription(c_2 disposable) {

        if (disposable != null) {
            subscriptions.b(disposable);
        }
    }

    /**
     * After this, addSubscription keeps working; disposeAll below instead leaves the container
     * disposed.
     */
    public static void clearSubscriptions() {
        subscriptions.e();
    }

    public static void disposeAll() {
        subscriptions.dispose();
    }

    public static boolean isDisposed() {
        return subscriptions.isDisposed();
    }

    /**
     * A null disposable is ignored here and in addSubscription.
     */
    public static void removeSubscription(c_2 disposable) {

        if (disposable != null) {
            subscriptions.a(disposable);
        }
    }
}
