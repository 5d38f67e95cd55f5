/*
 * Writes timing markers for named actions through Debug.logS, each starting with the package name
 * set by startApp, an underscore and TAG. actionBegin, actionEnd and actionFailed end with
 * SEPARATOR and the current millisecond time. startApp should be called first, or every line
 * carries the prefix "not set".
 */
package core.performance;

import core.utils.debug.Debug;

public class AppPerformanceLog {

    public static final String OVER = "shahe_log_over"; //app完成记录所有性能值
    public static final String TAG = "shaheapp_log:";
    public static final String SEPARATOR = "###";//日志信息几组之间的分隔符

    /**
     * Shared by every log method; startApp overwrites it.
     */
    private static String current_package_name = "not set";

    /**
     * Lines look like "pkg_shaheapp_log:name[begin]###millis", with SEPARATOR before the timestamp
     * so it can be split off.
     */
    public static void actionBegin(String actionName) {//开始一项动作
        Debug.logS(current_package_name + "_" + TAG + actionName + "[begin]" + SEPARATOR + System.currentTimeMillis());
    }

    public static void actionEnd(String actionName) {//完成一项动作
        Debug.logS(current_package_name + "_" + TAG + actionName + "[end]" + SEPARATOR + System.currentTimeMillis());
    }

    public static void actionFailed(String actionName, Throwable throwable) {//失败
        StackTraceElement[] stackTraceElementArray = throwable.getStackTrace();
        String message = throwable.toString();
        // Each frame is appended after "!!!" as file : class : method : line, so a stack of three
        // frames gives three "!!!" segments inside the brackets; a null file name is written as
        // "null".
        for (int i = 0; i < stackTraceElementArray.length; ++i) {
            StackTraceElement stackTraceElement = stackTraceElementArray[i];
            String fileName = stackTraceElement.getFileName();
            String className = stackTraceElement.getClassName();
            String methodName = stackTraceElement.getMethodName();
            int lineNumber = stackTraceElement.getLineNumber();
            message = message + "!!!" + fileName + " : " + className + " : "
                    + methodName + " : " + lineNumber;
        }
        Debug.logS(current_package_name + "_" + TAG + actionName + "[" + message + "]" + SEPARATOR + System.currentTimeMillis());
    }

    public static void startApp(String packageName) {
        current_package_name = packageName;
    }

    /**
     * Unlike the other markers this line has no action name, brackets or timestamp.
     */
    public static void appStartOver() {//启动流程结束
        Debug.logS(current_package_name + "_" + OVER);
    }
}
