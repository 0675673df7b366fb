package com.fenmetor.pro.metastock;

public class HistoryRecord {
}
