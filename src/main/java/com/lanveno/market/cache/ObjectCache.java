/*
 * Stores and reads back single Java-serialized objects as files in the app's private files
 * directory, one file per cache name. addCache and addListCache replace any existing file, write
 * one object through an ObjectOutputStream and report success as a boolean. getCache reads that
 * file back as an Object the caller must cast. A list written by addListCache is stored as one
 * object, so getCache returns the whole list.
 */
package com.lanveno.market.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * @Title: ObjectCache.java
 * @TODO: 序列对象缓存工具类
 * 
 */
public class ObjectCache
{
	/**
	 * @discription 写入缓存
	 *
	 * @param context
	 * @param cacheName
	 * @param object	需要缓存的实体
	 *
	 * @return boolean true:成功；	false:失败
	 */
	public static boolean addCache( Context context, String cacheName, Serializable object )
	{
		// An empty name or a null value is rejected before the disk is touched, so a false result
		// does not always mean an I/O failure.
		if ( TextUtils.isEmpty( cacheName ) || null == object )
		{
			return false;
		}
		File dir = context.getFilesDir();
		File file = new File( dir, cacheName );
		if ( file.exists() )
		{
			// The old file must go first: createNewFile returns false when the file already
			// exists, and the method would then skip the write and return false.
			file.delete();
		}
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		
		try
		{
			if ( file.createNewFile() ) 
			{
				fos = new FileOutputStream( file );
				oos = new ObjectOutputStream( fos );
				oos.writeObject( object );
				oos.flush();
				// Returning here still runs the finally block, so both streams are closed before
				// the caller sees true; a write error, including NotSerializableException for a
				// value that cannot be serialized, lands in the catch and yields false.
				return true;
			}
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
		finally
		{
			if ( null != oos )
			{
				try
				{
					// Close failures are ignored, so the result depends only on whether the write
					// and flush succeeded.
					oos.close();
				}
				catch ( IOException e )
				{
				}
			}
			if ( null != fos )
			{
				try
				{
					fos.close();
				}
				catch ( IOException e )
				{
				}
			}
		}
		return false;
	}
	
	/**
	 * @discription 缓存实体列表
	 *
	 * @param context
	 * @param cacheName
	 * @param list  需要缓存的实体列表
	 *
	 * @return boolean
	 */
	public static boolean addListCache( Context context, String cacheName, List<? extends Serializable> list )
	{
		if ( TextUtils.isEmpty( cacheName ) || null == list )
		{
			return false;
		}
		File dir = context.getFilesDir();
		File file = new File( dir, cacheName );
		if ( file.exists() )
		{
			file.delete();
		}
		
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try
		{
			if ( file.createNewFile() )
			{
				fos = new FileOutputStream( file );
				oos = new ObjectOutputStream( fos );
				oos.writeObject( list );
				oos.flush();
				return true;
			}
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
		finally
		{
			if ( null != oos )
			{
				try
				{
					oos.close();
				}
				catch ( IOException e )
				{
				}
			}
			if ( null != fos )
			{
				try
				{
					fos.close();
				}
				catch ( IOException e )
				{
				}
			}
		}
		return false;
	}

	/**
	 * @discription 获取缓存对象
	 *
	 * @param context
	 * @param cacheName
	 *
	 * @return Object
	 */
	public static Object getCache( Context context, String cacheName )
	{
		if ( TextUtils.isEmpty( cacheName ) )
		{
			return null;
		}
		File dir = context.getFilesDir();
		File file = new File( dir, cacheName );
		// A missing file gives null, the same result as a read or class-resolution failure, so
		// callers cannot tell a cache miss from a broken entry.
		if ( !file.exists() )
		{
			return null;
		}
		
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try
		{
			fis = new FileInputStream( file );
			ois = new ObjectInputStream( fis );
			return ois.readObject();
		}
		catch ( IOException e )
		{
			 e.printStackTrace();
		}
		catch ( ClassNotFoundException e )
		{
			e.printStackTrace();
		}
		finally
		{
			if ( null != ois )
			{
				try
				{
					ois.close();
				}
				catch ( IOException e )
				{
				}
			}
			if ( null != fis )
			{
				try
				{
					fis.close();
				}
				catch ( IOException e )
				{
				}
			}
		}
		return null;
	}
}
