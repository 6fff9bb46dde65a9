/*
 * Passes a template transformation request to the service that NodeContext resolves for the org
 * and user named inside the request JSON itself, then returns the service's output.
 */
package com.evravan.appplatform.colloborate.notify;

import com.evravan.appplatform.colloborate.service.TemplateTransformationService;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.node.NodeContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class TemplateTransformation {

	public String callTransformationService(final String inputJson)
			throws AppException {
		String outputValue = "";
		JsonObject jsonObject = null;
		try {
			// The input must be a JSON object with integer orgId and userId fields. A parse error
			// or a missing field ends in the catch below and becomes an AppException.
			jsonObject = new JsonParser().parse(inputJson).getAsJsonObject();
			final TemplateTransformationService transService = (TemplateTransformationService) NodeContext
					.getContext(jsonObject.get("orgId").getAsInt(),
							"clbr",
							jsonObject.get("userId").getAsInt(),
							"templateTransformationService");
			outputValue = transService.callTransformationService(inputJson);
		} catch (Exception e) {
			throw new AppException("TemplateTransformation",
					"callTransformationService", e.getMessage(), e);
		}
		return outputValue;
	}
}
