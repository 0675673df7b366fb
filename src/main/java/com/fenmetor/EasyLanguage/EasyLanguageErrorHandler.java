/*
 * Builds an ELException from an error type and its parameters, then throws it or logs it.
 * RaiseRunTimeError declares the exception in its signature, while RaiseCompileTimeError throws it
 * with no throws clause, so its callers need no handling.
 */
package com.fenmetor.EasyLanguage;

import com.fenmetor.pro.shared.DFNLogger;

public class EasyLanguageErrorHandler {
	
	
    public static void RaiseRunTimeError(ELErrorType errorType, String... parameters) throws ELException {

    	throw new ELException(errorType, parameters);
    	
    }

    public static void RaiseCompileTimeError(ELErrorType errorType, String... parameters) {
    	
    	try {
    		throw new ELException(errorType, parameters);
    	} catch (Throwable e) {
    		// sneakyThrow does the throwing itself; its RuntimeException return type only lets
    		// this line be written as a throw statement.
    		throw sneakyThrow(e);
    	}
    	
    }

    public static void HandleException(ELException e) {
    	DFNLogger.error(EasyLanguageErrorHandler.class, "EasyLanguageErrorHandler| HandleException| ", e);
    	
    }
    
    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends java.lang.Throwable> RuntimeException sneakyThrow(java.lang.Throwable t) throws T { throw (T) t; }

}
