package host;

import com.weibo.ssosdk.VisitorLoginListener;
import com.weibo.ssosdk.WeiboSsoSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of the Weibo SDK's sign-in helper: its native library (sharewind) is built for
 * Android only, and its visitor login goes to Weibo's server, which a run here doesn't reach. The
 * library loads nothing and the visitor login gets no answer, as on a device without a connection.
 * Listed in robolectric.properties.
 */
@Implements(WeiboSsoSdk.class)
public class ShadowWeiboSsoSdk {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void visitorLogin(VisitorLoginListener listener) {
    }
}
