/*
 * Stand-in for the JNIWrapper COM automation object (com.jniwrapper.win32.automation.IDispatch):
 * what a COM call returns before it is queried for a specific interface.
 */
package com.jniwrapper.win32.automation;

public interface IDispatch {
}
