/*
 * Reads an Android ANR trace text file line by line and fills a TraceEntity with the process id,
 * header time, command-line name and each thread's state and stack. start creates the entity and a
 * TraceFileParserImpl around it, then parser walks the file. matcher skips forward to the next
 * line that fully matches a pattern: first the pid header, then the Cmd line, then each thread
 * header, which readNext3Line and readStack complete. The TraceFileParserImpl callbacks store the
 * results, and a false return from start or parserThread stops the walk.
 */
package com.iflytek.crashcollect.anrcrash;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.common.util.log.Logging;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * anr trace文件解析类
 */
public class AnrTraceParser {

    private final String TAG = "crashcollector_AnrTraceParser";

    private TraceFileParserImpl traceFileParser;

    /**
     * Whole-line form of a block header: five dashes, pid, digits, at, a yyyy-MM-dd date, an
     * HH:mm:ss time, five dashes; parser depends on these single spaces when it splits the line.
     */
    private static Pattern pidPattern = Pattern
            .compile("-{5}\\spid\\s\\d+\\sat\\s\\d+-\\d+-\\d+\\s\\d{2}:\\d{2}:\\d{2}\\s-{5}");

    private static Pattern cmdlinePattern = Pattern.compile("Cmd\\sline:\\s(\\S+)");

    /**
     * Thread header line: a quoted name, an optional daemon word, prio= and tid= numbers, then
     * anything.
     */
    private static Pattern daemonPattern = Pattern.compile("\".+\"\\s(daemon\\s){0,1}prio=\\d+\\stid=\\d+\\s.*");

    private static Pattern endPattern = Pattern.compile("-{5}\\send\\s\\d+\\s-{5}");

    private static Pattern tidPattern = Pattern.compile("tid=\\d+");

    private static Pattern daemonResultPattern = Pattern.compile("\".+\"");

    /**
     * Per-thread caps used by readStack: a line count and a character count that includes the
     * separators.
     */
    private static final int MAX_LINE = 100;
    private static final int MAX_SIZE = 10 * 1024;

    /**
     * 匹配
     *
     * @param bufferReader
     * @param patterns     模式
     * @return null无匹配 not null 返回模式和信息
     * @throws IOException
     */
    public static Object[] matcher(BufferedReader bufferReader, Pattern[] patterns) throws IOException {
        // Every line read here is consumed, matching or not, so callers cannot go back to skipped
        // lines; patterns are tried in array order with matches(), so a line must match in full,
        // and the result pairs the winning Pattern with the line, or is null at end of file.
        if (bufferReader == null || patterns == null) {
            return null;
        }

        for (; ; ) {
            String readLine = bufferReader.readLine();
            if (readLine == null) {
                return null;
            }
            for (Pattern pattern : patterns) {
                if (pattern.matcher(readLine).matches()) {
                    return new Object[]{pattern, readLine};
                }
            }
        }
    }

