/*
 * Collects files that another component writes into a shared cache directory, renames the finished
 * ones, and uploads them over Wi-Fi within a traffic budget. A single receiver is registered for
 * three broadcasts: a finished file path, connectivity changes, and an OOM count. The receiver
 * routes each to a handler, and the heavy work runs on HandlerThreadCreator threads. Files move
 * through suffixes: ".d" inputs, ".st" temporaries, and ".s" results ready to upload. Directory
 * scans, renames and deletions are serialized on the static mLock. Upload checks are debounced
 * through one main-thread runnable that is posted with a delay.
 */
package com.iflytek.crashcollect.mimosa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.system.MeMoryUtils;
import com.iflytek.common.util.system.NetworkUtils;
import com.iflytek.crash.idata.crashupload.AbsLogger;
import com.iflytek.crash.idata.crashupload.entity.UploadFileEntity;
import com.iflytek.crash.idata.crashupload.interfaces.FileUploadListener;
import com.iflytek.crashcollect.userstrategy.UserStrategy;
import com.iflytek.crashcollect.util.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import threading.HandlerThreadCreator;

/**
 * One instance at most is kept in sMimosaReceiver. register and unregister are static synchronized
 * methods, so they cannot race each other on that field.
 */
public class MimosaReceiver extends BroadcastReceiver {

	/**
	 * A single reusable instance is shared by every delayed upload. sendDelayUploadTask refreshes
	 * its fields and reposts it, instead of creating a new Runnable each time.
	 */
	public class  DelayUploadRunnable implements Runnable{

		private Context mContext;
		private MimosaSetting mMimosaSetting;

		private DelayUploadRunnable(){}

		/**
		 * Must be called before each post. While the fields are still null, run does nothing.
		 */
		public void resetValue(Context context,MimosaSetting mimosaSetting){
			this.mContext = context;
			this.mMimosaSetting = mimosaSetting;
		}

		@Override
		public void run() {
			// Runs on the main looper, then hands the directory work to a background thread so
			// file I/O stays off the main thread.
			if(mContext!=null&&mMimosaSetting!=null){
				if(Logging.isDebugLogging()){
					Logging.d(TAG,"run delay upload task!");
				}
				checkUploadShrinkFileAsyn(mContext,mMimosaSetting);
			}
		}
	}

	/**隔多久检测一次是否有遗留的压缩后未上传的cache文件*/
	private static final long CHECK_CACHE_FILE_TIME_MS = 1000 * 60 * 60 * 24;
	/**每隔最小的多久时间处理一次oom*/
	private static final long MIN_INTERVAL_HANDLE_MIMOSA_SUCCESS_MILLIONS = 10;

	/**延迟上传检测任务的等待时间*/
	private static final long CHECK_UPLOAD_DELAY_TIME = 10 * 1000;
	/**wifi下至少检测上报压缩文件间隔时间*/
	public static long CHECK_UPLOAD_NET_CHANGE = 30 * 60 * 1000;

	private static final String TAG = "crashcollector_MimosaReceiver";

	/**mimosa压缩成功*/
	private static final String ACTION_MIMOSA_SUCCESS = "com.iflytek.crashcollect.MIMOSA_DDPP";

	private static final String KEY_MIMOSA_FILE_PATH = "mimosa_file_path";

	private static final String ACTION_OOM = "com.iflytek.crashcollect.MIMOSA_OOOO";

	private static final String ACTION_INIT = "com.iflytek.crashcollect.MIMOSA_INIT";

	/**
	 * This lock is static, so instance handlers and the static cleanup helpers all exclude each
	 * other while touching the cache directory.
	 */
	private static final Object mLock = new Object();

	private static MimosaReceiver sMimosaReceiver;

	private static Context sContext;

	/**
	 * Elapsed-realtime stamp of the last upload pass that reached the Wi-Fi check. It starts at 0,
	 * so the first connectivity change after boot plus 30 minutes always schedules a check.
	 */
	private static long sLastWifiCheckUploadTime;

	/**
	 * Elapsed-realtime stamp of the last full cache clear done while shrinking is disabled. It
	 * starts at 0, so the first such broadcast more than 24 hours after boot clears the cache.
	 */
	private static long sCheckCacheTime;

