package com.fenmetor.mtr.mix.beans;

public class AMSTransferRequest extends TransferObject {
}
