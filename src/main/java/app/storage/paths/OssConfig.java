package app.storage.paths;

/**
 * The object-storage bucket the uploads and downloads use. The tree carries no bucket name, so it
 * is empty until the app (or a run, by the setting oss.bucket) sets one; requests against an empty
 * bucket fail and report failure. A run may point the storage's address at another server, such as
 * a stand-in on this machine, by the setting oss.endpoint.
 */
public class OssConfig {

    private static volatile String bucketName = "";

    private OssConfig() {
    }

    public static String getBucketName() {
        return System.getProperty("oss.bucket", bucketName);
    }

    public static String getEndpoint() {
        return System.getProperty("oss.endpoint", "https://oss-cn-beijing.aliyuncs.com");
    }

    public static void setBucketName(String name) {
        bucketName = name == null ? "" : name;
    }
}
