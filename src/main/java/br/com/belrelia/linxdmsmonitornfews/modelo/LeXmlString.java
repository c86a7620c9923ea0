package br.com.belrelia.linxdmsmonitornfews.modelo;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Le as tags e atributos de um XML de NF-e carregado de um texto. As tags sao achadas pelo nome
 * local (a NF-e usa namespace padrao), os indices comecam em 0 e o que nao existe volta "".
 */
public class LeXmlString {

	private Document documento;

	//==> Carrega o XML; false quando o texto nao e um XML valido
	public boolean CarregaXml(String psXml) {
		try {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setNamespaceAware(true);
			fabrica.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			documento = fabrica.newDocumentBuilder().parse(new InputSource(new StringReader(psXml)));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	//==> Atributo da primeira tag com o nome
	public String LeAtributo(String tag, String atributo) {
		Element e = elemento(documento.getDocumentElement(), tag, 0);
		return e == null ? "" : e.getAttribute(atributo);
	}

	//==> Primeira tag dentro da primeira tag pai
	public String LeTag(String pai, String tag) {
		return LeTag(pai, tag, 0);
	}

	//==> Primeira tag dentro da i-esima tag pai
	public String LeTag(String pai, String tag, int i) {
		return LeTag(pai, i, tag, 0);
	}

	//==> j-esima tag dentro da i-esima tag pai
	public String LeTag(String pai, int i, String tag, int j) {
		return texto(elemento(elemento(documento.getDocumentElement(), pai, i), tag, j));
	}

	//==> Desce pelo caminho a partir da i-esima tag do primeiro nome, pelo primeiro filho de cada nome
	public String LeTag2(String[] caminho, int i) {
		Element e = elemento(documento.getDocumentElement(), caminho[0], i);
		for (int k = 1; k < caminho.length && e != null; k++) {
			Element filho = null;
			for (Node n = e.getFirstChild(); n != null && filho == null; n = n.getNextSibling()) {
				if (n instanceof Element && caminho[k].equals(n.getLocalName()))
					filho = (Element) n;
			}
			e = filho;
		}
		return texto(e);
	}

	//==> Quantidade da tag no documento inteiro
	public int QuantidadeTags(String tag) {
		return quantidade(documento.getDocumentElement(), tag);
	}

	//==> Quantidade da tag dentro da i-esima tag pai
	public int QuantidadeTags(String pai, String tag, int i) {
		return quantidade(elemento(documento.getDocumentElement(), pai, i), tag);
	}

	//==> Quantidade da tag dentro da j-esima tag pai do i-esimo item (det)
	public int QuantidadeTags(String pai, int i, String tag, int j) {
		return quantidade(elemento(elemento(documento.getDocumentElement(), "det", i), pai, j), tag);
	}

	// i-esima tag com o nome dentro de raiz (a propria raiz conta)
	private static Element elemento(Element raiz, String tag, int i) {
		if (raiz == null)
			return null;
		if (tag.equals(raiz.getLocalName())) {
			if (i == 0)
				return raiz;
			i--;
		}
		return (Element) raiz.getElementsByTagNameNS("*", tag).item(i);
	}

	private static int quantidade(Element raiz, String tag) {
		return raiz == null ? 0 : raiz.getElementsByTagNameNS("*", tag).getLength();
	}

	private static String texto(Element e) {
		return e == null ? "" : e.getTextContent();
	}
}
