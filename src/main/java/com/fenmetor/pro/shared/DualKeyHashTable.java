/*
 * Keeps two Hashtables that map their keys to the same value, so entries must be added through put
 * to stay paired. Each remove method also deletes the matching entry from the other table by
 * scanning for an equal value.
 */
package com.fenmetor.pro.shared;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Hash table of V values, reachable by either of two keys (of type K1 and K2).
 */
public class DualKeyHashTable<K1, K2, V> {
	private Hashtable<K1, V> table1;
	private Hashtable<K2, V> table2;
	
	public DualKeyHashTable() {
		table1 = new Hashtable<K1, V>();
		table2 = new Hashtable<K2, V>();		
	}
	
	/**
	 * Hashtable rejects null keys and values, so any null argument throws NullPointerException.
	 */
	public void put(K1 key1, K2 key2, V value) {
        table1.put(key1, value);
        table2.put(key2, value);
	}
	
	public V getViaKey1(K1 key1) {
		return table1.get(key1);
	}
	
	public V getViaKey2(K2 key2) {
		return table2.get(key2);
	}
	
	public V removeViaKey1(K1 key1) {
		Object returnValue = table1.remove(key1);
		
		// Also remove key2
		for(Enumeration keys2 = table2.keys(); keys2.hasMoreElements(); ) {
			K2 key2 = (K2)keys2.nextElement();
			// Only the first entry found whose value equals the removed one is dropped; if key1
			// was absent, returnValue is null, equals never matches and table2 stays unchanged.
			if(table2.get(key2).equals(returnValue)) {
				table2.remove(key2);
				break;
			}
		}
		return (V)returnValue;
	}
	
	public V removeViaKey2(K2 key2) {
		Object returnValue = table2.remove(key2);
		
		// Also remove key1
		for(Enumeration keys1 = table1.keys(); keys1.hasMoreElements(); ) {
			K1 key1 = (K1)keys1.nextElement();
			if(table1.get(key1).equals(returnValue)) {
				table1.remove(key1);
				break;
			}
		}
		return (V)returnValue;		
	}
}
