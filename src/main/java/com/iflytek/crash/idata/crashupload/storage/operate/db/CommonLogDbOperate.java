/*
 * Plain log storage: entries are inserted into the table as given, with no duplicate check or
 * merging. Querying, counting and upload cleanup come from the base class.
 */
package com.iflytek.crash.idata.crashupload.storage.operate.db;

import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.storage.db.log.ILogTable;

import java.util.List;

public class CommonLogDbOperate extends BaseLogDbOperate {
    private String TAG = "LogDbOperate_";

    public CommonLogDbOperate(ILogTable<LogEntity> logTable) {
        super(logTable);
        // The tag carries the table's name, so each table's instance gets its own tag.
        TAG += logTable.getTableName();
    }


    @Override
    public void collectLog(LogEntity logs) {
        if (null == logs) {
            return;
        }
        if (null == mLogTable) {
            return;
        }

        mLogTable.insert(logs);
    }


    @Override
    public void collectLog(List<LogEntity> entityList) {
        if (entityList == null || entityList.isEmpty()) {
            return;
        }
        if (null == mLogTable) {
            return;
        }

        mLogTable.insert(entityList);
    }
}
