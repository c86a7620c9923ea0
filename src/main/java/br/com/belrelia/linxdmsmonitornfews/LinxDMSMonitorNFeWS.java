/*
 * Exposes NF-e monitoring operations as JAX-RS endpoints under the root path. Each endpoint is a
 * thin wrapper that turns HTTP input into one call on a dao or controle class and turns the result
 * back into JSON. Most GET endpoints take a single query parameter, param, holding a JSON array
 * that Gson decodes into a typed list before the call; OperacoesNfe takes four plain query
 * parameters, GeraTxt a multipart upload, and ValidaUsuarioSenha a raw JSON body. Every endpoint
 * except version() brackets its work with Log.AbreLog(servletContext) and a Log.FechaLog() in a
 * finally block. Exceptions do not become HTTP error statuses: they are caught and their message
 * is placed in a Resposta, which is serialized and returned in place of the normal result.
 * GeraDanfe alone returns a Response, with PDF bytes on success and JSON on failure.
 */
package br.com.belrelia.linxdmsmonitornfews;

import br.com.belrelia.linxdmsmonitornfews.controle.CienciaOperacao;
import br.com.belrelia.linxdmsmonitornfews.controle.ConfirmaOperacao;
import br.com.belrelia.linxdmsmonitornfews.controle.DesconhecimentoOperacao;
import br.com.belrelia.linxdmsmonitornfews.controle.OperacaoNaoRealizada;
import br.com.belrelia.linxdmsmonitornfews.dao.ConsultaCancelamentoDAO;
import br.com.belrelia.linxdmsmonitornfews.dao.ConsultaEventoDAO;
import br.com.belrelia.linxdmsmonitornfews.dao.ConsultaInutilizadasDAO;
import br.com.belrelia.linxdmsmonitornfews.dao.DocumentosDestinadosDAO;
import br.com.belrelia.linxdmsmonitornfews.dao.GeraDanfeDAO;
import br.com.belrelia.linxdmsmonitornfews.dao.GeraTxtDAO;
import br.com.belrelia.linxdmsmonitornfews.dao.GravaAquisicaoEmailDAO;
import br.com.belrelia.linxdmsmonitornfews.dao.ListaEmpresaDAO;
import br.com.belrelia.linxdmsmonitornfews.dao.MovimentacaoDAO;
import br.com.belrelia.linxdmsmonitornfews.dao.NotasFiscaisAutorizadasDAO;
import br.com.belrelia.linxdmsmonitornfews.dao.OperacoesNfeDAO;
import br.com.belrelia.linxdmsmonitornfews.dao.ReprocessarRequisicaoDAO;
import br.com.belrelia.linxdmsmonitornfews.dao.RequisicoesProcessadasComErroDAO;
import br.com.belrelia.linxdmsmonitornfews.dao.ValidaUsuarioSenhaDAO;
import br.com.belrelia.linxdmsmonitornfews.dao.ValidaXmlDAO;
import br.com.belrelia.linxdmsmonitornfews.modelo.CienciaOperacaoEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.ConfirmaOperacaoEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.ConsultaCancelamentoEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.ConsultaCancelamentoSaida;
import br.com.belrelia.linxdmsmonitornfews.modelo.ConsultaEventoEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.ConsultaEventoSaida;
import br.com.belrelia.linxdmsmonitornfews.modelo.ConsultaInutilizadasEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.ConsultaInutilizadasSaida;
import br.com.belrelia.linxdmsmonitornfews.modelo.DesconhecimentoOperacaoEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.DocumentosDestinadosEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.DocumentosDestinadosSaida;
import br.com.belrelia.linxdmsmonitornfews.modelo.GeraDanfeEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.GeraTxtSaida;
import br.com.belrelia.linxdmsmonitornfews.modelo.GravaAquisicaoEmailEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.ListaEmpresaSaida;
import br.com.belrelia.linxdmsmonitornfews.modelo.MovimentacaoSaida;
import br.com.belrelia.linxdmsmonitornfews.modelo.NotasFiscaisAutorizadasEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.NotasFiscaisAutorizadasSaida;
import br.com.belrelia.linxdmsmonitornfews.modelo.OperacaoNaoRealizadaEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.OperacoesNfeSaida;
import br.com.belrelia.linxdmsmonitornfews.modelo.ReprocessarRequisicaoEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.RequisicoesProcessadasComErroEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.RequisicoesProcessadasComErroSaida;
import br.com.belrelia.linxdmsmonitornfews.modelo.Resposta;
import br.com.belrelia.linxdmsmonitornfews.modelo.ValidaXmlEntrada;
import br.com.belrelia.linxdmsmonitornfews.modelo.ValidaXmlSaida;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.jersey.multipart.FormDataParam;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

