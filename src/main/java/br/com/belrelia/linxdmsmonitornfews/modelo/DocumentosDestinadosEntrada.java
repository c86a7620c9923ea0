/*
 * Carries a query filter: a list of recipient CNPJ entries plus an issuer CNPJ, a company name and
 * an emission start and end kept as strings. It is built in one step through the constructor and
 * then read through getters, toString or toJson. No field is checked or normalised, so blank or
 * badly formatted dates pass through unchanged.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentosDestinadosEntrada {
	
	private List<ListaCnpj>	CNPJDestinatario;
	private String 			CNPJEmitente;
	private String 			RazaoSocial;
	private String 			EmissaoI;
	private String 			EmissaoF;

	/**
	 * Stores the caller's list reference itself, not a copy. Changes the caller later makes to
	 * that list show up in this object and in toJson.
	 */
	public DocumentosDestinadosEntrada( List<ListaCnpj> listaCNPJDestinatario,
										String CNPJEmitente,
										String RazaoSocial,
										String EmissaoI,
										String EmissaoF){
		this.CNPJDestinatario	= listaCNPJDestinatario;
		this.CNPJEmitente		= CNPJEmitente;
		this.RazaoSocial		= RazaoSocial;
		this.EmissaoI			= EmissaoI;
		this.EmissaoF			= EmissaoF;
	}
	
	public List<ListaCnpj> getCNPJDestinatario() {
		return CNPJDestinatario;
	}

	public void setCNPJDestinatario(List<ListaCnpj> cNPJDestinatario) {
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
		// Needs a non-null CNPJDestinatario, because the explicit toString call throws
		// NullPointerException on null. The other fields print as "null" when unset.
		return "DocumentosDestinadosEntrada [" + CNPJDestinatario.toString()
				+ ", CNPJEmitente="	+ CNPJEmitente + ", RazaoSocial=" + RazaoSocial
						+ ", EmissaoI=" + EmissaoI + ", EmissaoF=" + EmissaoF + "]";
	}

	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		// org.json turns the List into a JSONArray, and each ListaCnpj element is rendered by the
		// library's own wrapping rules for that class. Null string fields drop their keys, and a
		// null list drops CNPJDestinatario.
		json.put("CNPJDestinatario",		this.CNPJDestinatario);
		json.put("CNPJEmitente", 			this.CNPJEmitente);
		json.put("RazaoSocial",				this.RazaoSocial);
		json.put("EmissaoI",				this.EmissaoI);
		json.put("EmissaoF",				this.EmissaoF);
		
		return json;
	}

}
