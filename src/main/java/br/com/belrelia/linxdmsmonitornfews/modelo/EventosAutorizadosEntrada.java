/*
 * Carries a filter for an event search: a list of issuer CNPJ entries, a document number, a series
 * and an emission start and end, all set through setters. It exposes the values through getters,
 * toString for text and toJson for a JSONObject, with no validation of any field.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventosAutorizadosEntrada {
	
	private List<ListaCnpj> CNPJEmitente;
	private String 			Documento;
	private String 			Serie;
	private String 			EmissaoI;
	private String 			EmissaoF;
	
	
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
	
	@Override
	public String toString() {
		// The list is concatenated directly rather than through an explicit toString call, so a
		// null CNPJEmitente prints as "null" here instead of throwing.
		return "DocumentosDestinadosEntrada [" + CNPJEmitente + ", CNPJEmitente="
				+ Documento + ", Serie=" + Serie + ", EmissaoI=" + EmissaoI 
				+ ", EmissaoF=" + EmissaoF + "]";
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// org.json stores the list as a JSONArray, and each ListaCnpj element is wrapped by the
		// library's rules. A null list or a null string removes that key from the result.
		json.put("CNPJEmitente", this.CNPJEmitente);
		json.put("Documento", this.Documento);
		json.put("Serie", this.Serie);
		json.put("EmissaoI", this.EmissaoI);
		json.put("EmissaoF", this.EmissaoF);
		return json;
	}
	
	
}
