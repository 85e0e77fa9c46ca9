/*
 * Reduces a crash to a two-part feature: the trimmed exception name and one representative stack
 * line. extract picks the path by crash type. Java crashes scan the crash stack; native crashes
 * try the Java stack and fall back to the native one; ANRs try the main-thread stack and then the
 * thread named main in the thread list. Each path splits the text into lines on newlines and
 * marker strings, then takes the first line that CrashUtils.isCriticalMethod or
 * Config.isNonSystemLibs accepts, with a fallback line where allowed.
 */
package com.iflytek.crashcollect.feature;

import android.text.TextUtils;

import com.iflytek.common.util.data.ArrayUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.system.ThreadInfo;
import com.iflytek.crashcollect.base.Config;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.util.CrashUtils;

import java.util.List;

public class FeatureExtracter {
	/**
	 * Returns the first critical-method line if there is one; otherwise the first line when
	 * defaltFirstline is true, otherwise null. Any returned line is trimmed.
	 */
	public static String extraFromThreadStack(final String threadstack,boolean defaltFirstline)throws ExtracterException{
		if(TextUtils.isEmpty(threadstack)){
			throw new ExtracterException("crashstack is null");
		}
//		线程堆栈中"\tat "等分隔符转换成\n，方便分行，然后取有useful信息的行即可。
		String result = threadstack.replaceAll("\tat [0-9]+ ","\n");
		// The numbered form ("\tat 12 ") was replaced just above. Replacing the plain "\tat "
		// first would leave "12 " at the start of the next line.
		result = result.replace("!@#","\n");
		result = result.replace("\tat ","\n");
		String[] threadstackLines = result.split("\n");
		// split never returns null. Its length is 0 only when the text is nothing but newlines,
		// because trailing empty strings are dropped.
		if(threadstackLines == null || threadstackLines.length == 0){
			throw new ExtracterException("crashstack is null");
		}
		String useful = null;
		if(defaltFirstline){
			useful = threadstackLines[0];
		}
		for (String line : threadstackLines) {
			if(CrashUtils.isCriticalMethod(line)){
				useful = line;
				break;
			}
		}
		return useful == null?null:useful.trim();
	}
	
	public static String[] extract(CrashInfo crashmap)throws ExtracterException,StackEmptyException{
		if(crashmap == null){
			throw new ExtracterException("crashmap is null");
		}
		String crashstack = crashmap.crashStack;
		String exName = crashmap.exname;
		
		String crashFeature = "";
		if(CrashUtils.isJavaCrash(crashmap)){
			crashFeature = FeatureExtracter.extractJava(crashstack);
		}else if(CrashUtils.isNativeCrash(crashmap)){
			crashFeature = FeatureExtracter.extractNative(crashstack,crashmap.javaStack);
			if(!TextUtils.isEmpty(exName)){
				// Drops a trailing " at 0x..." address. For example, "xyz at 0x7f3a" becomes
				// "xyz".
				exName = exName.trim().replaceAll(" at 0x[0-9a-z]*$","");
			}
		}else if(CrashUtils.isAnr(crashmap)){
			crashFeature = FeatureExtracter.extractAnr(crashmap.anrthread, crashmap.threadsInfos);
		}else{
			throw new ExtracterException("unsupport type!");
		}
		// Nulls become empty strings, so callers get two non-null, trimmed elements.
		String[] result = {exName==null?"":exName.trim(),crashFeature==null?"":crashFeature.trim()};
		return result;
	}
	
	/**
	 * 从ANR主线程堆栈或线程信息中提取特征行
	 * @param mainThread
	 * @param anrstacks
	 * @return
	 * @throws ExtracterException 
	 * @throws StackEmptyException 
	 */
	public static String extractAnr(final String mainThread,List<ThreadInfo> anrstacks)throws ExtracterException,StackEmptyException{
		if(TextUtils.isEmpty(mainThread) && ArrayUtils.isEmpty(anrstacks)){
			throw new StackEmptyException("mainThread and threadsinfos is null");
		}
		String threadstack = null;
		//没有线程信息时默认取第一行
		boolean defaultFirstLine = false;
		// The first line counts as a fallback only when there is no thread list to search
		// afterwards.
		if(ArrayUtils.isEmpty(anrstacks)){
			defaultFirstLine = true;
		}
		//先取主线程堆栈信息
		try {
			if(!TextUtils.isEmpty(mainThread)){
				threadstack = extraFromThreadStack(mainThread,defaultFirstLine);
			}
		} catch (Exception e) {
			// An extraction error on the main-thread stack is only logged, and the thread list is
			// tried instead.
			if(Logging.isDebugLogging()){
				Logging.e("ContentValues", "extractAnr error", e);
			}
		}
		if(threadstack != null){
			return threadstack;
		}
		//再从线程信息中查找main线程的堆栈
		for (ThreadInfo threadsInfo : anrstacks) {
			String threadName = threadsInfo.threadName;
			if(!"main".equals(threadName)){
				continue;
			}
			// Only the first thread named main is used, and an error from its stack propagates to
			// the caller.
			threadstack = extraFromThreadStack(threadsInfo.threadStack,true);
			break;
		}
		return threadstack;
	}
	
	
	/**
	 * 从java崩溃堆栈中提取特征行
	 * @param crashstack
	 * @return
	 * @throws ExtracterException 
	 * @throws StackEmptyException 
	 */
	public static String extractJava(String crashstack)throws ExtracterException,StackEmptyException{
		return extractJava(crashstack,true);
	}
	
