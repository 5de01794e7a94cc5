/*
 * Builds one shared Retrofit setup and offers helpers to create service proxies, run RxJava
 * observables and turn JSON or maps into request bodies. getInstance lazily creates the shared
 * client, whose constructor builds OkHttp and Retrofit once from the base address ApiUrls returns
 * at that moment. clearInstance or reset drops it, so the next getInstance builds anew and rereads
 * that address. Services come from createService, their observables go to subscribeWith or
 * subscribeDefault, and every body helper uses the same JSON media type.
 */
package app.core2

import app.core2.error.ApiError
import app.net.interceptor.HeaderInterceptor
import app.net.interceptor.LogInterceptor
import app.net.interceptor.RetryInterceptor
import app.net.url.ApiUrls
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import com.zalravia.logicprocessor.model.YQBaseObserver
import com.zalravia.logicprocessor.model.YQGsonConverterFactory
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

class ApiClient {

    companion object {
        /**
         * Volatile so the unlocked first check in getInstance sees a client fully built by another
         * thread, while the second check inside the lock keeps two threads from each building one.
         */
        @Volatile
        private var instance: ApiClient? = null

        @JvmStatic
        fun getInstance(): ApiClient {
            if (instance == null) {
                synchronized(ApiClient::class.java) {
                    if (instance == null) {
                        instance = ApiClient()
                    }
                }
            }
            // Falls back to a fresh client if the instance was cleared in between
            return instance ?: ApiClient()
        }

        private const val TIMEOUT_SECONDS = 60L
        private const val TOKEN_KEY = "token"
        private const val JSON_MEDIA_TYPE = "application/json; charset=utf-8"
    }

    /**
     * Set by initRetrofit from init and never reassigned, so the non-null assertion in
     * createService holds for any constructed client.
     */
    private var retrofit: Retrofit? = null

    init {
        initRetrofit()
    }

    fun <T> createService(clazz: Class<T>): T {
        return retrofit!!.create(clazz)
    }

    fun <T> subscribeDefault(observable: Observable<T>) {
        // Upstream work runs on the IO pool and callbacks arrive on the Android main thread;
        // DefaultCallback's overrides are empty, so the result and any ApiError are dropped.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DefaultCallback<T>())
    }

    fun <T> subscribeWith(observable: Observable<T>, subscriber: Observer<T>) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    /**
     * These aliases only forward to the methods above and add no behavior of their own.
     */
    fun <T> create(clazz: Class<T>): T = createService(clazz)

    fun <T> execute(observable: Observable<T>, subscriber: Observer<T>) = subscribeWith(observable, subscriber)

    fun <T> subscribe(observable: Observable<T>, subscriber: Observer<T>) = subscribeWith(observable, subscriber)

    fun <T> subscribeWithUtil(observable: Observable<T>, subscriber: Observer<T>) = subscribeWith(observable, subscriber)

    fun <T> subscribeIgnoringResult(observable: Observable<T>) = subscribeDefault(observable)

    fun createRequestBody(json: JSONObject, token: String?): RequestBody = jsonToBodyWithToken(json, token)

    fun reset() = clearInstance()

    fun createJsonBody(json: String): RequestBody {
        return json.toRequestBody(JSON_MEDIA_TYPE.toMediaTypeOrNull())
    }

    /**
     * A null or empty map yields the body {}. Otherwise each entry is copied, so {a=1} becomes
     * {"a":1}; an entry JSONObject.put rejects, such as a non-finite Double, is printed and
     * skipped while the rest still go out.
     */
    fun mapToBody(map: kotlin.collections.HashMap<String, Any>?): RequestBody {
        val jsonObj = JSONObject()
        if (map.isNullOrEmpty()) {
            return jsonToBody(jsonObj)
        }
        for (entry in map.entries) {
            try {
                jsonObj.put(entry.key, entry.value)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return jsonToBody(jsonObj)
    }

    fun jsonToBody(json: JSONObject): RequestBody {
        return json.toString().toRequestBody(JSON_MEDIA_TYPE.toMediaTypeOrNull())
    }

    /**
     * Writes the token into the caller's JSONObject itself, replacing any token key already there,
     * so the object still holds it after the call; a null token leaves the object unchanged.
     */
    fun jsonToBodyWithToken(json: JSONObject, token: String?): RequestBody {
        if (token != null) {
            json.put(TOKEN_KEY, token)
        }
        return json.toString().toRequestBody(JSON_MEDIA_TYPE.toMediaTypeOrNull())
    }

    /**
     * Clears the shared reference, not this object, so clients already handed out keep their
     * Retrofit.
     */
    fun clearInstance() {
        instance = null
    }

    private fun initRetrofit() {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        builder.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        // OkHttp runs application interceptors in the order added, so a request passes
        // HeaderInterceptor, then LogInterceptor, then RetryInterceptor.
        builder.addInterceptor(HeaderInterceptor())
        builder.addInterceptor(LogInterceptor())
        builder.addInterceptor(RetryInterceptor())

        val client = builder.build()
        retrofit = Retrofit.Builder()
            .baseUrl(ApiUrls.getApiUrl())
            .addConverterFactory(YQGsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
    }

    class DefaultCallback<T> : YQBaseObserver<T>() {
        override fun onSuccess(o: T) {}

        override fun onFailure(error: ApiError?) {}
    }
}
