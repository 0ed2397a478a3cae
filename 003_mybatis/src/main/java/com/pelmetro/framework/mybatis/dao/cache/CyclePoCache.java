/*
 * Builds MyBatis UPDATE statements for registered persistent objects, either by diffing an entity
 * against a snapshot copy cached under "poCopy:" plus its key value or by setting only its
 * non-null properties. The public entry points look the class up in PoCache and require exactly
 * one key field. They read the key through reflection and, on the diff path, fetch the snapshot
 * from CacheManage; a missing piece or reflection failure yields null. Property values are read
 * through JavaBeans PropertyDescriptors, and names become underscore columns and tables when the
 * underscore switch is on. setPo must store the snapshot before the diff path can find it.
 */
package com.pelmetro.framework.mybatis.dao.cache;

import com.pelmetro.framework.core.caches.CacheManage;
import com.pelmetro.framework.core.utils.ReflectionUtil;
import com.pelmetro.framework.mybatis.po.Key;
import com.pelmetro.framework.mybatis.po.PoCache;
import com.pelmetro.framework.mybatis.po.Table;
import com.pelmetro.framework.mybatis.po.tableClassification.NotMapped;
import com.pelmetro.framework.mybatis.redundancies.ChangedPropertyCollection;
import com.pelmetro.framework.mybatis.redundancies.UpdateParam;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class CyclePoCache {

    /**
     * Prefix of snapshot cache keys; a key value 42 gives the cache key poCopy:42.
     */
    private final static String PO_COPY_KEY = "poCopy:";
    /**
     * Expiry value handed to CacheManage.set with each snapshot; once CacheManage.get stops
     * returning a snapshot, the diff-based methods return null.
     */
    private final static int PO_COPY_SECOND = 10;

    /**
     * Process-wide mutable switches; a setter call changes behaviour for every later caller in the
     * process.
     */
    private static boolean IS_OPTIMIZATION_UPDATE = false;
    private static boolean IS_NULL_UPDATE = true;
    /**
     * When true, field, key and class names are turned into underscore column and table names
     * through getTableFieldName.
     */
    private static boolean IS_UNDERSCORE = true;

    public static void setIsOptimizationUpdate(boolean isOptimizationUpdate) {
        IS_OPTIMIZATION_UPDATE = isOptimizationUpdate;
    }

    public static boolean getIsOptimizationUpdate() {
        return IS_OPTIMIZATION_UPDATE;
    }

    public static void setIsNullUpdate(boolean isNullUpdate) {
        IS_NULL_UPDATE = isNullUpdate;
    }

    public static boolean getIsNullUpdate() {
        return IS_NULL_UPDATE;
    }

    public static boolean getIsUnderscore() {
        return IS_UNDERSCORE;
    }

    public static void setIsUnderscore(boolean isUnderscore) {
        IS_UNDERSCORE = isUnderscore;
    }

    public static String getPoCopyKey(Object keyValue) {
        return PO_COPY_KEY + keyValue;
    }

    /**
     * Stores the snapshot that getChangedPropertyCollection and getOptimizationSql later compare
     * against and returns CacheManage.set's result. keyValue must equal what the entity's key read
     * method returns, because both sides build the cache key with getPoCopyKey.
     */
    public static boolean setPo(Object keyValue, Object data) {
        return CacheManage.set(getPoCopyKey(keyValue), data, PO_COPY_SECOND);
    }

    /**
     * Diffs every field of the entity's class against the snapshot with Objects.equals, NotMapped
     * fields included, and records the old and new value under each changed field name. A property
     * without JavaBeans accessors, which makes PropertyDescriptor throw, or any other reflection
     * failure returns null rather than a partial collection.
     */
    private static ChangedPropertyCollection getUpdateProperty(Object entity, Object copyObj) {
        Class<?> clazz = entity.getClass();
        Map<String, Object> copyEntities = getCopyMap(copyObj);
        ChangedPropertyCollection changedPropertyCollection = new ChangedPropertyCollection();
        Field[] fields = ReflectionUtil.getClassFields(clazz);
        for (Field field : fields) {
            try {
                String fieldName = field.getName();
                String readName = getReadName(field);
                PropertyDescriptor pd = new PropertyDescriptor(readName, clazz);
                Object value = pd.getReadMethod().invoke(entity);
                Object copyValue = copyEntities.get(fieldName);
                if (!Objects.equals(copyValue, value)) {
                    changedPropertyCollection.addProperty(fieldName, new UpdateParam(copyValue, value));
                }
            } catch (IntrospectionException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                return null;
            }
        }
        return changedPropertyCollection;
    }

    /**
     * Builds an UPDATE that sets only mapped columns whose value differs from the snapshot
     * according to isChange, and returns null on any reflection failure.
     */
    private static String getUpdateSql(String keyName, Object entity, Object copyObj) {
        Class<?> clazz = entity.getClass();
        Map<String, Object> copyEntities = getCopyMap(copyObj);
        String tableKeyName = getIsUnderscore() ? getTableFieldName(keyName) : keyName;
        List<String> sqlValues = new LinkedList<>();
        Field[] fields = ReflectionUtil.getClassFields(clazz);
        for (Field field : fields) {
            try {
                if (!field.isAnnotationPresent(NotMapped.class)) {
                    String fieldName = field.getName();
                    String readName = getReadName(field);
                    PropertyDescriptor pd = new PropertyDescriptor(readName, clazz);
                    Object value = pd.getReadMethod().invoke(entity);
                    Object copyValue = copyEntities.get(fieldName);
                    // A field named updatedTime is set even when unchanged. Example: snapshot
                    // userName Ann and entity userName Bob adds `user_name` = #{userName}, while a
                    // BigDecimal moving from 1.00 to 1.000001 adds nothing.
                    if (isChange(copyValue, value) || StringUtils.equals(fieldName, "updatedTime")) {
                        String tableFieldName = fieldName;
                        if (getIsUnderscore()) {
                            tableFieldName = getTableFieldName(fieldName);
                        }
                        // The column name sits in backquotes, while the value is a #{} placeholder
                        // that MyBatis binds from the entity's property rather than text written
                        // into the statement.
                        sqlValues.add("`" + tableFieldName + "` = #{" + fieldName + "}");
                    }
                }
            } catch (IntrospectionException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                return null;
            }
        }
        return joinUpdateSql(clazz, sqlValues, tableKeyName, keyName);
    }

    /**
     * Wraps the SET fragments as UPDATE `table` SET a,b WHERE `key`=#{key}; with key userId and
     * underscore on, the tail is WHERE `user_id`=#{userId}.
     */
    private static String joinUpdateSql(Class<?> clazz, List<String> sqlValues, String tableKeyName, String keyName) {
        if (sqlValues.isEmpty()) {
            // 没有要更新的字段时只写回主键，语句仍然有效
            sqlValues.add("`" + tableKeyName + "` = #{" + keyName + "}");
        }
        String tableName = getTableName(clazz, IS_UNDERSCORE);
        return "UPDATE `" + tableName + "` SET " + String.join(",", sqlValues) + " WHERE `" + tableKeyName + "`=#{" + keyName + "}";
    }

    /**
     * Null to null counts as unchanged and null to any value as changed. Two BigDecimals count as
     * changed only when they differ by more than 0.00001, so 2.50 against 2.5 is unchanged even
     * though BigDecimal.equals tells them apart.
     */
    private static boolean isChange(Object copyValue, Object value) {
        if (copyValue == null) {
            return value != null;
        }
        Class<?> clazz = copyValue.getClass();
        if (clazz.equals(BigDecimal.class)) {
            return value == null || ((BigDecimal) copyValue).subtract((BigDecimal) value).abs().compareTo(new BigDecimal(0.00001)) > 0;
        } else {
            return !Objects.equals(copyValue, value);
        }

    }

    /**
     * Returns null unless the class is registered in PoCache with exactly one key field and a
     * snapshot is cached under that key's current value.
     */
    public static ChangedPropertyCollection getChangedPropertyCollection(Object entity) {
        Class<?> clazz = entity.getClass();
        if (!PoCache.containsPoKey(clazz.getName())) {
            return null;
        }
        List<KeyFieldCache> keys = PoCache.getKeys(clazz.getName());
        if (keys == null || keys.size() != 1) {
            return null;
        }
        try {
            // The key value comes from the cached key field's read method, and the cache key is
            // built from that value alone, without the class name.
            String key = getPoCopyKey(keys.get(0).getReadMethod().invoke(entity));
            Object copyObject = CacheManage.get(key, clazz);
            if (copyObject == null) {
                return null;
            }
            return getUpdateProperty(entity, copyObject);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            return null;
        }
    }

    /**
     * Runs the same lookup as getChangedPropertyCollection but returns update SQL from the diff,
     * using the key field's own name for the WHERE placeholder.
     */
    public static String getOptimizationSql(Object entity) {
        Class<?> clazz = entity.getClass();
        if (!PoCache.containsPoKey(clazz.getName())) {
            return null;
        }
        List<KeyFieldCache> keys = PoCache.getKeys(clazz.getName());
        if (keys == null || keys.size() != 1) {
            return null;
        }
        try {
            String key = getPoCopyKey(keys.get(0).getReadMethod().invoke(entity));
            Object copyObject = CacheManage.get(key, clazz);
            if (copyObject == null) {
                return null;
            }
            return getUpdateSql(keys.get(0).getField().getName(), entity, copyObject);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            return null;
        }
    }

    /**
     * Builds an UPDATE from every mapped non-null property, plus updatedTime even when null,
     * without consulting any snapshot; it returns null on any reflection failure.
     */
    private static String getNotNullSql(String keyName, Object entity) {
        Class<?> clazz = entity.getClass();
        String tableKeyName = getIsUnderscore() ? getTableFieldName(keyName) : keyName;
        Field[] fields = ReflectionUtil.getClassFields(clazz);
        List<String> sqlValues = new LinkedList<>();
        for (Field field : fields) {
            try {
                if (!field.isAnnotationPresent(NotMapped.class)) {
                    String fieldName = field.getName();
                    String readName = getReadName(field);
                    // Fields marked Key or named id stay out of SET, so the key appears only in
                    // the WHERE clause.
                    if (field.isAnnotationPresent(Key.class) || Objects.equals(fieldName, "id")) {
                        continue;
                    }
                    PropertyDescriptor pd = new PropertyDescriptor(readName, clazz);
                    Object value = pd.getReadMethod().invoke(entity);
                    if (value != null || StringUtils.equals(fieldName, "updatedTime")) {
                        String tableFieldName = fieldName;
                        if (getIsUnderscore()) {
                            tableFieldName = getTableFieldName(fieldName);
                        }
                        sqlValues.add("`" + tableFieldName + "` = #{" + fieldName + "}");
                    }
                }
            } catch (IntrospectionException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                return null;
            }
        }
        return joinUpdateSql(clazz, sqlValues, tableKeyName, keyName);
    }

    /**
     * Needs no snapshot, only PoCache registration with exactly one key field; otherwise it
     * returns null.
     */
    public static String getNotNullSql(Object entity) {
        Class<?> clazz = entity.getClass();
        if (!PoCache.containsPoKey(clazz.getName())) {
            return null;
        }
        List<KeyFieldCache> keys = PoCache.getKeys(clazz.getName());
        if (keys == null || keys.size() != 1) {
            return null;
        }
        return getNotNullSql(keys.get(0).getField().getName(), entity);
    }


    /**
     * Turns the snapshot into a field-name to value map, read through the same accessors as the
     * entity so both sides compare the same properties. Returns null when a property lacks
     * accessors or a getter fails.
     */
    private static Map<String, Object> getCopyMap(Object copyObj) {
        Class<?> clazz = copyObj.getClass();
        try {
            Field[] fields = ReflectionUtil.getClassFields(clazz);
            Map<String, Object> results = new HashMap<>();
            for (Field field : fields) {
                try {
                    String fieldName = field.getName();
                    String readName = getReadName(field);
                    PropertyDescriptor pd = new PropertyDescriptor(readName, clazz);
                    results.put(fieldName, pd.getReadMethod().invoke(copyObj));
                } catch (IntrospectionException ex) {
                    return null;
                }
            }
            return results;
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            return null;
        }
    }

    /**
     * 读属性名：boolean类型的isX字段读作x
     */
    public static String getReadName(Field field) {
        String fieldName = field.getName();
        // A primitive boolean field isDelete becomes delete, so PropertyDescriptor looks for
        // isDelete() and setDelete(); a Boolean wrapper field keeps its full name.
        if (field.getType().equals(boolean.class) && fieldName.startsWith("is")) {
            return shiftFirstCharToLower(fieldName.replaceFirst("is", ""));
        }
        return fieldName;
    }

    /**
     * 表名：Table注解的值，否则为下划线形式或首字母小写的类名
     */
    public static String getTableName(Class<?> clazz, boolean isUnderscore) {
        if (clazz.isAnnotationPresent(Table.class)) {
            return clazz.getAnnotation(Table.class).value();
        } else if (isUnderscore) {
            return getTableFieldName(clazz.getSimpleName());
        } else {
            return toLowerFirstChar(clazz.getSimpleName());
        }
    }

    // Shifts the first character by 32, which turns an upper-case letter into lower case
    private static String shiftFirstCharToLower(String string) {
        char[] charArray = string.toCharArray();
        // Expects a non-empty string; an empty one makes charArray[0] throw.
        charArray[0] += 32;
        return String.valueOf(charArray);
    }

    /**
     * Lowers each capital and starts a new segment before it except at index 0. userName gives
     * user_name, OrderItem gives order_item, and a run of capitals splits per letter, so ID gives
     * i_d.
     */
    public static String getTableFieldName(String name) {
        char[] charArray = name.toCharArray();
        int lastIndex = 0;
        List<String> result = new LinkedList<>();
        int i;
        for (i = 0; i != charArray.length; i++) {
            if (charArray[i] >= 'A' && charArray[i] <= 'Z') {
                charArray[i] += 32;
                if (i != 0) {
                    result.add(String.copyValueOf(charArray, lastIndex, i - lastIndex));
                    lastIndex = i;
                }
            }
        }
        // Adds the segment left after the loop; an empty name adds one empty segment, so the
        // result is empty.
        result.add(String.copyValueOf(charArray, lastIndex, i - lastIndex));
        return String.join("_", result);
    }

    /**
     * Lowers the first char only when it is an ASCII capital; an empty string throws on
     * charArray[0].
     */
    private static String toLowerFirstChar(String string) {
        char[] charArray = string.toCharArray();
        if (charArray[0] >= 'A' && charArray[0] <= 'Z') {
            charArray[0] += 32;
        }
        return String.valueOf(charArray);
    }

}
