/*
 * Stand-in for the Windows DDE library's clipboard formats (com.pretty_tools.dde.ClipboardFormat):
 * the text formats a DDE item can be asked in, with their Windows clipboard format numbers.
 */
package com.pretty_tools.dde;

public enum ClipboardFormat {

    CF_TEXT(1),
    CF_UNICODETEXT(13);

    private final int nativeCode;

    ClipboardFormat(int nativeCode) {
        this.nativeCode = nativeCode;
    }

    public int getNativeCode() {
        return nativeCode;
    }
}
