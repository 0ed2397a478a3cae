/*
 * Static facade that forwards serialize and deserialize calls to a single IJsonSerializerAdapter
 * installed through setAdapter; CacheManage and the tests serialize through it.
 */
package com.pelmetro.framework.core.agent;

/**
 * JSON序列化门面，启动时通过setAdapter设置一次具体的适配器
 */
public class JsonSerializer {

    /**
     * Shared by all callers and null until setAdapter runs, so any call made before that throws
     * NullPointerException.
     */
    private static IJsonSerializerAdapter adapter;

    public static void setAdapter(IJsonSerializerAdapter jsonSerializerAdapter) {
        adapter = jsonSerializerAdapter;
    }

    public static String serialize(Object entity) {
        return adapter.serialize(entity);
    }

    public static String serialize(Object entity, boolean isNull) {
        return adapter.serialize(entity, isNull);
    }

    public static <T> T deserialize(String jsonContent, Class<T> clazz) {
        return adapter.deserialize(jsonContent, clazz);
    }
}
