/*
 * Status and message of a result, with setters only and no getters.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

public class GeraTxtSaida {

	private String	Status;
	private String	Mensagem;

	public void setStatus(String status) {
		Status = status;
	}
	public void setMensagem(String mensagem) {
		Mensagem = mensagem;
	}
}
