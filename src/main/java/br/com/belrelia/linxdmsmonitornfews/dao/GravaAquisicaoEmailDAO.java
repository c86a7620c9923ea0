/*
 * Queues one AQUISICAO request per entry in ldn_reqandamento, with status and situation 0, reusing
 * one connection and one prepared statement. It answers with a Resposta serialized by Gson: Erro 0
 * with "Sucesso", or Erro 1 with the exception message.
 */
package br.com.belrelia.linxdmsmonitornfews.dao;

import br.com.belrelia.linxdmsmonitornfews.Conexao;
import br.com.belrelia.linxdmsmonitornfews.Log;
import br.com.belrelia.linxdmsmonitornfews.modelo.GravaAquisicaoEmailEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.Resposta;

import com.google.gson.Gson;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

public class GravaAquisicaoEmailDAO {

	/**
	 * Grava em ldn_reqandamento um pedido de envio de e-mail por entrada. Tipo e Id_Capa ficam
	 * em MSG_ENTRADA, separados por ';'. Devolve a Resposta em JSON.
	 */
	public static String gravaAquisicaoEmail(List<GravaAquisicaoEmailEntrada> parametro_entrada) {

		Resposta resposta = null;

		String sql = "insert into ldn_reqandamento (TIPO_KIND, CODIGO_STATUS, SITUACAO, DATA_HORA, EMAIL_ENVIO, CHAVE_NFE, DESCR_STATUS, XML_ENVIADO, ID_SERVER, ID_INSTANCIA, MSG_ENTRADA)" +
					 " values ('AQUISICAO', 0, 0, CURRENT_TIMESTAMP, ?, ?, ?, ?, ?, ?, ?)";

		try (Connection bd = Conexao.getConnection()) {

			Log.GravaLog("SQL: " + sql);

			PreparedStatement cmd = bd.prepareStatement(sql);

			// The loop stops at the first failing insert; an empty list inserts nothing and still
			// reports success.
			for (GravaAquisicaoEmailEntrada p : parametro_entrada) {

				cmd.setString(1, p.getEmail());
				cmd.setString(2, p.getChave());
				cmd.setString(3, p.getDescr_Status());
				cmd.setString(4, p.getXml_Original());
				cmd.setString(5, p.getServer());
				cmd.setString(6, p.getInstancia());
				// Joins type and header id; for example, Tipo "1" and Id_Capa "7" give "1;7".
				cmd.setString(7, p.getTipo() + ";" + p.getId_Capa());

				cmd.execute();

			}

			resposta = new Resposta(0, "Sucesso");

		} catch (Exception e) {

			Log.GravaLog("ERRO: " + e.getMessage());
			resposta = new Resposta(1, e.getMessage());

		}

		return new Gson().toJson(resposta);

	}

}
