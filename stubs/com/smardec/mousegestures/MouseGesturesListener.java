/*
 * Stand-in for the mouse-gesture library's listener (com.smardec.mousegestures.MouseGesturesListener):
 * told of each move while a gesture is drawn, and of the whole gesture when the button is let go.
 * A gesture is a string of moves: L (left), R (right), U (up), D (down), for example "LRU".
 */
package com.smardec.mousegestures;

public interface MouseGesturesListener {

    /**
     * Called each time a new move is added; the argument is the gesture drawn so far.
     */
    void gestureMovementRecognized(String currentGesture);

    /**
     * Called once the button is let go after at least one move; the argument is the whole gesture.
     */
    void processGesture(String gesture);
}
