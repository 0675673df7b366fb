package com.fenmetor.pro.shared;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The JSON type of the country lookup answer (SharedMethods.findMyCountry).
 */
class SharedMethodsClosure12 extends TypeToken<Map<String, String>> {
}
