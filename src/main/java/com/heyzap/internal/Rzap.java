/*
 * Reads resource ids by name at run time, through reflection on the nested class of
 * com.heyzap.sdk.R for each resource type.
 */
package com.heyzap.internal;

/**
 * The ids of com.heyzap.sdk.R by name.
 */
public final class Rzap
{
	public static int layout(String name)
	{
		return get("layout", name);
	}

	public static int id(String name)
	{
		return get("id", name);
	}

	public static int anim(String name)
	{
		return get("anim", name);
	}

	private static int get(String type, String name)
	{
		try
		{
			return Class.forName("com.heyzap.sdk.R$" + type).getField(name).getInt(null);
		}
		catch(ReflectiveOperationException e)
		{
			// A missing class or field becomes an unchecked exception, so callers need no checked
			// handling.
			throw new RuntimeException(e);
		}
	}
}
