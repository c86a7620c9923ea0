/*
 * Builds and runs a filtered query on ldnnotas and turns each row into a
 * NotasFiscaisAutorizadasSaida. Every entry in the input list adds its CNPJ, document, series and
 * date conditions to one shared SQL string, all joined by AND, while the parametros list collects
 * the bound values in the same order as the placeholders. Row fields come partly from columns and
 * partly from tags read out of the stored xml and XML_CANC texts. Any exception is logged and
 * yields null instead of a list, so an empty list means only that no row matched.
 */
package br.com.belrelia.linxdmsmonitornfews.dao;

import br.com.belrelia.linxdmsmonitornfews.Conexao;
import br.com.belrelia.linxdmsmonitornfews.Log;
import br.com.belrelia.linxdmsmonitornfews.Rotinas;
import br.com.belrelia.linxdmsmonitornfews.modelo.ListaCnpj;
import br.com.belrelia.linxdmsmonitornfews.modelo.NotasFiscaisAutorizadasEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.NotasFiscaisAutorizadasSaida;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class NotasFiscaisAutorizadasDAO {

	public static List<NotasFiscaisAutorizadasSaida> listaNotas(List<NotasFiscaisAutorizadasEntrada> parametro_entrada) {
		
		List<NotasFiscaisAutorizadasSaida> list_NotasFiscaisAutorizadasSaida = new ArrayList<NotasFiscaisAutorizadasSaida>();
		
		String sql = "select * from ldnnotas where 1=1 ";
		
		try (Connection bd = Conexao.getConnection()) {

			List<Object> parametros = new ArrayList<Object>();
			
		    for (NotasFiscaisAutorizadasEntrada p : parametro_entrada) {
		    	
		    	if(!(p.getCNPJEmitente() == null) && !p.getCNPJEmitente().get(0).getCNPJ().equals("todos") && !p.getCNPJEmitente().get(0).getCNPJ().equals("")) {
		    		
			    	sql = sql + " and CNPJ in(" ;  

			    	for (ListaCnpj d : p.getCNPJEmitente()) {
			    		
			    		// Masking characters are stripped before binding, so "12.345.678/0001-90"
			    		// is bound as "12345678000190".
			    		String Cnpj_Aux = d.getCNPJ();
			    		Cnpj_Aux = Cnpj_Aux.replace(".", "");
			    		Cnpj_Aux = Cnpj_Aux.replace("/", "");
			    		Cnpj_Aux = Cnpj_Aux.replace("-", "");
			    		
			    		sql = sql + "?," ;
			    		parametros.add(Cnpj_Aux);
				    }

			    	// Drops the trailing comma left by the loop, turning " and CNPJ in(?,?," into
			    	// " and CNPJ in(?,?) ".
			    	sql = sql.substring(0, sql.length() - 1) + ") ";
		    		
		    	}	
		    	
		    	if(!(p.getDocumento() == null) && !p.getDocumento().equals("")) {
		    		
		    		sql = sql + " and NRO_DOCUMENTO = ?";
		    		// Document and series are trimmed and bound as BigDecimal; text that is not a
		    		// number throws NumberFormatException, which the catch turns into a null
		    		// result.
		    		parametros.add(new BigDecimal(p.getDocumento().trim()));
			    	
		    	}
		    	
		    	if(!(p.getSerie() == null) && !p.getSerie().equals("")) {
		    		
		    		sql = sql + " and SERIE_DOCUMENTO = ?";
		    		parametros.add(new BigDecimal(p.getSerie().trim()));
			    	
		    	}
		    	
		    	String sData = "";
		    	
				if(!(p.getEmissaoI() == null)) {
					
					sData = p.getEmissaoI();
					
					sql = sql + " and DATA_EMISSAO >=  ?";
					// Start and end dates are padded to 00:00:00 and 23:59:59 so both end days are
					// included in full.
					parametros.add(Rotinas.formataData(sData) + " 00:00:00");
				
				}
				
				if(!(p.getEmissaoF() == null)) {
					
					sData = p.getEmissaoF();
					
					sql = sql + " and DATA_EMISSAO <=  ?";
					parametros.add(Rotinas.formataData(sData) + " 23:59:59");
		    	
				}
				
			}
			
			sql = sql + " FOR READ ONLY ";
			
			Log.GravaLog("SQL: " + sql);
			
			PreparedStatement cmd = bd.prepareStatement(sql);
			
			// JDBC parameter indexes are 1-based, hence i + 1; the list order matches the order in
			// which the placeholders were appended.
			for (int i = 0; i < parametros.size(); i++) {
				cmd.setObject(i + 1, parametros.get(i));
			}
			
			ResultSet cursor = cmd.executeQuery();
			
			while (cursor.next()) {
				
				NotasFiscaisAutorizadasSaida notasAutorizadasSaida = new NotasFiscaisAutorizadasSaida();
				
				// ID_EMPRESA goes through Rotinas.SeparaCampos with separator "@", position 1
				// filling server and position 2 filling instancia.
				notasAutorizadasSaida.setServer(Rotinas.SeparaCampos(cursor.getString("ID_EMPRESA"),1,"@"));
				notasAutorizadasSaida.setInstancia(Rotinas.SeparaCampos(cursor.getString("ID_EMPRESA"),2,"@"));
				notasAutorizadasSaida.setDocumento(cursor.getString("NRO_DOCUMENTO"));
				notasAutorizadasSaida.setSerie(cursor.getString("SERIE_DOCUMENTO"));
				notasAutorizadasSaida.setDataEmissao(Rotinas.formataData(cursor.getString("DATA_EMISSAO")));
				
				// Both tags are read from XML_CANC; the note is reported as cancelled only when
				// tpEvento is "110111" and cStat is "135" together, and any other pair counts as
				// authorized.
				String stpEvento = Rotinas.SeparaTagXml(cursor.getString("XML_CANC"),"tpEvento");
				String scStat = Rotinas.SeparaTagXml(cursor.getString("Xml_Canc"),"cStat");
				
				if(stpEvento.equals("110111") && scStat.equals("135")) {

					notasAutorizadasSaida.setStatus("NF-e Cancelada");
					
				} else {
					
					notasAutorizadasSaida.setStatus("NF-e Autorizada");
					
				}
				
				notasAutorizadasSaida.setChave(cursor.getString("CHAVE_NFE"));
				notasAutorizadasSaida.setValorTotal(Rotinas.SeparaTagXml(cursor.getString("xml"),"vNF"));
				
				///sTpNf: 0=Entrada; demais valores=Saída
				String sTpNf = Rotinas.SeparaTagXml(cursor.getString("xml"),"tpNF");
				
				if(sTpNf.equals("0")) {
					
					notasAutorizadasSaida.setEntradaSaida("Entrada");
					
				} else {
					
					notasAutorizadasSaida.setEntradaSaida("Saída");
					
				}
				
				// xNome is read from the text SeparaTagXml returns for dest, not from the whole
				// xml.
				notasAutorizadasSaida.setCliente(Rotinas.SeparaTagXml(Rotinas.SeparaTagXml(cursor.getString("xml"),"dest",true),"xNome"));
				
				notasAutorizadasSaida.setOpcao("");
				
				notasAutorizadasSaida.setXml(cursor.getString("xml"));
				notasAutorizadasSaida.setXml_Canc(cursor.getString("Xml_Canc"));
				
				notasAutorizadasSaida.setTpEvento(stpEvento);
				
				notasAutorizadasSaida.setcStat(scStat);
				
				notasAutorizadasSaida.setCNPJ(cursor.getString("CNPJ"));
				notasAutorizadasSaida.setId_Capa(cursor.getString("ID_NFCAPA"));
				notasAutorizadasSaida.setId_Empresa(cursor.getString("ID_EMPRESA"));
				
				list_NotasFiscaisAutorizadasSaida.add(notasAutorizadasSaida);

			}
						
			return list_NotasFiscaisAutorizadasSaida;
			
		} catch (Exception e) {
			
			Log.GravaLog("ERRO NotasFiscaisAutorizadasDAO: " + e);
			return null;
			
		}
        			
	}

}
