/*
 * Holds two migration flags as plain instance properties; unlike its neighbours it performs no
 * parameter lookup, so the getters return whatever the setters last assigned.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador;

import org.springframework.stereotype.Component;

@Component
public class ParametrosMigration {

    public Boolean getApp_migration_habilitar(){
        return app_migration_habilitar;
    }

    public Boolean getApp_migration_ambiente_teste(){
        return app_migration_ambiente_teste;
    }

    /**
     * Both start as null until the matching setter runs.
     */
    private Boolean app_migration_habilitar;
    private Boolean app_migration_ambiente_teste;

    public void setApp_migration_habilitar(final Boolean app_migration_habilitar) {
        this.app_migration_habilitar = app_migration_habilitar;
    }

    public void setApp_migration_ambiente_teste(final Boolean app_migration_ambiente_teste) {
        this.app_migration_ambiente_teste = app_migration_ambiente_teste;
    }
}
