// Stand-in for the native messenger's protobuf messages (IMProtos); see the class comment.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native messenger's protobuf messages (IMProtos), as plain values: group-chat
 * notify settings, group callback results, the local message storage period, group properties,
 * file and message search results, emoji counts and link previews.
 */
public final class IMProtos {

    private IMProtos() {
    }

    public static final class MUCNotifySettingItem {
        private final String sessionId;
        private final int type;

        public MUCNotifySettingItem(String sessionId, int type) {
            this.sessionId = sessionId;
            this.type = type;
        }

        public String getSessionId() {
            return sessionId;
        }

        public int getType() {
            return type;
        }
    }

    public static final class MUCNotifySettings {
        private final List<MUCNotifySettingItem> items = new ArrayList<>();

        public MUCNotifySettings(List<MUCNotifySettingItem> items) {
            this.items.addAll(items);
        }

        /**
         * Gives the stub's own mutable list, as do the other list getters in this file, unlike
         * generated protobuf list getters, which give a list that cannot be changed; adding to it
         * here changes the message itself.
         */
        public List<MUCNotifySettingItem> getItemsList() {
            return items;
        }
    }

    public static final class GroupCallBackInfo {
        private final String groupId;
        private final int result;

        public GroupCallBackInfo(String groupId, int result) {
            this.groupId = groupId;
            this.result = result;
        }

        public String getGroupID() {
            return groupId;
        }

        public int getResult() {
            return result;
        }
    }

    /** How long messages are kept on the device; all zero: forever. */
    public static final class LocalStorageTimeInterval {
        private final int year;
        private final int month;
        private final int day;

        public LocalStorageTimeInterval(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }
    }

    public static final class HighlightPositionItem {
        private final int start;
        private final int end;

        public HighlightPositionItem(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }

    /** Where a search matched in a file: type 1 the file name (highlights are character indexes). */
    public static final class FileMatchInfo {
        private final String content;
        private final int type;
        private final int highlightType;
        private final List<HighlightPositionItem> matchInfos = new ArrayList<>();

        public FileMatchInfo(String content, int type, int highlightType, List<HighlightPositionItem> matchInfos) {
            this.content = content;
            this.type = type;
            this.highlightType = highlightType;
            this.matchInfos.addAll(matchInfos);
        }

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }

        public int getHighlightType() {
            return highlightType;
        }

        public List<HighlightPositionItem> getMatchInfosList() {
            return matchInfos;
        }
    }

    public static final class FileFilterSearchResult {
        private final String fileId;
        private final List<FileMatchInfo> matchInfos = new ArrayList<>();

        public FileFilterSearchResult(String fileId, List<FileMatchInfo> matchInfos) {
            this.fileId = fileId;
            this.matchInfos.addAll(matchInfos);
        }

        public String getFileId() {
            return fileId;
        }

        public List<FileMatchInfo> getMatchInfosList() {
            return matchInfos;
        }
    }

    public static final class FileFilterSearchResults {
        private final List<FileFilterSearchResult> results = new ArrayList<>();
        private final int totalSize;

        public FileFilterSearchResults(List<FileFilterSearchResult> results, int totalSize) {
            this.results.addAll(results);
            this.totalSize = totalSize;
        }

        public List<FileFilterSearchResult> getSearchResultList() {
            return results;
        }

        public int getTotalSize() {
            return totalSize;
        }
    }

    public static final class MessageSearchResult {
        private final String sessionId;
        private final String msgId;
        private final long sendTime;

        public MessageSearchResult(String sessionId, String msgId, long sendTime) {
            this.sessionId = sessionId;
            this.msgId = msgId;
            this.sendTime = sendTime;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getMsgId() {
            return msgId;
        }

        public long getSendTime() {
            return sendTime;
        }
    }

    public static final class MessageContentSearchResponse {
        private final List<MessageSearchResult> results = new ArrayList<>();

        public MessageContentSearchResponse(List<MessageSearchResult> results) {
            this.results.addAll(results);
        }

        public int getSearchResponseCount() {
            return results.size();
        }

        public List<MessageSearchResult> getSearchResponseList() {
            return results;
        }
    }

    public static final class EmojiCountInfo {
        private final String emoji;
        private final long count;
        private final boolean containMine;
        private final long firstEmojiT;

        public EmojiCountInfo(String emoji, long count, boolean containMine, long firstEmojiT) {
            this.emoji = emoji;
            this.count = count;
            this.containMine = containMine;
            this.firstEmojiT = firstEmojiT;
        }

        public String getEmoji() {
            return emoji;
        }

        public long getCount() {
            return count;
        }

        public boolean getContainMine() {
            return containMine;
        }

        public long getFirstEmojiT() {
            return firstEmojiT;
        }
    }

    /** A link's preview as crawled by the service; the stand-in crawls nothing, so none exist. */
    public static final class CrawlLinkMetaInfo {
        private final String url;
        private final String title;

        public CrawlLinkMetaInfo(String url, String title) {
            this.url = url;
            this.title = title;
        }

        public boolean getIsExpired() {
            return false;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        /**
         * This and the other preview getters below give null in this stub, unlike generated
         * protobuf getters, which give an empty string for a string field that is not set.
         */
        public String getSiteName() {
            return null;
        }

        public String getType() {
            return null;
        }

        public String getDesc() {
            return null;
        }

        public String getImgUrl() {
            return null;
        }

        public String getVideoUrl() {
            return null;
        }

        public String getFavicon() {
            return null;
        }

        public String getImagePath() {
            return null;
        }

        public String getVideoPath() {
            return null;
        }

        public String getFaviconPath() {
            return null;
        }
    }

    /** Settings of a group chat: who may post (announceType 0 everyone, 1 only the announcers). */
    public static final class zGroupProperty {
        private final boolean isPublic;
        private final boolean isRestrictSameOrg;
        private final boolean isNewMemberCanSeeMessageHistory;
        private final boolean isMuc;
        private final boolean isExternalUsersCanAddExternalUsers;
        private final int announceType;

        public zGroupProperty(boolean isPublic, boolean isRestrictSameOrg, boolean isNewMemberCanSeeMessageHistory,
                              boolean isMuc, boolean isExternalUsersCanAddExternalUsers, int announceType) {
            this.isPublic = isPublic;
            this.isRestrictSameOrg = isRestrictSameOrg;
            this.isNewMemberCanSeeMessageHistory = isNewMemberCanSeeMessageHistory;
            this.isMuc = isMuc;
            this.isExternalUsersCanAddExternalUsers = isExternalUsersCanAddExternalUsers;
            this.announceType = announceType;
        }

        public boolean getIsPublic() {
            return isPublic;
        }

        public boolean getIsRestrictSameOrg() {
            return isRestrictSameOrg;
        }

        public boolean getIsNewMemberCanSeeMessageHistory() {
            return isNewMemberCanSeeMessageHistory;
        }

        public boolean getIsMuc() {
            return isMuc;
        }

        public boolean getIsExternalUsersCanAddExternalUsers() {
            return isExternalUsersCanAddExternalUsers;
        }

        public int getAnnounceType() {
            return announceType;
        }
    }
}
