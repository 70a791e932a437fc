/*
 * Crash record built on the watch from the stack text that exception2String produces.
 * exception2String writes the throwable's toString, one at-line per frame, then the direct cause
 * and its frames, all separated by CRLF. buildOnWearableAwait splits that text to take the reason
 * from the first line and the class name from the first frame. It then adds device fields, the OS
 * name through the synchronous call, and the common watch fields.
 */
package cn.jalrivo.internal.analytic.wearable;

import android.content.Context;
import android.text.TextUtils;

import cn.jalrivo.communication.OpenWatchCommunication;
import cn.jalrivo.internal.basic.utils.DeviceUtils;

/**
 * 崩溃日志请求类
 * 
 */

public final class CrashInfosRequest extends AnalyticData
{
    /**
     * Parsing splits on exactly this sequence, so text written with another line separator stays
     * one line.
     */
    private static final String LINE_SEPARATOR = "\r\n";            // 换行符
    private static final String STACK_PREFIX   = "at ";             // at前缀
    private static final String CAUSE_PREFIX   = "Caused by: ";     // cause前缀
    
    public String               reason;                             // 崩溃原因(字符串形式
    public String               classname;                          // 崩溃类名(字符串形式
    public String               stacktrace;                         // 完整堆栈内容(字符串形式
    
    public String               watch_device_type;
    public String               watch_device_brand;
    public String               watch_os_type;                      // 手表操作系统类型
    public String               watch_os_version;
    
    /**
     * 从StackTrace日志构建
     * @param stackTrace
     */
    public void buildOnWearableAwait(Context appCtx, String stackTrace)
    {
        // 1.构造基础信息
        this.stacktrace = stackTrace;
        
        if(!TextUtils.isEmpty(stackTrace)){
            String[] lines = stackTrace.split(LINE_SEPARATOR);
            if(lines.length > 0){
                reason = lines[0];// 原因是第一行
            }
            if(lines.length > 1){
                // 第二行的格式为 at xxx.xxx.className.methodName(xxx.java:22)
                int startIndex = lines[1].indexOf(STACK_PREFIX) + STACK_PREFIX.length();// className.methodName的开始索引
                int endIndex = lines[1].indexOf("(");// className.methodName的下一个字符索引
                // Example: for at com.a.B.run(B.java:5) startIndex is 3 and endIndex is 14, giving
                // com.a.B.run and the classname com.a.B.
                if(startIndex < endIndex && endIndex < lines[1].length()){
                    String cm = lines[1].substring(startIndex, endIndex);
                    int lastIndex = cm.lastIndexOf(".");
                    // A method name with no dot leaves classname null.
                    if(lastIndex >= 0 && lastIndex < cm.length()){
                        classname = cm.substring(0, lastIndex);
                    }
                }
            }
        }
        
        watch_device_type = DeviceUtils.getModel();
        watch_device_brand = DeviceUtils.getBrand();
        watch_os_version = DeviceUtils.getOsVersion();
        watch_os_type = OpenWatchCommunication.getWearableOsNameSync(appCtx);
        // 2.填充手表端信息
        fillWatchInfos(appCtx);
    }

    /**
     * 正常的java异常打印可以很方便的清楚的看出异常的原因和堆栈信息.这里可以合理的构造出想要的形式
     * @param throwable
     * @return 异常字符串
     */
    public static String exception2String(final Throwable throwable)
    {
        // A null throwable gives an empty string, which buildOnWearableAwait treats as having no
        // reason and no class.
        if (throwable == null)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // [REASON]
        Throwable tempThrowable = throwable;
        sb.append(tempThrowable).append(LINE_SEPARATOR);
        // [STACK_TRACE]
        StackTraceElement[] stackTraceElements = tempThrowable.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTraceElements)
        {
            sb.append(STACK_PREFIX).append(stackTraceElement.toString()).append(LINE_SEPARATOR);
        }
        
        // [CAUSE]
        tempThrowable = tempThrowable.getCause();
        // Only one level of cause is written; the cause's own cause is dropped.
        if (tempThrowable != null)
        {
            sb.append(CAUSE_PREFIX).append(tempThrowable.toString()).append(LINE_SEPARATOR);
            stackTraceElements = tempThrowable.getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements)
            {
                sb.append(STACK_PREFIX).append(stackTraceElement.toString()).append(LINE_SEPARATOR);
            }
        }
        return sb.toString();
    }

    @Override
    protected String getCacheName() {
        // Key of the PrefsManager slot that holds pending crash payloads.
        return "crash_infos_cache";
    }

    @Override
    protected String getUploadPath() {
        // Appended to the server base URL by uploadToServer.
        return "/ums/logerrordata";
    }
}
