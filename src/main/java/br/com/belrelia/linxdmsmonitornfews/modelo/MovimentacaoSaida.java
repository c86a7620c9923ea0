/*
 * One grouped count built by MovimentacaoDAO; type, status and quantity are all kept as text.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

public class MovimentacaoSaida {

	private String	Tipo;
	private String	Status;
	private String	Quantidade;

	public void setTipo(String tipo) {
		Tipo = tipo;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setQuantidade(String quantidade) {
		Quantidade = quantidade;
	}
}
