package com.cyrevo.resource;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 资源索引
 * <p>
 * 资源索引文件整体结构如下：
 *
 * <table>
 * 	<tr>
 * 		<td>内容</td>
 * 		<td>描述</td>
 * 	</tr>
 * 	<tr>
 * 		<td>dirCount</td>
 * 		<td>unsigned byte  目录设置数量</td>
 * 	</tr>
 * 	<tr>
 * 		<td>dirs[dirCount]</td>
 *	 	<td>UTF   目录设置</td>
 * 	</tr>
 * 	<tr>
 * 		<td>fileCount</td>
 * 		<td>unsigned byte  所有文件数量</td>
 * 	</tr>
 * 	<tr>
 * 		<td>dirIndices[fileCount]</td>
 *	 	<td>unsigned byte  文件目录索引</td>
 * 	</tr>
 * 	<tr>
 * 		<td>extCount</td>
 * 		<td>unsigned byte  扩展名设置数量</td>
 * 	</tr>
 * 	<tr>
 * 		<td>extensions[extCount]</td>
 *	 	<td>UTF   扩展名设置</td>
 * 	</tr>
 * 	<tr>
 * 		<td>fileCount</td>
 * 		<td>unsigned byte  所有文件数量</td>
 * 	</tr>
 * 	<tr>
 * 		<td>extensionIndices[fileCount]</td>
 *	 	<td>unsigned byte  文件扩展名索引</td>
 * 	</tr>
 * 	<tr>
 * 		<td>fileCount</td>
 * 		<td>unsigned byte  所有文件数量</td>
 * 	</tr>
 * 	<tr>
 * 		<td>files[fileCount]</td>
 *	 	<td>UTF   文件列表</td>
 * 	</tr>
 * </table>
 * </p>
 * <p>文件总数不能超过255</p>
 */
public final class ResourceIndex
{
	private String[] dirs;
	private int[] dirIndex;

	private String[] extensions;
	private int[] extIndex;

	private String[] files;

	/**
	 * The path must be in the index, dot-separated, as load stores it. ".png" is appended when
	 * missing, so "img.bg" and "img.bg.png" both look up "img.bg.png". An unknown path makes the
	 * unboxing throw NullPointerException.
	 */
	public int getIndex(String path)
	{
		if(!path.endsWith(".png"))
			path = path + ".png";
		return ((Integer) indexByName.get(path)).intValue();
	}

	private String getDir(int index)
	{
		return dirs[dirIndex[index]];
	}

	private String getExtension(int index)
	{
		return extensions[extIndex[index]];
	}

	/** 
	 * 获取指定索引的资源路径
	 */
	public String getPath(int index)
	{
		// The directory is joined with "/" only when non-empty, and the dot only when the
		// extension is non-empty. Dir "img", file "bg" and extension "png" give "img/bg.png".
		StringBuffer buf = new StringBuffer();
		if(getDir(index).length()>0)
		{
			buf.append(getDir(index));
			buf.append("/");
		}
		buf.append(files[index]);
		if(getExtension(index).length()>0)
			buf.append(".");
		buf.append(getExtension(index));
		return buf.toString();
	}

	public void load(DataInputStream dis)
	{
		try
		{
			// Each count is one unsigned byte, so every table holds at most 255 entries.
			int len = dis.read();

			dirs = new String[len];
			for(int i = 0; i < len; ++i)
			{
				dirs[i] = dis.readUTF();
			}

			len = dis.read();
			dirIndex = new int[len];
			for(int i = 0; i < len; ++i)
			{
				dirIndex[i] = dis.read();
			}

			len = dis.read();
			extensions = new String[len];
			for(int i = 0; i < len; ++i)
			{
				extensions[i] = dis.readUTF();
			}

			len = dis.read();
			extIndex = new int[len];
			for(int i = 0; i < len; ++i)
			{
				extIndex[i] = dis.read();
			}

			// Files come last because getPath(i) below needs dirIndex and extIndex already filled
			// for index i.
			len = dis.read();
			files = new String[len];
			for(int i = 0; i < len; ++i)
			{
				files[i] = dis.readUTF();
				// Keys use dots instead of slashes, so "img/bg.png" is stored as "img.bg.png".
				indexByName.put(getPath(i).replace('/', '.'), new Integer(i));
			}
		} catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	private HashMap indexByName = new HashMap();

	public int count()
	{
		return files.length;
	}
}