    /**
     * Parses at most one process block: a thread or end line, or any failed check, breaks the
     * outer loop, and if the inner loop hits end of file instead, the next outer matcher call also
     * returns null. Exceptions are caught and logged only in debug mode, and the entity keeps
     * whatever the callbacks had already stored.
     */
    private void parser(String path, TraceFileParserImpl traceFileParser, Context context) {
        if (TextUtils.isEmpty(path) || context == null) {
            return;
        }

        File file = new File(path);
        if(!file.exists()){
            return ;
        }
        BufferedReader bufferReader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            bufferReader = new BufferedReader(fileReader);

            Object[] pidTraceObjs = null;
            Object[] argsTraceObjs = null;
            Object[] daemonOrEndObj = null;
            long pid = -1;
            long time = -1;

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Matcher matcher = null;

            while ((pidTraceObjs = matcher(bufferReader, new Pattern[]{pidPattern})) != null) {
                String readLine = pidTraceObjs[1].toString();
                // Splitting "----- pid N at D T -----" on single whitespace gives [-----, pid, N,
                // at, D, T, -----], so index 2 is the pid and indexes 4 and 5 are the date and
                // time.
                String[] datas = readLine.split("\\s");
                //字段数不足，停止解析
                if(datas.length < 6){
                    break;
                }

                pid = Long.parseLong(datas[2]);
                // SimpleDateFormat reads the header time in the default time zone; a
                // ParseException goes to the catch below.
                Date date = simpleDateFormat.parse(datas[4] + " " + datas[5]);
                time = date.getTime();

                argsTraceObjs = matcher(bufferReader, new Pattern[]{cmdlinePattern});
                if (argsTraceObjs == null) {
                    break;
                }
                // The line already matched in full, so find() succeeds; it runs again only to
                // capture group 1, the first non-space token after "Cmd line: ".
                matcher = cmdlinePattern.matcher(argsTraceObjs[1].toString());
                if (!matcher.find()) {
                    break;
                }

                //matcher.group()返回匹配到的子字符串
                if (!traceFileParser.start(pid, time, matcher.group(1))) {
                    break;
                }

                boolean isNativeThread = false;
                while ((daemonOrEndObj = matcher(bufferReader, new Pattern[]{daemonPattern, endPattern})) != null) {
                    //根据object[0]区分线程信息行和结束行
                    if (daemonOrEndObj[0] == daemonPattern) {
                        String daemogData = daemonOrEndObj[1].toString();
                        // The greedy quoted pattern spans from the first quote to the last one on
                        // the line, and the substring drops both quotes, so a header starting
                        // "main" prio=5 yields main.
                        matcher = daemonResultPattern.matcher(daemogData);
                        //找不到线程名则停止解析
                        if (!matcher.find()) {
                            break;
                        }
                        String threadName = matcher.group();
                        threadName = threadName.substring(1, threadName.length() - 1);

                        isNativeThread = daemogData.contains("NATIVE") ? true : false;

                        matcher = tidPattern.matcher(daemogData);
                        if (!matcher.find()) {
                            break;
                        }
                        String tid = matcher.group();
                        // tid=12 becomes 12, which Integer.parseInt below turns into the id passed
                        // to parserThread.
                        tid = tid.substring(tid.indexOf('=') + 1);

                        //读取此行下面的三行，三行后面的连续不为空的行，是调用栈
                        String threadState = readNext3Line(bufferReader);
                        // If the file ended inside the three state lines, threadState is null and
                        // readStack then returns an empty string.
                        String stack = readStack(bufferReader);
                        if (!traceFileParser.parserThread(threadName, Integer.parseInt(tid), threadState,stack, isNativeThread)) {
                            break;
                        }
                    } else {
                        String endData = daemonOrEndObj[1].toString();
                        String[] endLine = endData.split("\\s");
                        if (endLine.length < 3) {
                            break;
                        }
                        // end only compares this pid with the one given to start; a mismatch is
                        // logged, and in both cases this block is finished.
                        if (!traceFileParser.end(Long.parseLong(endLine[2]))) {
                            if (Logging.isDebugLogging()) {
                                Logging.v("crashcollector_AnrTraceParser", "parser | start pid not equals end pid ");
                            }
                        }
                        break;
                    }
                }

                //线程解析中断或遇到结束行，停止解析
                if (daemonOrEndObj != null) {
                    break;
                }
            }
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "parser error", e);
            }
        } finally {
            IOUtils.closeQuietly(fileReader);
            IOUtils.closeQuietly(bufferReader);
        }
    }

    /**
     * 读取线程信息后接下来三行
     * @param bufferReader
     * @return 组成一行的线程状态信息，读到文件末尾时返回null
     * @throws IOException
     */
    public static String readNext3Line(BufferedReader bufferReader) throws IOException {
        // A !@# separator follows each of the three lines, so lines a, b, c give a!@#b!@#c!@#; if
        // the file ends before three lines, the result is null and the lines read so far are
        // discarded.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 3; i++) {
            String readLine = bufferReader.readLine();
            if (readLine == null) {
                return null;
            }
            sb.append(readLine);
            sb.append("!@#");
        }
        return sb.toString();
    }

    /**
     * 读取anr 信息日志
     * 接下来非空行，就是调用栈信息
     *
     * @param bufferReader
     * @return 调用栈信息，使用!@#符号进行分割一行日志
     * @throws IOException
     */
    public static String readStack(BufferedReader bufferReader) throws IOException {
        // Reads up to the first blank or whitespace-only line, which is consumed, or to end of
        // file. A line is still read but dropped once 100 lines are kept or when adding it would
        // make the length 10240 or more; a long line dropped this way does not stop later, shorter
        // lines from being kept.
        StringBuilder sb = new StringBuilder();
        int count = 0;
        while (true) {
            String readLine = bufferReader.readLine();
            if (readLine == null || readLine.trim().length() <= 0) {
                break;
            }
            //限定anr线程堆栈日志大小，超出部分跳过
            if (count < MAX_LINE && sb.length() + readLine.length() < MAX_SIZE) {
                sb.append(readLine);
                sb.append("!@#");
                count++;
            }
        }
        return sb.toString();
    }

    /**
     * Returns a new TraceEntity even when the file is missing, the context is null or parsing
     * fails, with only the fields filled so far; only an empty path gives null. Each call replaces
     * the stored TraceFileParserImpl.
     */
    public TraceEntity start(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        TraceEntity traceEntity = new TraceEntity();
        this.traceFileParser = new TraceFileParserImpl(traceEntity);
        parser(path, this.traceFileParser, context);
        if (Logging.isDebugLogging()) {
            Logging.v("crashcollector_AnrTraceParser", traceEntity.pkgname + traceEntity.pid + traceEntity.time + traceEntity.threadStacks);
        }
        return traceEntity;
    }
}
