/*
 * Builds an event text for one NF-e key and passes it to GravaEnvioDAO with the issuer key
 * Destinatario@Server@Instancia, returning that Resposta. Inputs are gathered first, then the web
 * service row for the environment supplies the UF code and event version placed in the text.
 */
package br.com.belrelia.linxdmsmonitornfews.controle;

import br.com.belrelia.linxdmsmonitornfews.Rotinas;
import br.com.belrelia.linxdmsmonitornfews.dao.GravaEnvioDAO;
import br.com.belrelia.linxdmsmonitornfews.dao.WebServiceDAO;
import br.com.belrelia.linxdmsmonitornfews.modelo.ConfirmaOperacaoEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.Resposta;
import br.com.belrelia.linxdmsmonitornfews.modelo.WebServiceSaida;

import java.util.List;

public class ConfirmaOperacao {

	public static Resposta GravaEnvio(List<ConfirmaOperacaoEntrada> parametro_entrada){
		
		// Environment defaults to 2 when no entry sets it; the strings start empty.
		int 	 Ambiente    = 2;
		String   Destinatario = "";
		String   Server       = "";
		String   Instancia    = "";
		String   ChaveNfe     = "";
		
		// Parametros de entrada
		for(ConfirmaOperacaoEntrada p : parametro_entrada){
			// Each non-null getter replaces the current value, so with several entries the last
			// non-null value of each field wins; a non-numeric environment makes parseInt throw.
			if(p.getAmbiente() 	   != null){Ambiente 	  = Integer.parseInt(p.getAmbiente());}
			if(p.getDestinatario() != null){Destinatario = p.getDestinatario();}
			if(p.getServer() 	   != null){Server 		  = p.getServer();}
			if(p.getInstancia()    != null){Instancia 	  = p.getInstancia();}
			if(p.getChaveNfe()     != null){ChaveNfe     = p.getChaveNfe();}
		}
		
		//WebService
		List<WebServiceSaida> webservice = WebServiceDAO.listaWebService(Ambiente, 1, Destinatario, Server, Instancia);
		
		// Dados para gravar em ENVIO
		String dataAtual = Rotinas.getDataHoraAtualFusoHorarioT();
	   
	    // Uses only the first web service row, so that list must not be empty. Records 0000 to
	    // 3200 are joined with no separator; the event id is ID210200, then the key, then 01.
	    String sArquivo = 
	    	  "'0000;"     + Rotinas.AcertaString(webservice.get(0).getRecepcaoEventoVersao()) + ";EVENTO" +
	    	  "1000;000000000000001" + 
	    	  "2000;"     + Rotinas.AcertaString(webservice.get(0).getRecepcaoEventoVersao()) +
	    	  "2100;ID210200" + ChaveNfe + "01;" + Rotinas.AcertaString(webservice.get(0).getCodigoUf()) + ";" + Ambiente + ";" + Destinatario + ";" + ChaveNfe + ";" +
		      dataAtual + ";210200;1;" + Rotinas.AcertaString(webservice.get(0).getRecepcaoEventoVersao()) + 
	    	  "3200;"  + Rotinas.AcertaString(webservice.get(0).getRecepcaoEventoVersao()) + ";Confirmacao da Operacao" ;
		
		// Formata empresa
		String EmissorFormatado = Destinatario + '@' + Server + '@' + Instancia;	
				
		Resposta resposta = GravaEnvioDAO.GravaEnvio(sArquivo, EmissorFormatado);
	
		return resposta;
	}
}
