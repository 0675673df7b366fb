/*
 * Extracts a native DDE library bundled as a resource into the JVM temp directory and loads it
 * with System.load. initialize first picks the 32- or 64-bit file name, then loadDDENativeLibrary
 * runs extraction unless an earlier call already loaded the library. extractAndLoadLibraryFile
 * reuses an existing temp file only when its MD5 matches the resource; otherwise it rewrites the
 * file and then loads it. Both the static extracted flag and nativeDllFileName are shared by every
 * call, and the name must be set before extraction reads it.
 */
package com.fenmetor.pro.ui.newddeserver;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DDEdllLoader {

    /**
     * Becomes true only after a load succeeds; once true, later initialize calls return true
     * without touching the file system.
     */
    private static boolean extracted = false;
    /**
     * Used both as the resource name and as the temp file name, so replacing it here changes both.
     */
    private static String nativeDllFileName = "JavaDDE.dll";

    /**
     * Returns whether the library is loaded; the architecture check must come before loading so
     * the 64-bit name is used throughout.
     */
    public static boolean initialize() {
        if (SharedMethods.is64BitArchitecture()) {
            nativeDllFileName = "JavaDDEx64.dll";
        }

        loadDDENativeLibrary();
        return extracted;
    }

    private static void loadDDENativeLibrary() {

        if (extracted) {
            return;
        }

        String packagePath = "com/fenmetor/pro/ui/newddeserver";

        // The copy lands at tmpdir/<nativeDllFileName>, the same place later runs look for it to
        // reuse.
        String destinationFileLocation = new File(System.getProperty("java.io.tmpdir")).getAbsolutePath();

        if (extractAndLoadLibraryFile(packagePath, nativeDllFileName, destinationFileLocation)) {
            extracted = true;
        } else {
            extracted = false;
        }
    }

    /**
     * Loads by absolute path; an UnsatisfiedLinkError is logged and turned into false instead of
     * propagating.
     */
    private static synchronized boolean loadNativeLibrary(String libraryFileLocation, String libraryName) {
        try {
            File libFile = new File(libraryFileLocation, libraryName);
            System.load(libFile.getAbsolutePath());
        } catch (UnsatisfiedLinkError ex) {
            DFNLogger.error(DDEdllLoader.class, "UnsatisfiedLinkError", new Exception(ex.getMessage()));
            return false;
        }
        return true;
    }

    private static boolean extractAndLoadLibraryFile(String libraryFilePath, String libraryFileName, String targetDir) {
        final String nativeLibraryFilePath = libraryFilePath + "/" + libraryFileName;
        final File extractedLibFile = new File(targetDir, libraryFileName);

        try {
            InputStream inputStream = FileSystemManager.getInputStream("com/fenmetor/pro/ui/newddeserver/" + nativeDllFileName);

            // An existing file is reused only when its MD5 equals the bundled resource's; on
            // mismatch it is deleted, and a failed delete throws an IOException that ends in false
            // below.
            if (extractedLibFile.exists()) {
                // test md5sum value
                String md5sum1 = md5sum(inputStream);
                String md5sum2 = md5sum(new FileInputStream(extractedLibFile));

                if (md5sum1.equals(md5sum2)) {
                    return loadNativeLibrary(targetDir, libraryFileName);
                } else {
                    // delete old, invalid library file
                    boolean deletionSucceeded = extractedLibFile.delete();
                    if (!deletionSucceeded) {
                        throw new IOException("failed to remove existing native library file: "
                                + extractedLibFile.getAbsolutePath());
                    }
                }
            }

            final FileOutputStream fstream = new FileOutputStream(extractedLibFile);

            // Copies the resource into the temp file in chunks of up to 1024 bytes.
            final byte[] buffer = new byte[1024];
            int readBytes = 0;
            InputStream buf = FileSystemManager.getInputStream("com/fenmetor/pro/ui/newddeserver/" + nativeDllFileName);
            if (buf != null) {
                while ((readBytes = buf.read(buffer)) != -1) {
                    fstream.write(buffer, 0, readBytes);
                }
            }

            fstream.close();
            buf.close();
            // Off Windows the file is made mode 755; any chmod failure is ignored and the load is
            // still attempted.
            if (!System.getProperty("os.name").contains("Windows")) {
                try {
                    Runtime.getRuntime().exec(new String[]{"chmod", "755", extractedLibFile.getAbsolutePath()}).waitFor();
                } catch (Exception e) {
                }
            }
            return loadNativeLibrary(targetDir, libraryFileName);
        } catch (IOException e) {
            DFNLogger.error(DDEdllLoader.class, "", e);
            return false;
        }
    }

    /**
     * Reads the whole stream through a DigestInputStream and closes it in the finally block; the
     * 16 digest bytes become a String in the default charset, which here is only compared for
     * equality.
     */
    static String md5sum(InputStream stream) throws IOException {
        BufferedInputStream in = new BufferedInputStream(stream);
        try {
            MessageDigest e = MessageDigest.getInstance("MD5");
            DigestInputStream din = new DigestInputStream(in, e);

            // The empty body is enough because each read already feeds the digest.
            while (din.read() >= 0) {
            }

            ByteArrayOutputStream md5out = new ByteArrayOutputStream();
            md5out.write(e.digest());
            return md5out.toString();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException("MD5 algorithm is not available: " + ex);
        } finally {
            in.close();
        }
    }
}
