/*
 * Converts a sample NF-e XML into the semicolon-separated TXT layout and checks schema validation
 * of XML stored as requests. The TXT tests register the recipient's CNPJ with a temporary folder
 * as its input path and call GeraTxt. They then take the written file's path from the parentheses
 * in the reply message and compare its records. The validation test copies the schema under the
 * working directory, inserts four documents into LDN_REQANDAMENTO, and validates them either by Id
 * or all at once. After each test, the test's own connection must be the only one still open.
 */
package br.com.belrelia.linxdmsmonitornfews;

import static br.com.belrelia.linxdmsmonitornfews.BancoTeste.campo;
import static br.com.belrelia.linxdmsmonitornfews.BancoTeste.executa;
import static br.com.belrelia.linxdmsmonitornfews.BancoTeste.lista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A conversao da NF-e para o leiaute TXT e a validacao do XML enviado pelo esquema da NF-e.
 */
public class XmlTest {

	static final String CHAVE = "35170712345678000195550010000001231123456789";

	/**
	 * JUnit removes this folder after each test, so generated TXT files do not pile up between
	 * runs.
	 */
	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	Connection bd;
	LinxDMSMonitorNFeWS servico = BancoTeste.servico();

	@Before
	public void preparaBase() throws Exception {
		bd = BancoTeste.cria("monitor");
	}

	@After
	public void nenhumaConexaoFicaAberta() throws Exception {
		assertEquals(1, BancoTeste.conexoes(bd));
	}

