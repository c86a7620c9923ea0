/*
 * Holds eight string fields for one query result row: server, instance, document, series, date,
 * key, status and XML text. They are filled one at a time through setters, then read back singly
 * or all together as a JSONObject through toJson. Every field, the date included, stays a plain
 * string, so nothing here parses or validates it.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultaInutilizadasSaida {
	private String			Server;
	private String			Instancia;
	private String			Documento;
	private String			Serie;
	private String			Data;
	private String			Chave;
	private String			Status;
	private String			XML;
	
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
	public String getDocumento() {
		return Documento;
	}
	public void setDocumento(String documento) {
		Documento = documento;
	}
	public String getSerie() {
		return Serie;
	}
	public void setSerie(String serie) {
		Serie = serie;
	}
	public String getData() {
		return Data;
	}
	public void setData(String data) {
		Data = data;
	}
	public String getChave() {
		return Chave;
	}
	public void setChave(String chave) {
		Chave = chave;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getXML() {
		return XML;
	}
	public void setXML(String xML) {
		XML = xML;
	}
	
	/**
	 * Builds a new JSONObject on each call, with the field names as keys exactly as capitalised.
	 * org.json's put removes the key when the value is null, so unset fields are absent from the
	 * output rather than written as null. All values are strings, so the declared JSONException
	 * cannot come from a non-finite number here.
	 */
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("Server",		this.Server);
		json.put("Instancia",	this.Instancia);
		json.put("Documento",	this.Documento);
		json.put("Serie",		this.Serie);
		json.put("Data", 		this.Data);
		json.put("Chave", 		this.Chave);
		json.put("Status", 		this.Status);
		json.put("XML", 		this.XML);
		
		return json;
	}
}
