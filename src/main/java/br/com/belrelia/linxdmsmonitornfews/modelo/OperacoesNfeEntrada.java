/*
 * Holds four text values and serializes them with toJson into a JSONObject keyed by the same names
 * as the fields.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import org.json.JSONException;
import org.json.JSONObject;

public class OperacoesNfeEntrada {

	private String Emitente;
	private String Server;
	private String Instancia;
	private String ChaveNfe;

	public String getEmitente() {
		return Emitente;
	}

	public void setEmitente(String emitente) {
		Emitente = emitente;
	}

	public String getServer() {
		return Server;
	}

	public void setServer(String server) {
		Server = server;
	}

	public String getInstancia() {
		return Instancia;
	}

	public void setInstancia(String instancia) {
		Instancia = instancia;
	}

	public String getChaveNfe() {
		return ChaveNfe;
	}

	public void setChaveNfe(String chaveNfe) {
		ChaveNfe = chaveNfe;
	}

	/**
	 * Returns a new object on each call. Fields left null are dropped by put rather than written
	 * as null, so a caller that set only ChaveNfe gets an object with one key.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsob = new JSONObject();

		jsob.put("Emitente", Emitente);
		jsob.put("Server", Server);
		jsob.put("Instancia", Instancia);
		jsob.put("ChaveNfe", ChaveNfe);

		return jsob;
	}
}
