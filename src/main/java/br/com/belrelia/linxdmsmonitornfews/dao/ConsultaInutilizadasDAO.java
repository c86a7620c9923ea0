/*
 * Lists ldn_reqandamento rows whose kind is INUTILIZACAO or CANCINUT and whose status is 102,
 * mapping each one to a ConsultaInutilizadasSaida. Filters from every input entry are ANDed onto
 * the base query: issuer CNPJs, a LIKE over the series and number positions of CHAVE_NFE, and an
 * inclusive date range. No XML is parsed and every fetched row is kept. The document and series
 * are cut from CHAVE_NFE at offsets that depend on the key's length.
 */
package br.com.belrelia.linxdmsmonitornfews.dao;

import br.com.belrelia.linxdmsmonitornfews.Conexao;
import br.com.belrelia.linxdmsmonitornfews.Log;
import br.com.belrelia.linxdmsmonitornfews.Rotinas;
import br.com.belrelia.linxdmsmonitornfews.modelo.ConsultaInutilizadasEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.ConsultaInutilizadasSaida;
import br.com.belrelia.linxdmsmonitornfews.modelo.ListaCnpj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ConsultaInutilizadasDAO
{
    /**
     * Returns null when anything throws, including a non-numeric document or series, or a key too
     * short for the substring offsets.
     */
    public static List <ConsultaInutilizadasSaida> listaNotas(List <ConsultaInutilizadasEntrada> parametro_entrada)
    {
        List <ConsultaInutilizadasSaida> list_ConsultaInutilizadasSaida = new ArrayList <>();

        String sql = "" +
                "select SEQUENCIA, CHAVE_NFE, ID_SERVER, ID_INSTANCIA, " +
                " EMITENTE, DATA_HORA, CODIGO_STATUS, DESCR_STATUS, " +
                " XML_RETORNO, XML_ENVIADO " +
                " from ldn_reqandamento " +
                " where TIPO_KIND in ('INUTILIZACAO', 'CANCINUT') " +
                "   and CODIGO_STATUS = 102 ";

        try (Connection bd = Conexao.getConnection())
        {
            List <String> parametros = new ArrayList <>();

            for (ConsultaInutilizadasEntrada p : parametro_entrada)
            {
                if (p.getCNPJEmitente()!=null){
                    if (!p.getCNPJEmitente().get(0).getCNPJ().equals("todos")){
                        if (!p.getCNPJEmitente().get(0).getCNPJ().equals("")){
                            sql = sql + " and EMITENTE in(";
                            for (ListaCnpj d : p.getCNPJEmitente()){
                                // Dots, slashes and hyphens are removed, so each value is bound as
                                // bare digits.
                                String Cnpj_Aux = d.getCNPJ().replace(".", "").replace("/", "").replace("-", "");
                                sql = sql + "?,";
                                parametros.add(Cnpj_Aux);
                            }
                            // Removes the last comma before closing the list.
                            sql = sql.substring(0, sql.length()-1) + ") ";
                        }
                    }
                }
                String sChave = "";
                String sDocumento = "";
                String sSerie = "";

                if (p.getDocumento() != null && !p.getDocumento().equals(""))
                {
                    // Pads to nine digits, e.g. "7" gives "000000007", matching the width the
                    // pattern reserves for the number.
                    sDocumento = String.format("%09d", Integer.valueOf(p.getDocumento()));
                }

                if (p.getSerie() != null && !p.getSerie().equals(""))
                {
                    sSerie = String.format("%03d", Integer.valueOf(p.getSerie()));
                }

                // LIKE pattern over the series and number positions of the access key
                if (!sSerie.equals("")){
                    // Series "5" gives 22 underscores followed by "005", placing the series at
                    // characters 22 to 24.
                    sChave = "______________________" + sSerie;
                }else{
                    sChave = "_________________________";
                }
                if (!sDocumento.equals(""))
                {
                    sChave = sChave + sDocumento;
                }else{
                    sChave = sChave + "_________";
                }
                sChave = sChave + "__________";

                // Both values absent or all zeros means no key clause is added.
                if ((!sDocumento.equals("") && !sDocumento.equals("000000000")) || (!sSerie.equals("") && !sSerie.equals("000")))
                {
                    // Inlined into the text, so no parameter is recorded for it.
                    sql = sql + " and CHAVE_NFE like '%" + sChave + "'";
                }

                String sData = "";

                if (p.getEmissaoI() != null)
                {
                    sData = p.getEmissaoI();

                    sql = sql +
                            " and DATA_HORA >= ?";
                    // Appends midnight for the start date and, below, 23:59:59 for the end date,
                    // so both days are included.
                    parametros.add(Rotinas.formataData(sData) + " 00:00:00");
                }

                if (p.getEmissaoF() != null)
                {
                    sData = p.getEmissaoF();

                    sql = sql +
                            " and DATA_HORA <= ?";
                    parametros.add(Rotinas.formataData(sData) + " 23:59:59");
                }

            }

            sql = sql + " FOR READ ONLY ";

            Log.GravaLog("SQL: " + sql);
                
            PreparedStatement cmd = bd.prepareStatement(sql);
            for (int i = 0; i < parametros.size(); i++)
            {
                // Values are bound in the order their placeholders were appended.
                cmd.setString(i + 1, parametros.get(i));
            }
            ResultSet cursor = cmd.executeQuery();
            while (cursor.next())
            {
                ConsultaInutilizadasSaida consultaInutilizadasSaida = new ConsultaInutilizadasSaida();

                consultaInutilizadasSaida.setServer(cursor.getString("ID_SERVER"));

                consultaInutilizadasSaida.setInstancia(cursor.getString("ID_INSTANCIA"));

                
                // Keys longer than 41 characters use the same offsets as the event queries.
                // Shorter keys are read two positions earlier, so a 41-character key gives the
                // series from characters 21 to 22 and the number from 24 to 31. A key under 32
                // characters throws, and the call returns null.
                if (cursor.getString("CHAVE_NFE").length() > 41 ){
                    
                    consultaInutilizadasSaida.setDocumento(cursor.getString("CHAVE_NFE").substring(26, 34));

                    consultaInutilizadasSaida.setSerie(cursor.getString("CHAVE_NFE").substring(23, 25));
                    
                }else{ 
                    
                    consultaInutilizadasSaida.setDocumento(cursor.getString("CHAVE_NFE").substring(24, 32));

                    consultaInutilizadasSaida.setSerie(cursor.getString("CHAVE_NFE").substring(21, 23));
                
                }
                consultaInutilizadasSaida.setChave(cursor.getString("CHAVE_NFE"));

                consultaInutilizadasSaida.setData(cursor.getString("DATA_HORA"));

                consultaInutilizadasSaida.setStatus(cursor.getString("CODIGO_STATUS") + "-" + cursor.getString("DESCR_STATUS"));

                // The response XML is copied as is, without extracting any tag.
                consultaInutilizadasSaida.setXML(cursor.getString("XML_RETORNO"));

                list_ConsultaInutilizadasSaida.add(consultaInutilizadasSaida);
                
            }

        }
        catch (Exception e)
        {
            Log.GravaLog("ERRO: " + e.getMessage());
            
            // Null marks a failure; an empty list means no matching rows.
            return null;
        }

        return list_ConsultaInutilizadasSaida;
    }
}
