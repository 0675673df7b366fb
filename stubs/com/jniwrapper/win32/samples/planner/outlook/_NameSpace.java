/*
 * Stand-in for the Outlook automation namespace (com.jniwrapper.win32.samples.planner.outlook.
 * _NameSpace): a session's folders. Only reached through Application, which is never available.
 */
package com.jniwrapper.win32.samples.planner.outlook;

import com.jniwrapper.win32.automation.types.Variant;

public interface _NameSpace {

    void logon(Variant profile, Variant password, Variant showDialog, Variant newSession);

    MAPIFolder getDefaultFolder(OlDefaultFolders folder);
}
