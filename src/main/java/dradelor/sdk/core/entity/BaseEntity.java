/*
 * Generic response envelope parsed with the shared Gson: code 0 means success, msg carries the
 * message and data holds the typed payload.
 */
package dradelor.sdk.core.entity;

import com.google.gson.reflect.TypeToken;

import dradelor.sdk.core.internal.EsContext;

public class BaseEntity<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMsg() {
        return msg;
    }

    public static <T> BaseEntity<T> getJsonObject(String json, Class<T> clazz) {
        // getParameterized builds the full BaseEntity<clazz> type so Gson fills data as clazz
        // rather than a generic map; e.g. InfoEntity.class gives an InfoEntity in data.
        return EsContext.get().getGson().fromJson(json, TypeToken.getParameterized(BaseEntity.class, clazz).getType());
    }
}
