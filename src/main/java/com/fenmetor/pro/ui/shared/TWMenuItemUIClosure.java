/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fenmetor.pro.ui.shared;

class TWMenuItemUIClosure
{

}
