/*
 * Connects the Gensee live SDK to the app. start() builds an InitParam from the RoomState,
 * attaches the views and listeners, then joins. Callbacks from the play, chat and vote listeners
 * become messages on the inherited handler, carrying codes and payloads, so the UI reacts wherever
 * that handler runs. Nearly every method uses the player that start() creates, so start() must run
 * first. The invite flags link onInvite to setPaused, and the IDC list from onIdcList drives
 * getState and setQuality.
 */
package app.sytato.polyv;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.gensee.common.GenseeConfig;
import com.gensee.common.RoleType;
import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.player.OnChatListener;
import com.gensee.player.OnPlayListener;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerGroup;

import app.context.AppContext;
import app.chat.model.ChatMessage;
import app.chat.model.TestQuestionProcessor;
import app.chat.model.VoteItem;
import app.chat.role.ChatRoleUtils;
import app.video.player.GenseeVideoPlayer;
import app.http.AppConfig;
import app.sytato.RoomState;
import app.logging.interceptor.AppLogger;

import java.util.List;
import java.util.UUID;

public class LivePlayer extends LivePlayer2 implements OnChatListener, OnPlayListener {
	private static final String TAG = "GLPlayer";
	private final RoomState initParams;
	private GenseeVideoPlayer player;
	/**
	 * Scratch reference that each callback overwrites with the message it is about to send; no
	 * state is kept in it between calls.
	 */
	private Message pendingMessage;
	/**
	 * Set by setPaused. While true, a new invite is accepted at once instead of being handed to
	 * the handler; any rejection resets it to false.
	 */
	private boolean micAccepted = false;
	/**
	 * Set when a type 1 invite arrives; setPaused then opens the mic only if this is set.
	 */
	private boolean micInvited;
	/**
	 * Set when a type 2 invite arrives; setPaused then opens or closes the camera only if this is
	 * set.
	 */
	private boolean cameraInvited;
	private int inviteType;
	/**
	 * Becomes true only when the delayed notice actually runs, and is checked again on each later
	 * successful join.
	 */
	private boolean noticeSent = false;
	private List<PingEntity> idcList;

	/**
	 * The handler is built around this instance before any SDK callback can fire, since every
	 * callback posts to it.
	 */
	public LivePlayer(RoomState initializationParameters) {
		handler = new LivePlayerHandler(this);
		this.initParams = initializationParameters;
	}

	/** Closes mic and camera off the main thread. */
	@SuppressLint("StaticFieldLeak")
	public class DeviceCloseTask extends AsyncTask<Void, Void, Void> {
		@Override
		public Void doInBackground(Void... unused) {
			player.openMic(appContext, false, null);
			player.openCamera(appContext, false, null);
			return null;
		}
	}

	/**
	 * Declines both invites (1 is the mic, 2 is the camera, as in onInvite) and closes both
	 * devices through the background task.
	 */
	private void resetDevices() {
		player.inviteAck(1, false, null);
		player.inviteAck(2, false, null);
		new DeviceCloseTask().execute();
	}

	/**
	 * The notice is shown locally by passing it through onChatWithPublic as if it had been
	 * received, and chatToPublic is never called. The empty sender, role 9999 and id -1 mark it as
	 * a system entry.
	 */
	private void sendChatNotice() {
		noticeSent = true;
		ChatMsg msg = new ChatMsg();
		msg.setSender("");
		msg.setSenderRole(9999);
		msg.setSenderId(-1L);
		// The text depends on whether the app runs as the teacher service.
		if (AppContext.getInstance().isTeacherService()) {
			msg.setContent("请您注意，直播聊天功能禁止发布违法违规和不良信息。为了保障直播聊天功能的正常运行及违法违规、不良信息的过滤（详见《星河学堂评论区发言规则》），我们接入了第三方SDK”展视互动“。当您使用直播聊天功能时，我们会与该SDK共享您的昵称及聊天内容。如您不同意共享请不要在聊天界面发送任何内容。");
		} else {
			msg.setContent("请您注意，直播聊天功能禁止发布违法违规和不良信息。为了保障直播聊天功能的正常运行及违法违规、不良信息的过滤（详见《云帆学堂评论区发言规则》），我们接入了第三方SDK”展视互动“。当您使用直播聊天功能时，我们会与该SDK共享您的昵称及聊天内容。如您不同意共享请不要在聊天界面发送任何内容。");
		}
		onChatWithPublic(msg);
	}