import javax.servlet.ServletContext;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.json.JSONException;
import org.json.JSONObject;

@Path("/")
public class LinxDMSMonitorNFeWS {

    /**
     * Filled in by JAX-RS injection after the instance is built, so it is only usable inside the
     * resource methods; every endpoint but version() hands it to Log.AbreLog, and GeraDanfe also
     * passes it to its DAO.
     */
    @Context ServletContext servletContext;

    /**
     * Static, so it cannot reach servletContext and opens no log; it sends whatever
     * Log.getVersao() returns as text/plain.
     */
    @GET
    @Produces(MediaType.TEXT_PLAIN)
    public static String version() {
        return Log.getVersao();
    }
    
    @GET
    @Path("/Movimentacao")
    @Produces(MediaType.APPLICATION_JSON)
    public String Movimentacao(){
        // Built up front as the fallback reply; on failure only its messages are filled in, and
        // this object is returned instead of the list.
        Resposta resposta = new Resposta(0, "");
        // AbreLog runs before any GravaLog, and the finally at the end pairs it with FechaLog on
        // every return path, including the error path.
        Log.AbreLog(servletContext);
        Log.GravaLog("Movimentacao");
        
        try{
            // A new Gson per request, so no serializer state is shared between concurrent calls.
            Gson gson = new Gson();

            try{
                // Any exception thrown by the DAO lands in the catch below and reaches the client
                // only as its message text.
                List<MovimentacaoSaida> movimentacao = MovimentacaoDAO.listaMovimentacao();

                // A List serializes to a JSON array, e.g. [{...},{...}], and an empty list to [],
                // while the error path yields a JSON object; both come back with the same success
                // status, so the shape is what separates them.
                String output = gson.toJson(movimentacao);
                return output;
            } catch (Exception e) {
                Log.GravaLog("ERRO Movimentacao(): " + e);
                // getMessage() can be null, e.g. for many NullPointerExceptions, and Gson leaves
                // null fields out by default, so such a reply carries no message field at all.
                resposta.setMensagens(e.getMessage());
                return gson.toJson(resposta);
            }
        } finally {
            Log.FechaLog();
        }
    }
    
    @GET
    @Path("/ListaEmpresa")
    @Produces(MediaType.APPLICATION_JSON)
    public String ListaEmpresa(){
        Resposta resposta = new Resposta(0, "");
        Log.AbreLog(servletContext);
        Log.GravaLog("ListaEmpresa");
        
        try{
            Gson gson = new Gson();

            try{
                // No input is needed; the DAO alone decides which companies are listed, and its
                // list is sent unchanged.
                List<ListaEmpresaSaida> listaEmpresa = ListaEmpresaDAO.listaEmpresa();

                String output = gson.toJson(listaEmpresa);
                
                return output;
            } catch (Exception e) {
                Log.GravaLog("ERRO ListaEmpresa(): " + e);
                resposta.setMensagens(e.getMessage());
                return gson.toJson(resposta);
            }
        } finally {
            Log.FechaLog();
        }
    }
    
    @GET
    @Path("/DocumentosDestinados")
    @Produces(MediaType.APPLICATION_JSON)
    public String DocumentosDestinados(@QueryParam("param") String jsonDocumentosDestinadosEntrada){
        Resposta resposta = new Resposta(0, "");
        
        try{
            // Here the log is opened inside the try, so the same finally closes it even if the
            // opening step itself throws.
            Log.AbreLog(servletContext);
            Log.GravaLog("DocumentosDestinados: " + jsonDocumentosDestinadosEntrada);

            Gson gson = new Gson();

            try{
                
                // Only a missing param is rejected; a request with ?param= arrives as an empty
                // string and goes on to Gson.
                if(jsonDocumentosDestinadosEntrada==null){
                    resposta.setMensagens("Parametro de entrada vazio");
                    Log.FechaLog();
                    return gson.toJson(resposta);
                }
                
                // The anonymous TypeToken subclass keeps the generic argument at run time, so Gson
                // builds DocumentosDestinadosEntrada objects rather than plain maps. The param
                // must be a URL-encoded JSON array such as [{...}]; a single object or malformed
                // text makes Gson throw, and the catch turns that into a message.
                Type collectionType = new TypeToken<List<DocumentosDestinadosEntrada>>(){}.getType();
                List<DocumentosDestinadosEntrada> objJson = gson.fromJson(jsonDocumentosDestinadosEntrada, collectionType);

                List<DocumentosDestinadosSaida> documentosDestinadosSaida = DocumentosDestinadosDAO.listaDocumentosDestinados(objJson);

                String output = gson.toJson(documentosDestinadosSaida);
                
                return output;
                
            } catch (Exception e) {
                // This catch writes nothing to the log, so a failure of this endpoint shows only
                // in the reply.
                resposta.setMensagens(e.getMessage());
                return gson.toJson(resposta);
            }
        } finally {
            Log.FechaLog();
        }
    }
    
