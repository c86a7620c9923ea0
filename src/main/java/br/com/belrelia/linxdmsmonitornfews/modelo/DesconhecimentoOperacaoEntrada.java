/*
 * Holds six string inputs (environment, recipient, server, instance, NF-e key and justification),
 * filled through setters and serialised in one step by toJson.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import org.json.JSONException;
import org.json.JSONObject;

public class DesconhecimentoOperacaoEntrada {
	
	private String Ambiente;
	private String	Destinatario;
	private String	Server;
	private String	Instancia;
	private String	ChaveNfe;
	private String	Justificativa;
	
	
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
	 * Keys mirror the field names one for one. A field still null is left out, because org.json's
	 * put removes the key for a null value. Justificativa is included even though its accessors
	 * are declared after this method.
	 */
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("Ambiente",			this.Ambiente);
		json.put("Destinatario",		this.Destinatario);
		json.put("Server",			this.Server);
		json.put("Instancia",			this.Instancia);
		json.put("ChaveNfe",		this.ChaveNfe);
		json.put("Justificativa",		this.Justificativa);
		
		
		return json;
	}

	public String getJustificativa() {
		return Justificativa;
	}

	public void setJustificativa(String justificativa) {
		Justificativa = justificativa;
	}

}
