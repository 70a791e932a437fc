/*
 * Holds the SDK version string that each analytic payload reports.
 */
package cn.jalrivo.internal.analytic;

import cn.jalrivo.internal.basic.BasicConstants;

public final class AnalyticConstants extends BasicConstants {
    public static final String SDK_VERSION = "1.0.8";
    private AnalyticConstants() {
    }
}
