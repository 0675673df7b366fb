/*
 * A right-aligned quote value label that picks its foreground colour, formats the value through
 * the superclass and then decorates the text. setUnformatedText colours by display type (a fixed
 * bid or ask colour, or a sign-based up or down colour when enabled). It formats with either the
 * caller's format or one fixed by setDecimalFormat, shows " - " for a zero bid or ask, then
 * appends a percent sign and wraps the text in brackets when those flags are set. Theme colours
 * are static, shared by every instance and refreshed in updateUI; resize scales the font only when
 * adjustFonts is on.
 */
package com.fenmetor.detatilquote.stocklabel;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.Resizable;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.AffineTransform;

public class QuoteDataLabel extends StockDataLabel implements Resizable {
    private int displayType;
    private boolean adjustFonts;
    private boolean colorNegative;
    private boolean colorPositive;
    /**
     * Display types for the four-argument constructor; only BID and ASK get special handling,
     * while PLAIN and SMALL_HEADER both take the default colouring path.
     */
    public final static int BID = 0;
    public final static int ASK = 1;
    public final static int PLAIN = 2;
    public final static int SMALL_HEADER = 3;
    private static Color changeDownColor = Theme.getColor("CHANGE_DOWN_FG_COLOR");
    private static Color changeUpColor = Theme.getColor("CHANGE_UP_FG_COLOR");
    private static Color plainColor = Theme.getColor("DQ_PLAIN_FRCOLOR");
    private static Color bidColor = Theme.getColor("DQ_BID_FRCOLOR");
    private static Color askColor = Theme.getColor("DQ_ASK_FRCOLOR");
    private boolean bracketed, showPercentage;
    private DfnDecimalFormat decimalFormat;
    private boolean useDecimalFormat;

    /**
     * Uses the PLAIN display type, the 12-point default theme font and no font scaling.
     */
    public QuoteDataLabel(String fieldName, int fieldSource, int fieldType) {
        super();
        this.displayType = PLAIN;
        setHorizontalAlignment(RIGHT);
        setFieldName(fieldName);
        setFieldSource(fieldSource);
        setFieldType(fieldType);
        setFont(Theme.getSharedInstance().getDefaultFont(12, Font.PLAIN));
        setAdjustFonts(false);
    }


    public QuoteDataLabel(String fieldName, int fieldSource, int fieldType, int displayType) {
        super();
        this.displayType = displayType;
        setHorizontalAlignment(RIGHT);
        setFieldName(fieldName);
        setFieldSource(fieldSource);
        setFieldType(fieldType);
        setFont(Theme.getSharedInstance().getDefaultFont(12, Font.PLAIN));
        setAdjustFonts(false);
    }

    /**
     * Because the colours are static, one label's updateUI call changes the colours that every
     * instance uses from then on.
     */
    public void updateUI() {
        super.updateUI();
        changeDownColor = Theme.getColor("CHANGE_DOWN_FG_COLOR");
        changeUpColor = Theme.getColor("CHANGE_UP_FG_COLOR");
        plainColor = Theme.getColor("DQ_PLAIN_FRCOLOR");
        bidColor = Theme.getColor("DQ_BID_FRCOLOR");
        askColor = Theme.getColor("DQ_ASK_FRCOLOR");
    }

    public void setUnformatedText(Object data, DfnDecimalFormat format) {
        try {

            switch (this.displayType) {
                case BID:
                    this.setForeground(bidColor);
                    break;
                case ASK:
                    this.setForeground(askColor);
                    break;
                default:
                    // Sign colouring runs only if at least one flag is set; a flag that doesn't
                    // match the sign leaves the earlier foreground, e.g. with only colorNegative
                    // set, 3.1 keeps whatever colour the label already had.
                    if (colorNegative || colorPositive) {
                        // A non-numeric value throws here and the outer catch shows "-".
                        double num = Double.parseDouble(data.toString());
                        if (this.colorNegative) {
                            if (num < 0) {
                                this.setForeground(changeDownColor);
                            }
                        }
                        if (this.colorPositive) {
                            // Zero counts as positive here, so 0 gets the up colour.
                            if (num >= 0) {
                                this.setForeground(changeUpColor);
                            }
                        }
                    } else {
                        setForeground(plainColor);
                    }
            }

            // Once setDecimalFormat has received a non-null format, it replaces the caller's
            // format for every later value.
            if (!useDecimalFormat) {
                super.setUnformatedText(data, format);
            } else {
                super.setUnformatedText(data, decimalFormat);
            }

            // For bid and ask, an empty or unparsable value leaves price at 0, so the formatted
            // text becomes " - ".
            if (displayType == BID || displayType == ASK) {
                double price = 0.0;
                try {
                    if (!SharedMethods.isNullOrEmptyString(data.toString())) {
                        price = Double.parseDouble(data.toString());
                    }
                } catch (NumberFormatException ex) {
                    DFNLogger.error(QuoteDataLabel.class, "", ex);
                }
                if (price == 0.0) {
                    this.setText(" - ");
                }
            }
            // The percent sign is added before bracketing, so 5.2 with both flags set becomes
            // (5.2%); empty text gets neither.
            String txt = this.getText();
            if (this.showPercentage) {
                if (!SharedMethods.isNullOrEmptyString(txt)) {
                    txt = txt + "%";
                }
            }
            if (this.bracketed) {
                if (!SharedMethods.isNullOrEmptyString(txt)) {
                    txt = "(" + txt + ")";
                }
            }

            this.setText(txt);

        } catch (Exception ex) {
            this.setText("-");
            DFNLogger.error(QuoteDataLabel.class, "error in formatAndSetText(String text) method", ex);
        }
    }


    public void setAdjustFonts(boolean adjustFonts) {
        this.adjustFonts = adjustFonts;
    }

    public void setColorNegative(boolean colorNegative) {
        this.colorNegative = colorNegative;
    }

    public void setColorPositive(boolean colorPositive) {
        this.colorPositive = colorPositive;
    }

    public void setPercentageMark(boolean showPercentage){
        this.showPercentage = showPercentage;
    }

    public void setBracket(boolean brackets){
        this.bracketed = brackets;
    }

    public void setDecimalFormat(DfnDecimalFormat format){
        // A null format is ignored, so once a format is set the label never switches back to the
        // caller's format.
        if (format != null){
            this.decimalFormat = format;
            useDecimalFormat = true;
        }
    }


    public void resize(double sw, double sh) {
        if (adjustFonts) {
            // Scale factors below 1 are raised to 1; e.g. resize(0.8, 1.5) applies 1.0
            // horizontally and 1.5 vertically.
            if (sw < 1.0) sw = 1.0;
            if (sh < 1.0) sh = 1.0;
            AffineTransform tx = AffineTransform.getScaleInstance(sw, sh);
            setFont(getFont().deriveFont(tx));
        }
    }
}
