package app.storage.paths;

/**
 * The object-storage bucket the uploads and downloads use. The tree carries no bucket name, so it
 * is empty until the app sets one; requests against an empty bucket fail and report failure.
 */
public class OssConfig {

    private static volatile String bucketName = "";

    private OssConfig() {
    }

    public static String getBucketName() {
        return bucketName;
    }

    public static void setBucketName(String name) {
        bucketName = name == null ? "" : name;
    }
}
