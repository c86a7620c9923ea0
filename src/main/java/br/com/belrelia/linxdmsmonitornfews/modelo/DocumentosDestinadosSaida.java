/*
 * Holds one result row of fifteen string fields: origin server and instance, recipient and issuer
 * CNPJ, company name, document, series, emission date, NF-e, total value, status, event code and
 * description, environment and option. Each field has a plain getter and setter, so a caller fills
 * a row field by field and then hands it on either as JSON through toJson or as log text through
 * toString. Values such as ValorTotal and DataEmissao are kept as text, so any number or date
 * formatting is whatever the setter received.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentosDestinadosSaida {
	/**
	 * All fields start null. A row built without calling every setter still serialises, with the
	 * missing keys simply absent from the JSON.
	 */
	private String Server;
	private String Instancia;
	private String CNPJDestinatario;
	private String CNPJEmitente;
	private String RazaoSocial;
	private String Documento;
	private String Serie;
	private String DataEmissao;
	private String Nfe;
	private String ValorTotal;
	private String Status;
	private String Evento;
	private String EventoDesc;
	private String Ambiente;
	private String Opcao;
	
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
	public String getCNPJDestinatario() {
		return CNPJDestinatario;
	}
	public void setCNPJDestinatario(String cNPJDestinatario) {
		CNPJDestinatario = cNPJDestinatario;
	}
	public String getCNPJEmitente() {
		return CNPJEmitente;
	}
	public void setCNPJEmitente(String cNPJEmitente) {
		CNPJEmitente = cNPJEmitente;
	}
	public String getRazaoSocial() {
		return RazaoSocial;
	}
	public void setRazaoSocial(String razaoSocial) {
		RazaoSocial = razaoSocial;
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
	public String getDataEmissao() {
		return DataEmissao;
	}
	public void setDataEmissao(String dataEmissao) {
		DataEmissao = dataEmissao;
	}
	public String getNfe() {
		return Nfe;
	}
	public void setNfe(String nfe) {
		Nfe = nfe;
	}
	public String getValorTotal() {
		return ValorTotal;
	}
	public void setValorTotal(String valorTotal) {
		ValorTotal = valorTotal;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getEvento() {
		return Evento;
	}
	public void setEvento(String evento) {
		Evento = evento;
	}
	public String getEventoDesc() {
		return EventoDesc;
	}
	public void setEventoDesc(String eventoDesc) {
		EventoDesc = eventoDesc;
	}
	public String getOpcao() {
		return Opcao;
	}
	public void setOpcao(String opcao) {
		Opcao = opcao;
	}
	public String getAmbiente() {
		return Ambiente;
	}
	public void setAmbiente(String ambiente) {
		Ambiente = ambiente;
	}
	
	/**
	 * Writes one key per field under the same name. The order of these puts does not fix the key
	 * order of the serialised text, since JSONObject keeps its keys in an unordered map. Null
	 * fields are removed rather than stored, so a consumer must treat a missing key as unset.
	 */
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("Server",	this.Server);
		json.put("Instancia",	this.Instancia);
		json.put("CNPJDestinatario",	this.CNPJDestinatario);
		json.put("CNPJEmitente",	this.CNPJEmitente);
		json.put("RazaoSocial",	this.RazaoSocial);
		json.put("Documento",	this.Documento);
		json.put("Serie",	this.Serie);
		json.put("DataEmissao",	this.DataEmissao);
		json.put("Nfe",	this.Nfe);
		json.put("ValorTotal",	this.ValorTotal);
		json.put("Status",	this.Status);
		json.put("Evento",	this.Evento);
		json.put("EventoDesc",	this.EventoDesc);
		json.put("Opcao",	this.Opcao);
		json.put("Ambiente",	this.Ambiente);
		
		return json;
	}
	@Override
	public String toString() {
		// Concatenates the values as they are, so a null field prints as "null" instead of
		// failing. Unlike toJson, it does not read every field.
		return "DocumentosDestinados [ Server=" + Server + ", Instancia="
				+ Instancia + ", CNPJDestinatario=" + CNPJDestinatario
				+ ", CNPJEmitente=" + CNPJEmitente + ", RazaoSocial="
				+ RazaoSocial + ", Documento=" + Documento + ", Serie="
				+ Serie + ", Nfe=" + Nfe + ", ValorTotal=" + ValorTotal
				+ ", Status=" + Status + ", Evento=" + Evento + ", Opcao="
				+ Opcao + ", Ambiente=" + Ambiente + "]";
	}
	
	
}
