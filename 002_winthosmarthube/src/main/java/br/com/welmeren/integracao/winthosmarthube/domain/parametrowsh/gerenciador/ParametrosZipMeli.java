package br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;

import org.springframework.stereotype.Component;

/**
 * Temporary-folder settings. Each getter writes its static field before returning it, so the field
 * always holds the last value read.
 */
@Component
public class ParametrosZipMeli {
    private static String path_folder_temporary;

    public static String getPath_folder_temporary() {
        ParametroWsh parametroWsh = null;
        path_folder_temporary = parametroWsh.getValor();
        return path_folder_temporary;
    }

    private static String path_folder_temporary_meli_zipExtractionFolder;

    public static String getPath_folder_temporary_meli_zipExtractionFolder(){
        ParametroWsh parametroWsh = null;
        path_folder_temporary_meli_zipExtractionFolder = parametroWsh.getValor();
        return path_folder_temporary_meli_zipExtractionFolder;
    }

    private static String path_folder_temporary_meli_xmlFolderAccess;

    public static String getPath_folder_temporary_meli_xmlFolderAccess(){
        ParametroWsh parametroWsh = null;
        path_folder_temporary_meli_xmlFolderAccess = parametroWsh.getValor();
        return path_folder_temporary_meli_xmlFolderAccess;
    }

    private static String path_folder_temporary_meli_zipFileName;

    public static String getPath_folder_temporary_meli_zipFileName(){
        ParametroWsh parametroWsh = null;
        path_folder_temporary_meli_zipFileName = parametroWsh.getValor();
        return path_folder_temporary_meli_zipFileName;
    }

}
