/*
 * IzPack user-input processor that replaces the first field's text with its AES-encrypted,
 * Base64-encoded form from Cryptography.encrypt.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.processor;

import br.com.welmeren.integracao.winthosmarthube.setup.util.Cryptography;

import com.izforge.izpack.api.exception.IzPackException;
import com.izforge.izpack.panels.userinput.processor.Processor;
import com.izforge.izpack.panels.userinput.processorclient.ProcessingClient;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CryptographyProcessor
  implements Processor
{
  private static final Logger logger = Logger.getLogger(CryptographyProcessor.class.getName());
  
  public String process(ProcessingClient client) {
    try {
      // Any failure, including a null field, is logged and turned into an IzPackException carrying
      // the cause's message, so the installer reports it.
      return Cryptography.encrypt(client.getFieldContents(0)); } catch (Exception e) {
      logger.log(Level.SEVERE, "CryptographyProcessor: " + e, e);
      throw new IzPackException("CryptographyProcessor problemas ao encriptar a informação: " + e.getMessage());
    }
  }
}
