/*
 * Checks whether the device is on the office network by requesting a fixed endpoint and treating a
 * successful HTTP response as yes. checkNow pushes the current five-minute bucket number into
 * checkTrigger; distinctUntilChanged passes a value only when it differs from the previous one,
 * and each passed value starts a request on the io scheduler whose result is stored as 1 or 0 in
 * netState. Callers get the stored state or, before any result, the opposite of
 * BuildFlavor.isProduction.
 */
package build.flavor;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import java.io.IOException;

import app.module.FlavorSource;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class OfficeNetChecker {
    // Five minutes; dividing the current time by it gives a bucket number, e.g. 600000 / 300000 =
    // 2.
    public static final long CHECK_INTERVAL_MS = 300000L;
    public final PublishSubject<Long> checkTrigger = PublishSubject.create();
    // -1 means unknown, 1 on the office network, 0 not.
    public volatile int netState = -1;

    public OfficeNetChecker() {
        this.checkTrigger.distinctUntilChanged().flatMapSingle((val) -> {
            return requestOfficeNet().subscribeOn(Schedulers.io());
        }).subscribe(this::onCheckResult, (throwable) -> {
        });
    }

    private static boolean isPreinstall() {
        String env = normalizeEnv(FlavorSource.getFlavor());
        return !TextUtils.isEmpty(env) && env.contains("preinstall");
    }

    private void onCheckResult(Boolean isOfficeNet) throws Exception {
        this.netState = isOfficeNet ? 1 : 0;
    }

    public static Single<Boolean> requestOfficeNet() {
        return Single.create((emitter) -> {
            try {
                // Preinstall flavors report false without touching the network.
                if (isPreinstall()) {
                    emitter.onSuccess(false);
                    return;
                }

                Request request = (new Request.Builder()).url("https://env-check.example/api/env/check").get().build();
                Response response = (new OkHttpClient.Builder()).build().newCall(request).execute();
                emitter.onSuccess(response.isSuccessful());
            } catch (IOException e) {
                // A network failure counts as not being on the office network.
                emitter.onSuccess(false);
            }

        });
    }

    private static String normalizeEnv(String env) {
        // Trimmed and lowercased, so " PreInstall " still contains "preinstall"; null stays null
        // and TextUtils.isEmpty rejects it.
        return env == null ? null : env.trim().toLowerCase();
    }

    public boolean checkNow() {
        // Returns at once; a check started here updates netState later, so the first call in a new
        // bucket still sees the previous state.
        this.checkTrigger.onNext(System.currentTimeMillis() / CHECK_INTERVAL_MS);
        // -1 means no check result has arrived yet
        if (this.netState == -1) {
            return !BuildFlavor.isProduction();
        } else {
            return this.netState == 1;
        }
    }
}
