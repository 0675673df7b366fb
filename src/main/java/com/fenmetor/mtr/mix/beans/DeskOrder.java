/*
 * Declares no fields, so on the wire it carries only TransferObject's fields.
 */
package com.fenmetor.mtr.mix.beans;

public class DeskOrder extends TransferObject {
}
