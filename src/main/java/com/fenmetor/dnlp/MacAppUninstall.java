/*
 * Adds the uninstaller jar to the classpath, then calls the uninstaller's static main by
 * reflection with the same arguments; any failure is logged, not thrown.
 */
package com.fenmetor.dnlp;

import com.fenmetor.shared.InstallLogger;
import com.fenmetor.shared.SharedMethods;

import java.io.File;
import java.lang.reflect.Method;

public class MacAppUninstall {

	public MacAppUninstall() {

	}

	public static void main(String[] args) {
		try {
			// Load the uninstaller jar at runtime and hand the arguments to its main method
			File file = new File(com.fenmetor.shared.SharedMethods.getUnInstallerFolder() + "/uninstaller.jar");
			SharedMethods.addToClasspath(file.toURI().toURL());
			Class<?> clazz = Class.forName("com.fenmetor.jnlp.Uninstaller");
			Class<?>[] mainArgs = new Class<?>[] { args.getClass() };
			java.lang.reflect.Method main = clazz.getMethod("main", mainArgs);
			// Wrapping args in an Object array makes invoke pass the whole array as the single
			// String[] parameter instead of spreading it as varargs.
			Object[] mainParams = new Object[] { args };
			main.invoke(null, mainParams);
		} catch (Exception e) {
			InstallLogger.error(MacAppUninstall.class, "Error-", e);
		}
	}
}
