package com.brivanix.app.domain;

/**
 * Response subtype whose data field is a single plain String.
 */
public class SimpleResponse extends Response {
	public String data;
}
