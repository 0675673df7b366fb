/*
 * Class loader for generated condition classes. Names containing the prefix in classNamePrefix are
 * defined from a .class file under CONDITIONAL_WATCHLISTS_CLASSPATH, and any other name, or a
 * missing file, falls back to Class.forName on the stored parent loader. As a ClassLoader,
 * findClass runs only after the default parent delegation has failed.
 */
package com.fenmetor.pro.ui.watchlist.conditionalwatchlist;

import com.fenmetor.pro.shared.DFNLogger;

import java.io.File;
import java.io.FileInputStream;

public class FunctionLoader
extends ClassLoader {
    private ClassLoader parent;
    private String classNamePrefix = "CWB";

    public FunctionLoader(ClassLoader classLoader) {
        this.parent = classLoader;
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (name.contains(this.classNamePrefix)) {
            byte[] classBytes = this.loadClassData(name);
            if (classBytes != null && classBytes.length > 0) {
                return this.defineClass(name, classBytes, 0, classBytes.length);
            }
            return Class.forName(name, true, this.parent);
        }
        return Class.forName(name, true, this.parent);
    }

    private final byte[] loadClassData(String name) {
        try {
            // Example: "a.b.CWBx" becomes the file a/b/CWBx.class under the watchlist classpath.
            String fileName = name.replaceAll("\\.", "/");
            File file = new File(ConditionalWatchlistsUI.CONDITIONAL_WATCHLISTS_CLASSPATH + System.getProperty("file.separator") + fileName + ".class");
            // A missing file makes the FileInputStream fail, so the error is logged and null is
            // returned, which leads to the parent-loader fallback.
            byte[] buffer = new byte[(int)file.length()];
            FileInputStream fis = new FileInputStream(file);
            for (int i = 0; i < buffer.length; ++i) {
                buffer[i] = (byte)fis.read();
            }
            fis.close();
            try {
                // The file is deleted once read, so a second load of the same name finds no file.
                file.delete();
            }
            catch (Exception ignored) {
            }
            return buffer;
        }
        catch (Exception e) {
            DFNLogger.error(FunctionLoader.class, "", e);
            return null;
        }
    }
}
