/*
 * Guards access to locally stored mimosa entries read through MimosaDataHelper. Both
 * checkAndUpload and hasNeedUploadData first call isNeedSaveMimosa, which reads the upload type
 * for the current network from UserStrategy, and then require a non-empty entry list.
 * checkAndUpload also returns early while the uploading flag is set. The success handler deletes
 * the given entries through MimosaDataHelper, while the failure handler only logs.
 */
package com.iflytek.crashcollect.crashupload;

import android.content.Context;

import com.iflytek.common.util.data.ArrayUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.system.NetworkUtils;
import com.iflytek.crashcollect.mimosa.MimosaDataHelper;
import com.iflytek.crashcollect.mimosa.MimosaEntity;
import com.iflytek.crashcollect.userstrategy.UserStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * function: mimosa文件上传
 *
 */
public class MimosaFileUpload {
	private static final String TAG = "crashcollector_MimosaFileUpload";
	//正在上传
	private volatile boolean uploading = false;
	private Context context;
	
	public MimosaFileUpload(Context context)
	{
		this.context = context;
	}
	
	/*
	 * 上传成功回调
	 */
	private void handleUpLoadSuccess(
			List<MimosaEntity> localEntities) {
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "handleUpLoadSuccess");
		}
		// An empty list skips the delete call.
		if(ArrayUtils.isEmpty(localEntities)){
			return;
		}
		MimosaDataHelper.delete(context, localEntities);
	}
	
	/*
	 * 上传失败回调
	 * @param errorCode 错误码
	 * @param errorInfo 错误信息
	 */
	private void handleUploadFailed(int errorCode, String errorInfo) {
		// Only logs, so the stored entries are left in place.
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "handleUploadFailed | code = " + errorCode + ", info = " + errorInfo);
		}
	}
	
	/**
	 * 查询网络状态，判断是否开放存储mimosa
	 * 
	 * @return true:存储，false：不存储
	 */
	private boolean isNeedSaveMimosa()
	{
		//当前网络情况
		int uploadType;
		//判断当前网络情况,决定收否做存储
		if (NetworkUtils.isWifiNetworkType(context)) {	
			// Wi-Fi and mobile networks each read their own upload type from the strategy.
			uploadType = UserStrategy.getUploadTypeByWifi();
		} else {
			
			uploadType = UserStrategy.getUploadTypeByMobile();
		}
		
		//上传类型为2时需要存储
		if(uploadType == 2)
		{
			// Only type 2 gives true, and every other value on either network gives false.
			return true;
		}
		
		return false;
	}
	
	/**
	 * 上传动作
	 */
	public void checkAndUpload()
	{
		//根据上传策略标志，判断能否做上传动作
		if(!isNeedSaveMimosa())
		{
			return;
		}
		
		//正在上传中，则不需要做上传动作
		if(uploading)
		{
			if(Logging.isDebugLogging()){
				Logging.d(TAG, "checkAndUpload | uploading");
			}
			return;
		}
		
		//从mimosa文件中取需要上传的文件，如果为空，则不做任何动作
		List<MimosaEntity> mimosaEntities = MimosaDataHelper.getMimosaEntities(context);
		
		if(ArrayUtils.isEmpty(mimosaEntities))
		{
			if(Logging.isDebugLogging()){
				Logging.d(TAG, "checkAndUpload | mimosa file is empty");
			}
			return;
		}
		
		//获取到需要上传的文件集合
		ArrayList<MimosaEntity> list = new ArrayList<MimosaEntity>();
		// The entries are copied into a new ArrayList rather than keeping the list returned by
		// MimosaDataHelper.
		list.addAll(mimosaEntities);

		if(Logging.isDebugLogging()){
			Logging.d(TAG, "checkAndUpload | start upload mimosa file");
		}
	}
	
	/**
	 * 查询Mimosa文件中是否有需要上传的log
	 * 
	 * @return true:有log，false:没有log
	 */
	public boolean hasNeedUploadData()
	{
		//判断是否需要存储Mimosa
		if(!isNeedSaveMimosa())
		{
			return false;
		}
		
		//读取Mimosa文件内容，如果不为空，则有文件需要上传
		List<MimosaEntity> mimosaEntities = MimosaDataHelper.getMimosaEntities(context);
		// Uses the same strategy gate and emptiness test as checkAndUpload, so both agree on
		// whether there is work.
		if(ArrayUtils.isEmpty(mimosaEntities))
		{
			//Mimosa文件为空，则没有需要上传的文件
			if(Logging.isDebugLogging()){
				Logging.d(TAG, "hasNeedUploadData | mimosa entity is empty");
			}
			return false;
		}
		
		//Mimosa文件不为空，则有需要上传的文件
		return true;
	}
	
}
