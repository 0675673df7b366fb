// Stand-in for the MetaStock MetaLib registration object (a Windows COM library that is not
// available here): create reports MetaLib unavailable with a ComException, which the callers read
// as "MetaLib is not registered".
package com.mubasher.metaliblib;

import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.types.ClsCtx;

public class MLRegistration {

    private MLRegistration() {
    }

    public static MLRegistration create(ClsCtx context) {
        throw new ComException("MetaStock MetaLib is not available on this system");
    }

    public void setRegistrationInfo(BStr user, BStr key) {
        throw new ComException("MetaStock MetaLib is not available on this system");
    }
}
