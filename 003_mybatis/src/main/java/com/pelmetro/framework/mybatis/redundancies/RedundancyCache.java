/*
 * Process-wide static registry kept in three maps: the table types of each entity class, the
 * listeners of each source class, and one ITableStoreStrategy worker per table type. Entity
 * classes are registered through addTableStoreStrategy and listeners through addSourceListener.
 * Listener lists are sorted by getOrder only when orderSourceListener runs, so it has to be called
 * after the listeners are added. Readers hand back the internal map or list itself, not a copy.
 */
package com.pelmetro.framework.mybatis.redundancies;

import com.pelmetro.framework.mybatis.po.ITableStoreStrategy;
import com.pelmetro.framework.mybatis.po.tableClassification.IMqMessage;
import com.pelmetro.framework.mybatis.po.tableClassification.ISearchMessage;
import com.pelmetro.framework.mybatis.po.tableClassification.ISmsMessage;
import com.pelmetro.framework.mybatis.po.tableClassification.MessageModel;
import com.pelmetro.framework.mybatis.po.tableClassification.MessageQueue;
import com.pelmetro.framework.mybatis.po.tableClassification.TableTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

/**
 * 冗余缓存管理
 *
 */
public class RedundancyCache {
    /**
     * 实体类型对应的表分类集合
     */
    private static Map<Class<?>, Map<TableTypes, Object>> STORE_STRATEGIES = new HashMap<>();
    /**
     * 实体更新监听器集合
     * key: 源实体对象
     * value： 源实体监听器
     */
    private static Map<Class<?>, List<ISourceListener>> SOURCE_LISTENERS = new HashMap<>();
    /**
     * One worker per table type; a second registration with the same getTableType() replaces the
     * first.
     */
    private static Map<TableTypes, ITableStoreStrategy> TABLE_STORE_STRATEGIES = new HashMap<>();

    /**
     * Creates the list on a key's first use; later listeners are appended in call order,
     * duplicates included, and stay unsorted until orderSourceListener runs.
     */
    public static synchronized void addSourceListener(Class<?> key, ISourceListener sourceListener) {
        if (!SOURCE_LISTENERS.containsKey(key)) {
            List<ISourceListener> sourceListeners = new ArrayList<>();
            sourceListeners.add(sourceListener);
            SOURCE_LISTENERS.put(key, sourceListeners);
            return;
        }
        List<ISourceListener> sourceListeners = SOURCE_LISTENERS.get(key);
        sourceListeners.add(sourceListener);
    }

    /**
     * Returns null, not an empty list, for a class with no listeners, so check hasSourceListeners
     * first.
     */
    public static List<ISourceListener> getSourceListeners(Class<?> key) {
        return SOURCE_LISTENERS.get(key);
    }

    public static boolean hasSourceListeners(Class<?> key) {
        return SOURCE_LISTENERS.containsKey(key);
    }

    /**
     * Sorts each list ascending by getOrder, e.g. orders 5, 1, 3 become 1, 3, 5; List.sort is
     * stable, so equal orders keep insertion order.
     */
    public static void orderSourceListener() {
        SOURCE_LISTENERS.values().forEach(p -> p.sort((p1, p2) -> p1.getOrder() - p2.getOrder()));
    }

    /*
    主要是将表信息，与对应的实现类进行绑定
    是否包含这些类，不一定需要有相应的实现
     */
    public static synchronized void addTableStoreStrategy(Class<?> clazz) {
        // Starts from the types already recorded for the class, so repeated calls merge into that
        // map rather than replace it.
        Map<TableTypes, Object> storeStrategies = STORE_STRATEGIES.get(clazz);
        if (storeStrategies == null) {
            storeStrategies = new HashMap<>();
        }

        //mq添加
        if (IMqMessage.class.isAssignableFrom(clazz)) {
            storeStrategies.put(TableTypes.MQ, new MessageModel());
        } else if (clazz.isAnnotationPresent(MessageQueue.class)) {
            MessageQueue messageQueue = clazz.getAnnotation(MessageQueue.class);
            storeStrategies.put(TableTypes.MQ, new MessageModel(messageQueue.delaySecond(), messageQueue.consumerName(), messageQueue.consumerEntityName()));
        }

        //短信添加
        if (ISmsMessage.class.isAssignableFrom(clazz)) {
            // SMS and SEARCH store a null value, so membership shows only through key presence;
            // test with containsKey, not a null check.
            storeStrategies.put(TableTypes.SMS, null);
        }

        //搜索添加
        if (ISearchMessage.class.isAssignableFrom(clazz)) {
            // Creates an instance through the no-arg constructor only to call initialization(),
            // whose boolean result is ignored; a class that can't be instantiated aborts
            // registration with a RuntimeException.
            try {
                ((ISearchMessage) clazz.newInstance()).initialization();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            storeStrategies.put(TableTypes.SEARCH, null);
        }
        // A class matching no type is not recorded, so getStoreStrategies returns null for it.
        if (MapUtils.isEmpty(storeStrategies)) {
            return;
        }
        STORE_STRATEGIES.put(clazz, storeStrategies);
    }

    /**
     * Reads per-instance values first, then the class annotation, and throws for an entity with
     * neither.
     */
    public static MessageModel getMessageModel(Object entity) {
        if (entity instanceof IMqMessage) {
            IMqMessage mqMessage = ((IMqMessage) entity);
            return new MessageModel(mqMessage.getDelaySecond(), mqMessage.getConsumerName(), mqMessage.getConsumerEntityName());
        }
        if (entity.getClass().isAnnotationPresent(MessageQueue.class)) {
            MessageQueue messageQueue = entity.getClass().getAnnotation(MessageQueue.class);
            return new MessageModel(messageQueue.delaySecond(), messageQueue.consumerName(), messageQueue.consumerEntityName());
        }
        throw new RuntimeException("messageModel对象必须继承IMqMessage接口，或者标记MessageQueue特性");
    }

    public static Map<TableTypes, Object> getStoreStrategies(Class<?> key) {
        return STORE_STRATEGIES.get(key);
    }

    /**
     * Unlike the three-argument form, throws NullPointerException for a class that was never
     * registered.
     */
    public static Object getStoreStrategy(Class<?> key, TableTypes type) {
        return STORE_STRATEGIES.get(key).get(type);
    }

    /**
     * Returns null both for an unregistered class and for types stored as null (SMS, SEARCH). The
     * cast is unchecked, so a wrong clazz surfaces as a ClassCastException only where the result
     * is used.
     */
    public static <T> T getStoreStrategy(Class<?> key, TableTypes type, Class<T> clazz) {
        Map<TableTypes, Object> strategy = STORE_STRATEGIES.get(key);
        if (strategy == null) {
            return null;
        }
        Object entity = strategy.get(type);
        if (entity == null) {
            return null;
        }
        return (T) entity;
    }


    /*
    表工作者缓存
     */
    public static synchronized void addTableStoreStrategies(ITableStoreStrategy entity) {
        TABLE_STORE_STRATEGIES.put(entity.getTableType(), entity);
    }

    /**
     * Null when no worker was registered for the type.
     */
    public static ITableStoreStrategy getTableStoreStrategy(TableTypes type) {
        return TABLE_STORE_STRATEGIES.get(type);
    }
}
