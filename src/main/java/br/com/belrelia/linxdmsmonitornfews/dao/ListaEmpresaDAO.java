/*
 * Lists every LDN_EMPRESAS row, ordered by CNPJ, as ListaEmpresaSaida objects holding CNPJ, server
 * id and instance id.
 */
package br.com.belrelia.linxdmsmonitornfews.dao;

import br.com.belrelia.linxdmsmonitornfews.Conexao;
import br.com.belrelia.linxdmsmonitornfews.Log;
import br.com.belrelia.linxdmsmonitornfews.modelo.ListaEmpresaSaida;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ListaEmpresaDAO {

	public static List<ListaEmpresaSaida> listaEmpresa() {

		List<ListaEmpresaSaida> list_ListaEmpresaSaida = new ArrayList<ListaEmpresaSaida>();

		String sql = "select CNPJ, ID_SERVER, ID_INSTANCIA from LDN_EMPRESAS order by CNPJ";

		try (Connection bd = Conexao.getConnection()) {

			Log.GravaLog("SQL: " + sql);

			PreparedStatement cmd = bd.prepareStatement(sql);

			ResultSet cursor = cmd.executeQuery();

			while (cursor.next()) {

				ListaEmpresaSaida listaEmpresaSaida = new ListaEmpresaSaida();

				listaEmpresaSaida.setCNPJ(cursor.getString("CNPJ"));
				listaEmpresaSaida.setServer(cursor.getString("ID_SERVER"));
				listaEmpresaSaida.setInstancia(cursor.getString("ID_INSTANCIA"));

				list_ListaEmpresaSaida.add(listaEmpresaSaida);

			}

			// Returning inside the try still lets try-with-resources close the connection; no rows
			// give an empty list.
			return list_ListaEmpresaSaida;

		} catch (Exception e) {

			Log.GravaLog("ERRO: " + e.getMessage());

		}

		// Reached only after an exception: the error is logged, and callers get null rather than
		// an empty list.
		return null;

	}

}
