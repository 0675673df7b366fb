package com.fenmetor.mtr.mix.beans;

public class Condition extends TransferObject {
}
