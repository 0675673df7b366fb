package com.fenmetor.pro.proxy;

import com.fenmetor.pro.shared.Language;

public enum DfnProxy$ErrorType {
CONNECTION_REFUSED("ET_INCORRECT_SOCKET_PORT"),
PERMISSION_DENIED("ET_INCORRECT_SOCKET_HOST"),
AUTHENTICATION_FAILED(
		"ET_INCORRECT_USER_CREDENTIALS"),
/**
 * NO_ERROR uses an empty key.
 */
UNKNOWN_HOST("ET_INCORRECT_WEB_PROXY_SETTINGS"), DEFAULT_ERROR(
		"ET_INCORRECT_DETAILS"), NO_ERROR("");
 
private String message;
 
/**
 * The message is looked up once when the enum class loads. A later language change is not
 * reflected.
 */
DfnProxy$ErrorType(String key) {
this.message = Language.getString(key);
}
 
public String getString() {
return message;
}
}
