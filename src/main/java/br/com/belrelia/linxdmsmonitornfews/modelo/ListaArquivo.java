package br.com.belrelia.linxdmsmonitornfews.modelo;

/**
 * Item da lista de arquivos de GeraTxtEntrada; nenhum chamador le ou grava campos dele.
 */
public class ListaArquivo {
}
