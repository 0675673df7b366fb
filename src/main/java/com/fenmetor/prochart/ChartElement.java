/*
 * Declares an empty interface with no methods, usable as a shared type.
 */
package com.fenmetor.prochart;

public interface ChartElement {

}
