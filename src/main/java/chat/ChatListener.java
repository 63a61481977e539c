package chat;

import chat.model.ChatMessage;

/**
 * The chat screen behind ChatListAdapter: a tap on a failed message's mark sends it again.
 */
public interface ChatListener {

    void onRetryMessage(ChatMessage msg);
}
