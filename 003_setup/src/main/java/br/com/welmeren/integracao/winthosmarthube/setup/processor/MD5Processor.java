/*
 * IzPack user-input processor that turns the first field into an uppercase hexadecimal MD5 digest.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.processor;

import com.izforge.izpack.api.exception.IzPackException;
import com.izforge.izpack.panels.userinput.processor.Processor;
import com.izforge.izpack.panels.userinput.processorclient.ProcessingClient;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5Processor
  implements Processor
{
  private static final Logger logger = Logger.getLogger(CryptographyProcessor.class.getName());
  
  public String process(ProcessingClient client) {
    try {
      // Both the input and the digest are uppercased, so "abc" and "ABC" give the same
      // 32-character result made only of 0-9 and A-F.
      return DigestUtils.md5Hex(client
        .getFieldContents(0).toUpperCase())
        .toUpperCase();
    } catch (Exception e) {
      logger.log(Level.SEVERE, "MD5Processor: " + e, e);
      throw new IzPackException("MD5Processor problemas ao encriptar a informação: " + e.getMessage());
    }
  }
}
