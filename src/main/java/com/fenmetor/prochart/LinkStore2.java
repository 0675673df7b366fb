/*
 * Keeps one process-wide registry that groups GraphInternalFrame instances by link colour, so
 * frames that share a colour can be fetched together. Only red, green and blue have lists; adding
 * under any other name, such as yellow, white or notLinked, just removes the frame from its
 * current colour. addToStore first takes the frame out of whichever list held it, so frames added
 * through it sit in at most one colour at a time.
 */
package com.fenmetor.prochart;

import java.util.ArrayList;
import java.util.Hashtable;

public class LinkStore2 {

    public static String LINK_RED = "red";
    public static String LINK_GREEN = "green";
    public static String LINK_BLUE = "blue";
    public static String LINK_YELLOW = "yellow";
    public static String LINK_WHITE = "white";
    public static String LINK_NONE = "notLinked";

    /**
     * Maps each colour name to the same list objects the fields below hold, so getGraphFrames
     * returns live lists that change with later adds and removes. Any other colour returns null.
     */
    private Hashtable<String, ArrayList<GraphInternalFrame>> linksByColor = new Hashtable<String, ArrayList<GraphInternalFrame>>();

    private ArrayList<GraphInternalFrame> redFrames = new ArrayList<GraphInternalFrame>();
    private ArrayList<GraphInternalFrame> greenFrames = new ArrayList<GraphInternalFrame>();
    private ArrayList<GraphInternalFrame> blueFrames = new ArrayList<GraphInternalFrame>();

    private static LinkStore2 sharedInstance;

    private LinkStore2() {
        linksByColor.put(LINK_RED, redFrames);
        linksByColor.put(LINK_GREEN, greenFrames);
        linksByColor.put(LINK_BLUE, blueFrames);
    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static LinkStore2 getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new LinkStore2();
        }
        return sharedInstance;
    }

    public void addToStore(GraphInternalFrame frame, String color) {
        removeIfAlreadyExists(frame);
        // Colour matching is exact and case-sensitive. For example, "Red" matches nothing, so the
        // frame ends up in no list; a null colour throws NullPointerException after the removal.
        if (color.equals(LINK_RED)) {
            redFrames.add(frame);
        } else if (color.equals(LINK_GREEN)) {
            greenFrames.add(frame);
        } else if (color.equals(LINK_BLUE)) {
            blueFrames.add(frame);
        }

    }

    public void removeFromStore(GraphInternalFrame frame, String color) {
        if (color.equals(LINK_RED)) {
            redFrames.remove(frame);
        } else if (color.equals(LINK_GREEN)) {
            greenFrames.remove(frame);
        } else if (color.equals(LINK_BLUE)) {
            blueFrames.remove(frame);
        }
    }

    public ArrayList<GraphInternalFrame> getGraphFrames(String color) {
        return linksByColor.get(color);
    }

    public void removeIfAlreadyExists(GraphInternalFrame g) {

        for (int i = 0; i < redFrames.size(); i++) {
            GraphInternalFrame f = redFrames.get(i);
            // Matches by reference rather than equals, and returns after the first list that held
            // the frame.
            if (g == f) {
                redFrames.remove(g);
                return;
            }

        }

        for (int i = 0; i < blueFrames.size(); i++) {
            GraphInternalFrame f = blueFrames.get(i);
            if (g == f) {
                blueFrames.remove(g);
                return;
            }

        }

        for (int i = 0; i < greenFrames.size(); i++) {
            GraphInternalFrame f = greenFrames.get(i);
            if (g == f) {
                greenFrames.remove(g);
                return;
            }
        }
    }
}
