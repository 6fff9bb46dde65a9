/*
 * Gson exclusion strategy that skips the one class given at construction and any class or field
 * carrying the GsonExclude annotation.
 */
package com.evravan.appplatform.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public final class GsonExclusionStrategy implements ExclusionStrategy
{
    private final Class<?> typeToExclude;

    public GsonExclusionStrategy(Class<?> clazz) 
    {
        this.typeToExclude = clazz;
    }

    /**
     * A null class to exclude leaves only the annotation check.
     */
    public boolean shouldSkipClass(Class<?> clazz) 
    {
    	if(((typeToExclude != null) && (typeToExclude == clazz)) || (clazz.getAnnotation(GsonExclude.class) != null))
        {
            return true;
        }
    	
        return false;
    }

	public boolean shouldSkipField(FieldAttributes f) 
	{
		if(f.getAnnotation(GsonExclude.class) != null)
		{
			return true;
		}
		
		return false;
	}
}
