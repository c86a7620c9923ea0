package br.com.belrelia.linxdmsmonitornfews;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * Abre as conexoes com os bancos. Driver, URL, usuario e senha de cada base vem do arquivo
 * conexao.properties do classpath (WEB-INF/classes), com o nome da base como prefixo:
 * monitor.url, sisdia.url, ...
 */
public class Conexao {

	private static Properties config;

	//==> Base do monitor de NF-e
	public static Connection getConnection() throws Exception {
		return getConnection("monitor");
	}

	//==> Outra base pelo nome, por exemplo "sisdia"
	public static Connection getConnection(String base) throws Exception {
		if (config == null) {
			Properties arquivoConfig = new Properties();
			try (InputStream arquivo = Conexao.class.getResourceAsStream("/conexao.properties")) {
				arquivoConfig.load(arquivo);
			}
			config = arquivoConfig;
		}
		Class.forName(config.getProperty(base + ".driver"));
		return DriverManager.getConnection(config.getProperty(base + ".url"),
				config.getProperty(base + ".usuario"), config.getProperty(base + ".senha"));
	}
}
