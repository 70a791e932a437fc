/*
 * Defines the message paths under which the watch sends each kind of analytic record;
 * AnalyticEventHandler maps the same paths back to record classes on the receiving side.
 */
package cn.jalrivo.internal.analytic;

/**
 * Communication模块使用的消息path
 * 
 */

public final class AnalyticPaths {
    public static final String APP_START_PATH = "/openwatch_analytic_watch_app_start";// 应用启动
    
    public static final String ACTIVITY_STATE_PATH =
            "/openwatch_analytic_watch_activity_state";// 界面状态
    
    public static final String APP_USE_PATH = "/openwatch_analytic_watch_app_use";// 应用使用时长
    
    public static final String EVENT_PATH = "/openwatch_analytic_watch_event";// 交互事件
    
    public static final String CRASH_PATH = "/openwatch_analytic_watch_crash";// 崩溃信息
    
    private AnalyticPaths() {
    }
}
