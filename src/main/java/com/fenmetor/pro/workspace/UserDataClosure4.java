/*
 * Gson type token for an insertion-ordered map from Integer keys to lists of PageObject.
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.pro.ui.shared.PageObject;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

final class UserDataClosure4 extends TypeToken<LinkedHashMap<Integer, List<PageObject>>> {

    UserDataClosure4() {
    }
}
