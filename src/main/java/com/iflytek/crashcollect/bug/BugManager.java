/*
 * Limits uploads and passes reported bugs to the BugListener from UserStrategy. canUpload builds a
 * BugEntity for each crash, keeps entities that are not CATCH_EXCEPTION in tempBugs, and counts
 * occurrences per bug in SpSettings. solvedBug later sends each kept entity through handleBug and
 * empties the list. ANR bugs go to onAnr whenever a listener is set. Other bugs go to onBug only
 * after needRepair has counted enough startup crashes for their process.
 */
package com.iflytek.crashcollect.bug;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;
import com.iflytek.crashcollect.CrashCollector;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.userstrategy.UserStrategy;
import com.iflytek.crashcollect.util.SpSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * bug上传的管理类, 主要用于控制bug上传频度, 并将bug存入tempBugs中,以及判断是否是anr, 如果是就回调anr接口
 */
public class BugManager {

	private final String TAG = "crashcollector_BugManager";
	
	private Context context;

	public static final int MAX_BUG_ENTITY_SIZE = 100;	// 存储bugentity的最大数量
	
	/**
	 * Filled by canUpload and drained by solvedBug; after destory sets it to null, solvedBug
	 * returns at once.
	 */
	private List<BugEntity> tempBugs = new ArrayList<BugEntity>();

	public BugManager(Context context){
		this.context = context;
	}
	
	/**
	 * 当bug出现时, 回调给外界进行处理
	 */
	private void handleSuspendingBug(BugEntity bugEntity) {
		// 当应用发生崩溃时, 进入该方法
		if (Logging.isDebugLogging()) {
			Logging.d("RecoveryManager", "handleSuspendingBug | bug(" + bugEntity.bugid + ") is suspending, bugtype = " + bugEntity.type);
		}
		BugListener bugListener = UserStrategy.getBugListener();	// 获取外部设置的BugListener接口对象, 用于回调
		// needRepair runs only inside this branch, so startup crashes are not counted while no
		// listener is set.
		if(bugListener != null){
			try{
				if (bugEntity.type.intValue() == CrashInfo.ANR_CRASH) {
					// 如果是ANR, 就回调
					if (Logging.isDebugLogging()) {
						Logging.d("RecoveryManager", "bugListener.onAnr bugEntity(" + bugEntity.bugid + "|" + bugEntity.extra + ")");
					}
					bugListener.onAnr(bugEntity);
				} else {
					// 如果不是ANR, 就回调BugListener中的onBug方法
					int count = needRepair(bugEntity);
					// A result of 0 or -1 means no callback: too few startup crashes, not a
					// startup crash, or a failure while reading or writing the counter.
					if(count <= 0)
						return;
					if(Logging.isDebugLogging()){
						Logging.i("RecoveryManager", "bugListener.onBug count = " + count);
					}
					// 大于一定次数的bug就进行通知, 回调给外部进行处理
					bugListener.onBug(bugEntity, count);
				}

			} catch (Throwable e) {

				// Throwable is caught so that an error thrown by the listener goes no further than
				// this log.
				if(Logging.isDebugLogging()){
					Logging.e("RecoveryManager", "handleSuspendingBug error", e);
				}
			}
		}
	}

