/*
 * Holds the pieces of Java source text for one generated formula-column class, with one member per
 * list entry. The constructor fills the lists with fixed accessors, a set of getValue overloads,
 * two constructors, backing fields, the two interfaces and one import. Callers read the lists
 * through the getters and can rewrite method and constructor text with replace before the pieces
 * are joined elsewhere. The only per-column inputs are the class-name suffix and the stock
 * parameter expression, and both are spliced in while the constructor runs.
 */
package com.fenmetor.pro.formulaCol;

import java.util.ArrayList;

public class ColumnClassSource {
    /**
     * Each entry is complete source text for one member; the getters hand out these same list
     * objects.
     */
    ArrayList<String> methodDeclarations = new ArrayList<String>(10);
    ArrayList<String> fieldDeclarations = new ArrayList<String>(10);
    ArrayList<String> constructorDeclarations = new ArrayList<String>(10);
    /**
     * Nothing in this class assigns it, so getSuperclass returns null unless code in the package
     * sets the field directly, and toString does not print it.
     */
    String superclass;
    ArrayList<String> interfaceNames = new ArrayList<String>(10);
    ArrayList<String> importNames = new ArrayList<String>(10);
    private String className;
    /**
     * Inserted verbatim as the argument in the generated getValue(Stock) body, so the compile-time
     * type of this expression decides which getValue overload that body calls.
     */
    private String stockParamName;
    private String dataTypeName;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("");
        sb.append("imports:\n");
        for (String s : importNames) {
            sb.append(s).append("\n");
        }
        sb.append("\n\n");
        sb.append("interfaces:\n");
        for (String s : interfaceNames) {
            sb.append(s).append("\n");
        }
        sb.append("\n\n");
        sb.append("variables:\n");
        for (String s : fieldDeclarations) {
            sb.append(s).append("\n");
        }
        sb.append("\n\n");
        sb.append("constructors:\n");
        for (String s : constructorDeclarations) {
            sb.append(s).append("\n");
        }
        sb.append("\n\n");
        sb.append("methods:\n");
        for (String s : methodDeclarations) {
            sb.append(s).append("\n");
        }
        return sb.toString();
    }

    public ColumnClassSource(String className, String dataTypeName, String stockParamName) {
        this.className = className;
        this.dataTypeName = dataTypeName;
        this.stockParamName = stockParamName;

        importNames.add("com.fenmetor.pro.datastore");

        methodDeclarations.add(" public String getColumnName() {\n" +
                "       return this.columnName;\n" +
                "    }");
        methodDeclarations.add(" public String getColumnId() {\n" +
                "       return this.columnId;\n" +
                "    }");
        methodDeclarations.add("public String getFunctionString(){\n" +
                "        return this.functionString;\n" +
                "    }");
        // The primitive and String overloads box or pass their argument, which lets the
        // getValue(Stock) body return whatever its spliced expression produces as an Object.
        methodDeclarations.add("public Boolean getValue(boolean booleanValue) {\n" +
                "        try {\n" +
                "            return Boolean.valueOf(booleanValue);\n" +
                "        } catch (Exception e) {\n" +
                "            return Boolean.valueOf(false);\n" +
                "        }\n" +
                "    }");
        methodDeclarations.add("public Double getValue(double doubleValue) {\n" +
                "            return Double.valueOf(doubleValue);\n" +
                "    }");
        // Goes through Float.toString before parsing as a Double, so 0.1f becomes 0.1 rather than
        // the widened 0.10000000149011612.
        methodDeclarations.add("public Double getValue(float floatValue) {\n" +
                "            return  Double.valueOf(new Float(floatValue).toString());\n" +
                "    }");
        methodDeclarations.add("public Long getValue(long longValues) {\n" +
                "            return Long.valueOf(longValues);\n" +
                "    }");
        methodDeclarations.add("public String getValue(String stringValue) {\n" +
                "        try {\n" +
                "            return stringValue;\n" +
                "        } catch (Exception e) {\n" +
                "            return null;\n" +
                "        }\n" +
                "    }");
        // The call target is resolved by the generated code's compiler from the type of
        // stockParamName; any exception there yields null instead of propagating.
        methodDeclarations.add(
                "public Object getValue(Stock stock) {\n" +
                        "        try {\n" +
                        "            return getValue(" + stockParamName + ");\n" +
                        "        } catch (Exception e) {\n" +
                        "            return null;\n" +
                        "        }\n" +
                        "    }");
        methodDeclarations.add("public void setColumnName(String columnName) {\n" +
                "        this.columnName = columnName;\n" +
                "    }\n\n    ");
        methodDeclarations.add("public void setColumnId(String columnId) {\n" +
                "        this.columnId = columnId;\n" +
                "    }\n\n    ");
        methodDeclarations.add("public void setFunctionString(String functionString) {\n" +
                "        this.functionString = functionString ;\n" +
                "    }");
        methodDeclarations.add("public String getSaveOption() {\n" +
                "        return saveOption;\n" +
                "    }");
        methodDeclarations.add("public void setSaveOption(String saveOption) {\n" +
                "        this.saveOption = saveOption;\n" +
                "    }");
        methodDeclarations.add("public String getLanguageSpecificFormula() {\n" +
                "        return langSpecificFormula;\n" +
                "    }");
        methodDeclarations.add("public void setLanguageSpecificFormula(String formula) {\n" +
                "        this.langSpecificFormula = formula;\n" +
                "    }");
        // The constructor name is "CustomColumn" plus className, so a className of "Rsi" gives
        // CustomColumnRsi; the generated class must carry that same name for these to compile as
        // constructors.
        constructorDeclarations.add(
                "public CustomColumn" + this.className + "(String columnId, String colName, String functionStr){\n" +
                        "        this.columnId = columnId ;\n" +
                        "        this.columnName = colName ;\n" +
                        "        this.functionString = functionStr;\n" +
                        "    }");
        // A no-argument constructor is generated alongside the three-argument one.
        constructorDeclarations.add("public CustomColumn" + this.className + "(){}");
        // Together the generated methods supply every method that FormulaEditorInterface declares.
        interfaceNames.add("java.io.Serializable");
        interfaceNames.add("com.fenmetor.pro.formulaCol.FormulaEditorInterface");
        // The field names must match the names used in the method text above, since nothing here
        // checks that they agree.
        fieldDeclarations.add("private String columnName=null;");
        fieldDeclarations.add("private String columnId=null;");
        fieldDeclarations.add("private String functionString=null;");
        fieldDeclarations.add("private String saveOption=null;");
        fieldDeclarations.add("private String langSpecificFormula = null;");
    }


    /**
     * Returns the live list, so additions made by a caller show up in later reads and in toString.
     */
    public ArrayList<String> getFields() {
        return fieldDeclarations;
    }

    public ArrayList<String> getMethods() {
        return methodDeclarations;
    }

    public ArrayList<String> getConstructors() {
        return constructorDeclarations;
    }

    public String getSuperclass() {
        return superclass;
    }

    public ArrayList<String> getInterfaces() {
        return interfaceNames;
    }

    /**
     * Plain substring replacement over method and constructor entries only; fields, imports and
     * interfaces stay as they are. For example, replacing "columnName" rewrites this.columnName
     * and the setter parameter but leaves the field declaration "private String columnName=null;"
     * unchanged.
     */
    public void replace(String oldVal, String newVal) {
        for (int i = 0; i < methodDeclarations.size(); i++) {
            String x = methodDeclarations.get(i);
            methodDeclarations.set(i, x.replace(oldVal, newVal));
        }
        for (int i = 0; i < constructorDeclarations.size(); i++) {
            String x = constructorDeclarations.get(i);
            constructorDeclarations.set(i, x.replace(oldVal, newVal));
        }
    }

    public ArrayList<String> getImports() {
        return importNames;
    }

}
