/*
 * Writes and reads single objects with Java serialization at a file path, reporting failure by a
 * null or false result after printing the stack trace instead of throwing.
 */
package com.jb.epub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectStore
{
	public static Object loadObject(String path)
	{
		Object retValue = null;
		
		if(null != path)
		{
			File file = new File(path);
			// A missing path, or one that is not a regular file, yields null without any attempt
			// to read.
			if(file.exists() && file.isFile())
			{
				try
				{
					FileInputStream inf = new FileInputStream(path);
					ObjectInputStream buff = new ObjectInputStream(inf);
					Object obj = buff.readObject();
					inf.close();
					retValue = obj;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return retValue;
	}
	
	public static boolean saveObject(String path, Object obj)
	{
		boolean retValue = false;
		
		if(null != path && null != obj)
		{
			try
			{
				// FileOutputStream creates or truncates the file, so an earlier snapshot is
				// overwritten.
				FileOutputStream outf = new FileOutputStream(path);
				ObjectOutputStream buff = new ObjectOutputStream(outf);
				buff.writeObject(obj);
				buff.flush();
				outf.close();
				retValue = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return retValue;
	}
}
