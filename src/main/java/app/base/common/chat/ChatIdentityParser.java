package app.base.common.chat;

import com.hyphenate.helpdesk.model.AgentIdentityInfo;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;

/**
 * Turns the seat and queue names that screens pass to the customer-service chat into the identity
 * objects the chat attaches to its messages.
 */
public class ChatIdentityParser {

    /** The seat string names the agent the chat asks for. */
    public static AgentIdentityInfo parseAgentIdentity(String seat) {
        return new AgentIdentityInfo().setAgentName(seat);
    }

    /** The queue string names the queue (skill group) the chat is routed to. */
    public static QueueIdentityInfo parseQueueIdentity(String queueName) {
        return new QueueIdentityInfo().setName(queueName);
    }
}
