package com.fenmetor.pro.filedownload;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JFileChooser;

/**
 * Documents attached to announcements and fair value reports. A file name request is answered with
 * the file's name and id separated by "|"; the file itself is fetched from the content service
 * (RT=87) and saved where the user chooses.
 */
public class FileDownloader {

    /**
     * Splits a file name reply into {name, id}; an empty reply gives two empty strings.
     */
    public static String[] processFileSearch(String message) {
        String[] result = {"", ""};
        if (SharedMethods.isNullOrEmptyString(message)) {
            return result;
        }
        // Limit 2 keeps any later "|" in the id: "a|b|c" gives {"a", "b|c"}. With no "|", the id
        // is "".
        String[] tokens = message.trim().split("\\|", 2);
        result[0] = tokens[0].trim();
        if (tokens.length > 1) {
            result[1] = tokens[1].trim();
        }
        return result;
    }

    /**
     * Downloads the document with the given id and saves it to a file the user picks.
     */
    public static void loadFile(String fileId) {
        HttpURLConnection connection = null;
        try {
            // The id is URL-encoded, so "&", spaces or "=" in it cannot change the query.
            URL url = new URL(Settings.getMixService() + "?RT=87&ID=" + URLEncoder.encode(fileId, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            // The same setting bounds both connecting and each read.
            connection.setConnectTimeout(Settings.getHttpReadTimeout());
            connection.setReadTimeout(Settings.getHttpReadTimeout());
            // getResponseCode sends the request. Any status other than 200 is logged, and no
            // dialog is shown.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                DFNLogger.log(FileDownloader.class, "File " + fileId + " not downloaded, status " + connection.getResponseCode());
                return;
            }
            JFileChooser chooser = new JFileChooser();
            chooser.setDialogTitle(Language.getString("ANN_FILE_DOWNLOAD"));
            // The dialog opens while the response is still pending, and the body is read only
            // after approval. If the user cancels, the body is left unread and the finally
            // disconnects.
            chooser.setSelectedFile(new File(fileName(connection, fileId)));
            if (chooser.showSaveDialog(UIContext.getSharedInstance().getCurrentFrame()) == JFileChooser.APPROVE_OPTION) {
                try (InputStream in = connection.getInputStream()) {
                    // A file that already exists at the chosen path is overwritten.
                    Files.copy(in, chooser.getSelectedFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(FileDownloader.class, "File download failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The name the server gives in Content-Disposition, without any folder part, or the id.
     */
    private static String fileName(HttpURLConnection connection, String fileId) {
        String disposition = connection.getHeaderField("Content-Disposition");
        if (disposition != null) {
            int index = disposition.indexOf("filename=");
            if (index >= 0) {
                // 9 is the length of "filename=". Quotes are removed.
                String name = disposition.substring(index + 9).replace("\"", "").trim();
                // Header characters come in as ISO-8859-1, so they are turned back into bytes and
                // read as UTF-8 to restore non-Latin names. getName drops any folder part so the
                // suggestion stays a bare file name.
                name = new File(new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).getName();
                if (!name.isEmpty()) {
                    return name;
                }
            }
        }
        // The fallback is the id, also without any folder part.
        return new File(fileId).getName();
    }
}
