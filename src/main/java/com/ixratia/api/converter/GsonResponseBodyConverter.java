/*
 * Reads the whole body as a string and parses it with the type adapter. The result goes to
 * ApiExceptionHandler, which may throw BaseException. The body is closed in every case, including
 * a parse failure.
 */
package com.ixratia.api.converter;

import com.ixratia.net.ApiExceptionHandler;
import com.ixratia.boss.base.exception.BaseException;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws BaseException, IOException {
        T response = null;
        try {
            String jsonString = value.string();
            response = adapter.fromJson(jsonString);
            ApiExceptionHandler.handleException(response);
            return response;
        } finally {
            value.close();
        }
    }
}
