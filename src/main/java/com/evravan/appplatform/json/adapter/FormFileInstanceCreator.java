/*
 * Once registered with Gson, it is asked for an object whenever JSON is read into this handler
 * type.
 */
package com.evravan.appplatform.json.adapter;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

import org.apache.struts.upload.CommonsMultipartRequestHandler;

/*
 * Instance creator that supplies Gson with new CommonsMultipartRequestHandler objects
 */
public final class FormFileInstanceCreator implements InstanceCreator<CommonsMultipartRequestHandler> {
    @Override
    public CommonsMultipartRequestHandler createInstance(final Type type) {
        // Each call builds a fresh handler, and Gson then sets its fields from the JSON.
        return new CommonsMultipartRequestHandler();
    }
}
