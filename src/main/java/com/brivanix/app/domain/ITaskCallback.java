/*
 * Single-method callback, held in Request.callback, that receives a Response.
 */
package com.brivanix.app.domain;

public interface ITaskCallback {
    public void Result(Response data);
}
