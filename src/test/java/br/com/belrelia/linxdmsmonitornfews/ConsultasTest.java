/*
 * Drives the service's query, listing and reprocess methods against an in-memory monitor database
 * rebuilt before each test. preparaBase loads two companies and ten ldn_reqandamento rows mixing
 * events, inutilizations, sends and one unprocessed CANCINUT; single tests add the LDN_DESTDFE or
 * LDNNOTAS rows they need. Answers come back as JSON text, parsed with lista and read with campo.
 * After each test only one connection may remain open.
 */
package br.com.belrelia.linxdmsmonitornfews;

import static br.com.belrelia.linxdmsmonitornfews.BancoTeste.campo;
import static br.com.belrelia.linxdmsmonitornfews.BancoTeste.executa;
import static br.com.belrelia.linxdmsmonitornfews.BancoTeste.lista;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;

import javax.servlet.ServletContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * As consultas do monitor, pelos metodos do servico, sobre a base em memoria feita do esquema.
 */
public class ConsultasTest {

	/**
	 * 44-character keys. The tests read the series from indices 23 to 24 (01 and 02) and the
	 * number from indices 26 to 33 (00000123 and 00000456).
	 */
	static final String CHAVE1 = "35170712345678000195550010000001231123456789";
	static final String CHAVE2 = "35170711111111000191550020000004561123456780";
	static final String INUTILIZACAO = "35171234567800019555001000000010000000020";

	Connection bd;
	/**
	 * Built with a ServletContext proxy that maps /WEB-INF paths to src/main/webapp.
	 */
	LinxDMSMonitorNFeWS servico = BancoTeste.servico();

	@Before
	public void preparaBase() throws Exception {
		// cria drops and recreates the base, so every test starts from the same rows.
		bd = BancoTeste.cria("monitor");
		// Inserted out of CNPJ order, so listaEmpresaPorCnpj shows that the query sorts.
		executa(bd, "insert into LDN_EMPRESAS (CNPJ, COD_UF, ID_SERVER, ID_INSTANCIA) values ('98765432000110', 33, 'SRV2', 'INST2')");
		executa(bd, "insert into LDN_EMPRESAS (CNPJ, COD_UF, ID_SERVER, ID_INSTANCIA) values ('12345678000195', 35, 'SRV1', 'INST1')");

		// Every fixture row gets SITUACAO 1, which lets reprocessarRequisicao find exactly the
		// rows it reset to 0.
		requisicao("EVENTO", 135, "2017-07-05 10:00:00", CHAVE1, "12345678000195", evento("210200", "Confirmacao da Operacao"));
		requisicao("EVENTO", 135, "2017-07-06 11:00:00", CHAVE1, "12345678000195", evento("110111", "Cancelamento"));
		requisicao("EVENTO", 136, "2017-08-10 09:00:00", CHAVE2, "11111111000191", evento("110110", "Carta de Correcao"));
		// An EVENTO whose XML has no tpEvento; EventosAutorizados leaves it out.
		requisicao("EVENTO", 135, "2017-07-07 09:00:00", CHAVE1, "12345678000195", "<retEvento><cStat>135</cStat></retEvento>");
		requisicao("EVENTO", 573, "2017-07-07 12:00:00", CHAVE2, "11111111000191", evento("210210", "Ciencia da Operacao"));
		requisicao("INUTILIZACAO", 102, "2017-07-08 08:00:00", INUTILIZACAO, "12345678000195", "<retInutNFe/>");
		requisicao("INUTILIZACAO", 241, "2017-07-08 09:00:00", INUTILIZACAO, "12345678000195", "<retInutNFe/>");
		requisicao("ENVIO", 539, "2017-07-05 10:00:00", CHAVE1, "12345678000195", "<retEnviNFe/>");
		requisicao("ENVIO", 100, "2017-07-05 10:05:00", CHAVE1, "12345678000195", "<retEnviNFe/>");
		// Status 0 with empty XML: counted by Movimentacao but left out of OperacoesNfe.
		requisicao("CANCINUT", 0, "2017-07-05 10:05:00", CHAVE1, "12345678000195", "");
	}

