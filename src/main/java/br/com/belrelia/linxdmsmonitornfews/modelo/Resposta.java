/*
 * Outcome of a write: Erro 0 with "Sucesso", or 1 with the failure message.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

public class Resposta {

	private int		Erro;
	private String	Mensagens;

	public Resposta(int erro, String mensagens) {
		Erro = erro;
		Mensagens = mensagens;
	}

	public void setErro(int erro) {
		Erro = erro;
	}
	public void setMensagens(String mensagens) {
		Mensagens = mensagens;
	}
}
