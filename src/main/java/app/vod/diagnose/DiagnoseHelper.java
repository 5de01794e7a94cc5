/*
 * Static shortcut to DiagnoseReporter.reportDiagnose that discards the returned results.
 */
package app.vod.diagnose;

public class DiagnoseHelper {

    public static void report(String desc) {
        DiagnoseReporter.reportDiagnose(desc);
    }

}
