/*
 * Parses a JSON string and keeps its LoginUrl value along with the raw text; bad JSON or a missing
 * key throws JSONException.
 */
package com.prirevo.browser.comp;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginConfig {

	public String loginUrl;
	public String json;
	
	public LoginConfig(String jsonStr) throws JSONException {
		
		JSONObject jso = new JSONObject(jsonStr);
		
		loginUrl = jso.getString("LoginUrl");
		json = jsonStr;
	}
}
