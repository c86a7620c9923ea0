/*
 * Holds an event search filter: a list of issuer CNPJs, document number, series and an EmissaoI to
 * EmissaoF range. All values are strings or a list stored unchanged. toString and toJson render
 * them for logging and transport.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultaEventoEntrada {

	private List<ListaCnpj> CNPJEmitente;
	private String Documento;
	private String Serie;
	private String EmissaoI;
	private String EmissaoF;
	
	public List<ListaCnpj> getCNPJEmitente() {
		return CNPJEmitente;
	}
	public void setCNPJEmitente(List<ListaCnpj> cnpjEmitente) {
		CNPJEmitente = cnpjEmitente;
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
	public String getEmissaoI() {
		return EmissaoI;
	}
	public void setEmissaoI(String emissaoI) {
		EmissaoI = emissaoI;
	}
	public String getEmissaoF() {
		return EmissaoF;
	}
	public void setEmissaoF(String emissaoF) {
		EmissaoF = emissaoF;
	}
	
	/**
	 * Calls toString on CNPJEmitente directly, so the list must be set before the object is
	 * printed, or a NullPointerException results.
	 */
	@Override
	public String toString() {
		return "DocumentosDestinadosEntrada [" + CNPJEmitente.toString() + ", CNPJEmitente=" + Documento + ", Serie="
				+ Serie + ", EmissaoI=" + EmissaoI + ", EmissaoF=" + EmissaoF + "]";
	}
	
	/**
	 * The CNPJ list becomes a JSON array through org.json's collection handling; null fields are
	 * omitted from the object.
	 */
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("CNPJEmitente", CNPJEmitente);
		json.put("Documento", Documento);
		json.put("Serie", Serie);
		json.put("EmissaoI", EmissaoI);
		json.put("EmissaoF", EmissaoF);
		return json;
	}
	
	
}
