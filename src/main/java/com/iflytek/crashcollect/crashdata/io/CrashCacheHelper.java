/*
 * Persists each crash as a JSON file in a cache directory and later replays those files for
 * upload. addCrash writes the file through saveCache, then assigns an id; with debug logging it
 * also writes a readable copy and logs the details. checkCache lists files by name prefix, parses
 * and ids each one, uploads it (subject to BugManager's limit when optimized upload is on), and
 * deletes every file. The directory comes from UserStrategy in cooperative mode, or from the app's
 * files dir otherwise. destory nulls the context and bugManager, so this helper must not be used
 * after it.
 */
package com.iflytek.crashcollect.crashdata.io;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.io.FileUtils;
import com.iflytek.common.util.io.IOUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.time.TimeUtils;
import com.iflytek.crashcollect.bug.BugManager;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.crashupload.CrashUploader;
import com.iflytek.crashcollect.userstrategy.UserStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 
 * 异常缓存助手
 *
 */
public class CrashCacheHelper {
	private static final String TAG = "crashcollector_CrashCacheHelper";
	private static final String CRASH_COLLECTOR_DIR = "crashcollector";
	
	private Context mContxt;
	private BugManager bugManager;


	/**
	 * crash数据可读化存储
	 */
	private CrashInfoReadableWriter crashInfoReadableWriter=null;
	/**
	 * The readable writer exists only if debug logging was on when this helper was built; if
	 * getExternalCacheDir returns null, File(null, name) resolves to a relative path.
	 */
	public CrashCacheHelper(Context context){
		this.mContxt = context;
		bugManager = new BugManager(context);
		if(Logging.isDebugLogging()){

			File crashInfoReadableDir = new File(context.getExternalCacheDir(), CRASH_COLLECTOR_DIR);

			crashInfoReadableWriter=new CrashInfoReadableWriter(crashInfoReadableDir.getAbsolutePath());
		}
	}
	
	/**
	 * 保存crash信息到本地缓存目录
	 * 
	 * @param crash
	 */
	public void addCrash(CrashInfo crash){
		if(crash == null){
			return;
		}
		
		// The file is written before fillCrashId runs, so the stored JSON lacks an id unless the
		// caller set one; checkCache fills it in when the file is read back.
		saveCache(crash);

		if(Logging.isDebugLogging()){
			Logging.v(TAG, "addCrash | saveCache finished");
		}

		fillCrashId(crash);

		// 增加日志为可读模式
		if(Logging.isDebugLogging()){
			if(crashInfoReadableWriter!=null){
				crashInfoReadableWriter.addCrashInfo(crash);
				Logging.d(TAG, "addCrash | crashInfoReadableWriter.addCrashInfo finished!");
			}

		}





		if(Logging.isDebugLogging()){
			Logging.e(TAG,"------------------------crash start----------------------------");
			Logging.e(TAG, "crashId = " + crash.id);
			Logging.e(TAG, "crashType  = " + CrashInfo.getCrashType(crash.type));
			Logging.e(TAG, "crashMsg = " + crash.crashMsg);
			Logging.e(TAG, "crashStack = " + crash.crashStack);
			if(crash.type == CrashInfo.ANR_CRASH){
				Logging.e(TAG, "anrMsg = " + crash.anrmsg);
			}else if(crash.type == CrashInfo.NAVITE_CRASH){
				Logging.e(TAG, "javaStack = " + crash.javaStack);
			}
			Logging.e(TAG,"-----------------------crash finished--------------------------");
		}
	}
	
