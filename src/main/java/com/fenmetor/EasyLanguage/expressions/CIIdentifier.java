/*
 * Represents a named variable, input or plot in the expression tree and turns it into a reference
 * in the generated code. Its type and series status are settled late: generateCode first calls
 * evaluateIDProperties, then picks a prefix by varType or dectype and appends ".getCurrent()" when
 * the identifier is a series. For function inputs, evaluateIDProperties maps the declared input
 * kind to a ParamType and a series flag. For everything else it fills an UNKNOWN type from the
 * initial value and marks plots, and some inputs, as series. The mix setters merge new values into
 * the old ones instead of replacing them.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.DeclarationType;
import com.fenmetor.EasyLanguage.FunctionInputType;
import com.fenmetor.EasyLanguage.IndicatorFactory;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.statements.CIProgram;

import java.util.HashSet;

public class CIIdentifier extends CIExpression {
    protected String identifier;
    private boolean selfReferred = false;

    /**
     * Created on the first getAssignableID call and reused afterwards, so every caller gets the
     * same wrapper for this identifier.
     */
    private CIAssignableIdentifier assignableID = null;

    private boolean assigned = false;

    /**
     * Bit flags that setDataNMix ORs in, so bits are only added and never cleared; setting 1 and
     * then 4 leaves 5.
     */
    private long dataNMix = 0;
    /**
     * Starts as null; setIndicatorMix merges each incoming set with the current one through the
     * inherited helper instead of replacing it.
     */
    private HashSet<Integer> indicatorMix = null;
    private HashSet<String> innerFunctionIDs = null;

    private ParamType varType;
    private DeclarationType dectype;

    /**
     * Decides whether generateCode emits ".getCurrent()", which reads the current element of a
     * series rather than a plain value.
     */
    private boolean isASeries;

    /**
     * A non-null value makes isARef true, and setRefCount also forces the identifier to be a
     * series.
     */
    private CIExpression refCount = null;

    private CIExpression initialValue = null;

    /**
     * Set only through the constructors that take it; otherwise it stays 0.
     */
    private int attribute = 0;

    public String getIdentifier() {
        return identifier;
    }

    public CIAssignableIdentifier getAssignableID() {
        if (assignableID == null) assignableID = new CIAssignableIdentifier(this);
        return assignableID;
    }


    public boolean isAssigned() {
        return assigned;
    }

    public void setAssigned(boolean assigned) {
        this.assigned = assigned;
    }

    public void setDataNMix(long dataNMix) {
        // OR rather than assignment, so earlier bits survive later calls.
        this.dataNMix |= dataNMix;
    }

    public void setIndicatorMix(HashSet<Integer> indicatorMix) {
        this.indicatorMix = concatenateIntMix(this.indicatorMix, indicatorMix);
    }

    public void setInnerFunctionIDs(HashSet<String> innerFunctionIDs) {
        this.innerFunctionIDs = concatenate(this.innerFunctionIDs, innerFunctionIDs);
    }

    public ParamType getVarType() {
        return varType;
    }

    public void setVarType(ParamType varType) {
        this.varType = varType;
    }

    public DeclarationType getDectype() {
        return dectype;
    }

    public void setDectype(DeclarationType dectype) {
        this.dectype = dectype;
    }

    public void setASeries(boolean ASeries) {
        isASeries = ASeries;
    }

    public boolean isASeries() {
        return isASeries;
    }

    public CIExpression getRefCount() {
        return refCount;
    }

    public void setRefCount(CIExpression refCount) {
        // Passing null still sets isASeries to true, while isARef then reports false.
        this.refCount = refCount;
        setASeries(true);
    }

    public boolean isARef() {
        return refCount != null;
    }

    public CIExpression getInitialValue() {
        return initialValue;
    }

    public void setInitialValue(CIExpression initialValue) {
        this.initialValue = initialValue;
    }


    public int getAttribute() {
        return attribute;
    }

    /**
     * The two constructors that take an initial value start as non-series; the reference
     * constructor below starts as a series, and evaluateIDProperties may change either later.
     */
    public CIIdentifier(String identifier, ParamType varType, DeclarationType dectype, CIExpression initialValue) {
        this.identifier = identifier;
        this.varType = varType;
        this.dectype = dectype;
        this.initialValue = initialValue;
        isASeries = false;
    }

    public CIIdentifier(String identifier, ParamType varType, DeclarationType dectype, CIExpression initialValue, int attribute) {
        this.identifier = identifier;
        this.varType = varType;
        this.dectype = dectype;
        this.initialValue = initialValue;
        isASeries = false;
        this.attribute = attribute;
    }

    public CIIdentifier(String identifier, ParamType varType, DeclarationType dectype, int attribute, CIExpression refCount) {
        this.identifier = identifier;
        this.varType = varType;
        this.dectype = dectype;
        this.refCount = refCount;
        isASeries = true;
        this.attribute = attribute;
    }

    @Override
    public ParamType evaluateOutputType() {
        // Inputs keep the initial value's exact type, literal kinds included. Other declarations
        // fold literals into BOOL or STRING, keep MA_METHOD and CALC_METHOD, and turn everything
        // else into DOUBLE. For example, a DOUBLE_LITERAL initial value gives DOUBLE_LITERAL for
        // an INPUT but DOUBLE for a VAR.
        ParamType initialType = initialValue.evaluateOutputType();
        if (dectype == DeclarationType.INPUT) return initialType;
        switch (initialType) {
            case BOOL:
            case BOOL_LITERAL:
                return ParamType.BOOL;
            case STRING:
            case STRING_LITERAL:
                return ParamType.STRING;
            case MA_METHOD:
            case CALC_METHOD:
                return initialType;
            default:
                return ParamType.DOUBLE;
        }
    }

    @Override
    public boolean containsID(CIIdentifier identifier) {
        // An identifier contains only itself, compared with equals.
        return this.equals(identifier);
    }

    /**
     * Literal and method types mark a fixed input value; every other type makes the input a
     * series. Both branches assign, so this can also clear an earlier true.
     */
    public void setInputSeriesTag(ParamType varType)
    {
        switch (varType)
        {
            case BOOL_LITERAL:
            case STRING_LITERAL:
            case MA_METHOD:
            case CALC_METHOD:
            case DOUBLE_LITERAL:
                isASeries = false;
                break;
            default:
                isASeries = true;
                break;
        }
    }


    public void evaluateIDProperties(ClassTemplateType classTemplateType) {
        if ((classTemplateType == ClassTemplateType.FUNCTION) && (dectype == DeclarationType.INPUT)) {
            // For function inputs the initial value is expected to be a CIFunctionInputType, which
            // holds the declared input kind.
            FunctionInputType functionType = ((CIFunctionInputType) initialValue).getType();
            switch (functionType) {
                case OBJECT_SIMPLE:
                    varType = ParamType.OBJECT;
                    isASeries = false;
                    break;
                case OBJECT_REF:
                    varType = ParamType.OBJECT;
                    isASeries = true;
                    break;
                case STRING_SIMPLE:
                    varType = ParamType.STRING;
                    isASeries = false;
                    break;
                case STRING_REF:
                case STRING_SERIES:
                case STRING:
                    varType = ParamType.STRING;
                    isASeries = true;
                    break;
                case TRUE_FALSE_SIMPLE:
                    varType = ParamType.BOOL;
                    isASeries = false;
                    break;
                case TRUE_FALSE_REF:
                case TRUE_FALSE:
                case TRUE_FALSE_SERIES:
                    varType = ParamType.BOOL;
                    isASeries = true;
                    break;
                case NUMERIC_SIMPLE:
                    varType = ParamType.DOUBLE;
                    isASeries = false;
                    break;
                case MA_METHOD:
                    varType = ParamType.MA_METHOD;
                    isASeries = false;
                    break;
                case CALC_METHOD:
                    varType = ParamType.CALC_METHOD;
                    isASeries = false;
                    break;
                // Numeric and string arrays set only the type and keep whatever series flag the
                // identifier already had.
                case NUMERIC_ARRAY:
                case NUMERIC_ARRAY_REF:
                    varType = ParamType.DOUBLE;
                    break;
                case STRING_ARRAY:
                case STRING_ARRAY_REF:
                    varType = ParamType.STRING;
                    break;
                case TRUE_FALSE_ARRAY:
                case TRUE_FALSE_ARRAY_REF:
                    varType = ParamType.BOOL;
                    isASeries = false;
                    break;
                // NUMERIC_SERIES and any kind not listed above become a double series.
                case NUMERIC_SERIES:
                default:
                    varType = ParamType.DOUBLE;
                    isASeries = true;
                    break;
            }
        } else {
            // Only an UNKNOWN type is inferred from the initial value; a type given at
            // construction is kept.
            if (this.varType == ParamType.UNKNOWN) {
                this.varType = initialValue.evaluateOutputType();
            }
            // This branch can only promote to series, never demote: plots always become series,
            // inputs are decided by setInputSeriesTag, and other declaration types keep their
            // flag.
            if (!this.isASeries) {
                switch (dectype) {
                    case PLOT:
                        isASeries = true;
                        break;
                    case INPUT:
                        setInputSeriesTag(varType);
                        break;
                }
            }
        }
    }

    @Override
    public String generateCode(CIProgram program) {
        // Run on every generation, because function inputs are resolved differently depending on
        // the program's analysis technique type.
        evaluateIDProperties(program.info.AnalysisTechniqueType);
        StringBuilder out = new StringBuilder();
        // A PLOT type wins over the declaration type and always reads the current element under
        // the upper-cased name. VAR and INPUT use lower-cased names and read the current element
        // only for series. Any other declaration type yields an empty string. For example, a
        // series VAR named Avg becomes Prefix + "avg.getCurrent()".
        if (this.varType == ParamType.PLOT) {
            out.append(IndicatorFactory.PlotPrefix).
                    append(identifier.toUpperCase());
            out.append(".getCurrent()");
        } else if (this.dectype == DeclarationType.VAR) {
            out.append(IndicatorFactory.Prefix).
                    append(identifier.toLowerCase());
            if (this.isASeries) out.append(".getCurrent()");
        } else if (this.dectype == DeclarationType.INPUT) {
            out.append(IndicatorFactory.ParamPrefix).
                    append(identifier.toLowerCase());
            if (this.isASeries) out.append(".getCurrent()");
        }
        return out.toString();
    }

    @Override
    public long getDataNMix() {
        return dataNMix;
    }

    @Override
    public HashSet<Integer> getIndicatorMix() {
        return this.indicatorMix;
    }

    @Override
    public HashSet<String> getInnerFunctionIDs() {
        return this.innerFunctionIDs;
    }


    /**
     * Only stored here; the flag is set and read by callers.
     */
    public void setSelfReferred(boolean selfReferred) {
        this.selfReferred = selfReferred;
    }

    public boolean isSelfReferred() {
        return this.selfReferred;
    }
}
