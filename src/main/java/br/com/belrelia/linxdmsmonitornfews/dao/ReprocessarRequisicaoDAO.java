/*
 * Sets situacao to 0 in ldn_reqandamento for each request sequence number in the input and reports
 * the result as a Resposta: code 0 with "Sucesso" after the update runs, code 1 with the exception
 * message on failure.
 */
package br.com.belrelia.linxdmsmonitornfews.dao;

import br.com.belrelia.linxdmsmonitornfews.Conexao;
import br.com.belrelia.linxdmsmonitornfews.Log;
import br.com.belrelia.linxdmsmonitornfews.modelo.ReprocessarRequisicaoEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.Resposta;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

public class ReprocessarRequisicaoDAO {
	
	public static Resposta reprocessarRequisicao(List<ReprocessarRequisicaoEntrada> parametro_entrada) {
		
		Resposta resposta = null;
		
		String sql = "";

		try (Connection bd = Conexao.getConnection()) {

			List<Object> sequencias = new ArrayList<Object>();
						
			for (ReprocessarRequisicaoEntrada p : parametro_entrada) {
				
				// Entries without a sequence are skipped; each accepted one is trimmed, bound as
				// BigDecimal, and the IN list is rebuilt to match the count, e.g. three values
				// give "?,".repeat(2) + "?)" = "?,?,?)".
				if(!(p.getSequencia() == null)) {
					
					sequencias.add(new BigDecimal(p.getSequencia().trim()));
					sql = "update ldn_reqandamento set";
					sql += " situacao = 0"; 
					sql += " where sequencia in(" + "?,".repeat(sequencias.size() - 1) + "?)";
					
				}				
				
			}
			
			Log.GravaLog("SQL: " + sql);
			
			PreparedStatement cmd = bd.prepareStatement(sql);
			
			for (int i = 0; i < sequencias.size(); i++) {
				cmd.setObject(i + 1, sequencias.get(i));
			}
			
			cmd.execute();
					
			resposta = new Resposta(0,"Sucesso");
			
			return resposta;

		} catch (Exception e) {
			
			Log.GravaLog("ERRO: " + e.getMessage());
			resposta = new Resposta(1,e.getMessage());
			
		}
		
		return resposta;
		
	}

}
