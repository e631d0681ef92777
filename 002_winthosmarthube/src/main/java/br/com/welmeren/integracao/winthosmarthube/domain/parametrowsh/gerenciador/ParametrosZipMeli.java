/*
 * Returns the temporary-folder paths and a zip file name from the WSH parameter store, looking
 * each up on every call and storing it in a static field before returning it. Unlike the other
 * parameter classes, the names are literal strings rather than EnumParametrosWsh constants, so
 * renaming a parameter means editing these strings. No default applies, and the stored text is
 * returned as is.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import org.springframework.stereotype.Component;

@Component
public class ParametrosZipMeli {
    private static String path_folder_temporary;

    public static String getPath_folder_temporary() {
        // The base folder is read as its own parameter; the code does not combine it with the
        // three sub-settings below.
        ParametroWsh parametroWsh = Util.getWshParameter("path.folder.temporary");
        path_folder_temporary = parametroWsh.getValor();
        return path_folder_temporary;
    }

    private static String path_folder_temporary_meli_zipExtractionFolder;

    public static String getPath_folder_temporary_meli_zipExtractionFolder(){
        ParametroWsh parametroWsh = Util.getWshParameter("path.folder.temporary.meli.zipExtractionFolder");
        path_folder_temporary_meli_zipExtractionFolder = parametroWsh.getValor();
        return path_folder_temporary_meli_zipExtractionFolder;
    }

    private static String path_folder_temporary_meli_xmlFolderAccess;

    public static String getPath_folder_temporary_meli_xmlFolderAccess(){
        ParametroWsh parametroWsh = Util.getWshParameter("path.folder.temporary.meli.xmlFolderAccess");
        path_folder_temporary_meli_xmlFolderAccess = parametroWsh.getValor();
        return path_folder_temporary_meli_xmlFolderAccess;
    }

    private static String path_folder_temporary_meli_zipFileName;

    public static String getPath_folder_temporary_meli_zipFileName(){
        ParametroWsh parametroWsh = Util.getWshParameter("path.folder.temporary.meli.zipFileName");
        path_folder_temporary_meli_zipFileName = parametroWsh.getValor();
        return path_folder_temporary_meli_zipFileName;
    }

}
