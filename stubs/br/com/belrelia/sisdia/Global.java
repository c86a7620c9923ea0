/*
 * Stand-in for the sisdia runtime library of the company's other system, which no registry
 * serves: only the member that this service calls.
 */
package br.com.belrelia.sisdia;

public class Global {

	private static int acaoErro;

	// Guarda a acao a tomar quando ocorrer um erro
	public static void setAcaoErro(int acao) {
		acaoErro = acao;
	}
}
