/*
 * Stand-in for the app's native library libyqencryption, which is not in the tree: the two JNI
 * functions of com.zalravia.base.YQJNIUtils. It holds no key of its own: each function answers
 * the system property that the run sets (yqencryption.key, yqencryption.iv), or null when the run
 * sets none.
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
}

JNIEXPORT jstring JNICALL Java_com_zalravia_base_YQJNIUtils_getCryptographyAes128key(JNIEnv *env, jclass cls) {
    return property(env, "yqencryption.key");
}

JNIEXPORT jstring JNICALL Java_com_zalravia_base_YQJNIUtils_getCryptographyAes128iv(JNIEnv *env, jclass cls) {
    return property(env, "yqencryption.iv");
}
