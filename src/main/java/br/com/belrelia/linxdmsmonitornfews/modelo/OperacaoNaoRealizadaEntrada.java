/*
 * Carries six text values and turns them into a JSONObject whose keys match the field names
 * exactly. Callers fill the fields through the setters and then call toJson to serialize them.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import org.json.JSONException;
import org.json.JSONObject;

public class OperacaoNaoRealizadaEntrada {

	private String Ambiente;
	private String Destinatario;
	private String Server;
	private String Instancia;
	private String ChaveNfe;
	private String Justificativa;

	public String getAmbiente() {
		return Ambiente;
	}

	public void setAmbiente(String ambiente) {
		Ambiente = ambiente;
	}

	public String getDestinatario() {
		return Destinatario;
	}

	public void setDestinatario(String destinatario) {
		Destinatario = destinatario;
	}

	public String getInstancia() {
		return Instancia;
	}

	public void setInstancia(String instancia) {
		Instancia = instancia;
	}

	public String getServer() {
		return Server;
	}

	public void setServer(String server) {
		Server = server;
	}

	public String getChaveNfe() {
		return ChaveNfe;
	}

	public void setChaveNfe(String chaveNfe) {
		ChaveNfe = chaveNfe;
	}

	/**
	 * Builds a new JSONObject on each call, with one put per field. With org.json, putting a null
	 * value removes the key, so a field that was never set is left out of the result rather than
	 * written as null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsob = new JSONObject();

		jsob.put("Ambiente", Ambiente);
		jsob.put("Destinatario", Destinatario);
		jsob.put("Server", Server);
		jsob.put("Instancia", Instancia);
		jsob.put("ChaveNfe", ChaveNfe);
		jsob.put("Justificativa", Justificativa);

		return jsob;
	}

	public String getJustificativa() {
		return Justificativa;
	}

	public void setJustificativa(String justificativa) {
		Justificativa = justificativa;
	}
}
