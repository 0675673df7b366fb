/*
 * Gson type token for a DataObject holding a UserProfile.
 */
package com.fenmetor.pro.workspace;

import com.google.gson.reflect.TypeToken;

final class UserDataClosure3 extends TypeToken<DataObject<UserProfile>> {

    UserDataClosure3() {
    }
}
