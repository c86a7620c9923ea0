/*
 * Plain holder for text settings: ten service fields, each paired with a matching Versao field,
 * plus TipoWebService and CodigoUf. Values are set and read only through the getters and setters.
 * There is no JSON conversion, validation or default, so every field stays null until a caller
 * sets it. The accessors are grouped by name and do not follow the field order.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

public class WebServiceSaida {

	/**
	 * Each service field and its Versao companion are independent. Setting one never fills the
	 * other, so callers that need both must set both.
	 */
	private String NfeConsultaCadastro;
	private String NfeConsultaCadastroVersao;

	/**
	 * RecepcaoEvento is the only service field without the Nfe prefix, so a search for that prefix
	 * misses it and its Versao pair.
	 */
	private String RecepcaoEvento;
	private String RecepcaoEventoVersao;

	private String NfeDownloadNF;
	private String NfeDownloadNFVersao;

	private String NfeConsultaDest;
	private String NfeConsultaDestVersao;

	private String NfeInutilizacao;
	private String NfeInutilizacaoVersao;

	private String NfeConsultaProtocolo;
	private String NfeConsultaProtocoloVersao;

	private String NfeStatusServico;
	private String NfeStatusServicoVersao;

	private String NfeAutorizacao;
	private String NfeAutorizacaoVersao;

	private String NfeRetAutorizacao;
	private String NfeRetAutorizacaoVersao;

	private String NfeDistribuicaoDFe;
	private String NfeDistribuicaoDFeVersao;

	/**
	 * TipoWebService and CodigoUf are stored as given, with no trimming or conversion to numbers.
	 * A value with leading zeros keeps them when it is read back.
	 */
	private String TipoWebService;
	private String CodigoUf;

	/**
	 * Getters return the stored value with no fallback, so an unset field yields null. Callers
	 * should check for null first, for example before string concatenation, where null prints as
	 * the word null.
	 */
	public String getNfeConsultaCadastro() {
		return NfeConsultaCadastro;
	}

	public void setNfeConsultaCadastro(String nfeConsultaCadastro) {
		NfeConsultaCadastro = nfeConsultaCadastro;
	}

	public String getNfeConsultaCadastroVersao() {
		return NfeConsultaCadastroVersao;
	}

	public void setNfeConsultaCadastroVersao(String nfeConsultaCadastroVersao) {
		NfeConsultaCadastroVersao = nfeConsultaCadastroVersao;
	}

	public String getRecepcaoEvento() {
		return RecepcaoEvento;
	}

	public void setRecepcaoEvento(String recepcaoEvento) {
		RecepcaoEvento = recepcaoEvento;
	}

	public String getRecepcaoEventoVersao() {
		return RecepcaoEventoVersao;
	}

	public void setRecepcaoEventoVersao(String recepcaoEventoVersao) {
		RecepcaoEventoVersao = recepcaoEventoVersao;
	}

	public String getNfeDownloadNF() {
		return NfeDownloadNF;
	}

	public void setNfeDownloadNF(String nfeDownloadNF) {
		NfeDownloadNF = nfeDownloadNF;
	}

	public String getNfeDownloadNFVersao() {
		return NfeDownloadNFVersao;
	}

	public void setNfeDownloadNFVersao(String nfeDownloadNFVersao) {
		NfeDownloadNFVersao = nfeDownloadNFVersao;
	}

	public String getNfeConsultaDest() {
		return NfeConsultaDest;
	}

	public void setNfeConsultaDest(String nfeConsultaDest) {
		NfeConsultaDest = nfeConsultaDest;
	}

	public String getNfeConsultaDestVersao() {
		return NfeConsultaDestVersao;
	}

	public void setNfeConsultaDestVersao(String nfeConsultaDestVersao) {
		NfeConsultaDestVersao = nfeConsultaDestVersao;
	}

	public String getNfeInutilizacao() {
		return NfeInutilizacao;
	}

	public void setNfeInutilizacao(String nfeInutilizacao) {
		NfeInutilizacao = nfeInutilizacao;
	}

	public String getNfeInutilizacaoVersao() {
		return NfeInutilizacaoVersao;
	}

	public void setNfeInutilizacaoVersao(String nfeInutilizacaoVersao) {
		NfeInutilizacaoVersao = nfeInutilizacaoVersao;
	}

	public String getNfeConsultaProtocolo() {
		return NfeConsultaProtocolo;
	}

	public void setNfeConsultaProtocolo(String nfeConsultaProtocolo) {
		NfeConsultaProtocolo = nfeConsultaProtocolo;
	}

	public String getNfeConsultaProtocoloVersao() {
		return NfeConsultaProtocoloVersao;
	}

	public void setNfeConsultaProtocoloVersao(String nfeConsultaProtocoloVersao) {
		NfeConsultaProtocoloVersao = nfeConsultaProtocoloVersao;
	}

	public String getNfeStatusServico() {
		return NfeStatusServico;
	}

	public void setNfeStatusServico(String nfeStatusServico) {
		NfeStatusServico = nfeStatusServico;
	}

	public String getNfeAutorizacao() {
		return NfeAutorizacao;
	}

	public void setNfeAutorizacao(String nfeAutorizacao) {
		NfeAutorizacao = nfeAutorizacao;
	}

	public String getNfeRetAutorizacao() {
		return NfeRetAutorizacao;
	}

	public void setNfeRetAutorizacao(String nfeRetAutorizacao) {
		NfeRetAutorizacao = nfeRetAutorizacao;
	}

	/**
	 * From here on, the Versao accessors for status, authorization and return of authorization sit
	 * in their own block, apart from their service accessors.
	 */
	public String getNfeStatusServicoVersao() {
		return NfeStatusServicoVersao;
	}

	public void setNfeStatusServicoVersao(String nfeStatusServicoVersao) {
		NfeStatusServicoVersao = nfeStatusServicoVersao;
	}

	public String getNfeAutorizacaoVersao() {
		return NfeAutorizacaoVersao;
	}

	public void setNfeAutorizacaoVersao(String nfeAutorizacaoVersao) {
		NfeAutorizacaoVersao = nfeAutorizacaoVersao;
	}

	public String getNfeRetAutorizacaoVersao() {
		return NfeRetAutorizacaoVersao;
	}

	public void setNfeRetAutorizacaoVersao(String nfeRetAutorizacaoVersao) {
		NfeRetAutorizacaoVersao = nfeRetAutorizacaoVersao;
	}

	/**
	 * The DistribuicaoDFe accessors list the Versao getter and setter before those of the base
	 * field. This order has no effect on behavior.
	 */
	public String getNfeDistribuicaoDFeVersao() {
		return NfeDistribuicaoDFeVersao;
	}

	public void setNfeDistribuicaoDFeVersao(String nfeDistribuicaoDFeVersao) {
		NfeDistribuicaoDFeVersao = nfeDistribuicaoDFeVersao;
	}

	public String getNfeDistribuicaoDFe() {
		return NfeDistribuicaoDFe;
	}

	public void setNfeDistribuicaoDFe(String nfeDistribuicaoDFe) {
		NfeDistribuicaoDFe = nfeDistribuicaoDFe;
	}

	/**
	 * The CodigoUf and TipoWebService accessors come last, in the reverse of their field order.
	 */
	public String getCodigoUf() {
		return CodigoUf;
	}

	public void setCodigoUf(String codigoUf) {
		CodigoUf = codigoUf;
	}

	/**
	 * The setter below stores the reference with no check, so null or an empty string is accepted
	 * and later returned by this getter unchanged.
	 */
	public String getTipoWebService() {
		return TipoWebService;
	}

	public void setTipoWebService(String tipoWebService) {
		TipoWebService = tipoWebService;
	}
}
