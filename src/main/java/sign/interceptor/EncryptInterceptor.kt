/*
 * Encrypts the parameters of Retrofit calls whose method carries @PLVEncryptRequestTag, working as
 * an OkHttp interceptor. intercept reads the Retrofit Invocation tag and takes the key from the
 * @Tag argument and the values from the @Field, @FieldMap and @Body arguments. It moves any appId
 * onto the URL, encrypts the values as one JSON string, and resends the request with that
 * ciphertext as its body and an x-e-type header. The helper methods strip map entries, rewrite the
 * URL, swap a map's content for a single xbody entry, and read the text parts of a multipart body.
 */
package sign.interceptor

import com.plv.foundationsdk.sign.PLVEncryptRequestTag
import com.plv.foundationsdk.sign.PLVKeyTag
import com.plv.foundationsdk.sign.PLVSignCreator
import com.plv.foundationsdk.utils.PLVGsonUtil
import com.plv.foundationsdk.utils.PLVUtils
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import retrofit2.Invocation
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.Tag

/**
 * Instances come only from getDefault, which hands out one shared instance once it has been
 * created.
 */
class EncryptInterceptor private constructor() : Interceptor {

    companion object {

        private var INSTANCE: EncryptInterceptor? = null

        @JvmStatic
        fun getDefault(): EncryptInterceptor {
            // The first call creates the instance and stores it, and later calls return the stored
            // one.
            return INSTANCE ?: EncryptInterceptor().also { INSTANCE = it }
        }

        private const val APP_ID_PARAM = "appId"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // 原 request
        // 声名字段
        val originRequest = chain.request()
        val oldRequestBody = originRequest.body
        var needEncryptKey: String? = null // API 签名公钥 id
        var xbody: String? = null // @Body 注解的数据
        var formFieldsMap: MutableMap<String, String>? = null // 普通请求参数
        var multipartFieldsMap: MutableMap<String, String>? = null // 复合请求参数

        // 1. 检查方法是否添加 @PLVEncryptRequestTag 注解
        val invocation = originRequest.tag(Invocation::class.java)

        // Any missing piece sends the original request on unchanged: no Retrofit invocation tag,
        // no body, encryption switched off in PLVSignCreator, or no @PLVEncryptRequestTag on the
        // method.
        if (invocation == null || oldRequestBody == null || !PLVSignCreator.isEncryptRequestEnabled()
            || invocation.method().getAnnotation(PLVEncryptRequestTag::class.java) == null
        ) {
            // 不符合加密条件
            return chain.proceed(originRequest)
        }

        // 2. 解析请求参数，分类：
        //          1. 只有 @Tag
        //          2. 只有 @Field
        //          3. 只有 @FieldMap
        //          4. 只有 @Body
        //          5. @Field & @FieldMap 混合
        //          6. @Field & @FieldMap & @Body 混合
        //          7. @FieldMap @Body 混合
        invocation.method().parameterAnnotations.forEachIndexed { index, annotations ->
            val paramaterValue = invocation.arguments()[index]
            // An argument with several annotations is visited once per annotation, and
            // return@forEach skips only the current annotation.
            annotations.forEach { annotation ->
                when (annotation) {
                    is Tag -> needEncryptKey = (paramaterValue as? PLVKeyTag)?.key
                    is FieldMap -> {
                        val currentFieldsMap = formFieldsMap ?: mutableMapOf<String, String>()
                                .also { formFieldsMap = it }
                        // A @FieldMap argument that is not a Map is skipped, and a later map
                        // overwrites values already collected under the same keys.
                        currentFieldsMap.putAll(paramaterValue as? Map<String, String> ?: return@forEach)
                    }
                    // @Field 参数值转为字符串后添加; a null argument is left out, as Retrofit leaves it
                    // out of the form body.
                    is Field -> {
                        val currentFieldsMap = formFieldsMap ?: mutableMapOf<String, String>()
                                .also { formFieldsMap = it }
                        currentFieldsMap[annotation.value] = paramaterValue?.toString() ?: return@forEach
                    }
                    is Body -> {
                        // 使用 @Body 注解的，为复合请求类型，可能包含文件，无需考虑 @Filed, @FiledMap
                        oldRequestBody ?: return@forEach
                        // For a MultipartBody the callback gets the text parts and xbody stays
                        // null, while for any other body it gets the argument as compact JSON.
                        collectMultipartFields(oldRequestBody, paramaterValue) { mainString, fieldsMap ->
                            mainString?.also { xbody = it }
                            fieldsMap?.also {
                                // The map is created on first use, so a null map later means no
                                // multipart fields were found.
                                multipartFieldsMap = multipartFieldsMap ?: mutableMapOf()
                                multipartFieldsMap?.putAll(it)
                            }
                        }
                    }
                }
            }
        }
        // Without a @Tag argument holding a PLVKeyTag there is no key, so nothing is encrypted.
        if (needEncryptKey == null || (xbody == null && formFieldsMap == null && multipartFieldsMap == null)) {
            // 不需要加密或者没有请求参数
            return chain.proceed(originRequest)
        }

        // 3. 将 appId 移到 url 上，加密普通表单参数，复合请求中的 text 参数
        var url = originRequest.url
        // A local function, so that the helper can write the rebuilt URL back into url through a
        // callback.
        fun setAppIdOnUrl(newAppId: String?) {
            url = withAppId(url, newAppId)
        }
        // Each call removes appId from its map and, when it was present, sets it as a query
        // parameter; for example {appId=a1, x=1} leaves {x=1} and adds appId=a1 to the URL.
        formFieldsMap = stripNullsAndAppId(formFieldsMap, ::setAppIdOnUrl)
        multipartFieldsMap = stripNullsAndAppId(multipartFieldsMap, ::setAppIdOnUrl)
        // The @Body JSON wins over the maps, and the form map wins over the multipart map, so only
        // one source is encrypted.
        val contentJson = xbody ?: PLVGsonUtil.toNoSpaceJson(formFieldsMap ?: multipartFieldsMap)
        val encryptStr = PLVUtils.encrypt(needEncryptKey, contentJson)
        // After this, each non-null map holds only xbody mapped to the ciphertext, so the body
        // built below carries no plain field.
        replaceWithXBody(formFieldsMap, encryptStr)
        replaceWithXBody(multipartFieldsMap, encryptStr)

        // 4. 构造请求数据
        val body: RequestBody? = when {
            // A form map is used before multipart fields and before xbody.
            formFieldsMap != null -> FormBody.Builder().apply {
                formFieldsMap?.forEach { add(it.key, it.value) }
            }.build() // 普通表单请求
            // The body is rebuilt as multipart/form-data, with the xbody text part first.
            multipartFieldsMap != null -> MultipartBody.Builder().apply {
                setType(MultipartBody.FORM)
                multipartFieldsMap?.forEach { addFormDataPart(it.key, it.value) }
                // File parts are not encrypted and go on as they came.
                (oldRequestBody as? MultipartBody)?.parts?.filter { it.headers?.get("Content-Disposition")?.contains("filename=") == true }?.forEach { addPart(it) }
            }.build() // 复合请求
            // A non-multipart @Body becomes the raw ciphertext, sent as JSON-typed content.
            xbody != null -> encryptStr.toRequestBody("application/json; charset=UTF-8".toMediaTypeOrNull()) // @Body 注解的数据
            else -> oldRequestBody // 其余情况保留原请求数据
        }

        // 5. 构造请求
        val newRequest = originRequest.newBuilder()
                .header("x-e-type", "1")
                .method(originRequest.method, body)
                .url(url)
                .build()


        return chain.proceed(newRequest)
    }

