/*
 * Runnable that loads the last news snapshot and then the last announcements snapshot, in that
 * order, on the executing thread.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.datastore.offline.OfflineInMemUtil;

class AuthenticatorClosure6 implements Runnable {

    final Authenticator authenticator;

    AuthenticatorClosure6(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public void run() {
        OfflineInMemUtil.loadNewsLastSnapshot();
        OfflineInMemUtil.loadAnnsLastSnapshot();
    }
}
