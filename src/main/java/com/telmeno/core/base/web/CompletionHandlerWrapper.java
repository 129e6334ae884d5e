/*
 * Single-method callback receiving one string result from an asynchronous bridge call.
 */
package com.telmeno.core.base.web;

/**
 * Hands a result back to the JS side of the web bridge.
 */
public interface CompletionHandlerWrapper {

    void complete(String result);
}
