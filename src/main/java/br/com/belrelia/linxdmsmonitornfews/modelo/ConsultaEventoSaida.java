/*
 * One event result line holding server, instance, document, series, event date, status, key, event
 * type and XML text. All are strings kept without checks. toJson emits all nine into a JSONObject
 * whose keys match the field names.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultaEventoSaida {

	private String Server;
	private String Instancia;
	private String Documento;
	private String Serie;
	private String DataEvento;
	private String Status;
	private String Chave;
	private String TipoEvento;
	/**
	 * Raw XML text, written into the JSON as one string value rather than as parsed structure.
	 */
	private String XML;
	
	public String getServer() {
		return Server;
	}
	
	public String getXML() {
		return XML;
	}

	public void setXML(String xML) {
		XML = xML;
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

	public String getDataEvento() {
		return DataEvento;
	}
	public void setDataEvento(String dataEvento) {
		DataEvento = dataEvento;
	}
	
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	
	public String getChave() {
		return Chave;
	}
	public void setChave(String chave) {
		Chave = chave;
	}
	
	public String getTipoEvento() {
		return TipoEvento;
	}
	public void setTipoEvento(String tipoEvento) {
		TipoEvento = tipoEvento;
	}
	
	/**
	 * Each call builds a fresh object. A null field leaves its key absent instead of producing a
	 * JSON null, so consumers must treat a missing key as unset.
	 */
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("Server", Server);
		json.put("Instancia", Instancia);
		json.put("Documento", Documento);
		json.put("Serie", Serie);
		json.put("DataEvento", DataEvento);
		json.put("Status", Status);
		json.put("Chave", Chave);
		json.put("TipoEvento", TipoEvento);
		json.put("XML", XML);
		return json;
	}
	
}
