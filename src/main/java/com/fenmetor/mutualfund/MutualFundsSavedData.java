package com.fenmetor.mutualfund;

/**
 * The saved state of a mutual fund window, stored as JSON: table layout, selected country and frame size.
 */
public class MutualFundsSavedData {
    /**
     * The table layout is kept as a single string and handed back exactly as it was set.
     */
    private String mfTableString;
    private String selectedCountry;
    /**
     * Width and height read 0 when they were never set.
     */
    private int width;
    private int height;

    public String getMfTableString() {
        return mfTableString;
    }

    public void setMfTableString(String mfTableString) {
        this.mfTableString = mfTableString;
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
