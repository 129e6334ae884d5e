/*
 * Result callback: onSuccess receives the typed data and onFail receives a message.
 */
package com.telmeno.core.base.net;

public interface ICommonRequestListener<T> {

    void onSuccess(T data);

    void onFail(String msg);
}
