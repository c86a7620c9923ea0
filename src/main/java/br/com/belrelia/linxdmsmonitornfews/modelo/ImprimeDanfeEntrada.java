/*
 * Holds two string identifiers, company and header, through plain accessors, with no serialisation
 * or checks of its own.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

public class ImprimeDanfeEntrada {

	private String	Id_Empresa;
	private String	Id_Capa;
	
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
	
	
}
