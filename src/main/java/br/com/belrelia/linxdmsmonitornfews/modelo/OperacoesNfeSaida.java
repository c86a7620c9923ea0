/*
 * Holds eleven text values of one record, set one by one through setters. toJson copies them into
 * a JSONObject under keys spelled exactly as the fields, including Sequecia and the lower-case
 * tpEvento, descEvento, xJust and xCorrecao.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import org.json.JSONException;
import org.json.JSONObject;

public class OperacoesNfeSaida {

	private String Sequecia;
	private String Operacao;
	private String Data;
	private String Desc_Status;
	private String Msg_Entrada;
	private String Xml_Enviado;
	private String Email_Envio;
	private String tpEvento;
	private String descEvento;
	private String xJust;
	private String xCorrecao;

	public String getSequecia() {
		return Sequecia;
	}

	public void setSequecia(String sequecia) {
		Sequecia = sequecia;
	}

	public String getOperacao() {
		return Operacao;
	}

	public void setOperacao(String operacao) {
		Operacao = operacao;
	}

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}

	public String getDesc_Status() {
		return Desc_Status;
	}

	public void setDesc_Status(String desc_Status) {
		Desc_Status = desc_Status;
	}

	public String getMsg_Entrada() {
		return Msg_Entrada;
	}

	public void setMsg_Entrada(String msg_Entrada) {
		Msg_Entrada = msg_Entrada;
	}

	public String getXml_Enviado() {
		return Xml_Enviado;
	}

	public void setXml_Enviado(String xml_Enviado) {
		Xml_Enviado = xml_Enviado;
	}

	public String getEmail_Envio() {
		return Email_Envio;
	}

	public void setEmail_Envio(String email_Envio) {
		Email_Envio = email_Envio;
	}

	public String getTpEvento() {
		return tpEvento;
	}

	public void setTpEvento(String tpEvento) {
		// this. is needed because the parameter has the field's name. A bare tpEvento = tpEvento
		// would only reassign the parameter and leave the field null.
		this.tpEvento = tpEvento;
	}

	public String getDescEvento() {
		return descEvento;
	}

	public void setDescEvento(String descEvento) {
		// Same shadowing as in setTpEvento: without this. the field would never change.
		this.descEvento = descEvento;
	}

	public String getxJust() {
		return xJust;
	}

	public void setxJust(String xJust) {
		// Qualified with this. for the same shadowing reason. The capitalized fields above need no
		// qualifier because their parameters start in lower case.
		this.xJust = xJust;
	}

	public String getxCorrecao() {
		return xCorrecao;
	}

	public void setxCorrecao(String xCorrecao) {
		// Without this. the parameter would be assigned to itself and xCorrecao would keep its old
		// value.
		this.xCorrecao = xCorrecao;
	}

	/**
	 * Keys are written in field order. A field still null is left out of the object, because put
	 * removes the key for a null value.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsob = new JSONObject();

		jsob.put("Sequecia", Sequecia);
		jsob.put("Operacao", Operacao);
		jsob.put("Data", Data);
		jsob.put("Desc_Status", Desc_Status);
		jsob.put("Msg_Entrada", Msg_Entrada);
		jsob.put("Xml_Enviado", Xml_Enviado);
		jsob.put("Email_Envio", Email_Envio);
		jsob.put("tpEvento", tpEvento);
		jsob.put("descEvento", descEvento);
		jsob.put("xJust", xJust);
		jsob.put("xCorrecao", xCorrecao);

		return jsob;
	}
}