    @GET
    @Path("/NotasFiscaisAutorizadas")
    @Produces(MediaType.APPLICATION_JSON)
    public String NotasFiscaisAutorizadas(@QueryParam("param") String jsonEntrada){
        Resposta resposta = new Resposta(0, "");
        Log.AbreLog(servletContext);
        Log.GravaLog("NotasFiscaisAutorizadas: " + jsonEntrada);
        
        try{
            Gson gson = new Gson();

            try{
                
                // The same guard as in the other param-based endpoints: an absent parameter gets
                // the fixed text "Parametro de entrada vazio" and skips the DAO.
                if(jsonEntrada==null){
                    resposta.setMensagens("Parametro de entrada vazio");
                    Log.FechaLog();
                    return gson.toJson(resposta);
                }
                
                Type collectionType = new TypeToken<List<NotasFiscaisAutorizadasEntrada>>(){}.getType();
                // Each element of the JSON array becomes one NotasFiscaisAutorizadasEntrada, and
                // the whole list is handed to the DAO in one call.
                List<NotasFiscaisAutorizadasEntrada> objJson = gson.fromJson(jsonEntrada, collectionType);

                List<NotasFiscaisAutorizadasSaida> listaNotasAutorizadas = NotasFiscaisAutorizadasDAO.listaNotas(objJson);

                String output = gson.toJson(listaNotasAutorizadas);
                return output;
                
            } catch (Exception e) {
                Log.GravaLog("ERRO NotasFiscaisAutorizadas(): " + e);
                resposta.setMensagens(e.getMessage());
                return gson.toJson(resposta);
            }
        } finally {
            Log.FechaLog();
        }
    }
    
    /**
     * Unlike the other lookups, the four values come as separate plain query parameters, e.g.
     * ?Emitente=...&Server=...&Instancia=...&ChaveNfe=..., and go to the DAO as raw strings with
     * no JSON decoding.
     */
    @GET
    @Path("/OperacoesNfe")
    @Produces(MediaType.APPLICATION_JSON)
    public String OperacoesNfe(@QueryParam("Emitente") String Emitente, @QueryParam("Server") String Server, @QueryParam("Instancia") String Instancia, @QueryParam("ChaveNfe") String ChaveNfe){
        Resposta resposta = new Resposta(0, "");
        Log.AbreLog(servletContext);
        Log.GravaLog("OperacoesNfe: Emitente=" + Emitente + ", Server=" + Server + ", Instancia=" + Instancia + ", ChaveNfe=" + ChaveNfe);
        
        try{
            Gson gson = new Gson();

            try{
                
                // All four must be present; a parameter sent with an empty value arrives as "" and
                // passes this check.
                if((Emitente==null)||(Server==null)||(Instancia==null)||(ChaveNfe==null)){
                    resposta.setMensagens("Parametro de entrada vazio");
                    Log.FechaLog();
                    return gson.toJson(resposta);
                }

                List<OperacoesNfeSaida> operacoesNfe = OperacoesNfeDAO.listaOperacoesNfe(Emitente, Server, Instancia, ChaveNfe);

                String output = gson.toJson(operacoesNfe);
                return output;
                
            } catch (Exception e) {
                Log.GravaLog("ERRO OperacoesNfe(): " + e);
                resposta.setMensagens(e.getMessage());
                return gson.toJson(resposta);
            }
        } finally {
            Log.FechaLog();			
        }
    }
    
