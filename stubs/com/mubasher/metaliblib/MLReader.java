// Stand-in for the MetaStock MetaLib reader factory (a Windows COM library that is not available
// here): create reports MetaLib unavailable with a ComException, as the callers expect when MetaLib
// is not installed.
package com.mubasher.metaliblib;

import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.types.ClsCtx;

public class MLReader {

    private MLReader() {
    }

    public static IMLReader create(ClsCtx context) {
        throw new ComException("MetaStock MetaLib is not available on this system");
    }
}
