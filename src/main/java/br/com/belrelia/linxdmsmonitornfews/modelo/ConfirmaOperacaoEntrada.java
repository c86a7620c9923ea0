/*
 * Holds environment, recipient, server, instance and NF-e key as strings that the setters store
 * unchanged. toJson writes the five fields into a JSONObject whose keys match the field names.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmaOperacaoEntrada {
	
	private String Ambiente;
	private String Destinatario;
	private String Server;
	private String Instancia;
	private String ChaveNfe;
	public String getAmbiente() {
		return Ambiente;
	}
	public void setAmbiente(String ambiente) {
		Ambiente = ambiente;
	}
	public String getDestinatario() {
		return Destinatario;
	}
	public void setDestinatario(String destinatario) {
		Destinatario = destinatario;
	}
	public String getInstancia() {
		return Instancia;
	}
	public void setInstancia(String instancia) {
		Instancia = instancia;
	}
	public String getServer() {
		return Server;
	}
	public void setServer(String server) {
		Server = server;
	}
	public String getChaveNfe() {
		return ChaveNfe;
	}
	public void setChaveNfe(String chaveNfe) {
		ChaveNfe = chaveNfe;
	}
	
	/**
	 * A fresh object is made per call; org.json drops any key whose value is null, so unset fields
	 * are simply absent from the output.
	 */
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("Ambiente", Ambiente);
		json.put("Destinatario", Destinatario);
		json.put("Server", Server);
		json.put("Instancia", Instancia);
		json.put("ChaveNfe", ChaveNfe);
		return json;
	}
}
