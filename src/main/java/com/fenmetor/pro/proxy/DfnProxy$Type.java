package com.fenmetor.pro.proxy;

public enum DfnProxy$Type {
PROXY_DIRECT("DIRECT"), PROXY_MANUAL("MANUAL"), PROXY_AUTOMATIC(
		"AUTOMATIC");
 
private String value;
 
/**
* Instantiates a new type.
*
* @param value
    *            the value
 */
DfnProxy$Type(String value) {
this.value = value;
}
 
@Override
public String toString() {
// Returns the stored label, such as "MANUAL", not the constant name.
return value;
}
}
