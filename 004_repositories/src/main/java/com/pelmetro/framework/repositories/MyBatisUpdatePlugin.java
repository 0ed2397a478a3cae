/*
 * Runs after every MyBatis insert, update or delete, all of which pass through Executor.update,
 * and passes the written parameter object on as an entity. If the statement changed at least one
 * row and the parameter is not null, the command type chooses a handler pair. The source listeners
 * registered for the entity's class are notified first, then each table store strategy mapped to
 * that class is called. Modify listeners also need a changed-property collection from CyclePoCache
 * and are skipped when none is returned.
 */
package com.pelmetro.framework.repositories;

import com.pelmetro.framework.mybatis.dao.cache.CyclePoCache;
import com.pelmetro.framework.mybatis.po.ITableStoreStrategy;
import com.pelmetro.framework.mybatis.po.tableClassification.TableTypes;
import com.pelmetro.framework.mybatis.redundancies.ChangedPropertyCollection;
import com.pelmetro.framework.mybatis.redundancies.ISourceListener;
import com.pelmetro.framework.mybatis.redundancies.RedundancyCache;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.collections4.MapUtils;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;

/**
 * @description: add、modify、delete通用拦截器
 **/
@Intercepts({@Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class})})
public class MyBatisUpdatePlugin implements Interceptor {
    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        // The write runs first, so an exception from it propagates and nothing below runs. The
        // returned row count is parsed from its string form, and a count of 0, such as an update
        // whose WHERE clause matched nothing, returns before any listener or strategy is called.
        Object result = invocation.proceed();
        // 执行次数为0的情况监听代理类不执行
        if (Integer.parseInt(result.toString()) == 0)
            return result;

        Object[] args = invocation.getArgs();

        // 只处理两个参数
        if (args.length != 2)
            return result;

        MappedStatement mappedStatement = (MappedStatement) args[0];
        SqlCommandType sqlCommandType = mappedStatement.getSqlCommandType();

        // The parameter object is used as the entity itself, so every lookup below is keyed by the
        // parameter's runtime class.
        Object entity = args[1];
        if (entity == null)
            return result;

        // For each command type, listeners run before store strategies; any other command type
        // reaching this method calls neither.
        if (sqlCommandType == SqlCommandType.INSERT) {
            saveInsertListener(entity);
            saveInsertStoreStrategy(entity);
        } else if (sqlCommandType == SqlCommandType.UPDATE) {
            saveModifyListener(entity);
            saveModifyStoreStrategy(entity);
        } else if (sqlCommandType == SqlCommandType.DELETE) {
            saveDeleteListener(entity);
            saveDeleteStoreStrategy(entity);
        }

        return result;
    }

    @Override
    public Object plugin(Object target) {
        return Plugin.wrap(target, this);
    }

    @Override
    public void setProperties(Properties properties) {
    }

    /**
     * @description: 保存新增数据监听器
     * @param: Object entity 源实体对象
     **/
    private void saveInsertListener(Object entity) {
        Class<?> clazz = entity.getClass();

        // Listeners are looked up by the exact runtime class, and a null list ends the method
        // without notifying anyone.
        List<ISourceListener> listeners = RedundancyCache.getSourceListeners(clazz);
        if (listeners == null)
            return;

        for (ISourceListener sourceListener : listeners) {
            sourceListener.OnSourceAdded(entity, entity.getClass());
        }
    }

    /**
     * @description: 保存修改数据监听器
     * @param: Object entity 源实体对象
     **/
    private void saveModifyListener(Object entity) {
        Class<?> clazz = entity.getClass();

        List<ISourceListener> listeners = RedundancyCache.getSourceListeners(clazz);
        if (listeners == null)
            return;

        // The changed properties come from CyclePoCache; if it returns null, no modify listener is
        // called for this update, although the store strategies below still run.
        ChangedPropertyCollection changedPropertyCollection = CyclePoCache.getChangedPropertyCollection(entity);
        if (changedPropertyCollection == null)
            return;

        for (ISourceListener sourceListener : listeners) {
            sourceListener.OnSourceModified(entity, changedPropertyCollection, entity.getClass());
        }
    }

    /**
     * @description: 保存删除数据监听器
     * @param: Object entity 源实体对象
     **/
    private void saveDeleteListener(Object entity) {
        Class<?> clazz = entity.getClass();

        List<ISourceListener> listeners = RedundancyCache.getSourceListeners(clazz);
        if (listeners == null)
            return;

        for (ISourceListener sourceListener : listeners) {
            sourceListener.OnSourceDeleted(entity, entity.getClass());
        }
    }

    /**
     * @description: 保存新增数据与目标表间的关系
     * @param: Object entity 源实体对象
     **/
    private void saveInsertStoreStrategy(Object entity) {
        Class<?> clazz = entity.getClass();

        // Only the keys of this map are used: each TableTypes key selects a registered strategy
        // that receives the inserted entity. A key with no registered strategy is skipped, and the
        // others still run.
        Map<TableTypes, Object> storeStrategies = RedundancyCache.getStoreStrategies(clazz);
        if (MapUtils.isEmpty(storeStrategies))
            return;

        for (Map.Entry<TableTypes, Object> model : storeStrategies.entrySet()) {
            ITableStoreStrategy tableStoreStrategy = RedundancyCache.getTableStoreStrategy(model.getKey());
            if (tableStoreStrategy == null)
                continue;

            tableStoreStrategy.Insert(entity);
        }
    }

    /**
     * @description: 保存修改数据与目标表间的关系
     * @param: Object entity 源实体对象
     **/
    private void saveModifyStoreStrategy(Object entity) {
        Class<?> clazz = entity.getClass();

        // Follows the same key-to-strategy lookup as the insert path, calling Modify with the
        // updated entity for each table type that has a strategy.
        Map<TableTypes, Object> storeStrategies = RedundancyCache.getStoreStrategies(clazz);
        if (MapUtils.isEmpty(storeStrategies))
            return;

        for (Map.Entry<TableTypes, Object> model : storeStrategies.entrySet()) {
            ITableStoreStrategy tableStoreStrategy = RedundancyCache.getTableStoreStrategy(model.getKey());
            if (tableStoreStrategy == null)
                continue;

            tableStoreStrategy.Modify(entity);
        }
    }

    /**
     * @description: 保存删除数据与目标表间的关系
     * @param: Object entity 源实体对象
     **/
    private void saveDeleteStoreStrategy(Object entity) {
        Class<?> clazz = entity.getClass();

        // Follows the same lookup again and calls Delete; the entity is whatever object was passed
        // as the delete statement's parameter.
        Map<TableTypes, Object> storeStrategies = RedundancyCache.getStoreStrategies(clazz);
        if (MapUtils.isEmpty(storeStrategies))
            return;

        for (Map.Entry<TableTypes, Object> model : storeStrategies.entrySet()) {
            ITableStoreStrategy tableStoreStrategy = RedundancyCache.getTableStoreStrategy(model.getKey());
            if (tableStoreStrategy == null)
                continue;

            tableStoreStrategy.Delete(entity);
        }
    }
}
