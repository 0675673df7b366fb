package com.fenmetor.pro.ui.shared;

/**
 * A place in the saved workspace layout that holds components: a page, a desktop frame or a pane
 * of a flex sheet. Plugins keep it as their parent component object.
 */
public interface ContainerObject {
}
