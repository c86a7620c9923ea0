/*
 * Converts one authorized NF-e XML (an nfeProc document) read from a stream into a
 * semicolon-separated text layout of numbered records, and saves it as a file in the input folder
 * registered for the recipient company. listaArquivosTxt reads the whole stream into one string
 * and loads it into LeXmlString. It then appends record lines in a fixed order to the static
 * listaArqTxt: header, identification, references, parties, one block per item, totals, transport,
 * billing and additional information. Some lines are added directly and the rest go through
 * MontaRegistro, which drops a record when all its values are empty. Only after every line is
 * built does it open a database connection, look up the folder by the recipient's document and
 * write the lines. The method returns null for a null stream or XML that fails to load, otherwise
 * a one-entry list whose status is OK or ERRO.
 */
package br.com.belrelia.linxdmsmonitornfews.dao;

import br.com.belrelia.linxdmsmonitornfews.Conexao;
import br.com.belrelia.linxdmsmonitornfews.Log;
import br.com.belrelia.linxdmsmonitornfews.Rotinas;
import br.com.belrelia.linxdmsmonitornfews.modelo.GeraTxtSaida;
import br.com.belrelia.linxdmsmonitornfews.modelo.LeXmlString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members. The record list is a class-level field that both methods write to, so
 * the text being built belongs to the class rather than to a single call. Each call to
 * listaArquivosTxt starts by clearing it.
 */
public class GeraTxtDAO {
    
    /**
     * Accumulates the output lines, one string per record, in the order they will appear in the
     * file. listaArquivosTxt clears it, appends to it and finally writes it out. MontaRegistro
     * appends to the same list, so its lines fall in between the direct appends in call order.
     */
    private static List<String> listaArqTxt = new ArrayList<String>();
    
