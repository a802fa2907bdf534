/*
 * Outcome of one request: status code, typed result object and any exception.
 */
package com.base.http;

public class HttpResult<T> {

    public int statusCode;//http code
    public T object;
    public Exception exception;


}
