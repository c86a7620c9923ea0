package br.com.belrelia.linxdmsmonitornfews;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletContext;

/**
 * Apoio dos testes: recria as bases em memoria a partir do esquema que vai no war e monta o
 * servico como o Jersey o monta, com um ServletContext que aponta o log para a pasta de trabalho
 * (target) e o WEB-INF para src/main/webapp.
 */
public class BancoTeste {

	public static Connection cria(String base) throws Exception {
		try {
			DriverManager.getConnection("jdbc:derby:memory:" + base + ";drop=true");
		} catch (SQLException e) {
			// a base ainda nao existia, ou acabou de ser apagada
		}
		Connection bd = DriverManager.getConnection("jdbc:derby:memory:" + base + ";create=true");
		String esquema = new String(BancoTeste.class.getResourceAsStream("/banco/" + base + ".sql").readAllBytes(), StandardCharsets.UTF_8);
		for (String comando : esquema.replaceAll("(?m)^--.*$", "").split(";")) {
			if (!comando.isBlank())
				bd.createStatement().execute(comando);
		}
		return bd;
	}

	public static void executa(Connection bd, String sql, Object... valores) throws Exception {
		PreparedStatement cmd = bd.prepareStatement(sql);
		for (int i = 0; i < valores.length; i++)
			cmd.setObject(i + 1, valores[i]);
		cmd.execute();
	}

	// Conexoes abertas na base de bd (a propria inclusive): cada uma tem sua transacao
	public static int conexoes(Connection bd) throws Exception {
		ResultSet cursor = bd.createStatement().executeQuery("select count(*) from SYSCS_DIAG.TRANSACTION_TABLE where TYPE = 'UserTransaction'");
		cursor.next();
		return cursor.getInt(1);
	}

	public static LinxDMSMonitorNFeWS servico() {
		String webapp = System.getProperty("basedir", "..") + "/src/main/webapp";
		LinxDMSMonitorNFeWS servico = new LinxDMSMonitorNFeWS();
		servico.servletContext = (ServletContext) Proxy.newProxyInstance(BancoTeste.class.getClassLoader(),
				new Class<?>[]{ ServletContext.class },
				(proxy, metodo, args) -> ((String) args[0]).startsWith("/WEB-INF") ? webapp + args[0] : new File((String) args[0]).getAbsolutePath());
		return servico;
	}

	public static JsonArray lista(String json) {
		return JsonParser.parseString(json).getAsJsonArray();
	}

	public static String campo(JsonElement objeto, String nome) {
		JsonElement valor = objeto.getAsJsonObject().get(nome);
		return valor == null || valor.isJsonNull() ? null : valor.getAsString();
	}

	public static String nfe() throws Exception {
		return new String(Files.readAllBytes(new File(BancoTeste.class.getResource("/nfe.xml").toURI()).toPath()), StandardCharsets.UTF_8);
	}
}
