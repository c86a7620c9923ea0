/*
 * One LDN_EMPRESAS row as filled by ListaEmpresaDAO: CNPJ, server id and instance id, settable
 * only.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

public class ListaEmpresaSaida {

	private String	CNPJ;
	private String	Server;
	private String	Instancia;

	public void setCNPJ(String cNPJ) {
		CNPJ = cNPJ;
	}
	public void setServer(String server) {
		Server = server;
	}
	public void setInstancia(String instancia) {
		Instancia = instancia;
	}
}
