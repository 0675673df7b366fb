/*
 * A ChartParam that also carries a declared type and a dataN count, both kept as decimal strings;
 * the only constructor always overwrites both field defaults.
 */
package com.fenmetor.Chart;

import com.fenmetor.Chart.ELIndicators.InputParamType;

public class CustomParam extends ChartParam {
    private String declaredType = Integer.toString(InputParamType.NOT_SPECIFIED.Value());
    private String dataN = "1";


    public String getDeclaredType() {
        return
                declaredType;
    }

    public String getDataN() {
        return
                dataN;
    }

    public CustomParam(String name, String value, int dN, int dTyp) {
        super(name, value);
        this.dataN = Integer.toString(dN);
        this.declaredType = Integer.toString(dTyp);
    }

}
