/*
 * Stores values as JSON text in a shared ConcurrentHashMap with an absolute expiry time, so each
 * get deserializes a fresh copy and expired entries are removed only when they are read.
 */
package com.pelmetro.framework.core.caches;

import com.pelmetro.framework.core.agent.JsonSerializer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存缓存：保存对象的JSON快照，过期后读取为null
 */
public class CacheManage {

    private static final Map<String, CacheItem> CACHE = new ConcurrentHashMap<>();

    public static boolean set(String key, Object data, int seconds) {
        // Multiplying by 1000L does the arithmetic in long, so large durations do not overflow an
        // int; with seconds at 0 or below, the next get already finds the entry expired.
        CACHE.put(key, new CacheItem(JsonSerializer.serialize(data), System.currentTimeMillis() + seconds * 1000L));
        return true;
    }

    public static <T> T get(String key, Class<T> clazz) {
        CacheItem item = CACHE.get(key);
        if (item == null) {
            return null;
        }
        if (item.expiredTime <= System.currentTimeMillis()) {
            // The two-argument remove deletes only this exact item, so a value that another thread
            // set again in the meantime survives.
            CACHE.remove(key, item);
            return null;
        }
        return JsonSerializer.deserialize(item.content, clazz);
    }

    private static class CacheItem {
        private final String content;
        private final long expiredTime;

        private CacheItem(String content, long expiredTime) {
            this.content = content;
            this.expiredTime = expiredTime;
        }
    }
}
