package com.fenmetor.pro.ui.settings;


public class MailSender {
}
