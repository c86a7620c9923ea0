package br.com.belrelia.linxdmsmonitornfews;

import static br.com.belrelia.linxdmsmonitornfews.BancoTeste.executa;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Timestamp;

import javax.ws.rs.core.Response;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/**
 * O DANFE em PDF da nota guardada em LDNNOTAS e o login pela base sisdia.
 */
public class DanfeLoginTest {

	LinxDMSMonitorNFeWS servico = BancoTeste.servico();

	@Test
	public void geraDanfeComOsValoresDoXml() throws Exception {
		Connection bd = BancoTeste.cria("monitor");
		executa(bd, "insert into LDNNOTAS values ('1@SRV1@INST1', 7, '12345678000195', 123, 1, ?, ?, ?, null)",
				Timestamp.valueOf("2017-07-05 10:00:00"), "35170712345678000195550010000001231123456789", BancoTeste.nfe());

		Response resposta = servico.GeraDanfe("[{\"Id_Empresa\":\"1@SRV1@INST1\",\"Id_Capa\":\"7\"}]");
		assertEquals("application/pdf", resposta.getMetadata().getFirst("Content-Type").toString());

		try (PDDocument pdf = PDDocument.load(((InputStream) resposta.getEntity()).readAllBytes())) {
			String texto = new PDFTextStripper().getText(pdf);
			for (String valor : new String[]{ "35170712345678000195550010000001231123456789", "Numero: 123", "Serie: 1",
					"2017-07-05T10:00:00-03:00", "EMITENTE TESTE LTDA", "12345678000195", "DESTINATARIO TESTE SA", "98765432000110",
					"P001", "PECA UM", "2.0000", "50.00", "100.00", "P002", "PECA DOIS", "25.00", "Valor total da nota: 125.00" })
				assertTrue(valor + " em\n" + texto, texto.contains(valor));
		}
		assertEquals(1, BancoTeste.conexoes(bd));
	}

	private String login(String usuario, String senha) {
		return servico.ValidaUsuarioSenha("{\"paramusuario\":\"" + usuario + "\",\"paramsenha\":\"" + senha + "\"}");
	}

	@Test
	public void validaUsuarioSenha() throws Exception {
		Connection bd = BancoTeste.cria("sisdia");
		// "zaezk58V" sao as 8 primeiras posicoes de cripto("senha1", "C")
		executa(bd, "insert into CAUSUARI values ('MASTER', 'zaezk58V', 'S')");
		executa(bd, "insert into CAUSUARI values ('AUTORIZADO', 'zaezk58V', 'N')");
		executa(bd, "insert into CAUSUARI values ('SEMACESSO', 'zaezk58V', 'n')");
		executa(bd, "insert into CAROTINA values (1, 2, 3, 'MONITNFE')");
		executa(bd, "insert into CAROTINA values (1, 2, 4, 'OUTRO')");
		executa(bd, "insert into CAAUTORI values ('AUTORIZADO', 1, 2, 3)");
		executa(bd, "insert into CAAUTORI values ('SEMACESSO', 1, 2, 4)");

		String ok = "{\"Erro\":0,\"Mensagens\":\"OK\"}";
		String semAcesso = "{\"Erro\":5,\"Mensagens\":\"Usuário sem permissão de acesso ao MONITOR NF-e WEB!\"}";
		String invalido = "{\"Erro\":4,\"Mensagens\":\"Usuário ou Senha inválida!\"}";
		String semPrograma = "{\"Erro\":5,\"Mensagens\":\"Programa \\u0027MONITNFE - Monitor NF-e\\u0027 não cadastrado!\"}";

		// sem o programa MONITNFE cadastrado so o master entra
		assertEquals(ok, login("MASTER", "senha1"));
		assertEquals(semPrograma, login("AUTORIZADO", "senha1"));

		executa(bd, "insert into CAPROGRA values ('MONITNFE', 'Monitor NF-e')");
		assertEquals(ok, login("AUTORIZADO", "senha1"));
		assertEquals(semAcesso, login("SEMACESSO", "senha1"));
		assertEquals(invalido, login("AUTORIZADO", "senha2"));
		assertEquals(invalido, login("NINGUEM", "senha1"));
		assertEquals("{\"Erro\":1,\"Mensagens\":\"Parâmetro de entrada vazio\"}", login("MASTER", ""));
		assertTrue(servico.ValidaUsuarioSenha("usuario=MASTER").startsWith("{\"Erro\":2,"));
		// nenhum login deixa conexao aberta na base sisdia
		assertEquals(1, BancoTeste.conexoes(bd));
	}
}
