// Stand-in for the market-data SDK's OMMEntry: one field of a message — its dictionary id and its
// value, decoded as the type the caller asks for.
package com.mubasher.mmdi.omm;

import com.mubasher.mmdi.exception.MalformatedDICException;

public class OMMEntry {

    private final int id;
    private final String value;

    OMMEntry(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public int decodeInteger32Data() throws MalformatedDICException {
        String v = text();
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            double d = parseDouble(v);
            if (d != Math.rint(d) || Math.abs(d) > Integer.MAX_VALUE) {
                throw new MalformatedDICException("Field " + id + ": not an int32 value: " + value);
            }
            return (int) d;
        }
    }

    public long decodeLongValue() throws MalformatedDICException {
        String v = text();
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            double d = parseDouble(v);
            if (d != Math.rint(d)) {
                throw new MalformatedDICException("Field " + id + ": not a long value: " + value);
            }
            return (long) d;
        }
    }

    public double decodeDoubleValue() throws MalformatedDICException {
        return parseDouble(text());
    }

    public String decodeStringValue() throws MalformatedDICException {
        if (value == null) {
            throw new MalformatedDICException("Field " + id + " has no value");
        }
        return value;
    }

    private String text() throws MalformatedDICException {
        if (value == null || value.trim().isEmpty()) {
            throw new MalformatedDICException("Field " + id + " has no value");
        }
        return value.trim();
    }

    private double parseDouble(String v) throws MalformatedDICException {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new MalformatedDICException("Field " + id + ": not a number: " + value, e);
        }
    }
}
