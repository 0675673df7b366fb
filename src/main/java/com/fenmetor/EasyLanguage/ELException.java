/*
 * Checked exception carrying an ELErrorType plus either a statement ID or the message parts that
 * built its text.
 */
package com.fenmetor.EasyLanguage;

public class ELException extends Exception {
	
	
	ELErrorType errorType;
	String[] messages = null;
	private int statementID=-1;
    public ELErrorType getErrorType() {
		return errorType;
	}

	public String[] getMessages() {
		return messages;
	}

	public int getStatementID() {
		return this.statementID;
	}

	/**
	 * The text comes from the error type, and messages stays null.
	 */
	public ELException(ELErrorType errorType, int statementID) {
        super(errorType.getMessage());
        this.errorType = errorType;
        this.statementID = statementID;
        
    }
    
    /**
     * statementID keeps its -1 default on this path.
     */
    public ELException(ELErrorType errorType, String... msg) {
        super(getDetailedMessage(msg));
        this.errorType = errorType;
        this.messages = msg;
        
    }
    
    /**
     * Adds a space after every part, e.g. ("bad", "x") gives "bad x "; a null array gives an empty
     * string.
     */
    private static String getDetailedMessage(String... msg){
    	if(msg == null){
    		return "";
    	}
    	
    	StringBuilder sb = new StringBuilder();
        for (String string : msg) {
			sb.append(string).append(" ");
		}
    
        return sb.toString();
    }
    
}
