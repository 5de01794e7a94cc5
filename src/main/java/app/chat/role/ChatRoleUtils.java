/*
 * Classifies the sender of a ChatMessage from its role string. When the message uses the Gensee
 * player, the role is parsed as a numeric RoleType code; otherwise it is compared with a plain
 * word. Note detection combines these role checks with a content prefix, and the other helpers
 * compare ids.
 */
package app.chat.role;

import android.text.TextUtils;

import com.gensee.common.RoleType;

import app.chat.model.ChatMessage;

public class ChatRoleUtils {

	public static final int PRIMARY_ID = 8080;
	public static final int SPECIAL_ID = 9999;

	private static final String NOTE_PREFIX = "【笔记】";

	public static boolean isAssistantOrPanelist(ChatMessage chatEntity) {
		if (chatEntity.isUseGenseePlayer()) {
			// Integer.parseInt throws NumberFormatException for a non-numeric role, so Gensee
			// messages must carry a numeric role string.
			return RoleType.isPanelist(Integer.parseInt(chatEntity.getRole()));
		}
		return "assistant".equals(chatEntity.getRole());
	}

	public static boolean isNoteMessage(ChatMessage chatEntity) {
		return (isTeacherRole(chatEntity) || isAssistantOrPanelist(chatEntity))
				&& chatEntity.getContent().startsWith(NOTE_PREFIX);
	}

	/**
	 * 具备特殊标识的用户
	 */
	public static boolean isSpecialSender(ChatMessage chatEntity) {
		return TextUtils.equals(chatEntity.getRole(), String.valueOf(SPECIAL_ID));
	}

	/**
	 * 发送人和当前用户是否一致
	 */
	public static boolean isSameUser(ChatMessage chatEntity) {
		return chatEntity.getSenderId() == chatEntity.getCurrentUserId();
	}

	public static boolean isPrimarySender(ChatMessage chatEntity) {
		// This calls equals on the role itself, unlike TextUtils.equals above, so a null role
		// throws NullPointerException here.
		return chatEntity.getRole().equals(String.valueOf(PRIMARY_ID));
	}

	public static boolean isTeacherRole(ChatMessage chatEntity) {
		if (chatEntity.isUseGenseePlayer()) {
			return RoleType.isHost(Integer.parseInt(chatEntity.getRole())) || RoleType.isPresentor(Integer.parseInt(chatEntity.getRole()));
		}
		return "teacher".equals(chatEntity.getRole());
	}
}
