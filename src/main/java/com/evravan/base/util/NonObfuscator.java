package com.evravan.base.util;

/**
 * Marker interface: classes implementing it keep their names and members when the build is
 * obfuscated (they are reached by reflection, Hibernate or generated code).
 */
public interface NonObfuscator {

}
