package com.fenmetor.pro.shared;

import java.io.Serializable;

/**
 * A key with the text shown for it, as used in combo boxes and lists. It shows as its value, and two
 * KeyValues are equal when their keys are, so an item can be selected by key alone. They sort by
 * their shown text.
 */
public class KeyValue<K> implements Serializable, Comparable<KeyValue<K>> {

    private K key;
    private String value;

    public KeyValue(K key, String value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public void setKey(K key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    public int compareTo(KeyValue<K> other) {
        // String.valueOf turns a null text into "null", so null texts sort as that word and do not
        // throw.
        return String.valueOf(value).compareTo(String.valueOf(other.value));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KeyValue)) {
            return false;
        }
        Object other = ((KeyValue<?>) o).key;
        // Only keys count: (1, "A") equals (1, "B"), while compareTo orders by text and gives
        // nonzero for these two.
        return key == null ? other == null : key.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes the key alone, matching equals.
        return key == null ? 0 : key.hashCode();
    }
}
