/*
 * Gives Gson the full generic type LinkedHashMap<String, ShortCutKeyObject> through a TypeToken
 * subclass, for parsing stored shortcuts.
 */
package com.fenmetor.pro.commands.shortcut;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

class ShortCutKeyMapTypeToken extends TypeToken<LinkedHashMap<String, ShortCutKeyObject>> {

    final ShortCutKeyStore owner;

    ShortCutKeyMapTypeToken(ShortCutKeyStore owner) {
        this.owner = owner;
    }

}
