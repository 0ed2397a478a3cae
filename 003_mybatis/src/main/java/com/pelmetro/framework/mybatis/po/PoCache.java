/*
 * Process-wide static registry keyed by class name, holding registered PO classes, one SQL string
 * per key and a key-field list per key. Additions go through synchronized methods; lookups read
 * the maps directly. CyclePoCache relies on both the class registration and the key list before it
 * builds any update.
 */
package com.pelmetro.framework.mybatis.po;

import com.pelmetro.framework.mybatis.dao.cache.KeyFieldCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoCache {

    /**
     * Registered classes by fully qualified name; containsPoKey on this map is the first check in
     * each CyclePoCache entry point.
     */
    private static Map<String, Class<?>> POS = new HashMap<>();
    private static final Map<String, String> SQL_OF_PO = new HashMap<>();
    /**
     * Key fields per class name; CyclePoCache builds an update only when the list has exactly one
     * entry.
     */
    private static final Map<String, List<KeyFieldCache>> KEYS_OF_PO = new HashMap<>();

    public final static String KEY = "id";

    public static synchronized void addPo(Class<?> clazz) {
        POS.put(clazz.getName(), clazz);
    }

    public static Class<?> getPo(String key) {
        return POS.get(key);
    }

    public static boolean containsPoKey(String key) {
        return POS.containsKey(key);
    }

    public static synchronized void addSql(String key, String sql) {
        SQL_OF_PO.put(key, sql);
    }

    public static String getSql(String key){
       return SQL_OF_PO.get(key);
    }

    public static synchronized void addKeys(String key,List<KeyFieldCache> value){
        KEYS_OF_PO.put(key, value);
    }

    public static List<KeyFieldCache> getKeys(String key){
        return KEYS_OF_PO.get(key);
    }

}
