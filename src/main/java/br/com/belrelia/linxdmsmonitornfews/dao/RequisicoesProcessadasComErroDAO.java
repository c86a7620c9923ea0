/*
 * Finds requests in ldn_reqandamento whose codigo_status is outside the fixed list 0, 100, 101,
 * 102, 135, 136 and maps each to a RequisicoesProcessadasComErroSaida with a readable kind label.
 * Filters from every input entry are appended to one SQL string and their values collected in
 * parametros in placeholder order. The note number and series are cut out of CHAVE_NFE at fixed
 * offsets that differ for inutilização. An exception at any step, including while mapping a row,
 * is logged and returns null in place of the list.
 */
package br.com.belrelia.linxdmsmonitornfews.dao;

import br.com.belrelia.linxdmsmonitornfews.Conexao;
import br.com.belrelia.linxdmsmonitornfews.Log;
import br.com.belrelia.linxdmsmonitornfews.Rotinas;
import br.com.belrelia.linxdmsmonitornfews.modelo.ListaCnpj;
import br.com.belrelia.linxdmsmonitornfews.modelo.RequisicoesProcessadasComErroEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.RequisicoesProcessadasComErroSaida;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class RequisicoesProcessadasComErroDAO {

	public static List<RequisicoesProcessadasComErroSaida> listaRequisicoesProcessadasComErro(List<RequisicoesProcessadasComErroEntrada> parametro_entrada) {
		
		List<RequisicoesProcessadasComErroSaida> list_RequisicoesProcessadasComErroSaida = new ArrayList<RequisicoesProcessadasComErroSaida>();
		
		String sql = "select * from ldn_reqandamento where codigo_status not in (0, 100, 101, 102, 135, 136) ";

		try (Connection bd = Conexao.getConnection()) {

			List<Object> parametros = new ArrayList<Object>();

			for (RequisicoesProcessadasComErroEntrada p : parametro_entrada) {

				if(!(p.getCNPJEmitente() == null) && !p.getCNPJEmitente().get(0).getCNPJ().equals("todos") && !p.getCNPJEmitente().get(0).getCNPJ().equals("")) {
					
			    	sql = sql + " and EMITENTE in(" ;  

			    	for (ListaCnpj d : p.getCNPJEmitente()) {
			    		
			    		String Cnpj_Aux = d.getCNPJ();
			    		Cnpj_Aux = Cnpj_Aux.replace(".", "");
			    		Cnpj_Aux = Cnpj_Aux.replace("/", "");
			    		Cnpj_Aux = Cnpj_Aux.replace("-", "");
			    		
			    		sql = sql + "?," ;
			    		parametros.add(Cnpj_Aux);
				    }

			    	// Removes the last comma and closes the IN list.
			    	sql = sql.substring(0, sql.length() - 1) + ") ";
			    	
		    	}
				
				if(!(p.getTipo() == null) && !p.getTipo().equals("")) {

					// Tipo codes "0" to "5" map to TIPO_KIND literals written directly into the
					// SQL, so they need no bound parameter; any other code adds no kind filter.
					if(p.getTipo().equals("0")) {
						
						sql = sql + "and TIPO_KIND = 'ENVIO'";
						
					} else if(p.getTipo().equals("1")) {
						
						sql = sql + "and TIPO_KIND = 'CANCELAMENTO'";
						
					} else if(p.getTipo().equals("2")) {
						
						sql = sql + "and TIPO_KIND = 'EVENTO'";
						
					} else if(p.getTipo().equals("3")) {
						
						sql = sql + "and TIPO_KIND = 'INUTILIZACAO'";
						
					} else if(p.getTipo().equals("4")) {
						
						sql = sql + "and TIPO_KIND = 'CANCINUT'";
						
					} else if(p.getTipo().equals("5")) {
						
						sql = sql + "and TIPO_KIND = 'AQUISICAO'";
						
					}
		    		   		
				}
								
				String sData = "";
		    	
				if(!(p.getEmissaoI() == null)) {
										
					sData = p.getEmissaoI();

					sql = sql + " and DATA_HORA >=  ?";
					// Date bounds filter DATA_HORA and are padded to the start and end of the day,
					// so the same date given as both bounds selects that whole day.
					parametros.add(Rotinas.formataData(sData) + " 00:00:00");
				
				}
				
				if(!(p.getEmissaoF() == null)) {
					
					sData = p.getEmissaoF();

					sql = sql + " and DATA_HORA <=  ?";
					parametros.add(Rotinas.formataData(sData) + " 23:59:59");
		    	
				}
				
			}
			
			// Sorting by TIPO_KIND then CHAVE_NFE keeps all requests for the same key together
			// within each kind, in SEQUENCIA order.
			sql = sql +  " order by TIPO_KIND, CHAVE_NFE, SEQUENCIA, DATA_HORA";
		    sql = sql +  " FOR READ ONLY ";
			Log.GravaLog("SQL: " + sql);
			
			PreparedStatement cmd = bd.prepareStatement(sql);
			
			for (int i = 0; i < parametros.size(); i++) {
				cmd.setObject(i + 1, parametros.get(i));
			}
			
			ResultSet cursor = cmd.executeQuery();

			
			while (cursor.next()) {
				
				RequisicoesProcessadasComErroSaida requisicoesProcessadasComErroSaida = new RequisicoesProcessadasComErroSaida();
				
				String sLcTipo = "";

				// Translates TIPO_KIND back to a label, mirroring the tipo codes above; an unknown
				// kind leaves the label empty, and a null TIPO_KIND throws on equals and ends the
				// whole call in the catch.
				if(cursor.getString("TIPO_KIND").equals("ENVIO")) {
					
					sLcTipo = "Autorização de uso";
					
				} else if(cursor.getString("TIPO_KIND").equals("CANCELAMENTO")) {

					sLcTipo = "Cancelamento";

				} else if(cursor.getString("TIPO_KIND").equals("EVENTO")) {

					sLcTipo = "Eventos";

				} else if(cursor.getString("TIPO_KIND").equals("INUTILIZACAO")) {

					sLcTipo = "Inutilização";

				} else if(cursor.getString("TIPO_KIND").equals("CANCINUT")) {

					sLcTipo = "Cancelamento/Inutilização";

				} else if(cursor.getString("TIPO_KIND").equals("AQUISICAO")) {

					sLcTipo = "Envio de Email";

				} 

				requisicoesProcessadasComErroSaida.setTipo(sLcTipo);
				requisicoesProcessadasComErroSaida.setInstancia(cursor.getString("ID_SERVER"));
				requisicoesProcessadasComErroSaida.setBase(cursor.getString("ID_INSTANCIA"));

				String sCHAVE_NFE = cursor.getString("CHAVE_NFE").trim();   		
				requisicoesProcessadasComErroSaida.setChave(sCHAVE_NFE);

				// A blank key leaves nota fiscal and serie unset.
				if(!sCHAVE_NFE.isEmpty()) {
					
					// Offsets are zero-based and end-exclusive: for inutilização substring(33, 41)
					// takes eight characters and substring(21, 23) two; for other kinds the number
					// comes from indexes 26 to 33 and the series from 23 to 24. A key shorter than
					// the end offset throws StringIndexOutOfBoundsException, caught below.
					if (sLcTipo.equals("Inutilização")) {
						
						requisicoesProcessadasComErroSaida.setNotaFiscal(sCHAVE_NFE.substring(33, 41));
						requisicoesProcessadasComErroSaida.setSerie(sCHAVE_NFE.substring(21, 23));
						
					} else {
						
						requisicoesProcessadasComErroSaida.setNotaFiscal(sCHAVE_NFE.substring(26, 34));
						requisicoesProcessadasComErroSaida.setSerie(sCHAVE_NFE.substring(23, 25));
						
					}
					
				}

				requisicoesProcessadasComErroSaida.setCNPJEmitente(cursor.getString("EMITENTE"));
				// DATA_HORA is reformatted by Rotinas.formataData, the same routine used to
				// prepare the date filters.
				requisicoesProcessadasComErroSaida.setDataHora(Rotinas.formataData(cursor.getString("DATA_HORA")));
				requisicoesProcessadasComErroSaida.setStatus(cursor.getString("CODIGO_STATUS"));
				requisicoesProcessadasComErroSaida.setDescricao(cursor.getString("DESCR_STATUS"));
				requisicoesProcessadasComErroSaida.setXMLEnviado(cursor.getString("xml_enviado"));
				requisicoesProcessadasComErroSaida.setXMLRetorno(cursor.getString("xml_retorno"));
				requisicoesProcessadasComErroSaida.setMsgEntrada(cursor.getString("msg_entrada"));
				requisicoesProcessadasComErroSaida.setSequencia(cursor.getString("SEQUENCIA"));
				
				list_RequisicoesProcessadasComErroSaida.add(requisicoesProcessadasComErroSaida);

			}
		
			return list_RequisicoesProcessadasComErroSaida;
			
		} catch (Exception e) {
			
			Log.GravaLog("ERRO: " + e.getMessage());
		
		}
			
		return null;
			
	}

}
