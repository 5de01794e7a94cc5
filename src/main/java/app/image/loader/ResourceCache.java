/*
 * Holds the CacheEntry type, a plain holder of public fields with no logic.
 */
package app.image.loader;

/**
 * 图片等资源的本地缓存项
 */
public class ResourceCache {

    /**
     * 一条缓存：原始字节与过期时间（毫秒时间戳）
     */
    public static class CacheEntry {
        public byte[] data;
        public long expireTime;
        public long updateTime;
    }
}
