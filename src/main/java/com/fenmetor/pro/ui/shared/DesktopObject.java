package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.ui.ComponentKind;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved state of a desktop: the frames on it, its arrangement mode and the last watchlist numbers
 * used on it.
 */
public class DesktopObject extends ComponentObject {

    /**
     * getFrames returns this list itself, so changes made through it skip the lock and the
     * duplicate check that addFrame applies.
     */
    private List<DesktopFrame> Frames = new ArrayList<DesktopFrame>();
    /** Arrangement of the frames: "CASCADE", "TILE", "TILE_VERTICALLY", "TILE_HORIZONTALLY" or "NORMAL". */
    private String Mode = "NORMAL";
    private int MaxWatchlistId;
    private int MaxMultiColumnWatchlistId;

    public DesktopObject() {
        setType(ComponentKind.DESKTOP);
    }

    public List<DesktopFrame> getFrames() {
        return Frames;
    }

    public void setFrames(List<DesktopFrame> frames) {
        Frames = frames;
    }

    /**
     * A frame already on the desktop is not added again: opening a window adds its frame, and
     * saving the new window adds it once more (AClosure7), on another thread. The list is changed
     * under this object's lock, or two adds at once could leave a null frame, which no import can
     * read. For the same reason no null is added: the background save can meet a window still
     * being opened, whose frame is not yet set; placing the window adds the frame.
     */
    public synchronized void addFrame(DesktopFrame frame) {
        // Duplicates are judged by List.contains, that is by the frame's equals method.
        if (frame != null && !Frames.contains(frame)) {
            Frames.add(frame);
        }
    }

    public synchronized void removeFrame(DesktopFrame frame) {
        // Removing a frame that is not in the list leaves the list unchanged.
        Frames.remove(frame);
    }

    /**
     * The frame showing the component with the given id, or null.
     */
    public DesktopFrame getFrameByCmpId(int componentId) {
        // Frames with no component are skipped, and the first frame that matches is returned.
        for (DesktopFrame frame : Frames) {
            if (frame.getComponent() != null && frame.getComponent().getId() == componentId) {
                return frame;
            }
        }
        return null;
    }

    public String getMode() {
        return Mode;
    }

    public int getMaxWatchlistId() {
        return MaxWatchlistId;
    }

    public void setMaxWatchlistId(int maxWatchlistId) {
        MaxWatchlistId = maxWatchlistId;
    }

    public int getMaxMultiColumnWatchlistId() {
        return MaxMultiColumnWatchlistId;
    }

    public void setMaxMultiColumnWatchlistId(int maxMultiColumnWatchlistId) {
        MaxMultiColumnWatchlistId = maxMultiColumnWatchlistId;
    }

    /**
     * The copy gets its own list of copied frames, so it can be renumbered without touching this one.
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies only the reference, so without the new list below the copy would
        // share and change this object's frames.
        DesktopObject copy = (DesktopObject) super.clone();
        copy.Frames = new ArrayList<DesktopFrame>();
        for (DesktopFrame frame : Frames) {
            copy.Frames.add((DesktopFrame) frame.clone());
        }
        return copy;
    }
}
