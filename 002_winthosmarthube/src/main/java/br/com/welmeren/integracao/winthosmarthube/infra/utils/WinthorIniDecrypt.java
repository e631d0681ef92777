package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the database user's password from the ERP's Winthor.ini.
 *
 * The ERP keeps that password encrypted with its own scheme, which is not known here; this class
 * therefore reads it as the stand-in ini holds it: plain, as the value of a line named after the
 * user (USERNAME=password, the name's case ignored; [sections] and other lines are skipped).
 * load() gives "" when the ini has no line for the user.
 */
public class WinthorIniDecrypt {

    private final InputStream ini;
    private final String username;

    public WinthorIniDecrypt(InputStream ini, String username) {
        this.ini = ini;
        this.username = username;
    }

    public String load() throws IOException {
        // ISO-8859-1 maps every byte to a char, so no input makes decoding fail. Closing the
        // reader closes the given stream, so the stream is spent after one load().
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(ini, StandardCharsets.ISO_8859_1))) {
            // Splitting with limit 2 keeps any "=" inside the password. The first matching line
            // wins.
            return reader.lines()
                    .map(linha -> linha.split("=", 2))
                    .filter(partes -> partes.length == 2 && partes[0].trim().equalsIgnoreCase(username))
                    .map(partes -> partes[1].trim())
                    .findFirst().orElse("");
        }
    }
}
