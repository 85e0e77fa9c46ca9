/*
 * Turns log text, grouped by type key, into request payloads and hands them to RequestHelper.
 * uploadLog first pulls out every key whose structure has content type 1 and turns its lines into
 * a byte body. That body is optionally gzipped and encrypted, then tagged with the structure's
 * MIME type. Those keys are removed from the caller's map. The remaining keys become one JSON
 * object that maps each key to an array of parsed log objects. Subclasses only decide whether the
 * upload is real-time.
 */
package com.iflytek.crash.idata.crashupload.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.util.data.StringUtils;
import com.iflytek.common.util.data.ZipUtils;
import com.iflytek.common.util.security.DesUtils;
import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.encrypt.StrongEncryptWrapper;
import com.iflytek.crash.idata.crashupload.entity.options.LogStructure;
import com.iflytek.crash.idata.crashupload.internal.interfaces.ILogUploadInterface;
import com.iflytek.crash.idata.crashupload.network.RequestHelper;
import com.iflytek.crash.idata.crashupload.utils.LogEncryptUtils;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础日志上传实现类
 */
public abstract class BaseLogUploadImpl implements ILogUploadInterface {

	private static final String TAG = "BaseLogUploadImpl";

	/**
	 * Returns null in four cases: the structure or lines are missing, every line is empty, gzip
	 * returns null, or encryption returns null.
	 */
	private Pair<String, byte[]> convertBinLogToData(
			LogStructure logstructure, List<String> logText) {

		if (logstructure == null || logText == null) {
			return null;
		}

		StringBuilder stringBuilder = new StringBuilder();
		for (String line : logText) {
			if (StringUtils.isEmpty(line)) {
				continue;
			}
			stringBuilder.append(line);
			// Each kept line ends with exactly one newline, added only when missing. For example,
			// lines "a" and "b\n" give "a\nb\n".
			if (!line.endsWith("\n")) {
				stringBuilder.append("\n");
			}
		}
		String content = stringBuilder.toString();
		
		if( TextUtils.isEmpty(content) ) {
			return null;
		}
		
		if (LogX.isDebugable())	LogX.r(TAG, "uploadLog, bin log is " + content);
		byte[] result = LogEncryptUtils.string2Bytes(content);

		// first says whether to gzip. second selects encryption: 0 means none, 2 means strong
		// encryption when the native library is loaded, and any other value uses the time-keyed
		// DES path.
		Pair<Boolean, Integer> result_zipEncrytTag = logstructure
				.getUploadZipEncrypt();
		if (result_zipEncrytTag != null && result_zipEncrytTag.first) {
			result = ZipUtils.gZip(result);
		}
        
        if(result==null) {
            return null;
        }

		// 判断是否需要加密
		if (result_zipEncrytTag != null && result_zipEncrytTag.second != 0) {
			byte[] strongResult = null;
			if (result_zipEncrytTag.second == 2
					&& StrongEncryptWrapper.isSoLoaded()) {
				// 强加密
				strongResult = StrongEncryptWrapper.strongEncrypt(result);

				if (LogX.isDebugable()) {
					LogX.d(TAG, "binlog upload | strong encrypt, len: "
							+ result.length);
				}
			}
			// This path is also reached when strong encryption returns null, so a failed strong
			// encryption falls back to DES.
			if (strongResult == null) {
				// 走老加密
				strongResult = DesUtils.desEncryptForTimeKey(result);

				if (LogX.isDebugable()) {
					LogX.d(TAG, "binlog upload | old encrypt, len: "
							+ result.length);
				}
			}
			result = strongResult;
		}

        if(result==null) {
            return null;
        }

		Pair<String, byte[]> logItem = Pair.create(logstructure.getMime(),
				result);

		return logItem;
	}

