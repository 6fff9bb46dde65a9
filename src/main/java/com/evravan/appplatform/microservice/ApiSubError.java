/*
 * An empty abstract class with no members, state or behaviour of its own.
 */
package com.evravan.appplatform.microservice;

public abstract class ApiSubError {

}
