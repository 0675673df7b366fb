package com.fenmetor.pro.chart;

/**
 * Names are lower case, so name() gives extension-style text such as "png".
 */
public enum ChartConstants$ImageType {
    jpg, png, bmp, jpeg, gif, tiff, wmf, emf, exif
}
