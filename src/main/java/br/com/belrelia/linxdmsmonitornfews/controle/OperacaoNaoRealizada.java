/*
 * Builds an event text for one NF-e key, with a justification, and passes it to GravaEnvioDAO
 * under the issuer key Destinatario@Server@Instancia, returning that Resposta. Inputs are gathered
 * first, then the web service row for the environment supplies the UF code and event version.
 */
package br.com.belrelia.linxdmsmonitornfews.controle;

import br.com.belrelia.linxdmsmonitornfews.Rotinas;
import br.com.belrelia.linxdmsmonitornfews.dao.GravaEnvioDAO;
import br.com.belrelia.linxdmsmonitornfews.dao.WebServiceDAO;
import br.com.belrelia.linxdmsmonitornfews.modelo.OperacaoNaoRealizadaEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.Resposta;
import br.com.belrelia.linxdmsmonitornfews.modelo.WebServiceSaida;

import java.util.List;

public class OperacaoNaoRealizada {

	public static Resposta GravaEnvio(List<OperacaoNaoRealizadaEntrada> parametro_entrada){
		
		// Environment defaults to 2; all strings, justification included, start empty.
		int 	 Ambiente    = 2;
		String   Destinatario = "";
		String   Server       = "";
		String   Instancia    = "";
		String   ChaveNfe     = "";
		String   Justificativa = "";
		
		// Parametros de entrada
		for(OperacaoNaoRealizadaEntrada p : parametro_entrada){
			// Each non-null getter overwrites the current value, so with several entries the last
			// non-null one wins; a non-numeric environment makes parseInt throw.
			if(p.getAmbiente() 	   != null){Ambiente 	  = Integer.parseInt(p.getAmbiente());}
			if(p.getDestinatario() != null){Destinatario = p.getDestinatario();}
			if(p.getServer() 	   != null){Server 		  = p.getServer();}
			if(p.getInstancia()    != null){Instancia 	  = p.getInstancia();}
			if(p.getChaveNfe()     != null){ChaveNfe     = p.getChaveNfe();}
			if(p.getJustificativa()!= null){Justificativa = p.getJustificativa();}
		}
		
		//WebService
		List<WebServiceSaida> webservice = WebServiceDAO.listaWebService(Ambiente, 1, Destinatario, Server, Instancia);
		
		// Dados para gravar em ENVIO
		String dataAtual = Rotinas.getDataHoraAtualFusoHorarioT();
	   
	    // Reads only the first web service row, so the list must not be empty. Records 0000 to
	    // 3500 are joined with no separator; the id is ID210240, the key and 01, and the
	    // justification is appended straight after the description.
	    String sArquivo = 
	    	  "'0000;"     + Rotinas.AcertaString(webservice.get(0).getRecepcaoEventoVersao()) + ";EVENTO" +
	    	  "1000;000000000000001" + 
	    	  "2000;"     + Rotinas.AcertaString(webservice.get(0).getRecepcaoEventoVersao()) +
	    	  "2100;ID210240" + ChaveNfe + "01;" + Rotinas.AcertaString(webservice.get(0).getCodigoUf()) + ";" + Ambiente + ";" + Destinatario + ";" + ChaveNfe + ";" +
		      dataAtual + ";210240;1;" + Rotinas.AcertaString(webservice.get(0).getRecepcaoEventoVersao()) + 
	    	  "3500;"  + Rotinas.AcertaString(webservice.get(0).getRecepcaoEventoVersao()) + ";Operacao nao Realizada" + 
	    	  Justificativa;
		
		// Formata empresa
		String EmissorFormatado = Destinatario + '@' + Server + '@' + Instancia;	
				
		Resposta resposta = GravaEnvioDAO.GravaEnvio(sArquivo, EmissorFormatado);
	
		return resposta;
	}
}
