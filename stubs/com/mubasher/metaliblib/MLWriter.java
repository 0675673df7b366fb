// Stand-in for the MetaStock MetaLib writer factory (a Windows COM library that is not available
// here): create reports MetaLib unavailable with a ComException, as the callers expect when MetaLib
// is not installed.
package com.mubasher.metaliblib;

import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.types.ClsCtx;

public class MLWriter {

    private MLWriter() {
    }

    public static IMLWriter create(ClsCtx context) {
        throw new ComException("MetaStock MetaLib is not available on this system");
    }
}