    /**
     * Drops null values and returns a mutable copy; the removed appId, or null when it is absent,
     * goes to the callback, and a null map yields null without calling it.
     */
    private fun stripNullsAndAppId(map: Map<String, String?>?, callback: (String?) -> Unit): MutableMap<String, String>? {
        return map?.mapNotNull { entrySet ->
            entrySet.value?.let { entrySet.key to it }
        }?.toMap()?.toMutableMap()?.also {
            callback.invoke(it.remove(APP_ID_PARAM))
        }
    }

    /**
     * setQueryParameter replaces any appId already on the URL, and a null id leaves the URL as it
     * is.
     */
    private fun withAppId(origin: HttpUrl, newAppId: String?): HttpUrl {
        return newAppId?.let {
            origin.newBuilder().setQueryParameter(APP_ID_PARAM, it).build()
        } ?: origin
    }

    /**
     * Does nothing for a null map.
     */
    private fun replaceWithXBody(map: MutableMap<String, String>?, newValue: String) {
        map?.clear()
        map?.put("xbody", newValue)
    }

    /**
     * Keeps each part whose first header value splits into exactly two segments; for example,
     * form-data; name="title" becomes form-data;name=title and gives the key title. A part with a
     * filename has three segments and is skipped. The body of each kept part is copied into a
     * buffer and read as UTF-8.
     */
    private fun collectMultipartFields(body: RequestBody, parameterValue: Any?, callback: (String?, Map<String, String>?) -> Unit) {
        if (body is MultipartBody) {
            val nameValueMap = mutableMapOf<String, String>()
            body.parts.forEachIndexed { index, bodyPart ->
                val part = bodyPart
                val partBody = part.body
                val disposition = part.headers?.takeIf { it.size > 0 }?.value(0)
                val name = disposition?.replace(" ", "")
                        ?.replace("\"", "")
                        ?.split(";") ?: return@forEachIndexed
                if (name.size != 2) {
                    return@forEachIndexed
                }
                val key = name[1].split("=").takeIf { it.size > 1 }?.get(1) ?: return@forEachIndexed

                val buffer = Buffer()
                partBody.writeTo(buffer)
                nameValueMap[key] = buffer.readUtf8()
                // The same growing map is passed after every kept part, so the caller's putAll
                // sees earlier entries again with the same values.
                callback.invoke(null, nameValueMap)
            }
        } else {
            // Non-multipart bodies are not parsed; the annotated argument itself is serialized
            // instead.
            callback.invoke(PLVGsonUtil.toNoSpaceJson(parameterValue), null)
        }
    }

}
