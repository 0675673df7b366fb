/*
 * Reads and writes the compressed JSON files that hold shared workspaces, and parses the server's
 * workspace responses. Accepted workspaces are saved in the share folder as ID.acc and sent ones
 * in the send folder as name.shh. Both are Gson JSON passed through the file system manager's
 * compression, and each save first rejects an ID or name that is not a bare file name. Response
 * parsing checks a STAT status code, then pairs pipe-separated header and data tokens to find the
 * new workspace ID. A separate plain file keeps the default workspace ID.
 */
package com.fenmetor.pro.workspace.workspaceShare;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SharedWorkspaceFiles {

	public static final String SHARED_FILE_EXTENSION = "shh";
	public static final String ACCEPTED_FILE_EXTENSION = "acc";
	public static final String WORKSPACE_SHARED = "WORKSPACE SHARED";
	public static final String WORKSPACE_ACCEPTED = "WORKSPACE ACCEPTED";
	public static final String WORKSPACE_REJECTED = "WORKSPACE REJECTED";
	public static final String WORKSPACE = "WORKSPACE";

	/**
	 * Lines are joined without their line breaks, so the result is the file's text with newlines
	 * removed. On a read error, whatever was read so far is returned.
	 */
	public static String getNormalWorkspaceString (String filePath) {
    String line = null;
    BufferedReader br = null;
    InputStream is = FileSystemManager.readFileInUserMachine(filePath);

    StringBuilder sb = new StringBuilder();

    try {
        // If the returned stream is null, the reader constructor throws, the error is logged, and
        // an empty string is returned.
        br = new BufferedReader(new InputStreamReader(is));
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
    } catch (Exception e) {
        DFNLogger.error(SharedWorkspaceFiles.class, "Error in getNormalWorkspaceString--", e);
    } finally {
        if (br != null) {
            try {
                br.close();
            } catch (Exception ex) {
                DFNLogger.error(SharedWorkspaceFiles.class, "Error in resource closing getNormalWorkspaceString()-", ex);
            }
        }
    }

    return sb.toString();
}


	/**
	 * Returns an empty string when reading or decompressing fails. Callers then hand that empty
	 * string to the JSON parser.
	 */
	public static String getNormalWorkspaceFromCompress (String filePath) {
		String json = "";
		try {
			byte[] bytes = FileSystemManager.readByteArrayFromFile (filePath);
			json = FileSystemManager.decompress (bytes);
		} catch (Exception e) {
			DFNLogger.error (SharedWorkspaceFiles.class, "Error in getNormalWorkspaceFromCompress()-", e);
		}
		return json;
	}

	public static void writeCompressContentToFile (String filePath, String content) {
		try {
			byte[] bytes = FileSystemManager.compress (content);
			FileSystemManager.writeByteArrayToFile (filePath, bytes);
		} catch (Exception e) {
			DFNLogger.error (SharedWorkspaceFiles.class, "Error in writeCompressToFile()-", e);
		}
	}

	/**
	 * Compares the name with the last path element that java.io.File extracts, so any directory
	 * part makes them differ. For example, "abc" passes while "a/b" gives "b" and is rejected. A
	 * null is turned into the text "null" first.
	 */
	private static boolean isPlainFileName (String name) {
		String value = String.valueOf (name);
		return new File (value).getName ().equals (value);
	}

	public static void saveTheAcceptedSharedFiles (SharedWorkspaceInfo workspaceObj) {
		// An invalid ID is logged and the save is skipped without an error, so the caller gets no
		// sign of it.
		if (!isPlainFileName (workspaceObj.getWorkspaceID ())) {
			DFNLogger.log (SharedWorkspaceFiles.class, "Invalid workspace ID " + workspaceObj.getWorkspaceID ());
			return;
		}
		String fileName = FileSystemManager.get_APP_DATA_SHARE_WORK_SPACE_PATH () + System.getProperty ("file.separator") + workspaceObj.getWorkspaceID () + "." + ACCEPTED_FILE_EXTENSION;
		String json = new Gson ().toJson (workspaceObj, SharedWorkspaceInfo.class);
		writeCompressContentToFile (fileName, json);
	}
	
	/**
	 * Reads the existing accepted file for the ID, replaces only its content, then rewrites the
	 * whole file through the save method, so the stored name and permission carry over.
	 */
	public static void updateExistingSharedFiles (String workspaceID, String workspaceContent) {
		if (!isPlainFileName (workspaceID)) {
			DFNLogger.log (SharedWorkspaceFiles.class, "Invalid workspace ID " + workspaceID);
			return;
		}
		String fileName = FileSystemManager.get_APP_DATA_SHARE_WORK_SPACE_PATH () + System.getProperty ("file.separator") + workspaceID + "." + ACCEPTED_FILE_EXTENSION;
		SharedWorkspaceInfo info = readTheAcceptedSharedFiles (fileName);
		info.setWorkspaceContent (workspaceContent);
		saveTheAcceptedSharedFiles (info);
	}

	public static void saveTheSendSharedFiles (SharedWorkspaceInfo workspaceObj) {
		if (!isPlainFileName (workspaceObj.getWorkspaceName ())) {
			DFNLogger.log (SharedWorkspaceFiles.class, "Invalid workspace name " + workspaceObj.getWorkspaceName ());
			return;
		}
		// Sent workspaces are keyed by name rather than ID, so saving two with the same name
		// writes the same file.
		String fileName = FileSystemManager.get_APP_DATA_SEND_WORK_SPACE_PATH () + System.getProperty ("file.separator") + workspaceObj.getWorkspaceName () + "." + SharedWorkspaceFiles.SHARED_FILE_EXTENSION;
		String json = new Gson ().toJson (workspaceObj, SharedWorkspaceInfo.class);
		writeCompressContentToFile (fileName, json);
	}

	/**
	 * Gson returns null for an empty string, so a missing or unreadable file gives null here
	 * rather than an object.
	 */
	public static SharedWorkspaceInfo readTheAcceptedSharedFiles (String filePath) {
		String json = getNormalWorkspaceFromCompress (filePath);

		return new Gson ().fromJson (json, SharedWorkspaceInfo.class);
	}

	/**
	 * Returns the WORKSPACE_ID value, or null when the response is not a success or has no such
	 * column. Header and data tokens are read in step: with header A|WORKSPACE_ID and data x|77,
	 * the result is 77.
	 */
	public static synchronized String processUploadWorkspace (String response) {
		if (checkIfWorkSpaceResIsSuccess (response)) {
			JsonElement rootObj = new JsonParser ().parse (response);
			JsonObject head = (JsonObject) ((JsonObject) rootObj).get ("HED"), dat = (JsonObject) ((JsonObject) rootObj).get ("DAT");
			SmartTokenizer headerTokenizer = new SmartTokenizer(head.get (WORKSPACE).getAsString (), "|"), datTokenizer = new SmartTokenizer(dat.get (WORKSPACE).getAsString (), "|");

			while (headerTokenizer.hasMoreElements ()) {
				String token = headerTokenizer.nextToken (), data = datTokenizer.nextToken ();
				if (token.equals ("WORKSPACE_ID")) {
					return data;
				}
			}
		}
		return null;
	}

	/**
	 * Success means a STAT object whose WORKSPACE text starts with 200 or -119 before the first
	 * pipe, such as "200|OK". Text with no pipe or a leading pipe counts as failure. So does JSON
	 * that fails to parse or has a non-object root, and that case is logged.
	 */
	public static synchronized boolean checkIfWorkSpaceResIsSuccess (String response) {
		boolean isSuccess = false;

		try {
			JsonParser parser = new JsonParser ();
			JsonElement jsonElement = parser.parse (response);
			JsonObject rootobj = (JsonObject) jsonElement;
			JsonObject stat = (JsonObject) rootobj.get ("STAT");
			if (stat != null && stat.get (WORKSPACE) != null) {
				String status = stat.get (WORKSPACE).getAsString ();
				int separatorIndex = status.indexOf ("|");

				if (separatorIndex > 0) {
					String responseCode = status.substring (0, separatorIndex);
					isSuccess = responseCode.equals ("200") || responseCode.equals ("-119");
				}
			}
		} catch (Exception ex) {
			DFNLogger.error (SharedWorkspaceFiles.class, "Error - Json validation and success response", ex);
		}

		return isSuccess;
	}

	/**
	 * The file holds only the ID's raw bytes in the platform default charset.
	 * readDefaultWorkspaceID decodes them the same way.
	 */
	public static void saveDefaultWorkspaceID (String workspaceID) {
		String fileName = FileSystemManager.get_APP_DATA_WORK_SPACE_CONFIG_PATH () + System.getProperty ("file.separator") + "ShareWSConfig.properties";
		try {
			FileSystemManager.writeByteArrayToFile (fileName, workspaceID.getBytes ());
		} catch (Exception e) {
			DFNLogger.error (SharedWorkspaceFiles.class, "Error in writeCompressToFile()-", e);
		}
	}

	/**
	 * Returns an empty string when the file cannot be read.
	 */
	public static String readDefaultWorkspaceID () {
		String workspaceID = "";
		byte[] bytes;
		String fileName = FileSystemManager.get_APP_DATA_WORK_SPACE_CONFIG_PATH () + System.getProperty ("file.separator") + "ShareWSConfig.properties";
		try {
			bytes = FileSystemManager.readByteArrayFromFile (fileName);
			workspaceID = new String (bytes);
		} catch (Exception e) {
			DFNLogger.error (SharedWorkspaceFiles.class, "Error in writeCompressToFile()-", e);
		}

		return workspaceID;
	}
}