	private String geraTxt(String xml) {
		return servico.GeraTxt(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void geraTxtNaPastaDoDestinatario() throws Exception {
		// The folder path is stored with a trailing File.separator appended.
		executa(bd, "insert into LDN_EMPRESAS (CNPJ, PATH_ENTRADA) values ('98765432000110', ?)", pasta.getRoot().getPath() + File.separator);

		JsonArray resposta = lista(geraTxt(BancoTeste.nfe()));
		assertEquals("OK", campo(resposta.get(0), "Status"));
		String mensagem = campo(resposta.get(0), "Mensagem");
		// The path lies between the first '(' and the last ')' of the message, so a ')' inside the
		// folder path does not cut it short.
		String arquivo = mensagem.substring(mensagem.indexOf('(') + 1, mensagem.lastIndexOf(')'));
		// The file name is the access key, then digit groups of 8 and 6, then the _env.txt suffix.
		assertTrue(arquivo, new File(arquivo).getName().matches(CHAVE + "_\\d{8}_\\d{6}_env\\.txt"));

		List<String> registros = Files.readAllLines(new File(arquivo).toPath(), StandardCharsets.UTF_8);
		// Keeps only the first four characters of each record, which is its record code.
		List<String> codigos = registros.stream().map(r -> r.substring(0, 4)).collect(Collectors.toList());
		// Each of the two items opens with a 3000 record followed by its own records, so 3000
		// appears twice; the two 6100 records are the two installments checked below.
		assertEquals(List.of("0000", "1000", "2000", "2100", "2200", "2210", "2300", "2310",
				"3000", "3001", "3002", "3100", "3200", "3300",
				"3000", "3113", "3220", "3320",
				"4000", "5000", "6000", "6100", "6100", "7000"), codigos);
		assertEquals("0000;3.10;ENVIO", registros.get(0));
		assertEquals("2000;3.10;NFe" + CHAVE, registros.get(2));
		assertTrue(registros.get(3), registros.get(3).startsWith("2100;35;12345678;VENDA;0;55;1;123;2017-07-05T10:00:00-03:00;;1;1;3550308;"));
		assertEquals("2200;12345678000195;EMITENTE TESTE LTDA;;111111111111;;;;3", registros.get(4));
		assertEquals("2210;RUA A;10;;CENTRO;3550308;SAO PAULO;SP;01001000;1058;BRASIL;", registros.get(5));
		assertEquals("2300;98765432000110;DESTINATARIO TESTE SA;RUA B;1;222222222;;;", registros.get(6));
		assertEquals("2310;RUA B;20;;BAIRRO;3304557;RIO DE JANEIRO;RJ;20000000;;;", registros.get(7));
		assertEquals("3000;P001;;PECA UM;87089990;AA0001##BB0002;;;5102;UN;2.0000;50.00;100.00;;UN;2.0000;50.00;;;;;1;;;", registros.get(8));
		assertEquals("3001;1712345678;2017-06-01;SANTOS;SP;2017-06-02;1;;1;;;EXP01", registros.get(9));
		assertEquals("3002;1;1;FAB01;;", registros.get(10));
		// Item 1's tax worked through: a base of 100.00 at 18.00 percent gives 18.00. In the next
		// two records, 100.00 at 1.65 and at 7.60 percent gives 1.65 and 7.60.
		assertEquals("3100;0;00;3;100.00;18.00;18.00", registros.get(11));
		assertEquals("3200;01;100.00;1.65;1.65", registros.get(12));
		assertEquals("3300;01;100.00;7.60;7.60", registros.get(13));
		assertEquals("3000;P002;;PECA DOIS;87089990;;;;5102;UN;1.0000;25.00;25.00;;UN;1.0000;25.00;;;;;1;;;", registros.get(14));
		assertEquals("3113;0;40;;", registros.get(15));
		// The total of 125.00 is item 1's 100.00 plus item 2's 25.00, while 18.00, 1.65 and 7.60
		// repeat item 1's taxes.
		assertEquals("4000;100.00;18.00;0.00;;;;0.00;0.00;125.00;0.00;0.00;0.00;0.00;0.00;1.65;7.60;0.00;125.00;", registros.get(18));
		assertEquals("6000;123;125.00;;125.00", registros.get(20));
		assertEquals("6100;001;2017-08-05;62.50", registros.get(21));
		// The two installments of 62.50 add up to the 125.00 in the 6000 record.
		assertEquals("6100;002;2017-09-05;62.50", registros.get(22));
		assertEquals("7000;;NOTA DE TESTE", registros.get(23));
	}

	@Test
	public void geraTxtReferenciasImportacaoEIpi() throws Exception {
		executa(bd, "insert into LDN_EMPRESAS (CNPJ, PATH_ENTRADA) values ('98765432000110', ?)", pasta.getRoot().getPath() + File.separator);
		// uma NF-e e um CT-e referenciados; o item 1 com duas DI (a segunda com duas adicoes) e IPI por aliquota; o item 2 com uma DI
		String di = "<DI><nDI>DI2</nDI><dDI>2017-06-03</dDI><vAFRMM>12.34</vAFRMM><cExportador>EXP02</cExportador>"
				+ "<adi><nAdicao>1</nAdicao><nSeqAdic>2</nSeqAdic><cFabricante>FAB02</cFabricante></adi><adi><nAdicao>2</nAdicao><nSeqAdic>3</nSeqAdic><cFabricante>FAB03</cFabricante></adi></DI>";
		// String.replace changes every match. Only item 1 has a DI just before </prod>, and only
		// item 2 has indTot just before </prod>, so DI2 lands in item 1 and DI3 in item 2.
		String xml = BancoTeste.nfe()
				.replace("</verProc>", "</verProc><NFref><refNFe>" + CHAVE + "</refNFe></NFref><NFref><refCTe>35170611111111000191570010000000021000000022</refCTe></NFref>")
				.replace("</DI></prod>", "</DI>" + di + "</prod>")
				.replace("</ICMS><PIS><PISAliq>", "</ICMS><IPI><cEnq>999</cEnq><IPITrib><CST>50</CST><vBC>100.00</vBC><pIPI>10.00</pIPI><vIPI>10.00</vIPI></IPITrib></IPI><PIS><PISAliq>")
				.replace("<indTot>1</indTot></prod>", "<indTot>1</indTot><DI><nDI>DI3</nDI><cExportador>EXP03</cExportador><adi><nAdicao>5</nAdicao><nSeqAdic>9</nSeqAdic><cFabricante>FAB04</cFabricante></adi></DI></prod>");

		String mensagem = campo(lista(geraTxt(xml)).get(0), "Mensagem");
		List<String> registros = Files.readAllLines(new File(mensagem.substring(mensagem.indexOf('(') + 1, mensagem.lastIndexOf(')'))).toPath(), StandardCharsets.UTF_8);
		// Missing DI fields come out as empty fields, as in the DI3 record, which has no date.
		// Each 3001 record is followed by one 3002 record per addition, and item 1's IPI records
		// come after its DIs.
		List<String> esperados = List.of("2110;" + CHAVE, "2140;35170611111111000191570010000000021000000022",
				"3001;1712345678;2017-06-01;SANTOS;SP;2017-06-02;1;;1;;;EXP01", "3002;1;1;FAB01;;",
				"3001;DI2;2017-06-03;;;;;12.34;;;;EXP02", "3002;1;2;FAB02;;", "3002;2;3;FAB03;;",
				"3180;;;;;999", "3181;50;100.00;10.00;10.00",
				"3001;DI3;;;;;;;;;;EXP03", "3002;5;9;FAB04;;");
		// The filter keeps only reference records 2110 to 2150, DI and addition records 3001 and
		// 3002, and IPI records 3180 to 3182. This checks their order without restating every
		// other record.
		assertEquals(esperados, registros.stream().filter(r -> r.matches("(21[1-5]0|300[12]|318[0-2]);.*")).collect(Collectors.toList()));
	}

	@Test
	public void geraTxtSemPastaDoDestinatario() throws Exception {
		// Replacing the recipient CNPJ everywhere leaves a company with no LDN_EMPRESAS row, so no
		// input folder can be found for it.
		JsonArray resposta = lista(geraTxt(BancoTeste.nfe().replace("98765432000110", "11111111000191")));
		assertEquals("ERRO", campo(resposta.get(0), "Status"));
		assertEquals(" - Pasta de notas de entrada para a empresa: (11111111000191) não encontrada ou não informada.", campo(resposta.get(0), "Mensagem"));
	}

	@Test
	public void validaXmlPeloEsquema() throws Exception {
		// O esquema e lido de webapps/LinxDMSMonitorNFeWS/WEB-INF/classes sob a pasta de trabalho, como no Tomcat
		String esquema = "br/com/belrelia/linxdmsmonitornfews/esquema/v3.10/nfe_v3.10.xsd";
		File destino = new File("webapps/LinxDMSMonitorNFeWS/WEB-INF/classes/" + esquema);
		// mkdirs creates the folder tree in a fresh working directory, and REPLACE_EXISTING lets
		// repeated runs overwrite the earlier copy.
		destino.getParentFile().mkdirs();
		Files.copy(getClass().getResourceAsStream("/" + esquema), destino.toPath(), StandardCopyOption.REPLACE_EXISTING);

		String xml = BancoTeste.nfe();
		// Cuts the NFe element out of the sample; the 6 is the length of </NFe>.
		String nfe = xml.substring(xml.indexOf("<NFe"), xml.indexOf("</NFe>") + 6);
		// Four variants, in insert order: the original, one with a shortened Id attribute, one
		// with its total element removed, and one with a Signature element after infNFe.
		String[] enviados = {
			nfe,
			nfe.replace("Id=\"NFe" + CHAVE + "\"", "Id=\"NFe123\""),
			nfe.replaceAll("<total>.*</total>", ""),
			nfe.replace("</infNFe>", "</infNFe><Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\"><SignedInfo/></Signature>"),
		};
		// The Ids 1 to 4 used below assume the rows receive them in this insert order.
		for (String enviado : enviados)
			executa(bd, "insert into LDN_REQANDAMENTO (TIPO_KIND, XML_ENVIADO) values ('ENVIO', ?)", enviado);

		// A list of Ids validates only those rows, with one result per Id.
		assertEquals("[{\"Status\":\"OK\"}]", servico.ValidaXml("[{\"Id\":\"1\"}]"));
		assertEquals("[{\"Status\":\"OK\"},{\"Status\":\"OK\"}]", servico.ValidaXml("[{\"Id\":\"1\"},{\"Id\":\"4\"}]"));
		// An empty array validates every stored row, four here, with results in Id order.
		JsonArray resultado = lista(servico.ValidaXml("[]"));
		assertEquals(4, resultado.size());
		assertEquals("ERRO", campo(resultado.get(1), "Status"));
		assertTrue(campo(resultado.get(1), "Descricao"), campo(resultado.get(1), "Descricao").contains("NFe123"));
		assertEquals("ERRO", campo(resultado.get(2), "Status"));
		// Removing total is expected to produce an error whose description names transp.
		assertTrue(campo(resultado.get(2), "Descricao"), campo(resultado.get(2), "Descricao").contains("transp"));
		// The signed variant passes, so a Signature element after infNFe is accepted.
		assertEquals("OK", campo(resultado.get(3), "Status"));
	}
}
