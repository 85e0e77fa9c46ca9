/*
 * Stores parameter configurations in a SQLite table whose name is given at construction, one row
 * per type and code pair, with the control entries kept as a JSON object string in the content
 * column. Writes go through insert, which turns each ParamConf into ContentValues via createCV and
 * convertEntryToJsonStr inside a single transaction. Reads go through queryAll, which rebuilds
 * each ParamConf from a row via buildParamConf. The database handle comes from getDb in the base
 * table class, and deleteAll, queryAll and insert skip their database work when that handle is
 * null.
 */
package com.iflytek.crash.idata.crashupload.storage.db.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iflytek.crash.idata.crashupload.entity.pb.nano.ActiveProtos;
import com.iflytek.crash.idata.crashupload.entity.pb.nano.CommonProtos;
import com.iflytek.crash.idata.crashupload.storage.db.AbsTable;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存取配置参数表.
 */

public class LogConfigTable extends AbsTable {

    private static final String TAG = "LogConfigTable";
    private String mTableName;

    private static final String COLUMN_CONFIG_TYPE = "type";
    private static final String COLUMN_CONFIG_CODE = "code";
    private static final String COLUMN_CONFIG_CONTENT = "content";

    /**
     * Where clause that matches a row by both type and code, so the pair acts as the logical key
     * that insert uses to choose between update and insert.
     */
    private static final String UPDATE_SQL = COLUMN_CONFIG_TYPE + "=?" + " AND " + COLUMN_CONFIG_CODE + "=?";

    public LogConfigTable(String tableName) {
        super();
        this.mTableName = tableName;
    }

    @Override
    public String getCreateSQL() {
        // IF NOT EXISTS makes repeated execution harmless; type, code and content are plain TEXT
        // with no uniqueness constraint, so keeping one row per pair depends on insert's update
        // branch.
        return " CREATE TABLE IF NOT EXISTS " + mTableName
                + " ( id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT  , type TEXT  , code TEXT  , content TEXT  ) ";
    }

    /**
     * 按条件查询参数配置.
     *
     * @param limit
     * @param selectionArgs
     */
    public List<ActiveProtos.ParamConf> query(int limit, String... selectionArgs) {

        return null;
    }

