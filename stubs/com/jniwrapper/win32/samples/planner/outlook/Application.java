/*
 * Stand-in for the Outlook automation application (com.jniwrapper.win32.samples.planner.outlook.
 * Application): this build has no Windows COM bridge, so Outlook cannot be started and create
 * reports it unavailable with a ComException.
 */
package com.jniwrapper.win32.samples.planner.outlook;

import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.types.ClsCtx;

public abstract class Application {

    public static Application create(ClsCtx context) {
        throw new ComException("Outlook is not available: this build has no Windows COM bridge");
    }

    public abstract _NameSpace getNamespace(BStr type);
}
