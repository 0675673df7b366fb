package com.fenmetor.pro.marketdata.content;

public class NewsProviderContent {
}
