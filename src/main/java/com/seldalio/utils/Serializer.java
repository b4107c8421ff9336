/*
 * Turns a Serializable object graph into Base64 text and back, so objects fit in text columns;
 * both directions throw rather than return null on failure.
 */
package com.seldalio.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialisation carried as Base64 text.
 */
public class Serializer
{
	public static String serialize(Object o) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(o);
		out.close();
		// DEFAULT flags add line breaks, which decoding with the same flags accepts.
		return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
	}

	public static Object deserialize(String s) throws IOException, ClassNotFoundException
	{
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.DEFAULT)));
		try
		{
			return in.readObject();
		}
		finally
		{
			in.close();
		}
	}
}
