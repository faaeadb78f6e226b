/*
 * Callback receiving a cache size both as a raw long and as formatted text.
 */
package cn.tellazo.sf.cache;

public interface CacheSizeObeserver {
    void cacheSize(long size, String filesize);
}
