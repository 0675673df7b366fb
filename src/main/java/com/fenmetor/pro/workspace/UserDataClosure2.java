/*
 * Gson type token for deserializing a DataObject holding a UserProfile.
 */
package com.fenmetor.pro.workspace;

import com.google.gson.reflect.TypeToken;

final class UserDataClosure2 extends TypeToken<DataObject<UserProfile>> {

    UserDataClosure2() {
    }
}
