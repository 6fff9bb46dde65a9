/*
 * Declares a generic processing hook: Object in, Object out, and any checked Exception may
 * propagate.
 */
package com.evravan.appplatform.contract;

public interface CustomProcessorContract {

	Object process(Object params) throws Exception;
}
