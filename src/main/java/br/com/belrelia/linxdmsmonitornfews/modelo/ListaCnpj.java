/*
 * One CNPJ as text, with a getter and no setter.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

public class ListaCnpj {

	private String CNPJ;

	public String getCNPJ() {
		return CNPJ;
	}
}
