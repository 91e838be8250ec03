/*
 * A mutable, serializable pair of key and value; create saves writing the type arguments.
 * Serializing works only when both key and value are serializable.
 */
package com.yx.basic.bean;

import java.io.Serializable;

public class KeyValue<K, V> implements Serializable {
    private K key;
    private V value;

    public KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public static <K, V> KeyValue<K, V> create(K key, V value) {
        return new KeyValue<>(key, value);
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    public void setKey(K key) {
        this.key = key;
    }

    public void setValue(V value) {
        this.value = value;
    }
}
