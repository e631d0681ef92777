/*
 * Processes a zip result already extracted to a temporary folder. Every regular file under the
 * configured XML folder, searched recursively, is converted from XML to JSON, set as the route's
 * response body and transformed with the layout transformer; when that yields data, the file is
 * persisted through PersisteIntegracao. Files are handled one after another on the same route
 * object, so each file's body and transformed data replace the previous file's. After all files,
 * the extraction folder and the zip file are deleted. I/O errors are only logged, and any other
 * exception reaches executar, which logs it and returns false.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaobusca;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsontransformacao.DadosTransformados;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosZipMeli;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.Recurso;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.ComunsRota;
import br.com.welmeren.integracao.winthosmarthube.domain.transformador.TransformadorLayout;
import br.com.welmeren.integracao.winthosmarthube.infra.config.DbConfig;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TempoExecucaoUtils;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.tomcat.util.http.fileupload.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProcessaRetornoZip extends ComunsRota implements Recurso {

   private static final Logger log = LoggerFactory.getLogger(ProcessaRetornoZip.class);

   @Autowired
   private DbConfig dbConfig;

   @Autowired
   private TransformadorLayout transformadorLayout;

   @Autowired
   private PersisteIntegracao persistenciaIntegracao;

   @Autowired
   private GestaoFluxoOperations gestaoFluxoOperations;

   @Override
   public boolean executar(RotaServicoAPI rotaServicoAPI) {

      try {
         processarRetornoZip(rotaServicoAPI);
         return true;
      } catch (Exception e) {
         // Unlike ProcessaRetornoJson, the failure is only logged here, not recorded on the flow's
         // load tracking.
         log.error("Falha ao obter resposta da API DE ROTA - chamada: " + rotaServicoAPI.toString() + " - {}", e.getMessage());
         return false;
      }
   }

   private void processarRetornoZip(RotaServicoAPI rotaServicoAPI) {
      // try-with-resources closes the directory stream that Files.walk keeps open.
      try (Stream<Path> paths = Files.walk(Paths.get(getCaminhoAcessoXml()))) {
         paths.filter(Files::isRegularFile).forEach(arquivo -> {
            final String json = Util.converterXmlEmJson(arquivo.toFile());
            // The body is replaced per file, so transformation and persistence below always see
            // the current file.
            rotaServicoAPI.getRespostaChamada().setBody(Optional.of(json));
            processarRetornoJson(rotaServicoAPI);
         });
         // Deletes the whole extraction folder, the parent of the XML folder, once every file was
         // handled; a runtime exception from any file skips both deletes.
         FileUtils.deleteDirectory(new File(getCaminhoDeletePastaTemp()));
         FileUtils.forceDelete(new File(getCaminhoArquivoZip()));
      } catch (IOException e) {
         log.error("erro ao processar processarRetornoZip: {}", e.getMessage());
      }
   }

   /**
    * Unlike the JSON path, this ignores whether the route was already transformed and never uses
    * the dePara transformer; each file is transformed afresh.
    */
   private void processarRetornoJson(RotaServicoAPI rotaServicoAPI) {
      final String respostaBodyJson = rotaServicoAPI.getRespostaChamada().getBody().map(Object::toString).orElse("");
      final DadosTransformados dadosTransformados = TempoExecucaoUtils.medirTempo(String.format("[%s] processar Retorno Json ZIP: %s ", this.getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPI, () -> {
         return transformadorLayout.transformar(rotaServicoAPI, respostaBodyJson);
      }, gestaoFluxoOperations, null);
      // A null result still overwrites the route's data, so a file that yields nothing leaves no
      // data from the previous file behind.
      atualizarDadosTransformadosNoObjRotaServico(rotaServicoAPI, dadosTransformados);

      if (Objects.nonNull(dadosTransformados)) {
         // Persistence reads the data just set on the route; its boolean result is ignored.
         persistenciaIntegracao.executar(rotaServicoAPI);
      }
   }

   private void atualizarDadosTransformadosNoObjRotaServico(RotaServicoAPI rotaServicoAPI, DadosTransformados dadosTransformados) {
      rotaServicoAPI.setDadosTransformados(dadosTransformados);
   }

   /**
    * Parts are joined by plain string concatenation, so each configured part must carry its own
    * separator: base "/tmp/" + "extract/" + "xml/" gives "/tmp/extract/xml/".
    */
   public String getCaminhoAcessoXml() {
      return ParametrosZipMeli.getPath_folder_temporary()
        .concat(ParametrosZipMeli.getPath_folder_temporary_meli_zipExtractionFolder())
        .concat(ParametrosZipMeli.getPath_folder_temporary_meli_xmlFolderAccess());
   }

   /**
    * The extraction folder alone, so deleting it removes the XML folder inside it too.
    */
   public String getCaminhoDeletePastaTemp() {
      return ParametrosZipMeli.getPath_folder_temporary()
        .concat(ParametrosZipMeli.getPath_folder_temporary_meli_zipExtractionFolder());
   }

   /**
    * The zip file sits directly in the temporary base folder, outside the extraction folder.
    */
   public String getCaminhoArquivoZip() {
      return ParametrosZipMeli.getPath_folder_temporary()
        .concat(ParametrosZipMeli.getPath_folder_temporary_meli_zipFileName());
   }

}
