package com.evravan.core.enumeration;

/**
 * Database endpoint kinds. The constant name is compared with DatabaseUtilities.getDBType().
 */
public enum EndpointEnum {
	ORACLE
}
