package com.evravan.appplatform.web.util;

import org.apache.struts.util.PropertyMessageResources;
import org.apache.struts.util.PropertyMessageResourcesFactory;

/**
 * This is a private message resource factory implementation class
 * to force application to load all the properties from the folder.
 * It includes only Sub folder and files.
 *
 */
public final class PlatformMessageResourceFactory extends PropertyMessageResourcesFactory{

	/**
	 * Whenever these classes are being serialized, the runtime will check that the loaded classes for those
	 * objects match the classes used to serialize them.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This method is used to create a instance of message resources.
	 * @param config
	 * @return resources
	 */
	@Override
	public PropertyMessageResources createResources(String config){
		
		// The config string is passed on as the folder path, so every file under it is loaded when
		// Struts creates the resources.
		return new PlatformMessageResource(this,config);
	}
}
