/*
 * Exercises the service calls that queue requests for later processing. Each of the four recipient
 * event calls, and the e-mail acquisition call, stores one request, which the tests read back
 * through OperacoesNfe. preparaBase links the recipient company to state 33, and that state's
 * events web service is row 2, so the version written into each request comes from that row. After
 * each test, the test's own connection must be the only one still open.
 */
package br.com.belrelia.linxdmsmonitornfews;

import static br.com.belrelia.linxdmsmonitornfews.BancoTeste.campo;
import static br.com.belrelia.linxdmsmonitornfews.BancoTeste.executa;
import static br.com.belrelia.linxdmsmonitornfews.BancoTeste.lista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;

import java.sql.Connection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Os pedidos gravados em ldn_reqandamento para o processamento: os quatro eventos do
 * destinatario e o envio de e-mail, vistos depois em /OperacoesNfe.
 */
public class EventosTest {

	static final String CHAVE = "35170712345678000195550010000001231123456789";
	static final String SUCESSO = "{\"Erro\":0,\"Mensagens\":\"Sucesso\"}";

	Connection bd;
	LinxDMSMonitorNFeWS servico = BancoTeste.servico();

	@Before
	public void preparaBase() throws Exception {
		bd = BancoTeste.cria("monitor");
		executa(bd, "insert into LDN_EMPRESAS (CNPJ, COD_UF, ID_SERVER, ID_INSTANCIA) values ('98765432000110', 33, 'SRV2', 'INST2')");
		// State 33 points events at web service 2 and authorization at web service 1. Row 1 only
		// carries 3.10 versions, which never appear in the expected event texts, so those texts
		// prove that the lookup went through WS_EVENTOS.
		executa(bd, "insert into LDN_ESTADOS (COD_UF, WS_AUTORIZACAO, WS_EVENTOS) values (33, 1, 2)");
		executa(bd, "insert into LDN_WEBSERVICE (COD_WEBSERVICE, HOM_RECEPCAOEVENTO_VER, PRO_RECEPCAOEVENTO_VER) values (1, '3.10', '3.10')");
		// Row 2 gives homologation version 1.00 and production version 2.00; this difference is
		// how the tests tell which environment column was read.
		executa(bd, "insert into LDN_WEBSERVICE (COD_WEBSERVICE, HOM_RECEPCAOEVENTO, HOM_RECEPCAOEVENTO_VER, PRO_RECEPCAOEVENTO_VER) values (2, 'https://hom/evento', '1.00', '2.00')");
	}

	@After
	public void nenhumaConexaoFicaAberta() throws Exception {
		// A count of one means only the test's own connection is open; any connection the service
		// left open would raise the count and fail the test.
		assertEquals(1, BancoTeste.conexoes(bd));
	}

	/**
	 * Builds the one-element JSON array that the event calls take. With justificativa null the
	 * Justificativa key is left out entirely, so parametro("2", null) gives Ambiente 2 with no
	 * justification.
	 */
	private static String parametro(String ambiente, String justificativa) {
		return "[{\"Ambiente\":\"" + ambiente + "\",\"Destinatario\":\"98765432000110\",\"Server\":\"SRV2\",\"Instancia\":\"INST2\",\"ChaveNfe\":\"" + CHAVE + "\""
				+ (justificativa == null ? "" : ",\"Justificativa\":\"" + justificativa + "\"") + "}]";
	}

	// O pedido gravado, como /OperacoesNfe o mostra
	private String pedido() {
		// An empty chave still finds the row, so an empty argument does not narrow the listing.
		JsonArray operacoes = lista(servico.OperacoesNfe("98765432000110", "SRV2", "INST2", ""));
		assertEquals(1, operacoes.size());
		assertEquals("EVENTO", campo(operacoes.get(0), "Operacao"));
		return campo(operacoes.get(0), "Msg_Entrada");
	}