    /**
     * Runs the whole conversion in one pass. It reads the XML, builds the record lines, looks up
     * the output folder and writes the file. There are three kinds of outcome. A null stream or an
     * XML that CarregaXml rejects returns null, not a list. A missing folder row returns a list
     * with one ERRO entry, and so does any exception caught below. A written file returns a list
     * with one OK entry holding the full path. Callers must handle the null case separately from
     * the list cases.
     */
    public static List<GeraTxtSaida> listaArquivosTxt(InputStream pisArquivo) {
        // sAux is scratch space reused for several unrelated tag reads. sChaveAcesso keeps the
        // 44-character key for the output file name and the messages.
        String sAux = "", sChaveAcesso = "";
        // One result object is shared by every branch. Each branch sets its status and message and
        // adds it to the list, so a returned list has at most this one entry.
        GeraTxtSaida arquivoSaida = new GeraTxtSaida();
        // This list is what callers receive, except on the two early null returns.
        List<GeraTxtSaida> list_GeraTxtSaida = new ArrayList<>();
        // Starts as null so the finally block can tell whether a connection was ever opened. It
        // stays null on the early returns and on any exception raised before the folder lookup.
        Connection bd = null;
        
        try {
            
            // Clearing here, before the null check, means that even a call returning null leaves
            // the shared list empty rather than holding the previous note's lines.
            listaArqTxt.clear();
            
            // Collects the human-readable summary line for this note. It is only printed to
            // standard output further down; it is neither returned nor written to the file.
            List<String> listaRetorno = new ArrayList<String>();
            
            // With no stream there is nothing to convert. The method returns null at once, without
            // logging and without touching the database.
            if(pisArquivo == null)
                return null;

            // funcoes 
            LeXmlString xml = new LeXmlString();

            //carrega xml
            InputStreamReader isr= new InputStreamReader(pisArquivo);
            // The InputStreamReader decodes with the platform default charset, because none is
            // given. The stream is read to its end but not closed here, so the caller still owns
            // it.
            BufferedReader br1= new BufferedReader(isr);
            // sConteudoXml receives the whole document; sLinha holds one line at a time.
            String sConteudoXml = "", sLinha = "";
            // readLine strips the line terminators, so the loop stops when the stream is exhausted
            // and the pieces are joined with nothing between them.
            while( (sLinha = br1.readLine() ) != null){
                // Lines are joined with no separator. For example, "<a>" followed by "<b>x</b>"
                // becomes "<a><b>x</b>", and a text value broken across two lines, such as "Rua"
                // and "Central", becomes "RuaCentral".
                sConteudoXml+=sLinha;
            }

            // When the XML cannot be loaded, the method returns null as it does for a null stream.
            // No ERRO entry is produced and nothing is logged, and every later read depends on
            // this load succeeding.
            if (!xml.CarregaXml(sConteudoXml))
                return null;

            // Registro 0000 - Abertura do arquivo digital e identificacao da versao do leiaute
            listaArqTxt.add("0000;" + xml.LeAtributo("nfeProc", "versao") + ";ENVIO");

            // Registro 1000 - Inicio do Arquivo. Inicio do conteudo da Tag NFe
            listaArqTxt.add("1000;000000001");

            // The recipient's CNPJ is read first. This value later selects the output folder and
            // appears in the summary and error messages.
            String sLcCnpj = xml.LeTag("dest", "CNPJ");

            // The CPF fallback covers recipients who are individuals. If both tags are empty, the
            // value stays "".
            if (sLcCnpj.equals(""))
                sLcCnpj = xml.LeTag("dest", "CPF");

            // The Id attribute of infNFe is "NFe" followed by the 44-digit access key, 47
            // characters in all. substring(3, 47) keeps characters 3 through 46, which is exactly
            // the key. A shorter Id makes substring throw StringIndexOutOfBoundsException, which
            // the catch below turns into an ERRO result.
            sChaveAcesso = xml.LeAtributo("infNFe", "Id").substring(3, 47);
            // Builds the single summary line, combining the key with the recipient document chosen
            // above. The bracketed text before the key is fixed text in the literal.
            listaRetorno.add("Arquivo: [' + ExtractFileName(sLcNome) + '] - NF-e: [" + sChaveAcesso + "] - " +
                "Destinatario: [" + sLcCnpj + "]");

            // Registro 2000 - Inicio do conteudo da Tag infNFe
            listaArqTxt.add("2000;" + xml.LeAtributo("infNFe", "versao") + ";" + xml.LeAtributo("infNFe", "Id"));

            // Registro 2100 - Identificacao da NF-e
            listaArqTxt.add("2100;" + xml.LeTag("ide", "cUF") + ";" + xml.LeTag("ide", "cNF") + ";" +
                xml.LeTag("ide", "natOp") + ";" + xml.LeTag("ide", "indPag") + ";" +
                xml.LeTag("ide", "mod") + ";" + xml.LeTag("ide", "serie") + ";" + xml.LeTag("ide", "nNF") + ";" +
                xml.LeTag("ide", "dhEmi") + ";" + xml.LeTag("ide", "dhSaiEnt") + ";" +
                xml.LeTag("ide", "tpNF") + ";" + xml.LeTag("ide", "idDest") + ";" + xml.LeTag("ide", "cMunFG") + ";" +
                xml.LeTag("ide", "tpImp") + ";" + xml.LeTag("ide", "tpEmis") + ";" +
                xml.LeTag("ide", "cDV") + ";" + xml.LeTag("ide", "tpAmb") + ";" + xml.LeTag("ide", "finNFe") + ";" +
                xml.LeTag("ide", "indFinal") + ";" + xml.LeTag("ide", "indPres") + ";" +
                xml.LeTag("ide", "procEmi") + ";" + xml.LeTag("ide", "verProc"));

            // One pass per NFref. Each presence test counts its tag inside the i-th NFref only, and
            // the fields are read from that NFref, which holds one reference.
            int iQuantidadeTags = xml.QuantidadeTags("NFref");
            // When a given NFref contains none of the five tags tested below, its pass adds no
            // line. Several records can come from one NFref only if it holds more than one of the
            // tags.
            for (int i = 0; i < iQuantidadeTags; i++) {
                // Registro 2110 - Seq * - NF-e referenciada
                if (xml.QuantidadeTags("NFref", "refNFe", i) > 0)
                    listaArqTxt.add("2110;" + xml.LeTag("NFref", "refNFe", i));

                // Registro 2120 - Seq ? - Documentos fiscais referenciados
                if (xml.QuantidadeTags("NFref", "refNF", i) > 0)
                    listaArqTxt.add("2120;" + xml.LeTag("NFref", "cUF", i) + ";" + xml.LeTag("NFref", "AAMM", i) + ";" +
                        xml.LeTag("NFref", "CNPJ", i) + ";" + xml.LeTag("NFref", "mod", i) + ";" +
                        xml.LeTag("NFref", "serie", i) + ";" + xml.LeTag("NFref", "nNF", i));

                // Registro 2130 - Seq ? - Produtor rural referenciado
                if (xml.QuantidadeTags("NFref", "refNFP", i) > 0)
                    listaArqTxt.add("2130;" + xml.LeTag("NFref", "cUF", i) + ";" + xml.LeTag("NFref", "AAMM", i) +
                        ";" + xml.LeTag("NFref", "CNPJ", i) + xml.LeTag("NFref", "CPF", i) + ";" +
                        xml.LeTag("NFref", "IE", i) + ";" + xml.LeTag("NFref", "mod", i) + ";" +
                        xml.LeTag("NFref", "serie", i) + ";" + xml.LeTag("NFref", "nNF", i));

                // Registro 2140 - Seq ? - CT-e referenciado
                if (xml.QuantidadeTags("NFref", "refCTe", i) > 0)
                    listaArqTxt.add("2140;" + xml.LeTag("NFref", "refCTe", i));

                // Registro 2150 - Seq ? - Cupons fiscais referenciados
                if (xml.QuantidadeTags("NFref", "refECF", i) > 0)
                    listaArqTxt.add("2150;" + xml.LeTag("NFref", "mod", i) + ";" + xml.LeTag("NFref", "nECF", i) + ";" +
                        xml.LeTag("NFref", "nCOO", i));
            }

            // dhCont is the contingency timestamp from ide. An empty result means the note was
            // issued normally.
            sAux = xml.LeTag("ide","dhCont");
            // Record 2180 is written only when that timestamp is present. The justification xJust
            // is read only in that case and may itself be empty.
            if (!sAux.equals("")) {
                // Registro 2180 - Identificação de Contingência
                listaArqTxt.add("2180;" + sAux + ";" + xml.LeTag("ide","xJust"));
            }

            // Registro 2200 - Identificacao do Emitente da NF-e
            listaArqTxt.add("2200;" + xml.LeTag("emit", "CNPJ") + xml.LeTag("emit", "CPF") + ";" + xml.LeTag("emit", "xNome") +
                ";" + xml.LeTag("emit", "xFant") + ";" + xml.LeTag("emit", "IE") + ";" + xml.LeTag("emit", "IEST") + ";" +
                xml.LeTag("emit", "IM") + ";" + xml.LeTag("emit", "CNAE") + ";" + xml.LeTag("emit", "CRT"));

            // Registro 2210 - Endereco do Emitente da NF-e
            listaArqTxt.add("2210;" + xml.LeTag("enderEmit", "xLgr") + ";" + xml.LeTag("enderEmit", "nro") +
                ";" + xml.LeTag("enderEmit", "xCpl") + ";" + xml.LeTag("enderEmit", "xBairro") + ";" +
                xml.LeTag("enderEmit", "cMun") + ";" + xml.LeTag("enderEmit", "xMun") + ";" +
                xml.LeTag("enderEmit", "UF") + ";" + xml.LeTag("enderEmit", "CEP") + ";" +
                xml.LeTag("enderEmit", "cPais") + ";" + xml.LeTag("enderEmit", "xPais") + ";" +
                xml.LeTag("enderEmit", "fone"));

            // Registro 2250 - Identificacao da NF-e avulsa
            if (xml.QuantidadeTags("avulsa") > 0)
                listaArqTxt.add("2250;" + xml.LeTag("avulsa", "CNPJ") + ";" + xml.LeTag("avulsa", "xOrgao") + ";" +
                    xml.LeTag("avulsa", "matr") + ";" + xml.LeTag("avulsa", "xAgente") + ";" +
                    xml.LeTag("avulsa", "fone") + ";" + xml.LeTag("avulsa", "UF") + ";" +
                    xml.LeTag("avulsa", "nDAR") + ";" + xml.LeTag("avulsa", "dEmi") + ";" +
                    xml.LeTag("avulsa", "vDAR") + ";" + xml.LeTag("avulsa", "repEmi") + ";" + xml.LeTag("avulsa", "dPag"));

            // Registro 2300 - Identificacao do Destinatario da NF-e
            sAux = xml.LeTag("dest", "CNPJ") + xml.LeTag("dest", "CPF") + xml.LeTag("dest", "idEstrangeiro");
            // sAux concatenates the CNPJ, the CPF and the foreign id with no separator. Only one
            // of them is normally present, so the result is that single document. When all three
            // are empty, record 2300 is skipped, but record 2310 below is still always written.
            if (!sAux.equals("")) {
                    // The fields follow a fixed order. The document comes first, then the name and
                    // the street from enderDest, then indIEDest, IE, ISUF, IM and email, all read
                    // from dest.
                    listaArqTxt.add("2300;" + sAux + ";" + xml.LeTag("dest", "xNome") + ";" + xml.LeTag("enderDest", "xLgr") +
                            ";" + xml.LeTag("dest", "indIEDest") + ";" + xml.LeTag("dest", "IE") + ";" + xml.LeTag("dest", "ISUF") +
                            ";" + xml.LeTag("dest", "IM") + ";" + xml.LeTag("dest", "email"));
            }

            // Registro 2310 - Endereco do Destinatario da NF-e
            listaArqTxt.add("2310;" + xml.LeTag("enderDest", "xLgr") + ";" + xml.LeTag("enderDest", "nro") +
                ";" + xml.LeTag("enderDest", "xCpl") + ";" + xml.LeTag("enderDest", "xBairro") + ";" +
                xml.LeTag("enderDest", "cMun") + ";" + xml.LeTag("enderDest", "xMun") + ";" +
                xml.LeTag("enderDest", "UF") + ";" + xml.LeTag("enderDest", "CEP") + ";" +
                xml.LeTag("enderDest", "cPais") + ";" + xml.LeTag("enderDest", "xPais") + ";" + xml.LeTag("enderDest", "fone"));

            // Registro 2400 - Identificacao do Local de Retirada
            if (!xml.LeTag("retirada", "xLgr").equals(""))
                listaArqTxt.add("2400;" + xml.LeTag("retirada", "CNPJ") + xml.LeTag("retirada", "CPF") +
                    ";" + xml.LeTag("retirada", "xLgr") + ";" + xml.LeTag("retirada", "nro") + ";" +
                    xml.LeTag("retirada", "xCpl") + ";" + xml.LeTag("retirada", "xBairro") + ";" +
                    xml.LeTag("retirada", "cMun") + ";" + xml.LeTag("retirada", "xMun") + ";" + xml.LeTag("retirada", "UF"));

            // Registro 2500 - Identificacao do Local de Entrega
            if (!xml.LeTag("entrega", "xLgr").equals(""))
                listaArqTxt.add("2500;" + xml.LeTag("entrega", "CNPJ") + xml.LeTag("entrega", "CPF") + ";" +
                    xml.LeTag("entrega", "xLgr") + ";" + xml.LeTag("entrega", "nro") + ";" +
                    xml.LeTag("entrega", "xCpl") + ";" + xml.LeTag("entrega", "xBairro") + ";" +
                    xml.LeTag("entrega", "cMun") + ";" + xml.LeTag("entrega", "xMun") + ";" + xml.LeTag("entrega", "UF"));

            // Each autXML entry authorized to download the note gets its own 2550 line. With no
            // autXML tags the count is zero and no line is added.
            iQuantidadeTags = xml.QuantidadeTags("autXML");
            // CNPJ and CPF are concatenated with no separator, on the expectation that only one is
            // filled. For example, CNPJ "12345678000199" with an empty CPF gives
            // "2550;12345678000199".
            for (int i = 0; i < iQuantidadeTags; i++) {
                // Registro 2550 - Seq * - Autorizados para download do XML da NF-e
                listaArqTxt.add("2550;" + xml.LeTag("autXML", "CNPJ", i) + xml.LeTag("autXML", "CPF", i));
            }

            // Itens
            iQuantidadeTags = xml.QuantidadeTags("det");
            // These counters are reused for every item and every DI, and each is reassigned before
            // use. iDI and iAdi follow the DI and adi tags in document order, across the items.
            int iQuantidadeTagsIt = 0, iQuantidadeTagsIti = 0, iDI = 0, iAdi = 0;
            // Processes one det item per pass, and all LeTag2 paths start at det, so index i
            // selects the i-th item. Most records go through MontaRegistro. When an item lacks a
            // group, such as veicProd, comb or an ICMS variant, and those reads come back empty,
            // no line is written for it. That is how only the ICMS, PIS and COFINS variants
            // actually present in the item appear in the file.
            for (int i = 0; i < iQuantidadeTags; i++) {
                // Registro 3000 - Seq 1 - Dados do produto ou servico
                String sNVE = "";
                // Counts the NVE tags inside the i-th prod, following the same per-parent counting
                // used for NFref above.
                iQuantidadeTagsIt = xml.QuantidadeTags("prod","NVE",i);

                // With no NVE tag, sNVE stays "" and the NVE field in record 3000 is empty,
                // leaving two adjacent semicolons.
                if (iQuantidadeTagsIt > 0) {
                    // Reads the first NVE of the i-th prod, so the loop below only needs to append
                    // the rest.
                    sNVE = xml.LeTag("prod", i, "NVE", 0);
                    // Starting at 1 puts "##" only between values. For example, three tags A, B
                    // and C give "A##B##C", and a single tag gives just "A".
                    for (int j = 1; j < iQuantidadeTagsIt; j++) {
                        // Appends each further NVE after a "##" separator, so all NVE codes of one
                        // item share a single field of record 3000.
                        sNVE += "##" + xml.LeTag("prod", i, "NVE", j);
                    }
                }
                // Record 3000 is always written, one line per det, even when some of its fields
                // are empty. Because the fields are read from the i-th prod, this assumes each det
                // holds exactly one prod.
                listaArqTxt.add("3000;" + xml.LeTag("prod", "cProd", i) + ";" + xml.LeTag("prod", "cEAN", i) +
                    ";" + xml.LeTag("prod", "xProd", i) + ";" + xml.LeTag("prod", "NCM", i) +
                    ";" + sNVE + ";" + xml.LeTag("prod", "CEST", i) + ";" + xml.LeTag("prod", "EXTIPI", i) +
                    ";" + xml.LeTag("prod", "CFOP", i) + ";" + xml.LeTag("prod", "uCom", i) + ";" +
                    xml.LeTag("prod", "qCom", i) + ";" + xml.LeTag("prod", "vUnCom", i) + ";" +
                    xml.LeTag("prod", "vProd", i) + ";" + xml.LeTag("prod", "cEANTrib", i) + ";" +
                    xml.LeTag("prod", "uTrib", i) + ";" + xml.LeTag("prod", "qTrib", i) + ";" +
                    xml.LeTag("prod", "vUnTrib", i) + ";" + xml.LeTag("prod", "vFrete", i) + ";" +
                    xml.LeTag("prod", "vSeg", i) + ";" + xml.LeTag("prod","vDesc", i) + ";" + xml.LeTag("prod", "vOutro", i) +
                    ";" + xml.LeTag("prod", "indTot", i) + ";" + xml.LeTag("prod", "xPed", i) + ";" +
                    xml.LeTag("prod", "nItemPed", i) + ";" + xml.LeTag("prod", "nFCI", i));

                // Registro 3001 - Seq ? - Declaracoes de importacao
                iQuantidadeTagsIt = xml.QuantidadeTags("prod","DI",i);
                // j counts the DI tags of this item, while iDI is the running document-wide index
                // used for the actual reads. For example, if item 0 has two DIs and item 1 has
                // one, item 0 reads DI 0 and 1 and item 1 reads DI 2. iDI advances only after that
                // DI's additions are written.
                for (int j = 0; j < iQuantidadeTagsIt; j++, iDI++) {
                    // Record 3001 goes through MontaRegistro, so a DI whose eleven fields are all
                    // empty produces no line. Its additions are still read in the loop below.
                    MontaRegistro("3001", new String[]{ xml.LeTag("DI", "nDI", iDI),
                        xml.LeTag("DI", "dDI", iDI), xml.LeTag("DI", "xLocDesemb", iDI),
                        xml.LeTag("DI", "UFDesemb", iDI),
                        xml.LeTag("DI", "dDesemb", iDI),
                        xml.LeTag("DI", "tpViaTransp", iDI),
                        xml.LeTag("DI", "vAFRMM", iDI),
                        xml.LeTag("DI", "tpIntermedio", iDI),
                        xml.LeTag("DI", "CNPJ", iDI),
                        xml.LeTag("DI", "UFTerceiro", iDI),
                        xml.LeTag("DI", "cExportador", iDI) });

                    // Registro 3002 - Seq ? - Adicoes da declaracao de importacao
                    iQuantidadeTagsIti = xml.QuantidadeTags("DI",i,"adi",j);
                    // The addition count is taken with the item index i and this item's DI
                    // position j. The reads use the running iAdi, so additions are taken in
                    // document order across all DIs and items.
                    for (int k = 0; k < iQuantidadeTagsIti; k++, iAdi++) {
                        // Each addition becomes one 3002 line placed right after its DI's 3001
                        // line. The line is written directly, so it appears even when all five
                        // fields are empty.
                        listaArqTxt.add("3002;" + xml.LeTag("adi", "nAdicao", iAdi) + ";" + xml.LeTag("adi", "nSeqAdic", iAdi) + ";" +
                            xml.LeTag("adi", "cFabricante", iAdi) + ";" + xml.LeTag("adi", "vDescDI", iAdi) + ";" + xml.LeTag("adi", "nDraw", iAdi));
                    }
                }

                // Registro 3005 - Seq 1 - Dados de exportacao
                MontaRegistro("3005", new String[]{ xml.LeTag2(new String[]{"det","prod","detExport","nDraw"},i) });

                // Registro 3007 - Seq ? - Exportacao indireta
                MontaRegistro("3007", new String[]{ xml.LeTag2(new String[]{"det","prod","detExport","nRE"},i),
                    xml.LeTag2(new String[]{"det","prod","detExport","chNFe"},i), xml.LeTag2(new String[]{"det","prod","detExport","qExport"},i) });

                // Registro 3010 - Seq 1 - Veiculos novos
                MontaRegistro("3010", new String[]{ xml.LeTag2(new String[]{"det","prod","veicProd","tpOp"},i),
                    xml.LeTag2(new String[]{"det","prod","veicProd","chassi"},i),
                    xml.LeTag2(new String[]{"det","prod","veicProd","cCor"},i),
                    xml.LeTag2(new String[]{"det","prod","veicProd","xCor"},i), xml.LeTag2(new String[]{"det","prod","veicProd","pot"},i),
                    xml.LeTag2(new String[]{"det","prod","veicProd","cilin"},i), xml.LeTag2(new String[]{"det","prod","veicProd","pesoL"},i),
                    xml.LeTag2(new String[]{"det","prod","veicProd","pesoB"},i), xml.LeTag2(new String[]{"det","prod","veicProd","nSerie"},i),
                    xml.LeTag2(new String[]{"det","prod","veicProd","tpComb"},i), xml.LeTag2(new String[]{"det","prod","veicProd","nMotor"},i),
                    xml.LeTag2(new String[]{"det","prod","veicProd","CMT"},i), xml.LeTag2(new String[]{"det","prod","veicProd","dist"},i),
                    xml.LeTag2(new String[]{"det","prod","veicProd","anoMod"},i), xml.LeTag2(new String[]{"det","prod","veicProd","anoFab"},i),
                    xml.LeTag2(new String[]{"det","prod","veicProd","tpPint"},i), xml.LeTag2(new String[]{"det","prod","veicProd","tpVeic"},i),
                    xml.LeTag2(new String[]{"det","prod","veicProd","espVeic"},i), xml.LeTag2(new String[]{"det","prod","veicProd","VIN"},i),
                    xml.LeTag2(new String[]{"det","prod","veicProd","condVeic"},i), xml.LeTag2(new String[]{"det","prod","veicProd","cMod"},i),
                    xml.LeTag2(new String[]{"det","prod","veicProd","cCorDENATRAN"},i), xml.LeTag2(new String[]{"det","prod","veicProd","lota"},i),
                    xml.LeTag2(new String[]{"det","prod","veicProd","tpRest"},i) });

                // Registro 3040 - Seq 1 - Combustiveis - Distribuidoras e Postos
                MontaRegistro("3040", new String[]{ xml.LeTag2(new String[]{"det","prod","comb","cProdANP"},i),
                    xml.LeTag2(new String[]{"det","prod","comb","pMixGN"},i), xml.LeTag2(new String[]{"det","prod","comb","CODIF"},i),
                    xml.LeTag2(new String[]{"det","prod","comb","qTemp"},i), xml.LeTag2(new String[]{"det","prod","comb","UFCons"},i) });

                // Registro 3041 - Seq 1 - Combustiveis - CIDE
                MontaRegistro("3041", new String[]{ xml.LeTag2(new String[]{"det","prod","comb","qBCprod"},i),
                    xml.LeTag2(new String[]{"det","prod","comb","vAliqProd"},i), xml.LeTag2(new String[]{"det","prod","comb","vCIDE"},i) });

                // Registro 3050 - Seq 1 - Controle do RECOPI
                MontaRegistro("3050", new String[]{ xml.LeTag2(new String[]{"det","prod","nRECOPI"},i) });

                // Registro 3090
                MontaRegistro("3090", new String[]{ xml.LeTag2(new String[]{"det","imposto","vTotTrib"},i) });

                // Registro 3100 - Seq 1 - Tributacao do ICMS - Integral
                MontaRegistro("3100", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS00","orig"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS00","CST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS00","modBC"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS00","vBC"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS00","pICMS"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS00","vICMS"},i) });

                // Registro 3103 - Seq 1 - Tributacao do ICMS - Com ICMS ST
                MontaRegistro("3103", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS10","orig"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS10","CST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS10","modBC"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS10","vBC"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS10","pICMS"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS10","vICMS"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS10","modBCST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS10","pMVAST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS10","pRedBCST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS10","vBCST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS10","pICMSST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS10","vICMSST"},i) });

                // Registro 3106 - Seq 1 - Tributacao do ICMS - Com reducao de BC
                MontaRegistro("3106", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS20","orig"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS20","CST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS20","modBC"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS20","pRedBC"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS20","vBC"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS20","pICMS"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS20","vICMS"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS20","vICMSDeson"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS20","motDesICMS"},i) });

                // Registro 3110 - Seq 1 - Tributacao do ICMS - Isenta ou nao tributada e com cobranca do ICMS por ST
                MontaRegistro("3110", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS30","orig"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS30","CST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS30","modBCST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS30","pMVAST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS30","pRedBCST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS30","vBCST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS30","pICMSST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS30","vICMSST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS30","vICMSDeson"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS30","motDesICMS"},i) });

                // Registro 3113 - Seq 1 - Tributacao do ICMS - Isenta ou nao tributada
                MontaRegistro("3113", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS40","orig"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS40","CST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS40","vICMSDeson"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS40","motDesICMS"},i) });

                // Registro 3116 - Seq 1 - Tributacao do ICMS - Diferido
                MontaRegistro("3116", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS51","orig"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS51","CST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS51","modBC"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS51","pRedBC"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS51","vBC"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS51","pICMS"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS51","vICMSOp"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS51","pDif"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS51","vICMSDif"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS51","vICMS"},i) });

                // Registro 3120 - Seq 1 - Tributacao do ICMS - ICMS cobrado anteriormente por ST
                MontaRegistro("3120", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS60","orig"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS60","CST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS60","vBCSTRet"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS60","vICMSSTRet"},i) });

                // Registro 3123 - Seq 1 - Tributacao do ICMS - Com reducao de BC e cobranca do ICMS por ST
                MontaRegistro("3123", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS70","orig"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS70","CST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS70","modBC"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS70","pRedBC"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS70","vBC"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS70","pICMS"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS70","vICMS"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS70","modBCST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS70","pMVAST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS70","pRedBCST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS70","vBCST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS70","pICMSST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS70","vICMSST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS70","vICMSDeson"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS70","motDesICMS"},i) });

                // Registro 3126 - Seq 1 - Tributacao do ICMS - Outras
                MontaRegistro("3126", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS90","orig"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS90","CST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS90","vICMSDeson"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS90","motDesICMS"},i) });

                // Registro 3127 - Seq 1 - Tributacao do ICMS - Outras
                MontaRegistro("3127", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS90","modBC"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS90","vBC"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS90","pRedBC"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS90","pICMS"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS90","vICMS"},i) });

                // Registro 3128 - Seq 1 - Tributacao do ICMS - ST
                MontaRegistro("3128", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS90","modBCST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS90","pMVAST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS90","pRedBCST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS90","vBCST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS90","pICMSST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMS90","vICMSST"},i) });

                // Registro 3130 - Seq 1 - Partilha do ICMS entre a UF de Origem e UF de Destino ou a UF definida na legislacao
                MontaRegistro("3130", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSPart","orig"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSPart","CST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSPart","modBC"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSPart","vBC"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSPart","pRedBC"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSPart","pICMS"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSPart","vICMS"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSPart","modBCST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSPart","pMVAST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSPart","pRedBCST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSPart","vBCST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSPart","pICMSST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSPart","vICMSST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSPart","pBCOp"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSPart","UFST"},i) });

                // Registro 3133 - Seq 1 - Tributacao do ICMS - ICMS ST repasse de ST retida anteriormente em operacoes interestaduais de substituicao tributaria
                MontaRegistro("3133", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSST","orig"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSST","CST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSST","vBCSTRet"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSST","vICMSSTRet"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSST","vBCSTDest"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSST","vICMSSTDest"},i) });

                // Registro 3136 - Seq 1 - Tributacao do ICMS no Simples Nacional - Tributada pelo Simples Nacional com permissao de credito
                MontaRegistro("3136", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN101","orig"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN101","CSOSN"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN101","pCredSN"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN101","vCredICMSSN"},i) });

                // Registro 3140 - Seq 1 - Tributacao do ICMS no Simples Nacional - Tributada pelo Simples Nacional sem permissao de credito
                MontaRegistro("3140", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN102","orig"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN102","CSOSN"},i) });

                // Registro 3143 - Seq 1 - Tributacao do ICMS no Simples Nacional - ST
                MontaRegistro("3143", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN201","orig"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN201","CSOSN"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN201","modBCST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN201","pMVAST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN201","pRedBCST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN201","vBCST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN201","pICMSST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN201","vICMSST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN201","pCredSN"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN201","vCredICMSSN"},i) });

                // Registro 3146 - Seq 1 - Tributacao do ICMS no Simples Nacional - ST para tribitacao pelo Simples Nacional
                MontaRegistro("3146", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN202","orig"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN202","CSOSN"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN202","modBCST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN202","pMVAST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN202","pRedBCST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN202","vBCST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN202","pICMSST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN202","vICMSST"},i) });

                // Registro 3150 - Seq 1 - Tributacao do ICMS no Simples Nacional - ICMS ST cobrado anteriormente
                MontaRegistro("3150", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN500","orig"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN500","CSOSN"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN500","vBCSTRet"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN500","vICMSSTRet"},i) });

                // Registro 3153 - Seq 1 - Tributacao do ICMS no Simples Nacional - Outros
                MontaRegistro("3153", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN900","orig"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN900","CSOSN"},i) });

                // Registro 3154 - Seq 1 - Tributacao do ICMS no Simples Nacional - Outros com tributacao normal
                MontaRegistro("3154", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN900","modBC"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN900","vBC"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN900","pRedBC"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN900","pICMS"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN900","vICMS"},i) });

                // Registro 3155 - Seq 1 - Tributacao do ICMS no Simples Nacional - Outros com ICMS ST
                MontaRegistro("3155", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN900","modBCST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN900","pMVAST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN900","pRedBCST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN900","vBCST"},i), xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN900","pICMSST"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN900","vICMSST"},i) });

                // Registro 3156 - Seq 1 - Tributacao do ICMS no Simples Nacional - Outros com permissao de credito
                MontaRegistro("3156", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN900","pCredSN"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMS","ICMSSN900","vCredICMSSN"},i) });

                // Registro 3180 - Seq 1 - Tributacao do IPI - Declaracoes
                MontaRegistro("3180", new String[]{ xml.LeTag2(new String[]{"det","imposto","IPI","clEnq"},i),
                    xml.LeTag2(new String[]{"det","imposto","IPI","CNPJProd"},i), xml.LeTag2(new String[]{"det","imposto","IPI","cSelo"},i),
                    xml.LeTag2(new String[]{"det","imposto","IPI","qSelo"},i), xml.LeTag2(new String[]{"det","imposto","IPI","cEnq"},i) });

                // Registro 3181 - Seq 1 - Tributacao do IPI - Tributacao
                if (!xml.LeTag2(new String[]{"det","imposto","IPI","IPITrib","vBC"},i).equals(""))
                    MontaRegistro("3181", new String[]{ xml.LeTag2(new String[]{"det","imposto","IPI","IPITrib","CST"},i),
                        xml.LeTag2(new String[]{"det","imposto","IPI","IPITrib","vBC"},i), xml.LeTag2(new String[]{"det","imposto","IPI","IPITrib","pIPI"},i),
                        xml.LeTag2(new String[]{"det","imposto","IPI","IPITrib","vIPI"},i) });

                // Registro 3182 - Seq 1 - Tributacao do IPI - Tributacao por unidade
                if (!xml.LeTag2(new String[]{"det","imposto","IPI","IPITrib","qUnid"},i).equals(""))
                    MontaRegistro("3182", new String[]{ xml.LeTag2(new String[]{"det","imposto","IPI","IPITrib","CST"},i),
                        xml.LeTag2(new String[]{"det","imposto","IPI","IPITrib","qUnid"},i), xml.LeTag2(new String[]{"det","imposto","IPI","IPITrib","vUnid"},i),
                        xml.LeTag2(new String[]{"det","imposto","IPI","IPITrib","vIPI"},i) });

                // Registro 3190 - Seq 1 - Tributacao do IPI - Nao tributado
                MontaRegistro("3190", new String[]{ xml.LeTag2(new String[]{"det","imposto","IPI","IPINT","CST"},i) });

                // Registro 3195 - Seq 1 - Tributacao do Imposto de Importacao
                MontaRegistro("3195", new String[]{ xml.LeTag2(new String[]{"det","imposto","II","vBC"},i),
                    xml.LeTag2(new String[]{"det","imposto","II","vDespAdu"},i), xml.LeTag2(new String[]{"det","imposto","II","vII"},i),
                    xml.LeTag2(new String[]{"det","imposto","II","vIOF"},i) });

                // Registro 3197 - Serv 1 - Tributacao do ISSQN
                MontaRegistro("3197", new String[]{ xml.LeTag2(new String[]{"det","imposto","ISSQN","vBC"},i),
                    xml.LeTag2(new String[]{"det","imposto","ISSQN","vAliq"},i), xml.LeTag2(new String[]{"det","imposto","ISSQN","vISSQN"},i),
                    xml.LeTag2(new String[]{"det","imposto","ISSQN","cMunFG"},i), xml.LeTag2(new String[]{"det","imposto","ISSQN","cListServ"},i),
                    xml.LeTag2(new String[]{"det","imposto","ISSQN","vDeducao"},i), xml.LeTag2(new String[]{"det","imposto","ISSQN","vOutro"},i),
                    xml.LeTag2(new String[]{"det","imposto","ISSQN","vDescIncond"},i), xml.LeTag2(new String[]{"det","imposto","ISSQN","vDescCond"},i),
                    xml.LeTag2(new String[]{"det","imposto","ISSQN","vISSRet"},i), xml.LeTag2(new String[]{"det","imposto","ISSQN","indISS"},i),
                    xml.LeTag2(new String[]{"det","imposto","ISSQN","cServico"},i), xml.LeTag2(new String[]{"det","imposto","ISSQN","cMun"},i),
                    xml.LeTag2(new String[]{"det","imposto","ISSQN","cPais"},i), xml.LeTag2(new String[]{"det","imposto","ISSQN","nProcesso"},i),
                    xml.LeTag2(new String[]{"det","imposto","ISSQN","indIncentivo"},i) });

                // Registro 3200 - Seq 1 - Tributacao do PIS - Aliquota
                MontaRegistro("3200", new String[]{ xml.LeTag2(new String[]{"det","imposto","PIS","PISAliq","CST"},i),
                    xml.LeTag2(new String[]{"det","imposto","PIS","PISAliq","vBC"},i), xml.LeTag2(new String[]{"det","imposto","PIS","PISAliq","pPIS"},i),
                    xml.LeTag2(new String[]{"det","imposto","PIS","PISAliq","vPIS"},i) });

                // Registro 3210 - Seq 1 - Tributacao do PIS - quantidade
                MontaRegistro("3210", new String[]{ xml.LeTag2(new String[]{"det","imposto","PIS","PISQtde","CST"},i),
                    xml.LeTag2(new String[]{"det","imposto","PIS","PISQtde","qBCProd"},i), xml.LeTag2(new String[]{"det","imposto","PIS","PISQtde","vAliqProd"},i),
                    xml.LeTag2(new String[]{"det","imposto","PIS","PISQtde","vPIS"},i) });

                // Registro 3220 - Seq 1 - Tributacao do PIS - Nao tributado
                MontaRegistro("3220", new String[]{ xml.LeTag2(new String[]{"det","imposto","PIS","PISNT","CST"},i) });

                // Registro 3230 - Seq 1 - Tributacao do PIS - Outras operacoes
                if (!xml.LeTag2(new String[]{"det","imposto","PIS","PISOutr","vBC"},i).equals(""))
                    MontaRegistro("3230", new String[]{ xml.LeTag2(new String[]{"det","imposto","PIS","PISOutr","CST"},i),
                        xml.LeTag2(new String[]{"det","imposto","PIS","PISOutr","vBC"},i), xml.LeTag2(new String[]{"det","imposto","PIS","PISOutr","pPIS"},i),
                        xml.LeTag2(new String[]{"det","imposto","PIS","PISOutr","vPIS"},i) });

                // Registro 3231 - Seq 1 - Tributacao do PIS - Outras operacoes
                if (!xml.LeTag2(new String[]{"det","imposto","PIS","PISOutr","qBCProd"},i).equals(""))
                    MontaRegistro("3231", new String[]{ xml.LeTag2(new String[]{"det","imposto","PIS","PISOutr","CST"},i),
                        xml.LeTag2(new String[]{"det","imposto","PIS","PISOutr","qBCProd"},i), xml.LeTag2(new String[]{"det","imposto","PIS","PISOutr","vAliqProd"},i),
                        xml.LeTag2(new String[]{"det","imposto","PIS","PISOutr","vPIS"},i) });

                // Registro 3240 - Seq 1 - Tributacao do PIS - ST
                if (!xml.LeTag2(new String[]{"det","imposto","PISST","vBC"},i).equals(""))
                    MontaRegistro("3240", new String[]{ xml.LeTag2(new String[]{"det","imposto","PISST","vBC"},i),
                        xml.LeTag2(new String[]{"det","imposto","PISST","pPIS"},i), xml.LeTag2(new String[]{"det","imposto","PISST","vPIS"},i) });

                // Registro 3250 - Seq 1 - Tributacao do PIS - ST
                if (!xml.LeTag2(new String[]{"det","imposto","PISST","qBCProd"},i).equals(""))
                    MontaRegistro("3250", new String[]{ xml.LeTag2(new String[]{"det","imposto","PISST","qBCProd"},i),
                        xml.LeTag2(new String[]{"det","imposto","PISST","vAliqProd"},i), xml.LeTag2(new String[]{"det","imposto","PISST","vPIS"},i) });

                // Registro 3300 - Seq 1 - Tributacao da COFINS - Aliquota
                MontaRegistro("3300", new String[]{ xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSAliq","CST"},i),
                    xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSAliq","vBC"},i), xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSAliq","pCOFINS"},i),
                    xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSAliq","vCOFINS"},i) });

                // Registro 3310 - Seq 1 - Tributacao da COFINS - quantidade
                MontaRegistro("3310", new String[]{ xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSQtde","CST"},i),
                    xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSQtde","qBCProd"},i), xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSQtde","vAliqProd"},i),
                    xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSQtde","vCOFINS"},i) });

                // Registro 3320 - Seq 1 - Tributacao do COFINS - Nao tributado
                MontaRegistro("3320", new String[]{ xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSNT","CST"},i) });

                // Registro 3330 - Seq 1 - Tributacao do COFINS - Outras operacoes
                if (!xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSOutr","vBC"},i).equals(""))
                    MontaRegistro("3330", new String[]{ xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSOutr","CST"},i),
                        xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSOutr","vBC"},i), xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSOutr","pCOFINS"},i),
                        xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSOutr","vCOFINS"},i) });

                // Registro 3331 - Seq 1 - Tributacao do COFINS - Outras operacoes
                if (!xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSOutr","qBCProd"},i).equals(""))
                    MontaRegistro("3331", new String[]{ xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSOutr","CST"},i),
                        xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSOutr","qBCProd"},i), xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSOutr","vAliqProd"},i),
                        xml.LeTag2(new String[]{"det","imposto","COFINS","COFINSOutr","vCOFINS"},i) });

                // Registro 3400 - Seq 1 - Tributacao da COFINS - ST
                if (!xml.LeTag2(new String[]{"det","imposto","COFINSST","vBC"},i).equals(""))
                    MontaRegistro("3400", new String[]{ xml.LeTag2(new String[]{"det","imposto","COFINSST","vBC"},i),
                        xml.LeTag2(new String[]{"det","imposto","COFINSST","pCOFINS"},i), xml.LeTag2(new String[]{"det","imposto","COFINSST","vCOFINS"},i) });

                // Registro 3401 - Seq 1 - Tributacao da COFINS - ST por quantidade
                if (!xml.LeTag2(new String[]{"det","imposto","COFINSST","qBCProd"},i).equals(""))
                    MontaRegistro("3401", new String[]{ xml.LeTag2(new String[]{"det","imposto","COFINSST","qBCProd"},i),
                        xml.LeTag2(new String[]{"det","imposto","COFINSST","vAliqProd"},i), xml.LeTag2(new String[]{"det","imposto","COFINSST","vCOFINS"},i) });

                // Registro 3450 - Seq 1 - Informacoes de ICMS interestadual
                MontaRegistro("3450", new String[]{ xml.LeTag2(new String[]{"det","imposto","ICMSUFDest","vBCUFDest"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMSUFDest","pFCPUFDest"},i), xml.LeTag2(new String[]{"det","imposto","ICMSUFDest","pICMSUFDest"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMSUFDest","pICMSInter"},i), xml.LeTag2(new String[]{"det","imposto","ICMSUFDest","pICMSInterPart"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMSUFDest","vFCPUFDest"},i), xml.LeTag2(new String[]{"det","imposto","ICMSUFDest","vICMSUFDest"},i),
                    xml.LeTag2(new String[]{"det","imposto","ICMSUFDest","vICMSUFRemet"},i) });

                // Registro 3500 - Seq 1 - Imposto Devolvido
                MontaRegistro("3500", new String[]{xml.LeTag2(new String[]{"det","impostoDevol","pDevol"},i)});

                // Registro 3501 - Seq 1 - Imposto Devolvido
                MontaRegistro("3501", new String[]{xml.LeTag2(new String[]{"det","impostoDevol","IPI","vIPIDevol"},i)});

                // Registro 3600 - Seq 1 - Informacoes adicionais de interesse do fisco
                MontaRegistro("3600", new String[]{ xml.LeTag2(new String[]{"det","infAdProd"},i)});
            }

            // Registro 4000 - Seq 1 - Valores totais
            listaArqTxt.add("4000;" + xml.LeTag("ICMSTot", "vBC") + ";" + xml.LeTag("ICMSTot", "vICMS") + ";" +
                xml.LeTag("ICMSTot", "vICMSDeson") + ";" + xml.LeTag("ICMSTot", "vFCPUFDest") + ";" +
                xml.LeTag("ICMSTot", "vICMSUFDest") + ";" + xml.LeTag("ICMSTot", "vICMSUFRemet") + ";" +
                xml.LeTag("ICMSTot", "vBCST") + ";" + xml.LeTag("ICMSTot", "vST") + ";" + xml.LeTag("ICMSTot", "vProd") + ";" +
                xml.LeTag("ICMSTot", "vFrete") + ";" + xml.LeTag("ICMSTot", "vSeg") + ";" +
                xml.LeTag("ICMSTot", "vDesc") + ";" + xml.LeTag("ICMSTot", "vII") + ";" + xml.LeTag("ICMSTot", "vIPI") + ";" +
                xml.LeTag("ICMSTot", "vPIS") + ";" + xml.LeTag("ICMSTot", "vCOFINS") + ";" + xml.LeTag("ICMSTot", "vOutro") + ";" +
                xml.LeTag("ICMSTot", "vNF") + ";" + xml.LeTag("ICMSTot", "vTotTrib"));

            // Registro 4100 - Seq 1 - Valores totais de ISSQN
            if (!xml.LeTag("ISSQNtot", "vServ").equals(""))
                listaArqTxt.add("4100;" + xml.LeTag("ISSQNtot", "vServ") + ";" + xml.LeTag("ISSQNtot", "vBC") + ";" +
                    xml.LeTag("ISSQNtot", "vISS") + ";" + xml.LeTag("ISSQNtot", "vPIS") + ";" +
                    xml.LeTag("ISSQNtot", "vCOFINS") + ";" + xml.LeTag("ISSQNtot", "dCompet") + ";" +
                    xml.LeTag("ISSQNtot", "vDeducao") + ";" + xml.LeTag("ISSQNtot", "vOutro") + ";" +
                    xml.LeTag("ISSQNtot", "vDescIncond") + ";" + xml.LeTag("ISSQNtot", "vDescCond") + ";" +
                    xml.LeTag("ISSQNtot", "vISSRet") + ";" + xml.LeTag("ISSQNtot", "cRegTrib"));


            // Registro 4200 - Seq 1 - Retencoes tributarias
            if (!xml.LeTag("retTrib", "vRetPIS").equals(""))
                listaArqTxt.add("4200;" + xml.LeTag("retTrib", "vRetPIS") + ";" + xml.LeTag("retTrib", "vRetCOFINS") + ";" +
                    xml.LeTag("retTrib", "vRetCSLL") + ";" + xml.LeTag("retTrib", "vBCIRRF") + ";" +
                    xml.LeTag("retTrib", "vIRRF") + ";" + xml.LeTag("retTrib", "vBCRetPrev") + ";" +
                    xml.LeTag("retTrib", "vRetPrev"));

            // Registro 5000 - Seq 1 - Informacoes do Frete
            if (!xml.LeTag("transp", "modFrete").equals(""))
                listaArqTxt.add("5000;" + xml.LeTag("transp", "modFrete"));

            // Registro 5100 - Seq 1 - Dados da Transportadora
            if (!xml.LeTag("transporta", "CNPJ").equals(""))
                listaArqTxt.add("5100;" + xml.LeTag("transporta", "CNPJ") + ";" + xml.LeTag("transporta", "xNome") + ";" +
                    xml.LeTag("transporta", "IE") + ";" + xml.LeTag("transporta", "xEnder") + ";" +
                    xml.LeTag("transporta", "xMun") + ";" + xml.LeTag("transporta", "UF"));

            // Registro 5200 - Seq 1 - Retencao do ICMS sobre transportes
            if (!xml.LeTag("retTransp", "vServ").equals(""))
                listaArqTxt.add("5200;" + xml.LeTag("retTransp", "vServ") + ";" + xml.LeTag("retTransp", "vBCRet") + ";" +
                    xml.LeTag("retTransp", "pICMSRet") + ";" + xml.LeTag("retTransp", "vICMSRet") + ";" +
                    xml.LeTag("retTransp", "CFOP") + ";" + xml.LeTag("retTransp", "cMunFG"));

            // Registro 5300 - Seq 1 - Informacoes do veiculo transportador
            if (!xml.LeTag("veicTransp", "placa").equals(""))
                listaArqTxt.add("5300;" + xml.LeTag("veicTransp", "placa") + ";" +
                    xml.LeTag("veicTransp", "UF") + ";" + xml.LeTag("veicTransp", "RNTC"));

            // Registro 5400 - Seq ? - Reboque
            if (!xml.LeTag("reboque", "placa").equals(""))
                listaArqTxt.add("5400;" + xml.LeTag("reboque", "placa") + ";" +
                    xml.LeTag("reboque", "UF") + ";" + xml.LeTag("reboque", "RNTC"));

            // Registro 5500 - Seq ? Vagao
            if (!xml.LeTag("vagao", "vagao").equals(""))
                listaArqTxt.add("5500;" + xml.LeTag("vagao", "vagao"));

            // Registro 5700 - Seq 1 - Informacoes do volume
            MontaRegistro("5700", new String[]{ xml.LeTag("vol", "qVol"), xml.LeTag("vol", "esp"),
                xml.LeTag("vol", "marca"), xml.LeTag("vol", "nVol"), xml.LeTag("vol", "pesoL"), xml.LeTag("vol", "pesoB") });

            // Registro 5710 - Seq ? - Lacres
            MontaRegistro("5710", new String[]{ xml.LeTag("lacres", "nLacre")});

            // Registro 6000 - Seq 1 - Dados de cobranca da NF-e
            MontaRegistro("6000", new String[]{ xml.LeTag("fat", "nFat"), xml.LeTag("fat", "vOrig"),
                xml.LeTag("fat", "vDesc"), xml.LeTag("fat", "vLiq") });

            // Registro 6100 - Seq ? - Duplicatas
            iQuantidadeTags = xml.QuantidadeTags("dup");
            // Writes one 6100 record per dup tag in document order. With no duplicates the count
            // is zero and nothing is added.
            for (int i = 0; i < iQuantidadeTags; i++) {
                // The i passed to LeTag selects the i-th dup. MontaRegistro drops an installment
                // whose number, due date and value are all empty.
                MontaRegistro("6100", new String[]{ xml.LeTag("dup", "nDup", i), xml.LeTag("dup", "dVenc", i), xml.LeTag("dup", "vDup", i) });
            }

            // Registro 7000 - Seq ? - Informacoes adicionais
            MontaRegistro("7000", new String[]{ xml.LeTag("infAdic","infAdFisco"), xml.LeTag("infAdic","infCpl") });

            // Prints every built line to standard output with its position, before any database
            // access. The lines therefore show up even when the folder lookup later fails.
            for(int i =0;i<listaArqTxt.size();i++){                
                // Each output line carries the "aki listaArqTxt" prefix, the index and the record
                // text.
                System.out.println("aki listaArqTxt "+ i + " " + listaArqTxt.get(i));                
            }                         
            // listaRetorno holds just the one summary line, so this loop prints a single entry.
            for(int i =0;i<listaRetorno.size();i++){                
                // The summary is visible only here, on standard output.
                System.out.println("aki listaRetorno "+ i + " " + listaRetorno.get(i));                
            }            
            
            // BUSCA PASTA DE ENTRADA DA EMPRESA
            bd = Conexao.getConnection();
            // The output folder is looked up by the recipient's document, not the issuer's. This
            // is the value read above, which may be a CPF when the recipient has no CNPJ. When
            // both are empty, the lookup runs with "" and normally ends in the ERRO branch. Only
            // the first row found is used.
            PreparedStatement cmd = bd.prepareStatement("select path_entrada from ldn_empresas where cnpj = ?");
            // Binds the recipient document chosen at the top (CNPJ, or CPF as a fallback) as the
            // single query parameter.
            cmd.setString(1, sLcCnpj);
            // The cursor and statement are not closed on their own; the finally block releases
            // them through the connection.
            ResultSet cursor = cmd.executeQuery();
            // Receives the folder path when a row is found.
            String sLcArquivoXML = "";
            
            // Only the first matching row is used, even if several companies share the same
            // document.
            if (cursor.next()){                 
                // path_entrada is used as a raw prefix. If the column is SQL NULL, getString
                // returns null and the path becomes "null" followed by the file name.
                sLcArquivoXML = cursor.getString("path_entrada");                
                
                //Criamos o arquivo TXT
                // The name only has a resolution of one second. Converting the same note twice
                // within the same second produces the same name, and the file is overwritten
                // because the writer below does not append.
                String sLcNomeArquivo = sChaveAcesso + "_" + Rotinas.getDataAtualyyyymmdd() + "_" + Rotinas.getHoraAtualHHmmss() + "_env.txt";
                // Rejects a name that contains "/" or "\", or that File.getName would shorten,
                // which covers any other platform separator. The thrown IllegalArgumentException
                // is caught below and reported as ERRO, with no file written and the connection
                // still closed.
                if (sLcNomeArquivo.contains("/") || sLcNomeArquivo.contains("\\")
                        || !new File(sLcNomeArquivo).getName().equals(sLcNomeArquivo))
                    throw new IllegalArgumentException("Chave de acesso invalida: (" + sChaveAcesso + ")");
                // The folder and file name are joined with no separator. path_entrada must
                // therefore end with a separator, or the file is created beside the folder with
                // the folder's last segment prefixed to its name.
                String sLcAux = sLcArquivoXML + sLcNomeArquivo;
                // Only the path is built here; the file itself is created when the FileWriter
                // opens it.
                File file = new File(sLcAux);
                
                //Gravamos dentro do arquivo Texto trecho a trecho
                FileWriter fileWriter = new FileWriter(file, false);
                // The FileWriter was opened with append set to false, so an existing file with the
                // same name is replaced. It encodes with the platform default charset.
                PrintWriter printWriter = new PrintWriter(fileWriter);
                
                // Writes the lines in the exact order they were appended, so the record order in
                // the file matches the order of the building steps above.
                for(int i =0;i<listaArqTxt.size();i++){                
                    // println ends each record with the platform line separator.
                    printWriter.println(listaArqTxt.get(i));                    
                }
                
                //Levamos para saída
                printWriter.flush();
                // Closing the PrintWriter also closes the underlying FileWriter. flush runs first
                // so buffered lines reach the file before the close.
                printWriter.close();
               
                    // OK is set only after the file has been written and closed.
                    arquivoSaida.setStatus("OK"); 
                    // The message carries the full path of the written file.
                    arquivoSaida.setMensagem(" - Convertido: (" + sLcAux + ")");                    
                    // The single result object becomes the list's only entry.
                    list_GeraTxtSaida.add(arquivoSaida);                
                    // Returning from inside try still runs the finally block, which closes the
                    // connection before the caller gets the list.
                    return list_GeraTxtSaida;               
            }else {
                //Devolve mensagem de erro na pasta da empresa.
                arquivoSaida.setStatus("ERRO");
                // The document in the message may be a CPF, following the fallback to dest/CPF.
                arquivoSaida.setMensagem(" - Pasta de notas de entrada para a empresa: (" + sLcCnpj + ") não encontrada ou não informada.");
                // No file is written on this branch, although the built lines were already printed
                // to standard output.
                list_GeraTxtSaida.add(arquivoSaida);
                // This early return also passes through the finally block that closes the
                // connection.
                return list_GeraTxtSaida; 
            }
            
        }catch(Exception e){            
            // The logged text uses getMessage, which can be null. The result message below uses
            // toString so that the exception class name is kept.
            Log.GravaLog("ERRO: " + e.getMessage());
            // Reached for any failure after the stream was accepted: reading, a bad key length,
            // SQL errors, the name check or writing the file.
            arquivoSaida.setStatus("ERRO");
            // The exception is reported inside the result message, not rethrown, so callers see
            // failures only through the status.
            arquivoSaida.setMensagem(" - Erro ao montar TXT da nota - (" + e.toString() + ")");                    
            // The add calls in the try are the last step before each return, so the result object
            // is not already in the list when this runs.
            list_GeraTxtSaida.add(arquivoSaida);
        }finally {
            // Closing the connection also closes the folder lookup's statement and cursor.
            try { if (bd != null) bd.close(); } catch (Exception e) { Log.GravaLog("ERRO: " + e.getMessage()); }
        }
        // Reached only after the catch, because every path through the try either returns null or
        // returns the list itself.
        return list_GeraTxtSaida;
    }
    
    // So grava o registro quando ao menos um valor estiver preenchido
    private static void MontaRegistro(String pRegistro, String pValores[]) {
        // Becomes true as soon as one value counts as filled.
        boolean bLcTem = false;
        // Built only when the record is kept.
        String sLcLinhaRegistro;
        // One index shared by both loops, reset by each loop's initializer.
        int iLci;

        // Scans for the first value that counts as filled. An empty array never enters the loop,
        // so bLcTem stays false and no line is added.
        for (iLci = 0; iLci < pValores.length; iLci++){
            // null counts as filled, just like a non-empty string. A record holding a null is
            // kept, and the null is written as the text "null" by the join below.
            bLcTem = ((pValores[iLci] == null) || (!pValores[iLci].equals("")));
            // The first filled value decides, so the values after it are not examined.
            if (bLcTem) {
                // Leaving the loop early keeps bLcTem true. Without the break, a later empty value
                // would reset it to false.
                break;
            }
        }
        // For example, ("3050", {""}) adds nothing, while ("3007", {"", "123", ""}) adds
        // "3007;;123;". Once any field is filled, all positions are written.
        if (bLcTem) {
            // The line starts with the record code, and each value is then appended after its own
            // semicolon.
            sLcLinhaRegistro = pRegistro;
            // Every value is written, including the empty ones, so each record keeps a fixed
            // number of fields.
            for (iLci = 0; iLci < pValores.length; iLci++) {
                // Empty values yield adjacent semicolons and null values yield the text "null".
                sLcLinhaRegistro += ";" + pValores[iLci];
            }
            
            // Appends to the shared class-level list, so the line takes its place in the file
            // according to when this method was called.
            listaArqTxt.add(sLcLinhaRegistro);
        }
    }
}
