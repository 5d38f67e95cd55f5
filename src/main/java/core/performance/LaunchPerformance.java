/*
 * Holds one action-name constant, "LaunchPerformance|LAUNCH", built from the simple class name.
 */
package core.performance;

public class LaunchPerformance {

    private static final String TAG = LaunchPerformance.class.getSimpleName() + "|";

    public static final String LAUNCH = TAG + "LAUNCH";
}
