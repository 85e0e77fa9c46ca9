/*
 * Builds the log storage: four database tables registered with the shared LogDbController, plus
 * one memory operate and one database operate per storage type, all handed to a single
 * CachedStorage. The integer map keys are storage types, and both maps use the same keys 1, 2, 3
 * and 5, so each type cached in memory has a matching table operate.
 */
package com.iflytek.crash.idata.crashupload.storage.importantstrategy;

import com.iflytek.crash.idata.crashupload.storage.db.LogDbController;
import com.iflytek.crash.idata.crashupload.storage.db.log.CommonLogTable;
import com.iflytek.crash.idata.crashupload.storage.db.log.NoRepeatLogTable;
import com.iflytek.crash.idata.crashupload.storage.db.log.StatisticsLogTable;
import com.iflytek.crash.idata.crashupload.storage.importantstrategy.impl.CachedStorage;
import com.iflytek.crash.idata.crashupload.storage.operate.IDbStorageOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.IMemStorageOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.db.CommonLogDbOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.db.NoRepeatLogDbOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.db.StatsLogDbOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.mem.CommonLogMemOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.mem.NoRepeatLogMemOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.mem.StatsLogMemOperate;

import java.util.HashMap;
import java.util.Map;

/**
 * The log storage by storage type (LogStructure): 1 common logs (table lt), 2 counters (st),
 * 3 one log per identity (nrt), 5 request monitor logs (lm); each cached in memory first.
 */
public class StorageImportStrategyFactory {

    public static IStorageInterface createLogStorageStrategy() {
        CommonLogTable lt = new CommonLogTable("lt");
        StatisticsLogTable st = new StatisticsLogTable("st");
        NoRepeatLogTable nrt = new NoRepeatLogTable("nrt");
        CommonLogTable lm = new CommonLogTable("lm");
        // Every call creates fresh tables and operates but registers them on the one shared
        // LogDbController instance.
        LogDbController db = LogDbController.getInstance();
        db.initTable(lt);
        db.initTable(st);
        db.initTable(nrt);
        db.initTable(lm);

        // Key 4 is never put, so a storage type of 4 finds no entry in either map.
        Map<Integer, IMemStorageOperate> mem = new HashMap<>();
        // Memory operates for common logs get only the table name, while their database operates
        // below get the table object itself; lt and lm are both CommonLogTable and differ only by
        // name.
        mem.put(1, new CommonLogMemOperate("lt"));
        mem.put(2, new StatsLogMemOperate());
        mem.put(3, new NoRepeatLogMemOperate());
        mem.put(5, new CommonLogMemOperate("lm"));
        Map<Integer, IDbStorageOperate> dbOps = new HashMap<>();
        dbOps.put(1, new CommonLogDbOperate(lt));
        dbOps.put(2, new StatsLogDbOperate(st));
        dbOps.put(3, new NoRepeatLogDbOperate(nrt));
        dbOps.put(5, new CommonLogDbOperate(lm));

        // CachedStorage receives both maps through setters before it is returned.
        CachedStorage storage = new CachedStorage();
        storage.setMemOperate(mem);
        storage.setDbOperate(dbOps);
        return storage;
    }
}
