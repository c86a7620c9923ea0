/*
 * Loads the XML_ENVIADO text of LDN_REQANDAMENTO rows whose SEQUENCIA matches the ids of the given
 * entries. It then checks each document against the NF-e XSD on disk and parses it with DOCTYPE
 * declarations refused. It returns one ValidaXmlSaida per row, with status OK or ERRO. A failure
 * in one document is recorded only in that row's result, but a connection or query failure returns
 * null.
 */
package br.com.belrelia.linxdmsmonitornfews.dao;

import br.com.belrelia.linxdmsmonitornfews.Conexao;
import br.com.belrelia.linxdmsmonitornfews.Log;
import br.com.belrelia.linxdmsmonitornfews.modelo.ValidaXmlEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.ValidaXmlSaida;

import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class ValidaXmlDAO {
	
	public static List<ValidaXmlSaida> validaXml(List<ValidaXmlEntrada> parametro_entrada){

		List<ValidaXmlSaida> list_ValidaXml = new ArrayList<ValidaXmlSaida>();
		String sql = "select XML_ENVIADO from LDN_REQANDAMENTO where 1=1 ";
		
		try (Connection bd = Conexao.getConnection()) {
			
			// An empty list adds no SEQUENCIA filter, so every row of the table is validated; a
			// null list throws here and the method returns null.
			if(!parametro_entrada.isEmpty()){
				sql += " and SEQUENCIA in(";
				for(ValidaXmlEntrada p : parametro_entrada){
					sql += "?,";
				}
				// Drops the trailing comma and closes the list, e.g. three entries give " and
				// SEQUENCIA in(?,?,?)".
				sql = sql.substring(0, sql.length() - 1) + ")";
			}
			
			sql	+= " FOR READ ONLY ";
			
			Log.GravaLog("SQL: "+sql);
			PreparedStatement cmd = bd.prepareStatement(sql);
			int indice = 1;
			for(ValidaXmlEntrada p : parametro_entrada){
				cmd.setObject(indice++, p.getId());
			}
			ResultSet cursor = cmd.executeQuery();
			String sXml = "";
			
			while(cursor.next()){
			
				sXml = cursor.getString("XML_ENVIADO");
				
				ValidaXmlSaida validaXml = new ValidaXmlSaida();
				
				SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
				
				try{						
					
					// The XSD path is built from the process working directory, so the process
					// must run from the folder that holds webapps.
					String sCaminho = new File("").getAbsolutePath();
					
					Log.GravaLog("AbsolutePath: "+sCaminho);
					
					// esquema XSD da NF-e dentro da aplicação publicada
					sCaminho += "/webapps/LinxDMSMonitorNFeWS/WEB-INF/classes/br/com/belrelia/linxdmsmonitornfews/esquema/v3.10/nfe_v3.10.xsd";
					sCaminho = sCaminho.replaceAll(" ", "%20");
					URL xsdPath = new URL("file:///"+sCaminho);
					
					Schema schema = factory.newSchema(new StreamSource(xsdPath.toURI().toString()));
					Validator validator = schema.newValidator();     			
					validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
					validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
					// Validation throws on the first schema violation, which jumps to the catch
					// below and marks the row ERRO.
					validator.validate(new StreamSource(new StringReader(sXml)));
					
					DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
					// With this feature any document containing a DOCTYPE fails to parse and
					// becomes ERRO even after passing validation; the parsed tree is discarded.
					fact.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					DocumentBuilder builder = fact.newDocumentBuilder();
					builder.parse(new InputSource(new StringReader(sXml)));
					
					validaXml.setStatus("OK");
	
				}catch(Exception e){
					
					validaXml.setStatus("ERRO");
					validaXml.setDescricao(e.getLocalizedMessage());
					
					if(e instanceof SAXParseException){ 
						
						Log.GravaLog("XML Parse Error on Col: "+((SAXParseException)e).getColumnNumber()+" | Lin: "+((SAXParseException)e).getLineNumber()+" - "+((SAXParseException)e).getLocalizedMessage());
					}
	
				}
					
				// The result carries only status and description, so callers can match it to a row
				// only by its position in the list.
				list_ValidaXml.add(validaXml);
			}
			
				return list_ValidaXml;
	
		}catch(Exception e){
			Log.GravaLog("ERRO ValidaXmlDAO: "+e);
			// Returns null rather than an empty list, so callers must check for null.
			return null;
		}
	}

}