    @GET
    @Path("/ConsultaEvento")
    @Produces(MediaType.APPLICATION_JSON)
    public String EventosAutorizados(@QueryParam("param") String jsonEntrada){
        Resposta resposta = new Resposta(0, "");
        Log.AbreLog(servletContext);
        Log.GravaLog("ConsultaEvento: " + jsonEntrada);
        
        try{
            Gson gson = new Gson();

            try{
                
                if(jsonEntrada==null){
                    resposta.setMensagens("Parametro de entrada vazio");
                    Log.FechaLog();
                    return gson.toJson(resposta);
                }
                
                Type collectionType = new TypeToken<List<ConsultaEventoEntrada>>(){}.getType();
                List<ConsultaEventoEntrada> objJson = gson.fromJson(jsonEntrada, collectionType);

                // Several DAOs in this class share the method name listaNotas; the class before
                // the dot is what picks the query.
                List<ConsultaEventoSaida> eventosAutorizados = ConsultaEventoDAO.listaNotas(objJson);

                String output = gson.toJson(eventosAutorizados);
                return output;
                
            } catch (Exception e) {
                Log.GravaLog("ERRO ConsultaEvento(): " + e);
                resposta.setMensagens(e.getMessage());
                return gson.toJson(resposta);
            }
        } finally {
            Log.FechaLog();
        }
    }
    
    @GET
    @Path("/ConsultaCancelamento")
    @Produces(MediaType.APPLICATION_JSON)
    public String ConsultaCancelamento(@QueryParam("param") String jsonEntrada){
        Resposta resposta = new Resposta(0, "");
        Log.AbreLog(servletContext);
        Log.GravaLog("ConsultaCancelamento: " + jsonEntrada);
        
        try{
            Gson gson = new Gson();

            try{
                
                if(jsonEntrada==null){
                    resposta.setMensagens("Parametro de entrada vazio");
                    Log.FechaLog();
                    return gson.toJson(resposta);
                }
                
                Type collectionType = new TypeToken<List<ConsultaCancelamentoEntrada>>(){}.getType();
                List<ConsultaCancelamentoEntrada> objJson = gson.fromJson(jsonEntrada, collectionType);

                // Same flow as ConsultaEvento, with ConsultaCancelamento input and output types:
                // decode the array, one DAO call, serialize the list.
                List<ConsultaCancelamentoSaida> eventosAutorizados = ConsultaCancelamentoDAO.listaNotas(objJson);

                String output = gson.toJson(eventosAutorizados);
                return output;
                
            } catch (Exception e) {
                Log.GravaLog("ERRO ConsultaCancelamento(): " + e);
                resposta.setMensagens(e.getMessage());
                return gson.toJson(resposta);
            }
        } finally {
            Log.FechaLog();
        }
    }
    
    @GET
    @Path("/ConsultaInutilizadas")
    @Produces(MediaType.APPLICATION_JSON)
    public String ConsultaInutilizadas(@QueryParam("param") String jsonEntrada){
        Resposta resposta = new Resposta(0, "");
        Log.AbreLog(servletContext);
        Log.GravaLog("ConsultaInutilizadas: " + jsonEntrada);
        
        try{
            Gson gson = new Gson();

            try{
                
                if(jsonEntrada==null){
                    resposta.setMensagens("Parametro de entrada vazio");
                    Log.FechaLog();
                    return gson.toJson(resposta);
                }
                
                Type collectionType = new TypeToken<List<ConsultaInutilizadasEntrada>>(){}.getType();
                List<ConsultaInutilizadasEntrada> objJson = gson.fromJson(jsonEntrada, collectionType);

                // The result list is serialized as a whole; an empty array means the DAO found
                // nothing, not that the call failed.
                List<ConsultaInutilizadasSaida> consultaInutilizadas = ConsultaInutilizadasDAO.listaNotas(objJson);

                String output = gson.toJson(consultaInutilizadas);
                return output;
                
            } catch (Exception e) {
                Log.GravaLog("ERRO ConsultaInutilizadas(): " + e);
                resposta.setMensagens(e.getMessage());
                return gson.toJson(resposta);
            }
        } finally {
            Log.FechaLog();
        }
    }
    
