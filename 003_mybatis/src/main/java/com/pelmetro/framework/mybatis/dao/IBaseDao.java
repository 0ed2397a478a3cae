/*
 * Supplies insert, update and delete mapper methods whose SQL is fetched from PoCache at call time
 * by BaseSqlFactory. The setInsert, setUpdate and setDelete methods build one statement per entity
 * class and store it under a prefix plus the class name, and the provider methods look it up under
 * the same key. Each class's statements must therefore be registered before its mapper methods are
 * called. Update first consults two global CyclePoCache switches and falls back to the stored full
 * statement. Key fields are resolved once per class and cached in PoCache, and both UPDATE and
 * DELETE build their WHERE clause from them.
 */
package com.pelmetro.framework.mybatis.dao;

import com.pelmetro.framework.core.utils.ReflectionUtil;
import com.pelmetro.framework.mybatis.dao.cache.CyclePoCache;
import com.pelmetro.framework.mybatis.dao.cache.KeyFieldCache;
import com.pelmetro.framework.mybatis.po.AutoId;
import com.pelmetro.framework.mybatis.po.Key;
import com.pelmetro.framework.mybatis.po.PoCache;
import com.pelmetro.framework.mybatis.po.tableClassification.NotMapped;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * 基础DAO：新增、修改、删除使用Initialization时生成的sql
 */
public interface IBaseDao<T> {

    /**
     * With useGeneratedKeys and keyProperty PoCache.KEY, MyBatis writes the database-generated key
     * back into the entity property of that name, which is how callers get the id after insert.
     */
    @InsertProvider(type = BaseSqlFactory.class, method = "insert")
    @Options(useGeneratedKeys = true, keyProperty = PoCache.KEY)
    int insert(T entity);

    @UpdateProvider(type = BaseSqlFactory.class, method = "update")
    int update(T entity);

    @DeleteProvider(type = BaseSqlFactory.class, method = "delete")
    int delete(T entity);

    class BaseSqlFactory {

        /**
         * The prefixes keep a class's three statements apart in one PoCache namespace, e.g.
         * "insert:" plus the class name for its INSERT.
         */
        private final static String INSERT = "insert:";
        private final static String UPDATE = "update:";
        private final static String DELETE = "delete:";

        public static String insert(Object entity) {
            return PoCache.getSql(INSERT + entity.getClass().getName());
        }

        /**
         * 开启优化更新时只更新变化的字段(无缓存副本时全部更新)，关闭null更新时只更新非null字段
         */
        public static String update(Object entity) {
            // Optimisation takes precedence, and the null-update switch is not consulted at all
            // while it is on. If the optimised SQL comes back null, control falls through to the
            // stored full UPDATE.
            if (CyclePoCache.getIsOptimizationUpdate()) {
                String sql = CyclePoCache.getOptimizationSql(entity);
                if (sql != null) {
                    return sql;
                }
            } else if (!CyclePoCache.getIsNullUpdate()) {
                // The not-null statement is returned as given, with no fallback to the stored one.
                return CyclePoCache.getNotNullSql(entity);
            }
            return PoCache.getSql(UPDATE + entity.getClass().getName());
        }

        public static String delete(Object entity) {
            return PoCache.getSql(DELETE + entity.getClass().getName());
        }

        public static void setInsert(Class<?> clazz, boolean isUnderscore) {
            List<String> columns = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for (Field field : ReflectionUtil.getClassFields(clazz)) {
                // AutoId fields are left out so the database generates them, and NotMapped fields
                // never become columns. For fields id (AutoId), name and remark (NotMapped) with
                // isUnderscore false, this yields INSERT INTO `<table>` (`name`) VALUES (#{name}).
                if (!field.isAnnotationPresent(AutoId.class) && !field.isAnnotationPresent(NotMapped.class)) {
                    columns.add("`" + getColumnName(field, isUnderscore) + "`");
                    values.add("#{" + field.getName() + "}");
                }
            }
            PoCache.addSql(INSERT + clazz.getName(), "INSERT INTO `" + CyclePoCache.getTableName(clazz, isUnderscore) + "` ("
                    + String.join(",", columns) + ") VALUES (" + String.join(",", values) + ")");
        }

