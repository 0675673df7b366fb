/*
 * Runnable that carries four values and, when run, passes them unchanged to
 * UserData.sendProfileRequest; the final fields fix them at construction, so every run sends the
 * same request.
 */
package com.fenmetor.pro.workspace;

final class UserDataClosure implements Runnable {

    public void run() {
        UserData.sendProfileRequest(profileVersion, resolution, localProfileAvailable, profileString);
    }

        final String profileVersion;
        final String resolution;
        final boolean localProfileAvailable;
        final String profileString;

    UserDataClosure(String profileVersion, String resolution, boolean localProfileAvailable, String profileString) {
        this.profileVersion = profileVersion;
        this.resolution = resolution;
        this.localProfileAvailable = localProfileAvailable;
        this.profileString = profileString;
    }
    }
