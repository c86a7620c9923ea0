/*
 * Wraps a single Sequencia value, which toString prints as text and toJson serializes as an object
 * with one key.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import org.json.JSONException;
import org.json.JSONObject;

public class ReprocessarRequisicaoEntrada {

	private String Sequencia;

	public String getSequencia() {
		return Sequencia;
	}

	public void setSequencia(String sequencia) {
		Sequencia = sequencia;
	}

	@Override
	public String toString() {
		return "ReprocessarRequisicaoEntrada [Sequencia=" + Sequencia + "]";
	}

	/**
	 * If Sequencia was never set, put with null leaves the returned object empty.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsob = new JSONObject();

		jsob.put("Sequencia", Sequencia);

		return jsob;
	}
}
