/*
 * Builds, as plain strings, the imports, interfaces, fields, constructors and methods of a source
 * class named CWB followed by the watchlist id, with the caller's function string as the body of
 * isValidSymbol. The constructor fills every list once. Callers read the lists back through the
 * getters and may rewrite method and constructor text with replace. toString prints every list
 * under a heading for inspection. The getters return the lists themselves, so a change made
 * through one alters the template.
 */
package com.fenmetor.pro.ui.watchlist.conditionalwatchlist;

import java.util.ArrayList;

/**
 * Holds the source fragments of a generated "CWB" condition class that implements
 * ConditionBuilderInterface, with the given function string as the body of isValidSymbol.
 */
public class ConditionBuilderTemplate {

    /**
     * Each entry is one complete source fragment; the initial capacity of 10 only sizes the list.
     */
    ArrayList<String> fields       = new ArrayList<String>(10);
    ArrayList<String> methods      = new ArrayList<String>(10);
    ArrayList<String> constructors = new ArrayList<String>(10);
    /**
     * No code in this class assigns superclass, so getSuperclass returns the empty string.
     */
    String            superclass   = "";
    ArrayList<String> interfaces   = new ArrayList<String>(10);
    ArrayList<String> imports      = new ArrayList<String>(10);

    private String watchlistId;
    /**
     * Placed verbatim between the isValidSymbol signature and its closing brace, so for the
     * generated method to compile it must be statements that end in a boolean return; a trailing
     * newline keeps the brace on its own line.
     */
    private String functionString;

    @Override
    public String toString() {

        // Fields print under the heading "variables"; superclass is not printed.
        StringBuilder sb    =  new StringBuilder("");

        sb.append("imports:\n");
        for(String s : imports) {
            sb.append(s).append("\n");
        }
        sb.append("\n\n");

        sb.append("interfaces:\n"); for(String s : interfaces) sb.append(s).append("\n");
        sb.append("\n\n");

        sb.append("variables:\n"); for(String s : fields) sb.append(s).append("\n");

        sb.append("\n\n");
        sb.append("constructors:\n"); for(String s : constructors) sb.append(s).append("\n");

        sb.append("\n\n");
        sb.append("methods:\n"); for(String s : methods) sb.append(s).append("\n");

        return sb.toString();
    }

    public ConditionBuilderTemplate(String watchlistId, String functionString) {

        this.watchlistId = watchlistId;
        this.functionString = functionString;


        // Entries are bare package names, not single-type imports.
        imports     .add("com.fenmetor.pro.datastore");
        imports     .add("com.fenmetor.pro.ui.watchlist.conditionalwatchlist");
        imports     .add("java.util");


        // The class name is CWB plus the id, so id 12 gives CWB12; the id must therefore hold only
        // characters legal in a Java identifier.
        constructors.add(  "public CWB" + this.watchlistId + "(){\n" +
                      "    }"
        );
        // Assigns the generated class's watchlistId and validator fields, which are declared in
        // the fields list further down.
        constructors.add(  "public CWB" + this.watchlistId + "(String classId, String name, String validator) {\n" +
                           "        this.watchlistId = classId;\n" +
                           "        this.validator = validator;\n" +
                           "    }"
        );

        methods     .add(  "public void setWatchlistId(String watchlistId) {\n" +
                           "        this.watchlistId = watchlistId ;\n" +
                           "    }"
        );
        methods     .add(  "public void setValidatorString(String validator){\n" +
                           "        this.validator = validator;\n" +
                           "    }"
        );
        methods     .add(  " public String getWatchlistId() {\n" +
                           "        return watchlistId;\n" +
                           "    }"
        );
        methods     .add(  "public String getValidatorString() {\n" +
                           "        return validator;\n" +
                           "    }"
        );
        methods     .add(  "public ArrayList getSelectedExchanges() {\n" +
                           "        return selectedExchanges;\n" +
                           "    }"
        );
        methods     .add(  "public void setSelectedExcahnges(ArrayList exchanges) {\n" +
                           "        this.selectedExchanges = exchanges;\n" +
                           "    }"
        );
        methods     .add(  "public void setCriteriaList(ArrayList list) {\n" +
                           "        this.criteria = list;\n" +
                           "    }"
        );
        methods     .add(  "public ArrayList getCriteriaList() {\n" +
                           "        return criteria;\n" +
                           "    }"
        );


        // The body can use only the stock parameter and the generated fields listed below.
        methods     .add(  "public boolean isValidSymbol(Stock stock) {\n" + functionString + "    }");

        interfaces  .add(  "java.io.Serializable");
        interfaces  .add(  "com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionBuilderInterface");

        // selectedExchanges and criteria start as empty lists, so the generated getters return a
        // list rather than null unless a setter is given null.
        fields      .add(  "private String watchlistId = null;");
        fields      .add(  "private String validator = null;");
        fields      .add(  "private ArrayList selectedExchanges = new ArrayList();");
        fields      .add(  "private ArrayList criteria = new ArrayList();");
    }

    public ArrayList<String> getFields() {
        return fields;
    }

    public ArrayList<String> getMethods() {
        return methods;
    }

    public ArrayList<String> getConstructors() {
        return constructors;
    }

    public String getSuperclass() {
        return superclass;
    }

    public ArrayList<String> getInterfaces() {
        return interfaces;
    }

    /**
     * String.replace swaps every literal occurrence of os for ns in each method and constructor;
     * replace("CWB12", "CWB13") renames both constructors. Fields, imports and interfaces are left
     * unchanged.
     */
    public void replace(String os, String ns) {
        for(int i=0; i<methods.size(); i++) {
            methods.set(i, (methods.get(i)).replace(os, ns));
        }
        for(int i=0; i<constructors.size(); i++) {
            constructors.set(i, (constructors.get(i)).replace(os, ns));
        }
    }

    public ArrayList<String> getImports() {
        return imports;
    }
}
