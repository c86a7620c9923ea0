/*
 * Queues one EVENTO request in ldn_reqandamento holding the given text. It returns the Resposta
 * object itself, not JSON: Erro 0 on success, or Erro 1 with the exception message on any failure.
 */
package br.com.belrelia.linxdmsmonitornfews.dao;

import br.com.belrelia.linxdmsmonitornfews.Conexao;
import br.com.belrelia.linxdmsmonitornfews.Log;
import br.com.belrelia.linxdmsmonitornfews.Rotinas;
import br.com.belrelia.linxdmsmonitornfews.modelo.Resposta;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class GravaEnvioDAO {

	/**
	 * Grava em ldn_reqandamento o texto de um evento para o processamento. psEmissor vem como
	 * cnpj@server@instancia.
	 */
	public static Resposta GravaEnvio(String psArquivo, String psEmissor) {

		Resposta resposta = null;

		String sql = "insert into ldn_reqandamento (TIPO_KIND, CODIGO_STATUS, SITUACAO, DATA_HORA, EMITENTE, ID_SERVER, ID_INSTANCIA, MSG_ENTRADA)" +
					 " values ('EVENTO', 0, 0, CURRENT_TIMESTAMP, ?, ?, ?, ?)";

		try (Connection bd = Conexao.getConnection()) {

			Log.GravaLog("SQL: " + sql);

			PreparedStatement cmd = bd.prepareStatement(sql);

			// Fields 0, 1 and 2 of psEmissor, split on "@" by SeparaCampos, fill EMITENTE,
			// ID_SERVER and ID_INSTANCIA in that order.
			cmd.setString(1, Rotinas.SeparaCampos(psEmissor, 0, "@"));
			cmd.setString(2, Rotinas.SeparaCampos(psEmissor, 1, "@"));
			cmd.setString(3, Rotinas.SeparaCampos(psEmissor, 2, "@"));
			// The event text goes into MSG_ENTRADA unchanged.
			cmd.setString(4, psArquivo);

			cmd.execute();

			resposta = new Resposta(0, "Sucesso");

		} catch (Exception e) {

			Log.GravaLog("ERRO: " + e.getMessage());
			resposta = new Resposta(1, e.getMessage());

		}

		return resposta;

	}

}
