/*
 * Turns one stored NF-e into a PDF. The XML is read from LDNNOTAS using the first entry's company
 * and header ids. LeXmlString then pulls header fields and one map of product fields per item out
 * of it, and JasperReports fills and exports the WEB-INF/danfe.jrxml template with them. The
 * compiled template sits in a static field shared by every call.
 */
package br.com.belrelia.linxdmsmonitornfews.dao;

import br.com.belrelia.linxdmsmonitornfews.Conexao;
import br.com.belrelia.linxdmsmonitornfews.Log;
import br.com.belrelia.linxdmsmonitornfews.modelo.GeraDanfeEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.LeXmlString;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

public class GeraDanfeDAO {

	// O relatorio e compilado uma vez, na primeira chamada
	private static JasperReport relatorio;

	/**
	 * Le o XML da nota em LDNNOTAS (ID_EMPRESA e ID_NFCAPA da entrada), preenche o relatorio
	 * WEB-INF/danfe.jrxml e devolve o PDF.
	 */
	public static byte[] geraDanfe(List<GeraDanfeEntrada> parametro_entrada, ServletContext contexto) throws Exception {

		String sql = "select * from LDNNOTAS where ID_EMPRESA = ? and ID_NFCAPA = ?";

		LeXmlString xml = new LeXmlString();

		try (Connection bd = Conexao.getConnection()) {

			Log.GravaLog("SQL: " + sql);

			PreparedStatement cmd = bd.prepareStatement(sql);
			// Only the first entry is used; an empty list throws before the query runs.
			cmd.setString(1, parametro_entrada.get(0).getId_Empresa());
			cmd.setString(2, parametro_entrada.get(0).getId_Capa());

			ResultSet cursor = cmd.executeQuery();

			// Only the first matching row is read. A null XML column also ends here, because
			// CarregaXml catches the failure and returns false.
			if (!cursor.next() || !xml.CarregaXml(cursor.getString("XML")))
				throw new Exception("Nota nao encontrada ou XML invalido");
		}

		Map<String, Object> parametros = new HashMap<String, Object>();
		// Strips "NFe" from the Id attribute; for example "NFe3517..." becomes "3517...".
		parametros.put("Chave", xml.LeAtributo("infNFe", "Id").replace("NFe", ""));
		parametros.put("Numero", xml.LeTag("ide", "nNF"));
		parametros.put("Serie", xml.LeTag("ide", "serie"));
		parametros.put("Emissao", xml.LeTag("ide", "dhEmi"));
		parametros.put("Emitente", xml.LeTag("emit", "xNome"));
		// LeTag returns "" for a missing tag, so the join yields whichever of CNPJ or CPF the XML
		// has.
		parametros.put("CNPJEmitente", xml.LeTag("emit", "CNPJ") + xml.LeTag("emit", "CPF"));
		parametros.put("Destinatario", xml.LeTag("dest", "xNome"));
		parametros.put("CNPJDestinatario", xml.LeTag("dest", "CNPJ") + xml.LeTag("dest", "CPF"));
		parametros.put("ValorTotal", xml.LeTag("ICMSTot", "vNF"));

		// Uma linha por item
		List<Map<String, ?>> itens = new ArrayList<Map<String, ?>>();
		// det is counted over the whole document, while item i reads the i-th prod element. Items
		// line up only when each det holds exactly one prod.
		int iQuantidadeTags = xml.QuantidadeTags("det");
		for (int i = 0; i < iQuantidadeTags; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			for (String campo : new String[]{ "cProd", "xProd", "qCom", "vUnCom", "vProd" })
				item.put(campo, xml.LeTag("prod", campo, i));
			itens.add(item);
		}

		// Compiled on the first call only, so later edits to the jrxml are not picked up while the
		// class stays loaded.
		if (relatorio == null)
			relatorio = JasperCompileManager.compileReport(contexto.getRealPath("/WEB-INF/danfe.jrxml"));
		JasperPrint danfe = JasperFillManager.fillReport(relatorio, parametros, new JRMapCollectionDataSource(itens));

		return JasperExportManager.exportReportToPdf(danfe);

	}

}
