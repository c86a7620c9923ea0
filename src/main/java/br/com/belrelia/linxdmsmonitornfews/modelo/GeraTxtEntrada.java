/*
 * Wraps a single list of ListaArquivo entries. The field shares its name with the element type,
 * which Java resolves by context.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import java.util.List;

public class GeraTxtEntrada {
	private List<ListaArquivo> ListaArquivo;

	public List<ListaArquivo> getListaArquivo() {
		return ListaArquivo;
	}

	public void setListaArquivo(List<ListaArquivo> listaArquivo) {
		ListaArquivo = listaArquivo;
	}
	
}
