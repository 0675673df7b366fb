package com.fenmetor.pro.datastore.marketactivitymonitor;

public class MonitorActions {
}
