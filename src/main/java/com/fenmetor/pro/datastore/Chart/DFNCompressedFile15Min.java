package com.fenmetor.pro.datastore.Chart;

public class DFNCompressedFile15Min {
}
