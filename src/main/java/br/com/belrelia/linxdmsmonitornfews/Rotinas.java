package br.com.belrelia.linxdmsmonitornfews;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Rotinas {

	/**
	 * Retorna data e hora do servidor
	 */
	public static String getDateTime() {
		// Uses the server's default time zone.
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		Date data = new Date();
        return dateFormat.format(data);
	}
	
	/**
	 * Formata uma data dd/mm/yyyy -> yyyy-mm-dd ou yyyy-mm-dd -> dd/mm/yyyy
	 */
	public static String formataData(String psData)
	{   
		try {
			   if (psData.contains("/")) {
				   // Positions assume exactly dd/mm/yyyy: "25/12/2017" becomes "2017-12-25".
				   return psData.substring(6,10) + "-" + psData.substring(3, 5) + "-" + psData.substring(0,2);
			   }
			   else if (psData.contains("-")) {
				   // Positions assume exactly yyyy-mm-dd: "2017-12-25" becomes "25/12/2017".
				   return psData.substring(8,10) + "/" + psData.substring(5, 7) + "/" + psData.substring(0,4);
			   }
			   else {
				   // Input with neither separator comes back unchanged.
				   return psData;
			   }
		    }
		    catch (Exception e) {
		    	Log.GravaLog("formataData() " + psData);
		    	Log.GravaLog("\nErro" + e.getMessage());
		    	// Short input or null ends here and yields an empty string.
		    	return "";
		    }
	}
	
	
	/**
	 * Retorna data do servidor 	
	 */
	public static String getDataServidor(Statement cmd) {	
		String data = ""; // aaaammdd
		
		// Builds the date as yyyymmdd in the database; lpad pads month and day to two digits, so
		// year 2017, month 7, day 5 gives "20170705".
		String sql = "select extract(year from current_date) || lpad(extract(month from current_date), 2,0) || lpad(extract(day from current_date), 2,0) data from rdb$database";
		try {
			ResultSet cursor = cmd.executeQuery(sql);
			while (cursor.next()) {
				data = cursor.getString("data");
			}
			cursor.close();
		} 
		catch (SQLException e1) {
    		 e1.printStackTrace();
		}
		// Stays empty when the query fails; with several rows the last one wins.
		return data;
	}	
	
	/**
	 * Verifica existencia da tabela CENTRALCOBRANCA_FILIAL
	 */	
	public static void existeTabela(Statement cmd) {

		// Verifica existencia da tabela CENTRALCOBRANCA_FILIAL e a cria se nao existir
		String sql = "SELECT COUNT(*) EXISTE FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME = 'CENTRALCOBRANCA_FILIAL'";
		Boolean existe = false;
		try
		{
		  ResultSet cursor = cmd.executeQuery(sql);
		  while(cursor.next()){
			  // COUNT returns a single row, and any value above zero means the table exists.
			  if (cursor.getInt("EXISTE") > 0)
				  existe = true;
		  }
		
		  
		  // SQL errors are only printed, so callers cannot tell whether the table was created.
		  if (!existe) {
			  sql = "CREATE TABLE CENTRALCOBRANCA_FILIAL (" + 
		                    "   CNPJ    VARCHAR(14) NOT NULL," + 
		                    "   NOME    VARCHAR(80)," + 
					        "   PRODUTO VARCHAR(40),"  + 
		                    "   PADRAO  VARCHAR(1),"  + 
		                    "   URL     VARCHAR(100) );" ;
			  cmd.executeUpdate(sql);

			  // The primary key is added in a second statement, after the table exists.
			  sql = "ALTER TABLE CENTRALCOBRANCA_FILIAL ADD CONSTRAINT  PKCENTRALCOBCNPJ PRIMARY KEY (CNPJ); ";
			  cmd.executeUpdate(sql);			  
		  }
		 
		}
		catch (SQLException e1) {
   		 e1.printStackTrace();
		}
	}
	
	
	/**
	 * Formata um CPF ou CNPJ
	 */
	public static String formataCPFCNPJ (String valor)
	{
		String retorno = "";
		
		// A null input falls through to the length-zero branch and returns an empty string.
		if (valor == null) { retorno = valor; valor = "";}
		valor = valor.trim();
		
		try 
		{	
			if (valor.length() <= 11) { // CPF
				if (valor.length() == 11) {
					String b1 = valor.substring(0, 3);
					String b2 = valor.substring(3, 6);
					String b3 = valor.substring(6, 9);
					String b4 = valor.substring(9, 11);
					// "12345678901" becomes "123.456.789-01".
					retorno = b1 + "." + b2 + "." + b3 + "-" + b4;
				}
				else if (valor.length() == 10) { // CPF sem o 0 a esquerda
					// Ten digits get a leading zero: "1234567890" becomes "012.345.678-90".
					valor = "0"+valor;
					String b1 = valor.substring(0, 3);
					String b2 = valor.substring(3, 6);
					String b3 = valor.substring(6, 9);
					String b4 = valor.substring(9, 11);
					retorno = b1 + "." + b2 + "." + b3 + "-" + b4;
				}
				else { 
					// Other lengths up to 11 are returned trimmed but unformatted.
					retorno = valor; 
				}
			}
			else { // CNPJ
				if (valor.length() == 14) {
					String b1 = valor.substring(0, 2);
					String b2 = valor.substring(2, 5);
					String b3 = valor.substring(5, 8);
					String b4 = valor.substring(8, 12);
					String b5 = valor.substring(12, 14);
					// "12345678000195" becomes "12.345.678/0001-95".
					retorno = b1 + "." + b2 + "." + b3 + "/" + b4 + "-" + b5;
				}
				else if (valor.length() == 15) { // CNPJ com um digito a mais a esquerda, que e ignorado
					// The first character is dropped and the other 14 are formatted as a CNPJ.
					String b1 = valor.substring(1, 3);
					String b2 = valor.substring(3, 6);
					String b3 = valor.substring(6, 9);
					String b4 = valor.substring(9, 13);
					String b5 = valor.substring(13, 15);
					retorno = b1 + "." + b2 + "." + b3 + "/" + b4 + "-" + b5;
				}
				else {
					// Lengths 12, 13 and above 15 are returned trimmed but unformatted.
					retorno = valor; 
				}
			}
		}
		catch (Exception e) {
	    	Log.GravaLog("Valor " + valor);
	    	Log.GravaLog("\nErro" + e.getMessage());
		}
		
		return retorno; 
	}	
	

	/** Pega o conteudo da TAG
	 * @param xml
	 * @param tag, Nome do Nó que se deseja pegar o conteudo
	 * @return Valor do Nó
	 */
	public static String getTagValue(String xml, String tag) {
		
		String closeTag = "/" + tag;
		// Skips the name plus the '>' and stops before the '<' of the closing tag: in "<a>x</a>"
		// with tag "a", from is 3 and to is 4, giving "x". The first occurrence of the name
		// anywhere in the text is used.
		int from = xml.indexOf(tag) + tag.length() + 1;
		int to = xml.indexOf(closeTag) - 1;		

		if ((from >= 0) && (to >= 0)) 
			return xml.substring(from, to);
		else
			return "";
		
	}

	/**
	 * Separa o conteudo de uma tag do XML
	 */

	public static String SeparaTagXml(String Texto, String Chave) {
		// By default only the content is returned, without the tags.
		return SeparaTagXml(Texto, Chave, false);
	}

	public static String SeparaTagXml(String Texto, String Chave, Boolean MantemChave) {

		int PosIni = 0;
		int PosFim = 0;
		String sRetorno = "";
		
		if (Texto == null) return "";

		// Procura pela posicao inicial da tag 
		if (MantemChave) {
			// With MantemChave the result includes the opening '<' and the whole closing tag.
			PosIni = Texto.indexOf(Chave) - 1; // Pega a posica menos o caracter da tag inicial '<'
			PosFim = Texto.indexOf("</" + Chave) + Chave.length() + 3; // Pega a posicao mais os caracteres '</>'
			// When the closing tag is not found without a prefix, the "ns2:" tag is used.
			if (Texto.indexOf("</" + Chave) < 0) {
				PosIni = Texto.indexOf("ns2:" + Chave) - 1;
				PosFim = Texto.indexOf("</ns2:" + Chave) + Chave.length() + 7; // Pega a posicao mais os caracteres '</ns2:>'
			}			
			// An absent key gives a start of -2, so the result stays empty.
			if (PosIni > -1)  
				sRetorno = Texto.substring(PosIni, PosFim);
		}
		else {
			sRetorno = getTagValue(Texto, Chave);
			// Retries with the "ns2:" prefix when nothing was found.
			if (sRetorno == "")
				sRetorno = getTagValue(Texto, "ns2:" + Chave);
		}	
		return sRetorno;
	}	
	
	public static String SeparaCampos(String pLinha, int pPosicao, String pSeparador) {	
	  // Separa a linha em campos pelo separador informado
	  String[] array = pLinha.split(pSeparador);

	  // pPosicao is zero-based, and a position past the last field throws. pSeparador is a regular
	  // expression for String.split, and trailing empty fields are dropped.
	  return array[pPosicao];
		
	}

	public static String AcertaString(String pCampo) {
		// Retorna vazio se o campo for nulo.
		if (pCampo == null) return "";
		return pCampo;			
	}	
	
	/**
	 * Funcao que retorna a data hora atual do sitema formatada para Eventos.
	 */
	public static String getDataHoraAtualFusoHorarioT() {
		
		Date data = new Date();
		
		SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.getDefault());
		
		// Gives, e.g., "2017-07-07T10:15:30-0300"; the offset has no colon.
		String retorno = formatador.format(data).replace(" ", "T");
		
		return retorno;
	}
	
	/**
	 * Funcao que retorna a data hora atual do sitema formatada para Eventos.
	 */
	public static String getDataHoraAtualFusoHorario() {
		
		Date data = new Date();
		
		SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.getDefault());
		
		String retorno = formatador.format(data);
		
		return retorno;
	}	
	
	
	/**
	 * Funcao que retorna a data hora atual do sitema.
	 */
	public static String getDataHoraAtual() {
		
		Date data = new Date();
		
		SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		
		String retorno = formatador.format(data);
		
		return retorno;
	}	
	
	/**
	 * Funcao que retorna a data hora atual do sitema com T.
	 */
	public static String getDataHoraAtualT() {
		
		Date data = new Date();
		
		SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		
		// Same text as getDataHoraAtual, with a "T" between date and time.
		String retorno = formatador.format(data).replace(" ", "T");

		return retorno;
	}		
	

	/**
	 * Funcao que retorna a data atual do sistema no formato yyyymmdd.
	 */	
	
	public static String getDataAtualyyyymmdd() {
		
		Date data = new Date();
		
		SimpleDateFormat formatador = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		
		String retorno = formatador.format(data);
		
		return retorno;
	}		

	
	/**
	 * Funcao que retorna a hora atual do sistema no formato HHmmss.
	 */	
	public static String getHoraAtualHHmmss() {
		
		Date data = new Date();
		
		SimpleDateFormat formatador = new SimpleDateFormat("HHmmss", Locale.getDefault());
		
		String retorno = formatador.format(data);
		
		return retorno;
	}	
}
