/*
 * Looks up the NF-e web service addresses and versions for an issuer's CNPJ. The company's state
 * picks an LDN_WEBSERVICE row through the LDN_ESTADOS column chosen by the service type. The
 * environment picks which prefixed column set, production or homologation, is read. Each matching
 * row becomes a WebServiceSaida, and TrocaAmbiente builds the same prefixed labels used in the
 * SELECT so the reads line up with it.
 */
package br.com.belrelia.linxdmsmonitornfews.dao;

import br.com.belrelia.linxdmsmonitornfews.Conexao;
import br.com.belrelia.linxdmsmonitornfews.Log;
import br.com.belrelia.linxdmsmonitornfews.modelo.WebServiceSaida;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class WebServiceDAO {

	public static List<WebServiceSaida> listaWebService(int ambiente, int TipoServico, String Emissor, String Server, String Instancia){
		
		  String sLcAmb = "", sLcTipo = "";
		  
		  // Only 1 selects the PRO columns; any other value, including 0 or negatives, selects
		  // HOM.
		  if(ambiente==1)
			  sLcAmb = "PRO";
		  else
			  sLcAmb = "HOM";
		  
		  // Picks the LDN_ESTADOS column joined to LDN_WEBSERVICE. A value outside 0 to 4 leaves
		  // it empty, so the join reads "E." with no column, the statement fails and the method
		  // returns null.
		  switch(TipoServico) {
		  case 0: sLcTipo = "WS_AUTORIZACAO"; break; 
		  case 1: sLcTipo = "WS_EVENTOS"; break; 
		  case 2: sLcTipo = "WS_EPEC"; break; 
		  case 3: sLcTipo = "WS_SVC"; break; 
		  case 4: sLcTipo = "WS_EVENTO_UF"; break;
		 }
		 
		  List<WebServiceSaida> list_WebServiceSaida = new ArrayList<WebServiceSaida>();
		  // @AMB@ marks every environment-dependent column and is replaced only after the optional
		  // filters are appended. sLcTipo is joined into the text directly, but it only ever holds
		  // one of the fixed names above.
		  String sql = "select W.@AMB@_NFECONSULTACADASTRO,        W.@AMB@_NFECONSULTACADASTRO_VER,        W.@AMB@_RECEPCAOEVENTO,        W.@AMB@_RECEPCAOEVENTO_VER,        W.@AMB@_NFEDOWNLOADNF,        W.@AMB@_NFEDOWNLOADNF_VER,        W.@AMB@_NFECONSULTADEST,        W.@AMB@_NFECONSULTADEST_VER,        W.@AMB@_NFEINUTILIZACAO,        W.@AMB@_NFEINUTILIZACAO_VER,        W.@AMB@_NFECONSULTAPROTOCOLO,        W.@AMB@_NFECONSULTAPROTOCOLO_VER,        W.@AMB@_NFESTATUSSERVICO,        W.@AMB@_NFESTATUSSERVICO_VER,        W.@AMB@_NFEAUTORIZACAO,        W.@AMB@_NFEAUTORIZACAO_VER,        W.@AMB@_NFERETAUTORIZACAO,        W.@AMB@_NFERETAUTORIZACAO_VER,        W.@AMB@_NFEDISTRIBUICAODFE,        W.@AMB@_NFEDISTRIBUICAODFE_VER,        W.TIPO_AUTORIZADOR,        S.COD_UF   from LDN_EMPRESAS S \t      inner join LDN_ESTADOS E on (E.COD_UF = S.COD_UF) \t\t    inner join LDN_WEBSERVICE W on (w.COD_WEBSERVICE = E."+sLcTipo+") "+
                             " where S.CNPJ = ?";

		
		try (Connection bd = Conexao.getConnection()) {
			// Bind values are kept in the order their placeholders are appended: CNPJ first, then
			// server and instance when given.
			List<String> parametros = new ArrayList<String>();
			parametros.add(Emissor);
			
			// A null or empty server adds no filter, so rows for any server match; the instance
			// filter below works the same way.
			if(Server!=null && !Server.equals("")) {
				sql += " and ID_SERVER = ?";
				parametros.add(Server);
			}
			
			if(Instancia!=null && !Instancia.equals("")) {
				sql += " and ID_INSTANCIA = ?";
				parametros.add(Instancia);
			}

		    // With ambiente 1, "W.@AMB@_NFEAUTORIZACAO" becomes "W.PRO_NFEAUTORIZACAO".
		    sql =  sql.replace("@AMB@", sLcAmb);
			
			Log.GravaLog("SQL: "+sql);
			PreparedStatement cmd = bd.prepareStatement(sql);
			for(int i = 0; i < parametros.size(); i++)
				cmd.setString(i + 1, parametros.get(i));
			ResultSet cursor = cmd.executeQuery();
			
			while(cursor.next()){
			
				WebServiceSaida webservicesaida = new WebServiceSaida();  
				  
				// Columns are read by label without the W. prefix, e.g. HOM_NFECONSULTACADASTRO
				// when ambiente is not 1.
				webservicesaida.setNfeConsultaCadastro(cursor.getString(TrocaAmbiente("@AMB@_NFECONSULTACADASTRO",sLcAmb)));
				webservicesaida.setNfeConsultaCadastroVersao(cursor.getString(TrocaAmbiente("@AMB@_NFECONSULTACADASTRO_VER",sLcAmb)));
				webservicesaida.setRecepcaoEvento(cursor.getString(TrocaAmbiente("@AMB@_RECEPCAOEVENTO",sLcAmb)));
				webservicesaida.setRecepcaoEventoVersao(cursor.getString(TrocaAmbiente("@AMB@_RECEPCAOEVENTO_VER",sLcAmb)));
				webservicesaida.setNfeDownloadNF(cursor.getString(TrocaAmbiente("@AMB@_NFEDOWNLOADNF",sLcAmb)));
				webservicesaida.setNfeDownloadNFVersao(cursor.getString(TrocaAmbiente("@AMB@_NFEDOWNLOADNF_VER",sLcAmb)));
				webservicesaida.setNfeConsultaDest(cursor.getString(TrocaAmbiente("@AMB@_NFECONSULTADEST",sLcAmb)));
				webservicesaida.setNfeConsultaDestVersao(cursor.getString(TrocaAmbiente("@AMB@_NFECONSULTADEST_VER",sLcAmb)));
				webservicesaida.setNfeInutilizacao(cursor.getString(TrocaAmbiente("@AMB@_NFEINUTILIZACAO",sLcAmb)));
				webservicesaida.setNfeInutilizacaoVersao(cursor.getString(TrocaAmbiente("@AMB@_NFEINUTILIZACAO_VER",sLcAmb)));
				webservicesaida.setNfeConsultaProtocolo(cursor.getString(TrocaAmbiente("@AMB@_NFECONSULTAPROTOCOLO",sLcAmb)));
				webservicesaida.setNfeConsultaProtocoloVersao(cursor.getString(TrocaAmbiente("@AMB@_NFECONSULTAPROTOCOLO_VER",sLcAmb)));
				webservicesaida.setNfeStatusServico(cursor.getString(TrocaAmbiente("@AMB@_NFESTATUSSERVICO",sLcAmb)));
				webservicesaida.setNfeStatusServicoVersao(cursor.getString(TrocaAmbiente("@AMB@_NFESTATUSSERVICO_VER",sLcAmb)));
				webservicesaida.setNfeAutorizacao(cursor.getString(TrocaAmbiente("@AMB@_NFEAUTORIZACAO",sLcAmb)));
				webservicesaida.setNfeAutorizacaoVersao(cursor.getString(TrocaAmbiente("@AMB@_NFEAUTORIZACAO_VER",sLcAmb)));
				webservicesaida.setNfeRetAutorizacao(cursor.getString(TrocaAmbiente("@AMB@_NFERETAUTORIZACAO",sLcAmb)));
				webservicesaida.setNfeRetAutorizacaoVersao(cursor.getString(TrocaAmbiente("@AMB@_NFERETAUTORIZACAO_VER",sLcAmb)));
				webservicesaida.setNfeDistribuicaoDFe(cursor.getString(TrocaAmbiente("@AMB@_NFEDISTRIBUICAODFE",sLcAmb)));
				webservicesaida.setNfeDistribuicaoDFeVersao(cursor.getString(TrocaAmbiente("@AMB@_NFEDISTRIBUICAODFE_VER",sLcAmb)));
				webservicesaida.setTipoWebService(cursor.getString("TIPO_AUTORIZADOR"));
				webservicesaida.setCodigoUf(cursor.getString("COD_UF"));
				
				list_WebServiceSaida.add(webservicesaida);	
					
				
				
			}
			
			// An issuer with no matching rows yields an empty list, distinct from the null
			// returned on failure.
			return list_WebServiceSaida;
			
		}catch(Exception e){
			// Any failure, including an unknown service type, is only logged and returns null.
			Log.GravaLog("ERRO: "+e.getMessage());
			return null;
		}
	}
	
	private static String TrocaAmbiente(String pCampo, String sLcAmb){
		return pCampo.replace("@AMB@", sLcAmb);
	}
	
}
