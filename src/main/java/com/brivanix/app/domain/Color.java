/*
 * Serializable color entry; Product.toString trims its name into merged titles.
 */
package com.brivanix.app.domain;

import java.io.Serializable;

public class Color implements Serializable
{
	public String id;
	public String name;
}
