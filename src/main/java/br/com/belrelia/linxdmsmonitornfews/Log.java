package br.com.belrelia.linxdmsmonitornfews;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.Writer;

import javax.servlet.ServletContext;

public class Log {

	private static PrintWriter gravarLog;
	private static FileWriter  arq;

	public static String getVersao() {
	    return "LinxDMSMonitorNFeWS v1.0(07/07/2017)";
    }	

	//==> Inicia Log
	public static void AbreLog(ServletContext contexto) {
		try {
		 String caminho_pro = contexto.getRealPath("LinxDMSMonitorNFeWS.log");
	     // Opens in append mode, so every start adds to the same file instead of replacing it.
	     arq = new FileWriter (caminho_pro, true); // Append ao LOG
         // Autoflush is on, so each println reaches the file without an explicit flush.
         gravarLog = new PrintWriter(arq, true);
		 gravarLog.println(getVersao() + " - " + Rotinas.getDateTime());
		}
		catch (Exception e) {
			// Without the file, log lines are discarded and the error goes to standard error.
			gravarLog = new PrintWriter(Writer.nullWriter());
			System.err.println("Erro na abertura do Log " + e.getMessage());
		}
	}

	//==> Finaliza LOG
	public static void FechaLog() {
		try {
			GravaLog("FIM");
			gravarLog.println("");
			gravarLog.close();
			arq.close();
		}
		catch (Exception e) {
			gravarLog.println("Erro da abertura do Log");
		}
	}

	//==> Grava LOG
	public static void GravaLog(String mensagem){
		gravarLog.println(mensagem);
	}

}