	@After
	public void nenhumaConexaoFicaAberta() throws Exception {
		// Any connection the service failed to close would raise this count above one.
		assertEquals(1, BancoTeste.conexoes(bd));
	}

	private void requisicao(String tipo, int status, String dataHora, String chave, String emitente, String xmlRetorno) throws Exception {
		// EMITENTE goes in as a BigDecimal, and server and instance are always SRV1 and INST1.
		// DESCR_STATUS is "Status " plus the code, which reappears in answers such as "135-Status
		// 135".
		executa(bd, "insert into LDN_REQANDAMENTO (TIPO_KIND, CODIGO_STATUS, DESCR_STATUS, DATA_HORA, CHAVE_NFE, ID_SERVER, ID_INSTANCIA, EMITENTE, XML_ENVIADO, XML_RETORNO, SITUACAO)" +
				" values (?, ?, ?, ?, ?, 'SRV1', 'INST1', ?, ?, ?, 1)", tipo, status, "Status " + status, Timestamp.valueOf(dataHora), chave,
				new BigDecimal(emitente), "<envEvento>" + xmlRetorno + "</envEvento>", xmlRetorno);
	}

	private static String evento(String tipo, String descricao) {
		// cStat is fixed at 135; tpEvento and descEvento come from the arguments and reappear in
		// OperacoesNfe and EventosAutorizados.
		return "<retEvento><cStat>135</cStat><tpEvento>" + tipo + "</tpEvento><descEvento>" + descricao + "</descEvento></retEvento>";
	}

	@Test
	public void versao() {
		assertEquals("LinxDMSMonitorNFeWS v1.0(07/07/2017)", LinxDMSMonitorNFeWS.version());
	}

	@Test
	public void parametroVazio() {
		// A null parameter still returns Erro 0, with the empty-parameter message.
		assertEquals("{\"Erro\":0,\"Mensagens\":\"Parametro de entrada vazio\"}", servico.ConsultaCancelamento(null));
	}