	/**
	 * 是否需要进行修复
	 * @param bug bug的bugentity对象
	 * @return 如果需要, 返回相应bug的发生次数; 次数不足返回0, 非启动时崩溃或出错返回-1
	 */
	private int needRepair(BugEntity bug){
		//只有启动时崩溃的bug才需要
		if(!TextUtils.equals(bug.extra, BugHelper.CRASH_IN_STARTUP)){
			if(Logging.isDebugLogging()){
				Logging.d("RecoveryManager", "time is too long,don't needRepair");
			}
			return -1;
		}

		// The stored count is keyed by process name and grows by one for each startup crash. With
		// NEED_REPAIR_MIN_COUNT at 3, the first two calls return 0 and the third returns 3.
		try{
			//每次启动崩溃都记录
			int startupCount = SpSettings.getStartupCount(CrashCollector.getContext() , bug.progressname , 0 )
					+ 1 ;
			SpSettings.setStartUpCount(CrashCollector.getContext(), bug.progressname, startupCount);

			//小于3次不需要修复，大于等于3次需要修复
			if(startupCount < BugHelper.NEED_REPAIR_MIN_COUNT){
				if(Logging.isDebugLogging()){
					Logging.d("RecoveryManager", "don't needRepair count = " + startupCount);
				}
				return 0;
			}

			if(Logging.isDebugLogging()){
				Logging.d("RecoveryManager", "needRepair count = " + startupCount);
			}
			return startupCount;
		}catch(Exception e){

			if(Logging.isDebugLogging()){
				Logging.e("RecoveryManager", "needRepair error", e);
			}
			return -1;
		}
	}
	/**
	 * bug是否能进行上传
	 */
	public boolean canUpload(CrashInfo crash){

		if(crash == null){  // 如果crash为空, 不做限制, 直接返回true
			return true;
		}
		
		BugEntity bugEntity = BugHelper.genBug(crash); 	// 1.根据制定规则为该bugentity生成一个标识
		
		if(bugEntity == null){
			return true;
		}
		
		if(tempBugs.size() <= MAX_BUG_ENTITY_SIZE  // 2.如果bug的类型不为4(CATCH_EXCEPTION), 那么就将该bugentity暂存起来
				&& bugEntity.type != CrashInfo.CATCH_EXCEPTION){
			// CATCH_EXCEPTION entities are not kept because handleBug would not dispatch them
			// anyway.
			tempBugs.add(bugEntity);
		}
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "canUpload | tempBugs size is" + tempBugs.size());
		}
		
		int maxcount = UserStrategy.getMaxOptimizeUploadBugCount();	// 3.获取用户设置的允许一个crash上传的最大次数
		// The count is saved before the limit check, so refused crashes still raise it. With a
		// limit of 3, the first three occurrences of a bug return true and the fourth returns
		// false.
		int saveCount = SpSettings.getBugCount(context, bugEntity, 0);	// 4.获取本地缓存的crash出现的次数
		saveCount++;
		SpSettings.setBugCount(context, bugEntity, saveCount);	// 5.次数增加1, 并保存到本地
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "canUpload | maxCount =  " + maxcount + ",count = " + saveCount);
		}
		if(saveCount > maxcount){	// 6.如果此次crash已经超出了最大上传次数, 那么就不进行上传, 并直接返回了
			if(Logging.isDebugLogging()){
				Logging.d(TAG, "canUpload | return false");
			}
			return false;
		}
		
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "canUpload | return true");
		}
		
		return true;
	}
	

	/**
	 * Returns -1 for null and 0 otherwise. CATCH_EXCEPTION bugs are accepted but not dispatched.
	 */
	public int handleBug(final BugEntity bugEntity) {
		if (bugEntity == null)
			return -1;
		if (bugEntity.type != CrashInfo.CATCH_EXCEPTION) {
			handleSuspendingBug(bugEntity);
		}
		return 0;
	}
	

	/**
	 * 销毁一些资源
	 */
	public void destory(){
		context = null;
		tempBugs = null;
	}
	
	/**
	 * 处理tempBugs中所保存的bugentity, 然后清空
	 */
	public void solvedBug() {
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "solvedBug");
		}
		if (tempBugs == null || tempBugs.size() == 0) {
			return ;
		}
		for(BugEntity bugEntity : tempBugs){
			// Each entity has its own try, so one failing bug does not stop the rest of the list.
			try{
				handleBug(bugEntity);
			}catch(Exception e){
				if(Logging.isDebugLogging()){
					Logging.e(TAG, "solvedBug error", e);
				}
			}
		}
		tempBugs.clear();
	}
}