	/**
	 * Wall-clock time of the previous success broadcast. It starts at 0, so the first broadcast
	 * always passes the interval test.
	 */
	private long lastMimosaSuccessTime = 0;

	/**
	 * Bound to the main looper, so delayed tasks fire even when the broadcast arrived on another
	 * thread.
	 */
	private Handler mDelayUploadHandler = new Handler(Looper.getMainLooper());
	private DelayUploadRunnable mDelayUploadRunnable = new DelayUploadRunnable();

	private void checkUploadShrinkFileAsyn(final Context context,final MimosaSetting mimosaSetting){
		HandlerThreadCreator.execute(new Runnable() {
			@Override
			public void run() {
				checkUploadShrinkFileSyn(context,mimosaSetting);
			}
		});
	}

	/**
	 * Runs the upload pass under mLock. Expired files are pruned first, and only the ".s" files
	 * that remain are considered. A missing directory, no ".s" files, or a non-Wi-Fi network all
	 * end the pass without uploading.
	 */
	private void checkUploadShrinkFileSyn(Context context,final MimosaSetting mimosaSetting){
		synchronized (mLock) {
			File dir = MimosaSetting.getHawCacheDir(context);
			if(dir!=null&&dir.exists()){
				FileUtils.deleteOlderFiles(dir,0, mimosaSetting.getShrinkFileExpireMills());
				File[] files = dir.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String filename) {
						return filename.endsWith(".s");
					}
				});
				if(files==null||files.length==0){
					if(Logging.isDebugLogging()){
						Logging.d(TAG,"have no file to upload!");
					}
					return;
				}
				if (!NetworkUtils.isWifiNetworkType(context)) {
					if(Logging.isDebugLogging()){
						Logging.d(TAG,"current net type is not wifi");
					}
					return;
				}
				/**记录本次wifi下检测上传的时间*/
				sLastWifiCheckUploadTime = SystemClock.elapsedRealtime();
				// The stamp is set only after the Wi-Fi check passes, so throttling in
				// handActionNetChange counts only passes that could actually upload.
				uploadSkFile(context,mimosaSetting,files);
			}
		}
	}

	/**
	 * The emptiness check runs on the caller's thread so a background task is not queued for
	 * nothing. The deletion itself runs later under mLock.
	 */
	private static void clearShrinkFileCache(Context context){
		if(context!=null){
			File dir = MimosaSetting.getHawCacheDir(context);
			if(dir!=null&&dir.exists()){
				String [] files = dir.list();
				if(files==null||files.length==0){
					return;
				}
				final File hawCacheDir = dir;
				HandlerThreadCreator.execute(new Runnable() {
					@Override
					public void run() {
						synchronized (mLock) {
							FileUtils.deleteOlderFiles(hawCacheDir,0,0);
						}
					}
				});
			}
		}
	}

	/**
	 * Removes leftover ".st" temporaries on a background thread. Each delete failure is only
	 * logged, and the loop continues.
	 */
	private static void deleteTempCacheFile(Context context){
		if(context!=null){
			File dir = MimosaSetting.getHawCacheDir(context);
			if(dir!=null&&dir.exists()){
				final File cacheDir = dir;
				HandlerThreadCreator.execute(new Runnable() {
					@Override
					public void run() {
						synchronized (mLock) {
							File[] files = cacheDir.listFiles(new FilenameFilter() {
								@Override
								public boolean accept(File dir, String filename) {
									return filename.endsWith(".st");
								}
							});
							if(files==null||files.length==0){
								if(Logging.isDebugLogging()){
									Logging.d(TAG,"has no temp file to delete!");
								}
								return;
							}
							for(File file : files){
								if(file.delete()){
									if(Logging.isDebugLogging()){
										Logging.d(TAG,"delete file success: "+file.getAbsolutePath());
									}
								}else{
									if(Logging.isDebugLogging()){
										Logging.d(TAG,"delete file failure: "+file.getAbsolutePath());
									}
								}
							}
						}
					}
				});
			}
		}
	}

	/**
	 * A null context or setting clears the cache rather than processing anything.
	 * lastMimosaSuccessTime is updated on every call, even when the path is rejected. For example,
	 * success broadcasts at t=1000 and t=1005 give an interval of 5, which is not above 10, so the
	 * second one is skipped.
	 */
	private void handActionMimosaSuccess(final Context context, final MimosaSetting mimosaSetting, final String dpPath){
		if(context==null||mimosaSetting==null){
			clearShrinkFileCache(context);
			return;
		}
		/**如果两次处理间隔时间太短，本次不执行压缩*/
		long now = System.currentTimeMillis();
		long interval = now-lastMimosaSuccessTime;
		lastMimosaSuccessTime = now;
		if(Logging.isDebugLogging()){
			Logging.d(TAG,"Interval of handActionMimosaSuccess:"+interval);
		}

		// The path must be non-empty, must resolve inside the cache directory, and must exist
		// before any file is touched.
		if (!TextUtils.isEmpty(dpPath)&&isInHawCacheDir(context,dpPath)&&com.iflytek.common.util.io.FileUtils.isExist(dpPath)) {

			if(interval>MIN_INTERVAL_HANDLE_MIMOSA_SUCCESS_MILLIONS) {

				HandlerThreadCreator.execute(new Runnable() {
					@Override
					public void run() {
						// The speed info is recorded before shrinking, because startShrinkHaw
						// deletes the ".d" file that saveMimosaInfo reads its name and length
						// from.
						saveMimosaInfo(dpPath,mimosaSetting);
						long shrinkTime = 0;
						if(Logging.isDebugLogging()){
							shrinkTime = System.currentTimeMillis();
							Logging.d(TAG, "start shrink: " + dpPath);
						}
						startShrinkHaw(mimosaSetting.getShrinkFileSizeLimitByte(),dpPath);
						if(Logging.isDebugLogging()){
							Logging.d(TAG,"end shrink cost: "+(System.currentTimeMillis()-shrinkTime));
						}
						// Called synchronously on the same worker thread, so the upload check sees
						// the ".s" file that was just renamed.
						checkUploadShrinkFileSyn(context,mimosaSetting);
					}
				});
			}
		}

	}

	/**
	 * Both paths are canonicalized so that ".." segments and symlinks are resolved before
	 * comparing. The separator is appended so that /x/cache2/f does not match base /x/cache. Any
	 * IOException counts as outside the directory.
	 */
	private static boolean isInHawCacheDir(Context context, String path){
		File dir = MimosaSetting.getHawCacheDir(context);
		if(dir==null){
			return false;
		}
		try {
			String base = dir.getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * A connectivity broadcast does not check the network type itself. It only schedules the
	 * delayed check, and only when at least CHECK_UPLOAD_NET_CHANGE (30 minutes) has passed since
	 * the last Wi-Fi upload pass.
	 */
	private void handActionNetChange(Context context, MimosaSetting mimosaSetting){
		if(context==null||mimosaSetting==null){
			return;
		}
		/**距上次wifi下检测上传超过间隔时间才发送延迟上传任务*/
		if(SystemClock.elapsedRealtime()-sLastWifiCheckUploadTime>CHECK_UPLOAD_NET_CHANGE){
			sendDelayUploadTask(context,mimosaSetting);
		}else{
			if(Logging.isDebugLogging()){
				Logging.d(TAG,"last check wifi check upoad is "+sLastWifiCheckUploadTime+", please next net");
			}
		}
	}

	/**
	 * Runs at registration to finish leftovers from an earlier run. Every ".d" file in the cache
	 * directory is processed, and then an upload check is scheduled.
	 */
	private void handLaunchInit(final Context context){
		if(context==null){
			clearShrinkFileCache(context);
			return;
		}
		final MimosaSetting mimosaSetting = MimosaSetting.getInstance(context);
		if(mimosaSetting==null){
			clearShrinkFileCache(context);
			return;
		}
		File cacheDir = MimosaSetting.getHawCacheDir(context);
		if(cacheDir==null||!cacheDir.exists()){
			if(Logging.isDebugLogging()){
				Logging.d(TAG,"shrink dir is not exists!");
			}
			return;
		}
		final File dir = cacheDir;
		HandlerThreadCreator.execute(new Runnable() {
			@Override
			public void run() {
				File[] files = dir.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String filename) {
						return filename.endsWith(".d");
					}
				});
				// If listFiles returns null or nothing matches, startShrinkHaw returns early, but
				// the delayed upload check is still sent.
				startShrinkHaw(mimosaSetting.getShrinkFileSizeLimitByte(),files);
				sendDelayUploadTask(context,mimosaSetting);
			}
		});
	}

	/**
	 * Each OOM broadcast increments the persisted count by one. The count is only read back for
	 * the traffic-limit log in uploadSkFile.
	 */
	private void handleActionOom(MimosaSetting mimosaSetting){
		if(mimosaSetting!=null){
			mimosaSetting.setMimosaCount(mimosaSetting.getMimosaCount()+1);
		}
	}

	/**
	 * Returns true only when the path is an existing regular file whose parent directory can be
	 * listed and holds no ".st" file. An empty or null path, a null setting, or a directory path
	 * all yield false.
	 */
	private boolean isMimosaSuccess(String dpPath, MimosaSetting mimosaSetting){
		boolean mimosaSuccess = false;
		if(!TextUtils.isEmpty(dpPath)&&mimosaSetting!=null){
			File file = new File(dpPath);
			if(!file.exists()){
				return mimosaSuccess;
			}
			if(file.isFile()){
				File cacheDir = file.getParentFile();
				if(cacheDir==null){
					return mimosaSuccess;
				}
				File[] cacheFiles = cacheDir.listFiles();
				if(cacheFiles==null){
					return mimosaSuccess;
				}
				mimosaSuccess = true;
				for(File cacheFile : cacheFiles){
					if(cacheFile.isFile()){
						String name = cacheFile.getAbsolutePath();
						if(name.endsWith(".st")){
							mimosaSuccess = false;
							break;
						}
					}
				}
			}
		}
		return mimosaSuccess;
	}

	/**
	 * Only the first successful call takes effect, because later calls return while
	 * sMimosaReceiver is set. Old ".st" temporaries are removed before the receiver starts. An
	 * exception during registration is only logged. In that case sContext and sMimosaReceiver may
	 * already be assigned, which blocks later retries.
	 */
	public static synchronized void register(Context context){
		if(sMimosaReceiver!=null){
			return;
		}
		if(context!=null&&UserStrategy.isEnableShrinkHawProcess()){
			deleteTempCacheFile(context);
			try{
				sContext = context;
				sMimosaReceiver = new MimosaReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				filter.addAction(ACTION_MIMOSA_SUCCESS);
				filter.addAction(ACTION_OOM);
				sContext.registerReceiver(sMimosaReceiver,filter);
				// Called only after registerReceiver succeeds, so leftover files are processed
				// once per registration.
				sMimosaReceiver.handLaunchInit(sContext);
			}catch(Exception e){
				if(Logging.isDebugLogging()){
					Logging.d(TAG,"register receiver failure,"+e.getMessage(),e);
				}
			}
			if(Logging.isDebugLogging()){
				Logging.d(TAG,"regitser broadcast receiver");
			}
		}
	}

	/**
	 * Prefers the application context so that the context held by the delayed runnable and the
	 * worker threads outlives the caller. It falls back to the given context when
	 * getApplicationContext returns null, and returns null for null input.
	 */
	private Context getContext(Context context){
		Context context1 = null;
		if(context!=null){
			context1 = context.getApplicationContext();
			if(context1==null){
				context1 = context;
			}
		}
		return context1;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		context = getContext(context);
		if(Logging.isDebugLogging()){
			Logging.d(TAG, hashCode()+"--> receiver: "+action);
		}

		// The settings come from a getInstance call on every broadcast. When they are null, the
		// broadcast is dropped.
		MimosaSetting mimosaSetting = MimosaSetting.getInstance(context);
		if(mimosaSetting==null){
			return;
		}

		// When the feature is on, the action decides the handler. When it is off, every broadcast,
		// whatever its action, may trigger the throttled cache clear.
		if(mimosaSetting.isEnableOomShrink()){
			if(ACTION_MIMOSA_SUCCESS.equals(action)){
				String dpPath = intent.getStringExtra(KEY_MIMOSA_FILE_PATH);
				handActionMimosaSuccess(context,mimosaSetting, dpPath);
			}else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
				handActionNetChange(context,mimosaSetting);
			}else if(ACTION_OOM.equals(action)){
				handleActionOom(mimosaSetting);
			}
		}else{
			long now = SystemClock.elapsedRealtime();
			// Throttles the clear to once per CHECK_CACHE_FILE_TIME_MS (24 hours) of elapsed
			// realtime.
			if(now - sCheckCacheTime > CHECK_CACHE_FILE_TIME_MS){
				sCheckCacheTime = now;
				clearShrinkFileCache(context);
			}
		}
	}

	/**
	 * The speed is taken from the file name. For "x_250.d" with a length of 50000 bytes, the regex
	 * captures 250 and the speed is 50000/250 = 200. A name without digits between "_" and ".d"
	 * gives a cost of 0. In that case nothing is stored, even though the success check passed.
	 */
	private void saveMimosaInfo(final String dpPath, final MimosaSetting mimosaSetting){
		if (!TextUtils.isEmpty(dpPath)&&mimosaSetting!=null) {
			File dpFile = new File(dpPath);
			if(!dpFile.exists()||dpFile.isDirectory()){
				return;
			}
			if(isMimosaSuccess(dpPath,mimosaSetting)){
				String skFileNewName = dpFile.getName();
				long fileSize = dpFile.length();
				// The regex matches the digits that follow an underscore and sit directly before
				// ".d" at a word boundary. It matches nothing when no underscore precedes that
				// suffix.
				Pattern p = Pattern.compile("(?<=_)\\d*(?=\\.d\\b)");
				Matcher matcher = p.matcher(skFileNewName);
				long singleCostTime = 0;
				if (matcher.find()) {
					try {
						singleCostTime = Long.valueOf(matcher.group());
					} catch (Exception e) {
						if(Logging.isDebugLogging()){
							Logging.d(TAG,"e "+e.getMessage());
						}
					}
				}
				if(singleCostTime > 0){
					long mimosaSpeed = fileSize/singleCostTime;
					mimosaSetting.setMimosaSuccess(true);
					mimosaSetting.setMimosaSpeed(mimosaSpeed);
					if(Logging.isDebugLogging()){
						Logging.d(TAG,"MimosaSuccess: true,  mimosaSpeed:"+mimosaSpeed);
					}
				}

			}else{
				mimosaSetting.setMimosaSuccess(false);
				if(Logging.isDebugLogging()){
					Logging.d(TAG,"MimosaSuccess: false");
				}
			}
		}
	}

	/**
	 * Does nothing when shrinking is disabled or the receiver was never registered. The finally
	 * block clears the statics even if unregisterReceiver throws, so register can run again later.
	 */
	public static synchronized void unregister(Context context){
		if(UserStrategy.isEnableShrinkHawProcess()&&sMimosaReceiver!=null&&sContext!=null){
			try {
				sContext.unregisterReceiver(sMimosaReceiver);
			} catch (Exception e) {
				if(Logging.isDebugLogging()){
					Logging.d(TAG,"unregiter receiver failure,"+e.getMessage(),e);
				}
			}finally{
				deleteTempCacheFile(sContext);
				sMimosaReceiver = null;
				sContext = null;
			}
		}
	}

	/**
	 * Each file is checked against the switch, the size limit, and the remaining traffic budget,
	 * in that order.
	 */
	private void uploadSkFile(Context context, final MimosaSetting mimosaSetting, File... files){
		if(context==null||mimosaSetting==null||files==null||files.length==0){
			return;
		}
		for(final File file : files){
			if(file==null){
				continue;
			}
			if(!file.exists()){
				if(Logging.isDebugLogging()){
					Logging.d(TAG,"shrinkFile isn't exist, path: "+file.getAbsolutePath());
				}
				continue;
			}
			// Both this return and the size-limit return below leave the loop, so the later files
			// in the array wait for the next check.
			if(!mimosaSetting.isEnableOomShrink()){
				file.delete();
				if(Logging.isDebugLogging()){
					Logging.d(TAG,"shrink switch is false , delete shrink file: "+file.getAbsolutePath());
				}
				return;
			}
			long shrinkFileSize = mimosaSetting.getShrinkFileSizeLimitByte();
			if(file.length()>shrinkFileSize){
				file.delete();
				if(Logging.isDebugLogging()){
					Logging.d(TAG,"current file size"+file.length()+" more than "+shrinkFileSize);
				}
				return;
			}
			long trafficUse = mimosaSetting.getTrafficUseByte();
			long trafficLimit = mimosaSetting.getTrafficLimitByte();
			// The comparison is strict. With 900 bytes used, a limit of 1000 and a 100-byte file,
			// 1000 is not below 1000, so the file is kept and not uploaded.
			if(trafficUse+file.length()<trafficLimit){
				if(Logging.isDebugLogging()){
					Logging.d(TAG,"--->start upload file: "+file.getAbsolutePath());	
				}
				
				UploadFileEntity entity = new UploadFileEntity();
				entity.filePath = file.getAbsolutePath();
				entity.createTime = file.lastModified();
				entity.fileBiz = "OOM";
				
				AbsLogger.uploadFileSync(entity, new FileUploadListener() {
							@Override
							public void onFailure(int statusCode, String response) {
								if(Logging.isDebugLogging()){
									Logging.d(TAG,"upload file: "+file.getAbsolutePath()+" failure! resp: "+response);
									Logging.d(TAG,"--->end upload file: "+file.getAbsolutePath());	
								}
								// A failed upload is charged half the file's length against the
								// budget, and the file is deleted anyway, so it is never retried.
								mimosaSetting.setTrafficUseByte(mimosaSetting.getTrafficUseByte()+file.length()/2);
								file.delete();
								
							}
							@Override
							public void onSuccess(String response) {
								if(Logging.isDebugLogging()){
									Logging.d(TAG,"upload file: "+file.getAbsolutePath()+" success! resp: "+response);
									Logging.d(TAG,"--->end upload file: "+file.getAbsolutePath());	
								}
								// A successful upload is charged the full file length and the file
								// is then deleted.
								mimosaSetting.setTrafficUseByte(mimosaSetting.getTrafficUseByte()+file.length());
								file.delete();
								
							}
		});
			}else{
				if(Logging.isDebugLogging()){
					Logging.d(TAG,"--->reach to traffic limit, oom count is "+mimosaSetting.getMimosaCount()+", traffic use "+MeMoryUtils.getFormatSize(mimosaSetting.getTrafficUseByte()>>10)+"  file size is "+MeMoryUtils.getFormatSize(file.length()>>10));	
				}
			}

		}
	}

	/**
	 * Converts the files to absolute paths, leaving null slots where an entry is null. The String
	 * overload skips those slots as empty.
	 */
	private String[] startShrinkHaw(long shrinkSizeLimit, File... files){
		if(files==null||files.length==0){
			return null;
		}
		String [] filePaths = new String[files.length];
		for(int i =0;i<files.length;i++){
			File file = files[i];
			if(file!=null){
				filePaths[i] = file.getAbsolutePath();
			}
		}
		return startShrinkHaw(shrinkSizeLimit,filePaths);
	}

	/**
	 * 压缩报错crash文件
	 * @param filePaths crash文件路径
	 * @return 返回压缩后的文件路径
     */
	private String[] startShrinkHaw(long shrinkSizeLimit, String... filePaths) {
		// Returns null for no input. Otherwise the returned array matches the input by index, with
		// null in every slot that did not yield a renamed ".s" file.
		if(filePaths==null||filePaths.length==0){
			if(Logging.isDebugLogging()){
				Logging.d(TAG,"have none mimosa file to shrink!");
			}
			return null;
		}
		String [] shrinkFiles = new String[filePaths.length];

		for(int i =0;i<filePaths.length;i++){

			String filePath = filePaths[i];

			if(TextUtils.isEmpty(filePath)){
				if(Logging.isDebugLogging()){
					Logging.d(TAG,"mimosa file is not exist: "+filePath);
				}
				continue;
			}

			File file = new File(filePath);

			if (file.exists()) {
				// The ".st" companion sits beside the input file under the same name. This method
				// only inspects that file and never writes it.
				File skFile = new File(file.getParent(), file.getName() + ".st");
				try {
					long start = System.currentTimeMillis();
					long cost = System.currentTimeMillis() - start;
					if (skFile.exists()) {

						//去除原文件名的后缀，添加压缩耗时，防止重复
						String name = FileUtils.cutSuffix(file.getName());
						// The new name drops the input's suffix and appends "_" plus the cost, so
						// "a.d" with a cost of 0 becomes "a_0.s".
						File singleTime = new File(skFile.getParent(), name +"_"+ cost + ".s");

						if(Logging.isDebugLogging()){
							Logging.d(TAG,"shrink single file cost : " + cost +"  "+skFile.getAbsolutePath());
						}
						// A temporary larger than the size limit is discarded, so that input
						// produces no ".s" file.
						if (skFile.length() > shrinkSizeLimit) {
							boolean deleteResult = skFile.delete(); //删除大于shrinkSizeLimit的文件
							if(deleteResult){
								if(Logging.isDebugLogging()){
									Logging.d(TAG,"delete temp file failure! "+skFile.getAbsolutePath());
								}
							}

							if(Logging.isDebugLogging()){
								Logging.d(TAG,"delet shrink file: "+skFile.getAbsolutePath()+",because shrink file more than "+ MeMoryUtils.getFormatSize(shrinkSizeLimit >>10));
							}
						} else {
							// If the rename fails, the temporary is deleted so it cannot be
							// mistaken for a result later.
							if(!skFile.renameTo(singleTime)){// 加上压缩耗时
								skFile.delete();
							}else{
								shrinkFiles[i] = singleTime.getAbsolutePath();
							}
							if(Logging.isDebugLogging()){
								Logging.d(TAG,"mimosa shrink success : " + singleTime.getAbsolutePath());
							}
						}
					} else {
						if(Logging.isDebugLogging()){
							Logging.d(TAG,"shrink file failure! not exist file : " + skFile.getAbsolutePath());
						}

					}
				} catch (Throwable exception) {
					if(Logging.isDebugLogging()){
						Logging.d(TAG,exception.getMessage(),exception);
					}
				}finally{
					// The input file is deleted whatever the outcome, so each ".d" file is
					// processed only once.
					boolean deleteF = file.delete();
					if(Logging.isDebugLogging()){
						Logging.d(TAG,"delet big mimosa file: "+file.getAbsolutePath()+" "+(deleteF?"success":"failure")+"!");
					}
					//删除临时文件
					if(skFile.exists()){
						// A temporary that was not renamed or removed above is cleared here, so no
						// ".st" file survives a processed input.
						boolean deleteFile = skFile.delete();
						if(Logging.isDebugLogging()){
							Logging.d(TAG,"delet temp mimosa file: "+file.getAbsolutePath()+" "+(deleteFile?"success":"failure")+"!");
						}
					}

				}

			} else {
				if(Logging.isDebugLogging()){
					Logging.d(TAG,"mimosa file is not exist: "+filePath);
				}
			}
		}
		return shrinkFiles;
	}

	/**
	 * 发送mimosa操作成功通知事件
     */
	public static void sendMimosaAction(Context context,String mimosaFilePath){
		// The path is sent as an extra under KEY_MIMOSA_FILE_PATH. onReceive reads it back and
		// only accepts it if it lies inside the cache directory.
		if(context!=null){
			try {
				Intent intent = new Intent(ACTION_MIMOSA_SUCCESS);
				intent.putExtra(KEY_MIMOSA_FILE_PATH,mimosaFilePath);
				context.sendBroadcast(intent);
			} catch (Throwable e) {
				if(Logging.isDebugLogging()){
					Logging.d(TAG,e.getMessage(),e);
				}
			}

		}else{
			if(Logging.isDebugLogging()){
				Logging.d(TAG,"context is null,send mimosa action failure!");
			}
		}
	}

	/**
	 * Only ever raises the OOM count in handleActionOom, and only while shrinking is enabled in
	 * the settings.
	 */
	public static void sendOomCrashAction(Context context){
		if(context!=null){
			try {
				Intent intent = new Intent(ACTION_OOM);
				context.sendBroadcast(intent);
			} catch (Throwable e) {
				if(Logging.isDebugLogging()){
					Logging.d(TAG,e.getMessage(),e);
				}
			}
		}else if(Logging.isDebugLogging()){
			Logging.d(TAG,"context is null,send oom action failure!");
		}

	}

	/**
	 * Removing the pending callback before reposting means several triggers within 10 seconds
	 * produce a single upload check, using the latest context and setting.
	 */
	private synchronized void sendDelayUploadTask(Context context,MimosaSetting mimosaSetting){
		mDelayUploadHandler.removeCallbacks(mDelayUploadRunnable);
		mDelayUploadRunnable.resetValue(context,mimosaSetting);
		mDelayUploadHandler.postDelayed(mDelayUploadRunnable,CHECK_UPLOAD_DELAY_TIME);
		if(Logging.isDebugLogging()){
			Logging.d(TAG,"send delay upload task");
		}
	}
}
