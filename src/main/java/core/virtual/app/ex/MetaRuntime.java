/*
 * Reports errors to AppPerformanceLog as failed actions: onCrash under the CRASH type and onError
 * under the ERROR type, with neither rethrowing. MActivityManagerService uses onError for start
 * failures.
 */
package core.virtual.app.ex;

import com.lody.virtual.client.env.VirtualRuntime;

import core.performance.AppPerformanceLog;
import core.performance.OtherPerformance;

/**
 * 从VirtualRuntime继承下来的类，为了收集错误
 */
public class MetaRuntime extends VirtualRuntime {
    public static void onCrash(Throwable error) {
        AppPerformanceLog.actionFailed(OtherPerformance.CRASH, error);
    }

    /**
     * 不崩溃的上报错误.
     */
    public static void onError(Throwable error) {
        AppPerformanceLog.actionFailed(OtherPerformance.ERROR, error);
    }
}
