/*
 * Declares an empty interface that carries no methods or constants.
 */
package com.fenmetor.pro.core;

public interface Marker {
}
