// Stand-in for the market-data SDK's DefinitionFilesNotFoundException: thrown when no field dictionary (meta file or price-server list) is available.
package com.mubasher.mmdi.exception;

public class DefinitionFilesNotFoundException extends Exception {

    public DefinitionFilesNotFoundException(String message) {
        super(message);
    }

    public DefinitionFilesNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