    /**
     * 删除全部的参数配置.
     */
    public void deleteAll() {
        SQLiteDatabase db = getDb();
        if (db != null) {
            try {
                // A null where clause removes every row; failures are swallowed and the method
                // returns normally either way.
                db.delete(mTableName, null, null);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 查询全部的参数配置.
     */
    public List<ActiveProtos.ParamConf> queryAll() {

        SQLiteDatabase db = getDb();

        if (db != null) {

            Cursor cursor = null;
            try {
                cursor = db.query(mTableName, null, null, null, null, null,
                        null, null);
                // An empty table yields null rather than an empty list, the same value returned
                // for a missing database or a failed read.
                if (cursor == null || !cursor.moveToFirst()) {
                    return null;
                }

                // Column indexes are resolved once before the loop; a missing column throws, is
                // caught below and the method returns null.
                int tIndex = cursor.getColumnIndexOrThrow(COLUMN_CONFIG_TYPE);
                int cIndex = cursor.getColumnIndexOrThrow(COLUMN_CONFIG_CODE);
                int contentIndex = cursor.getColumnIndexOrThrow(COLUMN_CONFIG_CONTENT);
                List<ActiveProtos.ParamConf> confList = new ArrayList<ActiveProtos.ParamConf>();
                do {
                    confList.add(buildParamConf(
                            cursor.getString(tIndex),
                            cursor.getString(cIndex),
                            cursor.getString(contentIndex)));

                } while (cursor.moveToNext());
                return confList;

            } catch (Exception e) {

            } finally {
                // Closing in finally releases the cursor on every path, including the early null
                // return and exceptions.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    public int insert(List<ActiveProtos.ParamConf> configList) {

        if (LogX.isDebugable()) {
            LogX.r(TAG, "insert(), configs is " + configList);
        }

        SQLiteDatabase db = getDb();
        if (db != null) {
            try {
                // All updates and inserts made by this call share one transaction.
                db.beginTransaction();

                // One array is reused for every config, and slots 1 and 2 are overwritten with the
                // current type and code on each pass.
                String[] condition = {UPDATE_SQL, "", ""};

                for (ActiveProtos.ParamConf conf : configList) {

                    ContentValues content = createCV(conf);

                    condition[1] = conf.type;
                    condition[2] = conf.code;

                    List<ActiveProtos.ParamConf> item = query(-1, condition);

                    // 存在该记录  不为空 必须更新操作
                    if (item != null && !item.isEmpty()) {

                        if (LogX.isDebugable()) {
                            LogX.r(TAG, "insert(), config is not empty, must update!");
                        }

                        // Rewrites type, code and content of every row matching the pair, so an
                        // existing config is replaced rather than duplicated.
                        db.update(mTableName, content, UPDATE_SQL,
                                new String[]{conf.type, conf.code});

                    } else { // 不存在

                        if (LogX.isDebugable()) {
                            LogX.r(TAG, "insert(), config is empty, must insert!");
                        }

                        db.insert(mTableName, null, content);
                    }
                }

                // Reached only when the whole loop completes; if any step throws, this is skipped
                // and endTransaction rolls back every row written in this call.
                db.setTransactionSuccessful();

            } catch (Exception e) {

            } finally {
                try {
                    // endTransaction has to run even after an exception so the transaction is
                    // closed; a failure here is ignored.
                    db.endTransaction();
                } catch (Exception e) {

                }
            }
        }

        return 0;
    }

    /**
     * Reverses createCV: content is parsed as a JSON object and each key becomes an Entry whose
     * value is the string form of the JSON value, e.g. {"mode":"1","rate":5} gives the entries
     * mode=1 and rate=5.
     */
    private ActiveProtos.ParamConf buildParamConf(String type, String code, String content) {

        ActiveProtos.ParamConf conf = new ActiveProtos.ParamConf();

        conf.type = type;
        conf.code = code;

        // Null or empty content leaves ctrls untouched, and malformed JSON is swallowed with the
        // same result, so the caller still gets a conf with type and code set.
        if (!TextUtils.isEmpty(content)) {
            try {

                JSONObject jo = new JSONObject(content);
                Iterator<String> keys = jo.keys();

                List<CommonProtos.Entry> elist = new ArrayList<CommonProtos.Entry>();
                while (keys.hasNext()) {

                    String key = keys.next();
                    String value = jo.getString(key);

                    CommonProtos.Entry ctl = new CommonProtos.Entry();
                    ctl.key = key;
                    ctl.value = value;
                    elist.add(ctl);
                }
                conf.ctrls = elist.toArray(new CommonProtos.Entry[elist.size()]);
            } catch (JSONException e1) {
            }
        }

        return conf;
    }

    private ContentValues createCV(ActiveProtos.ParamConf config) {

        if (config == null) {
            return null;
        }

        ContentValues cv = new ContentValues();

        cv.put(COLUMN_CONFIG_TYPE, config.type);
        cv.put(COLUMN_CONFIG_CODE, config.code);
        // Entries are flattened into one JSON string; an empty ctrls array stores null content.
        String content = convertEntryToJsonStr(Arrays.asList(config.ctrls));
        cv.put(COLUMN_CONFIG_CONTENT, content);

        return cv;
    }

    private String convertEntryToJsonStr(List<CommonProtos.Entry> es) {

        // Null or empty input yields null rather than an empty JSON object.
        if (es == null || es.isEmpty()) {
            return null;
        }

        JSONObject jo = new JSONObject();
        for (CommonProtos.Entry en : es) {

            try {
                // A repeated key overwrites the earlier value, so the entries (a,1) and (a,2)
                // store {"a":"2"}; an entry JSONObject rejects, such as one with a null key, is
                // skipped.
                jo.put(en.key, en.value);
            } catch (JSONException je) {

            }
        }

        return jo.toString();

    }

}
