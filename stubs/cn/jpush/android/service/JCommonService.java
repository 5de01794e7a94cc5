// Stand-in for the JPush push SDK (cn.jpush.android, no served artifact; the served io.github.jpush:jiguang-sdk
// is the server-side REST client). No push service is reachable here: nothing is registered or delivered.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
