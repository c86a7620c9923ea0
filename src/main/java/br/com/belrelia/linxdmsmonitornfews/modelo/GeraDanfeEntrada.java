/*
 * Holds five string inputs (company id, header id, CNPJ, server and instance) set and read through
 * plain accessors, with no serialisation or validation of its own.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

public class GeraDanfeEntrada
{
	private String	Id_Empresa;
	private String	Id_Capa;
	private String	CNPJ;
	private String	Servidor;
	private String	Instancia;
	
	public String getId_Empresa() {
		return Id_Empresa;
	}
	public void setId_Empresa(String id_Empresa) {
		Id_Empresa = id_Empresa;
	}
	public String getId_Capa() {
		return Id_Capa;
	}
	public void setId_Capa(String id_Capa) {
		Id_Capa = id_Capa;
	}
	public String getCNPJ() {
		return CNPJ;
	}
	public void setCNPJ(String cNPJ) {
		CNPJ = cNPJ;
	}
	public String getServidor() {
		return Servidor;
	}
	public void setServidor(String servidor) {
		Servidor = servidor;
	}
	public String getInstancia() {
		return Instancia;
	}
	public void setInstancia(String instancia) {
		Instancia = instancia;
	}
	
	
}
