/*
 * Reads LDN_DESTDFE rows and maps each one to a DocumentosDestinadosSaida, optionally filtered by
 * recipient CNPJs, one issuer CNPJ, part of the company name and an emission date range. The
 * statement and its parameter list are rebuilt for each input entry, so only the last entry's
 * filters reach prepareStatement. Each row's last event code is translated into a Portuguese
 * label. Any exception is logged and returned as null.
 */
package br.com.belrelia.linxdmsmonitornfews.dao;

import br.com.belrelia.linxdmsmonitornfews.Conexao;
import br.com.belrelia.linxdmsmonitornfews.Log;
import br.com.belrelia.linxdmsmonitornfews.Rotinas;
import br.com.belrelia.linxdmsmonitornfews.modelo.DocumentosDestinadosEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.DocumentosDestinadosSaida;
import br.com.belrelia.linxdmsmonitornfews.modelo.ListaCnpj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class DocumentosDestinadosDAO
{
    /**
     * One Connection serves the whole call and is closed by the try block.
     */
    public static List <DocumentosDestinadosSaida> listaDocumentosDestinados(List <DocumentosDestinadosEntrada> parametro_entrada)
    {
        List <DocumentosDestinadosSaida> list_DocumentosDestinadosSaida = new ArrayList <>();

        String sql = "";

        try (Connection bd = Conexao.getConnection())
        {
            List <String> parametros = new ArrayList <>();

            for (DocumentosDestinadosEntrada p : parametro_entrada)
            {
                // The 1=1 lets every optional filter begin with " and".
                sql = "select * from LDN_DESTDFE where 1=1 ";
                // Cleared together with sql so the placeholders and values stay matched for the
                // entry being built.
                parametros.clear();

                if (p.getCNPJDestinatario() != null)
                {
                    if (!p.getCNPJDestinatario().get(0).getCNPJ().equals("todos")){
                     sql = sql + " and CNPJ in(";
                        for (ListaCnpj d : p.getCNPJDestinatario()){
                            String Cnpj_Aux = d.getCNPJ().replace(".", "").replace("/", "").replace("-", "");
                            sql = sql + "?,";
                            parametros.add(Cnpj_Aux);
                        }
                        // Trims the trailing comma, turning "in(?,?," into "in(?,?) ".
                        sql = sql.substring(0, sql.length()-1) + ") ";
                    }
                }

                if (p.getCNPJEmitente() != null && !p.getCNPJEmitente().equals(""))
                {
                    // The normalised CNPJ is written back into the caller's entry object as well
                    // as being bound.
                    p.setCNPJEmitente(p.getCNPJEmitente().replace(".", "").replace("/", "").replace("-", ""));

                    sql = sql + " and CNPJ_EMITENTE = ?";
                    parametros.add(p.getCNPJEmitente());
                }

                if (p.getRazaoSocial() != null )
                {
                    sql = sql + " and RAZAO_SOCIAL like ?";
                    // Wrapped in % so the name can match anywhere in RAZAO_SOCIAL; an empty string
                    // matches every non-null name.
                    parametros.add("%" + p.getRazaoSocial() + "%");
                }

                String sData = "";

                if (p.getEmissaoI() != null)
                {
                    sData = p.getEmissaoI();

                    sql = sql +
                            " and DT_EMISSAO >= ?";
                    // Dates are bound without a time part, unlike in the ldn_reqandamento queries.
                    parametros.add(Rotinas.formataData(sData));
                }

                if (p.getEmissaoF() != null)
                {
                    sData = p.getEmissaoF();

                    sql = sql +
                            " and DT_EMISSAO <= ?";
                    parametros.add(Rotinas.formataData(sData));
                }

            // Sits inside the loop because sql is rebuilt for each entry.
            sql = sql + " FOR READ ONLY ";

            }

            Log.GravaLog("SQL: " + sql);
        
            PreparedStatement cmd = bd.prepareStatement(sql);
            for (int i = 0; i < parametros.size(); i++)
            {
                cmd.setString(i + 1, parametros.get(i));
            }
            ResultSet cursor = cmd.executeQuery();

            while (cursor.next())
            {
                DocumentosDestinadosSaida docDestinadosSaida = new DocumentosDestinadosSaida();

                docDestinadosSaida.setServer(cursor.getString("ID_SERVER"));

                docDestinadosSaida.setInstancia(cursor.getString("ID_INSTANCIA"));

                docDestinadosSaida.setCNPJDestinatario(cursor.getString("CNPJ"));

                docDestinadosSaida.setCNPJEmitente(cursor.getString("CNPJ_EMITENTE"));

                docDestinadosSaida.setRazaoSocial(cursor.getString("RAZAO_SOCIAL"));

                docDestinadosSaida.setDocumento(cursor.getString("NRO_DOCUMENTO"));

                docDestinadosSaida.setSerie(cursor.getString("SERIE_DOCUMENTO"));

                // The stored date is passed through Rotinas.formataData before it is returned.
                docDestinadosSaida.setDataEmissao(Rotinas.formataData(cursor.getString("DT_EMISSAO")));

                docDestinadosSaida.setNfe(cursor.getString("CHAVE_NFE"));

                docDestinadosSaida.setValorTotal(cursor.getString("VAL_DOCUMENTO"));

                docDestinadosSaida.setStatus(cursor.getString("STATUS_DOCTO"));

                docDestinadosSaida.setEvento(cursor.getString("ULTIMO_EVENTO"));
                
                if (docDestinadosSaida.getEvento()!=null){
                    // A non-numeric event code throws and the whole call returns null; a null code
                    // leaves the description unset.
                    switch (Integer.parseInt(docDestinadosSaida.getEvento())){
                        case 210200:
                            docDestinadosSaida.setEventoDesc("Confirmação da Operação");
                            break;
                        case 210210:
                            docDestinadosSaida.setEventoDesc("Ciência da Operação");
                            break;
                        case 210220:
                            docDestinadosSaida.setEventoDesc("Desconhecimento da Operação");
                            break;
                        case 210240:
                            docDestinadosSaida.setEventoDesc("Operação não Realizada");
                            break;
                        // Any other code still gets a label, so every non-null event ends up with
                        // a description.
                        default:
                            docDestinadosSaida.setEventoDesc("Evento desconhecido");
                            break;
                    }
                }
            
                docDestinadosSaida.setAmbiente(cursor.getString("AMBIENTE"));

                // Opcao starts empty for every row.
                docDestinadosSaida.setOpcao("");

                list_DocumentosDestinadosSaida.add(docDestinadosSaida);
            }

            
        }
        catch (Exception e)
        {
            Log.GravaLog("ERRO: " + e.getMessage());
            
            // Callers get null on failure and an empty list when nothing matched.
            return null;
        }

        return list_DocumentosDestinadosSaida;
    }
}
