/*
 * Hashes a file's whole contents with MD5, reading it in 8192-byte blocks. The 16-byte digest is
 * returned as 32 hex characters.
 */
package com.fenmetor.shared;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The MD5 checksum of a file, as lower-case hex.
 */
public class MD5 {

    public static String getHashString(File file) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                md5.update(buffer, 0, read);
            }
        } finally {
            // Runs even when a read fails, so the stream is closed.
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            // The mask turns a signed byte into 0 to 255: -1 becomes ff and 10 becomes 0a.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
