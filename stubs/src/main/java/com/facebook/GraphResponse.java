// Stand-in for the Facebook SDK's GraphResponse (com.facebook; sign-in service stand-in): the answer to a
// GraphRequest.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