    @GET
    @Path("/RequisicoesProcessadasComErro")
    @Produces(MediaType.APPLICATION_JSON)
    public String RequisicoesProcessadasComErro(@QueryParam("param") String jsonEntrada){
        Resposta resposta = new Resposta(0, "");
        Log.AbreLog(servletContext);
        Log.GravaLog("RequisicoesProcessadasComErro: " + jsonEntrada);
        
        try{
            Gson gson = new Gson();

            try{
                
                if(jsonEntrada==null){
                    resposta.setMensagens("Parametro de entrada vazio");
                    Log.FechaLog();
                    return gson.toJson(resposta);
                }
                
                Type collectionType = new TypeToken<List<RequisicoesProcessadasComErroEntrada>>(){}.getType();
                List<RequisicoesProcessadasComErroEntrada> objJson = gson.fromJson(jsonEntrada, collectionType);

                // The decoded entries select which failed requests are listed; the list goes back
                // as a JSON array.
                List<RequisicoesProcessadasComErroSaida> listaRequisicoesProcessadasComErro = RequisicoesProcessadasComErroDAO.listaRequisicoesProcessadasComErro(objJson);

                String output = gson.toJson(listaRequisicoesProcessadasComErro);
                return output;
                
            } catch (Exception e) {
                Log.GravaLog("ERRO RequisicoesProcessadasComErro(): " + e);
                resposta.setMensagens(e.getMessage());
                return gson.toJson(resposta);
            }
        } finally {
            Log.FechaLog();
        }
    }
    
    @GET
    @Path("/ReprocessarRequisicao")
    @Produces(MediaType.APPLICATION_JSON)
    public String ReprocessarRequisicao(@QueryParam("param") String jsonEntrada){
        Resposta resposta = new Resposta(0, "");
        Log.AbreLog(servletContext);
        Log.GravaLog("ReprocessarRequisicao: " + jsonEntrada);
        
        try{
            Gson gson = new Gson();

            try{
                
                if(jsonEntrada==null){
                    resposta.setMensagens("Parametro de entrada vazio");
                    Log.FechaLog();
                    return gson.toJson(resposta);
                }
                
                Type collectionType = new TypeToken<List<ReprocessarRequisicaoEntrada>>(){}.getType();
                List<ReprocessarRequisicaoEntrada> objJson = gson.fromJson(jsonEntrada, collectionType);

                // The DAO returns a Resposta, not a list, so success and failure replies share the
                // same JSON shape here and a client must read the fields rather than the shape.
                Resposta reprocessarRequisicao = ReprocessarRequisicaoDAO.reprocessarRequisicao(objJson);

                String output = gson.toJson(reprocessarRequisicao);
                return output;
                
            } catch (Exception e) {
                Log.GravaLog("ERRO ReprocessarRequisicao(): " + e);
                resposta.setMensagens(e.getMessage());
                return gson.toJson(resposta);
            }
        } finally {
            Log.FechaLog();
        }
    }
    
    @GET
    @Path("/GravaAquisicaoEmail")
    @Produces(MediaType.APPLICATION_JSON)
    public String GravaAquisicaoEmail(@QueryParam("param") String jsonEntrada){
        Resposta resposta = new Resposta(0, "");
        Log.AbreLog(servletContext);
        Log.GravaLog("GravaAquisicaoEmail: " + jsonEntrada);
        
        try{
            Gson gson = new Gson();

            try{
                
                if(jsonEntrada==null){
                    resposta.setMensagens("Parametro de entrada vazio");
                    Log.FechaLog();
                    return gson.toJson(resposta);
                }
                
                Type collectionType = new TypeToken<List<GravaAquisicaoEmailEntrada>>(){}.getType();
                List<GravaAquisicaoEmailEntrada> objJson = gson.fromJson(jsonEntrada, collectionType);

                // The DAO's String is returned as is, without Gson, so the text the DAO builds is
                // the response body under the application/json type; only the failure reply comes
                // from Gson.
                String output = GravaAquisicaoEmailDAO.gravaAquisicaoEmail(objJson);
                return output;
                
            } catch (Exception e) {
                Log.GravaLog("ERRO GravaAquisicaoEmail(): " + e);
                resposta.setMensagens(e.getMessage());
                return gson.toJson(resposta);
            }
        } finally {
            Log.FechaLog();
        }
    }
    
