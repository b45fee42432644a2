/*
 * Resolves a class to its sibling named with a trailing underscore, for example ImageAsyncHandle
 * to ImageAsyncHandle_; a class already ending in an underscore comes back unchanged.
 */
package com.evrotec.schooltrainorder.util;

public class AnnotationUtil {
	
	//自动加上下划线
    public static Class get(Class clazz) {
    	if (clazz==null)
    	{
    		clazz=null;
    	}
        else if (clazz.getCanonicalName().endsWith("_")==true)
        {
        	
        }
        else
		{
			String clazz_name=clazz.getCanonicalName()+"_";
			try {
				// A failed lookup returns null, and so does a null input.
				clazz = Class.forName(clazz_name);
			} catch (ClassNotFoundException e) {
				new RuntimeException("Cannot find class for"+clazz_name,e);
				clazz = null;
			}
		}
		return clazz;
    }
}
