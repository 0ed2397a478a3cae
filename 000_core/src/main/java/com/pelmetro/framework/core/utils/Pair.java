/*
 * Key and value pair set once in the constructor; it has no setters.
 */
package com.pelmetro.framework.core.utils;

/**
 * 键值对
 */
public class Pair<K, V> {

    private K key;
    private V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
