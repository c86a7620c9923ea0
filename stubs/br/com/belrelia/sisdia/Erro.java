/*
 * Stand-in for the sisdia runtime library of the company's other system, which no registry
 * serves: only the member that this service calls.
 */
package br.com.belrelia.sisdia;

public class Erro {

	// Acao de erro: chama a rotina de tratamento
	public static final int CALL = 1;
}
