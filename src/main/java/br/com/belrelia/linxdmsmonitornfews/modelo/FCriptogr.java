/*
 * Provides two independent string transforms over fixed tables. cripto applies a
 * position-dependent shift to the first ten characters against the alphabet llet, and geraSenha
 * swaps each digit of the first fourteen characters for a fixed letter. Both build their result
 * one character at a time, turning 1-based positions into 0-based bounds for Fgl.substring and
 * writing through Fgl.alteraString. The only state they share is the auxSubstring field each uses
 * as scratch, so one instance should not serve two threads at once.
 */
package br.com.belrelia.linxdmsmonitornfews.modelo;

import br.com.belrelia.sisdia.Erro;
import br.com.belrelia.sisdia.Fgl;
import br.com.belrelia.sisdia.Global;

import java.sql.ResultSet;

public class FCriptogr
{
	
	private int linhaRelatorio;	 
	private int linhasPagina = 63;	
	/**
	 * Scratch slot for the single character about to be written. Being an instance field, it is
	 * overwritten at every step of both methods.
	 */
	private String auxSubstring;
	private ResultSet cursorForeach;

	// Desloca cada um dos 10 caracteres de lsenha no alfabeto llet pela sua posição:
	// para trás quando lflag é "C", para frente nos demais casos.
	public String cripto(String lsenha, 
			 String lflag) throws Exception
	{
		int posicao = 0;
		int posicaoCifra = 0;
		int indiceSenha = 0;
		int indiceResultado = 0; 
		String lresult = "";
		String llet = ""; 
		
		Global.setAcaoErro(Erro.CALL);
		// Seeds lresult through Fgl.spaces(10), one slot for each of the ten input characters
		// handled below.
		lresult = Fgl.spaces(10);

	
		// Lookup alphabet. A character's 1-based index in it is the value that gets shifted, and
		// the loops search only its first 106 positions.
		llet = "KBLONX2PQJ50/CDE1F4GH7AU6MV8T3SRI9 ZWY.yzsvuhfdjpxlkwrtmagecqnobi-!@#$%&*()'\\\u00a8_+=\u00b9\u00b2\u00b3\u00a3\u00a2\u00ac\u00a7`{\u00b4[^}~]<>,:?;\u00b0\u00ba\u00aa|";

		// The match is exact and case-sensitive. A null lflag throws NullPointerException here,
		// and any other value, "c" or empty included, falls through to the encoding loop.
		if (lflag.equals("C"))
		{
			for ( indiceSenha = 1 ; indiceSenha <= 10 ; indiceSenha++ )
			{
			 
				posicao = 1; 


				// Linear search for the input character's 1-based position in llet. It stops at
				// the first match, so a character occurring twice maps to its first occurrence.
				while( posicao<=106 && !Fgl.substring(llet, posicao-1, posicao).equals(Fgl.substring(lsenha, indiceSenha-1, indiceSenha)))
				{		          
					posicao = posicao + 1; 
				}

				// Shifts back by the slot index and wraps below 1 by adding 106. For example,
				// position 3 in slot 5 gives 3 - 5 = -2, which wraps to 104.
				posicaoCifra = posicao - indiceSenha;

				if (posicaoCifra < 1)
				{
					posicaoCifra += 106;
				}
				// Advances in step with indiceSenha, so output slot i always holds the transform
				// of input character i.
				indiceResultado = indiceResultado +1;
				auxSubstring = Fgl.substring(llet, posicaoCifra-1, posicaoCifra);
				lresult = Fgl.alteraString(lresult, indiceResultado, indiceResultado, auxSubstring);
				
			}

			return lresult;
		}

	

		for ( indiceSenha = 1; indiceSenha <= 10; indiceSenha++)
		{
			posicao = 1;
          

			while ( posicao<=106 && !Fgl.substring(llet, posicao-1, posicao).equals(Fgl.substring(lsenha, indiceSenha-1, indiceSenha)))
			{
				posicao = posicao + 1; 
			}

			// Shifts forward and wraps past 106. Position 104 in slot 5 gives 109, which wraps to
			// 3, and the "C" branch maps that back to 104, so the two branches undo each other for
			// characters found in llet.
			posicaoCifra = posicao + indiceSenha;

			if (posicaoCifra > 106)
			{
				posicaoCifra -= 106;
			}             
			indiceResultado = indiceResultado +1;
			auxSubstring = Fgl.substring(llet, posicaoCifra-1, posicaoCifra);
			lresult = Fgl.alteraString(lresult, indiceResultado, indiceResultado, auxSubstring);
			
		}
		return lresult;
		
	}

	// Troca cada dígito dos 14 primeiros caracteres de lstring por uma letra fixa.
	public String geraSenha(String lstring) throws Exception
	{
		
		String lsenha = ""; 
		int posicao = 0; 
		String lchar = ""; 
		
		// Reads at most the first 14 characters of lstring and writes each result at the same
		// 1-based position.
		for ( posicao = 1; posicao <= 14; posicao++ )
		{ 
			lchar = Fgl.substring(lstring, posicao-1, posicao);
			// Each digit maps to one fixed letter, so "12" becomes "Kr". A character that is not a
			// digit matches no branch and leaves its slot unwritten.
			if ( lchar.equals("1"))
			{
				auxSubstring = "K";
				lsenha = Fgl.alteraString(lsenha, posicao,posicao,auxSubstring); 
			    
			}
			else if ( lchar.equals("2"))
			{
				auxSubstring = "r";
				lsenha = Fgl.alteraString(lsenha, posicao,posicao,auxSubstring); 
			 
			}
			else if ( lchar.equals("3"))
			{
				auxSubstring = "A";
				lsenha = Fgl.alteraString(lsenha, posicao,posicao,auxSubstring); 
			  
			}
			else if ( lchar.equals("4"))
			{
				auxSubstring = "p";
				lsenha = Fgl.alteraString(lsenha, posicao,posicao,auxSubstring); 
			  
			}
			else if ( lchar.equals("5"))
			{
				auxSubstring = "Z";
				lsenha = Fgl.alteraString(lsenha, posicao,posicao,auxSubstring); 
			 
			}
			else if (lchar.equals("6") )
			{
				auxSubstring = "t";
				lsenha = Fgl.alteraString(lsenha, posicao,posicao,auxSubstring); 
			  
			}
			else if ( lchar.equals("7"))
			{
				auxSubstring = "X";
				lsenha = Fgl.alteraString(lsenha, posicao,posicao,auxSubstring); 
			 
			}
			else if ( lchar.equals("8"))
			{
				auxSubstring = "w";
				lsenha = Fgl.alteraString(lsenha, posicao,posicao,auxSubstring); 
			 
			}
			else if ( lchar.equals("9"))
			{
				auxSubstring = "i";
				lsenha = Fgl.alteraString(lsenha, posicao,posicao,auxSubstring); 
			  
			}
			else if ( lchar.equals("0"))
			{
				auxSubstring = "L";
				lsenha = Fgl.alteraString(lsenha, posicao,posicao,auxSubstring); 
			
			}

		}

		return lsenha;

	}

	 
}
