package com.fenmetor.EasyLanguage.egtParser;

/**
 * What one call of Parser.Parse did: read a token, reduced a rule, accepted the whole input, or
 * stopped on an error.
 */
public enum ParseMessage {
    Unspecified,
    TokenRead,
    Reduction,
    /**
     * Returned with getCurrentReduction holding the root reduction.
     */
    Accept,
    NotLoadedError,
    LexicalError,
    SyntaxError,
    GroupError,
    InternalError
}
