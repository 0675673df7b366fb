/*
 * Converts between the compiler's parameter types and function input kinds. One constructor takes
 * a kind directly, and the other reduces a ParamType to a kind. generateCode prints the kind as a
 * fully qualified enum constant for generated source, and evaluateOutputType maps the kind back to
 * a ParamType. The two mappings are not inverses, so a value can change on a round trip; for
 * instance, INT becomes NUMERIC and then DOUBLE.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.FunctionInputType;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.statements.CIProgram;

public class CIFunctionInputType extends CIExpression {

    public FunctionInputType getType() {
        return type;
    }

    private FunctionInputType type;

    public CIFunctionInputType(FunctionInputType type)
    {
        this.type = type;
    }

    public CIFunctionInputType(ParamType type)
    {
        switch (type) {
            // Several parameter types collapse into one kind: INT, FLOAT and DOUBLE all become
            // NUMERIC, and OBJECT, PLOT and UNKNOWN below all become OBJECT_SIMPLE.
            case INT:
            case FLOAT:
            case DOUBLE:
                this.type = FunctionInputType.NUMERIC;
                break;
            case DOUBLE_ARRAY:
                this.type = FunctionInputType.NUMERIC_ARRAY;
                break;
            case BOOL:
                this.type = FunctionInputType.TRUE_FALSE;
                break;
            // Literal parameter types map to the SIMPLE kinds, but evaluateOutputType later
            // returns plain BOOL, DOUBLE or STRING for them, not the literal type.
            case BOOL_LITERAL:
                this.type = FunctionInputType.TRUE_FALSE_SIMPLE;
                break;
            case DOUBLE_LITERAL:
                this.type = FunctionInputType.NUMERIC_SIMPLE;
                break;
            case STRING_LITERAL:
                this.type = FunctionInputType.STRING_SIMPLE;
                break;
            case OBJECT:
            case PLOT:
            case UNKNOWN:
                this.type = FunctionInputType.OBJECT_SIMPLE;
                break;
            case CALC_METHOD:
                this.type = FunctionInputType.CALC_METHOD;
                break;
            case MA_METHOD:
                this.type = FunctionInputType.MA_METHOD;
                break;
            // Every ParamType not listed, including STRING and the bool and string array types,
            // becomes STRING.
            default:
                this.type = FunctionInputType.STRING;
                break;
        }

    }

	@Override
	public String generateCode(CIProgram program) {
        // The result names the enum constant with its full package path, so the generated code
        // needs no import to refer to it.
        switch (type)
        {
            case NUMERIC:
                return "com.fenmetor.EasyLanguage.FunctionInputType.NUMERIC";
            case TRUE_FALSE:
                return "com.fenmetor.EasyLanguage.FunctionInputType.TRUE_FALSE";
            case STRING:
                return "com.fenmetor.EasyLanguage.FunctionInputType.STRING";
            case NUMERIC_SIMPLE:
                return "com.fenmetor.EasyLanguage.FunctionInputType.NUMERIC_SIMPLE";
            case TRUE_FALSE_SIMPLE:
                return "com.fenmetor.EasyLanguage.FunctionInputType.TRUE_FALSE_SIMPLE";
            case STRING_SIMPLE:
                return "com.fenmetor.EasyLanguage.FunctionInputType.STRING_SIMPLE";
            case NUMERIC_SERIES:
                return "com.fenmetor.EasyLanguage.FunctionInputType.NUMERIC_SERIES";
            case TRUE_FALSE_SERIES:
                return "com.fenmetor.EasyLanguage.FunctionInputType.TRUE_FALSE_SERIES";
            case STRING_SERIES:
                return "com.fenmetor.EasyLanguage.FunctionInputType.STRING_SERIES";
            case NUMERIC_REF:
                return "com.fenmetor.EasyLanguage.FunctionInputType.NUMERIC_REF";
            case TRUE_FALSE_REF:
                return "com.fenmetor.EasyLanguage.FunctionInputType.TRUE_FALSE_REF";
            case STRING_REF:
                return "com.fenmetor.EasyLanguage.FunctionInputType.STRING_REF";
            case MA_METHOD:
                return "com.fenmetor.EasyLanguage.FunctionInputType.MA_METHOD";
            case CALC_METHOD:
                return "com.fenmetor.EasyLanguage.FunctionInputType.CALC_METHOD";
            case OBJECT_SIMPLE:
                return "com.fenmetor.EasyLanguage.FunctionInputType.OBJECT_SIMPLE";
            case OBJECT_REF:
                return "com.fenmetor.EasyLanguage.FunctionInputType.OBJECT_REF";
            // The REF form of the numeric array prints as plain NUMERIC_ARRAY.
            case NUMERIC_ARRAY:
            case NUMERIC_ARRAY_REF:
                return "com.fenmetor.EasyLanguage.FunctionInputType.NUMERIC_ARRAY";
            // Kinds without their own case, such as the TRUE_FALSE and STRING array kinds and
            // their REF forms, print as NUMERIC_SERIES.
            default:
                return "com.fenmetor.EasyLanguage.FunctionInputType.NUMERIC_SERIES";
        }
    }

    @Override
    public ParamType evaluateOutputType() {
        // Each family of kinds maps to one ParamType whatever its SIMPLE, SERIES or REF form.
        switch (type)
        {
            case TRUE_FALSE:
            case TRUE_FALSE_SIMPLE:
            case TRUE_FALSE_SERIES:
            case TRUE_FALSE_REF:
                return ParamType.BOOL;
            case STRING:
            case STRING_SIMPLE:
            case STRING_SERIES:
            case STRING_REF:
                return ParamType.STRING;
            case NUMERIC_ARRAY:
            case NUMERIC_ARRAY_REF:
                return ParamType.DOUBLE_ARRAY;
            case TRUE_FALSE_ARRAY:
            case TRUE_FALSE_ARRAY_REF:
                return ParamType.BOOL_ARRAY;
            case STRING_ARRAY:
            case STRING_ARRAY_REF:
                return ParamType.STRING_ARRAY;
            case MA_METHOD:
                return ParamType.MA_METHOD;
            case CALC_METHOD:
                return ParamType.CALC_METHOD;
            case OBJECT_SIMPLE:
            case OBJECT_REF:
                return ParamType.OBJECT;
            // NUMERIC and its SIMPLE, SERIES and REF forms, along with any other unlisted kind,
            // give DOUBLE.
            default:
                return ParamType.DOUBLE;
        }
    }
}
