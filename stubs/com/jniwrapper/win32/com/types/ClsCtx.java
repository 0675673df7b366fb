/*
 * Stand-in for the JNIWrapper COM server context (com.jniwrapper.win32.com.types.ClsCtx): where a
 * COM object is to run, with the Windows CLSCTX values.
 */
package com.jniwrapper.win32.com.types;

public class ClsCtx {

    public static final ClsCtx LOCAL_SERVER = new ClsCtx(4);
    /** In-process server, in-process handler, local server and remote server. */
    public static final ClsCtx ALL = new ClsCtx(1 | 2 | 4 | 16);

    private final int value;

    private ClsCtx(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
