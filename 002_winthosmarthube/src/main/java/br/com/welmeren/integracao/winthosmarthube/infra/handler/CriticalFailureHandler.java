/*
 * Decides whether a thrown error is a database connection failure and, if so, starts one
 * application reboot. An AtomicBoolean ensures concurrent failures trigger only one reboot until
 * resetRebooting clears the flag. A SQLException is recognized by a fixed set of vendor error
 * codes; any other error is recognized by text fragments in its message or localized message.
 * Errors that match neither are ignored without logging.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.handler;

import br.com.welmeren.integracao.winthosmarthube.ServiceReboot;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CriticalFailureHandler {

  private ServiceReboot serviceReboot;

  private static final Logger LOG = LoggerFactory.getLogger(CriticalFailureHandler.class);

  @Autowired
  public CriticalFailureHandler(ServiceReboot serviceReboot) {
    this.serviceReboot = serviceReboot;
  }

  private final AtomicBoolean rebooting = new AtomicBoolean(false);

  public void handle(Throwable e) {
    // compareAndSet lets only the first caller flip false to true. Every later connection failure
    // before a reset goes to the warning branch instead.
    if (isConnectionHikariError(e) && rebooting.compareAndSet(false, true)) {
      LOG.error("Falha crítica detectada. Reiniciando aplicação.", e);
      serviceReboot.reboot();
    } else if (isConnectionHikariError(e)) {
      LOG.warn("Falha crítica já sendo tratada. Ignorando erro adicional: {}", e.getMessage());
    }
  }

  // Método para resetar o AtomicBoolean
  public void resetRebooting() {
    // Until this runs, every later connection failure is only logged and no further reboot is
    // started.
    rebooting.set(false); // Marca como não está em reinicialização
  }

  private boolean isConnectionHikariError(Throwable e) {
    // A SQLException is judged by its error code alone; its message text is never checked.
    if (e instanceof SQLException) {
      SQLException sqlEx = (SQLException) e;
      int errorCode = sqlEx.getErrorCode();
      return errorCode == 12528 || errorCode == 12514 || errorCode == 17002 || errorCode == 20
          || errorCode == 1089 || errorCode == 3113 || errorCode == 17008;

    }

    // Either text may be null, and validaMensagem treats null as no match.
    String msg = e.getMessage();
    String localizedMsg = e.getLocalizedMessage();

    Boolean msgContainsErros = validaMensagem(msg);
    Boolean localizedMsgContainsError = validaMensagem(localizedMsg);

     return localizedMsgContainsError || msgContainsErros;
    
  }

  private Boolean validaMensagem(String msg) {
    // Plain case-sensitive substring checks; one matching fragment is enough.
    return msg != null && (msg.contains("TNS:listener")
        || msg.contains("Connection is not available") || msg.contains("has been closed")
        || msg.contains("Erro de ES") || msg.contains("ORA-12528") || msg.contains("ORA-12514")
        || msg.contains("ORA-17002") || msg.contains("ORA-00020") || msg.contains("ORA-01089")
        || msg.contains("ORA-03113") || msg.contains("ORA-17008") || msg.contains("Connection is closed"));
  }
}