    @GET
    @Path("/ConfirmaOperacao")
    @Produces(MediaType.APPLICATION_JSON)
    public String ConfirmaOperacao(@QueryParam("param") String jsonEntrada) {
        Resposta resposta = new Resposta(0, "");
        Log.AbreLog(servletContext);
        Log.GravaLog("ConfirmaOperacao: " + jsonEntrada);
        
        try{
            Gson gson = new Gson();
            try{
                if(jsonEntrada==null){
                    resposta.setMensagens("Parametro de entrada vazio");
                    Log.FechaLog();
                    return gson.toJson(resposta);
                }
                
                Type collectionType = new TypeToken<List<ConfirmaOperacaoEntrada>>(){}.getType();
                List<ConfirmaOperacaoEntrada> objJson = gson.fromJson(jsonEntrada, collectionType);
                
                // ConfirmaOperacao here resolves to the imported controle class, not to this
                // method: method names never hide type names in Java, but a field or local
                // variable named ConfirmaOperacao would, and this call would then stop compiling.
                Resposta confirmaOperacao = ConfirmaOperacao.GravaEnvio(objJson);
                String output = gson.toJson(confirmaOperacao);
                return output;
            }catch (Exception e)
            {
                Log.GravaLog("ERRO ConfirmaOperacao(): " + e);
                resposta.setMensagens(e.getMessage());
                return gson.toJson(resposta);
            }
        } finally {
            Log.FechaLog();
        }
    }
    
    @GET
    @Path("/CienciaOperacao")
    @Produces(MediaType.APPLICATION_JSON)
    public String CienciaOperacao(@QueryParam("param") String jsonEntrada) {
        Resposta resposta = new Resposta(0, "");
        Log.AbreLog(servletContext);
        // The log entry here is labelled ConfirmaOperacao, as in the two endpoints below, so these
        // entries are told apart only by the logged JSON.
        Log.GravaLog("ConfirmaOperacao: " + jsonEntrada);
        
        try{
            Gson gson = new Gson();
            try{
                if(jsonEntrada==null){
                    resposta.setMensagens("Parametro de entrada vazio");
                    Log.FechaLog();
                    return gson.toJson(resposta);
                }
                
                Type collectionType = new TypeToken<List<CienciaOperacaoEntrada>>(){}.getType();
                List<CienciaOperacaoEntrada> objJson = gson.fromJson(jsonEntrada, collectionType);
                
                // Resolves to controle.CienciaOperacao the same way; its Resposta is serialized as
                // the reply.
                Resposta cienciaoperacao = CienciaOperacao.GravaEnvio(objJson);
                
                
                String output = gson.toJson(cienciaoperacao);
                return output;
                
            } catch (Exception e){
               
                Log.GravaLog("ERRO ConfirmaOperacao(): " + e);
                resposta.setMensagens(e.getMessage());
                return gson.toJson(resposta);
            }
        } finally {
            Log.FechaLog();
        }
    }
    
    @GET
    @Path("/DesconhecimentoOperacao")
    @Produces(MediaType.APPLICATION_JSON)
    public String DesconhecimentoOperacao(@QueryParam("param") String jsonEntrada) {
        Resposta resposta = new Resposta(0, "");
        Log.AbreLog(servletContext);
        Log.GravaLog("ConfirmaOperacao: " + jsonEntrada);
        
        try{
            Gson gson = new Gson();
            try{
                if(jsonEntrada==null){
                    resposta.setMensagens("Parametro de entrada vazio");
                    Log.FechaLog();
                    return gson.toJson(resposta);
                }
                
                Type collectionType = new TypeToken<List<DesconhecimentoOperacaoEntrada>>(){}.getType();
                List<DesconhecimentoOperacaoEntrada> objJson = gson.fromJson(jsonEntrada, collectionType);
                
                // Calls GravaEnvio on the imported controle.DesconhecimentoOperacao with the
                // decoded list; the returned Resposta becomes the reply body.
                Resposta desconhecimentoperacao = DesconhecimentoOperacao.GravaEnvio(objJson);
                
                
                String output = gson.toJson(desconhecimentoperacao);
                return output;
                
            } catch (Exception e){
               
                Log.GravaLog("ERRO ConfirmaOperacao(): " + e);
                resposta.setMensagens(e.getMessage());
                return gson.toJson(resposta);
            }
        } finally {
            Log.FechaLog();
        }
    }
    
