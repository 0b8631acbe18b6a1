/*
 * Wraps Gson's Retrofit converters. Request bodies go straight to Gson's converter. Each response
 * converter is Gson's own inside a wrapper, so a Gson parse failure or malformed JSON reaches the
 * caller as the unchecked StringJsonParseException instead of Gson's exception. Other I/O errors
 * from reading the body pass through unchanged.
 */
package com.priletor.core.network.retrofit.convert;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson's converters, where a response that does not parse into its type fails with
 * StringJsonParseException.
 */
public class StringJsonConverterFactory extends Converter.Factory {
    private final GsonConverterFactory gson = GsonConverterFactory.create();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Gson's converter is looked up once per requested type, and the wrapper only adds the
        // catch around its conversion.
        final Converter<ResponseBody, ?> delegate = gson.responseBodyConverter(type, annotations, retrofit);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                try {
                    return delegate.convert(body);
                } catch (JsonParseException | MalformedJsonException e) {
                    throw new StringJsonParseException(e);
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
