/*
 * Checks two IzPack value processors on a one-field input. The encryption processor's output must
 * differ from the plain text yet decrypt back to it through Cryptography. The MD5 processor must
 * upper-case its input before hashing and print the digest as upper-case hex.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import br.com.welmeren.integracao.winthosmarthube.setup.util.Cryptography;

import com.izforge.izpack.panels.userinput.processorclient.ValuesProcessingClient;

import org.junit.jupiter.api.Test;

class ProcessorsTest {

  private static ValuesProcessingClient campo(String valor) {
    return new ValuesProcessingClient(new String[] {valor});
  }

  @Test
  void cifraDeFormaQueCryptographyDevolvaASenha() throws Exception {
    String cifrada = new CryptographyProcessor().process(campo("Senha@123"));
    assertNotEquals("Senha@123", cifrada);
    assertEquals("Senha@123", Cryptography.decrypt(cifrada));
  }

  @Test
  void md5EmHexaMaiusculoDaEntradaEmMaiusculas() {
    // MD5 of "HELLO" (the input upper-cased), printed as upper-case hex.
    assertEquals("EB61EEAD90E3B899C6BCBE27AC581660", new MD5Processor().process(campo("hello")));
  }
}
