/*
 * Gives each symbol constant a fixed integer code, from 0 for Eof up to 191, and allows the
 * reverse lookup from a code to its constant. Each constructor registers its constant in a shared
 * static map while the enum class is being initialized, and forValue later reads that map. The
 * codes follow declaration order without gaps, so each code also equals the constant's ordinal.
 */
package com.fenmetor.EasyLanguage;

import java.util.HashMap;

public enum SymbolConstants {
    /**
     * Codes must stay unique. A second constant with the same number would overwrite the first in
     * the map, and forValue would return only the later one.
     */
    Eof(0),
    Error(1),
    Comment(2),
    Newline(3),
    Whitespace(4),
    Divdiv(5),
    Lbrace(6),
    Rbrace(7),
    Minus(8),
    Lparen(9),
    Rparen(10),
    Times(11),
    Comma(12),
    Div(13),
    Colon(14),
    Semi(15),
    Lbracket(16),
    Rbracket(17),
    Plus(18),
    Ago(19),
    Alert(20),
    All(21),
    And(22),
    Applicationtype(23),
    Atdollar(24),
    Bar(25),
    Bars(26),
    Basecurrency(27),
    Begin(28),
    Boolattribute(29),
    Booleanliteral(30),
    Buy(31),
    Buytocover(32),
    Calcmetdliteral(33),
    Case(34),
    Colorliteral(35),
    Compareoperation(36),
    Conditionn(37),
    Constantkeyword(38),
    Contract(39),
    Contracts(40),
    Cover(41),
    Crossliteral(42),
    Currencyliteral(43),
    Datan(44),
    Defaultliteral(45),
    Downto(46),
    Editablefunction(47),
    Elarray(48),
    Elinput(49),
    Else(50),
    Elvar(51),
    End(52),
    Entry(53),
    Eq(54),
    For(55),
    Function1param(56),
    Function2param(57),
    Function3param(58),
    Function4param(59),
    Function5param(60),
    Function6param(61),
    Functioninputtypeliteral(62),
    Functionnparam(63),
    Functionopt1param(64),
    Getappinfo(65),
    Higher(66),
    Identifier(67),
    If(68),
    Indicatorn(69),
    Integerliteral(70),
    Limit(71),
    Loopcontrols(72),
    Lower(73),
    Mamethodliteral(74),
    Market(75),
    Next(76),
    Ninfoconstant(77),
    Noplot(78),
    Numericliteral(79),
    Numericoperation(80),
    Ohlcvliteral(81),
    Once(82),
    Or(83),
    Plotn(84),
    Plotpbtag(85),
    Point(86),
    Points(87),
    Positionliteral(88),
    Print(89),
    Quotefield(90),
    Raiseruntimeerror(91),
    Repeat(92),
    Rgb(93),
    Sell(94),
    Sellshort(95),
    Serieskeyword(96),
    Setpercenttrailing(97),
    Setplotbgcolor(98),
    Setplotcolor(99),
    Share(100),
    Shares(101),
    Short(102),
    Skipword(103),
    Stop(104),
    Strategycommand1param(105),
    Strategycommandnoparam(106),
    Stringliteral(107),
    Switch(108),
    Sys_getindicatordata(109),
    Sys_sethistoricalplotvalue(110),
    Then(111),
    This(112),
    To(113),
    Total(114),
    Typedeclaration(115),
    Until(116),
    Valuen(117),
    Varattribute(118),
    While(119),
    Addexp(120),
    Arraydeclaration(121),
    Arraypassedvarlist(122),
    Assignableidentifier(123),
    Barsagotag(124),
    Buysellstmt(125),
    Caseexpression(126),
    Color(127),
    Commonstmtbody(128),
    Commononce(129),
    Commonseries(130),
    Commonvalue(131),
    Compareexp(132),
    Currency(133),
    Declareelarrays(134),
    Declareelvars(135),
    Editablefunction2(136),
    Expression(137),
    Expressionextended(138),
    Expshares(139),
    Forloopidentifier(140),
    Fromentrytag(141),
    Fromsignal(142),
    Function(143),
    Functioninputtype(144),
    Indicatorid(145),
    Limitedexpression(146),
    Limitedmult(147),
    Limitedseries(148),
    Limitedvalue(149),
    Multexp(150),
    Negateexp(151),
    Nullablestmts(152),
    Nullablearraypassedvalues(153),
    Nullableattribute(154),
    Nullabletype(155),
    Numericexpression(156),
    Numericseries(157),
    Nummultexp(158),
    Numnegateexp(159),
    Numseries(160),
    Numvalue(161),
    Numvalueofdatan(162),
    Optatdollarexp(163),
    Orderunit(164),
    Orderverb(165),
    Paramlist(166),
    Paramlistextended(167),
    Params(168),
    Plotstmt(169),
    Plotid(170),
    Plotpb(171),
    Points2(172),
    Program(173),
    Signalname(174),
    Singledeclaration(175),
    Skiplist(176),
    Statement(177),
    Statementblock(178),
    Statementbody(179),
    Statements(180),
    Stoplimittag(181),
    Strategystmt(182),
    Switchcase(183),
    Switchcases(184),
    Thenstmtblock(185),
    Thenstmtbody(186),
    Thisnextbartag(187),
    Todownto(188),
    Value(189),
    Valueofdatan(190),
    Whenwheretag(191);

    private int intValue;
    /**
     * This field has no initializer. Enum constants are created before the other static fields are
     * initialized, so an initializer such as new HashMap would run after the constructors and
     * replace the filled map with an empty one.
     */
    private static HashMap<Integer, SymbolConstants> mappings;

    /**
     * Creates the map on first use, which happens inside the constructor of the first constant,
     * Eof; later calls find it already set. The null check is what lets the constructors run while
     * the class is still initializing.
     */
    private static HashMap<Integer, SymbolConstants> getMappings() {
        if (mappings == null) {
            synchronized (SymbolConstants.class) {
                if (mappings == null) {
                    mappings = new HashMap<Integer, SymbolConstants>();
                }
            }
        }
        return mappings;
    }

    SymbolConstants(int value) {
        this.intValue = value;
        // Registers the constant under its code; for example, Identifier is stored with key 67.
        SymbolConstants.getMappings().put(value, this);
    }

    public int getValue() {
        return this.intValue;
    }

    /**
     * Looks up a code in the map, so forValue(67) returns Identifier and forValue(17) returns
     * Rbracket. A code outside 0 to 191 returns null rather than throwing.
     */
    public static SymbolConstants forValue(int value) {
        return getMappings().get(value);
    }
}
