/*
 * Lists the request history in ldn_reqandamento as OperacoesNfeSaida rows ordered by SEQUENCIA.
 * Each non-empty argument adds one AND condition and one bound value, in matching order; a null or
 * empty argument leaves that column unfiltered. Event details are read from the XML_ENVIADO text.
 * On any exception the message is logged and null is returned, while no matching rows give an
 * empty list.
 */
package br.com.belrelia.linxdmsmonitornfews.dao;

import br.com.belrelia.linxdmsmonitornfews.Conexao;
import br.com.belrelia.linxdmsmonitornfews.Log;
import br.com.belrelia.linxdmsmonitornfews.Rotinas;
import br.com.belrelia.linxdmsmonitornfews.modelo.OperacoesNfeSaida;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class OperacoesNfeDAO {
	
	public static List<OperacoesNfeSaida> listaOperacoesNfe(String Emitente, String Server, String Instancia, String ChaveNfe) {

		List<OperacoesNfeSaida> list_OperacoesNfeSaida = new ArrayList<OperacoesNfeSaida>();
		
		// The base condition keeps every kind except CANCINUT rows whose CODIGO_STATUS is 0;
		// CANCINUT rows with any other status stay in.
		String sql = "select * from ldn_reqandamento where " + 
					 "  ((TIPO_KIND <> 'CANCINUT') or ((TIPO_KIND = 'CANCINUT') and (CODIGO_STATUS <> 0)))"; 

		try (Connection bd = Conexao.getConnection()) {
			
			List<Object> parametros = new ArrayList<Object>();
				
			if(!(Emitente == null) && !Emitente.equals("")) {
					
				sql = sql + " and EMITENTE = ?";
				// Emitente is trimmed and bound as a BigDecimal, so a non-numeric value ends in
				// the catch and a null result.
				parametros.add(new BigDecimal(Emitente.trim()));
					
			}
			
			if(!(Server == null) && !Server.equals("")) {
									
				sql = sql + " and ID_SERVER = ?";
				parametros.add(Server);
					
			}
										
			if(!(Instancia == null) && !Instancia.equals("")) {
										
				sql = sql + " and ID_INSTANCIA = ?";
				parametros.add(Instancia);
											
			}
			
			if(!(ChaveNfe == null) && !ChaveNfe.equals("")) {
				
				sql = sql + " and CHAVE_NFE = ?";
				parametros.add(ChaveNfe);
					
			}
												
			sql = sql + " order by SEQUENCIA ";
			Log.GravaLog("SQL: " + sql);
			
			PreparedStatement cmd = bd.prepareStatement(sql);
			
			for (int i = 0; i < parametros.size(); i++) {
				// setObject indexes are 1-based, so list element i fills placeholder i + 1.
				cmd.setObject(i + 1, parametros.get(i));
			}
			
			ResultSet cursor = cmd.executeQuery();		
			
			while (cursor.next()) {
				
				OperacoesNfeSaida operacoesNfeSaida = new OperacoesNfeSaida();
				
				operacoesNfeSaida.setSequecia(cursor.getString("SEQUENCIA"));				
				operacoesNfeSaida.setOperacao(cursor.getString("TIPO_KIND"));				
				operacoesNfeSaida.setData(cursor.getString("DATA_HORA"));
				operacoesNfeSaida.setDesc_Status(cursor.getString("DESCR_STATUS"));
				operacoesNfeSaida.setMsg_Entrada(cursor.getString("MSG_ENTRADA"));
				operacoesNfeSaida.setXml_Enviado(cursor.getString("XML_ENVIADO"));
				operacoesNfeSaida.setEmail_Envio(cursor.getString("EMAIL_ENVIO"));
												
				// tpEvento, descEvento, xJust and xCorrecao are each pulled from XML_ENVIADO by a
				// separate SeparaTagXml call.
				operacoesNfeSaida.setTpEvento(Rotinas.SeparaTagXml(cursor.getString("XML_ENVIADO"),"tpEvento")); 
				operacoesNfeSaida.setDescEvento(Rotinas.SeparaTagXml(cursor.getString("XML_ENVIADO"),"descEvento"));
				operacoesNfeSaida.setxJust(Rotinas.SeparaTagXml(cursor.getString("XML_ENVIADO"),"xJust"));
				operacoesNfeSaida.setxCorrecao(Rotinas.SeparaTagXml(cursor.getString("XML_ENVIADO"),"xCorrecao"));
												
				list_OperacoesNfeSaida.add(operacoesNfeSaida);
				
			}      
								
			return list_OperacoesNfeSaida;
				
		} catch (Exception e) {
				
			Log.GravaLog("ERRO: " + e.getMessage());
		}
			
		return null;
			
	}

}
