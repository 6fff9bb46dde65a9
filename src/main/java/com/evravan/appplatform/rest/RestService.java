/*
 * Lists the HTTP methods RestConsumer chooses between when sending requests.
 */
package com.evravan.appplatform.rest;

public enum RestService {
	GET, POST, PUT, DELETE, PATCH;
}
