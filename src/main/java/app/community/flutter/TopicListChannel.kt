/*
 * Connects the topic list page to Dart over a named method channel, passing each call first to
 * handleFlutterCall. clicked_to_topic_detail opens a topic through the delegate.
 * clicked_to_choice_topic adds the picked topic to a JSON list cached in MmkvPrefs, sets
 * GlobalState, posts the argument map through EventPoster and returns it to Dart. When ready, it
 * sends request_community_topic_list with the intent's topic type and any selected ids.
 */
package app.community.flutter

import android.text.TextUtils
import app.event.EventPoster
import app.flutter.channel.FlutterChannelBridge
import app.belvabex.thumbnail.GlobalState
import app.util.MmkvPrefs
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.belvabex.YQCommunityTopicBean
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray

class TopicListChannel(
    activity: YQBaseActivity,
    val channelDelegate: TopicListDelegate,
    entryPoint: String,
    channelName: String
) : FlutterChannelBridge(activity, channelDelegate, entryPoint) {
    val channel = MethodChannel(engine.dartExecutor.binaryMessenger, channelName)

    override fun onChannelReady() {
        channel.setMethodCallHandler { call: MethodCall, result: MethodChannel.Result ->
            this@TopicListChannel.handleFlutterCall(call, result, channelDelegate)
            when (call.method) {
                "clicked_to_topic_detail" -> {
                    val map = call.arguments as Map<*, *>
                    // A missing or null topic_id falls back to 0; a value of another type throws
                    // ClassCastException.
                    val id = map["topic_id"] as Int? ?: 0
                    channelDelegate.openTopicDetail(id)
                }

                "clicked_to_choice_topic" -> {
                    // Cast to a mutable HashMap because RXBUS_POST_TYPE is added to this same map,
                    // which is then posted and returned to Dart.
                    val map = call.arguments as HashMap<Any, Any>
                    //选中的话题id 和话题名称
                    val id = map["id"] as Int? ?: 0
                    val name = map["topic_name"] as String? ?: ""
                    //缓存选中的话题
                    val spCache = MmkvPrefs.getInstance()
                    val getTokenString = spCache.getString(KEY_SQUARE_POSTS_CACHE_TOPIC)
                    val mList: ArrayList<YQCommunityTopicBean>
                    if (!TextUtils.isEmpty(getTokenString)) {
                        val array = JSONArray(getTokenString)
                        mList = YQGsonUtils.fromJson(
                            array, YQCommunityTopicBean::class.java
                        )
                        // The chosen topic is appended only when no cached bean has the same id,
                        // so repeated picks keep one entry; with cache [id 3], picking 3 leaves it
                        // unchanged and picking 5 gives two entries.
                        var isHave = false
                        for (bean in mList) {
                            if (bean.id == id) {
                                isHave = true
                            }
                        }
                        if (!isHave) {
                            mList.add(YQCommunityTopicBean(name, id))
                        }
                    } else {
                        // With no cache yet, the list starts with just the chosen topic.
                        mList = ArrayList()
                        val bean = YQCommunityTopicBean(name, id)
                        mList.add(bean)
                    }
                    val postsTopics = YQGsonUtils.toJson(mList)
                    spCache.putString(KEY_SQUARE_POSTS_CACHE_TOPIC, postsTopics)
                    // 标识事件类型
                    map["RXBUS_POST_TYPE"] = 8
                    // GlobalState receives the topic id as level and the topic name as token.
                    GlobalState.level = id
                    GlobalState.token = name
                    EventPoster.getInstance().postQuestionBankMap(map)
                    result.success(map)
                }
            }
        }

        val map: MutableMap<String, Any?> = HashMap()

        //选择的话题类型
        map["topic_type"] = activity.getCurrentActivity().intent.getIntExtra("INTENT_TOPIC_TYPE", 0)

        //已选的话题ID
        val ids: ArrayList<Int>? = activity.getCurrentActivity().intent.getIntegerArrayListExtra("INTENT_TOPIC_IDS")
        // selected_topic_ids is sent only when the intent carries a non-empty list; topic_type
        // defaults to 0 when its extra is absent.
        if (ids?.isNotEmpty() == true) {
            map["selected_topic_ids"] = ids
        }
        channel.invokeMethod("request_community_topic_list", map)
    }

    override fun onEngineDestroy() {
        channel.setMethodCallHandler(null)
    }

    override fun handleUnknownCall(call: MethodCall, result: MethodChannel.Result) {
    }

    companion object {
        private const val KEY_SQUARE_POSTS_CACHE_TOPIC = "KEY_SQUARE_POSTS_CACHE_TOPIC"
    }
}
