package com.calveria.student.netdata;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Turns the response body into T, the type argument of the caller's anonymous subclass
 * (for example new JsonCallback&lt;JSONObject&gt;() {...}).
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return JSON.parseObject(response.body().string(), type);
    }
}
