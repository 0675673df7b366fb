/*
 * Holds the layout of one workspace panel: an id and a type, int-valued resizable and detachable
 * settings, the ids of the plugins it hosts, a style string, its size and position, and an array
 * of content strings. Contents is the only field with a getter here; the other fields are written
 * through setters.
 */
package com.fenmetor.pro.workspace;

public class WorkSpacePanel {

    private int Id;
    private String Type;
    private int Resizable;
    private int Detachable;
    private int[] PluginIds;
    private String Style;
    private int Height;
    private int Width;
    private int PosX;
    private int PosY;
    private String[] Contents;

    public WorkSpacePanel() {

    }

    public String[] getContents() {
        return Contents;
    }

    /**
     * Stores the caller's array reference, so later changes made through setContent are visible to
     * whoever passed the array in.
     */
    public void setContents(String[] contents) {
        this.Contents = contents;
    }

    /**
     * Writes into the array already held in Contents, so setContents must first have supplied an
     * array longer than index; otherwise this throws NullPointerException or
     * ArrayIndexOutOfBoundsException.
     */
    public void setContent(String component, int index) {
        Contents[index] = component;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public void setResizable(int resizable) {
        this.Resizable = resizable;
    }

    public void setDetachable(int detachable) {
        this.Detachable = detachable;
    }

    public void setPluginIds(int[] pluginIds) {
        this.PluginIds = pluginIds;
    }

    public void setStyle(String style) {
        this.Style = style;
    }

    public void setHeight(int height) {
        this.Height = height;
    }

    public void setWidth(int width) {
        this.Width = width;
    }

    public void setPosX(int posX) {
        this.PosX = posX;
    }

    public void setPosY(int posY) {
        this.PosY = posY;
    }
}
