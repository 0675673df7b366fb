package com.fenmetor.mtr.mix.beans;

public class AuthenticationRequest extends TransferObject {
}
