/*
 * Stand-in for the Outlook automation folder (com.jniwrapper.win32.samples.planner.outlook.
 * MAPIFolder): a folder's items. Only reached through Application, which is never available.
 */
package com.jniwrapper.win32.samples.planner.outlook;

public interface MAPIFolder {

    _Items getItems();
}
