/*
 * Checks a user's login for the monitor against the causuari table and returns a Resposta whose
 * code tells the outcome: 0 for success, 4 for unknown user or wrong password, 5 for a missing
 * program registration or permission, 6 for any exception. After the password matches, superusers
 * pass directly; other users need the MONITNFE program to exist in caprogra and an authorization
 * row linking them to it through caautori and carotina.
 */
package br.com.belrelia.linxdmsmonitornfews.dao;

import br.com.belrelia.linxdmsmonitornfews.Conexao;
import br.com.belrelia.linxdmsmonitornfews.Log;
import br.com.belrelia.linxdmsmonitornfews.modelo.FCriptogr;
import br.com.belrelia.linxdmsmonitornfews.modelo.Resposta;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class ValidaUsuarioSenhaDAO {
	
	public static Resposta validaUsuarioSenha(String psUsuario, String psSenha) {
		
		// Starts as success; each failing branch overwrites the code and message, so no branch has
		// to set success itself.
		Resposta resposta = new Resposta(0,"OK");			

		String sProgramaAcesso = "MONITNFE";

		String sql = "select senha, superusuario from causuari where usuario = ?";		

		try (Connection bd = Conexao.getConnection("sisdia")) {

			Statement cmd = bd.createStatement();
			
			PreparedStatement cmdUsuario = bd.prepareStatement(sql);
			cmdUsuario.setString(1, psUsuario);
			
			ResultSet cursor = cmdUsuario.executeQuery();		
			
			if (cursor.next()) {

				String senhaUsuario = cursor.getString("senha");
				String usuarioMaster = cursor.getString("superusuario");		
								
				FCriptogr c = new FCriptogr();
				
				// The entered password goes through FCriptogr.cripto with "C" and is cut to at
				// most eight characters before it is compared with the stored senha, so only the
				// first eight characters of the transformed value count.
				String SenhaCripto = c.cripto(psSenha,"C");				
				
				if(SenhaCripto.length() > 8) {
					
					SenhaCripto = SenhaCripto.substring(0,8);
				
				}
								
				if(senhaUsuario.equals(SenhaCripto)) {
					
					///Verifica se é usuário Master. Se for, tem acesso     
					if(usuarioMaster.trim().toUpperCase().equals("S")) { 
						
						///Faz nada
						
					} else {

						///Verifica se o programa está cadastrado
						sql = "select nomeprog, descricao from caprogra  where  nomeprog = '" + sProgramaAcesso + "'";		

						cursor = cmd.executeQuery(sql);		
								
						if (cursor.next()) {

							///Verifica se o usuário tem acesso ao programa
							sql = "select a.usuario, r.nomeprog from caautori a inner join carotina r on a.numsistema = r.numsistema and a.numrotina = r.numrotina and a.numitem = r.numitem " + 
								  "  where " + 
								  "  a.usuario = ?" +
								  " and r.nomeprog = '" + sProgramaAcesso +  "'";
							
							PreparedStatement cmdAutorizacao = bd.prepareStatement(sql);
							cmdAutorizacao.setString(1, psUsuario);
							
							cursor = cmdAutorizacao.executeQuery();		
							
							// No row from the join means the user has no authorization for
							// MONITNFE.
							if (!cursor.next()) {
								
								///Usuário sem permissão de acesso ao MONITOR NF-e WEB
								resposta.setErro(5);
								resposta.setMensagens("Usuário sem permissão de acesso ao MONITOR NF-e WEB!");
								
							}
											
						} else {
							
							///Programa 'MONITNFE' - Monitor NF-e não cadastrado
							resposta.setErro(5);
							resposta.setMensagens("Programa 'MONITNFE - Monitor NF-e' não cadastrado!");
														
						}
						
					}
						

				} else {
					
					resposta.setErro(4);
					resposta.setMensagens("Usuário ou Senha inválida!");
					
				
				}			

			} else {

				// An unknown user gets the same code and message as a wrong password.
				resposta.setErro(4);
				resposta.setMensagens("Usuário ou Senha inválida!");
				
			}		
							
		} catch (Exception e) {
			
			Log.GravaLog("ERRO: " + e.getMessage());
			resposta.setErro(6);
			resposta.setMensagens("ERRO:" + e.getMessage());
						
		}	
		
		return resposta;		
		
	}

}