        public static void setUpdate(Class<?> clazz, boolean isUnderscore) throws IntrospectionException {
            List<KeyFieldCache> keys = getKeys(clazz);
            // A class with no key field gets no UPDATE statement, since there would be nothing to
            // build the WHERE clause from.
            if (keys.isEmpty()) {
                return;
            }
            List<String> sqlValues = new ArrayList<>();
            for (Field field : ReflectionUtil.getClassFields(clazz)) {
                // Key fields appear only in the WHERE clause and not in SET. Unlike insert, AutoId
                // fields that are not keys are still set. With key id and field name this gives
                // UPDATE `<table>` SET `name` = #{name} WHERE `id` = #{id}.
                if (!field.isAnnotationPresent(NotMapped.class) && keys.stream().noneMatch(p -> p.getField().equals(field))) {
                    sqlValues.add(getCondition(field, isUnderscore));
                }
            }
            PoCache.addSql(UPDATE + clazz.getName(), "UPDATE `" + CyclePoCache.getTableName(clazz, isUnderscore) + "` SET "
                    + String.join(",", sqlValues) + getWhere(keys, isUnderscore));
        }

        public static void setDelete(Class<?> clazz, boolean isUnderscore) throws IntrospectionException {
            List<KeyFieldCache> keys = getKeys(clazz);
            // As with update, a class without keys gets no DELETE statement.
            if (keys.isEmpty()) {
                return;
            }
            PoCache.addSql(DELETE + clazz.getName(), "DELETE FROM `" + CyclePoCache.getTableName(clazz, isUnderscore) + "`"
                    + getWhere(keys, isUnderscore));
        }

        /**
         * 主键：标记Key的字段，没有则为名为PoCache.KEY的字段
         */
        private static List<KeyFieldCache> getKeys(Class<?> clazz) throws IntrospectionException {
            // A null result means the class was never scanned. A cached empty list is returned as
            // well, so a keyless class is scanned only once.
            List<KeyFieldCache> keys = PoCache.getKeys(clazz.getName());
            if (keys != null) {
                return keys;
            }
            keys = new ArrayList<>();
            Field[] fields = ReflectionUtil.getClassFields(clazz);
            for (Field field : fields) {
                if (field.isAnnotationPresent(Key.class)) {
                    keys.add(getKeyFieldCache(clazz, field));
                }
            }
            // The field named PoCache.KEY is a fallback only when no field carries @Key, so one
            // @Key field is enough to exclude it.
            if (keys.isEmpty()) {
                for (Field field : fields) {
                    if (Objects.equals(field.getName(), PoCache.KEY)) {
                        keys.add(getKeyFieldCache(clazz, field));
                    }
                }
            }
            PoCache.addKeys(clazz.getName(), keys);
            return keys;
        }

        private static KeyFieldCache getKeyFieldCache(Class<?> clazz, Field field) throws IntrospectionException {
            // The PropertyDescriptor constructor throws IntrospectionException when the class
            // lacks the getter and setter pair for that name, and the exception propagates out of
            // setUpdate and setDelete.
            return new KeyFieldCache(field, new PropertyDescriptor(CyclePoCache.getReadName(field), clazz).getReadMethod());
        }

        private static String getWhere(List<KeyFieldCache> keys, boolean isUnderscore) {
            List<String> conditions = new ArrayList<>();
            for (KeyFieldCache key : keys) {
                conditions.add(getCondition(key.getField(), isUnderscore));
            }
            // Several keys are joined with AND, e.g. " WHERE `a` = #{a} AND `b` = #{b}". The
            // leading space is needed because the clause is appended directly after the SET list
            // or the table name.
            return " WHERE " + String.join(" AND ", conditions);
        }

        private static String getCondition(Field field, boolean isUnderscore) {
            return "`" + getColumnName(field, isUnderscore) + "` = #{" + field.getName() + "}";
        }

        private static String getColumnName(Field field, boolean isUnderscore) {
            // Only the column name is converted when isUnderscore is set. The #{...} placeholder
            // in getCondition and setInsert always uses the Java field name.
            return isUnderscore ? CyclePoCache.getTableFieldName(field.getName()) : field.getName();
        }
    }
}
