/*
 * Declares one lookup that turns a DadosDependencia value into a Dependencia record;
 * DependenciaRepositoryImpl provides the database-backed version.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.dependencia;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.Dependencia;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.DadosDependencia;

public interface DependenciaRepository {
    Dependencia retornarDependencia(DadosDependencia tipoDependencia);
}
