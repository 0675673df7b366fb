package com.fenmetor.pro.datastore;

class H2ValidatedSymbolStore extends ValidatedSymbolStore {}
