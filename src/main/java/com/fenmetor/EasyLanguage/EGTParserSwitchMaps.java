/*
 * Builds four lookup tables, one each for SymbolConstants, RuleConstants, ParamType and
 * ParseMessage (the last from the egtParser subpackage), that turn an enum constant's ordinal into
 * a fixed case number starting at 1. A lookup reads table[constant.ordinal()] and gets that number
 * back, so the number stays tied to the constant's name even if the enum's declaration order
 * changes. All four arrays are filled once, in the static initializer, when this class is first
 * initialized: symbols, then rules, then parse messages, then param types. Any slot that no entry
 * writes keeps Java's default int value of 0, which no entry here ever writes.
 */
package com.fenmetor.EasyLanguage;

import com.fenmetor.EasyLanguage.egtParser.ParseMessage;

/**
 * Ordinal lookup tables used by the parser's switches over SymbolConstants,
 * RuleConstants, ParseMessage and ParamType.
 */
class EGTParserSwitchMaps {
    /**
     * Blank final, assigned once near the end of the static block after the other three tables.
     * Only BOOL, BOOL_LITERAL, STRING and STRING_LITERAL receive numbers, 1 through 4, so a lookup
     * for any other ParamType constant returns 0.
     */
    static final int[] $SwitchMap$com$dfn$EasyLanguage$ParamType;
    /**
     * Blank final, sized from ParseMessage.values().length inside the static block so every
     * ParseMessage ordinal is a valid index. It receives eight case numbers, 1 through 8, one per
     * listed message kind; an unlisted kind reads 0.
     */
    static final int[] $SwitchMap$com$dfn$EasyLanguage$egtParser$ParseMessage;
    /**
     * Blank final and the largest of the four tables, with 291 written entries numbered 1 through
     * 291 in listing order. Its length comes from RuleConstants.values().length, so an index is
     * never out of range, but a RuleConstants constant with no entry below reads 0.
     */
    static final int[] $SwitchMap$com$dfn$EasyLanguage$RuleConstants;
    /**
     * Allocated in its own declaration rather than in the static block. Because this declaration
     * appears before the static block, Java runs its initializer first, so the array already
     * exists when the first write below runs. Its length is the number of SymbolConstants
     * constants, and since an ordinal always lies between 0 and that count minus one, the writes
     * below cannot index out of bounds; no ArrayIndexOutOfBoundsException is caught here.
     */
    static final int[] $SwitchMap$com$dfn$EasyLanguage$SymbolConstants = new int[SymbolConstants.values().length];

