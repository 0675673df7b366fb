package com.fenmetor.pro.ui.shared;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Print stream for the redirected standard streams: it writes to the given stream and never
 * reports errors back to the caller.
 */
public class NullPrintStream extends PrintStream {

    public NullPrintStream(OutputStream out) {
        super(out, true);
    }

    /**
     * Always false, so a failure of the underlying stream is never reported back to callers.
     */
    public boolean checkError() {
        return false;
    }
}
