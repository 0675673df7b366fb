/*
 * Declares an empty package-private class with no members.
 */
package com.fenmetor.Chart.PropertyDialogs;

class LClosure {
}