    static {
        // Every write sits in its own try. NoSuchFieldError is raised when a named enum constant
        // cannot be resolved in the enum class actually loaded at run time; catching it per entry
        // means only that one number goes unassigned and every later write still runs. A single
        // try around the whole block would instead leave every entry after the first failure at 0.
        try {
            // Worked example: if Minus had ordinal 3, this write would set slot 3 to 1, and a
            // later lookup of Minus would return 1 wherever Minus sits in the enum. The number
            // written is never the ordinal itself; the ordinal only picks the slot.
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Minus.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        // Minus, Times, Div and Plus take 1, 2, 3 and 4 in that order, which is the listing order
        // here and not the enum's own order. Inserting a new entry in the middle of this sequence
        // would shift every later number by one and change what any code matching on those numbers
        // sees.
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Times.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Div receives 3. A lookup of a SymbolConstants value that is null throws
            // NullPointerException on the ordinal() call before the table is touched, so callers
            // must pass a non-null constant.
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Div.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Plus.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // And starts the run of symbol entries numbered 5 through 51; from here each write
            // adds exactly one to the previous case number, so 47 entries follow the four operator
            // symbols.
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.And.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Applicationtype takes 6. If this constant were missing from SymbolConstants at run
            // time, case number 6 would simply never be produced by any lookup, and Basecurrency
            // below would still receive 7 because its write is independent.
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Applicationtype.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Basecurrency.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Boolattribute.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Booleanliteral.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Calcmetdliteral takes 10. The slot index here is whatever ordinal Calcmetdliteral
            // has at run time, so the table is always built against the live enum, never against
            // ordinals fixed in advance.
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Calcmetdliteral.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Colorliteral.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Compareoperation.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Conditionn takes 13. Like every entry, this write only sets one slot; nothing here
            // reads back from the table, so the order of the writes matters only for which case
            // number each constant receives, not for correctness of the others.
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Conditionn.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Constantkeyword.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Contracts.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Currencyliteral.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Datan takes 17. Each SymbolConstants constant listed once here ends up with exactly
            // one nonzero number, and because the numbers rise by one per entry, no two listed
            // constants share a case number.
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Datan.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Defaultliteral.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Downto.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Editablefunction.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Eq takes 21, which gives the arithmetic of the next six entries: Function1param
            // through Function6param receive 22 through 27, that is, 21 plus the digit in the
            // name.
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Eq.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Function1param.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Function2param.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Worked example of the pattern above: Function3param receives 21 + 3 = 24. The
            // pattern holds only because these six writes are listed consecutively in ascending
            // digit order; reordering them would break it.
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Function3param.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Function4param.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Function5param.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Function6param takes 27, the last of the six numbered-parameter function symbols;
            // the symbol entries after it continue from 28.
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Function6param.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Functioninputtypeliteral, Functionnparam and Functionopt1param follow as 28, 29 and
            // 30, directly after the six numbered-parameter symbols.
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Functioninputtypeliteral.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Functionnparam.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Functionopt1param.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Getappinfo.ordinal()] = 31;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Identifier takes 32. Any SymbolConstants constant left out of this list, for example
            // one added to the enum later without a matching write here, reads 0 from this table.
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Identifier.ordinal()] = 32;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Indicatorn.ordinal()] = 33;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Integerliteral takes 34 and Numericliteral below takes 38; the two literal kinds get
            // distinct numbers, so a lookup can tell them apart.
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Integerliteral.ordinal()] = 34;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Loopcontrols.ordinal()] = 35;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Mamethodliteral.ordinal()] = 36;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Ninfoconstant.ordinal()] = 37;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Numericliteral.ordinal()] = 38;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Numericoperation.ordinal()] = 39;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Ohlcvliteral.ordinal()] = 40;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Or takes 41, while And above took 5; the two logical symbols are not adjacent in the
            // numbering, so no single contiguous range covers both.
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Or.ordinal()] = 41;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Plotn.ordinal()] = 42;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Positionliteral.ordinal()] = 43;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Quotefield.ordinal()] = 44;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Serieskeyword.ordinal()] = 45;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Strategycommand1param takes 46 and Strategycommandnoparam takes 47, adjacent numbers
            // for the two strategy command symbols.
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Strategycommand1param.ordinal()] = 46;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Strategycommandnoparam.ordinal()] = 47;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Stringliteral.ordinal()] = 48;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Typedeclaration.ordinal()] = 49;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Valuen.ordinal()] = 50;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Varattribute takes 51, the highest symbol case number. After this write the symbol
            // table is complete and is not written again anywhere in this class.
            $SwitchMap$com$dfn$EasyLanguage$SymbolConstants[SymbolConstants.Varattribute.ordinal()] = 51;
        } catch (NoSuchFieldError ignored) {
        }
        // The rule table is a blank final, so it must be definitely assigned before any write
        // reads it; moving this allocation below its first write would not compile. Calling
        // RuleConstants.values() here also forces RuleConstants to be initialized; if that fails
        // with an ExceptionInInitializerError, nothing here catches it and this class fails to
        // initialize, after which any use of it raises NoClassDefFoundError.
        $SwitchMap$com$dfn$EasyLanguage$RuleConstants = new int[RuleConstants.values().length];
        try {
            // Program, Statements and Statements2 receive 1, 2 and 3. Rule case numbers restart at
            // 1 because each table is independent; symbol number 1 and rule number 1 refer to
            // different constants in different arrays.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Program.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Statements.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Statements2.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Statement_Semi through Statement_Semi2 take 4 through 7, four entries including the
            // two bracketed variants for Basecurrency and Boolattribute.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Statement_Semi.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Statement_Lbracket_Basecurrency_Eq_Rbracket.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Statement_Lbracket_Boolattribute_Eq_Rbracket.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Statement_Semi2.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Statementbody and its If/Then and Once variants take 8 through 12, and the three
            // Thenstmtbody entries that follow take 13 through 15.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Statementbody.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Statementbody_If_Then.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Statementbody_If_Then_Else.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Statementbody_Once_If_Then.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Statementbody_Once_If_Then_Else.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Thenstmtbody.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Thenstmtbody_If_Then_Else.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Thenstmtbody_Once_If_Then_Else.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The Commonstmtbody entries run from 16 here through 40 at the Noplot variant, 25
            // consecutive numbers. Because they are contiguous, whether a looked-up number belongs
            // to this group comes down to one range test, 16 <= n <= 40.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody2.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody3.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody_Eq.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody_Identifier_Lbracket_Rbracket_Eq.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Commonstmtbody_Numericoperation takes 21 and the bracketed Identifier variant below
            // takes 22; the plain Eq and bracketed Eq forms above took 19 and 20, so each
            // plain/bracketed pair is adjacent.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody_Numericoperation.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody_Identifier_Lbracket_Rbracket_Numericoperation.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody_Loopcontrols.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody_For_Eq_Begin_End.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody_While_Begin_End.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody_Repeat_Until.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Commonstmtbody4 takes 27, while Commonstmtbody2 and Commonstmtbody3 took 17 and 18;
            // the digit suffix does not predict the case number, which follows only the listing
            // order.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody4.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody_Switch_Begin_End.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody_Alert.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody_Alert_Lparen_Rparen.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody_Print_Lparen_Rparen.ordinal()] = 31;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody_Setplotcolor_Lparen_Comma_Rparen.ordinal()] = 32;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody_Setplotbgcolor_Lparen_Comma_Rparen.ordinal()] = 33;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody_Raiseruntimeerror_Lparen_Rparen.ordinal()] = 34;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Commonstmtbody5 and Commonstmtbody6 take 35 and 36, then the Editablefunction_Eq
            // form takes 37 before Commonstmtbody7 and Commonstmtbody8 take 38 and 39.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody5.ordinal()] = 35;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody6.ordinal()] = 36;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody_Editablefunction_Eq.ordinal()] = 37;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody7.ordinal()] = 38;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody8.ordinal()] = 39;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonstmtbody_Noplot_Lparen_Rparen.ordinal()] = 40;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The four Commononce entries take 41 through 44, ordered from the bare Once form to
            // the form with both parentheses and Begin/End.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commononce_Once.ordinal()] = 41;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commononce_Once_Begin_End.ordinal()] = 42;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commononce_Once_Lparen_Rparen.ordinal()] = 43;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commononce_Once_Lparen_Rparen_Begin_End.ordinal()] = 44;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Strategystmt and its three variants take 45 through 48; the Setpercenttrailing form
            // with a comma is the last, at 48.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Strategystmt.ordinal()] = 45;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Strategystmt_Strategycommandnoparam.ordinal()] = 46;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Strategystmt_Strategycommand1param_Lparen_Rparen.ordinal()] = 47;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Strategystmt_Setpercenttrailing_Lparen_Comma_Rparen.ordinal()] = 48;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The Plotstmt entries take 49 through 57: four Plotn forms without brackets (49 to
            // 52), four with Lbracket/Rbracket (53 to 56), then the Sys_sethistoricalplotvalue
            // form at 57. Within each set of four, each later form has more commas than the one
            // before.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotstmt_Plotn_Lparen_Rparen.ordinal()] = 49;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotstmt_Plotn_Lparen_Comma_Stringliteral_Rparen.ordinal()] = 50;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotstmt_Plotn_Lparen_Comma_Stringliteral_Comma_Rparen.ordinal()] = 51;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotstmt_Plotn_Lparen_Comma_Stringliteral_Comma_Comma_Defaultliteral_Comma_Rparen.ordinal()] = 52;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Worked example: Plotstmt_Plotn_Lbracket_Rbracket_Lparen_Rparen takes 53, exactly
            // four more than its unbracketed counterpart at 49; the same offset of four pairs 50
            // with 54, 51 with 55 and 52 with 56.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotstmt_Plotn_Lbracket_Rbracket_Lparen_Rparen.ordinal()] = 53;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotstmt_Plotn_Lbracket_Rbracket_Lparen_Comma_Stringliteral_Rparen.ordinal()] = 54;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotstmt_Plotn_Lbracket_Rbracket_Lparen_Comma_Stringliteral_Comma_Rparen.ordinal()] = 55;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotstmt_Plotn_Lbracket_Rbracket_Lparen_Comma_Stringliteral_Comma_Comma_Defaultliteral_Comma_Rparen.ordinal()] = 56;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotstmt_Sys_sethistoricalplotvalue_Lparen_Comma_Comma_Rparen.ordinal()] = 57;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The Buysellstmt group starts here at 58 and ends with Buysellstmt44 at 101, 44
            // consecutive numbers. For suffix k from 2 to 44 the case number is 57 + k, and the
            // unsuffixed Buysellstmt fits the same formula as k = 1.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt.ordinal()] = 58;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt2.ordinal()] = 59;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt3.ordinal()] = 60;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt4.ordinal()] = 61;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt5.ordinal()] = 62;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt6.ordinal()] = 63;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt7.ordinal()] = 64;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt8.ordinal()] = 65;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt9.ordinal()] = 66;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt10.ordinal()] = 67;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt11.ordinal()] = 68;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt12.ordinal()] = 69;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt13.ordinal()] = 70;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt14.ordinal()] = 71;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt15.ordinal()] = 72;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt16.ordinal()] = 73;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Worked example of that formula: Buysellstmt17 receives 57 + 17 = 74. The formula
            // depends on these 44 writes staying in ascending suffix order with nothing inserted
            // between them.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt17.ordinal()] = 74;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt18.ordinal()] = 75;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt19.ordinal()] = 76;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt20.ordinal()] = 77;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt21.ordinal()] = 78;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt22.ordinal()] = 79;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt23.ordinal()] = 80;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt24.ordinal()] = 81;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt25.ordinal()] = 82;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt26.ordinal()] = 83;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt27.ordinal()] = 84;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt28.ordinal()] = 85;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt29.ordinal()] = 86;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt30.ordinal()] = 87;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt31.ordinal()] = 88;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt32.ordinal()] = 89;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt33.ordinal()] = 90;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt34.ordinal()] = 91;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Buysellstmt35 receives 92; a missing Buysellstmt constant at run time would leave
            // its number unused without shifting any of the others, since each number is written
            // as a literal rather than computed.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt35.ordinal()] = 92;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt36.ordinal()] = 93;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt37.ordinal()] = 94;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt38.ordinal()] = 95;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt39.ordinal()] = 96;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt40.ordinal()] = 97;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt41.ordinal()] = 98;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt42.ordinal()] = 99;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Buysellstmt43 and Buysellstmt44 close the group at 100 and 101; the next rule entry,
            // the first Plotpb form, continues at 102.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt43.ordinal()] = 100;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Buysellstmt44.ordinal()] = 101;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The eight Plotpb_Plotpbtag forms take 102 through 109, grouped as four with two
            // leading commas (102 to 105) and four with four leading commas (106 to 109), each set
            // ordered by how many trailing parts follow the Stringliteral.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotpb_Plotpbtag_Lparen_Comma_Rparen.ordinal()] = 102;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotpb_Plotpbtag_Lparen_Comma_Comma_Stringliteral_Rparen.ordinal()] = 103;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotpb_Plotpbtag_Lparen_Comma_Comma_Stringliteral_Comma_Rparen.ordinal()] = 104;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotpb_Plotpbtag_Lparen_Comma_Comma_Stringliteral_Comma_Comma_Defaultliteral_Comma_Rparen.ordinal()] = 105;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotpb_Plotpbtag_Lparen_Comma_Comma_Comma_Rparen.ordinal()] = 106;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotpb_Plotpbtag_Lparen_Comma_Comma_Comma_Comma_Stringliteral_Rparen.ordinal()] = 107;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotpb_Plotpbtag_Lparen_Comma_Comma_Comma_Comma_Stringliteral_Comma_Rparen.ordinal()] = 108;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotpb_Plotpbtag_Lparen_Comma_Comma_Comma_Comma_Stringliteral_Comma_Comma_Defaultliteral_Comma_Rparen.ordinal()] = 109;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Statementblock_Begin_End and Statementblock take 110 and 111, then the two
            // Thenstmtblock forms take 112 and 113 in the same bracketed-then-bare order.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Statementblock_Begin_End.ordinal()] = 110;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Statementblock.ordinal()] = 111;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Thenstmtblock_Begin_End.ordinal()] = 112;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Thenstmtblock.ordinal()] = 113;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Nullablestmts and Nullablestmts2 take 114 and 115, and the two Skiplist_Skipword
            // forms take 116 and 117.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Nullablestmts.ordinal()] = 114;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Nullablestmts2.ordinal()] = 115;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Skiplist_Skipword.ordinal()] = 116;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Skiplist_Skipword2.ordinal()] = 117;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The three Declareelvars entries take 118 to 120: the Elvar and Elinput colon forms
            // first, then the Comma form.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Declareelvars_Elvar_Colon.ordinal()] = 118;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Declareelvars_Elinput_Colon.ordinal()] = 119;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Declareelvars_Comma.ordinal()] = 120;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Singledeclaration takes 121 on its own; the two Functioninputtype forms follow at
            // 122 and 123, literal before Typedeclaration.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Singledeclaration_Identifier_Lparen_Rparen.ordinal()] = 121;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Functioninputtype_Functioninputtypeliteral.ordinal()] = 122;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Functioninputtype_Typedeclaration.ordinal()] = 123;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Declareelarrays takes 124 and 125 and Arraydeclaration 126, in the same
            // declaration-list-then-single-item order as the variable entries just above, which
            // took 118 to 121.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Declareelarrays_Elarray_Colon.ordinal()] = 124;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Declareelarrays_Comma.ordinal()] = 125;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Arraydeclaration_Identifier_Lbracket_Rbracket_Lparen_Rparen.ordinal()] = 126;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The Nullable entries pair up, with the form carrying content before the bare form:
            // Nullabletype 127 and 128, Nullableattribute 129 and 130, Nullablearraypassedvalues
            // 131 and 132.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Nullabletype_Typedeclaration.ordinal()] = 127;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Nullabletype.ordinal()] = 128;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Nullableattribute_Varattribute.ordinal()] = 129;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Nullableattribute.ordinal()] = 130;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Nullablearraypassedvalues_Lbracket_Rbracket.ordinal()] = 131;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Nullablearraypassedvalues.ordinal()] = 132;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Arraypassedvarlist takes 133 for the single Identifier form and 134 for the
            // Comma_Identifier form.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Arraypassedvarlist_Identifier.ordinal()] = 133;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Arraypassedvarlist_Comma_Identifier.ordinal()] = 134;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Switchcases and Switchcases2 take 135 and 136; the Case and Defaultliteral forms of
            // Switchcase take 137 and 138.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Switchcases.ordinal()] = 135;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Switchcases2.ordinal()] = 136;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Switchcase_Case_Colon.ordinal()] = 137;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Switchcase_Defaultliteral_Colon.ordinal()] = 138;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The four Caseexpression entries take 139 to 142, ending with the Compareoperation
            // and Eq forms.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Caseexpression.ordinal()] = 139;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Caseexpression2.ordinal()] = 140;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Caseexpression_Compareoperation.ordinal()] = 141;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Caseexpression_Eq.ordinal()] = 142;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Expressionextended takes 143 to 145 in order of decreasing length: two colon-numeric
            // parts, then one, then the bare form.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Expressionextended_Colon_Numericliteral_Colon_Numericliteral.ordinal()] = 143;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Expressionextended_Colon_Numericliteral.ordinal()] = 144;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Expressionextended.ordinal()] = 145;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The five Expression entries take 146 to 150: the bare form, then And, Or and Eq,
            // then Expression2.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Expression.ordinal()] = 146;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Expression_And.ordinal()] = 147;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Expression_Or.ordinal()] = 148;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Expression_Eq.ordinal()] = 149;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Expression2.ordinal()] = 150;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The Compareexp entries take 151 to 154 and the Addexp entries take 155 to 157, Plus
            // before Minus before the bare form.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Compareexp_Compareoperation.ordinal()] = 151;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Compareexp_Crossliteral_Positionliteral.ordinal()] = 152;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Compareexp_Booleanliteral.ordinal()] = 153;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Compareexp.ordinal()] = 154;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Addexp_Plus.ordinal()] = 155;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Addexp_Minus.ordinal()] = 156;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Addexp.ordinal()] = 157;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Multexp_Times and Multexp_Div take 158 and 159, the bare Multexp and Multexp2 take
            // 160 and 161, and Negateexp follows at 162 and 163.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Multexp_Times.ordinal()] = 158;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Multexp_Div.ordinal()] = 159;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Multexp.ordinal()] = 160;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Multexp2.ordinal()] = 161;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Negateexp_Minus.ordinal()] = 162;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Negateexp.ordinal()] = 163;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The five Valueofdatan entries take 164 to 168, two with the Datan symbol named (164,
            // 166) alternating with bare forms.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Valueofdatan_Datan.ordinal()] = 164;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Valueofdatan.ordinal()] = 165;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Valueofdatan_Datan2.ordinal()] = 166;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Valueofdatan2.ordinal()] = 167;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Valueofdatan3.ordinal()] = 168;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The six Value entries take 169 to 174, ending with the Stringliteral,
            // Mamethodliteral and Calcmetdliteral forms at 172, 173 and 174.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Value.ordinal()] = 169;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Value_Lbracket_Rbracket.ordinal()] = 170;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Value2.ordinal()] = 171;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Value_Stringliteral.ordinal()] = 172;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Value_Mamethodliteral.ordinal()] = 173;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Value_Calcmetdliteral.ordinal()] = 174;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Numericseries takes 175 to 177, and the Numericexpression entries take 178 to 180 in
            // the same Plus, Minus, bare order used by Addexp.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Numericseries.ordinal()] = 175;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Numericseries_Conditionn.ordinal()] = 176;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Numericseries_Lparen_Rparen.ordinal()] = 177;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Numericexpression_Plus.ordinal()] = 178;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Numericexpression_Minus.ordinal()] = 179;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Numericexpression.ordinal()] = 180;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The Num-prefixed rules mirror the plain ones above at a fixed offset of 23 within
            // the multiply, negate and data-value groups: Nummultexp_Times is 181 against
            // Multexp_Times at 158, and Numvalueofdatan_Datan is 187 against Valueofdatan_Datan at
            // 164.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Nummultexp_Times.ordinal()] = 181;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Nummultexp_Div.ordinal()] = 182;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Nummultexp.ordinal()] = 183;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Nummultexp2.ordinal()] = 184;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Numnegateexp_Minus.ordinal()] = 185;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Numnegateexp.ordinal()] = 186;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Numvalueofdatan_Datan.ordinal()] = 187;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Numvalueofdatan.ordinal()] = 188;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Numvalueofdatan_Datan2.ordinal()] = 189;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Numvalueofdatan2.ordinal()] = 190;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Numvalueofdatan3.ordinal()] = 191;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Numvalue takes 192 to 194 and Numseries 195 and 196; Numvalue has three forms where
            // Value above had six, so the offset pattern does not extend past this point.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Numvalue.ordinal()] = 192;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Numvalue_Lbracket_Rbracket.ordinal()] = 193;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Numvalue2.ordinal()] = 194;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Numseries.ordinal()] = 195;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Numseries_Lparen_Rparen.ordinal()] = 196;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The Limited rules take 197 to 207: Limitedexpression 197 to 199, Limitedmult 200 to
            // 202, Limitedvalue 203 to 205, Limitedseries 206 and 207.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Limitedexpression_Plus.ordinal()] = 197;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Limitedexpression_Minus.ordinal()] = 198;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Limitedexpression.ordinal()] = 199;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Limitedmult_Times.ordinal()] = 200;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Limitedmult_Div.ordinal()] = 201;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Limitedmult.ordinal()] = 202;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Limitedvalue.ordinal()] = 203;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Limitedvalue_Lbracket_Rbracket.ordinal()] = 204;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Limitedvalue2.ordinal()] = 205;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Limitedseries.ordinal()] = 206;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Limitedseries_Conditionn.ordinal()] = 207;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The eight Commonvalue entries take 208 to 215, the three Identifier forms first
            // (bare, one bracket pair, two bracket pairs), then four literal or keyword forms,
            // then the bare Commonvalue.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonvalue_Identifier.ordinal()] = 208;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonvalue_Identifier_Lbracket_Rbracket.ordinal()] = 209;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonvalue_Identifier_Lbracket_Rbracket_Lbracket_Rbracket.ordinal()] = 210;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonvalue_Constantkeyword.ordinal()] = 211;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonvalue_Integerliteral.ordinal()] = 212;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonvalue_Numericliteral.ordinal()] = 213;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonvalue_Applicationtype.ordinal()] = 214;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonvalue.ordinal()] = 215;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The eight Commonseries entries take 216 to 223; the two Ohlcvliteral forms are
            // adjacent at 216 and 217.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonseries_Ohlcvliteral.ordinal()] = 216;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonseries_Ohlcvliteral2.ordinal()] = 217;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonseries_Quotefield.ordinal()] = 218;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonseries_Serieskeyword.ordinal()] = 219;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonseries_Valuen.ordinal()] = 220;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonseries_Plotn.ordinal()] = 221;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonseries.ordinal()] = 222;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Commonseries2.ordinal()] = 223;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The three Editablefunction forms take 224 to 226, the one with parentheses before
            // the bare one and the Identifier form last.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Editablefunction_Editablefunction_Lparen_Rparen.ordinal()] = 224;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Editablefunction_Editablefunction.ordinal()] = 225;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Editablefunction_Identifier_Lparen_Rparen.ordinal()] = 226;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The Function entries take 227 to 237. For Function1param through Function6param the
            // rule number is 228 plus the digit, for example Function4param at 232, matching the
            // symbol table's pattern of 21 plus the digit.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Function_Functionopt1param_Lparen_Rparen.ordinal()] = 227;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Function_Functionopt1param.ordinal()] = 228;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Function_Function1param_Lparen_Rparen.ordinal()] = 229;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Function_Function2param_Lparen_Comma_Rparen.ordinal()] = 230;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Function_Function3param_Lparen_Comma_Comma_Rparen.ordinal()] = 231;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Function_Function4param_Lparen_Comma_Comma_Comma_Rparen.ordinal()] = 232;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Function_Function5param_Lparen_Comma_Comma_Comma_Comma_Rparen.ordinal()] = 233;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Function_Function6param_Lparen_Comma_Comma_Comma_Comma_Comma_Rparen.ordinal()] = 234;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Function_Getappinfo takes 235 and Function_Sys_getindicatordata 236; Functionnparam
            // closes the Function group at 237, so the group holds 11 entries.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Function_Getappinfo_Lparen_Ninfoconstant_Rparen.ordinal()] = 235;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Function_Sys_getindicatordata_Lparen_Comma_Rparen.ordinal()] = 236;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Function_Functionnparam_Lparen_Rparen.ordinal()] = 237;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Params, Paramlist and Paramlistextended each take two numbers, 238 to 243, each pair
            // ordered the same way: the first of the pair then the second, with the Comma forms of
            // Paramlist and Paramlistextended first.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Params.ordinal()] = 238;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Params2.ordinal()] = 239;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Paramlist_Comma.ordinal()] = 240;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Paramlist.ordinal()] = 241;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Paramlistextended_Comma.ordinal()] = 242;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Paramlistextended.ordinal()] = 243;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Color, Currency, Indicatorid and Plotid each take a pair of numbers, 244 to 251.
            // Indicatorid and Plotid each pair their named symbol form with an Integerliteral
            // form.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Color_Colorliteral.ordinal()] = 244;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Color_Rgb_Lparen_Comma_Comma_Rparen.ordinal()] = 245;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Currency_Currencyliteral.ordinal()] = 246;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Currency_Quotefield.ordinal()] = 247;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Indicatorid_Indicatorn.ordinal()] = 248;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Indicatorid_Integerliteral.ordinal()] = 249;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotid_Plotn.ordinal()] = 250;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Plotid_Integerliteral.ordinal()] = 251;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Assignableidentifier_Identifier.ordinal()] = 252;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Assignableidentifier_Valuen.ordinal()] = 253;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Assignableidentifier_Conditionn.ordinal()] = 254;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Forloopidentifier_Identifier.ordinal()] = 255;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Forloopidentifier_Valuen.ordinal()] = 256;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Todownto_To.ordinal()] = 257;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Todownto_Downto.ordinal()] = 258;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The six Orderverb forms take 259 to 264; each one-word form is immediately followed
            // by its multi-word variant where one exists, so Buytocover 261 sits next to
            // Buy_To_Cover 262.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Orderverb_Buy.ordinal()] = 259;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Orderverb_Sell.ordinal()] = 260;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Orderverb_Buytocover.ordinal()] = 261;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Orderverb_Buy_To_Cover.ordinal()] = 262;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Orderverb_Sellshort.ordinal()] = 263;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Orderverb_Sell_Short.ordinal()] = 264;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Signalname takes 265 and Fromsignal 266, both with a Stringliteral between
            // parentheses.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Signalname_Lparen_Stringliteral_Rparen.ordinal()] = 265;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Fromsignal_Lparen_Stringliteral_Rparen.ordinal()] = 266;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The six Whenwheretag entries take 267 to 272, Market forms first, then Ohlcvliteral
            // forms, then two bare forms.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Whenwheretag_Market.ordinal()] = 267;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Whenwheretag_Market2.ordinal()] = 268;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Whenwheretag_Ohlcvliteral.ordinal()] = 269;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Whenwheretag_Ohlcvliteral2.ordinal()] = 270;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Whenwheretag.ordinal()] = 271;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Whenwheretag2.ordinal()] = 272;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Stoplimittag takes 273 to 276 and Optatdollarexp 277 and 278, the bare
            // Optatdollarexp before the Atdollar form.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Stoplimittag_Limit.ordinal()] = 273;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Stoplimittag_Stop.ordinal()] = 274;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Stoplimittag_Or_Higher.ordinal()] = 275;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Stoplimittag_Or_Lower.ordinal()] = 276;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Optatdollarexp.ordinal()] = 277;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Optatdollarexp_Atdollar.ordinal()] = 278;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The four Thisnextbartag entries take 279 to 282 and alternate Next_Bar and This_Bar,
            // so both Next_Bar forms are odd and both This_Bar forms even.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Thisnextbartag_Next_Bar.ordinal()] = 279;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Thisnextbartag_This_Bar.ordinal()] = 280;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Thisnextbartag_Next_Bar2.ordinal()] = 281;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Thisnextbartag_This_Bar2.ordinal()] = 282;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Expshares takes 283 to 285 and Orderunit 286 to 289, plural before singular for both
            // Shares and Contracts.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Expshares.ordinal()] = 283;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Expshares_All.ordinal()] = 284;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Expshares_Total.ordinal()] = 285;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Orderunit_Shares.ordinal()] = 286;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Orderunit_Share.ordinal()] = 287;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Orderunit_Contracts.ordinal()] = 288;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Orderunit_Contract.ordinal()] = 289;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Fromentrytag_Entry.ordinal()] = 290;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Fromentrytag_Entry2 takes 291, the highest rule number; the rule table is complete
            // after this write.
            $SwitchMap$com$dfn$EasyLanguage$RuleConstants[RuleConstants.Fromentrytag_Entry2.ordinal()] = 291;
        } catch (NoSuchFieldError ignored) {
        }
        // Allocated only after every rule entry is written, which is still before its own first
        // use below. Its length is the number of ParseMessage constants, so any ParseMessage
        // ordinal is a valid index.
        $SwitchMap$com$dfn$EasyLanguage$egtParser$ParseMessage = new int[ParseMessage.values().length];
        try {
            // LexicalError and SyntaxError take 1 and 2; together with InternalError,
            // NotLoadedError and GroupError at 6 to 8, the names ending in Error take five of the
            // eight numbers.
            $SwitchMap$com$dfn$EasyLanguage$egtParser$ParseMessage[ParseMessage.LexicalError.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$egtParser$ParseMessage[ParseMessage.SyntaxError.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Reduction, Accept and TokenRead take 3, 4 and 5, the only three ParseMessage entries
            // whose names do not end in Error.
            $SwitchMap$com$dfn$EasyLanguage$egtParser$ParseMessage[ParseMessage.Reduction.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$egtParser$ParseMessage[ParseMessage.Accept.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$egtParser$ParseMessage[ParseMessage.TokenRead.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$egtParser$ParseMessage[ParseMessage.InternalError.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$egtParser$ParseMessage[ParseMessage.NotLoadedError.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // GroupError takes 8, the last parse-message number; a ParseMessage constant not
            // listed in these eight writes reads 0.
            $SwitchMap$com$dfn$EasyLanguage$egtParser$ParseMessage[ParseMessage.GroupError.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        // The last table, allocated with one slot per ParamType constant. Being blank final, it
        // too must be assigned before its writes below.
        $SwitchMap$com$dfn$EasyLanguage$ParamType = new int[ParamType.values().length];
        try {
            // BOOL and BOOL_LITERAL take 1 and 2, and STRING and STRING_LITERAL take 3 and 4, so
            // each plain type is immediately followed by its literal form.
            $SwitchMap$com$dfn$EasyLanguage$ParamType[ParamType.BOOL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$ParamType[ParamType.BOOL_LITERAL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$dfn$EasyLanguage$ParamType[ParamType.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The final write; when the static block finishes, all four tables are fully built and
            // no code in this class modifies them again.
            $SwitchMap$com$dfn$EasyLanguage$ParamType[ParamType.STRING_LITERAL.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
