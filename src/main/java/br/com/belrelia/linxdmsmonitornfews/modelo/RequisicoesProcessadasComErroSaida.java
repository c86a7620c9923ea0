/*
 * Holds fourteen text values describing one record, filled through setters, and serializes them
 * with toJson into a JSONObject whose keys equal the field names. Every field is a String,
 * including those named for dates, numbers and XML. No parsing or formatting happens here, so
 * callers pass and receive the text as given.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import org.json.JSONException;
import org.json.JSONObject;

public class RequisicoesProcessadasComErroSaida {

	private String Tipo;
	private String Instancia;
	private String Base;
	private String NotaFiscal;
	private String Serie;
	private String Chave;
	private String CNPJEmitente;
	private String DataHora;
	private String Status;
	private String Descricao;
	/**
	 * XMLEnviado and XMLRetorno hold whole documents as plain strings. Any escaping of quotes
	 * happens only when the JSONObject is written out as text.
	 */
	private String XMLEnviado;
	private String XMLRetorno;
	private String MsgEntrada;
	private String Sequencia;

	public String getTipo() {
		return Tipo;
	}

	public void setTipo(String tipo) {
		Tipo = tipo;
	}

	public String getInstancia() {
		return Instancia;
	}

	public void setInstancia(String instancia) {
		Instancia = instancia;
	}

	public String getBase() {
		return Base;
	}

	public void setBase(String base) {
		Base = base;
	}

	public String getNotaFiscal() {
		return NotaFiscal;
	}

	public void setNotaFiscal(String notaFiscal) {
		NotaFiscal = notaFiscal;
	}

	public String getSerie() {
		return Serie;
	}

	public void setSerie(String serie) {
		Serie = serie;
	}

	public String getChave() {
		return Chave;
	}

	public void setChave(String chave) {
		Chave = chave;
	}

	public String getCNPJEmitente() {
		return CNPJEmitente;
	}

	public void setCNPJEmitente(String cNPJEmitente) {
		CNPJEmitente = cNPJEmitente;
	}

	public String getDataHora() {
		return DataHora;
	}

	public void setDataHora(String dataHora) {
		DataHora = dataHora;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getDescricao() {
		return Descricao;
	}

	public void setDescricao(String descricao) {
		Descricao = descricao;
	}

	public String getXMLEnviado() {
		return XMLEnviado;
	}

	public void setXMLEnviado(String xMLEnviado) {
		XMLEnviado = xMLEnviado;
	}

	public String getXMLRetorno() {
		return XMLRetorno;
	}

	public void setXMLRetorno(String xMLRetorno) {
		XMLRetorno = xMLRetorno;
	}

	public String getMsgEntrada() {
		return MsgEntrada;
	}

	public void setMsgEntrada(String msgEntrada) {
		MsgEntrada = msgEntrada;
	}

	public String getSequencia() {
		return Sequencia;
	}

	public void setSequencia(String sequencia) {
		Sequencia = sequencia;
	}
	
	/**
	 * Puts one value per field in declaration order and returns a new object on each call. A field
	 * left null is not written at all, because put with a null value removes the key. Consumers
	 * must therefore treat a missing key as unset.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsob = new JSONObject();

		jsob.put("Tipo", Tipo);
		jsob.put("Instancia", Instancia);
		jsob.put("Base", Base);
		jsob.put("NotaFiscal", NotaFiscal);
		jsob.put("Serie", Serie);
		jsob.put("Chave", Chave);
		jsob.put("CNPJEmitente", CNPJEmitente);
		jsob.put("DataHora", DataHora);
		jsob.put("Status", Status);
		jsob.put("Descricao", Descricao);
		jsob.put("XMLEnviado", XMLEnviado);
		jsob.put("XMLRetorno", XMLRetorno);
		jsob.put("MsgEntrada", MsgEntrada);
		jsob.put("Sequencia", Sequencia);

		return jsob;
	}
}
