/*
 * Stand-in for the JNIWrapper OLE functions (com.jniwrapper.win32.ole.OleFunctions): this build
 * has no Windows COM bridge, so OLE cannot be initialized and oleInitialize reports COM unavailable
 * with a ComException; oleUninitialize has nothing to undo.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.win32.com.ComException;

public class OleFunctions {

    private OleFunctions() {
    }

    public static void oleInitialize() {
        throw new ComException("COM is not available: this build has no Windows COM bridge");
    }

    public static void oleUninitialize() {
    }
}
