/*
 * Serializable user record: name, phone and email, each empty by default.
 */
package com.seldalio.conf;

import java.io.Serializable;

public class User implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String name = "";
	public String phone = "";
	public String email = "";
}
