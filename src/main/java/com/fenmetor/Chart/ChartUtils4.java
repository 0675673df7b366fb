/*
 * Static helpers for chart drawing and labels. One turns a pen style and width into an AWT stroke;
 * the other formats an indicator's EasyLanguage inputs as a bracketed list for display.
 */
package com.fenmetor.Chart;

import com.fenmetor.EasyLanguage.ELParam;
import com.fenmetor.EasyLanguage.ELUtils;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.Language;

import java.awt.BasicStroke;
import java.util.ArrayList;

public class ChartUtils4 {

    // =================================
    //  File Path Declarations
    // =================================
    public static final String CHART_RESOURCE_DATA_PATH = "resources";


    /**
     * Dash lengths grow with the line width. For width 1, dotted is 1,3,1,3, dash is 6,5, dash-dot
     * is 6,3,1,3 and dash-dot-dot is 6,3,1,3,1,3. Solid and any unlisted style give a plain
     * stroke. Every dashed style uses butt caps, miter joins with limit 10 and phase 0.
     */
    public static BasicStroke getBasicStroke(ChartConstants.PenStyle penStyle, float lineWidth) {
        BasicStroke stroke;

        switch (penStyle) {
            case PEN_SOLID:
                stroke = new BasicStroke(lineWidth);
                break;
            case PEN_DOTTED:
                float dash1[] = {lineWidth, lineWidth+2,lineWidth,lineWidth+2};
                stroke = new BasicStroke(lineWidth, BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_MITER,
                        10.0f, dash1,
                        0.0f);
                break;
            case PEN_DASH:
                float dash2[] = {4 + (lineWidth * 2), 4 + lineWidth};
                stroke = new BasicStroke(lineWidth, BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_MITER,
                        10.0f, dash2,
                        0.0f);
                break;
            case PEN_DASH_DOT:
                float dash12[] = {4 + (lineWidth * 2), 2 +lineWidth, lineWidth, lineWidth+2};
                stroke = new BasicStroke(lineWidth, BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_MITER,
                        10.0f, dash12,
                        0.0f);
                break;
            case PEN_DASH_DOT_DOT:
                float dash13[] = {4 + (lineWidth * 2), 2 +lineWidth, lineWidth, lineWidth+2, lineWidth, lineWidth+2};
                stroke = new BasicStroke(lineWidth, BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_MITER,
                        10.0f, dash13,
                        0.0f);
                break;
            default:
                stroke = new BasicStroke(lineWidth);
                break;
        }
        return stroke;
    }

    /**
     * An empty list gives an empty string; otherwise the values are joined with a comma and a
     * space inside brackets. Moving average and calculation method values show as their localized
     * names through Language, and other values show as stored; for example, plain inputs 14 and 3
     * give (14, 3).
     */
    public static String getInputString(ArrayList<ELParam> inputList) {
        StringBuilder clunk = new StringBuilder();
        int cnt = 0;
        String inStr;
        if (inputList.size() > 0) {
            clunk.append("(");
            for (ELParam o : inputList) {
                if (cnt > 0) clunk.append(", ");
                if (o.getParamType().equals(ParamType.MA_METHOD)) {
                    inStr = Language.getString(ELUtils.getMACal(o.getValue()).getLanguageString());
                } else if (o.getParamType().equals(ParamType.CALC_METHOD)) {
                    inStr = Language.getString(ELUtils.getCMCal(o.getValue()).getLanguageString());
                } else {
                    inStr = o.getValue();
                }
                clunk.append(inStr);
                cnt++;
            }
            clunk.append(")");
        }
        return clunk.toString();
    }

}
