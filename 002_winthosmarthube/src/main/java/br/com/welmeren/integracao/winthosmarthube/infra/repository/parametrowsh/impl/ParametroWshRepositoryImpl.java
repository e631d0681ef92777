/*
 * Stores and reads ParametroWsh records using SQL files loaded through the inherited DaoTemplate
 * helpers. ParametroWshRowMapper turns rows into objects, and the inner MapRowMapperIpPortaWta
 * turns rows into NOME/VALOR maps. getById, getByName and listParam share one query file and
 * differ only in the keys they put in the parameter map. Exceptions thrown inside the try blocks
 * are logged, then become an empty object, list or map for reads and false for writes.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.parametrowsh.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.parametrowsh.ParametroWshRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DaoTemplate;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class ParametroWshRepositoryImpl extends DaoTemplate implements ParametroWshRepository {

    private static final Logger log = LoggerFactory.getLogger(ParametroWshRepositoryImpl.class);

    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private ParametroWshRowMapper parametroWshRowMapper;

    @Autowired
    public ParametroWshRepositoryImpl(final NamedParameterJdbcTemplate namedParameterJdbcTemplate,
                                      final ParametroWshRowMapper ParametroWshRowMapper
    ) {
        super(namedParameterJdbcTemplate.getJdbcTemplate()
                .getDataSource());
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
        this.parametroWshRowMapper = ParametroWshRowMapper;
    }

    @Override
    public ParametroWsh getById(final long id) {
        // Only ID goes into the map, and the same map is passed both to getSqlFile and to the
        // query.
        final Map<String, Object> parameters = params();

        parameters.put("ID", id);
        try {
            final String sql = getSqlFile("sql/parametroWsh-consultar.sql", parameters);
            return query(sql, parameters, parametroWshRowMapper);
        } catch (Exception e) {
            log.error(e.getMessage().concat(parameters.toString()));
            // On failure the caller gets an empty ParametroWsh with builder defaults, not null.
            return ParametroWsh.builder().build();
        }
    }

    @Override
    public ParametroWsh getByName(final String nome) {

        final Map<String, Object> parameters = params();

        // toLowerCase uses the default locale and runs outside the try, so a null nome throws
        // NullPointerException to the caller.
        parameters.put("NOME", nome.toLowerCase());
        try {
            final String sql = getSqlFile("sql/parametroWsh-consultar.sql", parameters);
            return query(sql, parameters, parametroWshRowMapper);
        } catch (Exception e) {
            log.error(e.getMessage().concat(parameters.toString()));
            return ParametroWsh.builder().build();
        }
    }

    @Override
    public Map<String, String> getParametroWTA(String codFilial, String nome) {
        final Map<String, Object> parameters = params();
        parameters.put("CODFILIAL", codFilial);
        // Unlike getByName, this name is bound exactly as given, without lowercasing.
        parameters.put("NOME", nome);
        try {
            // The rows are mapped by MapRowMapperIpPortaWta, so a result carries the keys NOME and
            // VALOR.
            return queryFile("sql/consultaParametroWta.sql", parameters, new MapRowMapperIpPortaWta());
        } catch (Exception e) {
            log.error(e.getMessage());
            // On failure the map is empty, so get("VALOR") returns null.
            return new HashMap<>();
        }
    }

    @Override
    public List<ParametroWsh> listParam(final ParametroWsh parametroWsh) {

        final Map<String, Object> parameters = params();

        // An id of 0 is sent as null: id 0 binds ID=null, while id 15 binds ID=15.
        parameters.put("ID", parametroWsh.getId() == 0 ? null : parametroWsh.getId());
        parameters.put("NOME", parametroWsh.getNome());
        try {
            final String sql = getSqlFile("sql/parametroWsh-consultar.sql", parameters);
            return list(
                    sql,
                    parameters,
                    parametroWshRowMapper);
        } catch (Exception e) {
            log.error(e.getMessage().concat(parameters.toString()));
            return Collections.emptyList();
        }
    }

    @Override
    public boolean save(final ParametroWsh parametroWsh) {

        try {
            // A null flag counts as false, so RETORNAVALORDEFAULT is "S" only when the flag is
            // true and "N" when it is false or null.
            final boolean retornaValorDefault = !Objects.isNull(parametroWsh.getRetornaValorDefault()) && parametroWsh.getRetornaValorDefault();
            final Map<String, Object> params = params();
            params.put("ID", parametroWsh.getId());
            params.put("NOME", parametroWsh.getNome());
            params.put("DESCRICAO", parametroWsh.getDescricao());
            params.put("VALOR", parametroWsh.getValor());
            params.put("TIPOVALOR", parametroWsh.getTipoValor());
            params.put("GRUPO", parametroWsh.getGrupo());
            params.put("READONLY", parametroWsh.getReadOnly());
            params.put("ORDENACAO", parametroWsh.getOrdenacao());
            params.put("NOMEALIAS", parametroWsh.getNomeAlias());
            params.put("RETORNAVALORDEFAULT", retornaValorDefault ? "S" : "N");
            params.put("TEMPORETORNAVALORDEFAULT", parametroWsh.getTempoRetornaValorDefault());

            // Returns true when the insert affects at least one row.
            final int insert = getNamedTemplate().update(getSqlFile("sql/parametroWsh-inserir.sql", params), params);
            return insert > 0;
        } catch (Exception e) {
            log.error("erro ao inserir parâmetro do WSH - " + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean update(final ParametroWsh parametroWsh) {
        try {
            final Map<String, Object> params = params();
            params.put("ID", parametroWsh.getId());
            params.put("NOME", parametroWsh.getNome());
            params.put("DESCRICAO", parametroWsh.getDescricao());
            params.put("VALOR", parametroWsh.getValor());
            params.put("TIPOVALOR", parametroWsh.getTipoValor());
            params.put("GRUPO", parametroWsh.getGrupo());
            params.put("READONLY", parametroWsh.getReadOnly());
            params.put("ORDENACAO", parametroWsh.getOrdenacao());
            params.put("NOMEALIAS", parametroWsh.getNomeAlias());
            // Boolean.TRUE.equals maps the flag the same way save does: true becomes "S", false or
            // null becomes "N".
            params.put("RETORNAVALORDEFAULT", Boolean.TRUE.equals(parametroWsh.getRetornaValorDefault()) ? "S" : "N");
            params.put("TEMPORETORNAVALORDEFAULT", parametroWsh.getTempoRetornaValorDefault());

            final int update = getNamedTemplate().update(getSqlFile("sql/parametrosWsh-atualizar.sql", params), params);

            // An update that matches no row returns 0 and so false, the same value as a failure,
            // but only a failure is logged.
            return update > 0;
        } catch (Exception e) {
            log.error("erro ao atualizar parametro do WSH - " + e.getMessage());
        }
        return false;
    }

    /**
     * An inner non-static class, so it is created from a repository instance, as getParametroWTA
     * does. Each row becomes a new map holding NOME and VALOR as read, nulls included.
     */
    public class MapRowMapperIpPortaWta implements RowMapper<Map<String, String>> {
        @Override
        public Map<String, String> mapRow(ResultSet rs, int rowNum) throws SQLException {
            Map<String, String> resultMap = new HashMap<>();
            resultMap.put("NOME", rs.getString("NOME"));
            resultMap.put("VALOR", rs.getString("VALOR"));
            return resultMap;
        }
    }

}
