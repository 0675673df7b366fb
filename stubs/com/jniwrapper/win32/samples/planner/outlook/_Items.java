/*
 * Stand-in for the Outlook automation item list (com.jniwrapper.win32.samples.planner.outlook.
 * _Items): adds a new item of a given type. Only reached through Application, which is never
 * available.
 */
package com.jniwrapper.win32.samples.planner.outlook;

import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.types.Variant;

public interface _Items {

    IDispatch add(Variant type);
}
