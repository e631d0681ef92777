/*
 * Lists the installer variables the setup code reads or writes. Each constant pairs a readable
 * Portuguese description with the variable name it is stored under in InstallData.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.shared;

public enum Variavel
{
  INSTALLATION_TYPE("Tipoe de instalação", "installtype"), 
  
  DB_URL("Url de conexão com o banco de dados", "dburl"), 
  DB_HOST("Endereço do banco de dados", "hostname"), 
  DB_PORT("Porta banco de dados", "port"), 
  DB_SID("SID do banco de dados", "sid"), 
  IS_SERVICENAME("ServiceName do banco de dados", "serviceName"), 
  DB_NAME("Nome da base do banco de dados", "dbname"), 
  DB_USERNAME("Usuário de conexão com o banco de dados", "dbusername"), 
  DB_PASSWORD("Password do usuário do banco de dados", "dbpassword"), 
  NGINX_PORT("Porta de escuta do NGINX", "nginx_port"), 
  
  INSTALACAO_COMPLETA("Instalação completa", "install.completo"), 
  INSTALACAO_PARCIAL_TROCASENHA("Alteração de senha", "install.troca_senha"), 
  
  WEBSERVER_EXE("Local de instalação do WinThor Web Server", "WINTHORWEBSERVER_EXE"), 
  ETC_PATH("Pasta etc do local de instalação do WinThor Web Server", "ETC_PATH"), 
  WINTHOR_DATABASE_CONF("Arquivos de configuração de conexão ao banco", "WINTHOR_DATABASE_CONF"), 
  WEBSERVER_TARGET_FOLDER("Local de instalação do WinThor Web Server", "WEBSERVICE_TARGET_FOLDER");
  
  private final String descricao;
  /**
   * Key DataLoader uses for lookup; changing it disconnects the constant from any value stored
   * under the old name.
   */
  private final String nome;
  
  private Variavel(String descricao, String nome) {
    this.descricao = descricao;
    this.nome = nome;
  }
  
  public String getDescricao() {
    return this.descricao;
  }
  
  public String getNome() {
    return this.nome;
  }
  
  /**
   * Returns the description rather than the constant name, so formatting a constant, as
   * InstaladorException.portaInvalida does, prints readable text.
   */
  public String toString() {
    return this.descricao;
  }
}
