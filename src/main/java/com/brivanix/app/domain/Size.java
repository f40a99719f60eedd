/*
 * Serializable size entry; Product.toString trims its name into merged titles.
 */
package com.brivanix.app.domain;

import java.io.Serializable;

public class Size implements Serializable
{
	public String id;
	public String name;
}
