/*
 * Status and description of a validation, both text and set only.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

public class ValidaXmlSaida {

	private String	Status;
	private String	Descricao;

	public void setStatus(String status) {
		Status = status;
	}
	public void setDescricao(String descricao) {
		Descricao = descricao;
	}
}
