/*
 * Declares a package-private class with no fields or methods.
 */
package com.fenmetor.prochart;

class SClosure {
}
