/*
 * An option that a radio button can represent, with a display name and an identifier of any type.
 */
package com.fenmetor.pro.ui.shared.radioenum;

public interface RadioEnum {
    String getName();
    Object getId();
}
