/*
 * Builds OkHttp JSON request bodies for meeting calls: paging, a single-id list, renaming,
 * creating and updating a booked meeting, and a list of string ids. Small bodies are built with
 * org.json, while create and update fill a HashMap that JsonUtils serializes. Create and update
 * share one rule for room size. Update also converts the bean's two-line start and end times to
 * "yyyy-MM-dd HH:mm:ss" through DateUtils.toFullDateTime.
 */
package com.elsavia.meetingrecordmodule.util;

import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.meetingrecordmodule.entity.response.UpdateBookMeetingInfoBean;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingRequestBuilder {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static MeetingRequestBuilder instance = new MeetingRequestBuilder();

    public static MeetingRequestBuilder getInstance() {
        return instance;
    }

    private MeetingRequestBuilder() {}

    public RequestBody buildPageBody(int pageSize, int pageNum) {
        JSONObject json = new JSONObject();
        try {
            // sortMethod and sortType are fixed for every page request, and only pageSize and
            // pageNum vary. For example, pageSize 20 and pageNum 1 add "pageSize":20 and
            // "pageNum":1 next to the fixed 2 and 3.
            json.put("sortMethod", 2);
            json.put("sortType", 3);
            json.put("pageSize", pageSize);
            json.put("pageNum", pageNum);
        } catch (Exception e) {
        }
        // The media type has no charset, so OkHttp encodes the string as UTF-8.
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }

    /**
     * The single id is sent inside a one-element JSON array under the key midList.
     */
    public RequestBody buildMidListBody(long mid) {
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            // For example, mid 42 yields {"midList":[42]}.
            array.put(mid);
            json.put("midList", array);
        } catch (Exception e) {
        }
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }

    public RequestBody buildRenameBody(long id, String meetingName) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            // Android's JSONObject removes the key when the value is null, so a null meetingName
            // leaves only id in the body.
            json.put("meetingName", meetingName);
        } catch (Exception e) {
        }
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }

    public RequestBody buildCreateMeetingBody(String endTime, String password, String roleName, String startTime,
                                     String switchTranscription, String title, String deviceType,
                                     String pd, int maxPersonCount, int meetingRoomType,
                                     int attendeeCtrl, int saveSummary, int screenWatermark,
                                     List<Long> departmentIds, List<Long> memberIds) {
        // Times are put in as given, with no conversion, unlike buildUpdateMeetingBody.
        HashMap<String, Object> map = new HashMap<>();
        try {
            map.put("endTime", endTime);
            map.put("password", password);
            map.put("roleName", roleName);
            map.put("startTime", startTime);
            map.put("switchTranscription", switchTranscription);
            map.put("title", title);
            map.put("deviceType", deviceType);
            map.put("pd", pd);
            // The id lists go in as List objects. How they and any null values appear in the JSON
            // depends on JsonUtils.toJson.
            map.put("departmentIds", departmentIds);
            map.put("memberIds", memberIds);
            map.put("attendeeCtrl", attendeeCtrl);
            map.put("saveSummary", saveSummary);
            map.put("screenWatermark", screenWatermark);
            // A non-positive maxPersonCount selects the defaults, MeetingState.defaultMaxPersonCount and room
            // type 2, and the meetingRoomType argument is then ignored.
            if (maxPersonCount > 0){
                map.put("maxPersonCount", maxPersonCount);
                map.put("meetingRoomType", meetingRoomType);
            }else {
                map.put("maxPersonCount", MeetingState.defaultMaxPersonCount);
                map.put("meetingRoomType", 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = JsonUtils.toJson(map);
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    /**
     * Unlike the create body, this one carries the bean's id and has no deviceType.
     */
    public RequestBody buildUpdateMeetingBody(UpdateBookMeetingInfoBean infoBean, String pd, int maxPersonCount,
                                     int meetingRoomType, int attendeeCtrl, int saveSummary, int screenWatermark,
                                     List<Long> departmentIds, List<Long> memberIds) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            // The bean's times must be in the two-line "yyyy-MM-dd\nEEE HH:mm" form. A time that
            // fails to parse is sent as an empty string.
            map.put("endTime", DateUtils.toFullDateTime(infoBean.getEndTime()));
            map.put("password", infoBean.getPassword());
            map.put("roleName", infoBean.getRoleName());
            map.put("startTime",DateUtils.toFullDateTime( infoBean.getStartTime()));
            map.put("switchTranscription", infoBean.getSwitchTranscription());
            map.put("title", infoBean.getTitle());
            map.put("id", infoBean.getId());
            map.put("pd", pd);
            map.put("departmentIds", departmentIds);
            map.put("memberIds", memberIds);
            map.put("attendeeCtrl", attendeeCtrl);
            map.put("saveSummary", saveSummary);
            map.put("screenWatermark", screenWatermark);
            // Same room-size rule as buildCreateMeetingBody: a non-positive count falls back to
            // MeetingState.defaultMaxPersonCount with room type 2.
            if (maxPersonCount > 0) {
                map.put("maxPersonCount", maxPersonCount);
                map.put("meetingRoomType", meetingRoomType);
            }else {
                map.put("maxPersonCount", MeetingState.defaultMaxPersonCount);
                map.put("meetingRoomType", 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = JsonUtils.toJson(map);
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    public RequestBody buildStringListBody(List<String> ids) {
        // ids must not be null. The body is the list's toString text, sent under the JSON media
        // type.
        return RequestBody.create(MediaType.parse("application/json"), ids.toString());
    }


}
