/*
 * One result line holding server, instance, document, series, date, key, status and XML text, each
 * a string stored without checks. toJson writes all eight into a JSONObject keyed by field name.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultaCancelamentoSaida {

	private String Server;
	private String Instancia;
	private String Documento;
	private String Serie;
	private String Data;
	private String Chave;
	private String Status;
	/**
	 * XML is kept as raw text, so toJson places it in the JSON as a single string value, escaped
	 * when the JSON is written, not as nested objects.
	 */
	private String XML;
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
	 * Each call builds a new object, and null fields are left out of it rather than written as
	 * JSON null.
	 */
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("Server", Server);
		json.put("Instancia", Instancia);
		json.put("Documento", Documento);
		json.put("Serie", Serie);
		json.put("Data", Data);
		json.put("Chave", Chave);
		json.put("Status", Status);
		json.put("XML", XML);
		return json;
	}
}
