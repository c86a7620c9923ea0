/*
 * Holds eight string fields of an authorised event row and exposes them only through toJson. The
 * shown class declares no getters, setters or constructor that assign them.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import org.json.JSONException;
import org.json.JSONObject;

public class EventosAutorizadosSaida {
	private String	Server;
	private String	Instancia;
	private String	Documento;
	private String	Serie;
	private String	DataEvento;
	private String	Status;
	private String	Chave;
	private String TipoEvento;
	
	
	/**
	 * Writes each field under its own name. Because org.json's put removes keys whose value is
	 * null, any field left unassigned is missing from the returned object.
	 */
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("Server",	this.Server);
		json.put("Instancia",	this.Instancia);
		json.put("Documento",	this.Documento);
		json.put("Serie",	this.Serie);
		json.put("DataEvento",	this.DataEvento);
		json.put("Status",	this.Status);
		json.put("Chave",	this.Chave);
		json.put("TipoEvento",	this.TipoEvento);
		return json;
	}
	
}
