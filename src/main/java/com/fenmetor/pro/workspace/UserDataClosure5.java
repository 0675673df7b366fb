/*
 * Gson type token for an insertion-ordered Integer-to-Integer map.
 */
package com.fenmetor.pro.workspace;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

final class UserDataClosure5 extends TypeToken<LinkedHashMap<Integer, Integer>> {

    UserDataClosure5() {
    }
}
