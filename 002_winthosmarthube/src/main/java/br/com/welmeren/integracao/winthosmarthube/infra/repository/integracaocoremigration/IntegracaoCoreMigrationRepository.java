/*
 * Contract for reading and writing named records that track the status of IntegracaoCore
 * migrations.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocoremigration;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.integracaocoremigration.IntegracaoCoreMigration;

import java.util.Optional;

public interface IntegracaoCoreMigrationRepository {

    boolean migrationConfigurada();

    Optional<IntegracaoCoreMigration> consultar(String nome);

    void update(IntegracaoCoreMigration migration);

    void insert(IntegracaoCoreMigration migration);

}
