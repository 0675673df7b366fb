/*
 * Lets a caller toggle a header and ask whether it is expanded.
 */
package com.fenmetor.pro.shared;

public interface ExpandableHead {
    public void ToggleHead();
    public boolean isHeadExpanded();
}
