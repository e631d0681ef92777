/*
 * Finds one row of PCINTEGRACAOFLUXOONLINE for a service route and flow whose STATUSEXECUCAO is 2,
 * and turns it into a FluxoOnline with the injected row mapper. The query runs through
 * NamedParameterJdbcTemplate. When no row matches, the caller gets an empty Optional instead of an
 * exception.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.fluxoOnline.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.FluxoOnline;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.fluxoOnline.FluxoOnlineRepository;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class FluxoOnlineRepositoryImpl implements FluxoOnlineRepository {

    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private FluxoOnlineRepositoryRowMapper fluxoOnlineRepositoryRowMapper;

    @Autowired
    public FluxoOnlineRepositoryImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate,
                               FluxoOnlineRepositoryRowMapper fluxoOnlineRepositoryRowMapper) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
        this.fluxoOnlineRepositoryRowMapper = fluxoOnlineRepositoryRowMapper;
    }

    @Override
    public Optional<FluxoOnline> consultarFluxoOnline(Long idRotaServico, Integer idFluxo) {
        try {

            // Keys must match the :IDROTASERVICO and :IDFLUXO placeholders in the SQL below.
            Map<String, Object> parameters = new WeakHashMap<>();
            parameters.put("IDROTASERVICO", idRotaServico);
            parameters.put("IDFLUXO", idFluxo);

            StringBuilder sql = new StringBuilder();
            sql.append("SELECT F.* FROM PCINTEGRACAOFLUXOONLINE F ");
            sql.append("WHERE F.IDROTASERVICO = :IDROTASERVICO ");
            sql.append("AND F.IDFLUXO = :IDFLUXO ");
            sql.append("AND F.STATUSEXECUCAO = 2 ");
            // Oracle's ROWNUM = 1 keeps at most the first matching row, so queryForObject never
            // gets several rows and never throws for too many results.
            sql.append("AND ROWNUM = 1");

            FluxoOnline fluxoOnline = this.namedParameterJdbcTemplate
                    .queryForObject(sql.toString(),
                    parameters, fluxoOnlineRepositoryRowMapper);

            return Optional.ofNullable(fluxoOnline);
        } catch (EmptyResultDataAccessException e) {
            // queryForObject throws EmptyResultDataAccessException when no row matches; that case
            // becomes Optional.empty().
            return Optional.empty();
        }
    }
}