	/**
	 * 读取需要以二进制上传上传类型的日志内容
	 * 
	 * @param uploadLogData
	 * @return List<Pair<String, byte[]>> 需要以二进制上传上传类型的日志内容
	 */
	private List<Pair<String, byte[]>> getBlobLogContent(
			Map<String, List<String>> uploadLogData) {

		// Stays null when no key has content type 1; uploadLog relies on that null to mean there
		// is no binary part.
		List<Pair<String, byte[]>> blobLogDatas = null;
		Set<String> keys = uploadLogData.keySet();

		Iterator<String> keysIterator = keys.iterator();
		while (keysIterator.hasNext()) {
			String key = keysIterator.next();

			LogStructure logstructure = LogConfigurationController
					.getLogStructure(key);
			// Assumes getLogStructure returns a structure for every key in the map.
			int uploadStoreType = logstructure.getContentType();
			// 二进制上传（短）
			if (1 == uploadStoreType) {
				if (blobLogDatas == null) {
					blobLogDatas = new ArrayList<Pair<String, byte[]>>();
				}
				Pair<String, byte[]> logItem = convertBinLogToData(logstructure, uploadLogData.get(key));
				if (logItem != null) {
					blobLogDatas.add(logItem);
				}
				// Removing through the iterator keeps these lines out of getStrLogContent. The key
				// is removed even when its conversion returned null.
				keysIterator.remove();
			}
		}
		return blobLogDatas;

	}

	/**
	 * 读取需要以文本上传上传类型的日志内容
	 * 
	 * @param uploadLogData
	 * @return String 文本拼接成的最终json字符串
	 */
	private String getStrLogContent(Map<String, List<String>> uploadLogData) {

		// The map is empty here when every key was binary, so a null result means there is no text
		// part.
		if (uploadLogData == null || uploadLogData.isEmpty()) {
			if (LogX.isDebugable())	LogX.r(TAG, "uploadLog(), uploadLogData is empty!");
			return null;
		}

		String result = null;
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonlogArray = null;

		JSONObject json = null;
		StringBuilder logtype = null;

		try {

			Set<Entry<String, List<String>>> allLogArray = uploadLogData
					.entrySet();

			Iterator<Entry<String, List<String>>> allLogArrayIter = allLogArray
					.iterator();

			while (allLogArrayIter.hasNext()) {
				Map.Entry<String, List<String>> entry = allLogArrayIter
						.next();
				String key = entry.getKey();

				List<String> logDatas = entry.getValue();
				jsonlogArray = new JSONArray();

				Iterator<String> logDataIter = logDatas.iterator();
				while (logDataIter.hasNext()) {
					String logItem = logDataIter.next();
					if (logItem == null) {
						continue;
					}
					// Each line must parse as a JSON object. One line that fails to parse makes
					// the whole text payload null through the catch below.
					json = new JSONObject(logItem);
					jsonlogArray.put(json);
				}
				// For example, key "a" with two lines gives {"a":[{...},{...}]}.
				jsonObject.put(key, jsonlogArray);

				if( LogX.isDebugable() ) {
					if( logtype==null ) {
						logtype = new StringBuilder();
						logtype.append(key);
					} else {
						logtype.append(",");
						logtype.append(key);	
					}					
				}

			}

			result = jsonObject.toString();
			
			if( LogX.isDebugable() ) {
				LogX.r(TAG, "uploadLog, text log type is " + logtype);
				LogX.r(TAG, "uploadLog, text log is " + result);
			}
		} catch (JSONException e) {
			result = null;
		}

		return result;
	}

	@Override
	public boolean uploadLog(Context context, int trigger,
			Map<String, List<String>> uploadLogData,
			OnRequestEndListener requestEndListener) {

		if (uploadLogData == null || uploadLogData.isEmpty()) {
			return false;
		}

		// Must run before getStrLogContent, because it removes binary keys from uploadLogData.
		List<Pair<String, byte[]>> blobLogDatas = getBlobLogContent(uploadLogData);

		String strLogDatas = getStrLogContent(uploadLogData);

		// An upload goes ahead when either a text part or a binary list exists.
		if (StringUtils.isEmpty(strLogDatas) && blobLogDatas == null) {
			return false;
		}

		// 记录上传日志条数
		int uploadedLogCount = getCount(uploadLogData);

		RequestHelper requestHelper = new RequestHelper(requestEndListener);
		
		return requestHelper.uploadLog(context, trigger,
				uploadedLogCount, strLogDatas, blobLogDatas, isRealTime());
	}

	/**
	 * 
	 * @param entityMap
	 * @return 会返回当前被上传日志的条数
	 */
	public int getCount(Map<String, List<String>> entityMap) {

		// Sums the list sizes and skips null lists; for example, lists of 2 and 3 give 5.
		if (entityMap == null || entityMap.isEmpty()) {
			return 0;
		}
		int count = 0;
		for (List<String> list : entityMap.values()) {
			if (list != null) {
				count += list.size();
			}
		}
		return count;
	}

	/**
	 * 当前子类实现上传的日志是否为实时上传的日志
	 */
	public abstract boolean isRealTime();

}
