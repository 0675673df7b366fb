/*
 * An empty public class whose constructor only calls Object's constructor.
 */
package com.apple.laf;

public class AquaLookAndFeel {

    public AquaLookAndFeel() {
        super();
    }
}
