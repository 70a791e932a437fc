/*
 * Captures uncaught exceptions on the watch as timestamped log files and later forwards them to
 * the phone. install makes this handler the process default, keeping the previous one, then queues
 * a CrashUploadTask that gathers every crash file in the log directory into one JSON message. On a
 * crash the stack text is written before the previous handler runs; if there was no previous
 * handler, the process is killed instead. Each file name carries its write time, which
 * parseTimestamp reads back as the record's client_date.
 */
package cn.jalrivo.internal.analytic.wearable;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import cn.jalrivo.internal.basic.ThreadsManager;
import cn.jalrivo.internal.basic.utils.DeviceUtils;
import cn.jalrivo.internal.basic.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可穿戴设备崩溃日志捕获与上传. <br>
 * 该类为手表端使用,用来将崩溃日志保存到文件并发送到手机端. <br>
 * 
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /** App的Context */
    Context context;
    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Files are named with this prefix, a dash and the millisecond time; isCrashFile and
     * parseTimestamp both depend on that layout.
     */
    private static final String CRASH_FILE_PREFIX = "openwatch_crash";// 日志文件名前缀

    public void install(Context ctx) {
        // 生命周期引用问题,防止内存泄漏
        context = ctx.getApplicationContext();
        // 获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Crash files left by earlier runs are uploaded right after installation.
        uploadCachedCrashes();
    }

    private void uploadCachedCrashes() {
        ThreadsManager.execute(new CrashUploadTask(this));
    }

    /**
     * 多条日志构造成数据请求对象
     * 
     * @param requests 不为null
     */
    static String buildCrashJson(ArrayList<CrashInfosRequest> requests) {
        // Wraps the records as an object whose content key holds the array, the same shape
        // buildUploadPayload reads on the phone; any exception returns an empty string.
        try {
            JSONObject public_obj = new JSONObject();
            JSONArray array = new JSONArray();
            for (AnalyticData data : requests) {
                array.put(new JSONObject(data.toJson()));
            }
            public_obj.putOpt("content", array);
            return public_obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    boolean isCrashFile(File file) {
        return file.isFile() && file.getName().startsWith(CRASH_FILE_PREFIX);
    }

    /**
     * 从日志文件构造出数据请求对象
     * 
     * @param f 要进行解析的文件
     */
    CrashInfosRequest parseCrashFile(File f) {
        // 读取文件
        String stacktrace = FileUtils.readFile(f);
        // 构造数据
        CrashInfosRequest request = new CrashInfosRequest();
        request.buildOnWearableAwait(context, stacktrace);
        // The timestamp from the file name overrides the current time set by fillWatchInfos, so
        // the record keeps the crash time.
        request.client_date = parseTimestamp(f.getName());
        return request;
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The log is written before the previous handler runs, as that handler ends the process.
        recordCrash(throwable);
        // Passing the throwable on to the saved handler keeps the platform's normal crash
        // behaviour.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * 记录日志
     * 
     * @param throwable
     */
    private void recordCrash(Throwable throwable) {
        // 将异常信息转成字符串形式堆栈异常
        String logContent = CrashInfosRequest.exception2String(throwable);
        // run() is called directly, not queued, so the file is written on the crashing thread
        // before the process can end.
        new CrashLogTask(this, logContent).run();
    }

    final String getLogDir() {
        return DeviceUtils.getCacheDir(context)
                + "/OpenWatchCrashLog/";
    }

    /**
     * 构造日志文件名
     */
    private String newLogFileName() {
        // Example name: openwatch_crash-12345.log.
        return CRASH_FILE_PREFIX + "-" + System.currentTimeMillis() + ".log";
    }
    
    private long parseTimestamp(String filename){
        // 截取文件名的有效部分
        if(TextUtils.isEmpty(filename)){
            return 0;
        }
        // For openwatch_crash-12345.log this takes the text between the first dash and the last
        // dot, which is 12345.
        String t = filename.substring(
                filename.indexOf("-") + 1, 
                filename.lastIndexOf("."));
        // 校验
        if(TextUtils.isDigitsOnly(t)){
            return Long.parseLong(t);
        }
        return 0;
    }

    /**
     * 写到Log
     * 
     * @param str
     * @return boolean
     */
    boolean writeLog(String str) {
        // 构造存储路径
        String logFileName = newLogFileName();
        // getBytes() encodes with the platform default charset; each call writes a new file in the
        // log directory.
        return FileUtils.writeFile(getLogDir(), logFileName, str.getBytes());
    }
    
}
