/*
 * One note in the authorized-notes answer, filled only through its eighteen setters; ConsultasTest
 * reads it back as JSON keyed by these field names.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

public class NotasFiscaisAutorizadasSaida {

	private String	Server;
	private String	Instancia;
	private String	Documento;
	private String	Serie;
	/**
	 * ConsultasTest expects dd/MM/yyyy, for example 05/07/2017.
	 */
	private String	DataEmissao;
	/**
	 * Expected as "NF-e Autorizada", or as "NF-e Cancelada" when the note has a 110111
	 * cancellation event.
	 */
	private String	Status;
	private String	Chave;
	private String	ValorTotal;
	/**
	 * Expected as "Saída", or as "Entrada" when the XML has tpNF 0.
	 */
	private String	EntradaSaida;
	/**
	 * Expected to hold the dest xNome, even when the tags carry a prefix such as ns2.
	 */
	private String	Cliente;
	private String	Opcao;
	private String	Xml;
	private String	Xml_Canc;
	private String	TpEvento;
	private String	cStat;
	private String	CNPJ;
	private String	Id_Capa;
	private String	Id_Empresa;

	public void setServer(String server) {
		Server = server;
	}
	public void setInstancia(String instancia) {
		Instancia = instancia;
	}
	public void setDocumento(String documento) {
		Documento = documento;
	}
	public void setSerie(String serie) {
		Serie = serie;
	}
	public void setDataEmissao(String dataEmissao) {
		DataEmissao = dataEmissao;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setChave(String chave) {
		Chave = chave;
	}
	public void setValorTotal(String valorTotal) {
		ValorTotal = valorTotal;
	}
	public void setEntradaSaida(String entradaSaida) {
		EntradaSaida = entradaSaida;
	}
	public void setCliente(String cliente) {
		Cliente = cliente;
	}
	public void setOpcao(String opcao) {
		Opcao = opcao;
	}
	public void setXml(String xml) {
		Xml = xml;
	}
	public void setXml_Canc(String xml_Canc) {
		Xml_Canc = xml_Canc;
	}
	public void setTpEvento(String tpEvento) {
		TpEvento = tpEvento;
	}
	/**
	 * this. is needed because the parameter shadows the field of the same name.
	 */
	public void setcStat(String cStat) {
		this.cStat = cStat;
	}
	public void setCNPJ(String cNPJ) {
		CNPJ = cNPJ;
	}
	public void setId_Capa(String id_Capa) {
		Id_Capa = id_Capa;
	}
	public void setId_Empresa(String id_Empresa) {
		Id_Empresa = id_Empresa;
	}
}
