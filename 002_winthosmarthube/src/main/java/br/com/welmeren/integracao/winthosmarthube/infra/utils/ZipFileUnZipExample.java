/*
 * Reads the zip archive once, front to back, and writes each entry under the target folder, which
 * is first turned into a normalized absolute path; no state is kept between calls.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a zip file into a folder, keeping the folders inside it; files already there are
 * overwritten.
 */
public final class ZipFileUnZipExample {

    private ZipFileUnZipExample() {
    }

    public static void unzipFolder(Path source, Path target) throws IOException {
        Path destino = target.toAbsolutePath().normalize();
        try (InputStream in = Files.newInputStream(source); ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entrada; (entrada = zip.getNextEntry()) != null; ) {
                Path caminho = destino.resolve(entrada.getName()).normalize();
                // Path.startsWith compares whole name elements. With target /tmp/out, the entry
                // ../x normalizes to /tmp/x and is refused, and /tmp/outx would not match either.
                if (!caminho.startsWith(destino)) {
                    throw new IOException("Entrada fora da pasta de destino: " + entrada.getName());
                }
                if (entrada.isDirectory()) {
                    Files.createDirectories(caminho);
                } else {
                    Files.createDirectories(caminho.getParent());
                    // Copies from the zip stream only up to the end of the current entry, so the
                    // next getNextEntry carries on with the following entry.
                    Files.copy(zip, caminho, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
