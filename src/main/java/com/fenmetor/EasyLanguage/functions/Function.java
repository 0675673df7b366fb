/*
 * Contract for a callable function. Data and state managers are injected through setters, and
 * executeFunction takes positional arguments as an Object array and may throw ELException.
 */
package com.fenmetor.EasyLanguage.functions;

import com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager;
import com.fenmetor.EasyLanguage.CalculationStateManager;
import com.fenmetor.EasyLanguage.ELException;

public interface Function
{
    public void setDataManager(AnalysisTechniqueDataManager manager);

    public void setStateManager(CalculationStateManager manager);

    public Object executeFunction(Object[] params) throws ELException;

    public void updateInnerFunctions();

    public void initVars();
}
