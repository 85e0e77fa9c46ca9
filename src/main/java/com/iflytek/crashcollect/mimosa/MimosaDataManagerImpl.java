/*
 * Keeps a list of crash-related helper files (crash id, file path, crash time) and persists it as
 * a JSON array in a private app file. The constructor loads that file and prunes entries that are
 * older than two weeks or whose file is gone. It then zips every entry whose path does not end in
 * .zip, on a background thread when any need it. getMimosaEntities returns null until that startup
 * work sets inited. save and delete change the in-memory list and rewrite the whole cache file
 * each time.
 */
package com.iflytek.crashcollect.mimosa;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.data.ArrayUtils;
import com.iflytek.common.util.data.ZipUtils;
import com.iflytek.common.util.io.FileUtils;
import com.iflytek.common.util.io.IOUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * 问题信息的实现<br>
 * 使用方式： 初始化: {@link #MimosaDataManagerImpl(Context)} ，保存: {@link #save(CrashInfo, String)},删除 :
 * {@link #delete(List)} ,取值 : {@link MimosaDataManager#getMimosaEntities()}
 */
public class MimosaDataManagerImpl implements MimosaDataManager {

    private static final String TAG = "crashcollector_MimosaDataManagerImpl";
    // 数据缓存文件
    private static final String MIMOSA_FILE_CACHE = "mimosa_file_cache.dat";
    /**
     * One day is 86,400,000 ms; fourteen days give 1,209,600,000, which still fits in an int (max
     * 2,147,483,647).
     */
    private static final int DAY_IN_MS = 1000 * 60 * 60 * 24;
    // 过期时间， 2周
    private static final int OUT_DATED_IN_MS = 14 * DAY_IN_MS;

    /**
     * In-memory mirror of the cache file; each change to it is followed by a full rewrite through
     * saveMimosaEntities.
     */
    private List<MimosaEntity> mimosaEntities;
    private Context context;
    /**
     * Volatile because the background compression thread sets it while getMimosaEntities reads it
     * from other threads.
     */
    private volatile boolean inited = false;

    public MimosaDataManagerImpl(Context context) {
        super();
        this.context = context;
        init();
    }

    /**
     * zip数据-如果系统没有对文件进行压缩
     */
    private void checkAndCompressMimosa() {
        // When nothing needs zipping, inited is set at once and no thread is started.
        if (!hasUnZipFile()) {
            if (Logging.isDebugLogging()) {
                Logging.v(TAG, "checkAndCompressMimosa | All file has zipped");
            }
            inited = true;
            return;
        }
        // Zipping runs off the constructing thread; inited turns true only after it ends, even if
        // some files failed to compress.
        new Thread(new Runnable() {

            @Override
            public void run() {
                MimosaDataManagerImpl.this.checkAndCompressMimosaImpl();
                inited = true;
            }
        }).start();
    }

    /**
     * zip数据实现
     */
    private synchronized void checkAndCompressMimosaImpl() {
        boolean modified = false;
        for (MimosaEntity entity : mimosaEntities) {
            String originFilename = entity.filepath;
            // An entry counts as compressed purely by its path ending in .zip; e.g. /x/a.log is
            // zipped to /x/a.log.zip.
            if (!isZipFile(originFilename)) {
                try {
                    if (Logging.isDebugLogging()) {
                        Logging.d(TAG, "checkAndCompressMimosaImpl | zip start");
                    }
                    String zipFilename = originFilename + ".zip";
                    boolean ret = ZipUtils.zip(originFilename, zipFilename);
                    if (Logging.isDebugLogging()) {
                        Logging.d(TAG, "checkAndCompressMimosaImpl | zip finished, ret = " + ret);
                    }
                    // The path is switched and the original deleted only after a successful zip,
                    // so a failed zip leaves the entry and its file unchanged for the next
                    // startup.
                    if (ret) {
                        entity.filepath = zipFilename;
                        modified = true;
                        // 删除uncompress message
                        IOUtils.deleteFileOrDir(originFilename);
                        if (Logging.isDebugLogging()) {
                            Logging.d(TAG, "checkAndCompressMimosaImpl | delete uncompress mimosa file!");
                        }
                    }
                } catch (Throwable e) {
                    if (Logging.isDebugLogging()) {
                        Logging.e(TAG, "checkAndCompressMimosaImpl | compress file error", e);
                    }
                }
            }
        }
        // The cache file is rewritten only when at least one entry now points to a zip.
        if (modified) {
            saveMimosaEntities(context, mimosaEntities);
        }
    }

    /**
     * 清除过期数据
     */
    private synchronized void clearOutOfDated() {
        if (Logging.isDebugLogging()) {
            Logging.v(TAG, "clearOutOfDated");
        }
        // With no cache file there is nothing persisted to prune.
        if (!context.getFileStreamPath(MIMOSA_FILE_CACHE).exists()) {
            if (Logging.isDebugLogging()) {
                Logging.v(TAG, "clearOutOfDated | mimosa file not existed!");
            }
            return;
        }
        if (ArrayUtils.isEmpty(mimosaEntities)) {
            if (Logging.isDebugLogging()) {
                Logging.v(TAG, "clearOutOfDated | mimosa data not existed!");
            }
            return;
        }
        Iterator<MimosaEntity> dataIterator = mimosaEntities.iterator();
        long now = System.currentTimeMillis();
        boolean modified = false;
        while (dataIterator.hasNext()) {
            MimosaEntity entity = dataIterator.next();
            String crashTime = entity.createtime;
            String filepath = entity.filepath;
            long crashtime = fmtStrToDate(crashTime);
            // A createtime that can't be parsed yields 0, so its age equals now and it is removed
            // as expired. An entry from 15 days ago is past the 14-day limit, so both its file and
            // its entry are removed.
            if (now - crashtime > OUT_DATED_IN_MS) {
                IOUtils.deleteFileOrDir(filepath);
                dataIterator.remove();
                modified = true;
                if (Logging.isDebugLogging()) {
                    Logging.v(TAG, "clearOutOfDated | delete " + filepath);
                }
            } else {
                // 从mimosaEntities检查文件存在
                File file = new File(filepath);
                if (!file.exists()) {
                    // Entries whose file is already gone are dropped from the list without a
                    // delete call.
                    dataIterator.remove();
                    modified = true;
                    if (Logging.isDebugLogging()) {
                        Logging.v(TAG, "clearOutOfDated | " + filepath + " is not existed!");
                    }
                }
            }
        }

        if (modified) {
            saveMimosaEntities(context, mimosaEntities);
        }
    }

    /**
     * Returns epoch milliseconds in the default time zone, or 0 when the text is null or does not
     * match the pattern. A new formatter is created per call, so no SimpleDateFormat instance is
     * shared between threads.
     */
    public static long fmtStrToDate(String crashTime) {
        // 解析yyyy-MM-dd HH:mm:ss.SSS格式的时间
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        long date = 0;
        try {
            date = fmt.parse(crashTime).getTime();
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "fmtStrToDate error", e);
            }
        }
        return date;
    }

    /**
     * Resolves inside the app's private files directory, the same file that openFileOutput writes
     * in saveMimosaEntities.
     */
    private String getMimosaFilePath(Context context) {
        return context.getFileStreamPath(MIMOSA_FILE_CACHE).getAbsolutePath();
    }

    /**
     * True as soon as one entry's path lacks the .zip suffix; false for an empty list.
     */
    private synchronized boolean hasUnZipFile() {
        if (ArrayUtils.isEmpty(mimosaEntities)) {
            return false;
        }
        boolean need = false;
        for (MimosaEntity entity : mimosaEntities) {
            String fileName = entity.filepath;
            if (!isZipFile(fileName)) {
                need = true;
                break;
            }
        }
        return need;
    }

    /**
     * Pruning runs before compression, so expired or missing files are never zipped.
     */
    private void init() {
        inited = false;
        mimosaEntities = new ArrayList<MimosaEntity>();
        List<MimosaEntity> tmp = readAll();
        if (!ArrayUtils.isEmpty(tmp)) {
            mimosaEntities.addAll(tmp);
        }
        // 清除过期或文件已不存在的数据
        clearOutOfDated();

        // 判断zip格式，不是zip则zip，同时删除原文件
        checkAndCompressMimosa();
    }

    private boolean isZipFile(String originFilename) {
        return originFilename != null && originFilename.endsWith(".zip");
    }

    /**
     * 读取所有mimosa数据
     */
    private List<MimosaEntity> readAll() {
        String data = FileUtils.readStringFromFile(getMimosaFilePath(context));
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        List<MimosaEntity> entities = new ArrayList<MimosaEntity>();
        try {
            JSONArray array = new JSONArray(data);
            for (int index = 0; index < array.length(); index++) {
                // An element that is not a JSON object becomes null from optJSONObject, and
                // fronJson then returns null, so it is skipped.
                MimosaEntity entity = MimosaEntity.fronJson(array.optJSONObject(index));
                if(entity != null) {
                    entities.add(entity);
                }
            }
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "readMimosaEntities | error", e);
            }
        }
        return entities;
    }


    private void saveMimosaEntities(Context context, List<MimosaEntity> mimosaEntities) {
        File file = context.getFileStreamPath(MIMOSA_FILE_CACHE);
        // An empty list deletes the cache file instead of writing an empty array.
        if (ArrayUtils.isEmpty(mimosaEntities)) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "saveMimosaEntities | list is empty, delete mimosa file");
            }
            IOUtils.deleteFileOrDir(file);
            return;
        }
        JSONArray array = new JSONArray();
        for (MimosaEntity entity : mimosaEntities) {
            array.put(entity.toJSONObject());
        }
        String text = array.toString();
        FileOutputStream stream = null;
        try {
            // MODE_PRIVATE replaces the existing content, so a successful write leaves exactly the
            // current list in the file.
            stream = context.openFileOutput(MIMOSA_FILE_CACHE, Context.MODE_PRIVATE);
            IOUtils.writeStr(stream, text);
            if (Logging.isDebugLogging()) {
                Logging.v(TAG, "saveRunData | finished");
            }
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "readData | close inputstream error", e);
            }
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    @Override
    public synchronized void delete(List<MimosaEntity> ids) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "delete");
        }
        if(context == null || ArrayUtils.isEmpty(ids)) {
            return;
        }
        for(MimosaEntity entity : ids) {
            String mimosaPath = entity.filepath;
            IOUtils.deleteFileOrDir(mimosaPath);
            mimosaEntities.remove(entity);
            if (Logging.isDebugLogging()) {
                Logging.v(TAG, "delete | filename = " + mimosaPath);
            }
        }
        // The file is rewritten even when none of the passed entities was in the list.
        saveMimosaEntities(context, mimosaEntities);
    }

    @Override
    public List<MimosaEntity> getMimosaEntities() {
        // Returns the internal list itself, not a copy.
        if(inited) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "getMimosaEntities | inited = true");
            }
            return mimosaEntities;
        } else {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "getMimosaEntities | inited = false");
            }
        }
        return null;
    }

    @Override
    public synchronized void save(CrashInfo crashInfo, String zipFilename) {
        // Null crash info or an empty path is ignored and nothing is stored.
        if(crashInfo == null || TextUtils.isEmpty(zipFilename)) {
            return;
        }
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "save | crashId = " + crashInfo.id + ", filename = " + zipFilename);
        }
        MimosaEntity entity = new MimosaEntity();
        entity.crashid = crashInfo.id;
        entity.filepath = zipFilename;
        entity.createtime = crashInfo.crashTime;
        mimosaEntities.add(entity);
        saveMimosaEntities(context, mimosaEntities);
    }

}