	@Test
	public void semArquivoDeLogOServicoResponde() throws Exception {
		// primeira chamada, com o arquivo de log impossivel de abrir (war nao expandido)
		Field gravarLog = Log.class.getDeclaredField("gravarLog");
		gravarLog.setAccessible(true);
		// Clearing Log's static gravarLog, plus a context whose every method returns null, puts
		// the service in its first-call state with no log file it can open. Both companies must
		// still come back.
		gravarLog.set(null, null);
		LinxDMSMonitorNFeWS semLog = new LinxDMSMonitorNFeWS();
		semLog.servletContext = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[]{ ServletContext.class }, (proxy, metodo, args) -> null);
		assertEquals(2, lista(semLog.ListaEmpresa()).size());
	}

	@Test
	public void listaEmpresaPorCnpj() {
		// 12345678000195 comes first although it was inserted second; the keys follow the
		// ListaEmpresaSaida field names.
		assertEquals("[{\"CNPJ\":\"12345678000195\",\"Server\":\"SRV1\",\"Instancia\":\"INST1\"},"
				+ "{\"CNPJ\":\"98765432000110\",\"Server\":\"SRV2\",\"Instancia\":\"INST2\"}]", servico.ListaEmpresa());
	}

	@Test
	public void movimentacaoContaPorTipoEStatus() {
		JsonArray movimento = lista(servico.Movimentacao());
		// Eight groups, sorted by type then status: CANCINUT 0, ENVIO 100, ENVIO 539, EVENTO 135,
		// EVENTO 136, EVENTO 573, INUTILIZACAO 102, INUTILIZACAO 241. Index 3 is EVENTO 135, with
		// three fixture rows.
		assertEquals(8, movimento.size());
		assertEquals("EVENTO", campo(movimento.get(3), "Tipo"));
		assertEquals("135", campo(movimento.get(3), "Status"));
		assertEquals("3", campo(movimento.get(3), "Quantidade"));
	}

	@Test
	public void documentosDestinados() throws Exception {
		// Columns are filled by position; the event codes 210200, 999999 and null give the three
		// EventoDesc cases checked below.
		executa(bd, "insert into LDN_DESTDFE values ('SRV2', 'INST2', '98765432000110', '12345678000195', 'EMITENTE TESTE LTDA', 123, 1, '2017-07-05', ?, 125.00, 'AUTORIZADA', 210200, 2)", CHAVE1);
		executa(bd, "insert into LDN_DESTDFE values ('SRV2', 'INST2', '98765432000110', '11111111000191', 'OUTRO FORNECEDOR', 456, 2, '2017-08-10', ?, 10.00, 'AUTORIZADA', 999999, 2)", CHAVE2);
		executa(bd, "insert into LDN_DESTDFE values ('SRV1', 'INST1', '12345678000195', '11111111000191', 'TESTE TERCEIRO', 789, 2, '2017-07-10', ?, 10.00, 'AUTORIZADA', null, 2)", CHAVE2);

		JsonArray documentos = lista(servico.DocumentosDestinados("[{\"CNPJDestinatario\":[{\"CNPJ\":\"98.765.432/0001-10\"}],"
				+ "\"RazaoSocial\":\"TESTE\",\"EmissaoI\":\"01/07/2017\",\"EmissaoF\":\"05/07/2017\"}]"));
		// Recipient 98765432000110 given with punctuation, name TESTE and dates 01/07 to 05/07
		// leave only the CHAVE1 row.
		assertEquals(1, documentos.size());
		assertEquals(CHAVE1, campo(documentos.get(0), "Nfe"));
		assertEquals("05/07/2017", campo(documentos.get(0), "DataEmissao"));
		assertEquals("Confirmação da Operação", campo(documentos.get(0), "EventoDesc"));

		// "todos" deixa de filtrar pelo destinatario; so o ultimo filtro da lista vale
		documentos = lista(servico.DocumentosDestinados("[{\"CNPJEmitente\":\"12.345.678/0001-95\"},"
				+ "{\"CNPJDestinatario\":[{\"CNPJ\":\"todos\"}],\"CNPJEmitente\":\"11.111.111/0001-91\"}]"));
		// Only the last filter applies, so issuer 11111111000191 for any recipient matches the
		// second and third rows. Code 999999 gives "Evento desconhecido", and a null code gives no
		// EventoDesc.
		assertEquals(2, documentos.size());
		assertEquals("Evento desconhecido", campo(documentos.get(0), "EventoDesc"));
		assertEquals(null, campo(documentos.get(1), "EventoDesc"));
	}

	@Test
	public void notasFiscaisAutorizadas() throws Exception {
		String cancelamento = "<retEvento><cStat>135</cStat><tpEvento>110111</tpEvento></retEvento>";
		// Server SRV1 and Instancia INST1 are expected from the "1@SRV1@INST1" column. Id_Capa 8
		// carries a 110111 cancellation and so reads "NF-e Cancelada".
		executa(bd, "insert into LDNNOTAS values ('1@SRV1@INST1', 7, '12345678000195', 123, 1, ?, ?, ?, null)", Timestamp.valueOf("2017-07-05 10:00:00"), CHAVE1, BancoTeste.nfe());
		executa(bd, "insert into LDNNOTAS values ('1@SRV1@INST1', 8, '12345678000195', 124, 1, ?, ?, ?, ?)", Timestamp.valueOf("2017-07-20 10:00:00"), CHAVE1, BancoTeste.nfe(), cancelamento);
		// tpNF 0 in this copy makes the note "Entrada", and its 23:00 time tests the end of the
		// date range.
		executa(bd, "insert into LDNNOTAS values ('2@SRV2@INST2', 9, '11111111000191', 456, 2, ?, ?, ?, null)", Timestamp.valueOf("2017-07-05 23:00:00"), CHAVE2, BancoTeste.nfe().replace("<tpNF>1", "<tpNF>0"));

		JsonArray notas = lista(servico.NotasFiscaisAutorizadas("[{\"CNPJEmitente\":[{\"CNPJ\":\"12.345.678/0001-95\"}],\"EmissaoI\":\"01/07/2017\",\"EmissaoF\":\"31/07/2017\"}]"));
		assertEquals(2, notas.size());
		assertEquals("SRV1", campo(notas.get(0), "Server"));
		assertEquals("INST1", campo(notas.get(0), "Instancia"));
		assertEquals("7", campo(notas.get(0), "Id_Capa"));
		assertEquals("NF-e Autorizada", campo(notas.get(0), "Status"));
		assertEquals("125.00", campo(notas.get(0), "ValorTotal"));
		assertEquals("Saída", campo(notas.get(0), "EntradaSaida"));
		assertEquals("DESTINATARIO TESTE SA", campo(notas.get(0), "Cliente"));
		assertEquals("05/07/2017", campo(notas.get(0), "DataEmissao"));
		assertEquals("NF-e Cancelada", campo(notas.get(1), "Status"));

		// limites de data: o ultimo dia vai ate 23:59:59
		notas = lista(servico.NotasFiscaisAutorizadas("[{\"CNPJEmitente\":[{\"CNPJ\":\"todos\"}],\"EmissaoI\":\"05/07/2017\",\"EmissaoF\":\"05/07/2017\"}]"));
		// Notes 7 and 9 fall on 05/07. Note 9, at 23:00, stays in because the end day runs to
		// 23:59:59; note 8, on 20/07, is out.
		assertEquals(2, notas.size());
		assertEquals("Entrada", campo(notas.get(1), "EntradaSaida"));

		notas = lista(servico.NotasFiscaisAutorizadas("[{\"CNPJEmitente\":[{\"CNPJ\":\"\"}],\"Documento\":\"124\",\"Serie\":\"1\"}]"));
		// An empty CNPJ applies no issuer filter; document 124 with series 1 picks note 8.
		assertEquals(1, notas.size());
		assertEquals("8", campo(notas.get(0), "Id_Capa"));

		// os filtros de varias entradas somam-se numa so consulta
		notas = lista(servico.NotasFiscaisAutorizadas("[{\"CNPJEmitente\":[{\"CNPJ\":\"12.345.678/0001-95\"}]},{\"Documento\":\"124\"}]"));
		// Here the filters of both entries combine: issuer 12345678000195 and document 124 leave
		// only note 8. This differs from DocumentosDestinados, where the last entry wins.
		assertEquals(1, notas.size());
		assertEquals("8", campo(notas.get(0), "Id_Capa"));

		// XML com o prefixo ns2: o cliente sai da tag ns2:dest
		executa(bd, "insert into LDNNOTAS values ('1@SRV1@INST1', 10, '12345678000195', 125, 1, ?, ?, ?, null)", Timestamp.valueOf("2017-07-06 10:00:00"), CHAVE1,
				"<ns2:NFe xmlns:ns2=\"http://www.portalfiscal.inf.br/nfe\"><ns2:dest><ns2:CNPJ>98765432000110</ns2:CNPJ><ns2:xNome>CLIENTE NS2</ns2:xNome></ns2:dest></ns2:NFe>");
		notas = lista(servico.NotasFiscaisAutorizadas("[{\"Documento\":\"125\"}]"));
		assertEquals(1, notas.size());
		assertEquals("CLIENTE NS2", campo(notas.get(0), "Cliente"));
	}

	@Test
	public void operacoesNfe() {
		// Six fixture rows match this issuer, server, instance and key; five remain.
		JsonArray operacoes = lista(servico.OperacoesNfe("12345678000195", "SRV1", "INST1", CHAVE1));
		// o CANCINUT ainda nao processado (status 0) fica de fora
		assertEquals(5, operacoes.size());
		assertEquals("EVENTO", campo(operacoes.get(0), "Operacao"));
		assertEquals("210200", campo(operacoes.get(0), "tpEvento"));
		assertEquals("Confirmacao da Operacao", campo(operacoes.get(0), "descEvento"));

		// Empty strings drop every filter, leaving all ten rows except the status-0 one.
		assertEquals(10 - 1, lista(servico.OperacoesNfe("", "", "", "")).size());
		// A null key counts as empty input.
		assertEquals("{\"Erro\":0,\"Mensagens\":\"Parametro de entrada vazio\"}", servico.OperacoesNfe("1", "SRV1", "INST1", null));
	}

	@Test
	public void consultaEventoSemCancelamento() {
		// Of the five EVENTO rows, only 210200 on CHAVE1 and 110110 on CHAVE2 remain.
		JsonArray eventos = lista(servico.EventosAutorizados("[{\"CNPJEmitente\":[{\"CNPJ\":\"todos\"}]}]"));
		// 110111 e o evento sem tpEvento ficam de fora; o status 573 tambem
		assertEquals(2, eventos.size());
		assertEquals("210200-Confirmacao da Operacao", campo(eventos.get(0), "TipoEvento"));
		assertEquals("135-Status 135", campo(eventos.get(0), "Status"));
		// documento e serie saem da chave: indices 26 a 33 e 23 a 24
		assertEquals("00000123", campo(eventos.get(0), "Documento"));
		assertEquals("01", campo(eventos.get(0), "Serie"));
		assertEquals("110110-Carta de Correcao", campo(eventos.get(1), "TipoEvento"));
	}

	@Test
	public void consultaCancelamentoSo110111() {
		// Of the EVENTO rows, only the 110111 on CHAVE1, dated 06/07, qualifies.
		JsonArray cancelamentos = lista(servico.ConsultaCancelamento("[{\"CNPJEmitente\":[{\"CNPJ\":\"12.345.678/0001-95\"}],\"EmissaoI\":\"01/07/2017\",\"EmissaoF\":\"31/07/2017\"}]"));
		assertEquals(1, cancelamentos.size());
		assertEquals(CHAVE1, campo(cancelamentos.get(0), "Chave"));
		assertEquals("SRV1", campo(cancelamentos.get(0), "Server"));
	}

	@Test
	public void chavePorSerieENumero() {
		// serie 2 e numero 456 montam o padrao LIKE sobre as posicoes 23 a 34 da chave
		JsonArray eventos = lista(servico.EventosAutorizados("[{\"Serie\":\"2\",\"Documento\":\"456\"}]"));
		// Only the 110110 event on CHAVE2 matches; the 573 row on that key is not an authorized
		// event.
		assertEquals(1, eventos.size());
		assertEquals(CHAVE2, campo(eventos.get(0), "Chave"));
		assertEquals(0, lista(servico.EventosAutorizados("[{\"Serie\":\"3\"}]")).size());
		// Document 123 alone matches the 210200 event on CHAVE1; the cancellation and the row
		// without tpEvento stay out.
		assertEquals(1, lista(servico.EventosAutorizados("[{\"Documento\":\"123\"}]")).size());
		// Number 456 exists only under series 02, so series 1 finds nothing.
		assertEquals(0, lista(servico.EventosAutorizados("[{\"Documento\":\"456\",\"Serie\":\"1\"}]")).size());
		// fora do intervalo de datas, nada
		assertEquals(0, lista(servico.EventosAutorizados("[{\"EmissaoI\":\"11/08/2017\"}]")).size());
	}

	@Test
	public void consultaInutilizadas() {
		JsonArray inutilizadas = lista(servico.ConsultaInutilizadas("[{\"CNPJEmitente\":[{\"CNPJ\":\"todos\"}]}]"));
		// Only status 102 counts; the 241 row is listed among the errors instead.
		assertEquals(1, inutilizadas.size());
		// chave de 41 posicoes: indices 24 a 31 e 21 a 22
		assertEquals("00000010", campo(inutilizadas.get(0), "Documento"));
		assertEquals("01", campo(inutilizadas.get(0), "Serie"));
		assertEquals("102-Status 102", campo(inutilizadas.get(0), "Status"));
	}

	@Test
	public void requisicoesProcessadasComErro() {
		JsonArray erros = lista(servico.RequisicoesProcessadasComErro("[{\"CNPJEmitente\":[{\"CNPJ\":\"todos\"}]}]"));
		// 0, 100, 102 e 135/136 nao sao erro
		assertEquals(3, erros.size());
		// Rows come as ENVIO 539, EVENTO 573 and INUTILIZACAO 241, with type labels in place of
		// the kinds.
		assertEquals("Autorização de uso", campo(erros.get(0), "Tipo"));
		assertEquals("539", campo(erros.get(0), "Status"));
		assertEquals("00000123", campo(erros.get(0), "NotaFiscal"));
		assertEquals("Eventos", campo(erros.get(1), "Tipo"));
		assertEquals("Inutilização", campo(erros.get(2), "Tipo"));
		// ConsultaInutilizadas reads 00000010 from indices 24 to 31, but this NotaFiscal matches
		// indices 32 to 39 of INUTILIZACAO.
		assertEquals("00000020", campo(erros.get(2), "NotaFiscal"));
		assertEquals("01", campo(erros.get(2), "Serie"));
		assertEquals("08/07/2017", campo(erros.get(2), "DataHora"));

		erros = lista(servico.RequisicoesProcessadasComErro("[{\"CNPJEmitente\":[{\"CNPJ\":\"11.111.111/0001-91\"}],\"Tipo\":\"2\",\"EmissaoI\":\"07/07/2017\",\"EmissaoF\":\"07/07/2017\"}]"));
		// Issuer 11111111000191, Tipo 2 and the single day 07/07 leave only the 573 event at
		// 12:00.
		assertEquals(1, erros.size());
		assertEquals("573", campo(erros.get(0), "Status"));
		// Tipo 1 finds none of the three errors in this data.
		assertEquals(0, lista(servico.RequisicoesProcessadasComErro("[{\"Tipo\":\"1\"}]")).size());
	}

	@Test
	public void reprocessarRequisicao() throws Exception {
		// The 539 and 573 rows, ordered by SEQUENCIA, so sequencia holds the lower one.
		ResultSet cursor = bd.createStatement().executeQuery("select SEQUENCIA from LDN_REQANDAMENTO where CODIGO_STATUS in (539, 573) order by SEQUENCIA");
		cursor.next();
		String sequencia = cursor.getString(1);
		cursor.next();
		String outra = cursor.getString(1);

		assertEquals("{\"Erro\":0,\"Mensagens\":\"Sucesso\"}", servico.ReprocessarRequisicao("[{\"Sequencia\":\"" + sequencia + "\"},{\"Sequencia\":\"" + outra + "\"}]"));

		// as duas voltam para a fila, e so elas
		cursor = bd.createStatement().executeQuery("select SEQUENCIA from LDN_REQANDAMENTO where SITUACAO = 0 order by SEQUENCIA");
		// Both rows from a single call were reset, which shows that every entry in the list is
		// applied.
		cursor.next();
		assertEquals(sequencia, cursor.getString(1));
		cursor.next();
		assertEquals(outra, cursor.getString(1));
		assertEquals(false, cursor.next());
	}
}