	/**
	 * 检测下缓存，如果有缓存的crash信息就发送出去
	 */
	public synchronized void checkCache(){
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "checkCache");
		}
		
		File[] caches = searchCaches(mContxt);
		if(caches == null || caches.length == 0){
			return;
		}
		
		for(File cache : caches){
			try {
				
				if(Logging.isDebugLogging()){
					Logging.d(TAG, "checkCache | read cache crash from " + cache);
				}

				
				// An unparsable file gives null and is skipped, but the finally block still
				// deletes it.
				CrashInfo crash = CrashInfo.fromJson(FileUtils.readStringFromFile(cache.getAbsolutePath()));
				if(crash == null){
					continue;
				}
				fillCrashId(crash);
				
				notifyCrash(crash);
				
				// 超过优化上传数量上限的crash丢弃
				if(bugManager!=null&&UserStrategy.isEnableOptimizeUpload()){
					if( bugManager.canUpload(crash) ){
						CrashUploader.uploadCrash(crash);
					}else{
						if(Logging.isDebugLogging()){
							Logging.e(TAG, "handleCache | count > MaxOptimizeUploadBugCount(" + UserStrategy.getMaxOptimizeUploadBugCount() + "),"
									+ " discard it");
						}
					}
				}else{
					CrashUploader.uploadCrash(crash);
				}
				
			} catch (Exception e) {
				if(Logging.isDebugLogging()){
					Logging.e(TAG, "handleCache error", e);
				}
			}finally{
				// Deletion happens whether the crash was uploaded, discarded or failed, so each
				// cache file is handled at most once.
				deleteCache(cache.getAbsolutePath());
			}
		}

		// Reached only when at least one file was found; bugManager is used without a null check,
		// so checkCache must not run after destory.
		bugManager.solvedBug();
	}
	
	/**
	 * 删除本地缓存的某个crash
	 * 
	 * @param path
	 */
	public void deleteCache(String path){
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "deleteCache | filename = " + path);
		}
		IOUtils.deleteFileOrDir(path);
	}
	
	/**
	 * 对象销毁
	 */
	public void destory(){
		crashInfoReadableWriter =null;
		mContxt = null;
		// bugManager is nulled right after, so a second destory call throws.
		bugManager.destory();
		bugManager = null;
	}
	
	//============================================ 私有方法 ===================================================================
	
	/**
	 * 填充crash id
	 * 
	 * @param crash
	 */
	private void fillCrashId(CrashInfo crash){
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "fillCrashId");
		}
		
		if(crash == null){
			return;
		}
		
		// An id that is already present is kept, so crashes read back from disk keep any id they
		// were saved with.
		if(!TextUtils.isEmpty(crash.id)){
			return;
		}
		
		long crashDateMill = TimeUtils.getSimpleDateFormatTime("yyyy-MM-dd HH:mm:ss.SSS", crash.crashTime);
		String crashId = UserStrategy.getUid();
		if(TextUtils.isEmpty(crashId)){
			crashId = UUID.randomUUID().toString();
		}
		// The id is the uid (or a random UUID when the uid is empty), then "_", then the crash
		// time in milliseconds; for example, uid "u1" at 1000 ms gives "u1_1000".
		crashId = crashId + "_" + crashDateMill;
		
		crash.id = crashId;
	}
	
	/**
	 * 获取异常本地缓存路径
	 * 
	 * @param context
	 * @return
	 */
	private File getCrashLogCacheDir(Context context){
		File cacheDir = null;
		try {
			// In cooperative mode an empty configured path yields null, and saveCache and
			// searchCaches then do nothing; any exception, such as a null context after destory,
			// also yields null.
			if(UserStrategy.isMulAppCooperativeMode()){
				String cacheDirStr = UserStrategy.getCrashLogCacheDir();
				if(!TextUtils.isEmpty(cacheDirStr)){
					cacheDir = new File(cacheDirStr);
				}
			}else{
				cacheDir = new File(context.getFilesDir(), CRASH_COLLECTOR_DIR);
			}
		} catch (Throwable e) {
		}

		return cacheDir;
	}
	
	/**
	 * 保存crash到本地监控目录
	 * 
	 * @param info
	 */
	private void saveCache(CrashInfo info){
		if(info == null){
			return;
		}
		
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "saveCache");
		}
		
		OutputStream fos = null;
		
		try {
			File crashCacheDir = getCrashLogCacheDir(mContxt);
			if(crashCacheDir == null){
				// This error is logged even when debug logging is off.
				Logging.e(TAG, "get crash log cache dir failure!");
				return;
			}
			
			if(!crashCacheDir.exists()){
				crashCacheDir.mkdirs();
				
				if(Logging.isDebugLogging()){
					Logging.d(TAG, "saveCache | make cache dir.");
				}
				
			}

			String content = info.toJson();
			
			String cacheFileName = getFilePreFix(mContxt);
			
			long crashDateMill = TimeUtils.getSimpleDateFormatTime("yyyy-MM-dd HH:mm:ss.SSS", info.crashTime);

			// For example, pid 1234 and crash time 5000 ms give "crash__1234_5000.txt"; two
			// crashes in one process with the same millisecond share a name, and the later one
			// replaces the earlier.
			cacheFileName = cacheFileName + android.os.Process.myPid() + "_" + crashDateMill + ".txt";
			
			File cacheFile = new File(crashCacheDir, cacheFileName);
			if(cacheFile.exists()){
				IOUtils.deleteFileOrDir(cacheFile.getAbsolutePath());
				
				if(Logging.isDebugLogging()){
					Logging.d(TAG, "saveCache | delete old file.");
				}
			}
			
			String cachePath = cacheFile.getAbsolutePath();
			
			fos = new FileOutputStream(cachePath);
			IOUtils.writeStr(fos, content);
			
			fos.close();
			// Nulling the stream after a successful close keeps the finally block from closing it
			// a second time.
			fos = null;
			
			if(Logging.isDebugLogging()){
				Logging.d(TAG, "saveCache | save cache to: " + cachePath);
			}
			
		} catch (Throwable e) {
			if(Logging.isDebugLogging()){
				Logging.e(TAG, "saveCache error", e);
			}
		}finally{
			IOUtils.closeQuietly(fos);
			fos = null;
		}
	}
	
	/**
	 * 获取crash缓存文件名前缀; crash文件名格式：filePreFix + pid + "_" + crash时间 + ".txt"
	 * 
	 * @param context
	 * @return
	 */
	private String getFilePreFix(Context context){
		return "crash__";
	}
	
	/**
	 * 读取所有的crash信息
	 * 
	 * @param context
	 * @return
	 */
	private File[] searchCaches(final Context context){
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "searchCaches");
		}
		
		File crashCacheDir = getCrashLogCacheDir(context);
		if( crashCacheDir == null){
			if(Logging.isDebugLogging()){
				Logging.d(TAG, "searchCaches | crash cache dir is null!");
			}
			return null;
		}
		if(!crashCacheDir.exists()){
			
			if(Logging.isDebugLogging()){
				Logging.d(TAG, "searchCaches | crash cache dir is not existed!");
			}
			
			return null;
		}
		if(!crashCacheDir.isDirectory()){
			return null;
		}
		
		final String prefix = getFilePreFix(context);
		return crashCacheDir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				// contains rather than startsWith is used, so "crash__" may appear anywhere in the
				// name; the readable files' "crash_readable_" prefix does not match.
				return filename != null && filename.contains(prefix);
			}
		});
	}
	
	/**
	 * 通知crash
	 * 
	 * @param crash
	 */
	private void notifyCrash(CrashInfo crash){
		// Only logs in debug mode; it has no other effect.
		if(crash == null){
			return;
		}
		
		if(Logging.isDebugLogging()){
			Logging.e(TAG, "notifyCrash | crashmsg: " + crash.exname + " " + crash.crashMsg + ", type: " + crash.type);
		}
		
	}
}