	/**
	 * 从java崩溃堆栈中提取特征行
	 * @param crashstack
	 * @param defFirstline
	 * @return
	 * @throws ExtracterException 
	 * @throws StackEmptyException 
	 */
	private static String extractJava(String crashstack ,boolean defFirstline)throws ExtracterException,StackEmptyException{
		if(TextUtils.isEmpty(crashstack)){
			throw new StackEmptyException("crashstack is null");
		}
		crashstack = replace(crashstack);
		String[] crashstackLines = crashstack.split("\n");;
		if(crashstackLines == null || crashstackLines.length == 0)
		{
			throw new StackEmptyException("crashstack is null");
		}
		if (crashstackLines.length == 1) {
			return defFirstline ? crashstackLines[0] : null;
		}
		String useful = null;
		// Both the fallback and the search start at index 1, so with two or more lines the first
		// line of the stack is never chosen.
		if (defFirstline && crashstackLines.length >= 2) {
			useful = crashstackLines[1];
		}
		//采用的方案是从第1-n行，找到第一行有包括的信息,且采取排除法
		for(int i = 1;i < crashstackLines.length; i++){
			String crashstackLine = crashstackLines[i];
			//忽略Suppressed和Caused by行
			if(crashstackLine.contains("Suppressed ") || crashstackLine.contains("Caused by ")){
				continue;
			}
			if(CrashUtils.isCriticalMethod(crashstackLine)){
				useful = crashstackLine;
				break;
			}
		}
		return useful == null?null:useful.trim();
	}
	
	/**
	 * 对java主线程堆栈做替换处理
	 * @param javastack
	 * @return
	 */
	public static String replace(String javastack)
	{
		String tmpStr = javastack;
		// Existing newlines are removed first, so only the "!@#" and "\tat " markers start lines.
		// For example, "A\n\tat B!@#C" becomes A, B and C on three lines.
		if (javastack.contains("\n")) 
		{
			// 需要将切分后的javastack的\n都去除
			tmpStr = tmpStr.replace("\n", "");
		}
		// 再做\n替换处理，按照一条条显示
		tmpStr = tmpStr.replace("!@#", "\n");
		tmpStr = tmpStr.replace("\tat ", "\n");
		return tmpStr == null ? null : tmpStr.trim();
	}
	
	/**
	 * 优先从java堆栈提取特征行，取不到时再从native堆栈提取
	 * @param nativestack
	 * @param javastack
	 * @return
	 * @throws ExtracterException 
	 * @throws StackEmptyException 
	 */
	public static String extractNative(String nativestack,String javastack)throws ExtracterException,StackEmptyException{
		if(TextUtils.isEmpty(nativestack) && TextUtils.isEmpty(javastack)){
			throw new ExtracterException("nativestack and javastack is null");
		}
		
		String useful = null;
		try {
			if(!TextUtils.isEmpty(javastack)){
				// A one-line Java stack with no "\tat " marker is split after each closing
				// parenthesis, which puts each frame ending in ")" on its own line.
				if(!javastack.contains("\n") && !javastack.contains("\tat ") && javastack.contains(")")){
					javastack = javastack.replace(")", ")\n");
				}
				// There is no first-line fallback here: only a critical-method line counts,
				// otherwise the native stack decides.
				useful = extraFromThreadStack(javastack,false);
			}
		} catch (Exception e) {
			//忽略，改用native堆栈
		}
		// Any exception from the Java-stack attempt has been ignored. An empty native stack then
		// throws StackEmptyException from the overload below.
		if(useful != null){
			return useful;
		}
		return extractNative(nativestack,true);
	}
	
	
	/**
	 * 从native堆栈中提取特征行
	 * @param nativestack
	 * @param defFirstline
	 * @return
	 * @throws ExtracterException 
	 * @throws StackEmptyException 
	 */
	public static String extractNative(String nativestack, boolean defFirstline)throws ExtracterException,StackEmptyException {
		if(TextUtils.isEmpty(nativestack)){
			throw new StackEmptyException("nativestack is null");
		}
		String result = nativestack.replaceAll("\tat [0-9]+ ","\n");
		String[] natvestackLines = result.split("\n");
		// With zero or one line, the transformed text is returned whole and untrimmed.
		if(natvestackLines == null || natvestackLines.length == 0)
		{
			return result;
		}
		if (natvestackLines.length == 1) {
			return result;
		}
		String useful = null;
        // The first non-empty line is the fallback, and a non-system-library line found below
        // replaces it.
        if(defFirstline){
        	for (String natvestackLine : natvestackLines) {
        		if(!TextUtils.isEmpty(natvestackLine)){
        			useful = natvestackLine;
        			break;
        		}
        	}
        }
        //优先取非系统库的行
        for (String natvestackLine : natvestackLines) {
        	 if(Config.isNonSystemLibs(natvestackLine)){
     			useful = natvestackLine;
     			break;
     		}
		}
		return useful == null?null:useful.trim();
	}
}
