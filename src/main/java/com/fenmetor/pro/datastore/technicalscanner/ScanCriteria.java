/*
 * Builds, for one scan run, a script string for the scan engine and a KeyValue holding the
 * readable criterion, from a group and indicator pair plus up to eight ScanItem choices. Callers
 * set the fields first and then call setScriptAndDisplay, which blanks a NO_KEY operator or
 * benchmark key and dispatches on group to one builder; that builder then switches on indicator.
 * Every builder writes both script and criteriaDisplay, keyed by tscId. getScript and
 * displayCriteria return null until setScriptAndDisplay has run.
 */
package com.fenmetor.pro.datastore.technicalscanner;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

public class ScanCriteria {

    /**
     * Composite id of the form scanId_runId, used as the key of every criteriaDisplay this class
     * builds.
     */
    private String tscId;
    private String exchange;
    private int priceCandle;
    private int scanDuration;

    /**
     * group picks the builder in setScriptAndDisplay and indicator picks the case inside it; left
     * unset, both are 0, which selects the plain PriceChange scan.
     */
    private int group;
    private int indicator;

    /**
     * What each item carries depends on the case: settings supplies a period for RSI, a price
     * series for the last-price moving average, and the whole script for price change indicator 1.
     */
    private ScanItem settings;

    private ScanItem typeSettings;
    private ScanItem subTypeSettings;
    private ScanItem operator;
    private ScanItem benchmark;
    private ScanItem bmSettings;
    private ScanItem bmTypeSettings;
    private ScanItem bmSubTypeSettings;
    /**
     * script and criteriaDisplay are the results of setScriptAndDisplay; each builder overwrites
     * both.
     */
    private String script;
    private KeyValue<String> criteriaDisplay;
    /**
     * These two are written by buildBandBenchmarkScript and read straight afterwards by
     * buildBollingerBands.
     */
    private String benchmarkScanCode;
    private String benchmarkDisplay;

    /**
     * For scanId "7" and runId "3" the id becomes "7_3".
     */
    public ScanCriteria(String scanId, String runId) {
        tscId = scanId + "_" + runId;
    }

    /**
     * Returns null until setScriptAndDisplay has run.
     */
    public KeyValue<String> displayCriteria() {
        return criteriaDisplay;
    }

