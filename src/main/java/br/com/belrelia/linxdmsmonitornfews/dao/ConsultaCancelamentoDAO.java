/*
 * Builds and runs a filtered query over ldn_reqandamento for EVENTO rows with status 135 or 136,
 * then keeps only the rows whose returned XML carries event type 110111, mapping each one into a
 * ConsultaCancelamentoSaida. Each input entry appends AND clauses for issuer CNPJs, the series and
 * number positions of the access key, and a date range. Bound values go into parametros in the
 * same order as their placeholders. Any exception is logged and turns the result into null.
 */
package br.com.belrelia.linxdmsmonitornfews.dao;

import br.com.belrelia.linxdmsmonitornfews.Conexao;
import br.com.belrelia.linxdmsmonitornfews.Log;
import br.com.belrelia.linxdmsmonitornfews.Rotinas;
import br.com.belrelia.linxdmsmonitornfews.modelo.ConsultaCancelamentoEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.ConsultaCancelamentoSaida;
import br.com.belrelia.linxdmsmonitornfews.modelo.ListaCnpj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ConsultaCancelamentoDAO
{
    /**
     * Clauses from every entry are ANDed onto one statement, so a second entry narrows the result
     * rather than widening it; an empty input runs the base query alone.
     */
    public static List <ConsultaCancelamentoSaida> listaNotas(List <ConsultaCancelamentoEntrada> parametro_entrada)
    {
        List <ConsultaCancelamentoSaida> list_ConsultaCancelamentoSaida = new ArrayList <>();
        
        String sql = "" +
                "select SEQUENCIA, CHAVE_NFE, ID_SERVER, ID_INSTANCIA, " +
                " EMITENTE, DATA_HORA, CODIGO_STATUS, DESCR_STATUS, " +
                " XML_RETORNO, XML_ENVIADO " +
                " from ldn_reqandamento " +
                " where TIPO_KIND = 'EVENTO' " +
                "   and CODIGO_STATUS in (135, 136) ";

        try (Connection bd = Conexao.getConnection())
        {
            List <String> parametros = new ArrayList <>();

            for (ConsultaCancelamentoEntrada p : parametro_entrada)
            {
                if (p.getCNPJEmitente()!=null){
                    if (!p.getCNPJEmitente().get(0).getCNPJ().equals("todos")){
                        if (!p.getCNPJEmitente().get(0).getCNPJ().equals("")){
                            sql = sql + " and EMITENTE in(";
                            for (ListaCnpj d : p.getCNPJEmitente()){
                                // Punctuation is stripped before binding, e.g.
                                // "12.345.678/0001-00" becomes "12345678000100".
                                String Cnpj_Aux = d.getCNPJ().replace(".", "").replace("/", "").replace("-", "");
                                sql = sql + "?,";
                                parametros.add(Cnpj_Aux);
                            }
                            // Drops the trailing comma, so "in(?,?," becomes "in(?,?) ".
                            sql = sql.substring(0, sql.length()-1) + ") ";
                        }
                    }
                }
                
                String sChave = "";
                String sDocumento = "";
                String sSerie = "";

                if (p.getDocumento() != null && !p.getDocumento().equals(""))
                {
                    // Zero-pads to nine digits, so "123" gives "000000123"; non-numeric text
                    // throws NumberFormatException and the method returns null.
                    sDocumento = String.format("%09d", Integer.valueOf(p.getDocumento()));
                }

                if (p.getSerie() != null && !p.getSerie().equals(""))
                {
                    sSerie = String.format("%03d", Integer.valueOf(p.getSerie()));
                }

                // LIKE pattern over the series and number positions of the access key
                if (!sSerie.equals("")){
                    // With series "1" and document "123" the pattern is 22 underscores, "001",
                    // "000000123" and 10 underscores: 44 characters matched against the end of
                    // CHAVE_NFE.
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

                // If neither value is given, or both are all zeros, no key filter is added even
                // though sChave was built.
                if ((!sDocumento.equals("") && !sDocumento.equals("000000000")) || (!sSerie.equals("") && !sSerie.equals("000")))
                {
                    // The pattern is inlined rather than bound, so nothing is added to parametros
                    // here and the placeholders stay in step with their values.
                    sql = sql + " and CHAVE_NFE like '%" + sChave + "'";
                }

                String sData = "";

                if (p.getEmissaoI() != null)
                {
                    sData = p.getEmissaoI();

                    sql = sql +
                            " and DATA_HORA >= ?";
                    // The time suffixes make the range cover whole days, midnight on the first
                    // through 23:59:59 on the last.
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
                // JDBC indexes start at 1; every value is bound as a string in the order its
                // placeholder was appended.
                cmd.setString(i + 1, parametros.get(i));
            }
            ResultSet cursor = cmd.executeQuery();
            String sXmlretorno = "";
            String sTpEvento = "";
            
            while (cursor.next())
            {
                sXmlretorno = cursor.getString("xml_retorno");
                sTpEvento = Rotinas.SeparaTagXml(sXmlretorno,"tpEvento");

                // Rows with any other event type are fetched but skipped, so the list can be
                // shorter than the result set.
                if (sTpEvento.equals("110111")){
                
                    ConsultaCancelamentoSaida consultaCancelamentoSaida = new ConsultaCancelamentoSaida();

                    consultaCancelamentoSaida.setServer(cursor.getString("ID_SERVER"));

                    consultaCancelamentoSaida.setInstancia(cursor.getString("ID_INSTANCIA"));

                    // Offsets follow the layout of the LIKE pattern: characters 26 to 33 are the
                    // last eight digits of the number, and 23 to 24 are the last two digits of the
                    // series.
                    consultaCancelamentoSaida.setDocumento(cursor.getString("CHAVE_NFE").substring(26, 34));

                    consultaCancelamentoSaida.setSerie(cursor.getString("CHAVE_NFE").substring(23, 25));

                    consultaCancelamentoSaida.setChave(cursor.getString("CHAVE_NFE"));

                    consultaCancelamentoSaida.setData(cursor.getString("DATA_HORA"));

                    consultaCancelamentoSaida.setStatus(cursor.getString("CODIGO_STATUS") + "-" + cursor.getString("DESCR_STATUS"));

                    consultaCancelamentoSaida.setXML(sXmlretorno);

                    list_ConsultaCancelamentoSaida.add(consultaCancelamentoSaida);

                
                }
                
            }

        }
        catch (Exception e)
        {
            Log.GravaLog("ERRO: " + e.getMessage());
            
            // Null signals failure, while an empty list means the query ran and matched nothing.
            return null;
        }

        return list_ConsultaCancelamentoSaida;
    }
}
