/*
 * Runs after every MyBatis query and, when a query returns exactly one non-null entity, stores
 * that entity in CyclePoCache under its primary key value. Caching happens only if update
 * optimisation is on or the class has source listeners. The class must also be a known PO with
 * exactly one key, and its mapper method must not carry EntityCopyInterceptor. MyBatisUpdatePlugin
 * later asks CyclePoCache for the changed properties of updated entities.
 */
package com.pelmetro.framework.repositories;

import com.pelmetro.framework.mybatis.dao.cache.CyclePoCache;
import com.pelmetro.framework.mybatis.dao.cache.KeyFieldCache;
import com.pelmetro.framework.mybatis.po.PoCache;
import com.pelmetro.framework.mybatis.redundancies.RedundancyCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * @description: 查询通用拦截器
 **/
@Intercepts({@Signature(type = Executor.class, method = "query", args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class})})
public class MyBatisQueryPlugin implements Interceptor {
    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        // The query runs first and its result is returned unchanged on every path; the rest only
        // decides whether to cache it.
        Object result = invocation.proceed();

        // query方法的返回值是ArrayList类
        if (!(result instanceof ArrayList)) {
            return result;
        }

        ArrayList<?> results = (ArrayList<?>) result;
        // 没有数据、多个数据或数据为null(例如空表上的聚合查询)不放入CyclePoCache
        if (results.size() != 1 || results.get(0) == null) {
            return result;
        }

        Object resultEntity = results.get(0);
        Class<?> clazz = resultEntity.getClass();
        // 必须开启优化更新或者存在监听器，CyclePoCache才有效
        if (CyclePoCache.getIsOptimizationUpdate() || RedundancyCache.hasSourceListeners(clazz)) {
            String poName = clazz.getName();
            // 非持久化对象不放入CyclePoCache
            if (PoCache.getPo(poName) == null)
                return result;

            List<KeyFieldCache> keys = PoCache.getKeys(poName);

            // 只考虑一个主键情况
            if (keys == null || keys.size() != 1) {
                return result;
            }

            // 标记EntityCopyInterceptor的mapper方法不放入CyclePoCache
            if (hasEntityCopyInterceptor(((MappedStatement) invocation.getArgs()[0]).getId())) {
                return result;
            }

            // The single key's read method gives the cache key; for example, an entity whose key
            // getter returns 42 is stored under 42, replacing whatever CyclePoCache keeps for that
            // key.
            CyclePoCache.setPo(keys.get(0).getReadMethod().invoke(resultEntity), resultEntity);
        }

        return result;
    }

    // Splits the statement id at its last dot; for example, a.b.UserMapper.selectById gives class
    // a.b.UserMapper and method selectById. It returns true if any public method of that name,
    // including overloads and inherited ones, has the annotation.
    private boolean hasEntityCopyInterceptor(String statementId) {
        int index = statementId.lastIndexOf('.');
        try {
            Class<?> mapper = Resources.classForName(statementId.substring(0, index));
            String methodName = statementId.substring(index + 1);
            return Arrays.stream(mapper.getMethods())
                    .anyMatch(p -> p.getName().equals(methodName) && p.isAnnotationPresent(EntityCopyInterceptor.class));
        } catch (ClassNotFoundException ex) {
            // 命名空间不是mapper接口(例如xml映射)
            return false;
        }
    }

    @Override
    public Object plugin(Object target) {
        // Plugin.wrap returns a proxy only for targets that implement Executor, the type in the
        // signature; other targets are returned as they are.
        return Plugin.wrap(target, this);
    }

    @Override
    public void setProperties(Properties properties) {
    }
}
