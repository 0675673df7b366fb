/*
 * Runs the uninstall after a yes/no dialog. It first installs itself as the security policy,
 * giving every code source the same permission set. It then removes the platform's shortcuts and
 * application bundles, and finally hands the profile and user data folders to the progress window
 * for deletion. Each removal step catches and logs its own exceptions, so one failing step does
 * not stop the later ones.
 */
package com.fenmetor.jnlp;

import com.fenmetor.shared.InstallLogger;
import java.security.Permissions;
import com.fenmetor.shared.ProgressBarUI;
import com.fenmetor.shared.SharedMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketPermission;
import java.security.AllPermission;
import java.security.CodeSource;
import java.security.PermissionCollection;
import java.security.Policy;
import java.util.Properties;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.swing.JOptionPane;

public class Uninstaller extends Policy {
	/**
	 * Shared by every instance and filled only on the first construction; getPermissions returns
	 * this same collection for any code source.
	 */
	private static PermissionCollection perms;

	// Installs this instance as the system-wide security policy
	public Uninstaller() {
		if (perms == null) {
			perms = new Permissions();
			addPermissions();
		}
		// Policy.setPolicy is static, so this replaces the JVM-wide policy with this object.
		setPolicy(this);
	}

	public static void main(String[] args) {
		Properties prop = new Properties();
		String  message = "Do you want to completely remove "+SharedMethods.SHORTCUT_NAME;
		String title = SharedMethods.SHORTCUT_NAME+" Uninstall";
		int reply = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION);
		if (reply == JOptionPane.YES_OPTION)	{
			try {
				new Uninstaller();
				if (SharedMethods.isMacOSX()) {
					removeMacShortcuts();
					removeMacApplication();
					removeMacUninstallApplication();
				} else if (SharedMethods.isWindows()) {
					removeWindowShortcut();
				}
				// Runs on every platform, after the OS-specific steps.
				try {
					ProgressBarUI.progressBar(new File(SharedMethods.getUserProfilePath()), new File(SharedMethods.getUserDataDirPath()),title);
				} catch (Exception e) {
					InstallLogger.error(Uninstaller.class, "Error-", e);
				}
			} catch (Exception e) {
				InstallLogger.error(Uninstaller.class, "Error--", e);
			}
		}
	}

	@Override
	public PermissionCollection getPermissions(CodeSource codesource) {
		return perms;
	}

	private static void addPermissions() {
		SocketPermission socketPermission = new SocketPermission("*", "accept, connect, listen, resolve");
		AllPermission allPermission = new AllPermission();
		perms.add(socketPermission);
		perms.add(allPermission);

	}

	private static void removeWindowShortcut() {
		if (!SharedMethods.isWindows())
			return;
		try {
			InputStream in = Uninstaller.class.getClassLoader().getResourceAsStream("com/fenmetor/shared/remove.vbs");
			byte[] chunk = new byte[1000];
			StringBuilder sb = new StringBuilder();
			// Reads the bundled script in 1000-byte chunks until read returns -1 at end of stream;
			// bytes become text with the platform default charset.
			for (int count = -1; (count = in.read(chunk)) > 0;)
				sb.append(new String(chunk, 0, count));
			String script = sb.toString();

			// Swaps the $SHORTCUT$ placeholder for the shortcut name so the script receives that
			// name.
			script = script.replace("$SHORTCUT$", SharedMethods.SHORTCUT_NAME);

			File path = new File(SharedMethods.getDownloadPath() + "temp/");
			path.mkdirs();
			System.out.println(script);

			File vbsOutPath = new File(path.getAbsoluteFile() + "/" + "delete" + ".vbs");
			System.out.println(vbsOutPath.getAbsoluteFile());
			FileOutputStream out = new FileOutputStream(vbsOutPath);
			out.write(script.getBytes());
			out.flush();
			out.close();

			// The script runs through cscript under cmd, and waitFor blocks until it exits, so
			// this step finishes before the profile deletion begins.
			Process p = Runtime.getRuntime().exec("cmd /C cscript \"" + vbsOutPath + "\"");
			p.waitFor();
		} catch (Exception e) {
			InstallLogger.error(Uninstaller.class, "Error--", e);
		}
	}

	@SuppressWarnings("restriction")
	private static void removeMacShortcuts() {
		try {
			// Finder script that resolves the desktop item named after the shortcut and deletes
			// it.
			String deleteOldAlias = " tell application \"Finder\"\n" + "   set the file_to_delete to alias (((path to desktop folder from user domain) as string) & \""
							+ SharedMethods.SHORTCUT_NAME + "\")\n" + "   delete the file_to_delete\n" + " end tell";
			ScriptEngineManager mgr = new ScriptEngineManager();
			// If no engine is registered under this name, getEngineByName returns null and the
			// eval below throws, which the inner catch logs.
			ScriptEngine engine = mgr.getEngineByName("AppleScript");
			InstallLogger.log(Uninstaller.class, ".....deleteOldAlias..........." + deleteOldAlias);
			try {
				engine.eval(deleteOldAlias);
			} catch (Exception e) {
				InstallLogger.error(Uninstaller.class, "Error-", e);
			}
		} catch (Exception e) {
			InstallLogger.error(Uninstaller.class, "Error-", e);
		}
	}

	private static void removeMacApplication() {
		try {
			// Bundle expected in the Applications folder under the user's home, e.g.
			// ~/Applications/<shortcut name>.app; removeDirectory deletes it.
			String path = System.getProperty("user.home") + "/Applications/"+ SharedMethods.SHORTCUT_NAME + ".app";
			InstallLogger.log(Uninstaller.class, "..path.."+path);
			File file = new File(path);	
			SharedMethods.removeDirectory(file);
		} catch (Exception e) {
			InstallLogger.error(Uninstaller.class, "Error-", e);
		}
	}
	
	private static void removeMacUninstallApplication() {
		try {
			// Same location as the main bundle, but the name carries UNINSTALL_PART between the
			// shortcut name and the .app suffix.
			String path = System.getProperty("user.home") + "/Applications/" + SharedMethods.SHORTCUT_NAME + SharedMethods.UNINSTALL_PART + ".app";
			InstallLogger.log(Uninstaller.class, "..path.." + path);
			File file = new File(path);
			SharedMethods.removeDirectory(file);
		} catch (Exception e) {
			InstallLogger.error(Uninstaller.class, "Error-", e);
		}
	}

}
