package com.fenmetor.Chart.PropertyDialogs;

/**
 * Helper of a study properties pop-up; the pop-up only declares a field of this type and leaves it
 * null, so it has no members.
 */
public class PropertyPopupHelper {
}
