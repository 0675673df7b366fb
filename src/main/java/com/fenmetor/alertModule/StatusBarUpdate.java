/*
 * Callback for status text and alert creation or deletion.
 */
package com.fenmetor.alertModule;

public interface StatusBarUpdate {

    public void updateStatus(String alias, String status);
    public void alertDeleted();
    public void alertCreated();

}
