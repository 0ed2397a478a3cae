/*
 * Contract for the JSON library behind JsonSerializer: it turns objects into JSON text and back,
 * including typed lists, nested lists of lists and maps with given key and value classes.
 */
package com.pelmetro.framework.core.agent;

import java.util.List;
import java.util.Map;

/**
 * JSON序列化适配器接口
 */
public interface IJsonSerializerAdapter {

    String serialize(Object entity);

    /**
     * @param isNull true: 忽略值为null的属性; false: 输出值为null的属性
     */
    String serialize(Object entity, boolean isNull);

    <T> T deserialize(String jsonContent, Class<T> clazz);

    <T> T toObject(String content, String key, Class<T> clazz);

    <T> List<T> deserializeList(String content, Class<T> clazz);

    <T> List<List<T>> deserializeList2(String content, Class<T> clazz);

    <K, V> Map<K, V> deserializeMap(String content, Class<K> keyClazz, Class<V> valueClazz);
}
