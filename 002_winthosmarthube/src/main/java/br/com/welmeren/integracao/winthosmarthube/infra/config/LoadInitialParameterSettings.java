/*
 * Keeps the parameter table in step with the parameter enum and with properties files, and holds
 * the application until its external dependency check passes. Parameters are read through the
 * service. An empty table is filled from every enum entry except NENHUM. Later calls add rows
 * whose names are missing or rewrite rows whose alias no longer matches, then reread the table.
 * Values from app.properties in the working directory, or from dbConfig.properties, are copied
 * into matching rows by name. The app.properties path is kept in a field set by getProperties,
 * which must run before the backup, rewrite and delete steps that reuse it.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.config;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.EnumParametrosWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.ParametroWshService;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DbBooleanParser;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DependencyValidate;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class LoadInitialParameterSettings {
    private static final Logger LOG = LoggerFactory.getLogger(LoadInitialParameterSettings.class);
    private ParametroWshService parametroWshService;
    /**
     * Path of app.properties resolved by the latest getProperties call;
     * updateTableViaPropertiesFileOriginal reads it afterwards for the backup, the location of the
     * new dbConfig.properties and the delete, so it is null until getProperties has run.
     */
    private String fileOriginalPath;
    
    /**
     * Upper bound on dependency checks; with the 60000 ms pause below, 2880 attempts add up to
     * 2880 × 60 s = 172800 s, that is 48 hours of pauses, before the application gives up.
     */
    private static final int MAX_TENTATIVAS_AGUARDAR_WTA = 2880;
    private static final long INTERVALO_AGUARDAR_WTA_MS = 60000L;
    


    @Autowired
    public LoadInitialParameterSettings(ParametroWshService parametroWshService) {
        this.parametroWshService = parametroWshService;
    }

    public Properties getProperties() {
        // Resolves app.properties against the current working directory; new File("") takes that
        // directory as its absolute path.
        fileOriginalPath = new File("").getAbsolutePath().concat("/app.properties");

        // When the working directory path contains this folder name, the file is read from a fixed
        // absolute path instead.
        if (fileOriginalPath.contains("INTCR-winthor-integracao-core" )) {
            fileOriginalPath = "C:/pcsist/produtos/winthor-integracao-core/app.properties";
        }

        var properties = new Properties();

        try (FileInputStream input = new FileInputStream(fileOriginalPath)){
            properties.load(input);
            return properties;
        } catch (IOException e) {
            LOG.error(e.getMessage());
        }
        return new Properties();
    }

  /**
   * Loops until the dependency check reports nothing to show, building and checking a fresh
   * DependencyValidate on each pass and retrying only while the errors look like the awaited
   * service is unreachable.
   */
  void dependencyValidate(ConfigurableApplicationContext applicationContext) {
      int tentativa = 0;
      while (tentativa < MAX_TENTATIVAS_AGUARDAR_WTA) {
        DependencyValidate dependencyValidate = new DependencyValidate(parametroWshService);
        dependencyValidate.check();

          // A false result ends the wait; this is the only exit from the method that does not
          // close the context and stop the JVM.
          if (!dependencyValidate.displayMesageValidate()) {
              return;
          }

          List<String> erros = dependencyValidate.getErrors();
          // Retry is chosen when at least one error text contains one of these fragments, matched
          // case-sensitively as substrings; for example, a single "Connection refused" among other
          // errors still counts as unavailable.
          boolean wtaNaoDisponivel = erros.stream().anyMatch(msg ->
                  msg.contains("O serviço do WTA não foi iniciado")
                  || msg.contains("Connection refused")
                  || msg.contains("connect timed out")
                  || msg.contains("Connection timed out")
                  || msg.contains("Network is unreachable")
                  || msg.contains("No route to host")
                  || msg.contains("Erro ao carregar informações do serviço")
          );

          // Any other failure is fatal: the Spring context is closed before System.exit so its
          // beans shut down first, and System.exit does not return normally.
          if (!wtaNaoDisponivel) {
              LOG.error("Erro crítico na validação de dependências. Encerrando aplicação.");
              applicationContext.close();
              System.exit(0);
              return;
          }

          tentativa++;
          LOG.warn("########## WTA não disponível... Tentativa {}/{} - Aguardando 60s ##########", tentativa, MAX_TENTATIVAS_AGUARDAR_WTA);

          try {
              // Blocks the calling thread for 60 s between attempts.
              Thread.sleep(INTERVALO_AGUARDAR_WTA_MS);
          } catch (InterruptedException ie) {
              // Restores the interrupt flag, which is cleared when InterruptedException is thrown,
              // before shutting down.
              Thread.currentThread().interrupt();
              LOG.error("Interrompido enquanto aguardava WTA. Encerrando aplicação.");
              applicationContext.close();
              System.exit(0);
              return;
          }
      }

      // Reached only after every attempt reported the service as unavailable.
      LOG.error("########## WTA não ficou disponível após {} tentativas. Encerrando aplicação. ##########", MAX_TENTATIVAS_AGUARDAR_WTA);
      applicationContext.close();
      System.exit(0);
  }

    /**
     * Passes a ParametroWsh built with no fields set as the criteria for the listing.
     */
    List<ParametroWsh> listWshParameters() {
        return parametroWshService.listParam(ParametroWsh.builder().build());
    }
    
    /**
     * Seeds the table only when the list is empty, then rereads it so the returned list holds the
     * rows as stored; a non-empty list is returned as given.
     */
    List<ParametroWsh> loadInitialParametersIfEempty(List<ParametroWsh> listParam) {
        if (listParam.isEmpty()) {
            insertParams();
            listParam = parametroWshService.listParam(ParametroWsh.builder().build());
        }
        return listParam;
    }

    /**
     * An empty list is returned unchanged, leaving seeding to loadInitialParametersIfEempty.
     */
    List<ParametroWsh> loadMissingParameters(List<ParametroWsh> listParam) {
        if (listParam.isEmpty()) return listParam;

        // Refreshes default-related fields on the in-memory rows from the enum; these changes are
        // not saved here.
        returnValuesConfigParameter(listParam);

        // Names and aliases are compared separately, each skipping the NENHUM placeholder.
        boolean hasMissingParameter = hasMissingParameters(
                listParam, EnumParametrosWsh::getNome, ParametroWsh::getNome, EnumParametrosWsh.NENHUM.getNome()
        );

        boolean hasMissingParameterUpdate = hasMissingParameters(
                listParam, EnumParametrosWsh::getNomeAlias, ParametroWsh::getNomeAlias, EnumParametrosWsh.NENHUM.getNomeAlias()
        );

        // Missing names take priority: when a name is missing, alias updates wait for a later call
        // once every name is present. Either branch rereads the table and returns that list rather
        // than the one adjusted above.
        if (hasMissingParameter) {
            insertParams(listParam);
            listParam = parametroWshService.listParam(ParametroWsh.builder().build());
        } else if (hasMissingParameterUpdate){
            updateParams(listParam);
            listParam = parametroWshService.listParam(ParametroWsh.builder().build());
        }

        return listParam;
    }

    /**
     * For each enum entry other than NENHUM, copies its default value and default-return settings
     * onto every row with the same name; rows whose name has no enum entry are left as they are.
     */
    private void returnValuesConfigParameter(List<ParametroWsh> listParam) {
        for (var enumParametrosWsh : EnumParametrosWsh.values()) {
            if (!enumParametrosWsh.getNome().equals("NENHUM")) {
                listParam.stream()
                        .filter(p -> p.getNome().equals(enumParametrosWsh.getNome()))
                        .forEach(parametroWsh -> {
                            parametroWsh.setValorPadrao(enumParametrosWsh.getValorPadrao());
                            parametroWsh.setRetornaValorDefault(enumParametrosWsh.getRetornaValorDefault());
                            parametroWsh.setTempoRetornaValorDefault(enumParametrosWsh.getTempoRetornaValorDefault());
                        });
            }

        }
    }

    /**
     * Collects the enum's expected keys, drops valorRemover, and returns true when at least one
     * expected key is absent from the rows. Example: with enum names A, B and NENHUM and rows
     * holding only A, the expected set is {A, B}, B is missing, so the result is true. Extra rows
     * with unknown keys do not change the result.
     */
    private boolean hasMissingParameters(List<ParametroWsh> listParam, Function<EnumParametrosWsh, String> enumExtractor, Function<ParametroWsh, String> paramExtractor, String valorRemover) {

        Set<String> allParams = Arrays.stream(EnumParametrosWsh.values())
                .map(enumExtractor)
                .filter(nome -> !nome.equals(valorRemover))
                .collect(Collectors.toSet());

        Set<String> receivedParams = listParam.stream()
                .map(paramExtractor)
                .collect(Collectors.toSet());

        // Side effect: each row's valorPadrao is reset from EnumParametrosWsh.of on its name,
        // which happens twice per loadMissingParameters call.
        listParam.forEach(param -> param.setValorPadrao(EnumParametrosWsh.of(param.getNome()).getValorPadrao()));

        return allParams.stream().anyMatch(p -> !receivedParams.contains(p));
    }

    /**
     * Steps run in a fixed order: import into the table, back up the file, write
     * dbConfig.properties from the stored values, then delete app.properties. A failed backup
     * throws into the catch below, skipping the rewrite and delete, so the original file stays in
     * place.
     */
    void updateTableViaPropertiesFileOriginal() {
        try {
            Properties properties = getProperties();
            //move input para o properties dbConfig.properties
            if (!properties.isEmpty()) {
                loadTableViaProperties(properties);

                backupAndReplaceProperties(fileOriginalPath);
                createNewFileProperties(fileOriginalPath);

                properties.clear();
                deleteFileOriginalProperties(fileOriginalPath);
            }
        } catch (Exception e) {
            LOG.error("erro ao atualizar tabela de parâmetros com os dados do arquivo app.properties, " + e.getMessage());
        }
    }

    /**
     * Imports dbConfig.properties, the file createNewFileProperties writes, when it has any
     * entries; nothing is backed up or deleted on this path.
     */
    void updateTableViaDbConfig() {
        try {
            Properties properties = Util.getProperties("dbConfig.properties", LOG);
            if (!properties.isEmpty()) {
                loadTableViaProperties(properties);
            }
        } catch (Exception e) {
            LOG.error("erro ao atualizar tabela de parâmetros com os dados do arquivo dbConfig.properties, " + e.getMessage());
        }
    }

    /**
     * Each entry updates at most one row. Keys listed in the map are first renamed to their enum
     * parameter name; for example, spring.datasource.url updates the row named by
     * DB_DATASOURCE_URL. Other keys are looked up as they are, and a key with no row is ignored.
     */
    private void loadTableViaProperties(Properties properties) {
        for(Map.Entry<Object, Object> mapProperties : properties.entrySet()) {
            Map<String, String> mapReplaceNameParamFile = new HashMap<>();
            //replace properties.name, não possui o nome padrão utilizado na tabela de parâmetros
            mapReplaceNameParamFile.put("spring.datasource.url", EnumParametrosWsh.DB_DATASOURCE_URL.getNome());
            mapReplaceNameParamFile.put("spring.datasource.username", EnumParametrosWsh.DB_DATASOURCE_USERNAME.getNome());
            mapReplaceNameParamFile.put("spring.datasource.password", EnumParametrosWsh.DB_DATASOURCE_PASSWORD.getNome());
            mapReplaceNameParamFile.put("spring.datasource.initialize", EnumParametrosWsh.DB_DATASOURCE_INITIALIZE.getNome());
            mapReplaceNameParamFile.put("path.winthor.ini", EnumParametrosWsh.DB_PATH_WINTHOR_INI.getNome());

            mapReplaceNameParamFile.put("spring.datasource.driver-class-name", EnumParametrosWsh.DB_DATASOURCE_DRIVER_CLASSNAME.getNome());

            if (Optional.ofNullable(mapReplaceNameParamFile.get(mapProperties.getKey())).isPresent()) {
                ParametroWsh parametroWsh = parametroWshService.getByName(mapReplaceNameParamFile.get(mapProperties.getKey()));
                // Values are stored as their string form.
                parametroWsh.setValor(mapProperties.getValue().toString());
                parametroWshService.update(parametroWsh);
            } else {
                Optional<ParametroWsh> parametroWsh = Optional.ofNullable(parametroWshService.getByName(mapProperties.getKey().toString()));
                if (parametroWsh.isPresent()) {
                    parametroWsh.get().setValor(mapProperties.getValue().toString());
                    parametroWshService.update(parametroWsh.get());
                }
            }
        }
    }

    /**
     * Copies the file byte for byte into the path plus .bak in 1024-byte chunks, and
     * FileOutputStream truncates any existing .bak; a missing original is skipped with no backup.
     */
    private void backupAndReplaceProperties(String path) {
        try {
            File originalFile = new File(path);
            File backupFile = new File(path + ".bak");

            if (originalFile.exists()) {
                try (FileInputStream input = new FileInputStream(originalFile);
                     FileOutputStream output = new FileOutputStream(backupFile)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = input.read(buffer)) > 0) {
                        output.write(buffer, 0, length);
                    }
                }
                LOG.info("Backup realizado: " + backupFile.getAbsolutePath());
            }
        } catch (IOException e) {
            LOG.error("Erro ao realizar backup do arquivo properties: " + e.getMessage());
            // Rethrown so updateTableViaPropertiesFileOriginal stops before the original file is
            // rewritten or deleted.
            throw new IllegalStateException("Erro ao realizar backup do arquivo properties: " + e.getMessage(), e);
        }
    }

    /**
     * Writes dbConfig.properties into the directory of app.properties with five db.* keys whose
     * values are read back from the parameter table, so it reflects the import that ran just
     * before.
     */
    private void createNewFileProperties(String originalFile) {
        try {
            File originalFileObj = new File(originalFile);
            File newFile = new File(originalFileObj.getParent(), "dbConfig.properties");

            try (FileOutputStream output = new FileOutputStream(newFile)) {

                StringBuilder newPropertiesContent = new StringBuilder();

                newPropertiesContent.append("#CONFIGURAÇÃO DO BANCO DE DADOS\n");
                newPropertiesContent.append(String.format("db.datasource.initialize=%s\n" , parametroWshService.getByName("db.datasource.initialize").getValor()));
                newPropertiesContent.append(String.format("db.datasource.url=%s\n" , parametroWshService.getByName("db.datasource.url").getValor()));
                newPropertiesContent.append(String.format("db.datasource.username=%s\n" , parametroWshService.getByName("db.datasource.username").getValor()));
                newPropertiesContent.append(String.format("db.datasource.password=%s\n" , parametroWshService.getByName("db.datasource.password").getValor()));
                newPropertiesContent.append(String.format("db.path.winthor.ini=%s\n" , parametroWshService.getByName("db.path.winthor.ini").getValor()));

                // getBytes encodes with the platform default charset.
                output.write(newPropertiesContent.toString().getBytes());

                LOG.info("Novo arquivo de propriedades criado: " + newFile.getAbsolutePath());
            } catch (IOException e) {
                LOG.error("Erro ao criar/gravar um novo arquivo properties: " + e.getMessage());
                e.printStackTrace();
            }
        } catch (Exception e) {
            LOG.error("Erro ao criar um novo arquivo properties: " + e.getMessage());

        }
    }

    /**
     * Deletes app.properties and logs the outcome; a false result from File.delete or a missing
     * file only produces a warning.
     */
    private void deleteFileOriginalProperties(String originalFilePath) {
        File originalFile = new File(originalFilePath);
        try {
            if (originalFile.exists()) {
                boolean deleted = originalFile.delete();
                if (deleted) {
                    LOG.info("Arquivo original 'app.properties' reconfigurado: " + originalFile.getAbsolutePath());
                } else {
                    LOG.warn("Não foi possível reconfigurar o arquivo original 'app.properties': " + originalFile.getAbsolutePath());
                }
            } else {
                LOG.warn("O arquivo 'app.properties' não existe: " + originalFile.getAbsolutePath());
            }
        } catch (Exception e) {
            LOG.error("Erro ao tentar reconfigurar o arquivo 'app.properties': " + e.getMessage());
        }
    }

    /**
     * Seeds one row per enum entry except NENHUM, using the enum's default as the initial value.
     */
    private void insertParams() {
        for (EnumParametrosWsh enumParametrosWsh : EnumParametrosWsh.values()) {
            if (!enumParametrosWsh.getNome().equals("NENHUM")) {
                ParametroWsh parametroWsh = ParametroWsh.builder()
                        .nome(enumParametrosWsh.getNome())
                        .descricao(enumParametrosWsh.getDescricao())
                        .tipoValor(enumParametrosWsh.getTipoValor())
                        .grupo(enumParametrosWsh.getGrupo())
                        .valor(enumParametrosWsh.getValorPadrao())
                        .ordenacao(enumParametrosWsh.getOrdenacao())
                        .readOnly(DbBooleanParser.to(enumParametrosWsh.isReadOnly()))
                        .nomeAlias(enumParametrosWsh.getNomeAlias()).build();

                parametroWshService.save(parametroWsh);
            }
        }

    }

    /**
     * Inserts only enum entries whose name has no row in listParam; the check is by name, so rows
     * that exist under a different alias are left to updateParams.
     */
    private void insertParams(List<ParametroWsh> listParam) {
        for (EnumParametrosWsh enumParametrosWsh : EnumParametrosWsh.values()) {

            if (!enumParametrosWsh.getNome().equals("NENHUM")) {

                // A count of zero means no row carries this name.
                boolean insert = listParam.stream().filter(p -> p.getNome().equals(enumParametrosWsh.getNome())).count() == 0;

                if (insert) {
                    ParametroWsh parametroWsh = ParametroWsh.builder()
                            .nome(enumParametrosWsh.getNome())
                            .descricao(enumParametrosWsh.getDescricao())
                            .tipoValor(enumParametrosWsh.getTipoValor())
                            .grupo(enumParametrosWsh.getGrupo())
                            .valor(enumParametrosWsh.getValorPadrao())
                            .ordenacao(enumParametrosWsh.getOrdenacao())
                            .readOnly(DbBooleanParser.to(enumParametrosWsh.isReadOnly()))
                            .nomeAlias(enumParametrosWsh.getNomeAlias())
                            .retornaValorDefault(enumParametrosWsh.getRetornaValorDefault())
                            .tempoRetornaValorDefault(enumParametrosWsh.getTempoRetornaValorDefault()).build();

                    parametroWshService.save(parametroWsh);
                }

            }
        }
    }

    /**
     * Matches rows to enum entries by name; only a row whose alias differs from the enum's gets
     * its alias, read-only flag and ordering overwritten and saved, so a row with a matching alias
     * keeps its stored flag and ordering.
     */
    private void updateParams(List<ParametroWsh> listParam) {
        for (EnumParametrosWsh enumParametrosWsh : EnumParametrosWsh.values()) {
            if (!enumParametrosWsh.getNome().equals("NENHUM"))
                for(ParametroWsh parametroWsh: listParam) {
                    if (parametroWsh.getNome().equals(enumParametrosWsh.getNome()))
                        if (!enumParametrosWsh.getNomeAlias().equals(parametroWsh.getNomeAlias())) {
                            parametroWsh.setNomeAlias(enumParametrosWsh.getNomeAlias());
                            parametroWsh.setReadOnly(DbBooleanParser.to(enumParametrosWsh.isReadOnly()));
                            parametroWsh.setOrdenacao(enumParametrosWsh.getOrdenacao());
                            parametroWshService.update(parametroWsh);
                        }
                }
        }
    }


  }
