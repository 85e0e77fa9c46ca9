/*
 * Turns collected boot, close, event and error records into org.json objects, builds an upload
 * payload from the four cache files, and parses server-supplied header and realtime-event
 * settings. Every converter fills a fresh JSONObject inside a try, and on JSONException it logs
 * under the "Collector" tag and returns null, so callers must check for null. packageJson relies
 * on getCacheJson to turn each cache file's text into a JSONArray. The class holds no state: all
 * members are static, and the key constants fix the field names written out.
 */
package com.iflytek.idata;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.JsonUtil;
import com.iflytek.crash.idata.crashupload.entity.ErrorRequestEntity;
import com.iflytek.idata.entity.BootEntity;
import com.iflytek.idata.entity.CloseEntity;
import com.iflytek.idata.entity.ErrorEntity;
import com.iflytek.idata.entity.EventEntity;
import com.iflytek.idata.util.Logging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    /**
     * Field names for error and event records; KEY_UID is written by both converEventToJson and
     * convertErrorToJson.
     */
    private static final String KEY_APP_VER = "app_ver";
    private static final String KEY_APP_VER_CODE = "app_ver_code";
    private static final String KEY_API_LEVEL = "os_release";
    private static final String KEY_PROCESS = "process";
    private static final String KEY_UID = "uid";
    private static final String KEY_ERROR_LABEL = "label";

    /**
     * Keys for record bodies; KEY_ERROR_TYPE and KEY_EVENT_TYPE both map to "type", but they are
     * used in different records, so they never meet in one object.
     */
    private static final String KEY_SID = "sid";
    private static final String KEY_TS = "ts";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LNG = "lng";
    private static final String KEY_MSG = "msg";
    private static final String KEY_ERROR_TYPE = "type";
    private static final String KEY_INDEX = "index";
    private static final String KEY_STATUS = "status";
    private static final String KEY_RAM_SIZE = "ram";
    private static final String KEY_ROM_SIZE = "rom";
    private static final String KEY_NETWORK_STATE = "network";
    private static final String KEY_FOREGROUND = "foreground";
    private static final String KEY_DUR = "dur";
    private static final String KEY_EVENT_ID = "id";
    private static final String KEY_EVENT_EXT = "ext";
    private static final String KEY_EVENT_MAP = "udmap";
    private static final String KEY_EVENT_TYPE = "type";
    private static final String KEY_EVENT_MID = "mid";
    private static final String KEY_EVENT_OID = "oid";

    /**
     * Top-level keys of the object packageJson returns, one per cache file.
     */
    private static final String KEY_BOOT = "boot";
    private static final String KEY_CLOSE = "close";
    private static final String KEY_EVENT = "event";
    private static final String KEY_ERROR = "error";

    private static final String TAG = "Collector";

    /**
     * Keys used only by convertInputErrorToJson; KEY_INPUT_SID and KEY_INPUT_INPUT_UID reuse the
     * names "sid" and "uid" from the other record formats.
     */
    private static final String KEY_INPUT_TIME = "time";
    private static final String KEY_INPUT_IP = "ip";
    private static final String KEY_INPUT_USER_ID = "user_id";
    private static final String KEY_INPUT_UUID = "uuid";
    private static final String KEY_INPUT_APP_ID = "app_id";
    private static final String KEY_INPUT_PKG_NAME = "pkg_name";
    private static final String KEY_INPUT_OSID = "osid";
    private static final String KEY_INPUT_SID = "sid";
    private static final String KEY_INPUT_CALLER = "caller";
    private static final String KEY_INPUT_VERSION = "version";
    private static final String KEY_INPUT_STATE = "state";
    private static final String KEY_INPUT_CPU = "cpu";
    private static final String KEY_INPUT_TRACE_ID = "trace_id";
    private static final String KEY_INPUT_EXTRAS = "extras";
    private static final String KEY_INPUT_BUNDLE_INFO = "bundle_info";
    private static final String KEY_INPUT_CALL_SCENE = "call_scene";
    private static final String KEY_INPUT_MINES = "mimes";
    private static final String KEY_INPUT_INPUT_UID = "uid";
    private static final String KEY_INPUT_AP = "ap";
    private static final String KEY_INPUT_IMSI = "imsi";
    private static final String KEY_INPUT_MAC = "mac";
    private static final String KEY_INPUT_CELL_ID = "cell_id";
    private static final String KEY_INPUT_UA = "ua";
    private static final String KEY_INPUT_IMEI = "imei";
    private static final String KEY_INPUT_ANDROID_ID = "android_id";
    private static final String KEY_INPUT_DF = "df";

    /**
     * 将开机事件信息转为JSON
     *
     * @param Entity
     * @return
     */
    public static JSONObject converBootToJson(BootEntity Entity) {
        try {
            JSONObject json = new JSONObject();
            // A boot record always carries all four keys, unlike event records, whose optional
            // fields may be left out.
            json.put(KEY_SID, Entity.sidString);
            json.put(KEY_TS, Entity.tsLong);
            json.put(KEY_LAT, Entity.lat);
            json.put(KEY_LNG, Entity.lng);
            return json;
        } catch (JSONException e) {
            Logging.e(TAG, "close entity format error");
            return null;
        }
    }

    /**
     * 将关闭事件信息转为JSON
     *
     * @param Entity
     * @return
     */
    public static JSONObject converCloseToJson(CloseEntity Entity) {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_SID, Entity.sid);
            // The close record's start time goes under the same "ts" key that boot and event
            // records use.
            json.put(KEY_TS, Entity.startTp);
            json.put(KEY_DUR, Entity.durationLong);
            json.put(KEY_INDEX, Entity.index);
            return json;
        } catch (JSONException e) {
            Logging.e(TAG, "close entity format error");
            return null;
        }
    }

    /**
     * 将事件数据转为Json格式
     *
     * @param eventEntity
     * @return
     */
    public static JSONObject converEventToJson(EventEntity eventEntity) {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_SID, eventEntity.sid);
            json.put(KEY_EVENT_ID, eventEntity.idString);
            json.put(KEY_TS, eventEntity.startTs);
            // Optional fields are added only when non-empty, since TextUtils.isEmpty treats null
            // and "" alike; an absent key means the value was not set.
            if (!TextUtils.isEmpty(eventEntity.extString)) {
                json.put(KEY_EVENT_EXT, eventEntity.extString);
            }
            // The user map is copied entry by entry into a nested object under "udmap"; an empty
            // but non-null map still yields "udmap":{}.
            if (null != eventEntity.udMap) {
                JSONObject udJson = new JSONObject();
                for (Map.Entry<String, String> entry : eventEntity.udMap.entrySet()) {
                    udJson.put(entry.getKey(), entry.getValue());
                }
                json.put(KEY_EVENT_MAP, udJson);
            }
            json.put(KEY_EVENT_TYPE, eventEntity.type);
            if (!TextUtils.isEmpty(eventEntity.mid)) {
                json.put(KEY_EVENT_MID, eventEntity.mid);
            }
            if (!TextUtils.isEmpty(eventEntity.oid)) {
                json.put(KEY_EVENT_OID, eventEntity.oid);
            }
            if (!TextUtils.isEmpty(eventEntity.uid)) {
                json.put(KEY_UID, eventEntity.uid);
            }
            // Duration is sent only when positive, so an instant event with durationLong 0 carries
            // no "dur" key, while one with 3000 gets "dur":3000.
            if (eventEntity.durationLong > 0) {
                json.put(KEY_DUR, eventEntity.durationLong);
            }
            json.put(KEY_INDEX, eventEntity.index);
            return json;
        } catch (JSONException e) {
            Logging.e(TAG, "event format error");
            return null;
        }
    }

    /**
     * 将错误信息转换为Json格式
     *
     * @param mError
     * @return
     */
    public static JSONObject convertErrorToJson(ErrorEntity mError) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_SID, mError.sid);
            jsonObject.put(KEY_TS, mError.startTp);
            jsonObject.put(KEY_MSG, mError.msg);
            jsonObject.put(KEY_APP_VER, mError.appver);
            jsonObject.put(KEY_ERROR_TYPE, mError.errorType);
            jsonObject.put(KEY_API_LEVEL, mError.apiLevel);
            jsonObject.put(KEY_APP_VER_CODE, mError.appVerCode);
            jsonObject.put(KEY_PROCESS, mError.processName);
            // uid and label are optional here, as in event records, while every other field is
            // always written.
            if (!TextUtils.isEmpty(mError.uid)) {
                jsonObject.put(KEY_UID, mError.uid);
            }
            if (!TextUtils.isEmpty(mError.errorLabel)) {
                jsonObject.put(KEY_ERROR_LABEL, mError.errorLabel);
            }
            jsonObject.put(KEY_INDEX, mError.index);
            // Device state is grouped in a nested "status" object rather than placed at the top
            // level.
            JSONObject status = new JSONObject();
            status.put(KEY_RAM_SIZE, mError.ramSize);
            status.put(KEY_ROM_SIZE, mError.romSize);
            status.put(KEY_FOREGROUND, mError.foreground);
            status.put(KEY_NETWORK_STATE, mError.networkState);
            jsonObject.put(KEY_STATUS, status);
            return jsonObject;
        } catch (JSONException e) {
            Logging.e(TAG, "convert error to Json error.");
        }
        return null;
    }

    /**
     * Builds the crash-upload request body as a JSON string rather than a JSONObject; returns null
     * if building fails.
     */
    public static String convertInputErrorToJson( ErrorRequestEntity requestEntity ){

        try {
            JSONObject jsonObject = new JSONObject();
            // fillEmpty turns null into "" because org.json removes a key whose value is put as
            // null, so this keeps every field present in the request.
            jsonObject.put( KEY_INPUT_ANDROID_ID, fillEmpty( requestEntity.androidId ) );
            jsonObject.put( KEY_INPUT_AP, fillEmpty( requestEntity.ap ) );
            jsonObject.put( KEY_INPUT_APP_ID, fillEmpty( requestEntity.appId ) );
            jsonObject.put( KEY_INPUT_BUNDLE_INFO, fillEmpty( requestEntity.bundleInfo ) );
            jsonObject.put( KEY_INPUT_CALL_SCENE, fillEmpty( requestEntity.callScene ) );
            jsonObject.put( KEY_INPUT_CALLER, fillEmpty( requestEntity.caller ) );
            jsonObject.put( KEY_INPUT_CELL_ID, fillEmpty( requestEntity.cellId ) );
            jsonObject.put( KEY_INPUT_CPU, fillEmpty( requestEntity.cpu ) );
            jsonObject.put( KEY_INPUT_DF, fillEmpty(  requestEntity.df ) );
            // extras and mimes go through JsonUtil.formatJson instead of fillEmpty, so their null
            // handling depends on that helper.
            jsonObject.put( KEY_INPUT_EXTRAS, JsonUtil.formatJson( requestEntity.extras ) );
            jsonObject.put( KEY_INPUT_IMEI, fillEmpty( requestEntity.imei ) );
            jsonObject.put( KEY_INPUT_IMSI, fillEmpty( requestEntity.imsi ) );
            jsonObject.put( KEY_INPUT_IP, fillEmpty( requestEntity.ip) );
            jsonObject.put( KEY_INPUT_MAC, fillEmpty( requestEntity.mac ) );
            jsonObject.put( KEY_INPUT_MINES, JsonUtil.formatJson( requestEntity.mimes ) );
            jsonObject.put( KEY_INPUT_OSID, fillEmpty( requestEntity.osid ) );
            jsonObject.put( KEY_INPUT_PKG_NAME, fillEmpty( requestEntity.pkgName ) );
            jsonObject.put( KEY_INPUT_SID, fillEmpty( requestEntity.sid ) );
            jsonObject.put( KEY_INPUT_STATE, fillEmpty( requestEntity.state ) );
            jsonObject.put( KEY_INPUT_TIME, fillEmpty( requestEntity.time ) );
            jsonObject.put( KEY_INPUT_TRACE_ID, fillEmpty( requestEntity.traceId ) );
            jsonObject.put( KEY_INPUT_UA, fillEmpty(  requestEntity.ua ) );
            jsonObject.put( KEY_INPUT_INPUT_UID, fillEmpty( requestEntity.uid ) );
            jsonObject.put( KEY_INPUT_USER_ID, fillEmpty( requestEntity.userId ) );
            jsonObject.put( KEY_INPUT_UUID, fillEmpty( requestEntity.uuid ) );
            jsonObject.put( KEY_INPUT_VERSION, fillEmpty( requestEntity.version ) );
            return jsonObject.toString();
        }catch( JSONException e ){
            Logging.e(TAG, "convert error to Json error.");
        }

        return null;
    }

    /**
     * 将缓存信息转换为json格式
     * @param context
     * @param eventPath
     * @return
     */
    private static JSONArray getCacheJson(Context context, String eventPath) {
        // Drops the first character of the stored text and wraps the rest in brackets to form an
        // array: the text ",{a},{b}" becomes "[{a},{b}]". A null result or a text of length 0 or 1
        // gives null. Any read or parse failure is printed and also gives null, which packageJson
        // treats as an empty cache.
        try {
            String eventString = DataStorage.readFile(context, eventPath);
            if (eventString != null && eventString.length() > 1) {
                eventString = eventString.substring(1);
                eventString = "[" + eventString + "]";
                JSONArray eventJsonArray = new JSONArray(eventString);
                return eventJsonArray;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 打包错误信息
     *
     * @param eventString
     * @return
     */
    public static JSONObject packageErrorJson(String eventString) {
        try {
            // Parses an already serialized error record; malformed text is logged and yields null.
            return new JSONObject(eventString);
        } catch (JSONException e) {
            Logging.e(TAG, "package json error!");
        }
        return null;
    }

    /**
     * 打包缓存信息
     *
     * @param context
     * @return
     */
    public static JSONObject packageJson(Context context) {

        // Gathers the boot, event, close and error caches into one object under the keys "boot",
        // "event", "close" and "error", leaving out any cache that gave null. For example, if only
        // the event cache has data, the result is {"event":[...]}.
        JSONObject dataJson = new JSONObject();
        JSONArray bootJsonArray = getCacheJson(context, DataStorage.getBootCacheFileName());
        JSONArray eventJsonArray = getCacheJson(context, DataStorage.getEventCacheFileName());
        JSONArray closeJsonArray = getCacheJson(context, DataStorage.getCloseCacheFileName());
        JSONArray errorJsonArray = getCacheJson(context, DataStorage.getErrorCacheFileName());
        try {
            if (bootJsonArray != null)
                dataJson.put(KEY_BOOT, bootJsonArray);
            if (closeJsonArray != null)
                dataJson.put(KEY_CLOSE, closeJsonArray);
            if (eventJsonArray != null)
                dataJson.put(KEY_EVENT, eventJsonArray);
            if (errorJsonArray != null)
                dataJson.put(KEY_ERROR, errorJsonArray);
            // Returns null rather than {} when no cache had data, so callers can tell there is
            // nothing to upload.
            if (dataJson.length() == 0)
                dataJson = null;
        } catch (JSONException e) {
            Logging.e(TAG, "package json error!");
            dataJson = null;
        }
        return dataJson;
    }

    /**
     * 解析以逗号分隔的key=value头信息参数
     *
     * @param heads
     * @return
     */
    public static Map<String, String> parseHeaderParams(String heads) {

        try {
            // Splits on commas, then splits each piece at its first '=': "a=1,b=2=3" gives a→"1"
            // and b→"2=3". Pieces with no '=' or starting with '=' are skipped, keys and values
            // are not trimmed, and a repeated key keeps its last value. A null input throws inside
            // the try, so the method returns null.
            Map<String, String> headMap = new HashMap<>();
            String[] params = heads.split(",");
            for (String param : params) {
                int index = param.indexOf("=");
                if (index > 0 && index < param.length()) {
                    String key = param.substring(0, index);
                    String value = param.substring(index + 1);
                    headMap.put(key, value);
                }
            }
            return headMap;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析实时事件ID列表配置
     *
     * @param data
     * @return
     */
    public static List<String> parseRealtimeEvents(String data) {

        try {
            Logging.i(TAG, "real time conf is " + data);
            // Expects a JSON array of event ids: ["e1","e2"] gives a list of two, an empty array
            // gives an empty list, and unparseable data gives null.
            JSONArray array = new JSONArray(data);
            List<String> ids = new ArrayList<>();
            int size = array.length();
            for (int i = 0; i < size; i++) {
                ids.add(array.getString(i));
                Logging.d(TAG, "add real time event id " + array.getString(i));
            }
            return ids;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String fillEmpty( String value ){
        // Maps null to "" and returns every other string, including "", unchanged.
        return null == value ? "" : value ;
    }

}
