/*
 * Declares persistence for four linked record kinds: GestaoFluxo, GestaoRecurso rows pointing at a
 * GestaoFluxo, and GestaoDetalhes and GestaoTempo rows pointing at a GestaoRecurso. The
 * implementation inserts the entity's own id, so callers take an id from the matching
 * buscaProximoId method and set it before calling a gravar method; later calls update or close the
 * row, and each buscar method reads one level by its parent's id.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.gestaofluxo;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoDetalhes;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoFluxo;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoRecurso;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoTempo;

import java.util.List;

public interface GestaoFluxoRepository {

    void gravarGestaoFluxo(GestaoFluxo gestaoFluxo);

    void gravarGestaoRecurso(GestaoRecurso gestaoRecurso);

    void gravarGestaoDetalhes(GestaoDetalhes gestaoDetalhes);

    void gravarGestaoTempo(GestaoTempo gestaoTempo);

    void atualizarDescricaoGestaoDetalhes(GestaoDetalhes gestaoDetalhes);

    void atualizarGestaoRecurso(GestaoRecurso gestaoRecurso);

    void encerrarGestaoFluxo(GestaoFluxo gestaoFluxo);

    void encerrarGestaoRecurso(GestaoRecurso gestaoRecurso);

    void encerrarGestaoDetalhes(GestaoDetalhes gestaoDetalhes);

    Long buscaProximoIdGestaoFluxo();

    Long buscaProximoIdGestaoRecurso();

    Long buscaProximoIdGestaoDetalhes();

    Long buscaProximoIdGestaoTempo();

    /**
     * The implementation binds these values as IDFLUXO and leaves that parameter out when the list
     * is null or empty.
     */
    List<GestaoFluxo> buscarGestaoFluxoCarga(List<Long> contador);

    /**
     * The Long is bound as IDGESTAOFLUXO and skipped when null; the String is always bound as
     * IDFLUXO, even when null.
     */
    List<GestaoRecurso> buscarGestaoRecurso(Long contador, String idFluxo);

    List<GestaoDetalhes> buscarGestaoDetalhes(Long contador);

    List<GestaoTempo> buscarGestaoTempos(Long contador);

    void atualizarTodosRegistrosInterrompidosAoFinalizarAplicacao();

}
