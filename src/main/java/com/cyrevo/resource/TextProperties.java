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
    private String lineSeparator = ",";  

    private int [] parseInts(String s)
    {
        if(lastKey != s)
        {
            lastValue = (String)table.get(s);
            lastKey = s;
        }
        if(lastValue == null)
            return null;

        String []sArray = split(lastValue, lineSeparator);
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

    public final boolean load(String src)
    {
    	boolean flag = false;  
    	table.clear();
    	// The cached key may name a value of the text loaded before.
    	lastKey = null;
    	String []lines = null;
    	{
	    	char []s1 = src.toCharArray();
	    	ArrayList arr = null;
	    	int width = 0;
	    	for(int i = 0; i < s1.length; i++)
	    	{
	    		if(s1[i] == '\n')
	    		{
	    			if(arr==null)
	    				arr = new ArrayList();
	    			arr.add(new String(s1, width, i - width));
	    			width = i+1;
	    		}
	    	}
	    	
	    	if(arr==null)
	    		lines = new String[]{src};
	    	else
	    	{
	    		arr.add(new String(s1, width, s1.length - width));
	    		lines = new String[arr.size()];
	    		arr.toArray(lines);
	    	}
    	}
    	
    	if(lines.length != 0)
        {
        	for(int i = 0; i < lines.length; i++)
        	{  
        		int index = lines[i].indexOf(keyValueSeparator);  
        		if(index != -1)  
        		{  
        			String as1 = lines[i].substring(0, index);  
        			String as2 = lines[i].substring(index + keyValueSeparator.length());  
                    as2 = as2.trim();  
                    table.put(as1, as2);     
        		}  
        	}  
        	flag = true;  
        }
    	
    	return flag;
    }
    
    public final int getInt(String s)
    {
    	
    	if(lastKey != s)
        {
            lastValue = (String)table.get(s);
            lastKey = s;
        }
    	if(lastValue == null)
    		return -1;

    	int index = lastValue.indexOf(lineSeparator, 0);  
        String str;
        if(index == -1)  
        	str = lastValue.substring(0).trim();
        else
        	str = lastValue.substring(0, index).trim();
        
        return str==null||str.equals("")?-1:Integer.valueOf(str).intValue();
    }

    public final Point2 getPoint(String s)
    {
        int iArray[] = parseInts(s);
        if(iArray == null)
            return null;
        else
            return new Point2(iArray[0], iArray[1]);
    }

    public final Bounds getRect(String s)
    {
        int iArray[] = parseInts(s);
        if(iArray == null)
            return null;
        else
            return new Bounds(iArray[0], iArray[1], iArray[2], iArray[3]);
    }

    private static String[] split(String str,String separator)  
    {  
        Vector nodes = new Vector();  
        int index = str.indexOf(separator);  
        int old = 0;  
        while(index != str.length() && index!=-1) {  
            nodes.addElement(str.substring(old,index));  
            old = index + separator.length();  
            index = str.indexOf(separator, index + separator.length());  
        }  
     
        if(old != str.length())  
        {  
            nodes.addElement(str.substring(old));  
        }  
            
        String[] result = new String[nodes.size()];  
        nodes.copyInto(result);  
        return result;  
    }  
}
