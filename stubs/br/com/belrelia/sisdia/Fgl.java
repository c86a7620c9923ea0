/*
 * Stand-in for the sisdia runtime library of the company's other system, which no registry
 * serves: only the members that this service calls. The library works on blank-padded CHAR
 * values, so a position past the end of a text reads as a blank.
 */
package br.com.belrelia.sisdia;

public class Fgl {

	// n brancos
	public static String spaces(int n) {
		return " ".repeat(Math.max(n, 0));
	}

	// Como String.substring (base 0), completando com brancos o que passa do fim do texto
	public static String substring(String s, int inicio, int fim) {
		return preenche(s, fim).substring(inicio, fim);
	}

	// Troca as posicoes i a j (base 1) de s pelo texto t
	public static String alteraString(String s, int i, int j, String t) {
		String base = preenche(s, j);
		return base.substring(0, i - 1) + t + base.substring(j);
	}

	private static String preenche(String s, int tamanho) {
		String texto = (s == null) ? "" : s;
		return texto.length() >= tamanho ? texto : texto + spaces(tamanho - texto.length());
	}
}
