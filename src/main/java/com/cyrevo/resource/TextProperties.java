/*
 * Parses text made of "key:value" lines into a table of trimmed string values, then reads those
 * values back as ints, points or rectangles. load splits the source on '\n' only and keys each
 * line by the text before its first ':'. Lines without ':' are skipped, and a later duplicate key
 * replaces an earlier one. getInt and parseInts share a one-entry cache (lastKey/lastValue) that
 * is matched by reference, so load must clear it. Values split on ',' and an empty piece reads as
 * -1.
 */
package com.cyrevo.resource;

import com.cyrevo.module.Bounds;
import com.cyrevo.module.Point2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class TextProperties
{
	private String lastValue;  
    private String lastKey;
    private Hashtable table = new Hashtable();
    private String keyValueSeparator = ":";  
    private String valueSeparator = ",";  

    /**
     * Splits the value on ',' and converts each piece: "3,,7" gives {3,-1,7}. Pieces are not
     * trimmed, so "3, 7" passes " 7" to Integer.valueOf and throws NumberFormatException, as any
     * non-number does.
     */
    private int [] parseInts(String key)
    {
        if(lastKey != key)
        {
            lastValue = (String)table.get(key);
            lastKey = key;
        }
        if(lastValue == null)
            return null;

        String []sArray = split(lastValue, valueSeparator);
        if(sArray == null)
            return null;

        int iArray[] = new int[sArray.length];
        for(int i = 0; i < iArray.length; i++)
            if(sArray[i].equals(""))
                iArray[i] = -1;
            else
                iArray[i] = Integer.valueOf(sArray[i]).intValue();

        return iArray;
    }

    /**
     * Returns true for any input, because the split below always yields at least one line.
     */
    public final boolean load(String src)
    {
    	boolean loaded = false;  
    	table.clear();
    	// The cached key may name a value of the text loaded before.
    	lastKey = null;
    	String []lines = null;
    	{
	    	char []chars = src.toCharArray();
	    	ArrayList lineList = null;
	    	int lineStart = 0;
	    	for(int i = 0; i < chars.length; i++)
	    	{
	    		// Only '\n' ends a line. A '\r' before it lands at the end of the value, where the
	    		// trim removes it.
	    		if(chars[i] == '\n')
	    		{
	    			if(lineList==null)
	    				lineList = new ArrayList();
	    			lineList.add(new String(chars, lineStart, i - lineStart));
	    			lineStart = i+1;
	    		}
	    	}
	    	
	    	if(lineList==null)
	    		lines = new String[]{src};
	    	else
	    	{
	    		// The text after the last '\n' becomes the final line, which is empty when src
	    		// ends with '\n'.
	    		lineList.add(new String(chars, lineStart, chars.length - lineStart));
	    		lines = new String[lineList.size()];
	    		lineList.toArray(lines);
	    	}
    	}
    	
    	if(lines.length != 0)
        {
        	for(int i = 0; i < lines.length; i++)
        	{  
        		int index = lines[i].indexOf(keyValueSeparator);  
        		if(index != -1)  
        		{  
        			// The key is not trimmed, so "x :1" is stored under "x " and a lookup of "x"
        			// finds nothing. Only the first ':' splits, so later colons stay in the value.
        			String key = lines[i].substring(0, index);  
        			String value = lines[i].substring(index + keyValueSeparator.length());  
                    value = value.trim();  
                    table.put(key, value);     
        		}  
        	}  
        	loaded = true;  
        }
    	
    	return loaded;
    }
    
    /**
     * Returns only the first comma-separated piece, trimmed: "12 ,5" gives 12. A missing key or an
     * empty first piece gives -1, the same result as a stored -1.
     */
    public final int getInt(String key)
    {
    	
    	if(lastKey != key)
        {
            lastValue = (String)table.get(key);
            lastKey = key;
        }
    	if(lastValue == null)
    		return -1;

    	int index = lastValue.indexOf(valueSeparator, 0);  
        String str;
        if(index == -1)  
        	str = lastValue.substring(0).trim();
        else
        	str = lastValue.substring(0, index).trim();
        
        return str==null||str.equals("")?-1:Integer.valueOf(str).intValue();
    }

    /**
     * Needs at least two ints, and getRect needs four. Fewer throws
     * ArrayIndexOutOfBoundsException, and extra values are ignored.
     */
    public final Point2 getPoint(String key)
    {
        int iArray[] = parseInts(key);
        if(iArray == null)
            return null;
        else
            return new Point2(iArray[0], iArray[1]);
    }

    public final Bounds getRect(String key)
    {
        int iArray[] = parseInts(key);
        if(iArray == null)
            return null;
        else
            return new Bounds(iArray[0], iArray[1], iArray[2], iArray[3]);
    }

    /**
     * Keeps empty pieces between or before separators but drops a trailing one. "1,,2," gives
     * {"1","","2"} and ",1" gives {"","1"}.
     */
    private static String[] split(String str,String separator)  
    {  
        Vector parts = new Vector();  
        int index = str.indexOf(separator);  
        int start = 0;  
        while(index != str.length() && index!=-1) {  
            parts.addElement(str.substring(start,index));  
            start = index + separator.length();  
            index = str.indexOf(separator, index + separator.length());  
        }  
     
        if(start != str.length())  
        {  
            parts.addElement(str.substring(start));  
        }  
            
        String[] result = new String[parts.size()];  
        parts.copyInto(result);  
        return result;  
    }  
}
