/*
 * Gson type token that makes fromJson return a LinkedHashMap of String keys to String values.
 */
package com.fenmetor.pro.formulaCol;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

final class FormulaColumnStoreTypeToken extends TypeToken<LinkedHashMap<String, String>> {
}
