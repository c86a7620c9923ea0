/*
 * Holds a filter made of a list of issuer CNPJs, a document number, a series and an EmissaoI to
 * EmissaoF range. All values are stored as given, with no parsing or checks. toJson places them
 * under keys equal to the field names.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultaCancelamentoEntrada {
	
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
	 * The CNPJ list is passed to put as a collection, which org.json turns into a JSON array; any
	 * null field is left out of the object.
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
