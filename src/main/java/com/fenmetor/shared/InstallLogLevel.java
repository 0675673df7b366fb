/*
 * Verbosity levels used both as the logger's threshold and as each message's own level.
 */
package com.fenmetor.shared;

public enum InstallLogLevel
{
	NONE,INFO,DEBUG,ERROR
}
