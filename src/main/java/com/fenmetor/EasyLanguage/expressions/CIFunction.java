/*
 * Models one function call in a parsed expression tree and renders it as Java source text.
 * getFunctionType maps a name case-insensitively to a FunctionType. generateCode sends the moving
 * average and every series type to an executeCalculation call on the object named by id, and
 * writes every other type as inline Java or a runtime-helper call. Series arguments are checked
 * against a FunctionBase signature looked up by name, so name and id must be set first. Generation
 * also writes to the shared CIProgram through createNewStep, dataNMix and indicatorMix, and stores
 * the bare call in seriesFunctionCode.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.ELErrorType;
import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.EasyLanguage.EasyLanguageErrorHandler;
import com.fenmetor.EasyLanguage.FunctionInputType;
import com.fenmetor.EasyLanguage.FunctionType;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.functions.FunctionBase;
import com.fenmetor.EasyLanguage.statements.CIProgram;

import java.util.HashSet;
import java.util.List;

/**
 * Expression node for one function call. Its output type, its generated code and the sets it
 * reports to the program all depend on functionType and on the argument array.
 */
public class CIFunction extends CIExpression {

    /**
     * Set only by generateMovingAverageCode, to the wrapped third argument
     * createNumericSimple(<arg>.doubleValue()). It stays null for every other type and before code
     * generation.
     */
    private String typeParamCode = null; /* for MovingAverage function */
    /**
     * Emitted verbatim as the receiver of executeCalculation in series code and added to
     * inner-function ID sets. It must be set through setId before generateCode runs on a series or
     * moving-average call.
     */
    private String id = "";
    /**
     * Passed to FunctionBase.createFunction to fetch the parameter count, the per-index input
     * types and the return type for series calls. It is also quoted in every compile-time error
     * message.
     */
    private String name = "";
    /**
     * Chosen at construction and never changed afterwards. It decides the output type, whether the
     * series path is taken and which inline snippet generateCode writes.
     */
    private FunctionType functionType;    
    /**
     * When set, isASeriesFunction returns true for any type. Every constructor clears it, and it
     * has package access alongside its setter.
     */
    boolean seriesFunction;
    /**
     * Arguments in call order. The List constructor always leaves an array, possibly empty, while
     * the FunctionType-only and string-typed constructors leave null. validateParamCount treats
     * both as zero arguments, but generateSeriesFunctionCode writes null for the first and an
     * empty Object array for the second.
     */
    private CIExpression expressions[];    
    /**
     * Stays UNKNOWN unless the string-typed constructor resolves a return type. Any other value
     * overrides the type evaluateOutputType would derive from functionType.
     */
    private ParamType varType = ParamType.UNKNOWN;
    /**
     * Bare executeCalculation call text, without the cast wrapper. The moving-average and series
     * generators fill it in; it stays empty for inline functions.
     */
    private String seriesFunctionCode = "";
    
    
    /**
     * Only meaningful after generateCode has run on a sys_MovingAverage call. Before that, or for
     * any other type, it returns null.
     */
    public String getTypeParamCode() {
        return typeParamCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * The name set here is what the series generators and evaluateInputParamsType pass to
     * FunctionBase.createFunction, so it decides which signature they check arguments against.
     */
    public void setName(String name) {
        this.name = name;
    }

    public FunctionType getFunctionType() {
        return functionType;
    }

    /**
     * Setting true routes generateCode through generateSeriesFunctionCode even for types missing
     * from the fixed list in isASeriesFunction. The exception is sys_MovingAverage, which
     * generateCode intercepts before this flag is consulted.
     */
    public void setSeriesFunction(boolean seriesFunction) {
        this.seriesFunction = seriesFunction;
    }
    
    /**
     * Returns the internal array itself, not a copy, so changing its elements changes this call's
     * arguments. The result may be null.
     */
    public CIExpression[] getExpressions() {
        return expressions;
    }

    /**
     * Empty until a series or moving-average call has been generated. After that it holds the call
     * without the Double, Boolean or String cast that generateCode returns.
     */
    public String getSeriesFunctionCode() {
        return seriesFunctionCode;
    }

    /**
     * An explicit varType wins. Otherwise the three crossing types yield BOOL and every other type
     * yields DOUBLE. For example, new CIFunction(FunctionType.CROSS) reports BOOL and new
     * CIFunction(FunctionType.SUM) reports DOUBLE.
     */
    @Override
    public ParamType evaluateOutputType() {
        if(this.varType == ParamType.UNKNOWN) {
            switch(this.functionType) {
                case CROSSESABOVE:
                case CROSSESBELOW:
                case CROSS:
                    return ParamType.BOOL;
                default:
                    return ParamType.DOUBLE;
            }
        }
        return this.varType;
    }    

    /**
     * Searches the arguments depth-first and returns true at the first one whose subtree contains
     * the identifier. A call with null or no arguments returns false without visiting anything.
     */
    @Override
    public boolean containsID(CIIdentifier identifier) {
        if(this.expressions != null) {
            for(CIExpression expression : this.expressions) {
                if(expression.containsID(identifier)) {
                    return true;
                }
            }
        }
        return false;
    }    

    /**
     * Opening half of the cast wrapped around a series call, paired with getVarTypeFooter. For
     * Boolean and Double it opens two parentheses, and the footer closes the outer one after
     * unboxing. So id f1 returning DOUBLE with no arguments yields
     * ((Double)f1.executeCalculation(null)).doubleValue(). The String cast needs no unboxing and
     * opens nothing extra. Types outside the listed ones, such as INT or UNKNOWN, get the Double
     * form.
     */
    private final String getVarTypeHeader(ParamType returnType) {
        switch(returnType) {
            case STRING:
            case STRING_LITERAL:
                return "(String)";
            case BOOL:
            case BOOL_LITERAL:
                return "((Boolean)";
            case DOUBLE:
            case DOUBLE_LITERAL:
            default:
                return "((Double)";
        }
    } 

    /**
     * Closing half matching getVarTypeHeader for the same type. The STRING cases return an empty
     * footer because the header's cast is already closed. Every type not listed gets the Double
     * unboxing.
     */
    private final String getVarTypeFooter(ParamType returnType) {
        switch(returnType) {
            case STRING:
            case STRING_LITERAL:
                return "";
            case BOOL:
            case BOOL_LITERAL:
                return ").booleanValue()";
            case DOUBLE:
            case DOUBLE_LITERAL:
            default:
                return ").doubleValue()";
        }
    }     
    
    /**
     * Used for calls without arguments. expressions stays null, which validateParamCount counts as
     * zero and which the series generator renders as a null argument.
     */
    public CIFunction(FunctionType functionType) {
        this.functionType = functionType;
        this.expressions = null;
        this.setSeriesFunction(false);
    }

    /**
     * Same as the argument-free form, but the text type is resolved through
     * EasyAnalysisTechniques.getFunctionReturnType into varType. That value then overrides the
     * type derived from functionType.
     */
    public CIFunction(FunctionType functionType, String variableType) {
        this.functionType = functionType;
        this.expressions = null;
        this.setSeriesFunction(false);
        this.varType = EasyAnalysisTechniques.getFunctionReturnType(variableType);
    }

    /**
     * Keeps the varargs array by reference, so an array passed in directly is shared with the
     * caller.
     */
    public CIFunction(FunctionType functionType, CIExpression... expressions) {
        this.functionType = functionType;
        this.expressions = expressions;
        this.setSeriesFunction(false);
    }
    
    /**
     * Copies the list into an array sized to it, so later changes to the list do not reach this
     * node. An empty list gives a zero-length array, not null.
     */
    public CIFunction(FunctionType functionType, List<CIExpression> expressionList) {
        this.functionType = functionType;
        this.expressions = new CIExpression[expressionList.size()];
        this.expressions = expressionList.toArray(this.expressions);
        this.setSeriesFunction(false);
    }
    
    /**
     * Maps a source-level function name to its FunctionType. The comparisons are case-insensitive
     * and are tested top to bottom, so the first matching branch decides. Several names share a
     * type: abs and AbsValue both give ABS, sqr and Square give SQR, and LowerStr gives
     * ToLowerCase. Any name with no branch gives UNKNOWN, and so does null, because
     * equalsIgnoreCase(null) is false. Unless the call is forced onto the series path,
     * generateCode writes an empty string for UNKNOWN.
     */
    public static FunctionType getFunctionType(String functionName) {
        if("BarType".equalsIgnoreCase(functionName)) {
            return FunctionType.BarType;
        } else if("BarInterval".equalsIgnoreCase(functionName)) {
            return FunctionType.BarInterval;
        } else if("BigPointValue".equalsIgnoreCase(functionName)) {
            return FunctionType.BigPointValue;
        } else if("PriceScale".equalsIgnoreCase(functionName)) {
            return FunctionType.PriceScale;
        } else if("MinMove".equalsIgnoreCase(functionName)) {
            return FunctionType.MinMove;
        } else if("Call".equalsIgnoreCase(functionName)) {
            return FunctionType.Call;
        } else if("GetLastFundDataError".equalsIgnoreCase(functionName)) {
            return FunctionType.GetLastFundDataError;
        } else if("fdrOk".equalsIgnoreCase(functionName)) {
            return FunctionType.fdrOk;
        } else if("fdrDataUnavailable".equalsIgnoreCase(functionName)) {
            return FunctionType.fdrDataUnavailable;
        } else if("Put".equalsIgnoreCase(functionName)) {
            return FunctionType.Put;
        } else if("LastCalcMMTime".equalsIgnoreCase(functionName)) {
            return FunctionType.LastCalcMMTime;
        } else if("MaxBarsBack".equalsIgnoreCase(functionName)) {
            return FunctionType.MaxBarsBack;
        } else if("JulianToDate".equalsIgnoreCase(functionName)) {
            return FunctionType.JulianToDate;
        } else if("DateToJulian".equalsIgnoreCase(functionName)) {
            return FunctionType.DateToJulian;
        } else if("DayOfWeek".equalsIgnoreCase(functionName)) {
            return FunctionType.DayOfWeek;
        } else if("DayOfMonth".equalsIgnoreCase(functionName)) {
            return FunctionType.DayOfMonth;
        } else if("DayOfMonth".equalsIgnoreCase(functionName)) {
            return FunctionType.DayOfMonth;
        } else if("Month".equalsIgnoreCase(functionName)) {
            return FunctionType.Month;
        } else if("Year".equalsIgnoreCase(functionName)) {
            return FunctionType.Year;
        } else if("LastCalcJDate".equalsIgnoreCase(functionName)) {
            return FunctionType.LastCalcJDate;
        } else if("CurrentBar".equalsIgnoreCase(functionName)) {
            return FunctionType.CurrentBar;
        } else if("CurrentDate".equalsIgnoreCase(functionName)) {
            return FunctionType.CurrentDate;
        } else if("CurrentTime".equalsIgnoreCase(functionName)) {
            return FunctionType.CurrentTime;
        } else if("execOffset".equalsIgnoreCase(functionName)) {
            return FunctionType.execOffset;
        } else if("Sys_IsLastBarOnChart".equalsIgnoreCase(functionName)) {
            return FunctionType.Sys_IsLastBarOnChart;
        } else if("AvgEntryPrice".equalsIgnoreCase(functionName)) {
            return FunctionType.AvgEntryPrice;
        } else if("CurrentShares".equalsIgnoreCase(functionName)) {
            return FunctionType.CurrentShares;
        } else if("CurrentContracts".equalsIgnoreCase(functionName)) {
            return FunctionType.CurrentContracts;
        } else if("NetProfit".equalsIgnoreCase(functionName)) {
            return FunctionType.NetProfit;
        } else if("TotalTrades".equalsIgnoreCase(functionName)) {
            return FunctionType.TotalTrades;
        } else if("OpenPositionProfit".equalsIgnoreCase(functionName)) {
            return FunctionType.OpenPositionProfit;
        } else if("GrossProfit".equalsIgnoreCase(functionName)) {
            return FunctionType.GrossProfit;
        } else if("GrossLoss".equalsIgnoreCase(functionName)) {
            return FunctionType.GrossLoss;
        } else if("NumWinTrades".equalsIgnoreCase(functionName)) {
            return FunctionType.NumWinTrades;
        } else if("NumLosTrades".equalsIgnoreCase(functionName)) {
            return FunctionType.NumLosTrades;
        } else if("PercentProfit".equalsIgnoreCase(functionName)) {
            return FunctionType.PercentProfit;
        } else if("Sys_CashInVolume".equalsIgnoreCase(functionName)) {
            return FunctionType.Sys_CashInVolume;
        } else if("Sys_CashOutVolume".equalsIgnoreCase(functionName)) {
            return FunctionType.Sys_CashOutVolume;
        } else if("Sys_CashInTurnover".equalsIgnoreCase(functionName)) {
            return FunctionType.Sys_CashInTurnover;
        } else if("Sys_CashOutTurnover".equalsIgnoreCase(functionName)) {
            return FunctionType.Sys_CashOutTurnover;
        } else if("ArcTangent".equalsIgnoreCase(functionName)) {
            return FunctionType.ArcTangent;
        } else if("GetRValue".equalsIgnoreCase(functionName)) {
            return FunctionType.GetRValue;
        } else if("GetGValue".equalsIgnoreCase(functionName)) {
            return FunctionType.GetGValue;
        } else if("GetBValue".equalsIgnoreCase(functionName)) {
            return FunctionType.GetBValue;
        } else if("abs".equalsIgnoreCase(functionName)) {
            return FunctionType.ABS;
        } else if("round".equalsIgnoreCase(functionName)) {
            return FunctionType.ROUND;
        } else if("sqr".equalsIgnoreCase(functionName)) {
            return FunctionType.SQR;
        } else if("sqrt".equalsIgnoreCase(functionName)) {
            return FunctionType.SQRT;
        } else if("log".equalsIgnoreCase(functionName)) {
            return FunctionType.LOG;
        } else if("ln".equalsIgnoreCase(functionName)) {
            return FunctionType.LN;
        } else if("exp".equalsIgnoreCase(functionName)) {
            return FunctionType.EXP;
        } else if("highestbars".equalsIgnoreCase(functionName)) {
            return FunctionType.HIGHESTBARS;
        } else if("lowestbars".equalsIgnoreCase(functionName)) {
            return FunctionType.LOWESTBARS;
        } else if("acos".equalsIgnoreCase(functionName)) {
            return FunctionType.ACOS;
        } else if("asin".equalsIgnoreCase(functionName)) {
            return FunctionType.ASIN;
        } else if("atan".equalsIgnoreCase(functionName)) {
            return FunctionType.ATAN;
        } else if("ceiling".equalsIgnoreCase(functionName)) {
            return FunctionType.CEILING;
        } else if("cos".equalsIgnoreCase(functionName)) {
            return FunctionType.COS;
        } else if("cosh".equalsIgnoreCase(functionName)) {
            return FunctionType.COSH;
        } else if("floor".equalsIgnoreCase(functionName)) {
            return FunctionType.FLOOR;
        } else if("frac".equalsIgnoreCase(functionName)) {
            return FunctionType.FRAC;
        } else if("trunc".equalsIgnoreCase(functionName)) {
            return FunctionType.TRUNC;
        } else if("sin".equalsIgnoreCase(functionName)) {
            return FunctionType.SIN;
        } else if("sinh".equalsIgnoreCase(functionName)) {
            return FunctionType.SINH;
        } else if("tan".equalsIgnoreCase(functionName)) {
            return FunctionType.TAN;
        } else if("tanh".equalsIgnoreCase(functionName)) {
            return FunctionType.TANH;
        } else if("plot".equalsIgnoreCase(functionName)) {
            return FunctionType.PLOT;
        } else if("TimeToString".equalsIgnoreCase(functionName)) {
            return FunctionType.TIMETOSTRING;
        } else if("BarStatus".equalsIgnoreCase(functionName)) {
            return FunctionType.BARSTATUS;
        } else if("AbsValue".equalsIgnoreCase(functionName)) {
            return FunctionType.ABS;
        } else if("sign".equalsIgnoreCase(functionName)) {
            return FunctionType.SIGN;
        } else if("Square".equalsIgnoreCase(functionName)) {
            return FunctionType.SQR;
        } else if("SquareRoot".equalsIgnoreCase(functionName)) {
            return FunctionType.SQRT;
        } else if("ArcTangent".equalsIgnoreCase(functionName)) {
            return FunctionType.ATAN;
        } else if("IntPortion".equalsIgnoreCase(functionName)) {
            return FunctionType.INTPORTION;
        } else if("FracPortion".equalsIgnoreCase(functionName)) {
            return FunctionType.FRAC;
        } else if("ExpValue".equalsIgnoreCase(functionName)) {
            return FunctionType.EXP;
        } else if("GetAppInfo".equalsIgnoreCase(functionName)) {
            return FunctionType.GetAppInfo;
        } else if("LowerStr".equalsIgnoreCase(functionName)) {
            return FunctionType.ToLowerCase;
        } else if("UpperStr".equalsIgnoreCase(functionName)) {
            return FunctionType.ToUpperCase;
        } else if("GetFundPeriodEndDate".equalsIgnoreCase(functionName)) {
            return FunctionType.GetFundPeriodEndDate;
        } else if("GetFundData".equalsIgnoreCase(functionName)) {
            return FunctionType.GetFundData;
        } else if("GetFundDataAsBoolean".equalsIgnoreCase(functionName)) {
            return FunctionType.GetFundDataAsBoolean;
        } else if("GetFundPostDate".equalsIgnoreCase(functionName)) {
            return FunctionType.GetFundPostDate;
        } else if("IsFundDataAvailable".equalsIgnoreCase(functionName)) {
            return FunctionType.IsFundDataAvailable;
        } else if("GetFundDataAsString".equalsIgnoreCase(functionName)) {
            return FunctionType.GetFundDataAsString;
        } else if("RightStr".equalsIgnoreCase(functionName)) {
            return FunctionType.RightStr;
        } else if("NumToStr".equalsIgnoreCase(functionName)) {
            return FunctionType.NumToStr;
        } else if("min".equalsIgnoreCase(functionName)) {
            return FunctionType.MIN;
        } else if("max".equalsIgnoreCase(functionName)) {
            return FunctionType.MAX;
        } else if("pow".equalsIgnoreCase(functionName)) {
            return FunctionType.POW;
        } else if("ref".equalsIgnoreCase(functionName)) {
            return FunctionType.REF;
        } else if("sum".equalsIgnoreCase(functionName)) {
            return FunctionType.SUM;
        } else if("hhv".equalsIgnoreCase(functionName)) {
            return FunctionType.HHV;
        } else if("llv".equalsIgnoreCase(functionName)) {
            return FunctionType.LLV;
        } else if("hhvbars".equalsIgnoreCase(functionName)) {
            return FunctionType.HHVBARS;
        } else if("llvbars".equalsIgnoreCase(functionName)) {
            return FunctionType.LLVBARS;
        } else if("atan2".equalsIgnoreCase(functionName)) {
            return FunctionType.ATAN2;
        } else if("prec".equalsIgnoreCase(functionName)) {
            return FunctionType.PREC;
        } else if("GetFundData".equalsIgnoreCase(functionName)) {
            return FunctionType.GETFUNDDATA;
        } else if("TL_SetExtLeft".equalsIgnoreCase(functionName)) {
            return FunctionType.TL_SetExtLeft;
        } else if("TL_SetExtRight".equalsIgnoreCase(functionName)) {
            return FunctionType.TL_SetExtRight;
        } else if("TL_SetSize".equalsIgnoreCase(functionName)) {
            return FunctionType.TL_SetSize;
        } else if("TL_SetColor".equalsIgnoreCase(functionName)) {
            return FunctionType.TL_SetColor;
        } else if("Power".equalsIgnoreCase(functionName)) {
            return FunctionType.POW;
        } else if("crossAbove".equalsIgnoreCase(functionName)) {
            return FunctionType.CROSSESABOVE;
        } else if("crossBelow".equalsIgnoreCase(functionName)) {
            return FunctionType.CROSSESBELOW;
        } else if("cross".equalsIgnoreCase(functionName)) {
            return FunctionType.CROSS;
        } else if("sys_GetIndicatorData".equalsIgnoreCase(functionName)) {
            return FunctionType.sys_GetIndicatorData;
        } else if("MidStr".equalsIgnoreCase(functionName)) {
            return FunctionType.MidStr;
        } else if("highestsince".equalsIgnoreCase(functionName)) {
            return FunctionType.HIGHESTSINCE;
        } else if("lowestsince".equalsIgnoreCase(functionName)) {
            return FunctionType.LOWESTSINCE;
        } else if("highestsincebars".equalsIgnoreCase(functionName)) {
            return FunctionType.HIGHESTSINCEBARS;
        } else if("lowestsincebars".equalsIgnoreCase(functionName)) {
            return FunctionType.LOWESTSINCEBARS;
        } else if("sys_MovingAverage".equalsIgnoreCase(functionName)) {
            return FunctionType.sys_MovingAverage;
        } else if("TL_SetEnd".equalsIgnoreCase(functionName)) {
            return FunctionType.TL_SetEnd;
        } else if("GradientColor".equalsIgnoreCase(functionName)) {
            return FunctionType.GradientColor;
        } else if("TL_New".equalsIgnoreCase(functionName)) {
            return FunctionType.TL_New;
        } else if("MinList".equalsIgnoreCase(functionName)) {
            return FunctionType.MinList;
        } else if("MaxList".equalsIgnoreCase(functionName)) {
            return FunctionType.MaxList;
        }else if("BarsSinceEntry".equalsIgnoreCase(functionName)){
            return FunctionType.BarsSinceEntry;
        }else if("BarsSinceExit".equalsIgnoreCase(functionName)){
            return FunctionType.BarsSinceExit;
        }else if("MarketPosition".equalsIgnoreCase(functionName)){
            return FunctionType.MarketPosition;        
        }else if("EntryPrice".equalsIgnoreCase(functionName)){
            return FunctionType.EntryPrice;        
        }else if("ExitPrice".equalsIgnoreCase(functionName)){
            return FunctionType.ExitPrice;        
        }else if("EntryDate".equalsIgnoreCase(functionName)){
            return FunctionType.EntryDate;        
        }else if("EntryTime".equalsIgnoreCase(functionName)){
            return FunctionType.EntryTime;        
        }else if("ExitDate".equalsIgnoreCase(functionName)){
            return FunctionType.ExitDate;        
        }else if("ExitTime".equalsIgnoreCase(functionName)){
            return FunctionType.ExitTime;        
        }else {
            return FunctionType.UNKNOWN;
        }
    }
    
    /**
     * The moving average is checked before the general series test because sys_MovingAverage is
     * also in isASeriesFunction's list. Reversing the two checks would send it through
     * generateSeriesFunctionCode, and typeParamCode would then never be set. All remaining types
     * go through one switch that reads arguments straight from expressions, so each case needs as
     * many arguments as it reads. Types the switch does not list return an empty string.
     */
    @Override
    public String generateCode(CIProgram program) { 
        if(this.functionType == FunctionType.sys_MovingAverage) {
            return this.generateMovingAverageCode(program);
        }
        if(this.isASeriesFunction()) {
            return this.generateSeriesFunctionCode(program);
        }
        // Null when there are no arguments. Only the argument-free cases below avoid dereferencing
        // it.
        CIExpression expression1 = null;
        if(this.expressions != null && this.expressions.length > 0) {
            expression1 = this.expressions[0];
        }
        
        switch(this.functionType) {
            case BarType:
                return "getBarType()";
            case BarInterval:
                return "getBarInterval()";
            case BigPointValue:
                return "getBigPointValue()";
            case PriceScale:
                return "getPriceScale()";
            case MinMove:
                return "getMinMove()";
            case Call:
                return "getCall()"; /* getter method */
            case GetLastFundDataError:
                return "getGetLastFundDataError()"; /* getter method */
            case fdrOk:
                return "getfdrOk()";    /* getter method */
            case fdrDataUnavailable:
                return "getfdrDataUnavailable()";   /* getter method */
            case Put:
                return "getPut()";  /* getter method */
            case LastCalcMMTime:
                return "getLastCalcMMTime()";
            case MaxBarsBack:
                return "getMaxBarsBack()";
            case JulianToDate:
                return "getJulianToDate(" + expression1.generateCode(program) + ")";
            case DateToJulian:
                return "getDateToJulian(" + expression1.generateCode(program) + ")";
            case DayOfWeek:
                return "getDayOfWeek(" + expression1.generateCode(program) + ")";
            case DayOfMonth:
                return "getDayOfMonth(" + expression1.generateCode(program) + ")";
            case Month:
                return "getMonth(" + expression1.generateCode(program) + ")";
            case Year:
                return "getYear(" + expression1.generateCode(program) + ")";
            case LastCalcJDate:
                return "getLastCalcJDate()";    /* getter method */
            case CurrentBar:
                return "getCurrentBar()";
            case CurrentDate:
                return "getCurrentDate()";
            case CurrentTime:
                return "getCurrentTime()";
            case execOffset:
                return "getExecutionOffset()";
            case Sys_IsLastBarOnChart:
                return "isLastBarOnChart()";
            case Sys_CashInVolume:
                // Cash-flow, GetFundData and indicator calls OR bit 1L into program.dataNMix
                // unless program.lockDataNMix is set. A locked program keeps its current mask
                // while the call text is still returned.
                if(!program.lockDataNMix) {
                    program.dataNMix |= 1L;
                }
                return "getCashInVolume()";
            case Sys_CashOutVolume:
                if(!program.lockDataNMix) {
                    program.dataNMix |= 1L;
                }
                return "getCashOutVolume()";
            case Sys_CashInTurnover:
                if(!program.lockDataNMix) {
                    program.dataNMix |= 1L;
                }
                return "getCashInTurnover()";
            case Sys_CashOutTurnover:
                if(!program.lockDataNMix) {
                    program.dataNMix |= 1L;
                }
                return "getCashOutTurnover()";
            case POINT:
                return "getValueOfYAxisPoint()";    /* getter method */
            
            // ArcTangent and ATAN emit the same Math.atan call.
            case ArcTangent:
                return "(double)Math.atan(" + expression1.generateCode(program) + ")";
            case GetRValue:
                return "getGetRValue(" + expression1.generateCode(program) + ")";
            case GetGValue:
                return "getGetGValue(" + expression1.generateCode(program) + ")";
            case GetBValue:
                return "getGetBValue(" + expression1.generateCode(program) + ")";
            // Math.abs gets no cast, so the generated expression keeps whatever numeric type the
            // argument text has.
            case ABS:
                return "Math.abs(" + expression1.generateCode(program) + ")";
            // Squaring is written as Math.pow with exponent 2.0d, so an argument generating x
            // becomes (double)Math.pow(x, 2.0d).
            case SQR:
                return "(double)Math.pow(" + expression1.generateCode(program) + ", 2.0d)";
            case SQRT:
                return "(double)Math.sqrt(" + expression1.generateCode(program) + ")";
            // log maps to base-10 Math.log10 and ln to the natural Math.log. So log(100) evaluates
            // to 2.0 and ln(100) to about 4.605.
            case LOG:
                return "(double)Math.log10(" + expression1.generateCode(program) + ")";
            case LN:
                return "(double)Math.log(" + expression1.generateCode(program) + ")";
            case EXP:
                return "(double)Math.exp(" + expression1.generateCode(program) + ")";
            case ACOS:
                return "(double)Math.acos(" + expression1.generateCode(program) + ")";
            case ASIN:
                return "(double)Math.asin(" + expression1.generateCode(program) + ")";
            case ATAN:
                return "(double)Math.atan(" + expression1.generateCode(program) + ")";
            case CEILING:
                return "(double)Math.ceil(" + expression1.generateCode(program) + ")";
            case COS:
                return "(double)Math.cos(" + expression1.generateCode(program) + ")";
            case COSH:
                return "(double)Math.cosh(" + expression1.generateCode(program) + ")";
            case FLOOR:
                return "(double)Math.floor(" + expression1.generateCode(program) + ")";
            // The fractional and truncated parts use the generated class's frac and truncate
            // helpers rather than Math. INTPORTION shares truncate with TRUNC.
            case FRAC:
                return "frac(" + expression1.generateCode(program) + ")";
            case TRUNC:
                return "truncate(" + expression1.generateCode(program) + ")";
            case SIN:
                return "(double)Math.sin(" + expression1.generateCode(program) + ")";
            case SINH:
                return "(double)Math.sinh(" + expression1.generateCode(program) + ")";
            case TAN:
                return "(double)Math.tan(" + expression1.generateCode(program) + ")";
            case TANH:
                return "(double)Math.tanh(" + expression1.generateCode(program) + ")";
            // A plot is addressed by a string literal. The literal's generated code text is the
            // key looked up in program.getPlotsByName, and a plot that is found is replaced by its
            // identifier's code.
            case PLOT: 
                if(expression1.evaluateOutputType() != ParamType.STRING_LITERAL) {
                    EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.PlotNameInvalidError,
                            "Referencing an invalid plot name");
                }
                String plotName = expression1.generateCode(program);
                CIIdentifier variable = program.getPlotsByName().get(plotName);
                if(variable == null) {
                    EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.PlotNameNotFoundError,
                            "Cannot find the specified plot by name: ", plotName);
                } else {
                    return variable.generateCode(program);
                }
                /* an unknown plot name falls through to the time-to-string code */
            case TIMETOSTRING:
                return "timeToString(" + expression1.generateCode(program) + ")";
            case BARSTATUS:
                return "barStatus(" + expression1.generateCode(program) + ")";
            // Math.signum yields -1.0, 0.0 or 1.0 for ordinary numbers, so an argument of -2.5
            // gives -1.0.
            case SIGN:
                return "(double)Math.signum(" + expression1.generateCode(program) + ")";
            case INTPORTION:
                return "truncate(" + expression1.generateCode(program) + ")";
            case GetAppInfo:
                return "getAppInfo(" + expression1.generateCode(program) + ")";
            // The argument is parenthesised so the method call applies to the whole expression. An
            // argument generating a + b becomes (a + b).toLowerCase().
            case ToLowerCase:
                return "(" + expression1.generateCode(program) + ").toLowerCase()";
            case ToUpperCase:
                return "(" + expression1.generateCode(program) + ").toUpperCase()" ;
            // The fund-data calls and the string helpers below read two arguments and write them
            // in order. expressions[1] must exist, or the array access throws.
            case GetFundPeriodEndDate:
                
                return "getGetFundPeriodEndDate(" + expression1.generateCode(program) +
                        ", " + this.expressions[1].generateCode(program) + ")";
            // Among the fund-data calls only GetFundData sets the dataNMix bit; the others just
            // emit their call.
            case GetFundData:
                if(!program.lockDataNMix) {
                    program.dataNMix |= 1L;
                }
                return "getGetFundData(" + expression1.generateCode(program) +
                        ", " + this.expressions[1].generateCode(program) + ")";
            case GetFundDataAsBoolean:
                
                return "getGetFundDataAsBoolean(" + expression1.generateCode(program) +
                        ", " + this.expressions[1].generateCode(program) + ")";
            case GetFundPostDate:
                
                return "getGetFundPostDate(" + expression1.generateCode(program) +
                        ", " + this.expressions[1].generateCode(program) + ")";
            case IsFundDataAvailable:
                
                return "getIsFundDataAvailable(" + expression1.generateCode(program) +
                        ", " + this.expressions[1].generateCode(program) + ")";
            case GetFundDataAsString:
                
                return "getGetFundDataAsString(" + expression1.generateCode(program) +
                        ", " + this.expressions[1].generateCode(program) + ")";
            case RightStr:
                
                return "getRightStr(" + expression1.generateCode(program) +
                        ", " + this.expressions[1].generateCode(program) + ")";
            case NumToStr:
                
                return "getNumToStr(" + expression1.generateCode(program) +
                        ", " + this.expressions[1].generateCode(program) + ")";
            // min, max, pow and atan2 map straight onto java.lang.Math. With x and y as the
            // argument texts, max becomes (double)Math.max(x, y).
            case MIN:
                return "(double)Math.min(" + expression1.generateCode(program) +
                        ", " + this.expressions[1].generateCode(program) + ")";
            case MAX:
                return "(double)Math.max(" + expression1.generateCode(program) +
                        ", " + this.expressions[1].generateCode(program) + ")";
            case POW:
                return "(double)Math.pow(" + expression1.generateCode(program) +
                        ", " + this.expressions[1].generateCode(program) + ")";
            // REF output depends on what kind of expression is being indexed, so generateRefCode
            // produces it.
            case REF:
                return this.generateRefCode(program);
            case ATAN2:
                return "(double)Math.atan2(" + expression1.generateCode(program) +
                        ", " + this.expressions[1].generateCode(program) + ")";
            // prec and round go to the generated class's precision and round helpers with both
            // arguments.
            case PREC:
                return "precision(" + expression1.generateCode(program) +
                        ", " + this.expressions[1].generateCode(program) + ")";
            // GETFUNDDATA emits getFundData, which differs from the getGetFundData call that
            // GetFundData emits.
            case GETFUNDDATA:
                return "getFundData(" + expression1.generateCode(program) +
                        ", " + this.expressions[1].generateCode(program) + ")";
            case ROUND:
                return "(double)round(" + expression1.generateCode(program) +
                        ", " + this.expressions[1].generateCode(program) + ")";
            // Both argument texts are generated once and reused for both the emitted call and the
            // indicator number. They are parsed with Double.parseDouble, so each must generate
            // plain numeric text; otherwise a NumberFormatException ends generation. The number is
            // funcID * 100 + innerID rounded to int, so arguments 2 and 5 give 205.
            case sys_GetIndicatorData:
                if(!program.lockDataNMix) {
                    program.dataNMix |= 1L;
                }
                String funcID = expression1.generateCode(program);
                String innerID = this.expressions[1].generateCode(program);
                program.indicatorMix.add(
                        (int)Math.round(Double.parseDouble(funcID) * 100d + Double.parseDouble(innerID))
                );
                
                return "getIndicatorData(" + funcID + ", " + innerID + ")";
            // MidStr reads three arguments and GradientColor reads five, passed through in order.
            case MidStr:
                return "getMidStr(" + expression1.generateCode(program) +  ", " + expressions[1].generateCode(program) +  ", " + expressions[2].generateCode(program) + ")";
                
            case GradientColor: {
                return "getGradientColor(" + expression1.generateCode(program) + ", " + 
                        expressions[1].generateCode(program) + ", " + 
                        expressions[2].generateCode(program) + ", " + 
                        expressions[3].generateCode(program) + ", " + 
                        expressions[4].generateCode(program) + ")";                
            }
                
            // Builds a Java array initializer from every argument, putting a comma before each one
            // after the first. Arguments a, b and c give minList(new double[]{a, b, c}). The loop
            // iterates expressions directly, so it needs a non-null array; an empty one gives
            // minList(new double[]{}).
            case MinList: {
                StringBuilder codeBuilder = new StringBuilder();
                codeBuilder.append("minList(new double[]{");
                boolean addComma = false;
                for(CIExpression expression : this.expressions) {
                    if(addComma) {
                        codeBuilder.append(", ");
                    } else {
                        addComma = true;
                    }
                    codeBuilder.append(expression.generateCode(program));
                }
                codeBuilder.append("})");
                
                return codeBuilder.toString();
            }                
            // Same construction as MinList, using the maxList helper.
            case MaxList: {
                StringBuilder codeBuilder = new StringBuilder();
                codeBuilder.append("maxList(new double[]{");
                boolean addComma = false;
                for(CIExpression expression : this.expressions) {
                    if(addComma) {
                        codeBuilder.append(", ");
                    } else {
                        addComma = true;
                    }
                    codeBuilder.append(expression.generateCode(program));
                }
                codeBuilder.append("})");
                
                return codeBuilder.toString();
            }                
                
            // Types with no case here, UNKNOWN included, contribute an empty string.
            default:
                return "";
        }
    }

    /**
     * Renders sys_MovingAverage, which takes exactly three arguments. Inside the Object array of
     * executeCalculation, the first is passed as a numeric series and the second as a numeric
     * simple value. The third, a moving-average method, stays out of that call and is stored in
     * typeParamCode instead. The bare call goes to seriesFunctionCode, and the returned text is
     * that call cast to Double and unboxed.
     */
    private final String generateMovingAverageCode(CIProgram program) {
        if(!validateParamCount(3)) {
            EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.ParameterCountMismatch, 
                    "Number of parameters are incorrect for the function call: ",
                    name, " - expected: 3");
        }
        StringBuilder codeBuilder = new StringBuilder();
        
        codeBuilder.append(id);
        codeBuilder.append(".executeCalculation(");
        // Expected input kinds for the two packed arguments, by index. The loop below covers
        // exactly these two, leaving the third argument to the end of the method.
        FunctionInputType[] inputParamTypes = new FunctionInputType[] {FunctionInputType.NUMERIC_SERIES,
            FunctionInputType.NUMERIC_SIMPLE};
        codeBuilder.append("new Object[]{");
        for(int i = 0; i < 2; ++i) {
            CIExpression expression = expressions[i];
            FunctionInputType inputParamType = inputParamTypes[i];            
            ParamType paramType = expression.evaluateOutputType();
            
            validateParamType(i, inputParamType, paramType);
            
            String exprCode = "";
            String seriesID;
            // A numeric literal is wrapped as a simple value where one is expected. Otherwise it
            // gets a new step from program.createNewStep and is passed as getSeries(step,
            // literal).
            switch(paramType) {
                case DOUBLE_LITERAL:
                    switch(inputParamType) {
                        case NUMERIC_SIMPLE:
                            exprCode = expression.generateCode(program);
                            exprCode = "createNumericSimple(" + exprCode + ")";
                            break;
                        default:
                            exprCode = expression.generateCode(program);
                            seriesID = program.createNewStep(paramType);
                            exprCode = "getSeries(" + seriesID + ", " + exprCode + ")";
                    }
                    break;
                default:
                    // For a non-literal passed as a simple value, an identifier is wrapped
                    // directly. Any other expression first goes through a fresh step, written as
                    // createNumericSimple(step.getData(0.0d, expr)).
                    switch(inputParamType) {
                        
                        case NUMERIC_SIMPLE:
                            exprCode = expression.generateCode(program);
                            if(expression instanceof CIIdentifier) {
                                exprCode = "createNumericSimple(" + exprCode + ")";
                            } else {
                                seriesID = program.createNewStep(paramType);
                                exprCode = "createNumericSimple(" + seriesID + ".getData(" + 
                                    "0.0d" + ", " + exprCode + ")" + ")";
                            }
                            break;
                        default:
                            exprCode = expression.generateCode(program);
                            
                            // Where a series is expected, a variable already marked as a series
                            // passes its assignable ID, and an OHLC field passes its own series,
                            // so neither needs a new step. Anything else is evaluated into a fresh
                            // step via getSeries. In the first two cases the text generated at the
                            // top of this branch is replaced.
                            if((expression instanceof CIIdentifier) && 
                                    ((CIIdentifier)expression).isASeries()) {
                                exprCode = ((CIIdentifier)expression).getAssignableID().generateCode(program);
                            } else if((expression instanceof CIGeneralLiteral) &&
                                    ((CIGeneralLiteral)expression).isAnOHLCField()) {
                                exprCode = ((CIGeneralLiteral)expression).getSeries().generateCode(program);
                            } else {
                                seriesID = program.createNewStep(paramType);
                                exprCode = "getSeries(" + seriesID + ", " + exprCode + ")";
                            }
                            break;
                    }
                    break;
            }
            // Commas go before every argument after the first.
            if(i > 0) {
                codeBuilder.append(", ");
            }
            codeBuilder.append(exprCode); /* This is the parameter part of the expression */
        }
        codeBuilder.append("})");
        // Captured before the cast is added, so seriesFunctionCode holds only the
        // executeCalculation call.
        seriesFunctionCode = codeBuilder.toString();
        
        // With id ma1 and argument texts S and N, the result is
        // ((Double)ma1.executeCalculation(new Object[]{S, N})).doubleValue().
        codeBuilder.insert(0, "((Double)");
        codeBuilder.append(").doubleValue()");
        
        // The third argument is checked as an MA_METHOD. Its generated text gets .doubleValue()
        // appended, so it must produce an object with that method, and createNumericSimple wraps
        // the result.
        validateParamType(2, FunctionInputType.MA_METHOD, expressions[2].evaluateOutputType());
        
        typeParamCode = "createNumericSimple(" + expressions[2].generateCode(program)
                + ".doubleValue()" + ")";
        
        return codeBuilder.toString();
    }    
    
    /**
     * Builds the read for REF. A literal first argument is returned unchanged and the offset is
     * never generated, since a constant has the same value at any offset. Otherwise the second
     * argument becomes the index. A variable reads through its assignable ID's getData, a price or
     * bar field reads getOHLCRef with the matching ChartConstants field, and any other expression
     * is stored in a fresh program step that is read at the index.
     */
    private final String generateRefCode(CIProgram program) {
        CIExpression expression = expressions[0];
        ParamType paramType = expression.evaluateOutputType();
        switch(paramType) {
            case STRING_LITERAL:
            case BOOL_LITERAL:
            case DOUBLE_LITERAL:
                return expression.generateCode(program);
            default:
                String indexCode = expressions[1].generateCode(program);
                String seriesID;
                // A variable is read through its assignable ID with the index cast to double.
                // Index text 3 gives <assignable>.getData((double)3).
                if(expression instanceof CIIdentifier) {
                    return ((CIIdentifier)expression).getAssignableID().generateCode(program) + 
                            ".getData((double)" +  indexCode + ")";
                } else if(expression instanceof CIGeneralLiteral) {
                    // Each known field maps to its ChartConstants entry. A CLOSE literal with
                    // index text 1 gives
                    // getOHLCRef(com.fenmetor.pro.chart.ChartConstants.INNER_Close, (double)1).
                    switch(((CIGeneralLiteral)expression).getLiteral()) {
                        case OPEN:
                            return "getOHLCRef(com.fenmetor.pro.chart.ChartConstants.INNER_Open, (double)" + 
                                    indexCode + ")";
                        case HIGH:
                            return "getOHLCRef(com.fenmetor.pro.chart.ChartConstants.INNER_High, (double)" + 
                                    indexCode + ")";
                        case LOW:
                            return "getOHLCRef(com.fenmetor.pro.chart.ChartConstants.INNER_Low, (double)" + 
                                    indexCode + ")";
                        case CLOSE:
                            return "getOHLCRef(com.fenmetor.pro.chart.ChartConstants.INNER_Close, (double)" + 
                                    indexCode + ")";
                        case VOLUME:
                            return "getOHLCRef(com.fenmetor.pro.chart.ChartConstants.INNER_Volume, (double)" + 
                                    indexCode + ")";
                        case DATE:
                            return "getOHLCRef(com.fenmetor.pro.chart.ChartConstants.INNER_Date, (double)" + 
                                    indexCode + ")";
                        case TIME:
                            return "getOHLCRef(com.fenmetor.pro.chart.ChartConstants.INNER_Time, (double)" + 
                                    indexCode + ")";
                        case OPENINT:
                            return "getOHLCRef(com.fenmetor.pro.chart.ChartConstants.INNER_OpenInt, (double)" + 
                                    indexCode + ")";
                        case TURNOVER:
                            return "getOHLCRef(com.fenmetor.pro.chart.ChartConstants.INNER_Turnover, (double)" + 
                                    indexCode + ")";
                        case TICKS:
                            return "getOHLCRef(com.fenmetor.pro.chart.ChartConstants.INNER_Ticks, (double)" + 
                                    indexCode + ")";
                        case UP_TICKS:
                            return "getOHLCRef(com.fenmetor.pro.chart.ChartConstants.INNER_UpTicks, (double)" + 
                                    indexCode + ")";
                        case DOWN_TICKS:
                            return "getOHLCRef(com.fenmetor.pro.chart.ChartConstants.INNER_DownTicks, (double)" + 
                                    indexCode + ")";
                        // General literals outside the listed fields are treated like any other
                        // expression and stored in a new step before being read.
                        default:
                            String exprCode = expression.generateCode(program);
                            seriesID = program.createNewStep(paramType);
                            return seriesID + ".getData((double)" +  indexCode + ", " + exprCode + ")";
                    }
                } else {
                    // For other expressions the index comes first and the expression text second.
                    // Index i and expression e give step.getData((double)i, e).
                    String exprCode = expression.generateCode(program);
                    seriesID = program.createNewStep(paramType);
                    return seriesID + ".getData((double)" +  indexCode + ", " + exprCode + ")";
                }
        }
    }    

    /**
     * Compares the argument count with a signature's count, counting a null array as zero. Null
     * with 0 gives true, a three-element array with 3 gives true, and a three-element array with 2
     * gives false.
     */
    private final boolean validateParamCount(int expectedCount) {
        if(this.expressions == null) {
            return expectedCount == 0;
        } else {
            return expectedCount == this.expressions.length;
        }
    }    

    /**
     * Renders a series function as a call to executeCalculation on the object named by id.
     * FunctionBase.createFunction(name, null, null) serves only as a signature here: it gives the
     * expected parameter count, the input kind at each index and the return type. Each argument is
     * type-checked, then wrapped according to its ParamType and the expected input kind, as a
     * simple value, series, output reference or array. The bare call is stored in
     * seriesFunctionCode and returned inside the cast for the return type.
     */
    public String generateSeriesFunctionCode(CIProgram program) {
        FunctionBase functionBase = 
                FunctionBase.createFunction(name, null, null);
        
        int paramCount = functionBase.getParamCount();
        if(!validateParamCount(paramCount)) {
            EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.ParameterCountMismatch, 
                    "Number of parameters are incorrect for the function call: ",
                    name, " - expected: ", Integer.toString(paramCount));
        }
        
        StringBuilder codeBuilder = new StringBuilder();
        
        ParamType returnType = functionBase.getReturnType();
        
        codeBuilder.append(id);
        codeBuilder.append(".executeCalculation(");
        // When there are no arguments at all, a null array argument is written. A zero-length
        // argument array writes new Object[]{} instead.
        if(this.expressions == null) {
            codeBuilder.append("null");
        } else {
            codeBuilder.append("new Object[]{");
            FunctionInputType inputParamType;
            boolean addComma = false;
            String seriesID;
            for(int i = 0; i < this.expressions.length; ++i) {
                CIExpression expression = this.expressions[i];
                // The input kind is looked up by position, so the order of the arguments must
                // match the signature.
                inputParamType = functionBase.getParamType(i);
                
                ParamType paramType = expression.evaluateOutputType();         
                
                validateParamType(i, inputParamType, paramType);
                
                String exprCode = "";
                // Literals and method constants are wrapped to match the expected kind. A
                // parameter of any other kind gets a new step, so the constant can be supplied as
                // a series.
                switch(paramType) {

                    case STRING_LITERAL:
                    case BOOL_LITERAL:
                    case DOUBLE_LITERAL:
                    case MA_METHOD:
                    case CALC_METHOD:
                    {
                        switch(inputParamType) {
                        case NUMERIC_SIMPLE:
                            exprCode = expression.generateCode(program);
                            exprCode = "createNumericSimple(" + exprCode + ")";
                            break;
                        case TRUE_FALSE_SIMPLE:
                            exprCode = expression.generateCode(program);
                            exprCode = "createBooleanSimple(" + exprCode + ")";
                            break;
                         case STRING_SIMPLE:
                            exprCode = expression.generateCode(program);
                            exprCode = "createStringSimple(" + exprCode + ")";
                            break;                            
                        // Method constants are unboxed with .doubleValue() and passed as numeric
                        // simple values.
                        case MA_METHOD:
                        case CALC_METHOD:
                            exprCode = expression.generateCode(program);
                            exprCode = "createNumericSimple(" + exprCode + ".doubleValue())";
                            break;
                        default:
                            exprCode = expression.generateCode(program);
                            seriesID = program.createNewStep(paramType);
                            exprCode = "getSeries(" + seriesID + ", " + exprCode + ")";
                        }
                        break;
                    }
                    // For variables and computed expressions, simple kinds wrap the value and
                    // reference kinds pass a variable. Array kinds pass the array's ID, and every
                    // other kind passes a series.
                    default:
                    {
                        switch(inputParamType) {
                            case NUMERIC_SIMPLE:
                                exprCode = expression.generateCode(program);
                                exprCode = "createNumericSimple(" + exprCode + ")";
                                break;
                            case TRUE_FALSE_SIMPLE:
                                exprCode = expression.generateCode(program);
                                exprCode = "createBooleanSimple(" + exprCode + ")";
                                break;
                             case STRING_SIMPLE:
                                exprCode = expression.generateCode(program);
                                exprCode = "createStringSimple(" + exprCode + ")";
                                break;                            
                            case TRUE_FALSE_REF:
                            case STRING_REF:
                            case NUMERIC_REF:
                                // An output reference must be a plain variable. The variable is
                                // marked as a series and given a one-element set holding this
                                // call's id. It is then passed by its assignable ID rather than by
                                // its value.
                                if(expression instanceof CIIdentifier) {
                                    ((CIIdentifier)expression).setASeries(true);
                                    /* add this function's id into the inner function id list */
                                    HashSet<String> idSet = new HashSet<String>(1);
                                    idSet.add(id);
                                    ((CIIdentifier)expression).setInnerFunctionIDs(idSet);
                                    exprCode = ((CIIdentifier)expression).getAssignableID().generateCode(program);
                                } else {
                                    exprCode = "";
                                    EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType,
                                    "Reference (output) variable expected instead of an expression for parameter: ",
                                    Integer.toString(i), " in function: ", this.name);                                        
                                }
                                break;
                            // Array parameters take only an array variable, passed by its
                            // assignable ID. Any other expression leaves the argument text empty.
                            case NUMERIC_ARRAY:
                                if(expression instanceof CIArrayIdentifier) {
                                    exprCode = ((CIArrayIdentifier)expression).getAssignableID().generateCode(program);
                                } else {
                                    exprCode = "";
                                }
                                break;
                            // Mirrors the series handling in generateMovingAverageCode. Series
                            // variables and OHLC fields are passed as they are, and anything else
                            // gets a fresh step.
                            default:
                                exprCode = expression.generateCode(program);
                                
                                if((expression instanceof CIIdentifier) && 
                                        ((CIIdentifier)expression).isASeries()) {
                                    exprCode = ((CIIdentifier)expression).getAssignableID().generateCode(program);
                                } else if((expression instanceof CIGeneralLiteral) &&
                                        ((CIGeneralLiteral)expression).isAnOHLCField()) {
                                    exprCode = ((CIGeneralLiteral)expression).getSeries().generateCode(program);
                                } else {
                                    seriesID = program.createNewStep(paramType);
                                    exprCode = "getSeries(" + seriesID + ", " + exprCode + ")";
                                }
                                break;
                        }
                    }
                }
                // addComma puts a separator before every argument after the first.
                if(addComma) {
                    codeBuilder.append(", ");
                } else {
                    addComma = true;
                }
                codeBuilder.append(exprCode); /* This is the parameter part of the expression */
            }
            codeBuilder.append("}");
        }
        
        codeBuilder.append(")");
        // Saved before the cast, so seriesFunctionCode is the bare call, for example
        // f1.executeCalculation(new Object[]{A, B}).
        seriesFunctionCode = codeBuilder.toString();
        // The wrapping depends on the signature's return type. A BOOL function with id f1 and no
        // arguments gives ((Boolean)f1.executeCalculation(null)).booleanValue().
        codeBuilder.insert(0, this.getVarTypeHeader(returnType));
        codeBuilder.append(this.getVarTypeFooter(returnType));

        return codeBuilder.toString();
    }

    /**
     * Checks one argument's ParamType against the input kind a signature expects. It returns true
     * when they fit; when they do not, it raises an IncompatibleParamType compile-time error and
     * then returns false. Every inner branch returns, so the outer cases never fall through into
     * each other. Numeric kinds accept DOUBLE, DOUBLE_LITERAL and INT, boolean kinds accept BOOL
     * and BOOL_LITERAL, and string kinds accept STRING and STRING_LITERAL.
     */
    private final boolean validateParamType(int index, 
            FunctionInputType inputParamType, ParamType paramType) {
        switch(inputParamType) {
            case NUMERIC_SIMPLE:
            case NUMERIC:
            case NUMERIC_SERIES:
                switch(paramType) {
                    case DOUBLE:
                    case DOUBLE_LITERAL:
                    case INT:
                        return true;
                    default:
                        EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                                "Incompatible parameter type for function: ", this.name, 
                                "parameter: ", Integer.toString(index), 
                                ", expected a numeric value");

                        return false;
                }
            case TRUE_FALSE_SIMPLE:
            case TRUE_FALSE:
            case TRUE_FALSE_SERIES:
                switch(paramType) {
                    case BOOL:
                    case BOOL_LITERAL:
                        return true;
                    default:
                        EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                                "Incompatible parameter type for function: ", this.name, 
                                "parameter: ", Integer.toString(index), 
                                ", expected a boolean");
                        return false;
                }                              
            case STRING_SIMPLE:
            case STRING:
            case STRING_SERIES:            
                switch(paramType) {
                    case STRING:
                    case STRING_LITERAL:
                        return true;
                    default:
                        EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                                "Incompatible parameter type for function: ", this.name, 
                                "parameter: ", Integer.toString(index), 
                                ", expected a string");

                        return false;
                }                
            // Method kinds match only the identical ParamType, so a plain number passed where
            // MA_METHOD is expected is rejected.
            case MA_METHOD:
                if(paramType == ParamType.MA_METHOD) {
                    return true;
                } else {
                    EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                                "Incompatible parameter type for function: ", this.name, 
                                "parameter: ", Integer.toString(index), 
                                ", expected a Moving Average Method (MA_Simple, MA_Exponential etc)");

                    return false;
                }
            case CALC_METHOD:
                if(paramType == ParamType.CALC_METHOD) {
                    return true;
                } else {
                    EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                                "Incompatible parameter type for function: ", this.name, 
                                "parameter: ", Integer.toString(index), 
                                ", expected a Calculation Method (CM_Price or CM_Percent)");

                    return false;
                }                
            // Reference kinds demand a variable of the exact type. A literal of that type gets its
            // own message, since a literal cannot receive an output.
            case TRUE_FALSE_REF:
            {
                switch(paramType) {
                    case BOOL:
                        return true;
                    case BOOL_LITERAL:
                        EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                            "Boolean output variable expected instead of a boolean literal for function: ", this.name, 
                            "parameter: ", Integer.toString(index));
                            return false;
                    default:
                        EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                            "Incompatible parameter type for function: ", this.name, 
                            "parameter: ", Integer.toString(index), 
                            ", expected a boolean output variable");
                    
                        return false;
                }
            }    
            case STRING_REF:
            {
                switch(paramType) {
                    case STRING:
                        return true;
                    case STRING_LITERAL:
                        EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                            "String output variable expected instead of a string literal for function: ", this.name, 
                            "parameter: ", Integer.toString(index));
                        return false;
                    default:
                        EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                            "Incompatible parameter type for function: ", this.name, 
                            "parameter: ", Integer.toString(index), 
                            ", expected a string output variable");

                        return false;
                }                
            }    
            // Only DOUBLE passes here. INT, which the numeric kinds above accept, falls to the
            // default error.
            case NUMERIC_REF:
            {
                switch(paramType) {
                    case DOUBLE:
                        return true;
                    case DOUBLE_LITERAL:
                        EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                            "Numeric output variable expected instead of a numeric literal for function: ", this.name, 
                            "parameter: ", Integer.toString(index));
                        return false;
                    default:
                        EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                            "Incompatible parameter type for function: ", this.name, 
                            "parameter: ", Integer.toString(index), 
                            ", expected a numeric output variable");

                        return false;
                }                
            }    
            // Kinds without a case, NUMERIC_ARRAY among them, pass without a check.
            // generateSeriesFunctionCode handles arrays by expression class instead.
            default:
                return true;
        }    
    }

    /**
     * Reports whether a call takes the executeCalculation path. That is the case when the flag is
     * forced or the type is in a fixed list: the crossing tests, the highest and lowest searches,
     * running sums, the trade-state queries and the moving average. Types not in the list leave
     * the switch and return false.
     */
    public boolean isASeriesFunction() {
        /* a forced series flag always wins */
        if(this.seriesFunction) {
            return true;
        }
        switch(this.functionType) {
            case CROSSESABOVE:
            case CROSSESBELOW:
            case CROSS:
            case EDITABLE:
            case HIGHESTBARS:
            case LOWESTBARS:
            case SUM:
            case HHV:
            case LLV:
            case HHVBARS:
            case LLVBARS:
            case HIGHESTSINCE:
            case LOWESTSINCE:
            case HIGHESTSINCEBARS:
            case LOWESTSINCEBARS:
            case BarsSinceEntry:
            case BarsSinceExit:
            case MarketPosition:
            case EntryPrice:
            case ExitPrice:
            case EntryDate:
            case EntryTime:
            case ExitDate:
            case ExitTime:
            case sys_MovingAverage:
                return true;
        }
        return false;
    }

    /**
     * Combines the bits reported by every argument with bitwise OR; a call without arguments
     * reports 0. The bit that generateCode may set on the program for this call's own type stays
     * on the program and is not added here.
     */
    @Override
    public long getDataNMix() {
        long dataNMix = 0L;
        if(this.expressions != null && this.expressions.length > 0) {
            for(CIExpression expression : this.expressions) {
                dataNMix |= expression.getDataNMix();
            }
        }
        return dataNMix;
    }
    
    /**
     * Merges the indicator numbers reported by every argument through concatenateIntMix, starting
     * from null. The result stays null when no argument contributes a number and this is not an
     * indicator call. A sys_GetIndicatorData call adds its own number, computed exactly as in
     * generateCode: literals 12 and 3 give 12 * 100 + 3 = 1203.
     */
    @Override
    public HashSet<Integer> getIndicatorMix() {
        HashSet<Integer> indicatorMix = null;
        int indicatorID = 0;
        if(this.expressions != null && this.expressions.length > 0) {
            for(CIExpression expression : this.expressions) {
                indicatorMix = 
                        concatenateIntMix(indicatorMix, 
                        expression.getIndicatorMix());
            }
        }
        if(this.functionType == FunctionType.sys_GetIndicatorData) {
            if(indicatorMix == null) {
                indicatorMix = new HashSet<Integer>(1);
            }
            // Both arguments are cast to CINumericLiteral, so this path requires numeric literals;
            // any other expression throws ClassCastException.
            String funcID = ((CINumericLiteral)this.expressions[0]).getLiteral();
            String innerID = ((CINumericLiteral)this.expressions[1]).getLiteral();
            indicatorID = 
                (int)Math.round(Double.parseDouble(funcID) * 100d + Double.parseDouble(innerID));
            indicatorMix.add(indicatorID);   
        }
        return indicatorMix;
    }
    
    /**
     * Merges the inner function IDs of every argument. A series call also adds its own id,
     * creating the set if no argument supplied one. So a series call with another series call as
     * an argument reports both ids, while an inline call whose arguments report nothing returns
     * null.
     */
    @Override
    public HashSet<String> getInnerFunctionIDs() {

        HashSet<String> innerFunctionIDs = null;
        if(this.expressions != null && this.expressions.length > 0) {
            for(CIExpression expression : this.expressions) {
                innerFunctionIDs = 
                        concatenate(innerFunctionIDs, 
                        expression.getInnerFunctionIDs());
            }
        }
        if(this.isASeriesFunction()) {
            if(innerFunctionIDs == null) {
                innerFunctionIDs = new HashSet<String>(1);
            }
            innerFunctionIDs.add(this.id);
        }
        
        return innerFunctionIDs;
    }    
    
    /**
     * Type-checks the arguments against the signature looked up by name without generating any
     * code. It raises the same count and type errors as the series generator, using the
     * expression-taking overload of validateParamType, which can also mark variables as series.
     */
    public void evaluateInputParamsType() {
        FunctionBase functionBase = 
                FunctionBase.createFunction(name, null, null);
        
        int paramCount = functionBase.getParamCount();
        if(!validateParamCount(paramCount)) {
            EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.ParameterCountMismatch, 
                    "Number of parameters are incorrect for the function call: ",
                    name, " - expected: ", Integer.toString(paramCount));
        }
        
        FunctionInputType inputParamType;
        if(this.expressions != null) {
            for(int i = 0; i < this.expressions.length; ++i) {
                CIExpression expression = this.expressions[i];
                inputParamType = functionBase.getParamType(i);
                this.validateParamType(i, inputParamType, expression);
            }
        }                          
    }
    
    /**
     * Same checks as the ParamType overload, except that this one evaluates the expression's type
     * itself. It has one side effect: a DOUBLE variable accepted for NUMERIC_REF is marked as a
     * series.
     */
    private final boolean validateParamType(int index, 
            FunctionInputType inputParamType, CIExpression expression) {
        ParamType paramType = expression.evaluateOutputType(); 
        switch(inputParamType) {
            case NUMERIC_SIMPLE:
            case NUMERIC:
            case NUMERIC_SERIES:
                switch(paramType) {
                    case DOUBLE:
                    case DOUBLE_LITERAL:
                    case INT:
                        return true;
                    default:
                        EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                                "Incompatible parameter type for function: ", this.name, 
                                "parameter: ", Integer.toString(index), 
                                ", expected a numeric value");

                        return false;
                }
            case TRUE_FALSE_SIMPLE:
            case TRUE_FALSE:
            case TRUE_FALSE_SERIES:
                switch(paramType) {
                    case BOOL:
                    case BOOL_LITERAL:
                        return true;
                    default:
                        EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                                "Incompatible parameter type for function: ", this.name, 
                                "parameter: ", Integer.toString(index), 
                                ", expected a boolean");
                        return false;
                }                              
            case STRING_SIMPLE:
            case STRING:
            case STRING_SERIES:            
                switch(paramType) {
                    case STRING:
                    case STRING_LITERAL:
                        return true;
                    default:
                        EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                                "Incompatible parameter type for function: ", this.name, 
                                "parameter: ", Integer.toString(index), 
                                ", expected a string");

                        return false;
                }                
            case MA_METHOD:
                if(paramType == ParamType.MA_METHOD) {
                    return true;
                } else {
                    EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                                "Incompatible parameter type for function: ", this.name, 
                                "parameter: ", Integer.toString(index), 
                                ", expected a Moving Average Method (MA_Simple, MA_Exponential etc)");

                    return false;
                }
            case CALC_METHOD:
                if(paramType == ParamType.CALC_METHOD) {
                    return true;
                } else {
                    EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                                "Incompatible parameter type for function: ", this.name, 
                                "parameter: ", Integer.toString(index), 
                                ", expected a Calculation Method (CM_Price or CM_Percent)");

                    return false;
                }                
            case TRUE_FALSE_REF:
            {
                switch(paramType) {
                    case BOOL:
                        return true;
                    case BOOL_LITERAL:
                        EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                            "Boolean output variable expected instead of a boolean literal for function: ", this.name, 
                            "parameter: ", Integer.toString(index));
                            return false;
                    default:
                        EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                            "Incompatible parameter type for function: ", this.name, 
                            "parameter: ", Integer.toString(index), 
                            ", expected a boolean output variable");
                    
                        return false;
                }
            }    
            case STRING_REF:
            {
                switch(paramType) {
                    case STRING:
                        return true;
                    case STRING_LITERAL:
                        EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                            "String output variable expected instead of a string literal for function: ", this.name, 
                            "parameter: ", Integer.toString(index));
                        return false;
                    default:
                        EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                            "Incompatible parameter type for function: ", this.name, 
                            "parameter: ", Integer.toString(index), 
                            ", expected a string output variable");

                        return false;
                }                
            }    
            case NUMERIC_REF:
            {
                switch(paramType) {
                    case DOUBLE:
                    {
                        // Only a plain variable is marked; a DOUBLE expression of any other class
                        // is accepted unchanged.
                        if(expression instanceof CIIdentifier) {
                            ((CIIdentifier)expression).setASeries(true);
                        }
                        return true;
                    }
                    case DOUBLE_LITERAL:
                        EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                            "Numeric output variable expected instead of a numeric literal for function: ", this.name, 
                            "parameter: ", Integer.toString(index));
                        return false;
                    default:
                        EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, 
                            "Incompatible parameter type for function: ", this.name, 
                            "parameter: ", Integer.toString(index), 
                            ", expected a numeric output variable");

                        return false;
                }                
            }    
            default:
                return true;
        }    
    }
}