    @GET
    @Path("/OperacaoNaoRealizada")
    @Produces(MediaType.APPLICATION_JSON)
    public String OperacaoNaoRealizada(@QueryParam("param") String jsonEntrada) {
        Resposta resposta = new Resposta(0, "");
        Log.AbreLog(servletContext);
        Log.GravaLog("ConfirmaOperacao: " + jsonEntrada);
        
        try{
            Gson gson = new Gson();
            try{
                if(jsonEntrada==null){
                    resposta.setMensagens("Parametro de entrada vazio");
                    Log.FechaLog();
                    return gson.toJson(resposta);
                }
                
                Type collectionType = new TypeToken<List<OperacaoNaoRealizadaEntrada>>(){}.getType();
                List<OperacaoNaoRealizadaEntrada> objJson = gson.fromJson(jsonEntrada, collectionType);
                
                // Calls GravaEnvio on the imported controle.OperacaoNaoRealizada with the decoded
                // list; any exception it throws reaches the catch below.
                Resposta operacaonaorealizada = OperacaoNaoRealizada.GravaEnvio(objJson);
                
                
                String output = gson.toJson(operacaonaorealizada);
                return output;
                
            } catch (Exception e){
               
                Log.GravaLog("ERRO ConfirmaOperacao(): " + e);
                resposta.setMensagens(e.getMessage());
                return gson.toJson(resposta);
            }
        } finally {
            Log.FechaLog();
        }
    }
    
    /**
     * A POST that expects a multipart/form-data body; the part named file is handed over as a
     * stream through the Jersey multipart FormDataParam.
     */
    @POST
    @Path("/GeraTxt")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Produces(MediaType.APPLICATION_JSON)
    public String GeraTxt(@FormDataParam("file")InputStream uploadedInputStream) {        
        Resposta resposta = new Resposta(0, "");
        Log.AbreLog(servletContext);
        // Concatenating the stream logs its object string form, not the uploaded bytes.
        Log.GravaLog("GeraTxt: " + uploadedInputStream);
        
        try{
            Gson gson = new Gson();
            try{
                // Covers the case where no stream is supplied for the file part.
                if(uploadedInputStream == null){
                    resposta.setMensagens("Parametro de entrada vazio");
                    Log.FechaLog();
                    return gson.toJson(resposta);
                }
                
                // The stream is neither read nor closed in this method; consuming it is left
                // entirely to the DAO, within this request.
                List<GeraTxtSaida> listaArquivosTxt = GeraTxtDAO.listaArquivosTxt(uploadedInputStream);
                
                String output = gson.toJson(listaArquivosTxt);
                
                return output;
            } catch (Exception e) {
                Log.GravaLog("ERRO GeraTxt(): " + e);
                resposta.setMensagens(e.getMessage());
                return gson.toJson(resposta);
            }
        } finally {
            Log.FechaLog();
        }  
    }
    
    @GET
    @Path("/ValidaXml")
    @Produces(MediaType.APPLICATION_JSON)
    public String ValidaXml(@QueryParam("param") String jsonEntrada) {
        Resposta resposta = new Resposta(0, "");
        Log.AbreLog(servletContext);
        
        // The log label here is ValidaXsd, not the endpoint name ValidaXml.
        Log.GravaLog("ValidaXsd: " + jsonEntrada);
        
        try{
            Gson gson = new Gson();
            try{
                if(jsonEntrada==null){
                    resposta.setMensagens("Parametro de entrada vazio");
                    Log.FechaLog();
                    return gson.toJson(resposta);
                }
                
                Type collectionType = new TypeToken<List<ValidaXmlEntrada>>(){}.getType();
                List<ValidaXmlEntrada> objJson = gson.fromJson(jsonEntrada, collectionType);
                // Each decoded ValidaXmlEntrada is checked by the DAO, and the list of
                // ValidaXmlSaida results is serialized as the reply.
                List<ValidaXmlSaida> list_validaXml = ValidaXmlDAO.validaXml(objJson);
                
                String output = gson.toJson(list_validaXml);
                return output;
                
            } catch (Exception e) {
                // The message also goes to standard output, in addition to the log line below.
                System.out.println(e.getMessage());
                Log.GravaLog("ERRO ValidaXml(): " + e);
                resposta.setMensagens(e.getMessage());
                return gson.toJson(resposta);
            }
        } finally {
            Log.FechaLog();
        }
    }
    
