/*
 * Holds one Id string and serializes it with toJson as an object with one key, or an empty object
 * when Id is null.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidaXmlEntrada {

	private String Id;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsob = new JSONObject();

		jsob.put("Id", Id);

		return jsob;
	}
}
