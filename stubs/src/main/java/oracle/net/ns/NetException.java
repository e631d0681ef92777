package oracle.net.ns;

import java.io.IOException;

/**
 * Stand-in for the Oracle driver's network exception (the real one is in ojdbc8): carries the
 * Oracle error number, e.g. 12505 when the listener does not know the SID or service name.
 */
public class NetException extends IOException {

  private final int errorNumber;

  public NetException(int errorNumber, String message) {
    super(message);
    this.errorNumber = errorNumber;
  }

  public int getErrorNumber() {
    return errorNumber;
  }
}
