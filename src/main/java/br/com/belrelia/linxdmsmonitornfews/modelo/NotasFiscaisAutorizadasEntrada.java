/*
 * Read-only filter for authorized notes: a list of issuer CNPJs, a document number, a series and
 * an issue date range, the last three as text.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import java.util.List;

public class NotasFiscaisAutorizadasEntrada {

	private List<ListaCnpj>	CNPJEmitente;
	private String			Documento;
	private String			Serie;
	private String			EmissaoI;
	private String			EmissaoF;

	public List<ListaCnpj> getCNPJEmitente() {
		return CNPJEmitente;
	}
	public String getDocumento() {
		return Documento;
	}
	public String getSerie() {
		return Serie;
	}
	public String getEmissaoI() {
		return EmissaoI;
	}
	public String getEmissaoF() {
		return EmissaoF;
	}
}
