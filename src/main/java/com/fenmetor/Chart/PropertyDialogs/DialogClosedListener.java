/*
 * Callback that receives the study properties popup once it has been closed.
 */
package com.fenmetor.Chart.PropertyDialogs;

public interface DialogClosedListener {
    void dialogClosed(StudyPropertiesPopup popup);
}
