// Stand-in for the market-data SDK's IConstants: the user type sent with every price-server login.
package com.mubasher.mmdi.constants;

public interface IConstants {

    enum USER_TYPES {
        PRO_NEW
    }
}
