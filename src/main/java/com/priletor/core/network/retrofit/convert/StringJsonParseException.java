package com.priletor.core.network.retrofit.convert;

public class StringJsonParseException extends RuntimeException {
}
