package com.fenmetor.mtr.mix.beans;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One MIX message: a header and the beans it carries. On the wire a message is one line of JSON
 * ended by a newline, the frame end (getMIXString gives the line with it; the reader takes it off
 * before setMIXString):
 * <pre>{"header":{"group":1,"requestType":1,...},"data":[{"@type":"Order","symbol":"1010",...}]}</pre>
 * Each bean is written from its own fields (those declared by classes of this package, so a
 * subclass from elsewhere adds nothing), with "@type" naming its class in this package. Characters
 * outside printable ASCII are written as \\uXXXX escapes, so the line is plain ASCII and a reader
 * that takes one byte per character sees it whole.
 */
public class MIXObject {

    private static final String BEANS_PACKAGE = MIXObject.class.getPackage().getName();
    private static final String TYPE_KEY = "@type";
    /**
     * Lets a NaN or infinite double be written as such instead of making toJson throw. Null fields
     * are still left out, as Gson does by default.
     */
    private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues()
            .setExclusionStrategies(new ExclusionStrategy() {
                public boolean shouldSkipField(FieldAttributes f) {
                    // The trailing dot keeps out a package whose name merely begins with this one.
                    return !f.getDeclaringClass().getName().startsWith(BEANS_PACKAGE + ".");
                }

                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).create();

    private MIXHeader header;
    private TransferObject[] transferObjects;

    public MIXHeader getMIXHeader() {
        return header;
    }

    public void setMIXHeader(MIXHeader header) {
        this.header = header;
    }

    public TransferObject[] getTransferObjects() {
        return transferObjects;
    }

    public void setTransferObjects(TransferObject... transferObjects) {
        this.transferObjects = transferObjects;
    }

    /**
     * The message as one line of JSON, with the newline that ends the frame.
     */
    public String getMIXString() {
        JsonObject root = new JsonObject();
        if (header != null) {
            root.add("header", GSON.toJsonTree(header));
        }
        JsonArray data = new JsonArray();
        if (transferObjects != null) {
            for (TransferObject object : transferObjects) {
                if (object == null) {
                    continue;
                }
                JsonObject json = GSON.toJsonTree(object).getAsJsonObject();
                Class<?> type = object.getClass();
                // Walks up to the nearest class of this package so the reader can load the name
                // back. TransferObject lives in this package, so the walk stops there at the
                // latest.
                while (!type.getName().startsWith(BEANS_PACKAGE + ".")) {
                    type = type.getSuperclass();
                }
                json.addProperty(TYPE_KEY, type.getSimpleName());
                data.add(json);
            }
        }
        root.add("data", data);
        // toAscii escapes every character below 0x20, so the appended newline is the only line end
        // in the frame.
        return toAscii(GSON.toJson(root)) + "\n";
    }

    /**
     * Reads a message line. A line that is not a MIX message leaves the header and beans null; a
     * bean of a type this package does not hold is left out.
     */
    public void setMIXString(String text) {
        // Cleared first, so a line that fails to parse never leaves the previous message's header
        // or beans in place.
        header = null;
        transferObjects = null;
        JsonObject root;
        try {
            // getAsJsonObject throws for a top-level array or plain value, which lands in the same
            // catch as a parse error.
            root = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            return;
        }
        if (root.has("header")) {
            header = GSON.fromJson(root.get("header"), MIXHeader.class);
        }
        // A missing or non-array "data" leaves the beans null, while an empty array gives an empty
        // array, not null.
        if (root.has("data") && root.get("data").isJsonArray()) {
            JsonArray data = root.getAsJsonArray("data");
            java.util.List<TransferObject> objects = new java.util.ArrayList<TransferObject>();
            for (JsonElement element : data) {
                if (!element.isJsonObject() || !element.getAsJsonObject().has(TYPE_KEY)) {
                    continue;
                }
                // Only ClassNotFoundException is caught here. A malformed "@type" or a field value
                // of the wrong type throws out of this method, with the header already set and the
                // beans still null.
                try {
                    // The name from the line is prefixed with this package, and Class.forName also
                    // initializes the class it loads.
                    Class<?> type = Class.forName(BEANS_PACKAGE + "." + element.getAsJsonObject().get(TYPE_KEY).getAsString());
                    // A class of this package that is not a TransferObject is skipped, the same as
                    // an unknown name.
                    if (TransferObject.class.isAssignableFrom(type)) {
                        // The "@type" key matches no field, and Gson ignores keys it has no field
                        // for.
                        objects.add((TransferObject) GSON.fromJson(element, type));
                    }
                } catch (ClassNotFoundException e) {
                    // not a bean of this package
                }
            }
            transferObjects = objects.toArray(new TransferObject[0]);
        }
    }

    private static String toAscii(String json) {
        StringBuilder out = new StringBuilder(json.length());
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c >= 0x20 && c < 0x7F) {
                out.append(c);
            } else {
                out.append(String.format("\\u%04x", (int) c));
            }
        }
        return out.toString();
    }
}
