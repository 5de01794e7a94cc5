/*
 * Holds the fixed names that identify tasks and loggers, plus two global flags. The names are
 * compile-time constants, copied into each class that uses them. The two booleans are plain static
 * fields that start false and are read and written directly, with no setter or guard.
 */
package shanyan.sdk.internal;

/**
 * Task and logger names, used as identifiers.
 */
public class TaskNames {
    public static final String EXCEPTION_TASK = "ExceptionFenroNiaTask";
    public static final String ACTIVITY_LIFECYCLE_TASK = "ActivityLifecycleFenroNiaTask";
    public static final String PROCESS_LOGGER = "ProcessFenroNiaLogger";
    public static final String NETWORK_LOGGER = "NetworkFenroNiaLogger";
    public static final String CHECK_PERMISSION_TASK = "CheckPermissionFenroNiaTask";
    public static final String CHECK_AUTH_ENABLE_TASK = "CheckAuthEnableFenroNiaTask";
    public static final String PREFETCH_DNS_TASK = "PreFetchDnsFenroNiaTask";
    public static final String LOG_INFO_TASK = "LogInfoFenroNiaTask";
    public static final String UI_TASK = "UIFenroNiaTask";
    /**
     * Mutable switches that default to false until set at runtime.
     */
    public static boolean logEnabled;
    public static boolean exceptionLogEnabled;
}
