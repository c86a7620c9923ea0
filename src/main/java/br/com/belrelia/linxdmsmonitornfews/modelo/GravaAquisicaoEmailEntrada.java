/*
 * Holds eight string fields for a record: email, type, header id, key, status description,
 * original XML, server and instance. They are filled through setters and serialised together by
 * toJson. Xml_Original is carried as one string, so the document text travels inside the JSON
 * value and is escaped by org.json when written out.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import org.json.JSONException;
import org.json.JSONObject;

public class GravaAquisicaoEmailEntrada {
	private String Email;
	private String Tipo;
	private String Id_Capa;
	private String Chave;
	private String Descr_Status;
	/**
	 * Holds the full XML as given, with no parsing or size limit here, so its length goes straight
	 * into the JSON produced by toJson.
	 */
	private String Xml_Original;
	private String Server;
	private String Instancia;
	
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getTipo() {
		return Tipo;
	}
	public void setTipo(String tipo) {
		Tipo = tipo;
	}
	public String getId_Capa() {
		return Id_Capa;
	}
	public void setId_Capa(String id_Capa) {
		Id_Capa = id_Capa;
	}
	public String getChave() {
		return Chave;
	}
	public void setChave(String chave) {
		Chave = chave;
	}
	public String getDescr_Status() {
		return Descr_Status;
	}
	public void setDescr_Status(String descr_Status) {
		Descr_Status = descr_Status;
	}
	public String getXml_Original() {
		return Xml_Original;
	}
	public void setXml_Original(String xml_Original) {
		Xml_Original = xml_Original;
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
	
	/**
	 * Maps every field to a key of the same name. Null fields are removed by org.json's put rather
	 * than written as JSON null, so readers must treat a missing key as unset.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("Email",				this.Email);
		json.put("Tipo",				this.Tipo);
		json.put("Id_Capa",				this.Id_Capa);
		json.put("Chave",				this.Chave);
		json.put("Descr_Status",		this.Descr_Status);
		json.put("Xml_Original",		this.Xml_Original);
		json.put("Server",				this.Server);
		json.put("Instancia",			this.Instancia);
		return json;
	}
	
	
	
}