    @GET
    @Path("/GeraDanfe")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Produces(MediaType.MULTIPART_FORM_DATA)
    public Response GeraDanfe(@QueryParam("param") String jsonEntrada) {
        Resposta resposta = new Resposta(0, "");
        Log.AbreLog(servletContext);
        Log.GravaLog("GeraDanfe: " + jsonEntrada);
        
        try{
            Gson gson = new Gson();
            try{
                if(jsonEntrada==null){
                    resposta.setMensagens("Parametro de entrada vazio");
                    // Unlike the other endpoints this branch does not call FechaLog itself; the
                    // finally below closes the log.
                    return Response.ok(gson.toJson(resposta)).type(MediaType.APPLICATION_JSON).build();
                }
                
                Type collectionType = new TypeToken<List<GeraDanfeEntrada>>(){}.getType();
                List<GeraDanfeEntrada> objJson = gson.fromJson(jsonEntrada, collectionType);
                
                Log.GravaLog("Gerando Danfe...");
                // The only DAO call in this class that receives servletContext as well as the
                // decoded input.
                byte[] pdf = GeraDanfeDAO.geraDanfe(objJson, servletContext);
                // new ByteArrayInputStream(null) throws a NullPointerException, so a null result
                // from the DAO ends in the JSON error reply below instead of an empty PDF.
                return Response.ok().type("application/pdf").entity(new ByteArrayInputStream(pdf)).build();
            } catch (Exception e){
                // Only the message is logged, not the exception class, so an exception without a
                // message is logged as "ERRO GeraDanfe(): null".
                Log.GravaLog("ERRO GeraDanfe(): " + e.getMessage());
                resposta.setMensagens(e.getMessage());
                return Response.ok(gson.toJson(resposta)).type(MediaType.APPLICATION_JSON).build();
            }
        } finally {
            Log.FechaLog();
        }        
    }
    
    /**
     * Takes the raw request body as a JSON object string, e.g.
     * {"paramusuario":"u1","paramsenha":"p1"}, parsed with org.json rather than Gson.
     */
    @POST
    @Path("/ValidaUsuarioSenha")
    @Produces(MediaType.APPLICATION_JSON)
    public String ValidaUsuarioSenha(String psParam) {
        
        // Starts as code 0 with "OK"; this is the only endpoint that sets an error code, with 1
        // for empty fields and 2 for an unparsable body or a failing lookup.
        Resposta resposta = new Resposta(0, "OK");
        Log.AbreLog(servletContext);
        // Only the endpoint name is logged; the body, which holds the password, is not written.
        Log.GravaLog("ValidaUsuarioSenha");
        
        JSONObject jsonObj = null;
        
        try {
            // Parsed before the main try, so a body that is not a JSON object gets code 2 at once;
            // this path closes the log itself since no finally covers it.
            jsonObj = new JSONObject(psParam);
        } catch (JSONException e) {
            e.printStackTrace();
            
            Log.GravaLog("ERRO ValidaUsuarioSenha(): " + e.getMessage());
            resposta.setErro(2);
            resposta.setMensagens(e.getMessage());
            Log.FechaLog();
            Gson gson = new Gson();
            return gson.toJson(resposta);
        }
        
        try{
            Gson gson = new Gson();
            try {
                String psUsuario = "";
                String psSenha   = "";
                
                // getString throws JSONException when a key is absent, which the catch below
                // reports as code 2; for example {"paramusuario":"u1"} fails on paramsenha.
                psUsuario = jsonObj.getString("paramusuario");
                psSenha   = jsonObj.getString("paramsenha");
                
                // Keys present but empty, e.g. "paramsenha":"", give code 1 with the accented text
                // "Parâmetro de entrada vazio", unlike the unaccented text of the other endpoints.
                if((psUsuario==null)||(psSenha==null)||(psUsuario.equals(""))||(psSenha.equals(""))){
                    resposta.setErro(1);
                    resposta.setMensagens("Parâmetro de entrada vazio");
                    Log.FechaLog();
                    return gson.toJson(resposta);
                }
                
                // For a well-formed request the DAO's Resposta is the reply, so its code and
                // message alone decide the outcome.
                Resposta validacao = ValidaUsuarioSenhaDAO.validaUsuarioSenha(psUsuario, psSenha);
                
                return gson.toJson(validacao);
            } catch (Exception e) {
                Log.GravaLog("ERRO ValidaUsuarioSenha(): " + e.getMessage());
                // Any failure inside the lookup, such as a missing key or an exception from the
                // DAO, is reported as code 2 with the exception's message.
                resposta.setErro(2);
                resposta.setMensagens(e.getMessage());
                return gson.toJson(resposta);
            } 
        } finally {
            Log.FechaLog();
        }
    }
}