	@Override
	public void setAudioVideo(boolean audioOnly, boolean videoOnly) {
		// Only the first flag reaches the SDK; the second is used only in the log line, and the
		// task result is ignored.
		player.handUp(audioOnly, new OnTaskRet() {
			@Override
			public void onTaskRet(boolean b, int i, String s) {
			}
		});
		AppLogger.verbose("userHandUp: {isHandUp = " + audioOnly + ",isAudioOnly = " + videoOnly + "}", TAG);
	}

	@Override
	public void setPaused(boolean accept) {
		micAccepted = accept;
		if (accept) {
			if (cameraInvited) {
				setCameraOpen(accept);
			}
			if (micInvited) {
				player.openMic(appContext, accept, null);
			}
		} else {                         // reject
			// The branch is taken only on that maker's devices with SDK_INT 24 or 25 (above 23,
			// below 26), and only when a camera invite is pending. All teardown then goes through
			// resetDevices, so the device closing runs off the calling thread.
			if (Build.MANUFACTURER.equals("OPPO") && Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O && cameraInvited) {
				resetDevices();
			} else {
				// Every other rejection always declines the mic. The camera is declined and closed
				// only if it was invited.
				player.inviteAck(1, false, null);
				player.openMic(appContext, false, null);
				if (cameraInvited) {
					player.inviteAck(2, false, null);
					setCameraOpen(false);
				}
			}
			cameraInvited = false;
			micInvited = false;
		}
		AppLogger.verbose("userOpenMic: {isAccept = " + accept + "}", TAG);
	}

	@Override
	public void setMuted(boolean close) {
		player.audioSet(close);
	}

	private void setCameraOpen(boolean open) {
		player.openCamera(appContext, open, null);
	}

	@Override
	public void start() {
		// This static SDK flag is set before join so that the chat callbacks are delivered.
		GenseeConfig.isNeedChatMsg = true;
		InitParam initParam = new InitParam();
		initParam.setDomain(AppConfig.getInstance().getDomain());
		initParam.setLiveId(initParams.getLiveId());
		initParam.setJoinPwd(initParams.getPassword());
		initParam.setUserId(initParams.getUserId());
		initParam.setNickName(initParams.getDisplayName());
		initParam.setServiceType(ServiceType.TRAINING);
		// A new player is created on each call, and views and listeners are attached before join
		// so the first callbacks already find them.
		player = new GenseeVideoPlayer();
		GSVideoViewEx videoView = initParams.getGsVideoView();
		videoView.setVisibility(View.VISIBLE);
		player.setGSVideoView(videoView);
		GSDocViewGx docView = initParams.getGsDocView();
		docView.setVisibility(View.VISIBLE);
		player.setGSDocViewGx(docView);
		player.setLocalVideoView(initParams.getLocalVideoView());
		player.setOnChatListener(this);
		player.setOnVoteListener(voteListener);
		// join is asynchronous; its outcome arrives later in onJoin with this object as the play
		// listener.
		player.join(appContext, initParam, this);
		AppLogger.verbose("initLivePlayer: {}", TAG);
	}

	/**
	 * Leaves and releases the SDK player; safe to call before start because of the null
	 * check.
	 */
	@Override
	public void requestSpeaker() {
		if (player != null) {
			player.leave();
			player.release(appContext);
		}
		AppLogger.verbose("userReleasePlayer: {}", TAG);
	}

	@Override
	public boolean isPlaying() {
		return true;
	}