    public String getTscID() {
        return tscId;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public int getPriceCandle() {
        return priceCandle;
    }

    public void setPriceCandle(int priceCandle) {
        this.priceCandle = priceCandle;
    }

    public int getScanDuration() {
        return scanDuration;
    }

    public void setScanDuration(int scanDuration) {
        this.scanDuration = scanDuration;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getIndicator() {
        return indicator;
    }

    public void setIndicator(int indicator) {
        this.indicator = indicator;
    }

    public ScanItem getSettings() {
        return settings;
    }

    public ScanItem getTypeSettings() {
        return typeSettings;
    }

    public void setTypeSettings(ScanItem typeSettings) {
        this.typeSettings = typeSettings;
    }

    public ScanItem getOperator() {
        return operator;
    }

    public void setOperator(ScanItem operator) {
        this.operator = operator;
    }

    public ScanItem getBmSettings() {
        return bmSettings;
    }

    public ScanItem getBmTypeSettings() {
        return bmTypeSettings;
    }

    public void setBmTypeSettings(ScanItem bmTypeSettings) {
        this.bmTypeSettings = bmTypeSettings;
    }

    public ScanItem getBenchmark() {
        return benchmark;
    }

    public void setBenchmark(ScanItem benchmark) {
        this.benchmark = benchmark;
    }

    public ScanItem getSubTypeSettings() {
        return subTypeSettings;
    }

    public void setSubTypeSettings(ScanItem subSettings) {
        this.subTypeSettings = subSettings;
    }

    public ScanItem getBmSubTypeSettings() {
        return bmSubTypeSettings;
    }

    public void setBmSubTypeSettings(ScanItem bmSubSettings) {
        this.bmSubTypeSettings = bmSubSettings;
    }

    public String getScript() {
        return script;
    }

    /**
     * operator and benchmark must be set, because their keys are read before the group switch and
     * a null item throws NullPointerException. A NO_KEY key becomes an empty string, so it drops
     * out of the generated script. Groups outside 0 to 5 use the price change builder.
     */
    public void setScriptAndDisplay() {

        String opKey;
        String bmKey;

        if ("NO_KEY".equals(operator.getKey())) {
            opKey = "";
        } else {
            opKey = operator.getKey();
        }

        if ("NO_KEY".equals(benchmark.getKey())) {
            bmKey = "";
        } else {
            bmKey = benchmark.getKey();
        }

        switch (getGroup()) {

            case 0: //Price change
                buildPriceChangeScript(opKey, bmKey);
                break;

            case 1: //Moving Average – Trend Following
                buildMovingAverageScript(opKey);
                break;

            case 2: //RSI & MFI
                buildRsiMfiScript(opKey, bmKey);
                break;
            case 3: // PSAR & MACD
                buildPsarMacdScript(opKey);
                break;
            case 4: //Price-ROC
                buildPriceRocScript(opKey, bmKey);
                break;
            case 5:
                buildBollingerBands();
                break;
            default:
                buildPriceChangeScript(opKey, bmKey);
                break;
        }
    }

    /**
     * The band benchmark is built first because its scan statement is appended as the last part of
     * the script. The middle band is the moving average of the chosen price field, StdDev is the
     * square root of the summed squared gaps over the period divided by the period, and the bands
     * sit Deviations standard deviations either side: with a middle of 100, a StdDev of 2 and
     * Deviations of 2, the bands are 104 and 96.
     */
    private final void buildBollingerBands() {
        buildBandBenchmarkScript();
        script = "param int TimePeriods = " + bmSettings.getKey() + "; "
                + "param MAMethod Method = " + bmTypeSettings.getKey() + "; "
                + "param DataArray PriceField = " + settings.getKey() + "; "
                + "param double Deviations = " + bmSubTypeSettings.getKey() + "; "
                + "DataArray MiddleBand = MovingAverage(PriceField, TimePeriods, Method); "
                + "DataArray Gap = PriceField - MiddleBand; "
                + "DataArray SumofSqrs = sum(Gap * Gap, TimePeriods); "
                + "DataArray StdDev = sqrt(SumofSqrs / TimePeriods); "
                + "DataArray UpperBand = MiddleBand + Deviations * StdDev; "
                + "DataArray LowerBand = MiddleBand - Deviations * StdDev; "
                + benchmarkScanCode;

        // The display text is the localised label picked together with the band scan code, not a
        // combination of item values.
        criteriaDisplay = new KeyValue<String>(tscId, benchmarkDisplay);
    }

    /**
     * ROC is the close minus the close seven bars earlier, so a close of 50 after 45 gives 5. The
     * benchmark key is the level ROC is crossed against, and the operator key fills the third
     * cross argument.
     */
    private final void buildPriceRocScript(String opKey, String bmKey) {
        //ROC
        script = "DataArray prePrice = ref(Close, -7); "
                + "DataArray ROC = Close - prePrice; "
                + "scan(cross(" + bmKey + ", ROC, " + opKey + "));";

        criteriaDisplay = new KeyValue<String>(tscId, Language.getString("SHORT_PRICE_ROC") + " " + operator.getValue() + " " + benchmark.getValue());
    }

    /**
     * Indicator 1 builds MACD; 0 and any other value build the Parabolic SAR scan from the
     * settings and typeSettings keys, crossed against the bmSettings key.
     */
    private final void buildPsarMacdScript(String opKey) {
        switch (getIndicator()) {
            case 0: //Parabolic SAR
                script = "DataArray psar = ParabolicSAR(" + settings.getKey() + ", " + typeSettings.getKey() + "); "
                        + "scan(cross(psar, " + bmSettings.getKey() + ", " + opKey + "));";
                criteriaDisplay = new KeyValue<String>(tscId, bmSettings.getValue() + " " + operator.getValue()
                        + " " + Language.getString("PARABOLIC_SAR"));
                break;

            case 1: //MACD
                // The MACD line is one exponential average of the close minus another, with
                // periods taken from typeSettings and subTypeSettings. The scan uses
                // benchmark.getKey() directly, so the NO_KEY blanking applied to bmKey does not
                // reach this case.
                script = "DataArray emaB = MovingAverage(Close," + typeSettings.getKey() + ",Exponential); "
                        + "DataArray emaC = MovingAverage(Close," + subTypeSettings.getKey() + ",Exponential); "
                        + "DataArray macdLine = emaB - emaC; "
                        + "DataArray signalLine = MovingAverage(macdLine," + settings.getKey() + ", Exponential); "
                        + "scan(cross(" + benchmark.getKey() + ", macdLine, " + opKey + "));";
                criteriaDisplay = new KeyValue<String>(tscId, Language.getString("SHORT_MACD") + " "
                        + Language.getString("TS_SIGNAL") + " " + operator.getValue() + " "
                        + benchmark.getValue());
                break;

            default: //Parabolic SAR
                script = "DataArray psar = ParabolicSAR(" + settings.getKey() + ", " + typeSettings.getKey() + "); "
                        + "scan(cross(psar, " + bmSettings.getKey() + ", " + opKey + "));";
                criteriaDisplay = new KeyValue<String>(tscId, bmSettings.getValue() + " " + operator.getValue()
                        + " " + Language.getString("PARABOLIC_SAR"));
                break;
        }
    }

    /**
     * Indicator 1 builds the Money Flow Index; 0 and any other value build RSI over the close,
     * with the settings key as the period.
     */
    private final void buildRsiMfiScript(String opKey, String bmKey) {
        switch (getIndicator()) {
            case 0: //RSI
                script = "DataArray rsi = RelativeStrengthIndex(Close, " + settings.getKey() + "); "
                        + "scan(cross(" + bmKey + ", rsi, " + opKey + "));";
                criteriaDisplay = new KeyValue<String>(tscId, Language.getString("RSI") + " "
                        + Language.getString("OVER") + " " + settings.getValue() + " D " + Language.getString("DB_PS_CLOSE_PRICE")
                        + operator.getValue() + " " + benchmark.getValue());
                break;

            case 1: //MFI
                // Typical price is (High + Low + Close) / 3, and its money flow is typical price
                // times volume. That flow counts as positive when typical price rose against the
                // previous bar, negative when it fell, and neither when unchanged. Over the
                // settings period FinalValue is PMF * 100 / (PMF + NMF), so PMF 300 and NMF 100
                // give 75. The zero check gives 0 for a period with no counted flow instead of
                // dividing by zero.
                script = "DataArray TP = (High + Low + Close) / 3; "
                        + "DataArray preTP = ref(TP, -1); "
                        + "DataArray MoneyFlow = TP * Volume;"
                        + "DataArray PosMoney, NegMoney, FinalValue; "
                        + "if (TP > preTP) then PosMoney = MoneyFlow; NegMoney = 0; "
                        + "else if (TP < preTP) then PosMoney = 0; NegMoney = MoneyFlow; "
                        + "else PosMoney = 0; NegMoney = 0; end end "
                        + "DataArray PMF = sum(PosMoney, " + settings.getKey() + "); "
                        + "DataArray NMF = sum(NegMoney, " + settings.getKey() + "); "
                        + "if (PMF + NMF == 0) then FinalValue = 0; "
                        + "else FinalValue = PMF * 100 / (PMF + NMF); end "
                        + "scan(cross(" + bmKey + ", FinalValue, " + opKey + "));";
                criteriaDisplay = new KeyValue<String>(tscId, Language.getString("MONEY_FLOW_INDEX") + " "
                        + Language.getString("OVER") + " " + settings.getValue() + " D "
                        + Language.getString("PRICE") + operator.getValue() + " " + benchmark.getValue());
                break;

            default: //RSI
                script = "DataArray rsi = RelativeStrengthIndex(Close, " + settings.getKey() + "); "
                        + "scan(cross(" + bmKey + ", rsi, " + opKey + "));";
                criteriaDisplay = new KeyValue<String>(tscId, Language.getString("RSI") + " "
                        + Language.getString("OVER") + " " + settings.getValue() + " D "
                        + Language.getString("DB_PS_CLOSE_PRICE") + operator.getValue() + " " + benchmark.getValue());
                break;
        }
    }

    /**
     * Indicator 1 compares a price series against one moving average; 0 and any other value
     * compare two moving averages of the close.
     */
    private final void buildMovingAverageScript(String opKey) {
        switch (getIndicator()) {
            case 0: //Moving Average 1 vs Moving Average 2
                // ma1 takes its period and method from settings and typeSettings, ma2 takes them
                // from bmSettings and bmTypeSettings, and ma2 is the first cross argument.
                script = "DataArray ma1 = MovingAverage(Close," + settings.getKey() + "," + typeSettings.getKey() + "); "
                        + "DataArray ma2 = MovingAverage(Close," + bmSettings.getKey() + "," + bmTypeSettings.getKey() + "); "
                        + "scan(cross(ma2, ma1, " + opKey + "));";
                criteriaDisplay = new KeyValue<String>(tscId, settings.getValue() + " D "
                        + typeSettings.getValue() + " " + Language.getString("MOVING_AVERAGE") + " " + operator.getValue()
                        + " " + bmSettings.getValue() + " D " + bmTypeSettings.getValue() + " " + Language.getString("MOVING_AVERAGE"));
                break;
            case 1: //Last Price vs Moving Average
                // The settings key is used here as the price series itself, both as the input of
                // the average and as the value crossed against it.
                script = "DataArray ma = MovingAverage(" + settings.getKey() + "," + bmSettings.getKey() + "," + bmTypeSettings.getKey() + "); "
                        + "scan(cross(ma, " + settings.getKey() + ", " + opKey + "));";
                criteriaDisplay = new KeyValue<String>(tscId, settings.getValue()
                        + " " + operator.getValue() + " " + bmSettings.getValue() + " D " + bmTypeSettings.getValue()
                        + " " + Language.getString("MOVING_AVERAGE"));
                break;

            default:
                script = "DataArray ma1 = MovingAverage(Close," + settings.getKey() + "," + typeSettings.getKey() + "); "
                        + "DataArray ma2 = MovingAverage(Close," + bmSettings.getKey() + "," + bmTypeSettings.getKey() + "); "
                        + "scan(cross(ma2, ma1, " + opKey + "));";
                criteriaDisplay = new KeyValue<String>(tscId, settings.getValue() + " D "
                        + typeSettings.getValue() + " " + Language.getString("MOVING_AVERAGE") + " "
                        + operator.getValue() + " " + bmSettings.getValue() + " D " + bmTypeSettings.getValue()
                        + " " + Language.getString("MOVING_AVERAGE"));
                break;
        }
    }

    /**
     * Indicators other than 0 to 4 fall back to the plain price change scan.
     */
    private final void buildPriceChangeScript(String opKey, String bmKey) {

        switch (getIndicator()) {
            case 0: //PriceChange
                // PriceChange takes the benchmark key as its argument, and the result is crossed
                // against 0 using the operator key.
                script = "DataArray priceChg = PriceChange(" + bmKey + "); "
                        + "scan(cross(0,priceChg," + opKey + "));";
                criteriaDisplay = new KeyValue<String>(tscId, Language.getString("PRICE_CHANGE")
                        + "(" + Language.getString("DURING_THE_SELECTED_PERIOD") + ")"
                        + " " + operator.getValue() + " " + benchmark.getValue());
                break;

            case 1: // the settings key is the full script
                script = settings.getKey();
                criteriaDisplay = new KeyValue<String>(tscId, settings.getValue());
                break;

            case 2: // the operator key is the full script
            case 4: //Gaps
                // Placeholders in the operator key are filled in: {bm} becomes the benchmark key
                // and {in_set2} the settings key. A NO_KEY operator has already become an empty
                // string, so the script is then empty too.
                script = opKey.replace("{bm}", bmKey).replace("{in_set2}", settings.getKey());
                criteriaDisplay = new KeyValue<String>(tscId, operator.getValue());
                break;

            case 3: //LastVol vs AvgVol
                // Average volume is the volume summed over the bmSettings period divided by that
                // period, so 5000 over 10 bars gives 500; that average is crossed against the
                // settings key.
                script = "DataArray volAvg = sum(Volume," + bmSettings.getKey() + " )/ " + bmSettings.getKey() + "; "
                        + "scan(cross(volAvg, " + settings.getKey() + ", " + opKey + "));";
                criteriaDisplay = new KeyValue<String>(tscId, settings.getValue() + " " + operator.getValue()
                        + " " + bmSettings.getValue());
                break;

            default: // PriceChange
                script = "DataArray priceChg = PriceChange(" + bmKey + "); "
                        + "scan(cross(0,priceChg," + opKey + "));";
                criteriaDisplay = new KeyValue<String>(tscId, Language.getString("PRICE_CHANGE")
                        + "(" + Language.getString("DURING_THE_SELECTED_PERIOD") + ")"
                        + " " + operator.getValue() + " " + benchmark.getValue());
                break;
        }
    }

    /**
     * Chooses on the benchmark's value, Upper or Lower, not on its key, and on the operator's raw
     * key matched against ScanItem.TOUCH and PENETRATE, so NO_KEY blanking does not apply here. A
     * touch combines three cross tests on High, Open and Close, while a penetrate needs either
     * Open or Close to pass. When no pair matches, both fields keep whatever they held before.
     */
    private final void buildBandBenchmarkScript() {

        String benchmarkKey = benchmark.getValue();
        String operatorKey = operator.getKey();
        if ("Upper".equals(benchmarkKey)) {
            if (ScanItem.TOUCH.getKey().equals(operatorKey)) {
                benchmarkScanCode = "scan((cross(UpperBand, High, MoreThan) and cross(Open, UpperBand, MoreThan)) and cross(Close, UpperBand, MoreThan));";
                benchmarkDisplay = Language.getString("UPPER_BM_VAL1");
            } else if (ScanItem.PENETRATE.getKey().equals(operatorKey)) {
                benchmarkScanCode = "scan(cross(UpperBand, Open, MoreThan) or cross(UpperBand, Close, MoreThan));";
                benchmarkDisplay = Language.getString("UPPER_BM_VAL2");
            }
        } else if ("Lower".equals(benchmarkKey)) {
            if (ScanItem.TOUCH.getKey().equals(operatorKey)) {
                benchmarkScanCode = "scan((cross(Low, LowerBand, MoreThan) and cross(LowerBand, Open, MoreThan)) and cross(LowerBand, Close, MoreThan));";
                benchmarkDisplay = Language.getString("LOWER_BM_VAL1");
            } else if (ScanItem.PENETRATE.getKey().equals(operatorKey)) {
                benchmarkScanCode = "scan(cross(Open, LowerBand, MoreThan) or cross(Close, LowerBand, MoreThan));";
                benchmarkDisplay = Language.getString("LOWER_BM_VAL2");
            }
        }
    }

    /**
     * Every builder except price ROC and the PriceChange case reads settings.getKey(), so for
     * those groups this must be set before setScriptAndDisplay.
     */
    public void setSettings(ScanItem settings) {
        this.settings = settings;
    }

    /**
     * Read by the Bollinger, Parabolic SAR, moving average and average volume builders.
     */
    public void setBmSettings(ScanItem bmSettings) {
        this.bmSettings = bmSettings;
    }
}
