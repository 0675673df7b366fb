package com.fenmetor.pro.ui.dfntable;

/**
 * This interface provide functionality to override default pop up title
 */
public interface PopUpTitleInterface {

/**
 * getPopUpTile method helps to set your pop up title
 *
 * @return Pop up title String
 */
    String getPopUpTile();
}
