package br.com.welmeren.integracao.winthosmarthube.infra.security.crypt.impl;

import br.com.welmeren.integracao.winthosmarthube.infra.security.crypt.Crypt;
import br.com.welmeren.integracao.winthosmarthube.setup.util.Cryptography;

import org.springframework.stereotype.Component;

/**
 * Decrypts the ENCRYPTED variables with the installer's own algorithm (setup/util/Cryptography),
 * the one that encrypts those values; the overloads with a key and IV have no algorithm here.
 */
@Component
public class CryptImpl implements Crypt {

  @Override
  public String encrypt(String texto) {
    try {
      return Cryptography.encrypt(texto);
    } catch (Exception e) {
      // Wraps the checked exceptions of Cryptography as unchecked, so callers need no throws
      // clause. The cause is kept.
      throw new IllegalStateException("Erro ao criptografar", e);
    }
  }

  @Override
  public String encrypt(String texto, String chave, String IVParameterSpec) {
    // Always throws, so a caller passing a key and IV fails at run time, not at compile time.
    throw new UnsupportedOperationException("Criptografia com chave e IV não suportada");
  }

  @Override
  public String decrypt(String textoCriptografado) {
    try {
      return Cryptography.decrypt(textoCriptografado);
    } catch (Exception e) {
      throw new IllegalStateException("Erro ao descriptografar", e);
    }
  }

  @Override
  public String decrypt(String textoCriptografado, String chave, String IVParameterSpec) {
    throw new UnsupportedOperationException("Criptografia com chave e IV não suportada");
  }
}
