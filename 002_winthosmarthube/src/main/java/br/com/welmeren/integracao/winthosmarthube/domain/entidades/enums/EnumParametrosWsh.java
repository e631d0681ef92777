/*
 * Catalogues the application's configuration parameters. Each constant carries a property key, a
 * display label, a Portuguese description, a value-type tag, a default kept as text and a group
 * tag. It also holds required and read-only flags, a sort position, and a default-fallback flag
 * with its time value. The static of method resolves a key to its constant, ignoring case, and
 * falls back to NENHUM; getCount reports how many real parameters exist. Enum constants are single
 * JVM-wide instances, so the public setters change the values seen by every caller for the life of
 * the process.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums;

import java.util.stream.Stream;

public enum EnumParametrosWsh {

    //********************     DATASOURCE         ********************

    DB_DATASOURCE_INITIALIZE("db.datasource.initialize", "Inicialização do Banco", "No Spring Boot, a propriedade define se o aplicativo deve ou não rodar scripts SQL para inicializar o banco de dados durante a inicialização da aplicação.", "BOOLEAN", "false", "DB", true, true, 1, false, 0),
    DB_DATASOURCE_DRIVER_CLASSNAME("db.datasource.driver-class-name", "Classe do Driver", "Define a classe do driver JDBC a ser usada para conectar ao banco de dados.", "STRING", "oracle.jdbc.OracleDriver", "DB", true, true, 2, false, 0),
    DB_DATASOURCE_USERNAME("db.datasource.username", "Usuário do Banco", "Define o nome de usuário que será usado para se conectar ao banco de dados.", "STRING", "local", "DB", true, true, 3, false, 0),
    DB_DATASOURCE_PASSWORD("db.datasource.password", "Senha do Banco", "Define a senha associada ao nome de usuário configurado para autenticação no banco de dados", "STRING", "545B417374F08D762C98769246734A82", "DB", true, true, 4, false, 0),
    DB_DATASOURCE_URL("db.datasource.url", "URL de Conexão", "Define a URL de conexão JDBC para o banco de dados. Essa URL especifica o local e o protocolo para acessar o banco de dados", "STRING", "jdbc:oracle:thin:@127.0.0.1:1521:LOCAL", "DB", true, true, 5, false, 0),
    DB_PATH_WINTHOR_INI("db.path.winthor.ini", "Caminho do Winthor.ini", "Armazena o caminho compledo do arquivo Winthor.ini" ,"STRING", "C:/WinThor/Prod/Winthor.ini", "DB", true, true, 6, false, 0),

    //********************      GERAL         ********************

    URL_SSH_WTA("url.ssh.wta", "URL SSH WTA", "Define a porta utilizada pelo ssh do Karaf(WTA), a porta padrão é 8101", "STRING", "localhost", "GERAL", true, false, 7, false, 0),
    PORT_SSH_WTA("port.ssh.wta", "Porta SSH WTA", "Armazena o ip ou host onde se encontra o WTA" ,"INTEGER", "8101", "GERAL", false, false, 8, false, 0),
    PORT_WTA("port.wta", "Porta WTA", "Armazena a porta do WTA" ,"INTEGER", "8889", "GERAL", true, false, 9, false, 0),

    URL_WSH("wsh.url", "URL WSH", "Indica o host em que o WSH está instalado. A URL padrão é localhost." ,"STRING", "localhost", "GERAL", true, false, 10, false, 0),
    /**
     * Uses the key server.port and, unlike the WTA entries and the WSH URL above it, is marked
     * read-only as well as required.
     */
    PORT_WSH("server.port", "Porta WSH", "Indica a porta na qual o serviço do WSH está sendo executado. A porta padrão é a 8090." ,"INTEGER", "8090", "GERAL", true, true, 11, false, 0),

    //******************** DATASOURCE/HIKARI PROPERTIES ********************

    DB_HIKARI_MAXLIFETIME("db.hikari.maxLifetime", "Tempo Máximo Conexão", "O tempo máximo (em milissegundos) que uma conexão pode permanecer no pool antes de ser fechada e recriada." ,"INTEGER", "30000", "DB", true, true, 12, false, 0),
    DB_HIKARI_CONNECTIONTIMEOUT("db.hikari.connectionTimeout", "Timeout Conexão", "Tempo máximo que o pool esperará para obter uma nova conexão.", "INTEGER", "30000", "DB", true, true, 13, false, 0),
    DB_HIKARI_IDLETIMEOUT("db.hikari.idleTimeout", "Timeout Ocioso", "Tempo máximo que uma conexão pode ficar ociosa no pool.", "INTEGER", "30000", "DB", true, true, 14, false, 0),
    DB_HIKARI_MAXIMUMPOOLSIZE("db.hikari.maximumPoolSize", "Tamanho Máximo do Pool", "Número máximo de conexões que o pool pode manter.", "INTEGER", "50", "DB", true, true, 15, false, 0),
    DB_HIKARI_MINIMUMIDLE("db.hikari.minimumIdle", "Mínimo de Conexões Ociosas", "Número mínimo de conexões ociosas que o pool deve manter.", "INTEGER", "5", "DB", true, true, 16, false, 0),
    DB_HIKARI_VALIDATIONTIMEOUT("db.hikari.validationTimeout", "Timeout Validação", "Tempo máximo para validar uma conexão.", "INTEGER", "180000", "DB", true, true, 17, false, 0),

    //******************** EXPURGO PROPERTIES ********************

    APP_INTEGRACAOCORE_EXCLUIR("app.integracao-core.excluir", "Expurgo de Dados", "Define se o serviço de expurgo estará ativo ou não.", "BOOLEAN", "true", "EXPURGO", false, false, 20, false, 0),
    /**
     * Its codes 0, 2 and 3 are the ones StatusExclusaoDados maps to AMBOS, SUCESSO and FALHA.
     */
    APP_INTEGRACAOCORE_EXCLUIR_TIPO_STATUS("app.integracao-core.excluir.tipo-status", "Expurgo Tipo Status", "Define o Status das Integrações que serão excluidas durante o Expurgo. (0) Ambos / (2) Sucesso / (3) Falha", "INTEGER", "0", "EXPURGO", false, false, 21, false, 0),
    /**
     * The default is a six-field cron string with seconds first, in the format described for the
     * daily alert entry below, so "0 0 3 * * *" means 03:00 every day.
     */
    APP_INTEGRACAOCORE_EXCLUIR_AGENDADOR("app.integracao-core.excluir.agendador", "Agendador Expurgo", "Define o horário no qual o serviço será agendado para executar.", "STRING", "0 0 3 * * *", "EXPURGO", false, false, 22, false, 0),
    APP_INTEGRACAOCORE_EXCLUIR_AGENDADOR_PFLUXO("app.integracao-core.excluir.agendador.pfluxo", "Agendador Expurgo por Fluxo", "Define o horário no qual o serviço será agendado para executar, individualmente por Fluxo.", "STRING", "0 0 3 * * *", "EXPURGO", false, false, 23, false, 0),
    APP_INTEGRACAOCORE_EXCLUIR_MINIMODIAS("app.integracao-core.excluir.minimo-dias", "Dias Mínimos Expurgo", "Quantidade de dias em que os registros serão armazenados no banco.", "INTEGER", "120", "EXPURGO", false, false, 24, false, 0),

    //******************** TASK ********************

    APP_TASK_HABILITADAS("app.task.habilitadas", "Tarefas Habilitadas", "Define o processamento de dados (PROCESSAR_DADOS, ENCERRAR_VARIAVEIS, REPROCESSAR_DADOS, ALL).", "STRING", "ALL", "EXECUCAO", false, false, 25, false, 0),
    APP_TASK_PAGINACAOWINTHOR_PAGESIZE("app.task.paginacao-winthor.page-size", "Tamanho da Página", "Número de itens por página ao consultar APIs do Winthor.", "INTEGER", "25", "EXECUCAO", true, false, 26, false, 0),
    APP_TASK_STATUSPOSINTEGRACAO_INTERVALOMILISSEGUNDOS("app.task.status-pos-integracao.intervalo-milissegundos", "Intervalo Consulta Status", "Intervalo de espera entre tentativas de consulta do status da integração." ,"INTEGER", "10000", "EXECUCAO", false, false, 27, false, 0),
    APP_TASK_STATUSPOSINTEGRACAO_TEMPOMAXIMOMINUTOS("app.task.status-pos-integracao.tempo-maximo-minutos", "Tempo Máximo Espera", "Tempo máximo de espera antes de interromper a consulta ao status.", "INTEGER", "15", "EXECUCAO", false, false, 28,false,  0),
    APP_TASK_ENVIOINTEGRACAO_THREADS("app.task.envio-integracao.threads", "Threads Envio API" , "Número de threads para envio via API." ,"INTEGER", "4", "EXECUCAO", true, false, 29,false,  0),
    APP_TASK_RECURSOS_EXECUCAO_ATIVARLOGTEMPO("app.task.recursos.execucao.ativar-log-tempo", "Log de Tempo Execução" , "Controla a exibição dos tempos de execução das tarefas nos logs." ,"BOOLEAN", "false", "EXECUCAO",false, false, 30,false,  0),
    APP_TASK_RECURSOS_SCHEDULE_FIXEDRATE("app.task.recursos.schedule.fixedRate", "Frequência Tarefas Agendadas" , "Define a frequência com que uma tarefa agendada será executada." ,"INTEGER", "5000", "EXECUCAO", false, false, 31,false,  0),
    APP_TASK_BUSCARINTEGRACAO_THREADS("app.task.buscar-integracao.threads", "Threads Busca API", "Número de threads para realizar buscas via API.", "INTEGER", "4", "EXECUCAO", true, false, 32,false, 0),
    APP_TASK_BUSCARINTEGRACAO_TAMANHO("app.task.buscar-integracao.tamanho", "Tamanho do Lote", "Número de registros processados em cada requisição de envio.", "INTEGER", "1000", "EXECUCAO", false, false,  33,false, 0),

    /**
     * The three RESTARTSISTEMA entries take positions 34 to 36; hour and minute both default to 0.
     */
    APP_RESTARTAUTOMATICO_HABILITAR("app.restart-automatico.habilitar", "Reinicialização Automática", "Habilita a possibilidade de reinicialização do sistema.","BOOLEAN", "true", "RESTARTSISTEMA", false, false,  34, false, 0),
    APP_RESTARTAUTOMATICO_HORA("app.restart-automatico.hora", "Intervalo Horas Reinício", "Intervalo em horas para reinício automático." ,"INTEGER", "0", "RESTARTSISTEMA",false,  false, 35,false,  0),
    APP_RESTARTAUTOMATICO_MINUTO("app.restart-automatico.minuto", "Intervalo Minutos Reinício", "Intervalo em minutos para reinício automático." ,"INTEGER", "0", "RESTARTSISTEMA",false,  false, 36,false,  0),

    /**
     * Belongs to the EXPURGO group even though it is declared after the restart entries; its
     * position 37 follows them in sort order.
     */
    APP_INTEGRACAOCORE_EXCLUIR_TIPODADO("app.integracao-core.excluir.tipo-dado", "Tipo de Dado Expurgo", "Define o tipo de registro que será deletado (1-ENVIADOS, 2-RECEBIDOS, 3-AMBOS).", "INTEGER", "3", "EXPURGO", false, false, 37,false,  0),
    APP_REPROCESSAR_DADOS_REJEITADOS("app.reprocessar.dados.rejeitados", "Reprocessar Rejeitados", "Define se as integrações com status 3 (rejeitados) serão reprocessadas.", "BOOLEAN", "true", "EXPURGO", false, false, 38,false,  0),

    APP_FLUXOEVENTO_BUSCAR_MINUTOS("app.fluxo-evento.buscar.minutos", "Delay Execução Fluxo", "Tempo de delay para execução do fluxo após receber o evento.", "INTEGER", "5", "EVENTO",false, false, 39,false, 0),
    APP_FLUXOEVENTO_HABILITAR("app.fluxo-evento.habilitar", "Habilitar Fluxos por Evento", "Habilita os fluxos marcados como EVENTO = 'S'.", "BOOLEAN", "false", "EVENTO", false,  false, 40,false, 0),

    /**
     * Tagged GERAL and read-only although declared among EXECUCAO entries, so grouping depends on
     * the group tag, not on declaration order.
     */
    LOGGING_LEVEL_ROOT("logging.level.root", "Nível de Log", "Configurações do log (OFF, FATAL, ERROR, WARN, INFO, DEBUG, TRACE)." ,"STRING", "INFO", "GERAL",false,  true,41,false,  0),
    APP_REPROCESSAMENTO_TENTATIVAS_PRIMEIRA_HORA("app.reprocessamento-tentativas-primeira-hora", "Reprocessamento na Primeira Hora", "Define a quantidade de vezes que o registro com falha (status 3) será reprocessado automaticamente na primeira hora.", "INTEGER", "6", "EXECUCAO", false, false,42,false, 0),
    APP_REPROCESSAMENTO_MAXIMO_TENTATIVAS_DEMAIS_HORARIOS("app.reprocessamento-maximo-tentativas-demais-horarios", "Máximo de Tentativas de Reprocessamento nas Demais Horas", "Define a quantidade máxima de tentativas que o recurso de reprocessamento irá buscar os registros após a primeira hora.", "INTEGER", "15", "EXECUCAO",false, false, 43,false,  0),

    /**
     * This is the only constant besides NENHUM that passes true for retornaValorDefault, and the
     * only one with a non-zero tempoRetornaValorDefault (24). Because ordenacao comes before these
     * two in the constructor, 44 is its sort position, and 24 is the fallback time value.
     */
    APP_HABILITAR_ACOMPANHAMENTO_CARGA("app.habilitar-acompanhamento-carga", "Habilitar acompanhamento de carga", "Habilita o acompanhamento detalhado da execução dos fluxos ativos.", "BOOLEAN", "true", "EXECUCAO",false,false,44, true, 24),
    APP_HABILITAR_HORARIO_ALERTA_DIARIO("app.habilitar-horario-alerta-diario", "Horário do Alerta Diário", "Responsável por definir o horário no qual o serviço de Alerta será executado. O modelo segue o formato de string unix-cron, sendo que cada informação possui a seguinte representação: Segundos, Minutos, Horas, Dia, Mes, Dia da Semana, respectivamente. O * indica recorrência. O horário default é 0 0 9 * * * (todos os dias às 09:00 am)", "STRING", "0 0 9 * * *", "EXECUCAO", false, false, 45,false, 0),
    APP_TEMPO_TIME_OUT_API_MINUTOS("app.tempo-timeout-api-minutos", "Configuração de Time Out do WSH", "Tempo de espera em minutos para chamadas de APIs via WSH.", "INTEGER", "10", "EXECUCAO", false, false,46, false, 0),
    /**
     * The default of 20000 sits below the 100000 ceiling stated in the description.
     */
    APP_QUANTIDADE_REGISTROS_LIMPEZA_CARGA("app.quantidade-registros-limpeza-carga", "Quantidade de registros para exclusão de dados em Lote", "Define a quantidade de registros que serão considerados para a limpeza de carga e exclusão de dados obsoletos em lote. O valor padrão é 20000, esse valor não deve ultrapassar 100000.", "INTEGER", "20000", "EXECUCAO", false,false, 47, false, 0),

    /**
     * Returned by of when no key matches. Its type tag and default are empty, and position
     * 999999999 places it after every real entry in any ascending sort by ordenacao. The key
     * "NENHUM" itself resolves here too.
     */
    NENHUM("NENHUM","NENHUM","NENHUM", "", "", "NENHUM", false, true, 999999999, true, 0);

    private String nome;
    private String nomeAlias;
    private String descricao;
    private String tipoValor;
    private String valorPadrao;
    private String grupo;
    private boolean obrigatorio;
    private boolean readOnly;
    /**
     * Filled from the tenth constructor argument, although the field is declared before
     * ordenacao's.
     */
    private boolean retornaValorDefault;
    private int tempoRetornaValorDefault;
    /**
     * Filled from the ninth constructor argument.
     */
    private int ordenacao;

    EnumParametrosWsh(String nome, String nomeAlias, String descricao, String tipoValor, String valorPadrao, String grupo, boolean obrigatorio, boolean readOnly, int ordenacao, boolean retornaValorDefault, int tempoRetornaValorDefault){
        this.nome = nome;
        this.nomeAlias = nomeAlias;
        this.descricao = descricao;
        this.tipoValor = tipoValor;
        this.valorPadrao = valorPadrao;
        this.grupo = grupo;
        // Goes through the public setter, which only assigns the field, so the result is the same
        // as a direct assignment.
        this.setObrigatorio(obrigatorio);
        this.readOnly = readOnly;
        this.ordenacao = ordenacao;
        this.retornaValorDefault = retornaValorDefault;
        this.tempoRetornaValorDefault = tempoRetornaValorDefault;
    }

    /**
     * Compares upper-cased forms, so "SERVER.PORT" and "server.port" both give PORT_WSH, and an
     * unknown key gives NENHUM. A null valor throws NullPointerException from valor.toUpperCase()
     * on the first constant checked. Declaration order decides ties, so the first match wins.
     */
    public static EnumParametrosWsh of(String valor){
        return Stream.of(EnumParametrosWsh.values())
                .filter(p -> p.nome.toUpperCase().equals(valor.toUpperCase()))
                .findFirst()
                .orElse(EnumParametrosWsh.NENHUM);
    }

    public String getNome() {
        return nome;
    }

    /**
     * Like the other setters, this changes the constant's shared state for the whole JVM. of
     * matches against the current nome, so a renamed key is found only under its new name.
     */
    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNomeAlias() {
        return nomeAlias;
    }

    public void setNomeAlias(String nomeAlias) {
        this.nomeAlias = nomeAlias;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public int getOrdenacao() {
        return ordenacao;
    }

    public void setOrdenacao(int ordenacao) {
        this.ordenacao = ordenacao;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getTipoValor() {
        return tipoValor;
    }

    public void setTipoValor(String tipoValor) {
        this.tipoValor = tipoValor;
    }

    public String getValorPadrao() {
        return valorPadrao;
    }

    public void setValorPadrao(String valorPadrao) {
        this.valorPadrao = valorPadrao;
    }

    public String getGrupo() {
        return grupo;
    }

    /**
     * Counts the constants whose nome is not the same reference as the literal "NENHUM". NENHUM's
     * nome comes from that same interned literal, so it alone is left out. The long result is then
     * turned into an int through its decimal text.
     */
    public static int getCount() {
        long count = Stream.of(EnumParametrosWsh.values()).filter(p -> p.nome != "NENHUM").count();
        return Integer.parseInt(count + "");
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public boolean isObrigatorio() {
        return obrigatorio;
    }

    public void setObrigatorio(boolean obrigatorio) {
        this.obrigatorio = obrigatorio;
    }


    /**
     * There is no setter for this flag or for tempoRetornaValorDefault, so both keep their
     * constructed values: true and 24 only for APP_HABILITAR_ACOMPANHAMENTO_CARGA, and true and 0
     * for NENHUM.
     */
    public boolean getRetornaValorDefault() {
        return retornaValorDefault;
    }

    public int getTempoRetornaValorDefault() {
        return tempoRetornaValorDefault;
    }

}