	@Test
	public void confirmaOperacao() {
		assertEquals(SUCESSO, servico.ConfirmaOperacao(parametro("2", null)));
		String texto = pedido();
		// Ambiente 2 selects HOM_RECEPCAOEVENTO_VER of row 2, so the text carries 1.00, and the
		// fields after the event ID read 33;2.
		assertTrue(texto, texto.startsWith("'0000;1.00;EVENTO1000;0000000000000012000;1.002100;ID210200" + CHAVE + "01;33;2;98765432000110;" + CHAVE + ";"));
		assertTrue(texto, texto.endsWith(";210200;1;1.003200;1.00;Confirmacao da Operacao"));
	}

	@Test
	public void cienciaOperacaoEmProducao() {
		// With Ambiente 1 the production column of row 2 is read, giving 2.00 where
		// confirmaOperacao saw 1.00, and the fields read 33;1.
		assertEquals(SUCESSO, servico.CienciaOperacao(parametro("1", null)));
		String texto = pedido();
		assertTrue(texto, texto.startsWith("'0000;2.00;EVENTO"));
		assertTrue(texto, texto.contains("2100;ID210210" + CHAVE + "01;33;1;"));
		assertTrue(texto, texto.endsWith(";210210;1;2.003300;2.00;Ciencia da Operacao"));
	}

	@Test
	public void desconhecimentoOperacao() {
		assertEquals(SUCESSO, servico.DesconhecimentoOperacao(parametro("2", "Mercadoria nao pedida")));
		String texto = pedido();
		assertTrue(texto, texto.contains("2100;ID210220" + CHAVE + "01;"));
		// The justification is appended straight after the description, with no separator.
		assertTrue(texto, texto.endsWith(";210220;1;1.003400;1.00;Desconhecimento da OperacaoMercadoria nao pedida"));
	}

	@Test
	public void operacaoNaoRealizada() {
		assertEquals(SUCESSO, servico.OperacaoNaoRealizada(parametro("2", "Devolvida")));
		String texto = pedido();
		assertTrue(texto, texto.contains("2100;ID210240" + CHAVE + "01;"));
		assertTrue(texto, texto.endsWith(";210240;1;1.003500;1.00;Operacao nao RealizadaDevolvida"));
	}

	@Test
	public void destinatarioSemWebServiceNaoGravaPedido() throws Exception {
		// Without the state row the recipient's UF can no longer be mapped to an events web
		// service. The call must then fail and leave no request behind, which is checked with
		// every filter blank.
		executa(bd, "delete from LDN_ESTADOS");
		String resposta = servico.ConfirmaOperacao(parametro("2", null));
		assertTrue(resposta, !resposta.contains("Sucesso"));
		assertEquals(0, lista(servico.OperacoesNfe("", "", "", "")).size());
	}

	@Test
	public void gravaAquisicaoEmail() {
		assertEquals(SUCESSO, servico.GravaAquisicaoEmail("[{\"Email\":\"compras@cliente.com.br\",\"Tipo\":\"XML\",\"Id_Capa\":\"7\",\"Chave\":\"" + CHAVE + "\","
				+ "\"Descr_Status\":\"Autorizado o uso da NF-e\",\"Xml_Original\":\"<nfeProc/>\",\"Server\":\"SRV1\",\"Instancia\":\"INST1\"}]"));

		JsonArray operacoes = lista(servico.OperacoesNfe("", "SRV1", "INST1", CHAVE));
		assertEquals(1, operacoes.size());
		// Msg_Entrada joins Tipo and Id_Capa with a semicolon, here XML;7; the other checked
		// columns echo the request fields.
		assertEquals("AQUISICAO", campo(operacoes.get(0), "Operacao"));
		assertEquals("compras@cliente.com.br", campo(operacoes.get(0), "Email_Envio"));
		assertEquals("<nfeProc/>", campo(operacoes.get(0), "Xml_Enviado"));
		assertEquals("Autorizado o uso da NF-e", campo(operacoes.get(0), "Desc_Status"));
		assertEquals("XML;7", campo(operacoes.get(0), "Msg_Entrada"));
	}
}
