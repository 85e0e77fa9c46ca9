package manager;

import com.elsavia.common.entity.ChatMessageEntity;

import java.util.ArrayList;

/**
 * The meeting's chat: the messages so far, oldest first, and who may chat (the range the host
 * set: 1 free, 2 public only, 3 to the host only, 4 forbidden).
 */
public class ChatController {
    private static final ChatController INSTANCE = new ChatController();
    private final ArrayList<ChatMessageEntity> messages = new ArrayList<>();
    private int chatRange = 1;

    public static ChatController getInstance() {
        return INSTANCE;
    }

    public ArrayList<ChatMessageEntity> getMessages() {
        return messages;
    }

    public int getChatRange() {
        return chatRange;
    }

    public void setChatRange(int chatRange) {
        this.chatRange = chatRange;
    }

    public void clear() {
        messages.clear();
        chatRange = 1;
    }
}
