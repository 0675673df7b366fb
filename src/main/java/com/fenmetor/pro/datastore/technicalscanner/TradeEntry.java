/*
 * Records one trade entry as date, side and direction strings, and orders entries by parsed date
 * with the latest first, so a sorted list starts at the newest entry.
 */
package com.fenmetor.pro.datastore.technicalscanner;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TradeEntry implements Serializable, Comparable<TradeEntry> {
    String date;
    String side;
    String direction;


    TradeEntry(String date, String side, String direction) {
        this.date = date;
        this.side = side;
        this.direction = direction;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSide() {
        return side;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setSide(String side) {
        this.side = side;
    }

    /**
     * Parses the text as yyyy/MM/dd with an English locale; text that fails to parse yields the
     * current time instead of an error.
     */
    public Date getDate(String dateGiven) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        Date currentDate = null;
        try {
            currentDate = sdf.parse(dateGiven);
        } catch (ParseException ex) {
            currentDate = new Date();
        }
        return currentDate;
    }

    @Override
    public int compareTo(TradeEntry n) {
        // Compares the other entry's date with this one, reversing natural order, so an entry with
        // a later date gets a negative result and sorts first. Both dates are parsed again on
        // every comparison.
        return n.getDate(n.getDate()).compareTo(getDate(this.getDate()));
    }

    /**
     * equals and hashCode keep Object identity, so two entries holding the same strings are still
     * distinct.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
