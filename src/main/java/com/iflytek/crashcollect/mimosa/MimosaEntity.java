/*
 * Plain record of one helper file tied to a crash, with conversion to and from org.json objects
 * used to persist MimosaDataManagerImpl's list. fromJson(String) parses text and delegates to
 * fronJson(JSONObject); toJson wraps toJSONObject. Failures are caught and logged. Parsing then
 * gives null, toJSONObject gives null and toJson gives an empty string.
 */
package com.iflytek.crashcollect.mimosa;

import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;

import org.json.JSONObject;

public class MimosaEntity {

    private static final String TAG = "crashcollector_MimosaEntity";

    /**
     * Read from and written to JSON, but save in MimosaDataManagerImpl never sets it, so entries
     * created there keep 0.
     */
    public int id;
    public String filepath;
    public String crashid;
    public String createtime;

    /**
     * <p>Class: MimosaEntity</p>
     * <p>Description:解析从获取到的Json串表示的对象，转换成MimosaEntity对象。</p>
     */
    public static MimosaEntity fromJson(String json) {
        // Null or empty text returns null without attempting a parse.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        MimosaEntity entity = null;
        try {
            JSONObject jsonOB = new JSONObject(json);
            entity = fronJson(jsonOB);
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "fromJson error", e);
            }
        }
        return entity;
    }

    /**
     *
     * <p>Method: fronJson</p>
     * <p>Description: 解析jsonObject表示的对象，转换成MimosaEntity对象。</p>
     *
     * @return 成功解析，返回MimosaEntity对象，未成功解析，返回null。
     */
    public static MimosaEntity fronJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        MimosaEntity entity = null;
        try {
            // optInt and optString don't throw on missing keys: a missing id gives 0 and a missing
            // string gives an empty string rather than null.
            int id = json.optInt("id");
            String filePath = json.optString("filepath");
            String crashid = json.optString("crashid");
            String createtime = json.optString("createtime");
            // An entity is returned even when every key is absent, e.g. an empty object parses to
            // id 0 and empty strings.
            entity = new MimosaEntity();
            entity.id = id;
            entity.filepath = filePath;
            entity.crashid = crashid;
            entity.createtime = createtime;
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "fromJson error", e);
            }
        }
        return entity;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        MimosaEntity that = (MimosaEntity) object;
        if (id != that.id) {
            return false;
        }
        if (createtime != null ? !createtime.equals(that.createtime) : that.createtime != null) {
            return false;
        }
        if (filepath != null ? !filepath.equals(that.filepath) : that.filepath != null) {
            return false;
        }
        if (crashid != null ? !crashid.equals(that.crashid) : that.crashid != null) {
            return false;
        }
        return true;
    }

    /**
     * <p>Method: toJSONObject</p>
     * <p>Description: 将MimosaEntity对象转换成JSONObject对象。</p>
     */
    public JSONObject toJSONObject() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            // putOpt skips null values, so a null filepath, crashid or createtime is left out of
            // the object and reads back as an empty string through fronJson.
            json.putOpt("id", id);
            json.putOpt("filepath", filepath);
            json.putOpt("crashid", crashid);
            json.putOpt("createtime", createtime);
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "toJSONObject error", e);
            }
        }
        return json;
    }

    /**
     * <p>Method: toJson</p>
     * <p>Description: 将MimosaEntity对象转换成Json串对象。</p>
     */
    public String toJson() {
        String result = "";
        try {
            JSONObject json = toJSONObject();
            // If toJSONObject returned null, the resulting exception is caught and the empty
            // string is returned.
            result = json.toString();
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "toJson error", e);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "MimosaEntity{" +
                "id=" + id +
                ", filepath='" + filepath + '\'' +
                ", crashid='" + crashid + '\'' +
                ", createtime='" + createtime + '\'' +
                '}';
    }

}
