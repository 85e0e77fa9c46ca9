// Stand-in for the native messenger's message (ZoomMessage); see the class comment.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for the native messenger's message (ZoomMessage): its id, sender, text, and the link
 * or local file it carries, and the emoji reactions it got.
 */
public class ZoomMessage {

    private final String messageId;
    private final String senderJid;
    private final String body;
    private final String linkUrl;
    private final String localFilePath;
    private final LinkedHashMap<String, List<String>> reactions = new LinkedHashMap<>();
    private final LinkedHashMap<String, Long> firstReactionTimes = new LinkedHashMap<>();

    public ZoomMessage(String messageId, String senderJid, String body, String linkUrl, String localFilePath) {
        this.messageId = messageId;
        this.senderJid = senderJid;
        this.body = body;
        this.linkUrl = linkUrl;
        this.localFilePath = localFilePath;
    }

    public String getMessageID() {
        return messageId;
    }

    public String getSenderID() {
        return senderJid;
    }

    public String getBody() {
        return body;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /** The file of the message's attachment at the index; one attachment here. */
    public String getLocalFilePath(int index) {
        return index == 0 ? localFilePath : null;
    }

    /** A buddy reacts to the message with an emoji (once per buddy and emoji). */
    public synchronized void addEmojiReaction(String jid, String emoji) {
        List<String> jids = reactions.get(emoji);
        if (jids == null) {
            jids = new ArrayList<>();
            reactions.put(emoji, jids);
            firstReactionTimes.put(emoji, System.currentTimeMillis());
        }
        if (!jids.contains(jid)) {
            jids.add(jid);
        }
    }

    /** Each emoji's tally, in the order the emojis first came; containMine when myJid reacted so. */
    public synchronized List<IMProtos.EmojiCountInfo> getEmojiCountInfos(String myJid) {
        List<IMProtos.EmojiCountInfo> infos = new ArrayList<>();
        for (String emoji : reactions.keySet()) {
            List<String> jids = reactions.get(emoji);
            infos.add(new IMProtos.EmojiCountInfo(emoji, jids.size(), jids.contains(myJid), firstReactionTimes.get(emoji)));
        }
        return infos;
    }

    /** Who reacted with the emoji, in the order they did. */
    public synchronized List<String> getEmojiReactors(String emoji) {
        List<String> jids = reactions.get(emoji);
        return jids == null ? new ArrayList<String>() : new ArrayList<>(jids);
    }
}
