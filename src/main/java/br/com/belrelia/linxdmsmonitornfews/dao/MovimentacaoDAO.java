/*
 * Counts ldn_reqandamento rows per TIPO_KIND and CODIGO_STATUS pair. It returns one
 * MovimentacaoSaida per pair, in type-then-status order, or null after a logged failure.
 */
package br.com.belrelia.linxdmsmonitornfews.dao;

import br.com.belrelia.linxdmsmonitornfews.Conexao;
import br.com.belrelia.linxdmsmonitornfews.Log;
import br.com.belrelia.linxdmsmonitornfews.modelo.MovimentacaoSaida;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class MovimentacaoDAO {

	/**
	 * Quantidade de requisicoes de ldn_reqandamento por TIPO_KIND e CODIGO_STATUS.
	 */
	public static List<MovimentacaoSaida> listaMovimentacao() {

		List<MovimentacaoSaida> list_MovimentacaoSaida = new ArrayList<MovimentacaoSaida>();

		// Example: three EVENTO rows with status 135 become one row with QUANTIDADE 3; no rows
		// give an empty list.
		String sql = "select TIPO_KIND, CODIGO_STATUS, count(*) QUANTIDADE from ldn_reqandamento " +
					 " group by TIPO_KIND, CODIGO_STATUS order by TIPO_KIND, CODIGO_STATUS";

		try (Connection bd = Conexao.getConnection()) {

			Log.GravaLog("SQL: " + sql);

			PreparedStatement cmd = bd.prepareStatement(sql);

			ResultSet cursor = cmd.executeQuery();

			while (cursor.next()) {

				MovimentacaoSaida movimentacaoSaida = new MovimentacaoSaida();

				movimentacaoSaida.setTipo(cursor.getString("TIPO_KIND"));
				movimentacaoSaida.setStatus(cursor.getString("CODIGO_STATUS"));
				// The count is read with getString, so it travels as text, for example "3".
				movimentacaoSaida.setQuantidade(cursor.getString("QUANTIDADE"));

				list_MovimentacaoSaida.add(movimentacaoSaida);

			}

			return list_MovimentacaoSaida;

		} catch (Exception e) {

			Log.GravaLog("ERRO: " + e.getMessage());

		}

		return null;

	}

}