	/** Returns the position of the current IDC in the IDC list, or 0. */
	@Override
	public int getState() {
		if (null == idcList || idcList.isEmpty()) {
			return 0;
		}
		// IDs are compared with the player's current IDC, so a miss also gives 0, the same as a
		// match on the first entry.
		String curIdc = player.getCurIdc();
		for (int i = 0; i < idcList.size(); i++) {
			if (idcList.get(i).getIdcId().equals(curIdc)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public void setQuality(int currentIndex) {
		if (null == idcList || idcList.isEmpty()) {
			return;
		}
		player.setIdcId(idcList.get(currentIndex).getIdcId(), new OnTaskRet() {
			@Override
			public void onTaskRet(boolean ret, int id, String desc) {
				// The success flag of the switch is sent to the handler boxed as message 37's obj.
				pendingMessage = handler.obtainMessage(37, ret);
				handler.sendMessage(pendingMessage);

			}
		});
		AppLogger.verbose("userSetCurIdcPosition: {position = " + currentIndex + "}", TAG);
	}

	@Override
	public GenseeVideoPlayer getStreamInfo() {
		// Returns null until start() has run.
		if (player != null) return player;
		return null;
	}

	///////////////////////////////////////////////////////////////////////////////
	//  chat
	///////////////////////////////////////////////////////////////////////////////


	@Override
	public void sendChat(ChatMessage message) {
		// Each outgoing message gets a fresh random UUID as its chat id. The content goes into the
		// constructor twice, and the timestamp is in seconds, not milliseconds.
		String chatId = UUID.randomUUID().toString();
		ChatMsg chatMsg = new ChatMsg(message.getContent(), message.getContent(), 0, chatId);
		chatMsg.setSenderId(message.getSenderId());
		chatMsg.setSenderRole(RoleType.ROLE_ATTENDEE);
		chatMsg.setTimeStamp(System.currentTimeMillis() / 1000L);
		player.chatToPublic(chatMsg, null);
	}


	@Override
	public void setDocInfo(TestQuestionProcessor info) {
		// The processor's data must be a VotePlayerGroup; any other type makes this cast throw
		// ClassCastException.
		VotePlayerGroup data = (VotePlayerGroup) info.getData();
		player.voteSubmit(data);
	}


	////////////////////////////////////////////////////////////////////////////////
	//  callback
	////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onMute(boolean mute) {
		pendingMessage = handler.obtainMessage(MSG_MUTE_CHANGE, mute);
		handler.sendMessage(pendingMessage);
	}

	@Override
	public void onThirdVote(String s) {
	}

	@Override
	public void onVideoDataNotify() {
	}

	@Override
	public void onVideoSize(int w, int h, boolean hasVideo) {
		// Width and height travel in arg1 and arg2; hasVideo is not forwarded.
		pendingMessage = handler.obtainMessage(45, w, h);
		handler.sendMessage(pendingMessage);
	}

	@Override
	public void onScreenStatus(boolean a) {

	}

	@Override
	public void onPublish(boolean publish) {
		pendingMessage = handler.obtainMessage(30, publish);
		handler.sendMessage(pendingMessage);
	}

	@Override
	public void onGetUserInfo(UserInfo[] userInfos) {

	}

	@Override
	public void onUserUpdate(UserInfo userInfo) {

	}

	@Override
	public void onReconnection() {

	}

	@Override
	public void onReconnecting() {
		handler.sendEmptyMessage(MSG_RECONNECTING);
	}

	@Override
	public void onAudioLevel(int level) {

	}

	@Override
	public void onPublicMsg(BroadCastMsg msg) {

	}

	@Override
	public void onVideoEnd() {
		handler.sendEmptyMessage(26);
	}

	@Override
	public void onVideoBegin() {
		handler.sendEmptyMessage(25);
	}

	@Override
	public void onLeave(int reason) {
		// The leave reason is carried in arg1, with no obj.
		pendingMessage = handler.obtainMessage(23);
		pendingMessage.arg1 = reason;
		handler.sendMessage(pendingMessage);
		AppLogger.verbose("onLeave: reason = " + reason, TAG);
	}

	@Override
	public void onChatcensor(String s, String s1) {

	}

	@Override
	public void onSubject(String title) {

	}

	@Override
	public void onLiveText(String msg, String from) {

	}

	@Override
	public void onRosterTotal(int cnt) {

	}

	@Override
	public void onUserLeave(UserInfo userInfo) {

	}

	@Override
	public void onLottery(int i, String s) {

	}

	@Override
	public void onHongbaoEnable(boolean b) {

	}

	@Override
	public void onRewordEnable(boolean b, boolean b1) {

	}

	@Override
	public void onRollcall(int i) {

	}

	@Override
	public void onRedBagTip(RewardResult result) {

	}

	@Override
	public void onFileShare(int i, String s, String s1) {

	}

	@Override
	public void onGotoPay(PayInfo payInfo) {

	}

	@Override
	public void onModuleFocus(int c) {

	}

	@Override
	public void onDoubleTeacherStatusChange(int status) {

	}

	@Override
	public void onRoomMute(boolean mute) {
	}

	@Override
	public void onStuPriChat(boolean stuPriChat) {
	}

	@Override
	public void onUserJoin(UserInfo userInfo) {

	}

	@Override
	public void onIdcList(List<PingEntity> list) {
		// Kept for getState and setQuality. The handler receives only the entry count, which is 0
		// when the list is null.
		idcList = list;
		pendingMessage = handler.obtainMessage(35, list == null ? 0 : list.size());
		handler.sendMessage(pendingMessage);
	}

	@Override
	public void onInvite(int type, boolean invite) {
		// Type 1 is the mic and type 2 the camera; other types only update inviteType.
		inviteType = type;
		if (invite) {
			if (type == 2) {
				cameraInvited = invite;
			}
			if (type == 1) {
				micInvited = invite;
			}
			// If the user already accepted earlier, the device opens right away. Otherwise message
			// 40 hands the decision to the handler, and setPaused is expected later.
			if (micAccepted) {
				setPaused(true);
			} else {
				handler.sendEmptyMessage(40);
			}
		} else {
			// On withdrawal the invite of that type is declined. setPaused(false) then also
			// declines the mic, closes devices, clears both flags and resets micAccepted.
			player.inviteAck(type, false, null);
			setPaused(false);
		}
		AppLogger.verbose("onInvite: {type = " + type + ",isOpen = " + invite + "}", TAG);
	}

	@Override
	public void onCaching(boolean isCaching) {
		// Buffering state is not reported when the RoomState selects the practice player.
		if (initParams.isUseGenseePracticePlayer()) {
			return;
		}
		pendingMessage = handler.obtainMessage(39, isCaching);
		handler.sendMessage(pendingMessage);
		AppLogger.verbose("onCaching: {isCaching = " + isCaching + "}", TAG);
	}

	@Override
	public void onChatWithPerson(ChatMsg chatMsg) {

	}

	@Override
	public void onChatWithPublic(ChatMsg chatMsg) {
		// Null messages are dropped. The sender role is stored as its decimal string.
		if (chatMsg != null) {
			ChatMessage receiveMessage = new ChatMessage();
			receiveMessage.setUserName(chatMsg.getSender());
			receiveMessage.setSenderId(chatMsg.getSenderId());
			receiveMessage.setTimeStamp(chatMsg.getTimeStamp());
			receiveMessage.setRole(String.valueOf(chatMsg.getSenderRole()));
			receiveMessage.setUseGenseePlayer(true);
			receiveMessage.setContent(chatMsg.getContent());
			// ChatRoleUtils decides the route: messages it treats as notes go out as 32, all
			// others as 27.
			int what = ChatRoleUtils.isNoteMessage(receiveMessage) ? 32 : 27;
			pendingMessage = handler.obtainMessage(what);
			pendingMessage.obj = receiveMessage;
			handler.sendMessage(pendingMessage);
		}

	}

	@Override
	public void onJoin(int errorCode) {
		// Any code other than connecting or OK is first reported raw as message 41. A connect
		// failure also sends 38, so it yields three messages: 41, 38, then 29.
		if (errorCode != OnPlayListener.JOIN_OK && errorCode != OnPlayListener.JOIN_CONNECTING) {
			pendingMessage = handler.obtainMessage(41);
			pendingMessage.obj = errorCode;
			handler.sendMessage(pendingMessage);
		}
		if (errorCode == OnPlayListener.JOIN_CONNECT_FAILED) {
			handler.sendEmptyMessage(38);
		}
		// Every code ends with one status message: 24 with progress text for connecting or OK, and
		// 29 with error text otherwise. Unlisted codes embed the number in the text.
		switch (errorCode) {
			case OnPlayListener.JOIN_CONNECTING:
				pendingMessage = handler.obtainMessage(24);
				pendingMessage.obj = "正在加入";
				break;
			case OnPlayListener.JOIN_OK:
				pendingMessage = handler.obtainMessage(24);
				pendingMessage.obj = "加入成功";
				// Only a successful join schedules the one-time chat notice.
				scheduleChatNotice();
				break;
			case 12:
				pendingMessage = handler.obtainMessage(29);
				pendingMessage.obj = "人数已满";
				break;
			case 11:
				pendingMessage = handler.obtainMessage(29);
				pendingMessage.obj = "老师正在准备中，请耐心等待哦";
				break;
			case OnPlayListener.JOIN_CONNECT_FAILED:
				pendingMessage = handler.obtainMessage(29);
				pendingMessage.obj = "连接失败";
				break;
			default:
				pendingMessage = handler.obtainMessage(29);
				pendingMessage.obj = "错误：errCode=" + errorCode;
		}
		handler.sendMessage(pendingMessage);
		AppLogger.verbose("onJoin: {result = " + errorCode + "}", TAG);
	}

	@Override
	public void onMicNotify(int notify) {
		// 1 reports message 21 and acknowledges the mic as on; 2 reports 22 and acknowledges it as
		// off. Any other value is only logged.
		if (notify == 1) {
			handler.sendEmptyMessage(21);
			player.inviteAck(1, true, null);
		} else if (notify == 2) {
			handler.sendEmptyMessage(22);
			player.inviteAck(1, false, null);
		}
		AppLogger.verbose("onMicNotify: {notify = " + notify + "}", TAG);
	}

	@Override
	public void onCameraNotify(int notify) {
		// Same pattern for the camera (ack type 2): 1 sends 33, 2 sends 34, and other values are
		// only logged.
		if (notify == 1) {
			handler.sendEmptyMessage(33);
			player.inviteAck(2, true, null);
		} else if (notify == 2) {
			handler.sendEmptyMessage(34);
			player.inviteAck(2, false, null);
		}
		AppLogger.verbose("onCameraNotify: {notify = " + notify + "}", TAG);
	}

	@Override
	public void onErr(int errCode) {
		// Errors always produce two messages: the raw code as 41, then text as 29. Any code other
		// than -104, -101 or 3 falls to the default text.
		pendingMessage = handler.obtainMessage(41);
		pendingMessage.obj = errCode;
		handler.sendMessage(pendingMessage);
		pendingMessage = handler.obtainMessage(29);
		switch (errCode) {
			case -104:
				pendingMessage.obj = "网络请求失败";
				break;
			case -101:
				pendingMessage.obj = "请求超时，请稍后重试";
				break;
			case 3:
				pendingMessage.obj = "直播id不正确";
				break;
			default:
				pendingMessage.obj = "直播回放id不正确";
				break;
		}
		handler.sendMessage(pendingMessage);
		AppLogger.verbose("onErr: {errCode = " + errCode + "}", TAG);
	}

	@Override
	public void onLiveInfo(LiveInfo liveInfo) {

	}


	@Override
	public void onFileShareDl(int i, String s, String s1) {

	}

	@Override
	public void onDocSwitch(int page, String docId) {

	}

	@Override
	public void onPageSize(int xPos, int width, int height) {
		// Width and height go in arg1 and arg2, and xPos is boxed into obj, so the order differs
		// from the parameter list.
		pendingMessage = handler.obtainMessage(46, width, height, xPos);
		handler.sendMessage(pendingMessage);

	}

	/**
	 * Forwards only card-type votes; all other vote types are ignored.
	 */
	private final OnVoteListener voteListener = new OnVoteListener() {
		// One VoteItem is reused for every published vote and result, so earlier messages' obj
		// points at the same object whose vote is replaced each time.
		public VoteItem voteItem = new VoteItem();

		@Override
		public void onVotePostUrl(String s, long l) {
		}

		@Override
		public void onVoteSubmitRet(final int i) {

		}

		@Override
		public void onVotePublish(final VotePlayerGroup vote) {
			// A publish is forwarded as 43 only when its type is exactly "publish_card";
			// TextUtils.equals also handles a null type without throwing.
			if (!TextUtils.equals(vote.getVoteType(), "publish_card")) {
				return;
			}
			pendingMessage = handler.obtainMessage(43);
			voteItem.setVote(vote);
			pendingMessage.obj = voteItem;
			handler.sendMessage(pendingMessage);
		}

		@Override
		public void onVotePublishResult(final VotePlayerGroup vote) {
			// Results are forwarded as 44 only for the "publish_cardresult" type.
			if (!TextUtils.equals(vote.getVoteType(), "publish_cardresult")) {
				return;
			}
			pendingMessage = handler.obtainMessage(44);
			voteItem.setVote(vote);
			pendingMessage.obj = voteItem;
			handler.sendMessage(pendingMessage);
		}

	};

	private static final String chatNotice = "请您注意，直播聊天功能禁止发布违法违规和不良信息。为了保障直播聊天功能的正常运行及违法违规、不良信息的过滤（详见《星河学堂评论区发言规则》），我们接入了第三方SDK”展视互动“。当您使用直播聊天功能时，我们会与该SDK共享您的昵称及聊天内容。如您不同意共享请不要在聊天界面发送任何内容。";
	private static final String chatNoticeAlt = "请您注意，直播聊天功能禁止发布违法违规和不良信息。为了保障直播聊天功能的正常运行及违法违规、不良信息的过滤（详见《云帆学堂评论区发言规则》），我们接入了第三方SDK”展视互动“。当您使用直播聊天功能时，我们会与该SDK共享您的昵称及聊天内容。如您不同意共享请不要在聊天界面发送任何内容。";


	private void scheduleChatNotice() {
		if (noticeSent) {
			return;
		}
		// The notice is posted to the main looper after 2000 ms, so it runs on the UI thread after
		// the join status message.
		new Handler(Looper.getMainLooper()).postDelayed(() -> sendChatNotice(), 2000);

	}
}
