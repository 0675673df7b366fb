package com.fenmetor.mtr.mix.beans;

/**
 * Base of every MIX message bean carried in a MIXObject. A bean is a plain holder: its fields are
 * what goes on the wire (see MIXObject for the text form).
 */
public class TransferObject {
}
