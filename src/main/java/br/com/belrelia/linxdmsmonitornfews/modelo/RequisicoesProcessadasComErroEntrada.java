/*
 * Collects two text values, a list of ListaCnpj and a Tipo value. It renders them either as
 * readable text with toString or as a JSONObject with toJson, using the field names as keys.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequisicoesProcessadasComErroEntrada {

	private String EmissaoI;
	private String EmissaoF;
	private List<ListaCnpj> CNPJEmitente;
	private String Tipo;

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

	public List<ListaCnpj> getCNPJEmitente() {
		return CNPJEmitente;
	}

	public void setCNPJEmitente(List<ListaCnpj> cNPJEmitente) {
		CNPJEmitente = cNPJEmitente;
	}

	public String getTipo() {
		return Tipo;
	}

	public void setTipo(String tipo) {
		Tipo = tipo;
	}
	
	/**
	 * CNPJEmitente must be set first, because its toString is called directly and a null list
	 * makes this method throw NullPointerException. Unlike the other fields, it is printed without
	 * a label.
	 */
	@Override
	public String toString() {
		return "RequisicoesProcessadasComErroEntrada [EmissaoI=" + EmissaoI + ", EmissaoF=" + EmissaoF + ", "
				+ CNPJEmitente.toString() + ", Tipo=" + Tipo + "]";
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsob = new JSONObject();

		jsob.put("EmissaoI", EmissaoI);
		jsob.put("EmissaoF", EmissaoF);
		jsob.put("CNPJEmitente", CNPJEmitente);
		jsob.put("Tipo", Tipo);

		return jsob;
	}
}
