/*
 * Builds the startup state for persistent classes from a package scan. Each scanned class is
 * registered with the redundancy and PO caches and gets insert, update and delete SQL built with
 * the underscore flag. The Spring context then supplies table store strategies and source
 * listeners, and each listener is mapped to the entity classes named in its EntityListener
 * annotation before the listeners are ordered. All of this runs inside the constructor against
 * static caches, so creating one instance performs the whole setup.
 */
package com.pelmetro.framework.repositories;

import com.pelmetro.framework.core.agent.SpringContextUtils;
import com.pelmetro.framework.core.utils.ReflectionUtil;
import com.pelmetro.framework.mybatis.dao.IBaseDao;
import com.pelmetro.framework.mybatis.dao.cache.CyclePoCache;
import com.pelmetro.framework.mybatis.po.ITableStoreStrategy;
import com.pelmetro.framework.mybatis.po.PoCache;
import com.pelmetro.framework.mybatis.redundancies.EntityListener;
import com.pelmetro.framework.mybatis.redundancies.ISourceListener;
import com.pelmetro.framework.mybatis.redundancies.RedundancyCache;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class Initialization {

    public Initialization(String packageName, boolean isUnderscore) throws Exception {
        List<Class<?>> classes = ReflectionUtil.getClasses(packageName);
        for (Class<?> clazz : classes) {
            // 初始化冗余功能
            RedundancyCache.addTableStoreStrategy(clazz);
            // 初始化PoCache
            PoCache.addPo(clazz);
            // 初始化基类sql
            IBaseDao.BaseSqlFactory.setInsert(clazz, isUnderscore);
            IBaseDao.BaseSqlFactory.setUpdate(clazz, isUnderscore);
            IBaseDao.BaseSqlFactory.setDelete(clazz, isUnderscore);
        }

        CyclePoCache.setIsUnderscore(isUnderscore);

        // 初始化冗余存储方式
        Map<String, ITableStoreStrategy> tableStoreStrategies = SpringContextUtils.getBeans(ITableStoreStrategy.class);
        for (ITableStoreStrategy tableStoreStrategy : tableStoreStrategies.values()) {
            RedundancyCache.addTableStoreStrategies(tableStoreStrategy);
        }

        // 配置监听源表
        Map<String, ISourceListener> sourceListeners = SpringContextUtils.getBeans(ISourceListener.class);
        // Ordering is done only after this loop has registered every listener, so the sort sees
        // each class's full listener list.
        for (ISourceListener item : sourceListeners.values()) {
            Class<?> clazz = item.getClass();
            EntityListener entityListener = clazz.getAnnotation(EntityListener.class);
            // Collecting into a set drops a class named twice in the annotation, so a listener is
            // added at most once per class.
            Set<Class<?>> clazzs = Arrays.stream(entityListener.value()).collect(Collectors.toSet());
            for (Class<?> itemClass : clazzs) {
                RedundancyCache.addSourceListener(itemClass, item);
            }
        }

        // 对监听器排序
        RedundancyCache.orderSourceListener();
    }
}
